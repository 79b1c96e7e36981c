/*
 * Binds the my_section_header_single_live_item layout: a CardView root and twelve required
 * descendants in final public fields. The set matches MySectionHeaderMultipleLiveItemBinding plus
 * one extra TextView, portadilla_item_live, looked up fifth. inflate always routes through bind,
 * which resolves the IDs in field order. It either builds the binding from all twelve views or
 * throws naming the first ID it could not find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

/**
 * Instances are created only by bind, since the constructor is private and the class final.
 */
public final class MySectionHeaderSingleLiveItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View dividerMarcadorContainer;

  @NonNull
  public final FrameLayout marcadorContainer;

  @NonNull
  public final LinearLayout portadillaItemAdemasContainer;

  @NonNull
  public final TextView portadillaItemAuthor;

  /**
   * The one view this binding adds over the multiple-live variant; because it is required, a
   * layout lacking it makes bind throw.
   */
  @NonNull
  public final TextView portadillaItemLive;

  @NonNull
  public final CardView ueCmsListItemCardview;

  @NonNull
  public final ImageView ueCmsListItemImage;

  @NonNull
  public final ImageView ueCmsListItemImageFav;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final RelativeLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextView ueCmsListItemSection;

  @NonNull
  public final TextView ueCmsListItemTitle;

  /**
   * Only stores references; bind has already ensured each is non-null before calling it.
   */
  private MySectionHeaderSingleLiveItemBinding(@NonNull CardView rootView,
      @NonNull View dividerMarcadorContainer, @NonNull FrameLayout marcadorContainer,
      @NonNull LinearLayout portadillaItemAdemasContainer, @NonNull TextView portadillaItemAuthor,
      @NonNull TextView portadillaItemLive, @NonNull CardView ueCmsListItemCardview,
      @NonNull ImageView ueCmsListItemImage, @NonNull ImageView ueCmsListItemImageFav,
      @NonNull ImageView ueCmsListItemImageIcon, @NonNull RelativeLayout ueCmsListItemImagenContainer,
      @NonNull TextView ueCmsListItemSection, @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.dividerMarcadorContainer = dividerMarcadorContainer;
    this.marcadorContainer = marcadorContainer;
    this.portadillaItemAdemasContainer = portadillaItemAdemasContainer;
    this.portadillaItemAuthor = portadillaItemAuthor;
    this.portadillaItemLive = portadillaItemLive;
    this.ueCmsListItemCardview = ueCmsListItemCardview;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImageFav = ueCmsListItemImageFav;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
    this.ueCmsListItemSection = ueCmsListItemSection;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MySectionHeaderSingleLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySectionHeaderSingleLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false makes the inflater derive layout params from parent, yet
    // return the layout root itself rather than parent; bind depends on getting that root.
    View root = inflater.inflate(R.layout.my_section_header_single_live_item, parent, false);
    // Requires a non-null parent when true; a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySectionHeaderSingleLiveItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // A break from this block lands on the throw below with id left at the lookup that failed, so
    // the lookup order here decides which ID is reported when several are missing.
    missingId: {
      id = R.id.divider_marcador_container;
      View dividerMarcadorContainer = ViewBindings.findChildViewById(rootView, id);
      if (dividerMarcadorContainer == null) {
        break missingId;
      }

      id = R.id.marcadorContainer;
      FrameLayout marcadorContainer = ViewBindings.findChildViewById(rootView, id);
      if (marcadorContainer == null) {
        break missingId;
      }

      id = R.id.portadilla_item_ademas_container;
      LinearLayout portadillaItemAdemasContainer = ViewBindings.findChildViewById(rootView, id);
      if (portadillaItemAdemasContainer == null) {
        break missingId;
      }

      id = R.id.portadilla_item_author;
      TextView portadillaItemAuthor = ViewBindings.findChildViewById(rootView, id);
      if (portadillaItemAuthor == null) {
        break missingId;
      }

      id = R.id.portadilla_item_live;
      // Same pattern as every lookup: null means no descendant carries this ID, and the generic
      // result is cast to TextView on assignment.
      TextView portadillaItemLive = ViewBindings.findChildViewById(rootView, id);
      if (portadillaItemLive == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_cardview;
      CardView ueCmsListItemCardview = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemCardview == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image;
      ImageView ueCmsListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImage == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image_fav;
      ImageView ueCmsListItemImageFav = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImageFav == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image_icon;
      ImageView ueCmsListItemImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImageIcon == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_imagen_container;
      RelativeLayout ueCmsListItemImagenContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImagenContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_section;
      TextView ueCmsListItemSection = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemSection == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextView ueCmsListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      // The root must itself be a CardView; any other root type throws ClassCastException here
      // even though every child was found.
      return new MySectionHeaderSingleLiveItemBinding((CardView) rootView, dividerMarcadorContainer,
          marcadorContainer, portadillaItemAdemasContainer, portadillaItemAuthor,
          portadillaItemLive, ueCmsListItemCardview, ueCmsListItemImage, ueCmsListItemImageFav,
          ueCmsListItemImageIcon, ueCmsListItemImagenContainer, ueCmsListItemSection,
          ueCmsListItemTitle);
    }
    // Example: with portadilla_item_live absent, the first four lookups pass, id keeps
    // R.id.portadilla_item_live, and the message ends with a package:type/entry name ending in
    // id/portadilla_item_live. Nothing after it is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
