/*
 * Binds the apariencia_item layout: a LinearLayout root holding two TextViews, an
 * AppCompatImageView, a separator View and a text container. The inflate overloads funnel into
 * bind, which resolves the five children in order and throws as soon as one is missing.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class AparienciaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aparienciaDescripcion;

  @NonNull
  public final TextView aparienciaNombre;

  @NonNull
  public final AppCompatImageView aparienciaSwitch;

  /**
   * Typed only as View, so any view class carrying the separador id in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final View separador;

  @NonNull
  public final LinearLayout textContainer;

  private AparienciaItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aparienciaDescripcion, @NonNull TextView aparienciaNombre,
      @NonNull AppCompatImageView aparienciaSwitch, @NonNull View separador,
      @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.aparienciaDescripcion = aparienciaDescripcion;
    this.aparienciaNombre = aparienciaNombre;
    this.aparienciaSwitch = aparienciaSwitch;
    this.separador = separador;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AparienciaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AparienciaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the root, not the parent, comes back from the inflater. Adding
    // the root to the parent happens only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.apariencia_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AparienciaItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor call, with id left on the first absent view.
    missingId: {
      id = R.id.apariencia_descripcion;
      TextView aparienciaDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaDescripcion == null) {
        break missingId;
      }

      id = R.id.apariencia_nombre;
      TextView aparienciaNombre = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaNombre == null) {
        break missingId;
      }

      id = R.id.apariencia_switch;
      // The lookup is generic, so the result is cast to whatever type the variable declares. A
      // view with this id that is not an AppCompatImageView raises a ClassCastException rather
      // than returning null.
      AppCompatImageView aparienciaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaSwitch == null) {
        break missingId;
      }

      id = R.id.separador;
      View separador = ViewBindings.findChildViewById(rootView, id);
      if (separador == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null. The root cast fails if the layout's
      // top view is not a LinearLayout.
      return new AparienciaItemBinding((LinearLayout) rootView, aparienciaDescripcion,
          aparienciaNombre, aparienciaSwitch, separador, textContainer);
    }
    // Lookups run in declaration order, so with both apariencia_nombre and text_container missing,
    // only apariencia_nombre appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
