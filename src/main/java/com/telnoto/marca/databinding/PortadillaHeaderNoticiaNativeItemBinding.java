/*
 * Gives typed access to the views of the portadilla_header_noticia_native_item layout. Either
 * inflate overload builds the view tree, optionally adds it to a parent, and hands its root to
 * bind. bind finds seventeen required children by id in a fixed order and stops at the first
 * absent one with an exception that names it. When every lookup succeeds, bind passes all the
 * views to the private constructor. The resulting object only holds references into that one tree,
 * and getRoot returns the LinearLayout at its top.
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

public final class PortadillaHeaderNoticiaNativeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field points at a view inside the root's tree. bind finds each one before
   * construction, so no field of a built instance is null.
   */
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
  public final TextView portadillaItemEntradilla;

  @NonNull
  public final TextView portadillaItemLive;

  @NonNull
  public final TextView portadillaItemSponsorIntro;

  @NonNull
  public final View separatorItem;

  @NonNull
  public final ImageView signwallImageView;

  @NonNull
  public final ImageView ueCmsListItemImage;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final View ueCmsListItemMarginTop;

  @NonNull
  public final TextView ueCmsListItemSection;

  @NonNull
  public final TextView ueCmsListItemTitle;

  /**
   * Only bind calls this, and it does so after every lookup has succeeded; the body just stores
   * the arguments. The argument order must match the call in bind position by position. Six
   * TextViews and five ImageViews share types, so a swapped pair still compiles but binds the
   * wrong view.
   */
  private PortadillaHeaderNoticiaNativeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cintilloContainer, @NonNull LinearLayout patrocinioCabecera,
      @NonNull ImageView patrocinioCabeceraAds, @NonNull ImageView patrocinioCabeceraImg,
      @NonNull LinearLayout portadillaItemAdemasContainer, @NonNull TextView portadillaItemAuthor,
      @NonNull TextView portadillaItemEntradilla, @NonNull TextView portadillaItemLive,
      @NonNull TextView portadillaItemSponsorIntro, @NonNull View separatorItem,
      @NonNull ImageView signwallImageView, @NonNull ImageView ueCmsListItemImage,
      @NonNull ImageView ueCmsListItemImageIcon, @NonNull FrameLayout ueCmsListItemImagenContainer,
      @NonNull View ueCmsListItemMarginTop, @NonNull TextView ueCmsListItemSection,
      @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.cintilloContainer = cintilloContainer;
    this.patrocinioCabecera = patrocinioCabecera;
    this.patrocinioCabeceraAds = patrocinioCabeceraAds;
    this.patrocinioCabeceraImg = patrocinioCabeceraImg;
    this.portadillaItemAdemasContainer = portadillaItemAdemasContainer;
    this.portadillaItemAuthor = portadillaItemAuthor;
    this.portadillaItemEntradilla = portadillaItemEntradilla;
    this.portadillaItemLive = portadillaItemLive;
    this.portadillaItemSponsorIntro = portadillaItemSponsorIntro;
    this.separatorItem = separatorItem;
    this.signwallImageView = signwallImageView;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
    this.ueCmsListItemMarginTop = ueCmsListItemMarginTop;
    this.ueCmsListItemSection = ueCmsListItemSection;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. The root's layout attributes are therefore not turned
   * into layout params, and the returned view belongs to no container.
   */
  @NonNull
  public static PortadillaHeaderNoticiaNativeItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaHeaderNoticiaNativeItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, even when attachToParent is true. With true, inflate would
    // return parent instead of this layout's root, and bind would then search the wrong view.
    // parent is still passed so the inflater can build layout params that suit it.
    View root = inflater.inflate(R.layout.portadilla_header_noticia_native_item, parent, false);
    // attachToParent true with a null parent makes parent.addView throw NullPointerException. The
    // view is added before bind checks its children, so a failing bind leaves it attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a LinearLayout holding these ids. Example: if
   * cintillo_container and patrocinio_cabecera are found but patrocinio_cabecera_ads is not, the
   * third block breaks out with id still set to R.id.patrocinio_cabecera_ads. No later lookup
   * runs, and the exception names that id.
   */
  @NonNull
  public static PortadillaHeaderNoticiaNativeItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block has one normal exit, the return at its end. Every break leaves id holding
    // the first view not found in the order written below, so when several views are missing only
    // the earliest is reported.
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

      id = R.id.portadilla_item_entradilla;
      TextView portadillaItemEntradilla = ViewBindings.findChildViewById(rootView, id);
      if (portadillaItemEntradilla == null) {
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

      id = R.id.separator_item;
      View separatorItem = ViewBindings.findChildViewById(rootView, id);
      if (separatorItem == null) {
        break missingId;
      }

      id = R.id.signwall_image_view;
      ImageView signwallImageView = ViewBindings.findChildViewById(rootView, id);
      if (signwallImageView == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image;
      ImageView ueCmsListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImage == null) {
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

      id = R.id.ue_cms_list_item_margin_top;
      View ueCmsListItemMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemMarginTop == null) {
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

      // The cast to LinearLayout runs only after all seventeen lookups succeed. A tree with every
      // id but a different root type therefore fails here with ClassCastException, not with the
      // missing-view message.
      return new PortadillaHeaderNoticiaNativeItemBinding((LinearLayout) rootView,
          cintilloContainer, patrocinioCabecera, patrocinioCabeceraAds, patrocinioCabeceraImg,
          portadillaItemAdemasContainer, portadillaItemAuthor, portadillaItemEntradilla,
          portadillaItemLive, portadillaItemSponsorIntro, separatorItem, signwallImageView,
          ueCmsListItemImage, ueCmsListItemImageIcon, ueCmsListItemImagenContainer,
          ueCmsListItemMarginTop, ueCmsListItemSection, ueCmsListItemTitle);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // reads like id/patrocinio_cabecera_ads with its package in front. The thrown type is
    // NullPointerException although nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
