/*
 * Wraps a view that is already inflated: bind stores it as given and looks up no children, and
 * getRoot returns that same view.
 */
package com.telnoto.marca.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included layout ue_cms_item_directo_detalle_error; the including bindings use only its root.
 */
public final class UeCmsItemDirectoDetalleErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The constructor is private, so instances come only from bind.
   */
  private UeCmsItemDirectoDetalleErrorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCmsItemDirectoDetalleErrorBinding bind(@NonNull View rootView) {
    return new UeCmsItemDirectoDetalleErrorBinding(rootView);
  }
}
