/*
 * Turns an inflated portadilla_noticia_item layout into a holder of typed references to its child
 * views. The inflate methods create the layout and hand its root to bind. bind looks up all 21
 * required children by id in a fixed order and passes them to the private constructor, which only
 * stores them in public final fields. If any lookup comes back empty, no binding is built: a
 * NullPointerException names the first missing id. Once created, the object holds fixed references
 * only and keeps no other state, so callers read the fields directly to fill in the row.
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

public final class PortadillaNoticiaItemBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, while every child is a public field; all of them sit
   * beneath this LinearLayout.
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
  public final LinearLayout ueCmsListItemTextContainer;

  @NonNull
  public final TextView ueCmsListItemTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor stores the references without checking them again.
   */
  private PortadillaNoticiaItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cintilloContainer, @NonNull LinearLayout patrocinioCabecera,
      @NonNull ImageView patrocinioCabeceraAds, @NonNull ImageView patrocinioCabeceraImg,
      @NonNull LinearLayout portadillaContainer,
      @NonNull LinearLayout portadillaItemAdemasContainer, @NonNull TextView portadillaItemAuthor,
      @NonNull TextView portadillaItemLive, @NonNull LinearLayout savedNewsIconsLayout,
      @NonNull ImageView signwallImageView, @NonNull FrameLayout ueCmsEmbeddedVideoContainer,
      @NonNull RelativeLayout ueCmsListItemContainer, @NonNull ImageView ueCmsListItemImage,
      @NonNull ImageView ueCmsListItemImageDownload, @NonNull ImageView ueCmsListItemImageFav,
      @NonNull ImageView ueCmsListItemImageIcon, @NonNull ImageView ueCmsListItemImageRemove,
      @NonNull FrameLayout ueCmsListItemImagenContainer, @NonNull TextView ueCmsListItemSection,
      @NonNull LinearLayout ueCmsListItemTextContainer, @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.cintilloContainer = cintilloContainer;
    this.patrocinioCabecera = patrocinioCabecera;
    this.patrocinioCabeceraAds = patrocinioCabeceraAds;
    this.patrocinioCabeceraImg = patrocinioCabeceraImg;
    this.portadillaContainer = portadillaContainer;
    this.portadillaItemAdemasContainer = portadillaItemAdemasContainer;
    this.portadillaItemAuthor = portadillaItemAuthor;
    this.portadillaItemLive = portadillaItemLive;
    this.savedNewsIconsLayout = savedNewsIconsLayout;
    this.signwallImageView = signwallImageView;
    this.ueCmsEmbeddedVideoContainer = ueCmsEmbeddedVideoContainer;
    this.ueCmsListItemContainer = ueCmsListItemContainer;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImageDownload = ueCmsListItemImageDownload;
    this.ueCmsListItemImageFav = ueCmsListItemImageFav;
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
  public static PortadillaNoticiaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaNoticiaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.portadilla_noticia_item, parent, false);
    if (attachToParent) {
      // This step attaches by hand. It runs only when attachToParent is true, so callers asking to
      // attach must pass a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaNoticiaItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup instead of being passed inline. That way, after a break,
    // it still holds the id of the view that failed.
    int id;
    // The labeled block stands in for nested ifs: any break skips the successful return and falls
    // through to the error path after the block.
    missingId: {
      id = R.id.cintillo_container;
      // findChildViewById searches the root's descendants and returns null when none has the id.
      // The result is cast to the variable's type, so a view with the right id but the wrong class
      // throws ClassCastException here instead of breaking.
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

      // Reached only when every lookup succeeded. The cast requires the layout root itself to be a
      // LinearLayout; any other root type throws ClassCastException instead of the missing-view
      // error.
      return new PortadillaNoticiaItemBinding((LinearLayout) rootView, cintilloContainer,
          patrocinioCabecera, patrocinioCabeceraAds, patrocinioCabeceraImg, portadillaContainer,
          portadillaItemAdemasContainer, portadillaItemAuthor, portadillaItemLive,
          savedNewsIconsLayout, signwallImageView, ueCmsEmbeddedVideoContainer,
          ueCmsListItemContainer, ueCmsListItemImage, ueCmsListItemImageDownload,
          ueCmsListItemImageFav, ueCmsListItemImageIcon, ueCmsListItemImageRemove,
          ueCmsListItemImagenContainer, ueCmsListItemSection, ueCmsListItemTextContainer,
          ueCmsListItemTitle);
    }
    // Only reached through a break. getResourceName turns the numeric id into its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException that this class never catches,
    // so binding a wrong layout fails at once at the call site.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
