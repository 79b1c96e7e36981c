/*
 * Binds the connectivity_off_info layout, whose whole content is a single TextView root. There are
 * no child views to look up, so bind only casts the root.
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

public final class ConnectivityOffInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ConnectivityOffInfoBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectivityOffInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root's layout_ attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectivityOffInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connectivity_off_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectivityOffInfoBinding bind(@NonNull View rootView) {
    // No child lookup runs, so this check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a TextView. Any other root type throws a ClassCastException here.
    return new ConnectivityOffInfoBinding((TextView) rootView);
  }
}
