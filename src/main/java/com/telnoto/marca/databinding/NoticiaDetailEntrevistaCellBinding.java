/*
 * Binds the interview cell layout, a LinearLayout root holding a gradient view, an inner
 * LinearLayout container and a FrameLayout. The inflate overloads inflate the layout and then call
 * bind. bind resolves the three children in a fixed order and returns a binding only if all three
 * are found. Otherwise it throws, naming the first child that was missing.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class NoticiaDetailEntrevistaCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gradientSignwall;

  @NonNull
  public final LinearLayout noticiaDetailEntrevistaCellContainer;

  @NonNull
  public final FrameLayout textCellSignwallContainer;

  private NoticiaDetailEntrevistaCellBinding(@NonNull LinearLayout rootView,
      @NonNull View gradientSignwall, @NonNull LinearLayout noticiaDetailEntrevistaCellContainer,
      @NonNull FrameLayout textCellSignwallContainer) {
    this.rootView = rootView;
    this.gradientSignwall = gradientSignwall;
    this.noticiaDetailEntrevistaCellContainer = noticiaDetailEntrevistaCellContainer;
    this.textCellSignwallContainer = textCellSignwallContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailEntrevistaCellBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root is built without parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailEntrevistaCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because attaching happens separately below. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.noticia_detail_entrevista_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailEntrevistaCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is reassigned before each lookup and the break leaves it as it is. If the gradient view
      // is present but the container is not, the message names the container. If several views are
      // missing, only the first in this order is reported.
      id = R.id.gradient_signwall;
      View gradientSignwall = ViewBindings.findChildViewById(rootView, id);
      if (gradientSignwall == null) {
        break missingId;
      }

      id = R.id.noticia_detail_entrevista_cell_container;
      LinearLayout noticiaDetailEntrevistaCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticiaDetailEntrevistaCellContainer == null) {
        break missingId;
      }

      id = R.id.text_cell_signwall_container;
      FrameLayout textCellSignwallContainer = ViewBindings.findChildViewById(rootView, id);
      if (textCellSignwallContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new NoticiaDetailEntrevistaCellBinding((LinearLayout) rootView, gradientSignwall,
          noticiaDetailEntrevistaCellContainer, textCellSignwallContainer);
    }
    // getResourceName turns the numeric id that failed into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
