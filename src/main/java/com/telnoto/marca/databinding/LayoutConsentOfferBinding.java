/*
 * Binds the layout_consent_offer layout, a LinearLayout holding a button with a title and a
 * description. inflate creates the tree and calls bind. bind resolves the three children in a
 * fixed order and builds the binding only when all of them exist; otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class LayoutConsentOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button offerConsentlessButton;

  @NonNull
  public final TextView offerConsentlessDesc;

  @NonNull
  public final TextView offerConsentlessTitle;

  private LayoutConsentOfferBinding(@NonNull LinearLayout rootView,
      @NonNull Button offerConsentlessButton, @NonNull TextView offerConsentlessDesc,
      @NonNull TextView offerConsentlessTitle) {
    this.rootView = rootView;
    this.offerConsentlessButton = offerConsentlessButton;
    this.offerConsentlessDesc = offerConsentlessDesc;
    this.offerConsentlessTitle = offerConsentlessTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConsentOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attaching and no parent-specific layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConsentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's root rather than the
    // parent, which bind needs as its rootView.
    View root = inflater.inflate(R.layout.layout_consent_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConsentOfferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // The order of these checks fixes which id the error reports: with the button and the title
      // both absent, the message names offer_consentless_button.
      id = R.id.offer_consentless_button;
      Button offerConsentlessButton = ViewBindings.findChildViewById(rootView, id);
      if (offerConsentlessButton == null) {
        break missingId;
      }

      id = R.id.offer_consentless_desc;
      TextView offerConsentlessDesc = ViewBindings.findChildViewById(rootView, id);
      if (offerConsentlessDesc == null) {
        break missingId;
      }

      id = R.id.offer_consentless_title;
      TextView offerConsentlessTitle = ViewBindings.findChildViewById(rootView, id);
      if (offerConsentlessTitle == null) {
        break missingId;
      }

      // The (LinearLayout) cast assumes the layout's root element type; any other root throws
      // ClassCastException here.
      return new LayoutConsentOfferBinding((LinearLayout) rootView, offerConsentlessButton,
          offerConsentlessDesc, offerConsentlessTitle);
    }
    // id holds the last value assigned before the break, so this resolves the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
