/*
 * Wraps the video_mediapro_cell layout. Its RelativeLayout root has no child views to look up, so
 * the holder only exposes that root through getRoot.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;

public final class VideoMediaproCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private VideoMediaproCellBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMediaproCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMediaproCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the cell root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.video_mediapro_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMediaproCellBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only place a null root is rejected.
    // The cast below throws a ClassCastException if the root is another type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VideoMediaproCellBinding((RelativeLayout) rootView);
  }
}
