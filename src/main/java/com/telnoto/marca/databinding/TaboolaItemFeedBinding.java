/*
 * Holds the inflated feed-item layout, a single LinearLayout root with no child views bound. Both
 * inflate overloads reach bind, which null-checks and casts the root. That one view is then
 * exposed through getRoot and the public container field alike.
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

public final class TaboolaItemFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout taboolaItemContainer;

  private TaboolaItemFeedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout taboolaItemContainer) {
    this.rootView = rootView;
    this.taboolaItemContainer = taboolaItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaboolaItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaboolaItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout parameters
    // while attaching only on request.
    View root = inflater.inflate(R.layout.taboola_item_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaboolaItemFeedBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    LinearLayout taboolaItemContainer = (LinearLayout) rootView;

    return new TaboolaItemFeedBinding((LinearLayout) rootView, taboolaItemContainer);
  }
}
