package com.telnoto.marca.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included layout ue_cms_item_error; the including bindings use only its root.
 */
public final class UeCmsItemErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private UeCmsItemErrorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCmsItemErrorBinding bind(@NonNull View rootView) {
    return new UeCmsItemErrorBinding(rootView);
  }
}
