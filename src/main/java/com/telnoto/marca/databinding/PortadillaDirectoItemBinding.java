/*
 * Gathers the direct item layout into eighteen child references under a LinearLayout root, one of
 * them a UEBannerView. Both inflate overloads end in bind, which checks the children one by one in
 * field order and throws a NullPointerException naming the first missing id. Unlike the carousel
 * item binding, portadillaContainer here is a child found by id below the root, not the root
 * itself. On success every field is non-null and fixed for the life of the binding.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

public final class PortadillaDirectoItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts to LinearLayout only when building the result, so a root of
   * another type throws ClassCastException after all eighteen lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bannerPatrocinadoNativeLayout;

  @NonNull
  public final LinearLayout containerInfoDirect;

  @NonNull
  public final View dividerBannerView;

  @NonNull
  public final View dividerMarcadorContainer;

  @NonNull
  public final FrameLayout marcadorContainer;

  /**
   * Found by id below the root, so this is a separate view from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout portadillaContainer;

  @NonNull
  public final LinearLayout portadillaItemAdemasContainer;

  @NonNull
  public final TextView portadillaItemAuthor;

  @NonNull
  public final TextView portadillaItemLive;

  @NonNull
  public final LinearLayout savedNewsIconsLayout;

  @NonNull
  public final UEBannerView ueCmsListItemBannerview;

  @NonNull
  public final ImageView ueCmsListItemImage;

  @NonNull
  public final ImageView ueCmsListItemImageFav;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final ImageView ueCmsListItemImageRemove;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextView ueCmsListItemSection;

  @NonNull
  public final TextView ueCmsListItemTitle;

  /**
   * Private, so every instance comes from bind with all eighteen children present.
   */
  private PortadillaDirectoItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bannerPatrocinadoNativeLayout,
      @NonNull LinearLayout containerInfoDirect, @NonNull View dividerBannerView,
      @NonNull View dividerMarcadorContainer, @NonNull FrameLayout marcadorContainer,
      @NonNull LinearLayout portadillaContainer,
      @NonNull LinearLayout portadillaItemAdemasContainer, @NonNull TextView portadillaItemAuthor,
      @NonNull TextView portadillaItemLive, @NonNull LinearLayout savedNewsIconsLayout,
      @NonNull UEBannerView ueCmsListItemBannerview, @NonNull ImageView ueCmsListItemImage,
      @NonNull ImageView ueCmsListItemImageFav, @NonNull ImageView ueCmsListItemImageIcon,
      @NonNull ImageView ueCmsListItemImageRemove,
      @NonNull FrameLayout ueCmsListItemImagenContainer, @NonNull TextView ueCmsListItemSection,
      @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.bannerPatrocinadoNativeLayout = bannerPatrocinadoNativeLayout;
    this.containerInfoDirect = containerInfoDirect;
    this.dividerBannerView = dividerBannerView;
    this.dividerMarcadorContainer = dividerMarcadorContainer;
    this.marcadorContainer = marcadorContainer;
    this.portadillaContainer = portadillaContainer;
    this.portadillaItemAdemasContainer = portadillaItemAdemasContainer;
    this.portadillaItemAuthor = portadillaItemAuthor;
    this.portadillaItemLive = portadillaItemLive;
    this.savedNewsIconsLayout = savedNewsIconsLayout;
    this.ueCmsListItemBannerview = ueCmsListItemBannerview;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImageFav = ueCmsListItemImageFav;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
    this.ueCmsListItemImageRemove = ueCmsListItemImageRemove;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
    this.ueCmsListItemSection = ueCmsListItemSection;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller places getRoot() itself.
   */
  @NonNull
  public static PortadillaDirectoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaDirectoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the LinearLayout root rather than the parent;
    // bind relies on receiving that root.
    View root = inflater.inflate(R.layout.portadilla_directo_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaDirectoItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // id is reassigned before each of the eighteen lookups, so a break reports the first one
    // missing. For example, if both ue_cms_list_item_image_fav and ue_cms_list_item_title are
    // absent, the message names ue_cms_list_item_image_fav, because it is checked earlier. Each
    // lookup is generic, so a view found under an id but of another class fails with
    // ClassCastException at its assignment, not with the missing-view error.
    missingId: {
      id = R.id.banner_patrocinado_native_layout;
      FrameLayout bannerPatrocinadoNativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerPatrocinadoNativeLayout == null) {
        break missingId;
      }

      id = R.id.container_info_direct;
      LinearLayout containerInfoDirect = ViewBindings.findChildViewById(rootView, id);
      if (containerInfoDirect == null) {
        break missingId;
      }

      id = R.id.divider_banner_view;
      View dividerBannerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerBannerView == null) {
        break missingId;
      }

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

      id = R.id.portadilla_container;
      LinearLayout portadillaContainer = ViewBindings.findChildViewById(rootView, id);
      if (portadillaContainer == null) {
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
      TextView portadillaItemLive = ViewBindings.findChildViewById(rootView, id);
      if (portadillaItemLive == null) {
        break missingId;
      }

      id = R.id.saved_news_icons_layout;
      LinearLayout savedNewsIconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedNewsIconsLayout == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_bannerview;
      // The banner view is required like the rest: if it is absent, the whole binding fails rather
      // than leaving this field null.
      UEBannerView ueCmsListItemBannerview = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemBannerview == null) {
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

      id = R.id.ue_cms_list_item_image_remove;
      ImageView ueCmsListItemImageRemove = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImageRemove == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_imagen_container;
      FrameLayout ueCmsListItemImagenContainer = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast to LinearLayout is reached only after every child has been found.
      return new PortadillaDirectoItemBinding((LinearLayout) rootView, bannerPatrocinadoNativeLayout,
          containerInfoDirect, dividerBannerView, dividerMarcadorContainer, marcadorContainer,
          portadillaContainer, portadillaItemAdemasContainer, portadillaItemAuthor,
          portadillaItemLive, savedNewsIconsLayout, ueCmsListItemBannerview, ueCmsListItemImage,
          ueCmsListItemImageFav, ueCmsListItemImageIcon, ueCmsListItemImageRemove,
          ueCmsListItemImagenContainer, ueCmsListItemSection, ueCmsListItemTitle);
    }
    // Resolves the id that caused the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
