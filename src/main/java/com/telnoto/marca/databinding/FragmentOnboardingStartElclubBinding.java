/*
 * Turns the onboarding start layout into a typed holder of its views. Callers either inflate the
 * layout with one of the two inflate methods or pass an already inflated root to bind. Both routes
 * end in bind, which finds each required child by id and passes them all to the private
 * constructor. bind either returns a holder with every view filled in or throws, so callers never
 * get a partly filled holder. The container field and the root returned by getRoot are the same
 * RelativeLayout object.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentOnboardingStartElclubBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomContainerNextButton;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by an id lookup,
   * because the lookup searches only the root's descendants.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Button onboardingStartBtnStart;

  @NonNull
  public final ImageView onboardingStartLbClubImageLanding;

  @NonNull
  public final ImageView onboardingStartLbClubLogo;

  @NonNull
  public final TextView onboardingStartLbClubSubtitle;

  @NonNull
  public final TextView onboardingStartLbClubTitle;

  @NonNull
  public final TextView onboardingStartLbConfig;

  @NonNull
  public final TextView onboardingStartLbStepOne;

  @NonNull
  public final TextView onboardingStartLbStepThree;

  @NonNull
  public final TextView onboardingStartLbStepTwo;

  @NonNull
  public final TextView onboardingStartLbWelcome;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is a view
   * found under the root.
   */
  private FragmentOnboardingStartElclubBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomContainerNextButton, @NonNull RelativeLayout container,
      @NonNull Button onboardingStartBtnStart, @NonNull ImageView onboardingStartLbClubImageLanding,
      @NonNull ImageView onboardingStartLbClubLogo,
      @NonNull TextView onboardingStartLbClubSubtitle, @NonNull TextView onboardingStartLbClubTitle,
      @NonNull TextView onboardingStartLbConfig, @NonNull TextView onboardingStartLbStepOne,
      @NonNull TextView onboardingStartLbStepThree, @NonNull TextView onboardingStartLbStepTwo,
      @NonNull TextView onboardingStartLbWelcome) {
    this.rootView = rootView;
    this.bottomContainerNextButton = bottomContainerNextButton;
    this.container = container;
    this.onboardingStartBtnStart = onboardingStartBtnStart;
    this.onboardingStartLbClubImageLanding = onboardingStartLbClubImageLanding;
    this.onboardingStartLbClubLogo = onboardingStartLbClubLogo;
    this.onboardingStartLbClubSubtitle = onboardingStartLbClubSubtitle;
    this.onboardingStartLbClubTitle = onboardingStartLbClubTitle;
    this.onboardingStartLbConfig = onboardingStartLbConfig;
    this.onboardingStartLbStepOne = onboardingStartLbStepOne;
    this.onboardingStartLbStepThree = onboardingStartLbStepThree;
    this.onboardingStartLbStepTwo = onboardingStartLbStepTwo;
    this.onboardingStartLbWelcome = onboardingStartLbWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingStartElclubBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a parent and
    // adding getRoot() to a hierarchy is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingStartElclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Called that way, it returns the layout's own root
    // rather than the parent, which is what bind needs. A given parent only supplies layout
    // params, and the actual attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_onboarding_start_elclub, parent, false);
    if (attachToParent) {
      // Whenever attachToParent is true, parent must be non-null; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingStartElclubBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      // The lookups run in this fixed order and stop at the first failure. If several views are
      // absent, a missing bottom_container_next_button is the one reported, even when later views
      // are missing too.
      id = R.id.bottom_container_next_button;
      FrameLayout bottomContainerNextButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerNextButton == null) {
        break missingId;
      }

      // The cast comes after the first lookup. A root that is not a RelativeLayout throws
      // ClassCastException here only if bottom_container_next_button was found; otherwise the
      // missing-view error comes first.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.onboarding_start__btn_start;
      Button onboardingStartBtnStart = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartBtnStart == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__club_image_landing;
      ImageView onboardingStartLbClubImageLanding = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbClubImageLanding == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__club_logo;
      ImageView onboardingStartLbClubLogo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbClubLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__club_subtitle;
      TextView onboardingStartLbClubSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbClubSubtitle == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__club_title;
      TextView onboardingStartLbClubTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbClubTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__config;
      TextView onboardingStartLbConfig = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbConfig == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__step_one;
      TextView onboardingStartLbStepOne = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbStepOne == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__step_three;
      TextView onboardingStartLbStepThree = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbStepThree == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__step_two;
      TextView onboardingStartLbStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbStepTwo == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__welcome;
      TextView onboardingStartLbWelcome = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbWelcome == null) {
        break missingId;
      }

      return new FragmentOnboardingStartElclubBinding((RelativeLayout) rootView,
          bottomContainerNextButton, container, onboardingStartBtnStart,
          onboardingStartLbClubImageLanding, onboardingStartLbClubLogo,
          onboardingStartLbClubSubtitle, onboardingStartLbClubTitle, onboardingStartLbConfig,
          onboardingStartLbStepOne, onboardingStartLbStepThree, onboardingStartLbStepTwo,
          onboardingStartLbWelcome);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    // getResourceName gives the package:type/entry form, so a missing welcome label yields an ID
    // ending in id/onboarding_start__lb__welcome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
