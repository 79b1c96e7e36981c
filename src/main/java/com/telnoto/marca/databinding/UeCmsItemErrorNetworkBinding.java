package com.telnoto.marca.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included layout ue_cms_item_error_network; the including bindings use only its root.
 */
public final class UeCmsItemErrorNetworkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private UeCmsItemErrorNetworkBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCmsItemErrorNetworkBinding bind(@NonNull View rootView) {
    return new UeCmsItemErrorNetworkBinding(rootView);
  }
}
