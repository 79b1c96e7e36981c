/*
 * Binds the action_bar_text layout, giving typed access to an image view and a header text view
 * under a RelativeLayout root. Instances come only from inflate or bind, since the constructor is
 * private.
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

public final class ActionBarTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionbarRadioMarca;

  @NonNull
  public final TextView textCabecera;

  private ActionBarTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionbarRadioMarca, @NonNull TextView textCabecera) {
    this.rootView = rootView;
    this.actionbarRadioMarca = actionbarRadioMarca;
    this.textCabecera = textCabecera;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root comes back directly, so bind receives the layout's
    // own root view.
    View root = inflater.inflate(R.layout.action_bar_text, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null one makes addView throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarTextBinding bind(@NonNull View rootView) {
    // id keeps the first required child view that could not be found
    int id;
    // Lookups stop at the first null; for example, a missing text_cabecera leaves id set to it and
    // skips construction.
    missingId: {
      id = R.id.actionbar_radio_marca;
      ImageView actionbarRadioMarca = ViewBindings.findChildViewById(rootView, id);
      if (actionbarRadioMarca == null) {
        break missingId;
      }

      id = R.id.text_cabecera;
      TextView textCabecera = ViewBindings.findChildViewById(rootView, id);
      if (textCabecera == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a RelativeLayout.
      return new ActionBarTextBinding((RelativeLayout) rootView, actionbarRadioMarca, textCabecera);
    }
    // getResourceName converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
