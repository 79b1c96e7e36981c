/*
 * Binds the marca_tv_item layout to typed final fields: a LinearLayout root plus five children,
 * namely a PortadillaItemImageView, a TextView, a WebView, an ImageView and a FrameLayout. Either
 * inflate overload inflates that layout and passes the root to bind, and bind can also be called
 * on a view that already holds it. bind finds the five children in a fixed order and builds the
 * object only when all are present. Otherwise it throws, naming the first absent id.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.views.PortadillaItemImageView;

public final class MarcaTvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PortadillaItemImageView marcatvItemImagen;

  @NonNull
  public final TextView marcatvItemTitulo;

  @NonNull
  public final WebView mediaproWebview;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  private MarcaTvItemBinding(@NonNull LinearLayout rootView,
      @NonNull PortadillaItemImageView marcatvItemImagen, @NonNull TextView marcatvItemTitulo,
      @NonNull WebView mediaproWebview, @NonNull ImageView ueCmsListItemImageIcon,
      @NonNull FrameLayout ueCmsListItemImagenContainer) {
    this.rootView = rootView;
    this.marcatvItemImagen = marcatvItemImagen;
    this.marcatvItemTitulo = marcatvItemTitulo;
    this.mediaproWebview = mediaproWebview;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarcaTvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarcaTvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, while
    // the parent still supplies LayoutParams; attaching is done below.
    View root = inflater.inflate(R.layout.marca_tv_item, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarcaTvItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    // Each break leaves this block with id still set to the failed lookup, skipping the return.
    missingId: {
      id = R.id.marcatv_item_imagen;
      PortadillaItemImageView marcatvItemImagen = ViewBindings.findChildViewById(rootView, id);
      if (marcatvItemImagen == null) {
        break missingId;
      }

      id = R.id.marcatv_item_titulo;
      TextView marcatvItemTitulo = ViewBindings.findChildViewById(rootView, id);
      if (marcatvItemTitulo == null) {
        break missingId;
      }

      id = R.id.mediapro_webview;
      WebView mediaproWebview = ViewBindings.findChildViewById(rootView, id);
      if (mediaproWebview == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image_icon;
      ImageView ueCmsListItemImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImageIcon == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_imagen_container;
      FrameLayout ueCmsListItemImagenContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImagenContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new MarcaTvItemBinding((LinearLayout) rootView, marcatvItemImagen, marcatvItemTitulo,
          mediaproWebview, ueCmsListItemImageIcon, ueCmsListItemImagenContainer);
    }
    // getResourceName gives the package:id/entry form, so a missing title reads "Missing required
    // view with ID: <package>:id/marcatv_item_titulo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
