/*
 * Gives typed access to seven views of a header item layout under a LinearLayout root: four
 * custom-font texts, two ImageViews and a FrameLayout container. inflate creates the tree and
 * passes its root to bind. bind resolves the children in declaration order and stops at the first
 * one absent, so a binding exists only when all seven are present.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class PortadillaHeaderDirectoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCustomFont portadillaItemAntetituloText;

  @NonNull
  public final TextViewCustomFont portadillaItemSectionCabeceraDirecto;

  @NonNull
  public final ImageView ueCmsListItemImage;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextViewCustomFont ueCmsListItemSection;

  @NonNull
  public final TextViewCustomFont ueCmsListItemTitle;

  /**
   * Takes the children in the same order bind looks them up. Being private, it is reached only
   * after bind has found each one.
   */
  private PortadillaHeaderDirectoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCustomFont portadillaItemAntetituloText,
      @NonNull TextViewCustomFont portadillaItemSectionCabeceraDirecto,
      @NonNull ImageView ueCmsListItemImage, @NonNull ImageView ueCmsListItemImageIcon,
      @NonNull FrameLayout ueCmsListItemImagenContainer,
      @NonNull TextViewCustomFont ueCmsListItemSection,
      @NonNull TextViewCustomFont ueCmsListItemTitle) {
    this.rootView = rootView;
    this.portadillaItemAntetituloText = portadillaItemAntetituloText;
    this.portadillaItemSectionCabeceraDirecto = portadillaItemSectionCabeceraDirecto;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
    this.ueCmsListItemSection = ueCmsListItemSection;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortadillaHeaderDirectoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate(inflater, null, false): the root is detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaHeaderDirectoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, with attach false. Attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.portadilla_header_directo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaHeaderDirectoItemBinding bind(@NonNull View rootView) {
    int id;
    // A break can come from any of the seven lookups, and id always holds the ID of the one that
    // failed. For example, if the first five views are found and the section text is not, id is
    // ue_cms_list_item_section and the exception names it.
    missingId: {
      id = R.id.portadilla_item_antetitulo_text;
      TextViewCustomFont portadillaItemAntetituloText = (TextViewCustomFont) rootView.findViewById(id);
      if (portadillaItemAntetituloText == null) {
        break missingId;
      }

      id = R.id.portadilla_item_section_cabecera_directo;
      TextViewCustomFont portadillaItemSectionCabeceraDirecto = (TextViewCustomFont) rootView.findViewById(id);
      if (portadillaItemSectionCabeceraDirecto == null) {
        break missingId;
      }

      // Other layouts use this same image ID too. findViewById searches only this root and its
      // descendants, so the match comes from this layout alone.
      id = R.id.ue_cms_list_item_image;
      ImageView ueCmsListItemImage = (ImageView) rootView.findViewById(id);
      if (ueCmsListItemImage == null) {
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

      id = R.id.ue_cms_list_item_section;
      TextViewCustomFont ueCmsListItemSection = (TextViewCustomFont) rootView.findViewById(id);
      if (ueCmsListItemSection == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextViewCustomFont ueCmsListItemTitle = (TextViewCustomFont) rootView.findViewById(id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      return new PortadillaHeaderDirectoItemBinding((LinearLayout) rootView,
          portadillaItemAntetituloText, portadillaItemSectionCabeceraDirecto, ueCmsListItemImage,
          ueCmsListItemImageIcon, ueCmsListItemImagenContainer, ueCmsListItemSection,
          ueCmsListItemTitle);
    }
    // Runs only after a break, turning the integer id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
