/*
 * Binds the image cell layout, a RelativeLayout root holding a single ImageView. Both inflate
 * overloads inflate the layout and then call bind. bind finds the image view under the root and
 * returns the binding, or throws a NullPointerException naming the missing id.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class NoticiaDetailImagenCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ueNoticiaDetailImage;

  private NoticiaDetailImagenCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ueNoticiaDetailImage) {
    this.rootView = rootView;
    this.ueNoticiaDetailImage = ueNoticiaDetailImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailImagenCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailImagenCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here. A null parent combined with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.noticia_detail_imagen_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailImagenCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ue_noticia_detail_image;
      // A null result means no descendant of the root carries this id.
      ImageView ueNoticiaDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiaDetailImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new NoticiaDetailImagenCellBinding((RelativeLayout) rootView, ueNoticiaDetailImage);
    }
    // id still holds the image id, the only lookup that can fail here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
