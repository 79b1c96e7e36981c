/*
 * Binds the my_section_header_multiple_live_item layout into one object: a CardView root and
 * eleven required descendant views held in final public fields. Both inflate overloads end in
 * bind, which looks each view up by ID in field order and returns a binding only when every lookup
 * succeeds. Otherwise it throws with the resource name of the first ID not found, so a caller gets
 * either a complete binding or an exception, never a partial one.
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
 * Final with a private constructor, so every instance comes from bind, directly or through
 * inflate.
 */
public final class MySectionHeaderMultipleLiveItemBinding implements ViewBinding {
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
   * Found among the root's descendants by its own ID, so it is a separate view from the CardView
   * held in rootView.
   */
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

  private MySectionHeaderMultipleLiveItemBinding(@NonNull CardView rootView,
      @NonNull View dividerMarcadorContainer, @NonNull FrameLayout marcadorContainer,
      @NonNull LinearLayout portadillaItemAdemasContainer, @NonNull TextView portadillaItemAuthor,
      @NonNull CardView ueCmsListItemCardview, @NonNull ImageView ueCmsListItemImage,
      @NonNull ImageView ueCmsListItemImageFav, @NonNull ImageView ueCmsListItemImageIcon,
      @NonNull RelativeLayout ueCmsListItemImagenContainer, @NonNull TextView ueCmsListItemSection,
      @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.dividerMarcadorContainer = dividerMarcadorContainer;
    this.marcadorContainer = marcadorContainer;
    this.portadillaItemAdemasContainer = portadillaItemAdemasContainer;
    this.portadillaItemAuthor = portadillaItemAuthor;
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
  public static MySectionHeaderMultipleLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySectionHeaderMultipleLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the inflater build layout params from parent
    // while still returning the layout's own root, which bind needs. Inflating with attach true
    // would return parent instead, so attachment is done separately below.
    View root = inflater.inflate(R.layout.my_section_header_multiple_live_item, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySectionHeaderMultipleLiveItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw with id still set to that lookup. The label and the local String below can share a
    // name because Java keeps labels in their own namespace.
    missingId: {
      id = R.id.divider_marcador_container;
      // findChildViewById returns null when no descendant has this ID. The generic result is cast
      // to the declared type on assignment, so a view under this ID that is not of that type
      // throws ClassCastException.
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

      // Runs only after all eleven lookups succeed; the layout's root must be a CardView or this
      // cast throws ClassCastException.
      return new MySectionHeaderMultipleLiveItemBinding((CardView) rootView, dividerMarcadorContainer,
          marcadorContainer, portadillaItemAdemasContainer, portadillaItemAuthor,
          ueCmsListItemCardview, ueCmsListItemImage, ueCmsListItemImageFav,
          ueCmsListItemImageIcon, ueCmsListItemImagenContainer, ueCmsListItemSection,
          ueCmsListItemTitle);
    }
    // Example: if portadilla_item_author is absent, the first three lookups succeed, the fourth
    // breaks out, and getResourceName turns the retained id into a package:type/entry name ending
    // in id/portadilla_item_author. Later IDs are never checked, so only the first missing view is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
