/*
 * Binds marca_tv_header_item, a LinearLayout holding an image, a title in the library's
 * TextViewCustomFont, a WebView, a top line, an icon and an image container. inflate creates the
 * tree and passes the root to bind. bind resolves the six children by id in a fixed order and
 * builds the binding only when every one is found; the first absent id is reported through a
 * NullPointerException.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class MarcaTvHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView marcatvItemImagen;

  @NonNull
  public final TextViewCustomFont marcatvItemTitulo;

  /**
   * Each binding built from a fresh inflate gets its own WebView from the layout.
   */
  @NonNull
  public final WebView mediaproWebview;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View portadillaItemTopLine;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  /**
   * All six children and the root come from bind, already checked for null.
   */
  private MarcaTvHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView marcatvItemImagen, @NonNull TextViewCustomFont marcatvItemTitulo,
      @NonNull WebView mediaproWebview, @NonNull View portadillaItemTopLine,
      @NonNull ImageView ueCmsListItemImageIcon,
      @NonNull FrameLayout ueCmsListItemImagenContainer) {
    this.rootView = rootView;
    this.marcatvItemImagen = marcatvItemImagen;
    this.marcatvItemTitulo = marcatvItemTitulo;
    this.mediaproWebview = mediaproWebview;
    this.portadillaItemTopLine = portadillaItemTopLine;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarcaTvHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params built for a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarcaTvHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout's root as the returned view, which bind needs.
    View root = inflater.inflate(R.layout.marca_tv_header_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarcaTvHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Checks run in field order; if mediapro_webview and ue_cms_list_item_image_icon are both
      // absent, the error names mediapro_webview, because the block is left at the first null.
      id = R.id.marcatv_item_imagen;
      ImageView marcatvItemImagen = ViewBindings.findChildViewById(rootView, id);
      if (marcatvItemImagen == null) {
        break missingId;
      }

      id = R.id.marcatv_item_titulo;
      // The found view is cast to TextViewCustomFont on assignment, so a plain TextView under this
      // id throws ClassCastException instead of the missing-id error.
      TextViewCustomFont marcatvItemTitulo = ViewBindings.findChildViewById(rootView, id);
      if (marcatvItemTitulo == null) {
        break missingId;
      }

      id = R.id.mediapro_webview;
      WebView mediaproWebview = ViewBindings.findChildViewById(rootView, id);
      if (mediaproWebview == null) {
        break missingId;
      }

      id = R.id.portadilla_item_top_line;
      View portadillaItemTopLine = ViewBindings.findChildViewById(rootView, id);
      if (portadillaItemTopLine == null) {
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

      // The (LinearLayout) cast runs only after all six lookups succeed; a root of another type
      // throws ClassCastException here.
      return new MarcaTvHeaderItemBinding((LinearLayout) rootView, marcatvItemImagen,
          marcatvItemTitulo, mediaproWebview, portadillaItemTopLine, ueCmsListItemImageIcon,
          ueCmsListItemImagenContainer);
    }
    // Turns the id saved before the failed lookup into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
