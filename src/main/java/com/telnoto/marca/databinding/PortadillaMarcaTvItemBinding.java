/*
 * Binds an item layout rooted in a LinearLayout. It exposes an image of the app's
 * PortadillaItemImageView type, a title TextView, a LollipopFixedWebView, an icon ImageView and a
 * FrameLayout container. Either inflate overload ends in bind, which checks the five children by
 * ID in that order. A missing one aborts with a NullPointerException naming it, so callers either
 * get every field filled or no binding.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.telnoto.marca.views.LollipopFixedWebView;
import com.telnoto.marca.views.PortadillaItemImageView;

public final class PortadillaMarcaTvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PortadillaItemImageView marcatvItemImagen;

  @NonNull
  public final TextView marcatvItemTitulo;

  /**
   * Typed as LollipopFixedWebView, and bind casts the found view to that class. The layout must
   * therefore declare that class or a subclass under this ID.
   */
  @NonNull
  public final LollipopFixedWebView mediaproWebview;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  private PortadillaMarcaTvItemBinding(@NonNull LinearLayout rootView,
      @NonNull PortadillaItemImageView marcatvItemImagen, @NonNull TextView marcatvItemTitulo,
      @NonNull LollipopFixedWebView mediaproWebview, @NonNull ImageView ueCmsListItemImageIcon,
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
  public static PortadillaMarcaTvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaMarcaTvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The explicit addView below does it once, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.portadilla_marca_tv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaMarcaTvItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.marcatv_item_imagen;
      PortadillaItemImageView marcatvItemImagen = (PortadillaItemImageView) rootView.findViewById(id);
      if (marcatvItemImagen == null) {
        break missingId;
      }

      id = R.id.marcatv_item_titulo;
      TextView marcatvItemTitulo = (TextView) rootView.findViewById(id);
      if (marcatvItemTitulo == null) {
        break missingId;
      }

      id = R.id.mediapro_webview;
      // The cast runs before the null check. A view of another class under this ID throws
      // ClassCastException, while a missing one gives null and breaks out of the block.
      LollipopFixedWebView mediaproWebview = (LollipopFixedWebView) rootView.findViewById(id);
      if (mediaproWebview == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image_icon;
      ImageView ueCmsListItemImageIcon = (ImageView) rootView.findViewById(id);
      if (ueCmsListItemImageIcon == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_imagen_container;
      FrameLayout ueCmsListItemImagenContainer = (FrameLayout) rootView.findViewById(id);
      if (ueCmsListItemImagenContainer == null) {
        break missingId;
      }

      return new PortadillaMarcaTvItemBinding((LinearLayout) rootView, marcatvItemImagen,
          marcatvItemTitulo, mediaproWebview, ueCmsListItemImageIcon, ueCmsListItemImagenContainer);
    }
    // id still holds the ID whose lookup failed. Its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
