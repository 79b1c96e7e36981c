/*
 * Binds the my_section_empty_view layout. inflate inflates it unattached, optionally adds it to
 * the parent, and passes the root to bind. bind looks up four required children by id in order,
 * throws naming the first absent one, and otherwise builds an instance whose fields are all
 * non-null.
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

public final class MySectionEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button mySectionEmptyBtnConfig;

  @NonNull
  public final ImageView mySectionEmptyImg;

  @NonNull
  public final TextView mySectionEmptyLbDesc;

  @NonNull
  public final TextView mySectionEmptyLbTitle;

  /**
   * Refers to the same object as rootView, because bind fills it with the root cast to
   * ConstraintLayout instead of looking it up among the children.
   */
  @NonNull
  public final ConstraintLayout onboardingSearchEtContainer;

  /**
   * Private, so only bind can call it, and only after each looked-up child has passed its null
   * check.
   */
  private MySectionEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button mySectionEmptyBtnConfig, @NonNull ImageView mySectionEmptyImg,
      @NonNull TextView mySectionEmptyLbDesc, @NonNull TextView mySectionEmptyLbTitle,
      @NonNull ConstraintLayout onboardingSearchEtContainer) {
    this.rootView = rootView;
    this.mySectionEmptyBtnConfig = mySectionEmptyBtnConfig;
    this.mySectionEmptyImg = mySectionEmptyImg;
    this.mySectionEmptyLbDesc = mySectionEmptyLbDesc;
    this.mySectionEmptyLbTitle = mySectionEmptyLbTitle;
    this.onboardingSearchEtContainer = onboardingSearchEtContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySectionEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySectionEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false limits the parent to supplying LayoutParams. Attaching happens below, so bind receives
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.my_section_empty_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySectionEmptyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is button, image, description, title. The first one missing leaves its id
    // in id and breaks out to the error below.
    missingId: {
      id = R.id.my_section_empty_btn_config;
      Button mySectionEmptyBtnConfig = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyBtnConfig == null) {
        break missingId;
      }

      id = R.id.my_section_empty_img;
      ImageView mySectionEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyImg == null) {
        break missingId;
      }

      id = R.id.my_section_empty_lb_desc;
      TextView mySectionEmptyLbDesc = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyLbDesc == null) {
        break missingId;
      }

      id = R.id.my_section_empty_lb_title;
      TextView mySectionEmptyLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmptyLbTitle == null) {
        break missingId;
      }

      // No lookup and no null check, since this is the root itself. A root of another type fails
      // this cast with ClassCastException before the constructor runs.
      ConstraintLayout onboardingSearchEtContainer = (ConstraintLayout) rootView;

      return new MySectionEmptyViewBinding((ConstraintLayout) rootView, mySectionEmptyBtnConfig,
          mySectionEmptyImg, mySectionEmptyLbDesc, mySectionEmptyLbTitle,
          onboardingSearchEtContainer);
    }
    // Converts the id left by the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
