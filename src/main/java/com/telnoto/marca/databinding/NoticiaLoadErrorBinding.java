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

/**
 * A view binding class for the layout file 'noticia_load_error.xml'.
 *
 * This class implements the {@link ViewBinding} interface, which means it contains a reference to
 * the root Android View that it is associated with, and a reference to any Views that have an ID in
 * the corresponding layout file.
 */
public final class NoticiaLoadErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView marcaErrorIcon;

  @NonNull
  public final TextView noticiaLoadingErrorMsg;

  @NonNull
  public final TextView noticiaLoadingErrorSorry;

  /**
   * Same object as rootView: bind casts the root for this field instead of looking it up among the
   * children.
   */
  @NonNull
  public final RelativeLayout ueCmsItemErrorView;

  /**
   * Private, so instances come only from bind, after all three child views have been found.
   */
  private NoticiaLoadErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView marcaErrorIcon, @NonNull TextView noticiaLoadingErrorMsg,
      @NonNull TextView noticiaLoadingErrorSorry,
      @NonNull RelativeLayout ueCmsItemErrorView) {
    this.rootView = rootView;
    this.marcaErrorIcon = marcaErrorIcon;
    this.noticiaLoadingErrorMsg = noticiaLoadingErrorMsg;
    this.noticiaLoadingErrorSorry = noticiaLoadingErrorSorry;
    this.ueCmsItemErrorView = ueCmsItemErrorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaLoadErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaLoadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, so the layout's own
    // root is returned.
    View root = inflater.inflate(R.layout.noticia_load_error, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaLoadErrorBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported by its ID.
    int id;
    // id always holds the last ID tried, so the first missing view in this order is the one
    // reported.
    missingId: {
      id = R.id.marca_error_icon;
      ImageView marcaErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (marcaErrorIcon == null) {
        break missingId;
      }

      id = R.id.noticia_loading_error_msg;
      TextView noticiaLoadingErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (noticiaLoadingErrorMsg == null) {
        break missingId;
      }

      id = R.id.noticia_loading_error_sorry;
      TextView noticiaLoadingErrorSorry = ViewBindings.findChildViewById(rootView, id);
      if (noticiaLoadingErrorSorry == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type throws ClassCastException.
      RelativeLayout ueCmsItemErrorView = (RelativeLayout) rootView;

      return new NoticiaLoadErrorBinding((RelativeLayout) rootView, marcaErrorIcon,
          noticiaLoadingErrorMsg, noticiaLoadingErrorSorry, ueCmsItemErrorView);
    }
    // For example, "com.telnoto.marca:id/marca_error_icon" when the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
