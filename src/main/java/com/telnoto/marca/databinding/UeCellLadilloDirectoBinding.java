/*
 * Binds a layout whose root is itself a TextView and that has no other bound views. inflate builds
 * it and calls bind. bind rejects null, casts the root and stores it both as the private root
 * returned by getRoot and as the public text-item field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;

public final class UeCellLadilloDirectoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ueNoticiaLadilloTextItem;

  private UeCellLadilloDirectoBinding(@NonNull TextView rootView,
      @NonNull TextView ueNoticiaLadilloTextItem) {
    this.rootView = rootView;
    this.ueNoticiaLadilloTextItem = ueNoticiaLadilloTextItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCellLadilloDirectoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeCellLadilloDirectoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the parent's layout parameters and
    // attaches only when asked.
    View root = inflater.inflate(R.layout.ue_cell_ladillo_directo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeCellLadilloDirectoBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView or a subclass of it throws ClassCastException.
    TextView ueNoticiaLadilloTextItem = (TextView) rootView;

    return new UeCellLadilloDirectoBinding((TextView) rootView, ueNoticiaLadilloTextItem);
  }
}
