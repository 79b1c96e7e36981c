/*
 * Wraps the match_day_header_section_not_visible layout, a LinearLayout root with no bound
 * children; bind only rejects a null root and casts it.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;

public final class MatchDayHeaderSectionNotVisibleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MatchDayHeaderSectionNotVisibleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchDayHeaderSectionNotVisibleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchDayHeaderSectionNotVisibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.match_day_header_section_not_visible, parent, false);
    // addView is called only when asked, and in that case the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchDayHeaderSectionNotVisibleBinding bind(@NonNull View rootView) {
    // This is the only validation here; a null root throws NullPointerException with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting throws ClassCastException when the root is not a LinearLayout.
    return new MatchDayHeaderSectionNotVisibleBinding((LinearLayout) rootView);
  }
}
