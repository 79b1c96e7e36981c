/*
 * Binds the action_bar_text_portadilla_big layout: a header image, a header text and a back button
 * under a RelativeLayout root. inflate creates the tree and passes its root to bind. bind resolves
 * the three views in order and either returns the binding or throws, naming the first missing one.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActionBarTextPortadillaBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgHeader;

  @NonNull
  public final TextView textCabecera;

  @NonNull
  public final ImageView ueBackButton;

  private ActionBarTextPortadillaBigBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgHeader, @NonNull TextView textCabecera,
      @NonNull ImageView ueBackButton) {
    this.rootView = rootView;
    this.imgHeader = imgHeader;
    this.textCabecera = textCabecera;
    this.ueBackButton = ueBackButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarTextPortadillaBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the view has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarTextPortadillaBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root, not parent.
    View root = inflater.inflate(R.layout.action_bar_text_portadilla_big, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarTextPortadillaBigBinding bind(@NonNull View rootView) {
    // id keeps the first required child view that could not be found
    int id;
    // If img_header is missing, id stays img_header and the other two lookups are skipped.
    missingId: {
      id = R.id.img_header;
      ImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.text_cabecera;
      TextView textCabecera = ViewBindings.findChildViewById(rootView, id);
      if (textCabecera == null) {
        break missingId;
      }

      id = R.id.ue_back_button;
      ImageView ueBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ueBackButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActionBarTextPortadillaBigBinding((RelativeLayout) rootView, imgHeader,
          textCabecera, ueBackButton);
    }
    // Runs only via break, with id holding the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
