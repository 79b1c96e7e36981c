/*
 * Holds typed references to the views of the paywall_item_cell layout: the root LinearLayout, five
 * text labels and a RecyclerView. inflate builds that layout and passes its root to bind. bind
 * first takes the root as the container field, then resolves six children by ID in a fixed order.
 * When all are found, the private constructor stores them in final fields; otherwise bind throws a
 * NullPointerException naming the first missing ID.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

/**
 * A view binding class for the layout file 'paywall_item_cell.xml'.
 *
 * This class implements the {@link ViewBinding} interface, which means it contains a reference to
 * the root Android View that it is associated with, and a reference to any Views that have an ID in
 * the corresponding layout file.
 */
public final class PaywallItemCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout premiumPaywallContainer;

  @NonNull
  public final TextView purchaseLbCancelLink;

  @NonNull
  public final TextView purchaseLbInfoLink;

  @NonNull
  public final TextView purchaseLbLoginLink;

  @NonNull
  public final TextView purchaseLbNotFound;

  @NonNull
  public final TextView purchaseLbTerms;

  /**
   * Only the view reference is held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView purchaseRwOffersAvailable;

  private PaywallItemCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout premiumPaywallContainer, @NonNull TextView purchaseLbCancelLink,
      @NonNull TextView purchaseLbInfoLink, @NonNull TextView purchaseLbLoginLink,
      @NonNull TextView purchaseLbNotFound, @NonNull TextView purchaseLbTerms,
      @NonNull RecyclerView purchaseRwOffersAvailable) {
    this.rootView = rootView;
    this.premiumPaywallContainer = premiumPaywallContainer;
    this.purchaseLbCancelLink = purchaseLbCancelLink;
    this.purchaseLbInfoLink = purchaseLbInfoLink;
    this.purchaseLbLoginLink = purchaseLbLoginLink;
    this.purchaseLbNotFound = purchaseLbNotFound;
    this.purchaseLbTerms = purchaseLbTerms;
    this.purchaseRwOffersAvailable = purchaseRwOffersAvailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no layout params are built for the root
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the addView below does the attaching. That
    // step requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.paywall_item_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallItemCellBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported by its ID.
    LinearLayout premiumPaywallContainer = (LinearLayout) rootView;

    // Reassigned before each lookup so that, on a break, it holds the ID whose view was absent.
    int id;
    missingId: {
      id = R.id.purchase__lb__cancel_link;
      TextView purchaseLbCancelLink = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbCancelLink == null) {
        break missingId;
      }

      id = R.id.purchase__lb__info_link;
      TextView purchaseLbInfoLink = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbInfoLink == null) {
        break missingId;
      }

      id = R.id.purchase__lb__login_link;
      TextView purchaseLbLoginLink = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbLoginLink == null) {
        break missingId;
      }

      id = R.id.purchase__lb__not_found;
      TextView purchaseLbNotFound = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbNotFound == null) {
        break missingId;
      }

      id = R.id.purchase__lb__terms;
      TextView purchaseLbTerms = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbTerms == null) {
        break missingId;
      }

      // Checked last, so its absence is reported only if all five labels were found.
      id = R.id.purchase__rw__offers_available;
      RecyclerView purchaseRwOffersAvailable = ViewBindings.findChildViewById(rootView, id);
      if (purchaseRwOffersAvailable == null) {
        break missingId;
      }

      // Both root arguments are the same object. The cast that ran before the lookups means a root
      // of another type has already failed with a ClassCastException before any child was
      // searched.
      return new PaywallItemCellBinding((LinearLayout) rootView, premiumPaywallContainer,
          purchaseLbCancelLink, purchaseLbInfoLink, purchaseLbLoginLink, purchaseLbNotFound,
          purchaseLbTerms, purchaseRwOffersAvailable);
    }
    // For example, "com.telnoto.marca:id/purchase__lb__terms" when the terms label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
