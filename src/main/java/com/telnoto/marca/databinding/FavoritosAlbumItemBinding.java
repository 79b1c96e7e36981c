/*
 * A view binding for a favourites album row under a RelativeLayout root. It holds five views: a
 * date text, a section text, an image, the image's frame container and a title. inflate builds the
 * layout, attaches it only on request, and then calls bind. bind resolves each ID in turn and
 * either returns the complete binding or throws with the name of the first ID it could not find.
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

/**
 * Built only through the static factories, so all five view fields are non-null.
 */
public final class FavoritosAlbumItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextViewCustomFont favoritosItemDate;

  @NonNull
  public final TextViewCustomFont portadillaItemSectionText;

  @NonNull
  public final PortadillaItemImageView ueCmsListItemImage;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextViewCustomFont ueCmsListItemTitle;

  private FavoritosAlbumItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextViewCustomFont favoritosItemDate,
      @NonNull TextViewCustomFont portadillaItemSectionText,
      @NonNull PortadillaItemImageView ueCmsListItemImage,
      @NonNull FrameLayout ueCmsListItemImagenContainer,
      @NonNull TextViewCustomFont ueCmsListItemTitle) {
    this.rootView = rootView;
    this.favoritosItemDate = favoritosItemDate;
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
  public static FavoritosAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritosAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout's root. If attachToParent is
    // true, parent must then be non-null for addView.
    View root = inflater.inflate(R.layout.favoritos_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritosAlbumItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that was missing. For
    // example, if ue_cms_list_item_image is absent, the first two lookups succeed, the third
    // breaks, and the exception reports that image's ID.
    missingId: {
      id = R.id.favoritos_item_date;
      TextViewCustomFont favoritosItemDate = rootView.findViewById(id);
      if (favoritosItemDate == null) {
        break missingId;
      }

      id = R.id.portadilla_item_section_text;
      TextViewCustomFont portadillaItemSectionText = rootView.findViewById(id);
      if (portadillaItemSectionText == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image;
      PortadillaItemImageView ueCmsListItemImage = rootView.findViewById(id);
      if (ueCmsListItemImage == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_imagen_container;
      FrameLayout ueCmsListItemImagenContainer = rootView.findViewById(id);
      if (ueCmsListItemImagenContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextViewCustomFont ueCmsListItemTitle = rootView.findViewById(id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws even when every child view was
      // found.
      return new FavoritosAlbumItemBinding((RelativeLayout) rootView, favoritosItemDate,
          portadillaItemSectionText, ueCmsListItemImage, ueCmsListItemImagenContainer,
          ueCmsListItemTitle);
    }
    // The numeric ID is converted to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
