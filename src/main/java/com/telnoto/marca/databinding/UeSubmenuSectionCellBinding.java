/*
 * Wraps the ue_submenu_section_cell layout: a LinearLayout root holding an icon ImageView and a
 * TextView. bind resolves both children and reuses the root as menuItemLayout, so getRoot and
 * menuItemLayout return the same view. inflate only creates the view tree and hands it to bind.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class UeSubmenuSectionCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuItemIcon;

  /**
   * This is not a separate child. It is the root LinearLayout, assigned by a cast in bind.
   */
  @NonNull
  public final LinearLayout menuItemLayout;

  @NonNull
  public final TextView menuNivel2TextItem;

  private UeSubmenuSectionCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView menuItemIcon, @NonNull LinearLayout menuItemLayout,
      @NonNull TextView menuNivel2TextItem) {
    this.rootView = rootView;
    this.menuItemIcon = menuItemIcon;
    this.menuItemLayout = menuItemLayout;
    this.menuNivel2TextItem = menuNivel2TextItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UeSubmenuSectionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeSubmenuSectionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ue_submenu_section_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeSubmenuSectionCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order with the icon first, so if both children are missing the
      // exception names menu_item_icon.
      id = R.id.menu_item_icon;
      ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws a ClassCastException before the text
      // lookup runs.
      LinearLayout menuItemLayout = (LinearLayout) rootView;

      id = R.id.menu_nivel2_text_item;
      TextView menuNivel2TextItem = ViewBindings.findChildViewById(rootView, id);
      if (menuNivel2TextItem == null) {
        break missingId;
      }

      return new UeSubmenuSectionCellBinding((LinearLayout) rootView, menuItemIcon, menuItemLayout,
          menuNivel2TextItem);
    }
    // getResourceName turns the numeric ID back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
