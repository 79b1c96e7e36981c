/*
 * Binds a layout whose root is a single material Chip used as one tag item. The binding exposes no
 * fields beyond the root, and bind only casts the given view. Inflating goes through the same
 * bind.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.telnoto.marca.R;

public final class NoticiaDetailTagsCellItemChipBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private NoticiaDetailTagsCellItemChipBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailTagsCellItemChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailTagsCellItemChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.noticia_detail_tags_cell_item_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailTagsCellItemChipBinding bind(@NonNull View rootView) {
    // A null root throws with the message "rootView" before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a Chip.
    Chip view = (Chip) rootView;
    return new NoticiaDetailTagsCellItemChipBinding(view);
  }
}
