/*
 * Binds the my_section_events_empty_view layout into typed fields for its root and five children.
 * inflate creates the layout without attaching it, adds it to the parent when asked, and then
 * calls bind, which finds the children by id in a fixed order. The first absent id stops the
 * lookups and is reported in a NullPointerException; otherwise the private constructor receives
 * only non-null views.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class MySectionEventsEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button mySectionEmptyBtnConfig;

  @NonNull
  public final TextView mySectionEmptyLbDesc;

  /**
   * A second description label with its own id, my_section_empty_lb_desc_2. bind requires it just
   * as strictly as the first.
   */
  @NonNull
  public final TextView mySectionEmptyLbDesc2;

  /**
   * Typed as ImageView, so the layout element with this id must be an ImageView or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView mySectionEmptyLbImage;

  @NonNull
  public final TextView mySectionEmptyLbTitle;

  /**
   * Same object as rootView and getRoot(); bind takes it from the root rather than by id.
   */
  @NonNull
  public final ConstraintLayout onboardingSearchEtContainer;

  /**
   * Private; only bind calls it, after checking every looked-up child for null.
   */
  private MySectionEventsEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button mySectionEmptyBtnConfig, @NonNull TextView mySectionEmptyLbDesc,
      @NonNull TextView mySectionEmptyLbDesc2, @NonNull ImageView mySectionEmptyLbImage,
      @NonNull TextView mySectionEmptyLbTitle,
      @NonNull ConstraintLayout onboardingSearchEtContainer) {
    this.rootView = rootView;
    this.mySectionEmptyBtnConfig = mySectionEmptyBtnConfig;
    this.mySectionEmptyLbDesc = mySectionEmptyLbDesc;
    this.mySectionEmptyLbDesc2 = mySectionEmptyLbDesc2;
    this.mySectionEmptyLbImage = mySectionEmptyLbImage;
    this.mySectionEmptyLbTitle = mySectionEmptyLbTitle;
    this.onboardingSearchEtContainer = onboardingSearchEtContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySectionEventsEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySectionEventsEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent to supplying LayoutParams only, so bind gets the layout root even
    // when the root is attached below.
    View root = inflater.inflate(R.layout.my_section_events_empty_view, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySectionEventsEmptyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Five lookups run in the order button, desc, desc_2, image, title. For example, with desc_2
    // absent, the first two succeed, id is left at desc_2's id, and the exception names that
    // resource.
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

      id = R.id.my_section_empty_lb_image;
      ImageView mySectionEmptyLbImage = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyLbImage == null) {
        break missingId;
      }

      id = R.id.my_section_empty_lb_title;
      TextView mySectionEmptyLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyLbTitle == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout onboardingSearchEtContainer = (ConstraintLayout) rootView;

      return new MySectionEventsEmptyViewBinding((ConstraintLayout) rootView,
          mySectionEmptyBtnConfig, mySectionEmptyLbDesc, mySectionEmptyLbDesc2, mySectionEmptyLbImage,
          mySectionEmptyLbTitle, onboardingSearchEtContainer);
    }
    // Turns the id from the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
