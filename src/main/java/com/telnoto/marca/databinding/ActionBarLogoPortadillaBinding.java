/*
 * Binds the action_bar_logo_portadilla layout, exposing its logo image and back button. bind fails
 * fast with a NullPointerException naming the first absent view instead of returning a partial
 * binding.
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

public final class ActionBarLogoPortadillaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logoCabecera;

  @NonNull
  public final ImageView ueBackButton;

  private ActionBarLogoPortadillaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView logoCabecera, @NonNull ImageView ueBackButton) {
    this.rootView = rootView;
    this.logoCabecera = logoCabecera;
    this.ueBackButton = ueBackButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarLogoPortadillaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarLogoPortadillaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent; it is attached
    // only if asked.
    View root = inflater.inflate(R.layout.action_bar_logo_portadilla, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarLogoPortadillaBinding bind(@NonNull View rootView) {
    // id keeps the first required child view that could not be found
    int id;
    // Order matters for the message: logo_cabecera is checked before ue_back_button.
    missingId: {
      id = R.id.logo_cabecera;
      ImageView logoCabecera = ViewBindings.findChildViewById(rootView, id);
      if (logoCabecera == null) {
        break missingId;
      }

      id = R.id.ue_back_button;
      ImageView ueBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ueBackButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActionBarLogoPortadillaBinding((RelativeLayout) rootView, logoCabecera,
          ueBackButton);
    }
    // Reached only by a break, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
