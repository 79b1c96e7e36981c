/*
 * Wraps the native_content_container_dinamic layout in a binding that holds only its FrameLayout
 * root; it matches NativeContentContainerBinding except for the layout resource it inflates.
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

public final class NativeContentContainerDinamicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NativeContentContainerDinamicBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeContentContainerDinamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeContentContainerDinamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, to get parent-derived layout params and the
    // layout root; true needs a non-null parent.
    View root = inflater.inflate(R.layout.native_content_container_dinamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeContentContainerDinamicBinding bind(@NonNull View rootView) {
    // Needed since casting null succeeds, and the binding would otherwise hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new NativeContentContainerDinamicBinding((FrameLayout) rootView);
  }
}
