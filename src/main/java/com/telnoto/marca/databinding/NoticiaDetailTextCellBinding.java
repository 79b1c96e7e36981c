/*
 * Binds the article text cell layout, a LinearLayout root holding a gradient view, a FrameLayout
 * and the custom-font body text view. The inflate overloads inflate the layout and pass the root
 * to bind. bind resolves the three children in a fixed order and builds the binding only if each
 * is found. Otherwise it throws, naming the first missing child.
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
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class NoticiaDetailTextCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gradientSignwall;

  @NonNull
  public final FrameLayout textCellSignwallContainer;

  @NonNull
  public final TextViewCustomFont ueNoticiaTextItem;

  private NoticiaDetailTextCellBinding(@NonNull LinearLayout rootView,
      @NonNull View gradientSignwall, @NonNull FrameLayout textCellSignwallContainer,
      @NonNull TextViewCustomFont ueNoticiaTextItem) {
    this.rootView = rootView;
    this.gradientSignwall = gradientSignwall;
    this.textCellSignwallContainer = textCellSignwallContainer;
    this.ueNoticiaTextItem = ueNoticiaTextItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, because attaching is done separately below. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.noticia_detail_text_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailTextCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup and left as it is by the break. For example, with the
      // gradient and frame present but the text view absent, the message names the text view's id.
      // If several are missing, only the first in this order is reported.
      id = R.id.gradient_signwall;
      View gradientSignwall = ViewBindings.findChildViewById(rootView, id);
      if (gradientSignwall == null) {
        break missingId;
      }

      id = R.id.text_cell_signwall_container;
      FrameLayout textCellSignwallContainer = ViewBindings.findChildViewById(rootView, id);
      if (textCellSignwallContainer == null) {
        break missingId;
      }

      id = R.id.ue_noticia_text_item;
      TextViewCustomFont ueNoticiaTextItem = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiaTextItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new NoticiaDetailTextCellBinding((LinearLayout) rootView, gradientSignwall,
          textCellSignwallContainer, ueNoticiaTextItem);
    }
    // Reached only through a break. getResourceName turns the failed numeric id into its name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
