/*
 * Binds an album item layout rooted in a RelativeLayout. It exposes a section text, an image of
 * the app's PortadillaItemImageView type, an image container FrameLayout and a title. Either
 * inflate overload passes the root to bind, which looks up the four children in a fixed order.
 * bind either returns a complete binding or throws, naming the first ID not found.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.telnoto.marca.views.PortadillaItemImageView;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class PortadillaAlbumItemBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot hands callers the concrete layout class without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextViewCustomFont portadillaItemSectionText;

  @NonNull
  public final PortadillaItemImageView ueCmsListItemImage;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextViewCustomFont ueCmsListItemTitle;

  private PortadillaAlbumItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextViewCustomFont portadillaItemSectionText,
      @NonNull PortadillaItemImageView ueCmsListItemImage,
      @NonNull FrameLayout ueCmsListItemImagenContainer,
      @NonNull TextViewCustomFont ueCmsListItemTitle) {
    this.rootView = rootView;
    this.portadillaItemSectionText = portadillaItemSectionText;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortadillaAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout params only. Attachment is left to addView, so it happens once
    // and only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.portadilla_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.portadilla_item_section_text;
      TextViewCustomFont portadillaItemSectionText = (TextViewCustomFont) rootView.findViewById(id);
      if (portadillaItemSectionText == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image;
      // The cast requires the view under this ID to be a PortadillaItemImageView. A view of any
      // other class there throws ClassCastException rather than the missing-view exception.
      PortadillaItemImageView ueCmsListItemImage = (PortadillaItemImageView) rootView.findViewById(id);
      if (ueCmsListItemImage == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_imagen_container;
      FrameLayout ueCmsListItemImagenContainer = (FrameLayout) rootView.findViewById(id);
      if (ueCmsListItemImagenContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextViewCustomFont ueCmsListItemTitle = (TextViewCustomFont) rootView.findViewById(id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      // rootView itself is cast to RelativeLayout only after all four children are found, so a
      // wrong root type surfaces here even when every child exists.
      return new PortadillaAlbumItemBinding((RelativeLayout) rootView, portadillaItemSectionText,
          ueCmsListItemImage, ueCmsListItemImagenContainer, ueCmsListItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
