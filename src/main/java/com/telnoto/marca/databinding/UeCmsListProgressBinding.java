package com.telnoto.marca.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included layout ue_cms_list_progress; the including bindings use only its root.
 */
public final class UeCmsListProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private UeCmsListProgressBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCmsListProgressBinding bind(@NonNull View rootView) {
    return new UeCmsListProgressBinding(rootView);
  }
}
