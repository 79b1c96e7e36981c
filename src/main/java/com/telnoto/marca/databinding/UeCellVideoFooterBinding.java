package com.telnoto.marca.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included layout ue_cell_video_footer; the including bindings use only its root.
 */
public final class UeCellVideoFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private UeCellVideoFooterBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCellVideoFooterBinding bind(@NonNull View rootView) {
    return new UeCellVideoFooterBinding(rootView);
  }
}
