/*
 * Wraps the marcador_item_header_sticky layout, whose root is a FrameLayout, and exposes no child
 * views; inflate creates it and bind only checks and casts the root.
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

public final class MarcadorItemHeaderStickyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MarcadorItemHeaderStickyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarcadorItemHeaderStickyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarcadorItemHeaderStickyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below so that bind receives the inflated root, not the
    // parent.
    View root = inflater.inflate(R.layout.marcador_item_header_sticky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarcadorItemHeaderStickyBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only validation: a null root fails with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new MarcadorItemHeaderStickyBinding((FrameLayout) rootView);
  }
}
