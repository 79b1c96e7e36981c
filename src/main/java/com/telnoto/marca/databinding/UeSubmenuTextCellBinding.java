/*
 * Wraps the ue_submenu_text_cell layout: a LinearLayout root with two nested LinearLayout
 * containers, an icon and two TextViews. bind looks all five children up in declaration order and
 * stops at the first absent one, so a returned holder has every field non-null. Callers create it
 * through inflate or bind and then reach the children only through these final fields.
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

public final class UeSubmenuTextCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout collapsableSubmenuContainer;

  @NonNull
  public final LinearLayout collapsableSubmenuContainerItems;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final TextView menuNivel2TextItem;

  @NonNull
  public final TextView selectedMenuNivel2TextItem;

  private UeSubmenuTextCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout collapsableSubmenuContainer,
      @NonNull LinearLayout collapsableSubmenuContainerItems, @NonNull ImageView menuItemIcon,
      @NonNull TextView menuNivel2TextItem, @NonNull TextView selectedMenuNivel2TextItem) {
    this.rootView = rootView;
    this.collapsableSubmenuContainer = collapsableSubmenuContainer;
    this.collapsableSubmenuContainerItems = collapsableSubmenuContainerItems;
    this.menuItemIcon = menuItemIcon;
    this.menuNivel2TextItem = menuNivel2TextItem;
    this.selectedMenuNivel2TextItem = selectedMenuNivel2TextItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UeSubmenuTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater drops the root's own layout_ attributes. Use the
    // three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeSubmenuTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ue_submenu_text_cell, parent, false);
    // This step requires a non-null parent. With attachToParent false the parent may be null, and
    // it is then used only for layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeSubmenuTextCellBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it holds the failing ID. Example: if only
    // selected_menu_nivel2_text_item is missing, the first four lookups succeed, the fifth breaks
    // out, and the message names selected_menu_nivel2_text_item.
    missingId: {
      id = R.id.collapsable_submenu_container;
      LinearLayout collapsableSubmenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapsableSubmenuContainer == null) {
        break missingId;
      }

      id = R.id.collapsable_submenu_container_items;
      LinearLayout collapsableSubmenuContainerItems = ViewBindings.findChildViewById(rootView, id);
      if (collapsableSubmenuContainerItems == null) {
        break missingId;
      }

      id = R.id.menu_item_icon;
      ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_nivel2_text_item;
      TextView menuNivel2TextItem = ViewBindings.findChildViewById(rootView, id);
      if (menuNivel2TextItem == null) {
        break missingId;
      }

      id = R.id.selected_menu_nivel2_text_item;
      TextView selectedMenuNivel2TextItem = ViewBindings.findChildViewById(rootView, id);
      if (selectedMenuNivel2TextItem == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views. The cast also requires the root to be a
      // LinearLayout.
      return new UeSubmenuTextCellBinding((LinearLayout) rootView, collapsableSubmenuContainer,
          collapsableSubmenuContainerItems, menuItemIcon, menuNivel2TextItem,
          selectedMenuNivel2TextItem);
    }
    // This runs only after a break, so id is always the ID of an absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
