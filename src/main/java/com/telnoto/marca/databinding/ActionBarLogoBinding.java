/*
 * Binds the action_bar_logo layout. inflate builds it under an optional parent, and bind finds its
 * two required image views by id, wrapping them with the RelativeLayout root or throwing when
 * either is missing.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActionBarLogoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionbarRadioMarca;

  @NonNull
  public final ImageView logoCabecera;

  private ActionBarLogoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionbarRadioMarca, @NonNull ImageView logoCabecera) {
    this.rootView = rootView;
    this.actionbarRadioMarca = actionbarRadioMarca;
    this.logoCabecera = logoCabecera;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root, not parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.action_bar_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarLogoBinding bind(@NonNull View rootView) {
    // id keeps the first required child view that could not be found
    int id;
    // Lookups run in field order; if both views are missing, only actionbar_radio_marca is
    // reported.
    missingId: {
      id = R.id.actionbar_radio_marca;
      ImageView actionbarRadioMarca = ViewBindings.findChildViewById(rootView, id);
      if (actionbarRadioMarca == null) {
        break missingId;
      }

      id = R.id.logo_cabecera;
      ImageView logoCabecera = ViewBindings.findChildViewById(rootView, id);
      if (logoCabecera == null) {
        break missingId;
      }

      return new ActionBarLogoBinding((RelativeLayout) rootView, actionbarRadioMarca, logoCabecera);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so callers are not forced to
    // catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
