/*
 * Wraps the view_empty_search layout, a LinearLayout holding a Button and a title TextView, and
 * gives typed access to both. Inflation goes through bind, which throws if either child is absent,
 * so both fields are set on every holder returned.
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

public final class ViewEmptySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as Button, so the view with ID empty_search__btn must be a Button or a subclass of
   * it.
   */
  @NonNull
  public final Button emptySearchBtn;

  @NonNull
  public final TextView onboardingSearchEmptyLbTitle;

  private ViewEmptySearchBinding(@NonNull LinearLayout rootView, @NonNull Button emptySearchBtn,
      @NonNull TextView onboardingSearchEmptyLbTitle) {
    this.rootView = rootView;
    this.emptySearchBtn = emptySearchBtn;
    this.onboardingSearchEmptyLbTitle = onboardingSearchEmptyLbTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_empty_search, parent, false);
    // This is the only place the parent is touched directly, so a null parent with attachToParent
    // true throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is looked up first and the title second, so if both are missing the message
      // names empty_search__btn.
      id = R.id.empty_search__btn;
      Button emptySearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchBtn == null) {
        break missingId;
      }

      id = R.id.onboarding_search_empty_lb_title;
      TextView onboardingSearchEmptyLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchEmptyLbTitle == null) {
        break missingId;
      }

      // Both children were found. The root is cast to LinearLayout, as the return type of getRoot
      // requires.
      return new ViewEmptySearchBinding((LinearLayout) rootView, emptySearchBtn,
          onboardingSearchEmptyLbTitle);
    }
    // The thrown NullPointerException carries the resource name rather than the numeric ID, so a
    // log shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
