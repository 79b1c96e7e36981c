/*
 * Binds the embedded-video cell: a RelativeLayout root with one required FrameLayout child.
 * inflate builds the tree and calls bind, which casts the root, then looks up the child and throws
 * naming its id if it is absent. The root is exposed both through getRoot and as the public
 * container field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class UeCellEmbeddedVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ueVideoEmbeddedContainer;

  @NonNull
  public final FrameLayout videoFragment;

  private UeCellEmbeddedVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ueVideoEmbeddedContainer, @NonNull FrameLayout videoFragment) {
    this.rootView = rootView;
    this.ueVideoEmbeddedContainer = ueVideoEmbeddedContainer;
    this.videoFragment = videoFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCellEmbeddedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeCellEmbeddedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ue_cell_embedded_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeCellEmbeddedVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Unlike the other multi-view bindings here, the root is cast before any lookup. A wrong
      // root type therefore throws ClassCastException even when the child is also missing.
      RelativeLayout ueVideoEmbeddedContainer = (RelativeLayout) rootView;

      id = R.id.video_fragment;
      FrameLayout videoFragment = ViewBindings.findChildViewById(rootView, id);
      if (videoFragment == null) {
        break missingId;
      }

      return new UeCellEmbeddedVideoBinding((RelativeLayout) rootView, ueVideoEmbeddedContainer,
          videoFragment);
    }
    // A missing video_fragment is the only way to reach this line, so the message always ends in
    // :id/video_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
