/*
 * Binds the include_onboarding_info_fav_team layout, a LinearLayout whose one referenced child is
 * the ImageView onboarding_personalize_info__btn__close. Both inflate overloads end in bind, which
 * returns a binding only when that ImageView is found under the root, and otherwise throws a
 * NullPointerException naming its id.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class IncludeOnboardingInfoFavTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView onboardingPersonalizeInfoBtnClose;

  private IncludeOnboardingInfoFavTeamBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView onboardingPersonalizeInfoBtnClose) {
    this.rootView = rootView;
    this.onboardingPersonalizeInfoBtnClose = onboardingPersonalizeInfoBtnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeOnboardingInfoFavTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeOnboardingInfoFavTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; the addView below attaches it, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.include_onboarding_info_fav_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeOnboardingInfoFavTeamBinding bind(@NonNull View rootView) {
    int id;
    // If the close button is missing, break skips the return and falls through to the exception,
    // with id holding that button's id.
    missingId: {
      id = R.id.onboarding_personalize_info__btn__close;
      ImageView onboardingPersonalizeInfoBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPersonalizeInfoBtnClose == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException here
      // even when the close button exists.
      return new IncludeOnboardingInfoFavTeamBinding((LinearLayout) rootView,
          onboardingPersonalizeInfoBtnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
