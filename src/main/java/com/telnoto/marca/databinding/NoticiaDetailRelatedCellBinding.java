/*
 * Binds the related-items cell layout. Its root LinearLayout is also exposed as the subtitle
 * container field, so bind performs no child lookup. Both inflate overloads route through bind.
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

public final class NoticiaDetailRelatedCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ueCmsItemDetailSubtitleContainer;

  private NoticiaDetailRelatedCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ueCmsItemDetailSubtitleContainer) {
    this.rootView = rootView;
    this.ueCmsItemDetailSubtitleContainer = ueCmsItemDetailSubtitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailRelatedCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailRelatedCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.noticia_detail_related_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailRelatedCellBinding bind(@NonNull View rootView) {
    // The explicit null check reports a null root with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout view = (LinearLayout) rootView;
    // The container field and getRoot() return the same LinearLayout.
    return new NoticiaDetailRelatedCellBinding(view, view);
  }
}
