/*
 * Binds the action_bar_text_portadilla layout, exposing the header image, header text and back
 * button as final fields set once in the private constructor. Callers use inflate, which creates
 * the view tree and delegates to bind, or call bind on an existing root. bind throws for the first
 * required view it cannot find.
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

public final class ActionBarTextPortadillaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgHeader;

  @NonNull
  public final TextView textCabecera;

  @NonNull
  public final ImageView ueBackButton;

  private ActionBarTextPortadillaBinding(@NonNull RelativeLayout rootView,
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
  public static ActionBarTextPortadillaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarTextPortadillaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout root instead of parent, so
    // bind gets the right view.
    View root = inflater.inflate(R.layout.action_bar_text_portadilla, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarTextPortadillaBinding bind(@NonNull View rootView) {
    // id keeps the first required child view that could not be found
    int id;
    // Views are resolved in the order img_header, text_cabecera, ue_back_button; the first null
    // ends the block with id set to it.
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

      // The cast assumes a RelativeLayout root.
      return new ActionBarTextPortadillaBinding((RelativeLayout) rootView, imgHeader, textCabecera,
          ueBackButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException with the missing view's resource name appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
