/*
 * Wraps the inflated activity_purchase_premium layout in an object that holds typed references to
 * its views, so callers reach them without looking each one up again. A caller either uses one of
 * the two inflate overloads, which both end in bind, or passes an already inflated root straight
 * to bind. bind checks every required child in a fixed order. It then either builds the binding
 * through the private constructor or throws an exception naming the first view that is absent. The
 * CoordinatorLayout root is exposed twice, once through getRoot() and once as the container field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telnoto.marca.R;

/**
 * Instances are created only by bind, and bind returns only after every lookup has succeeded, so
 * each public field of a returned binding is non-null.
 */
public final class ActivityPurchasePremiumBinding implements ViewBinding {
  /**
   * The same object as container, kept private and handed out only through getRoot().
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not a looked-up child: this is the root view cast to CoordinatorLayout, so it is the very
   * object getRoot() returns.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final RelativeLayout fullContainer;

  @NonNull
  public final NestedScrollView mainContainer;

  @NonNull
  public final LinearLayout premiumConditions;

  @NonNull
  public final LinearLayout premiumHelp;

  @NonNull
  public final TextView purchaseLbFaq;

  @NonNull
  public final TextView purchaseLbLoginLink;

  @NonNull
  public final TextView purchaseLbTerms;

  @NonNull
  public final TextView purchaseLbTitle;

  @NonNull
  public final RecyclerView purchaseRwOffersAvailable;

  @NonNull
  public final TextView purchasesLbSubtitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topInfo;

  /**
   * Only stores the references it is given; all checking happens in bind before this runs.
   */
  private ActivityPurchasePremiumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout container,
      @NonNull RelativeLayout fullContainer, @NonNull NestedScrollView mainContainer,
      @NonNull LinearLayout premiumConditions, @NonNull LinearLayout premiumHelp,
      @NonNull TextView purchaseLbFaq, @NonNull TextView purchaseLbLoginLink,
      @NonNull TextView purchaseLbTerms, @NonNull TextView purchaseLbTitle,
      @NonNull RecyclerView purchaseRwOffersAvailable, @NonNull TextView purchasesLbSubtitle,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topInfo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.fullContainer = fullContainer;
    this.mainContainer = mainContainer;
    this.premiumConditions = premiumConditions;
    this.premiumHelp = premiumHelp;
    this.purchaseLbFaq = purchaseLbFaq;
    this.purchaseLbLoginLink = purchaseLbLoginLink;
    this.purchaseLbTerms = purchaseLbTerms;
    this.purchaseLbTitle = purchaseLbTitle;
    this.purchaseRwOffersAvailable = purchaseRwOffersAvailable;
    this.purchasesLbSubtitle = purchasesLbSubtitle;
    this.toolbar = toolbar;
    this.topInfo = topInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root layout's own layout_ attributes are not turned into
   * LayoutParams, because the inflater has no parent to generate them for.
   */
  @NonNull
  public static ActivityPurchasePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchasePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. parent is still passed so that the root receives LayoutParams suited to it, and any
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_purchase_premium, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached. A layout that lacks a required id
    // therefore throws here even after addView has already put the root into parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPurchasePremiumBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the resource that
    // was just searched, so the code after the block knows which view was missing. Only a pass
    // where every lookup succeeds reaches the return inside the block.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. Its generic result takes the variable's type, so a view with this id but another
      // class throws ClassCastException instead of returning null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The cast comes after the app bar lookup, so a root that is not a CoordinatorLayout fails
      // with ClassCastException here, not with the missing-view exception.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.full_container;
      RelativeLayout fullContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      NestedScrollView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.premium_conditions;
      LinearLayout premiumConditions = ViewBindings.findChildViewById(rootView, id);
      if (premiumConditions == null) {
        break missingId;
      }

      id = R.id.premium_help;
      LinearLayout premiumHelp = ViewBindings.findChildViewById(rootView, id);
      if (premiumHelp == null) {
        break missingId;
      }

      id = R.id.purchase__lb__faq;
      TextView purchaseLbFaq = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbFaq == null) {
        break missingId;
      }

      id = R.id.purchase__lb__login_link;
      TextView purchaseLbLoginLink = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbLoginLink == null) {
        break missingId;
      }

      id = R.id.purchase__lb__terms;
      TextView purchaseLbTerms = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbTerms == null) {
        break missingId;
      }

      id = R.id.purchase__lb__title;
      TextView purchaseLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLbTitle == null) {
        break missingId;
      }

      id = R.id.purchase__rw__offers_available;
      RecyclerView purchaseRwOffersAvailable = ViewBindings.findChildViewById(rootView, id);
      if (purchaseRwOffersAvailable == null) {
        break missingId;
      }

      id = R.id.purchases__lb__subtitle;
      TextView purchasesLbSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (purchasesLbSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_info;
      LinearLayout topInfo = ViewBindings.findChildViewById(rootView, id);
      if (topInfo == null) {
        break missingId;
      }

      return new ActivityPurchasePremiumBinding((CoordinatorLayout) rootView, appBarLayout,
          container, fullContainer, mainContainer, premiumConditions, premiumHelp, purchaseLbFaq,
          purchaseLbLoginLink, purchaseLbTerms, purchaseLbTitle, purchaseRwOffersAvailable,
          purchasesLbSubtitle, toolbar, topInfo);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
