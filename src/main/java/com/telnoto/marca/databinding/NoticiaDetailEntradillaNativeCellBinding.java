/*
 * Holds typed references into the inflated entradilla cell layout: its root RelativeLayout and one
 * custom-font text view inside it. Both inflate overloads end in bind. A caller that already has
 * the view can call bind directly. bind looks the text view up under the root and throws as soon
 * as it is absent.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class NoticiaDetailEntradillaNativeCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextViewCustomFont ueCmsItemDetailEntradilla;

  private NoticiaDetailEntradillaNativeCellBinding(@NonNull RelativeLayout rootView,
      @NonNull TextViewCustomFont ueCmsItemDetailEntradilla) {
    this.rootView = rootView;
    this.ueCmsItemDetailEntradilla = ueCmsItemDetailEntradilla;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailEntradillaNativeCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailEntradillaNativeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params are built for it. Attaching is done by hand below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.noticia_detail_entradilla_native_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailEntradillaNativeCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ue_cms_item_detail_entradilla;
      // A null result means this layout has no descendant with this id.
      TextViewCustomFont ueCmsItemDetailEntradilla = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailEntradilla == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new NoticiaDetailEntradillaNativeCellBinding((RelativeLayout) rootView,
          ueCmsItemDetailEntradilla);
    }
    // id still holds the id whose lookup failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
