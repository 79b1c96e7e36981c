package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

/**
 * A view binding class for the layout file 'noticia_detail_titulo_native_cell.xml'.
 *
 * This class implements the {@link ViewBinding} interface, which means it contains a reference to
 * the root Android View that it is associated with, and a reference to any Views that have an ID in
 * the corresponding layout file.
 */
public final class NoticiaDetailTituloNativeCellBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot; cmsItemContainer below holds the
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the root in both roles; it is never looked up
   * among the children.
   */
  @NonNull
  public final LinearLayout cmsItemContainer;

  @NonNull
  public final ImageView signwallImageView;

  @NonNull
  public final TextView ueCmsItemDetailCintillo;

  @NonNull
  public final TextView ueCmsItemDetailPretitle;

  @NonNull
  public final TextView ueCmsItemDetailTitle;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private NoticiaDetailTituloNativeCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cmsItemContainer, @NonNull ImageView signwallImageView,
      @NonNull TextView ueCmsItemDetailCintillo, @NonNull TextView ueCmsItemDetailPretitle,
      @NonNull TextView ueCmsItemDetailTitle) {
    this.rootView = rootView;
    this.cmsItemContainer = cmsItemContainer;
    this.signwallImageView = signwallImageView;
    this.ueCmsItemDetailCintillo = ueCmsItemDetailCintillo;
    this.ueCmsItemDetailPretitle = ueCmsItemDetailPretitle;
    this.ueCmsItemDetailTitle = ueCmsItemDetailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailTituloNativeCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailTituloNativeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to give the root its layout params; attaching happens below, so
    // the returned root is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.noticia_detail_titulo_native_cell, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast below throws ClassCastException before any child
   * is looked up.
   */
  @NonNull
  public static NoticiaDetailTituloNativeCellBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported by its ID.
    LinearLayout cmsItemContainer = (LinearLayout) rootView;

    int id;
    // Lookups run in this order and id holds the last one tried, so only the first missing view is
    // named.
    missingId: {
      id = R.id.signwall_image_view;
      ImageView signwallImageView = ViewBindings.findChildViewById(rootView, id);
      if (signwallImageView == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_cintillo;
      TextView ueCmsItemDetailCintillo = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailCintillo == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_pretitle;
      TextView ueCmsItemDetailPretitle = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailPretitle == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_title;
      TextView ueCmsItemDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailTitle == null) {
        break missingId;
      }

      return new NoticiaDetailTituloNativeCellBinding((LinearLayout) rootView, cmsItemContainer,
          signwallImageView, ueCmsItemDetailCintillo, ueCmsItemDetailPretitle, ueCmsItemDetailTitle);
    }
    // Gives the full resource name, for example "com.telnoto.marca:id/signwall_image_view"
    // when the image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
