/*
 * Wraps the fragment_onboarding_select_edition layout in an object with one typed final field per
 * required view. inflate builds the tree from that layout and hands its root to bind. bind finds
 * each view by ID in a fixed order, aborts on the first missing one with an exception naming it,
 * and otherwise passes all the views to the private constructor. Fields never change after
 * construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class FragmentOnboardingSelectEditionBinding implements ViewBinding {
  /**
   * Returned through getRoot(); container holds the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button onboardingEditionBtnNext;

  @NonNull
  public final LinearLayout onboardingEditionContainerContent;

  @NonNull
  public final TextView onboardingEditionLbConfig;

  @NonNull
  public final TextView onboardingEditionLbInfoSetting;

  @NonNull
  public final TextView onboardingEditionLbTitle;

  @NonNull
  public final SafeProgressBar onboardingEditionPbLoading;

  @NonNull
  public final RecyclerView onboardingEditionRgEditions;

  /**
   * Only bind calls this, after all seven child lookups have succeeded, so no field is ever null.
   */
  private FragmentOnboardingSelectEditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Button onboardingEditionBtnNext,
      @NonNull LinearLayout onboardingEditionContainerContent,
      @NonNull TextView onboardingEditionLbConfig,
      @NonNull TextView onboardingEditionLbInfoSetting, @NonNull TextView onboardingEditionLbTitle,
      @NonNull SafeProgressBar onboardingEditionPbLoading,
      @NonNull RecyclerView onboardingEditionRgEditions) {
    this.rootView = rootView;
    this.container = container;
    this.onboardingEditionBtnNext = onboardingEditionBtnNext;
    this.onboardingEditionContainerContent = onboardingEditionContainerContent;
    this.onboardingEditionLbConfig = onboardingEditionLbConfig;
    this.onboardingEditionLbInfoSetting = onboardingEditionLbInfoSetting;
    this.onboardingEditionLbTitle = onboardingEditionLbTitle;
    this.onboardingEditionPbLoading = onboardingEditionPbLoading;
    this.onboardingEditionRgEditions = onboardingEditionRgEditions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSelectEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to inflate only so layout parameters can be built for it; attaching happens
   * afterwards through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentOnboardingSelectEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_select_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root attached just above stays in parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; any other root fails at the cast with ClassCastException
   * rather than the missing-view exception.
   */
  @NonNull
  public static FragmentOnboardingSelectEditionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the return and lands on the error path, with id naming the
    // failed lookup.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.onboarding_edition__btn__next;
      // A view found under this ID but of a class other than Button fails the implicit cast on
      // assignment.
      Button onboardingEditionBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEditionBtnNext == null) {
        break missingId;
      }

      id = R.id.onboarding_edition__container__content;
      LinearLayout onboardingEditionContainerContent = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEditionContainerContent == null) {
        break missingId;
      }

      id = R.id.onboarding_edition__lb__config;
      TextView onboardingEditionLbConfig = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEditionLbConfig == null) {
        break missingId;
      }

      id = R.id.onboarding_edition__lb__info_setting;
      TextView onboardingEditionLbInfoSetting = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEditionLbInfoSetting == null) {
        break missingId;
      }

      id = R.id.onboarding_edition__lb__title;
      TextView onboardingEditionLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEditionLbTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_edition__pb__loading;
      SafeProgressBar onboardingEditionPbLoading = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEditionPbLoading == null) {
        break missingId;
      }

      id = R.id.onboarding_edition__rg__editions;
      RecyclerView onboardingEditionRgEditions = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEditionRgEditions == null) {
        break missingId;
      }

      // rootView is cast a second time for the root parameter; the same object was already bound
      // as container.
      return new FragmentOnboardingSelectEditionBinding((ConstraintLayout) rootView, container,
          onboardingEditionBtnNext, onboardingEditionContainerContent, onboardingEditionLbConfig,
          onboardingEditionLbInfoSetting, onboardingEditionLbTitle, onboardingEditionPbLoading,
          onboardingEditionRgEditions);
    }
    // For example, if onboarding_edition__lb__config were absent, id still holds that ID, and the
    // message ends in id/onboarding_edition__lb__config.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
