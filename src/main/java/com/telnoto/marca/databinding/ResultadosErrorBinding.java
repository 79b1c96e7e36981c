/*
 * Binds an error view layout made of an icon and two text labels inside a RelativeLayout root.
 * bind finds the three children by ID in order and throws a NullPointerException naming the first
 * one missing; otherwise every field is set.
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

public final class ResultadosErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView marcaErrorIcon;

  @NonNull
  public final TextView marcaErrorText;

  @NonNull
  public final TextView ueCmsItemErrorText;

  /**
   * Holds the root itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout ueCmsItemErrorView;

  private ResultadosErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView marcaErrorIcon, @NonNull TextView marcaErrorText,
      @NonNull TextView ueCmsItemErrorText, @NonNull RelativeLayout ueCmsItemErrorView) {
    this.rootView = rootView;
    this.marcaErrorIcon = marcaErrorIcon;
    this.marcaErrorText = marcaErrorText;
    this.ueCmsItemErrorText = ueCmsItemErrorText;
    this.ueCmsItemErrorView = ueCmsItemErrorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultadosErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultadosErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. Attaching happens through addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.resultados_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultadosErrorBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it identifies the child that was not
      // found.
      id = R.id.marca_error_icon;
      ImageView marcaErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (marcaErrorIcon == null) {
        break missingId;
      }

      id = R.id.marca_error_text;
      TextView marcaErrorText = ViewBindings.findChildViewById(rootView, id);
      if (marcaErrorText == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_error_text;
      TextView ueCmsItemErrorText = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemErrorText == null) {
        break missingId;
      }

      // This field's view is the root, so it is taken by a cast rather than searched for. A root
      // that is not a RelativeLayout throws ClassCastException, and this happens only after all
      // three children were found.
      RelativeLayout ueCmsItemErrorView = (RelativeLayout) rootView;

      return new ResultadosErrorBinding((RelativeLayout) rootView, marcaErrorIcon, marcaErrorText,
          ueCmsItemErrorText, ueCmsItemErrorView);
    }
    // Turns the numeric ID into its resource name for the exception message, such as one ending in
    // id/marca_error_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
