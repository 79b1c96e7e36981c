/*
 * Wraps the fragment_onboarding_start layout, whose root is a RelativeLayout, in an object
 * exposing each required view as a typed final field. inflate builds the tree and passes its root
 * to bind. bind looks up every view by resource ID in order and throws with the name of the first
 * absent ID; only a complete set reaches the private constructor. Unlike the other onboarding
 * bindings here, the root and container are typed as RelativeLayout.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentOnboardingStartBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the container field is set to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Button onboardingStartBtnStart;

  @NonNull
  public final TextView onboardingStartLbConfig;

  /**
   * Typed as a LinearLayout, so the layout's view with this ID must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final LinearLayout onboardingStartLbListDesc;

  @NonNull
  public final TextView onboardingStartLbStepOne;

  @NonNull
  public final TextView onboardingStartLbStepThree;

  @NonNull
  public final TextView onboardingStartLbStepTwo;

  @NonNull
  public final TextView onboardingStartLbWelcome;

  /**
   * Reached only through bind, after all lookups have succeeded, so every stored reference is
   * non-null.
   */
  private FragmentOnboardingStartBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull Button onboardingStartBtnStart,
      @NonNull TextView onboardingStartLbConfig,
      @NonNull LinearLayout onboardingStartLbListDesc,
      @NonNull TextView onboardingStartLbStepOne,
      @NonNull TextView onboardingStartLbStepThree,
      @NonNull TextView onboardingStartLbStepTwo,
      @NonNull TextView onboardingStartLbWelcome) {
    this.rootView = rootView;
    this.container = container;
    this.onboardingStartBtnStart = onboardingStartBtnStart;
    this.onboardingStartLbConfig = onboardingStartLbConfig;
    this.onboardingStartLbListDesc = onboardingStartLbListDesc;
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
  public static FragmentOnboardingStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflating, never by the inflater, so parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentOnboardingStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a RelativeLayout root; a different root class throws ClassCastException at the first
   * line of the block.
   */
  @NonNull
  public static FragmentOnboardingStartBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Each failed check breaks here to the error path, with id set to the ID that was not found.
    missingId: {
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.onboarding_start__btn_start;
      Button onboardingStartBtnStart = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartBtnStart == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__config;
      TextView onboardingStartLbConfig = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbConfig == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__list_desc;
      LinearLayout onboardingStartLbListDesc = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbListDesc == null) {
        break missingId;
      }

      id = R.id.onboarding_start__lb__step_one;
      TextView onboardingStartLbStepOne = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartLbStepOne == null) {
        break missingId;
      }

      // Lookups follow this order, with step_three before step_two, which only matters for which
      // ID is reported when more than one is missing.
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

      // Every local here is non-null, since each null check above would have left the block.
      return new FragmentOnboardingStartBinding((RelativeLayout) rootView, container,
          onboardingStartBtnStart, onboardingStartLbConfig, onboardingStartLbListDesc,
          onboardingStartLbStepOne, onboardingStartLbStepThree, onboardingStartLbStepTwo,
          onboardingStartLbWelcome);
    }
    // Converts the integer ID kept from the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
