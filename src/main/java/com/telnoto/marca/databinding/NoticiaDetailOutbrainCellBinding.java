/*
 * Binds a cell layout rooted in a LinearLayout that holds a container LinearLayout and a logo
 * ImageView. The inflate overloads create the view tree and pass its root to bind. bind resolves
 * both children by ID in a fixed order and builds the binding only when both exist.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;

public final class NoticiaDetailOutbrainCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout noticiaDetailOutbrainCellContainer;

  @NonNull
  public final ImageView noticiaDetailOutbrainCellLogo;

  private NoticiaDetailOutbrainCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout noticiaDetailOutbrainCellContainer,
      @NonNull ImageView noticiaDetailOutbrainCellLogo) {
    this.rootView = rootView;
    this.noticiaDetailOutbrainCellContainer = noticiaDetailOutbrainCellContainer;
    this.noticiaDetailOutbrainCellLogo = noticiaDetailOutbrainCellLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailOutbrainCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add the returned root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailOutbrainCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.noticia_detail_outbrain_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailOutbrainCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noticia_detail_outbrain_cell_container;
      // The cast assumes the view under this ID is a LinearLayout. A different widget type there
      // throws ClassCastException here, not the NullPointerException below.
      LinearLayout noticiaDetailOutbrainCellContainer = (LinearLayout) rootView.findViewById(id);
      if (noticiaDetailOutbrainCellContainer == null) {
        break missingId;
      }

      id = R.id.noticia_detail_outbrain_cell_logo;
      ImageView noticiaDetailOutbrainCellLogo = (ImageView) rootView.findViewById(id);
      if (noticiaDetailOutbrainCellLogo == null) {
        break missingId;
      }

      return new NoticiaDetailOutbrainCellBinding((LinearLayout) rootView,
          noticiaDetailOutbrainCellContainer, noticiaDetailOutbrainCellLogo);
    }
    // Reached only through a break, with id holding the first ID found missing. It is turned into
    // its resource name so the message shows that name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
