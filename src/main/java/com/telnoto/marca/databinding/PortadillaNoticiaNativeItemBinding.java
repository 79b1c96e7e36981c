/*
 * Wraps an inflated portadilla_noticia_native_item layout in typed references to its 20 required
 * child views. These include a sponsor intro text view and the list item's image, text and icon
 * views. Either inflate method builds the layout and passes its root to bind. bind resolves each
 * id in turn, then hands the views to the private constructor for storage in public final fields.
 * If a required id is absent, bind throws a NullPointerException naming it, and no binding is
 * returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PortadillaNoticiaNativeItemBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the native item layout; exposed only through getRoot, with every
   * looked-up child a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cintilloContainer;

  @NonNull
  public final LinearLayout patrocinioCabecera;

  @NonNull
  public final ImageView patrocinioCabeceraAds;

  @NonNull
  public final ImageView patrocinioCabeceraImg;

  @NonNull
  public final LinearLayout portadillaItemAdemasContainer;

  @NonNull
  public final TextView portadillaItemAuthor;

  @NonNull
  public final TextView portadillaItemLive;

  /**
   * Sponsor intro text view; bind treats it as required like every other child, so a layout
   * lacking it fails to bind.
   */
  @NonNull
  public final TextView portadillaItemSponsorIntro;

  @NonNull
  public final LinearLayout savedNewsIconsLayout;

  @NonNull
  public final ImageView signwallImageView;

  @NonNull
  public final FrameLayout ueCmsEmbeddedVideoContainer;

  @NonNull
  public final RelativeLayout ueCmsListItemContainer;

  @NonNull
  public final ImageView ueCmsListItemImage;

  @NonNull
  public final ImageView ueCmsListItemImageDownload;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final ImageView ueCmsListItemImageRemove;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextView ueCmsListItemSection;

  @NonNull
  public final LinearLayout ueCmsListItemTextContainer;

  @NonNull
  public final TextView ueCmsListItemTitle;

  /**
   * Only bind calls this, after confirming each view is non-null. The constructor itself performs
   * no checks and just keeps the references.
   */
  private PortadillaNoticiaNativeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cintilloContainer, @NonNull LinearLayout patrocinioCabecera,
      @NonNull ImageView patrocinioCabeceraAds, @NonNull ImageView patrocinioCabeceraImg,
      @NonNull LinearLayout portadillaItemAdemasContainer, @NonNull TextView portadillaItemAuthor,
      @NonNull TextView portadillaItemLive, @NonNull TextView portadillaItemSponsorIntro,
      @NonNull LinearLayout savedNewsIconsLayout, @NonNull ImageView signwallImageView,
      @NonNull FrameLayout ueCmsEmbeddedVideoContainer,
      @NonNull RelativeLayout ueCmsListItemContainer, @NonNull ImageView ueCmsListItemImage,
      @NonNull ImageView ueCmsListItemImageDownload, @NonNull ImageView ueCmsListItemImageIcon,
      @NonNull ImageView ueCmsListItemImageRemove,
      @NonNull FrameLayout ueCmsListItemImagenContainer, @NonNull TextView ueCmsListItemSection,
      @NonNull LinearLayout ueCmsListItemTextContainer, @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.cintilloContainer = cintilloContainer;
    this.patrocinioCabecera = patrocinioCabecera;
    this.patrocinioCabeceraAds = patrocinioCabeceraAds;
    this.patrocinioCabeceraImg = patrocinioCabeceraImg;
    this.portadillaItemAdemasContainer = portadillaItemAdemasContainer;
    this.portadillaItemAuthor = portadillaItemAuthor;
    this.portadillaItemLive = portadillaItemLive;
    this.portadillaItemSponsorIntro = portadillaItemSponsorIntro;
    this.savedNewsIconsLayout = savedNewsIconsLayout;
    this.signwallImageView = signwallImageView;
    this.ueCmsEmbeddedVideoContainer = ueCmsEmbeddedVideoContainer;
    this.ueCmsListItemContainer = ueCmsListItemContainer;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImageDownload = ueCmsListItemImageDownload;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
    this.ueCmsListItemImageRemove = ueCmsListItemImageRemove;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
    this.ueCmsListItemSection = ueCmsListItemSection;
    this.ueCmsListItemTextContainer = ueCmsListItemTextContainer;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortadillaNoticiaNativeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaNoticiaNativeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.portadilla_noticia_native_item, parent, false);
    if (attachToParent) {
      // Manual attach step. It runs only for attachToParent true, and it calls addView on parent
      // directly, so such callers must supply a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaNoticiaNativeItemBinding bind(@NonNull View rootView) {
    // Holding the current id in a variable set before each lookup lets the error path after the
    // block know which view failed.
    int id;
    // Every break exits this block past the return, so only a complete set of views reaches the
    // constructor.
    missingId: {
      id = R.id.cintillo_container;
      // findChildViewById returns null when no descendant carries the id. A match of a different
      // class throws ClassCastException on assignment, not a break.
      LinearLayout cintilloContainer = ViewBindings.findChildViewById(rootView, id);
      if (cintilloContainer == null) {
        break missingId;
      }

      id = R.id.patrocinio_cabecera;
      LinearLayout patrocinioCabecera = ViewBindings.findChildViewById(rootView, id);
      if (patrocinioCabecera == null) {
        break missingId;
      }

      id = R.id.patrocinio_cabecera_ads;
      ImageView patrocinioCabeceraAds = ViewBindings.findChildViewById(rootView, id);
      if (patrocinioCabeceraAds == null) {
        break missingId;
      }

      id = R.id.patrocinio_cabecera_img;
      ImageView patrocinioCabeceraImg = ViewBindings.findChildViewById(rootView, id);
      if (patrocinioCabeceraImg == null) {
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

      id = R.id.portadilla_item_sponsor_intro;
      TextView portadillaItemSponsorIntro = ViewBindings.findChildViewById(rootView, id);
      if (portadillaItemSponsorIntro == null) {
        break missingId;
      }

      id = R.id.saved_news_icons_layout;
      LinearLayout savedNewsIconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedNewsIconsLayout == null) {
        break missingId;
      }

      id = R.id.signwall_image_view;
      ImageView signwallImageView = ViewBindings.findChildViewById(rootView, id);
      if (signwallImageView == null) {
        break missingId;
      }

      id = R.id.ue_cms_embedded_video_container;
      FrameLayout ueCmsEmbeddedVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsEmbeddedVideoContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_container;
      RelativeLayout ueCmsListItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image;
      ImageView ueCmsListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImage == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image_download;
      ImageView ueCmsListItemImageDownload = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImageDownload == null) {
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

      id = R.id.ue_cms_list_item_text_container;
      LinearLayout ueCmsListItemTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemTextContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextView ueCmsListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      // All lookups have passed at this point. The root must itself be a LinearLayout, or this
      // cast throws ClassCastException.
      return new PortadillaNoticiaNativeItemBinding((LinearLayout) rootView, cintilloContainer,
          patrocinioCabecera, patrocinioCabeceraAds, patrocinioCabeceraImg,
          portadillaItemAdemasContainer, portadillaItemAuthor, portadillaItemLive,
          portadillaItemSponsorIntro, savedNewsIconsLayout, signwallImageView,
          ueCmsEmbeddedVideoContainer, ueCmsListItemContainer, ueCmsListItemImage,
          ueCmsListItemImageDownload, ueCmsListItemImageIcon, ueCmsListItemImageRemove,
          ueCmsListItemImagenContainer, ueCmsListItemSection, ueCmsListItemTextContainer,
          ueCmsListItemTitle);
    }
    // Runs only after a break, converting the failed numeric id into its package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked and uncaught here, so binding a layout that lacks any required view fails
    // immediately in the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
