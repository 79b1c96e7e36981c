package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;

/**
 * A view binding class for the layout file 'onboarding_search_item_section.xml'.
 *
 * This class implements the {@link ViewBinding} interface, which means it contains a reference to
 * the root Android View that it is associated with, and a reference to any Views that have an ID in
 * the corresponding layout file.
 */
public final class OnboardingSearchItemSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; the layout is a single TextView with no children.
   */
  @NonNull
  public final TextView searchItemLbSection;

  private OnboardingSearchItemSectionBinding(@NonNull TextView rootView,
      @NonNull TextView searchItemLbSection) {
    this.rootView = rootView;
    this.searchItemLbSection = searchItemLbSection;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    // Returns the same TextView as searchItemLbSection.
    return rootView;
  }

  @NonNull
  public static OnboardingSearchItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSearchItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_search_item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Has no child lookups, so it never reports a missing view ID; a wrong root type throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static OnboardingSearchItemSectionBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java; without this check a null root would give a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView searchItemLbSection = (TextView) rootView;

    return new OnboardingSearchItemSectionBinding((TextView) rootView, searchItemLbSection);
  }
}
