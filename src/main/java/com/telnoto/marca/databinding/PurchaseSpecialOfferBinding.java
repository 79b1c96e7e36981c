/*
 * Binds the special offer strip, whose LinearLayout root holds a button, an image and a label.
 * inflate creates R.layout.purchase_special_offer, and bind checks the three children by ID,
 * throwing a NullPointerException that names the first one absent.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PurchaseSpecialOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button purchaseBtnSpecialOffer;

  /**
   * This is the same object as rootView; bind sets it by casting the root.
   */
  @NonNull
  public final LinearLayout purchaseContainerSpecialOffer;

  @NonNull
  public final ImageView purchaseImgSpecialOffer;

  @NonNull
  public final TextView purchaseLbSpecialOffer;

  private PurchaseSpecialOfferBinding(@NonNull LinearLayout rootView,
      @NonNull Button purchaseBtnSpecialOffer,
      @NonNull LinearLayout purchaseContainerSpecialOffer,
      @NonNull ImageView purchaseImgSpecialOffer, @NonNull TextView purchaseLbSpecialOffer) {
    this.rootView = rootView;
    this.purchaseBtnSpecialOffer = purchaseBtnSpecialOffer;
    this.purchaseContainerSpecialOffer = purchaseContainerSpecialOffer;
    this.purchaseImgSpecialOffer = purchaseImgSpecialOffer;
    this.purchaseLbSpecialOffer = purchaseLbSpecialOffer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSpecialOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSpecialOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached by addView below, and only
    // if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.purchase_special_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSpecialOfferBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Each lookup stores its ID in id first, so the code after the block can name whichever view
      // was missing.
      id = R.id.purchase__btn__special_offer;
      Button purchaseBtnSpecialOffer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBtnSpecialOffer == null) {
        break missingId;
      }

      // The container is the root view itself, so it has no lookup and cannot be missing. A root
      // that is not a LinearLayout throws ClassCastException here, before the image and label are
      // checked.
      LinearLayout purchaseContainerSpecialOffer = (LinearLayout) rootView;

      id = R.id.purchase__img__special_offer;
      ImageView purchaseImgSpecialOffer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseImgSpecialOffer == null) {
        break missingId;
      }

      id = R.id.purchase__lb__special_offer;
      TextView purchaseLbSpecialOffer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbSpecialOffer == null) {
        break missingId;
      }

      return new PurchaseSpecialOfferBinding((LinearLayout) rootView, purchaseBtnSpecialOffer,
          purchaseContainerSpecialOffer, purchaseImgSpecialOffer, purchaseLbSpecialOffer);
    }
    // The message carries the resource name of the missing ID, for example one ending in
    // id/purchase__lb__special_offer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
