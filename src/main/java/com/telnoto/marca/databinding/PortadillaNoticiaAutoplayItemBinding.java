/*
 * Gives typed access to the views of the portadilla_noticia_autoplay_item layout through eighteen
 * public fields besides the root. Either inflate overload inflates the layout without attaching
 * it, optionally adds it to a parent, and calls bind. bind finds seventeen children by id in a
 * fixed order, throws naming the first one absent, and otherwise hands them all to the private
 * constructor. One field, portadillaContainer, is not looked up: it is the root itself, so it and
 * getRoot return the same object.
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

public final class PortadillaNoticiaAutoplayItemBinding implements ViewBinding {
  /**
   * Same object as portadillaContainer, since both come from casting the view passed to bind.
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

  /**
   * This is the root view itself, not a child found by id. Changing its layout params, padding or
   * visibility therefore affects the whole item, exactly as doing so through getRoot would.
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
  public final ImageView signwallImageView;

  @NonNull
  public final FrameLayout ueCmsEmbeddedVideoContainer;

  @NonNull
  public final RelativeLayout ueCmsListItemContainer;

  @NonNull
  public final ImageView ueCmsListItemImage;

  @NonNull
  public final ImageView ueCmsListItemImageFav;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextView ueCmsListItemSection;

  @NonNull
  public final LinearLayout ueCmsListItemTextContainer;

  @NonNull
  public final TextView ueCmsListItemTitle;

  /**
   * Arguments are stored as given. Their order must match the call in bind position by position,
   * and six of them are ImageViews, so swapping two still compiles but binds the wrong view.
   */
  private PortadillaNoticiaAutoplayItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cintilloContainer, @NonNull LinearLayout patrocinioCabecera,
      @NonNull ImageView patrocinioCabeceraAds, @NonNull ImageView patrocinioCabeceraImg,
      @NonNull LinearLayout portadillaContainer,
      @NonNull LinearLayout portadillaItemAdemasContainer, @NonNull TextView portadillaItemAuthor,
      @NonNull TextView portadillaItemLive, @NonNull ImageView signwallImageView,
      @NonNull FrameLayout ueCmsEmbeddedVideoContainer,
      @NonNull RelativeLayout ueCmsListItemContainer, @NonNull ImageView ueCmsListItemImage,
      @NonNull ImageView ueCmsListItemImageFav, @NonNull ImageView ueCmsListItemImageIcon,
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
    this.signwallImageView = signwallImageView;
    this.ueCmsEmbeddedVideoContainer = ueCmsEmbeddedVideoContainer;
    this.ueCmsListItemContainer = ueCmsListItemContainer;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImageFav = ueCmsListItemImageFav;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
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

  /**
   * Uses a null parent and no attachment, so the root's layout attributes are not turned into
   * layout params. A caller that places this view must supply layout params itself.
   */
  @NonNull
  public static PortadillaNoticiaAutoplayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaNoticiaAutoplayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as this layout's root. With true, inflate would return parent,
    // and bind would search the wrong view and cast it.
    View root = inflater.inflate(R.layout.portadilla_noticia_autoplay_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException here. The view is
    // attached before bind runs, so a missing id is reported after the item is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example with every id present: lookups run from cintillo_container through
   * ue_cms_list_item_title, and the root is cast twice. The first cast produces
   * portadillaContainer, and the second produces the constructor's first argument.
   */
  @NonNull
  public static PortadillaNoticiaAutoplayItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break carries out the id of the lookup that failed. The portadillaContainer step
    // between the fourth and fifth lookups does not change id.
    missingId: {
      id = R.id.cintillo_container;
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

      // This cast sits in the middle of the sequence. If the four earlier lookups succeed and the
      // root is not a LinearLayout, ClassCastException is thrown here, before any later missing id
      // can be reported.
      LinearLayout portadillaContainer = (LinearLayout) rootView;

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

      // Repeats the cast done for portadillaContainer. It cannot fail at this point, because the
      // earlier cast of the same view already succeeded.
      return new PortadillaNoticiaAutoplayItemBinding((LinearLayout) rootView, cintilloContainer,
          patrocinioCabecera, patrocinioCabeceraAds, patrocinioCabeceraImg, portadillaContainer,
          portadillaItemAdemasContainer, portadillaItemAuthor, portadillaItemLive,
          signwallImageView, ueCmsEmbeddedVideoContainer, ueCmsListItemContainer,
          ueCmsListItemImage, ueCmsListItemImageFav, ueCmsListItemImageIcon,
          ueCmsListItemImagenContainer, ueCmsListItemSection, ueCmsListItemTextContainer,
          ueCmsListItemTitle);
    }
    // Example: a layout that lacks ue_cms_list_item_image_fav but holds every earlier id arrives
    // here with id equal to R.id.ue_cms_list_item_image_fav. The message then ends with that id's
    // package:id/ue_cms_list_item_image_fav name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
