/*
 * Wraps the ue_submenu_header_text_cell layout, whose root is a FrameLayout, and exposes the
 * single TextView it must contain. Inflating a new view and wrapping an existing one both end in
 * bind, so the same lookup rule applies however the holder is made.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class UeSubmenuHeaderTextCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView submenuHeaderItemBody;

  private UeSubmenuHeaderTextCellBinding(@NonNull FrameLayout rootView,
      @NonNull TextView submenuHeaderItemBody) {
    this.rootView = rootView;
    this.submenuHeaderItemBody = submenuHeaderItemBody;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UeSubmenuHeaderTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeSubmenuHeaderTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater. That way the inflater
    // returns the layout root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.ue_submenu_header_text_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeSubmenuHeaderTextCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so a failure here always reports submenu_header_item_body. A
      // root that is not a FrameLayout fails instead with a ClassCastException at the cast below.
      id = R.id.submenu_header_item_body;
      TextView submenuHeaderItemBody = ViewBindings.findChildViewById(rootView, id);
      if (submenuHeaderItemBody == null) {
        break missingId;
      }

      return new UeSubmenuHeaderTextCellBinding((FrameLayout) rootView, submenuHeaderItemBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
