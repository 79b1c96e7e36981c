/*
 * Binds the my_section_events_not_started_view layout, whose root is a LinearLayout, into typed
 * fields for a button, three labels and the root. Inflation is detached, and attaching is optional
 * and done explicitly. bind then looks up the four children by id and stops at the first missing
 * one with a NullPointerException naming it.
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

public final class MySectionEventsNotStartedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mySectionEmptyBtnConfig;

  @NonNull
  public final TextView mySectionEmptyLbDesc;

  @NonNull
  public final TextView mySectionEmptyLbDesc2;

  @NonNull
  public final TextView mySectionEmptyLbTitle;

  /**
   * Same object as rootView and getRoot(); bind fills it from the root itself, cast to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout onboardingSearchEtContainer;

  /**
   * Private, so every instance comes from bind with all children already checked for null.
   */
  private MySectionEventsNotStartedViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button mySectionEmptyBtnConfig, @NonNull TextView mySectionEmptyLbDesc,
      @NonNull TextView mySectionEmptyLbDesc2, @NonNull TextView mySectionEmptyLbTitle,
      @NonNull LinearLayout onboardingSearchEtContainer) {
    this.rootView = rootView;
    this.mySectionEmptyBtnConfig = mySectionEmptyBtnConfig;
    this.mySectionEmptyLbDesc = mySectionEmptyLbDesc;
    this.mySectionEmptyLbDesc2 = mySectionEmptyLbDesc2;
    this.mySectionEmptyLbTitle = mySectionEmptyLbTitle;
    this.onboardingSearchEtContainer = onboardingSearchEtContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySectionEventsNotStartedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySectionEventsNotStartedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that bind receives the layout root; the parent only shapes its
    // LayoutParams.
    View root = inflater.inflate(R.layout.my_section_events_not_started_view, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySectionEventsNotStartedViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The button is looked up first, then desc, desc_2 and title. Any null lookup leaves id set to
    // that view's id and breaks out.
    missingId: {
      id = R.id.my_section_empty_btn_config;
      Button mySectionEmptyBtnConfig = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyBtnConfig == null) {
        break missingId;
      }

      id = R.id.my_section_empty_lb_desc;
      TextView mySectionEmptyLbDesc = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyLbDesc == null) {
        break missingId;
      }

      id = R.id.my_section_empty_lb_desc_2;
      TextView mySectionEmptyLbDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyLbDesc2 == null) {
        break missingId;
      }

      id = R.id.my_section_empty_lb_title;
      TextView mySectionEmptyLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyLbTitle == null) {
        break missingId;
      }

      // Taken directly from the root instead of by id lookup. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout onboardingSearchEtContainer = (LinearLayout) rootView;

      return new MySectionEventsNotStartedViewBinding((LinearLayout) rootView,
          mySectionEmptyBtnConfig, mySectionEmptyLbDesc, mySectionEmptyLbDesc2,
          mySectionEmptyLbTitle, onboardingSearchEtContainer);
    }
    // The id still names the child that was not found, and getResourceName makes it readable in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
