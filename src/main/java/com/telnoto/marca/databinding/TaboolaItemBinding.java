/*
 * Binds a layout whose only bound view is its LinearLayout root. inflate builds the tree and calls
 * bind. bind checks for null, casts the root and stores it both as the private root and as the
 * public container field, so the two are one object.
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

public final class TaboolaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout taboolaItemContainer;

  private TaboolaItemBinding(@NonNull LinearLayout rootView,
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
  public static TaboolaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaboolaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.taboola_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaboolaItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout or a subclass throws ClassCastException here.
    LinearLayout taboolaItemContainer = (LinearLayout) rootView;

    return new TaboolaItemBinding((LinearLayout) rootView, taboolaItemContainer);
  }
}
