/*
 * Wraps the inflated list-item layout, whose root is a FrameLayout, in a typed holder. Both
 * inflate overloads end in bind. bind casts the root and stores it twice, as the private root
 * returned by getRoot and as the public container field, so both refer to one object.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;

/**
 * Binding for melsadex_layout_list_item. Its FrameLayout root is the only view it exposes.
 */
public final class MelsadexLayoutListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same instance as rootView; bind does no child lookup to fill it.
   */
  @NonNull
  public final FrameLayout ueMelsadexContainer;

  private MelsadexLayoutListItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout ueMelsadexContainer) {
    this.rootView = rootView;
    this.ueMelsadexContainer = ueMelsadexContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelsadexLayoutListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelsadexLayoutListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it only supplies layout parameters, and addView
    // then attaches on request; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.melsadex_layout_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelsadexLayoutListItemBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView, before the cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ueMelsadexContainer is the root itself, and a root that is not a FrameLayout throws
    // ClassCastException.
    FrameLayout ueMelsadexContainer = (FrameLayout) rootView;

    return new MelsadexLayoutListItemBinding((FrameLayout) rootView, ueMelsadexContainer);
  }
}
