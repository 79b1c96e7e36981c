/*
 * Binds the ue_submenu_section_highlight_cell layout with the same field names, types and lookup
 * order as UeSubmenuSectionCellBinding. The LinearLayout root is exposed twice, through getRoot
 * and through menuItemLayout. bind is the only path that builds a holder, and it throws rather
 * than return one with a child missing.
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

public final class UeSubmenuSectionHighlightCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuItemIcon;

  /**
   * Alias of rootView; no lookup is done for it.
   */
  @NonNull
  public final LinearLayout menuItemLayout;

  @NonNull
  public final TextView menuNivel2TextItem;

  private UeSubmenuSectionHighlightCellBinding(@NonNull LinearLayout rootView,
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
  public static UeSubmenuSectionHighlightCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The returned root therefore carries no layout
    // parameters from a parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeSubmenuSectionHighlightCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root rather than the parent, and
    // that root is what bind needs to cast.
    View root = inflater.inflate(R.layout.ue_submenu_section_highlight_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeSubmenuSectionHighlightCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If menu_item_icon is missing, the text view is never searched for and the error names the
      // icon ID.
      id = R.id.menu_item_icon;
      ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      LinearLayout menuItemLayout = (LinearLayout) rootView;

      id = R.id.menu_nivel2_text_item;
      TextView menuNivel2TextItem = ViewBindings.findChildViewById(rootView, id);
      if (menuNivel2TextItem == null) {
        break missingId;
      }

      return new UeSubmenuSectionHighlightCellBinding((LinearLayout) rootView, menuItemIcon,
          menuItemLayout, menuNivel2TextItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
