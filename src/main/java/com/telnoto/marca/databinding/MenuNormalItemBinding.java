/*
 * Binds the menu_normal_item layout, whose RelativeLayout root holds an arrow icon, an item icon,
 * two text views, two LinearLayout containers and top and bottom spacer views. Both inflate
 * overloads delegate to bind. bind finds each of the eight children by id and, at the first absent
 * one, stops with a NullPointerException that names it. Here layoutMain is a LinearLayout found
 * among the descendants, not the root.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class MenuNormalItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final View bottomMargin;

  @NonNull
  public final LinearLayout layoutItems;

  /**
   * Found by findChildViewById, which skips the root, so this is a different object from rootView.
   */
  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final TextView menuItemSubtext;

  @NonNull
  public final TextView menuItemText;

  @NonNull
  public final View topMargin;

  private MenuNormalItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull View bottomMargin, @NonNull LinearLayout layoutItems,
      @NonNull LinearLayout layoutMain, @NonNull ImageView menuItemIcon,
      @NonNull TextView menuItemSubtext, @NonNull TextView menuItemText,
      @NonNull View topMargin) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.bottomMargin = bottomMargin;
    this.layoutItems = layoutItems;
    this.layoutMain = layoutMain;
    this.menuItemIcon = menuItemIcon;
    this.menuItemSubtext = menuItemSubtext;
    this.menuItemText = menuItemText;
    this.topMargin = topMargin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the root; parent only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.menu_normal_item, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuNormalItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow the alphabetical order of the ids: arrow_icon, bottom_margin, layout_items,
    // layout_main, menu_item_icon, menu_item_subtext, menu_item_text, top_margin. So a layout
    // lacking both bottom_margin and top_margin reports bottom_margin.
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.bottom_margin;
      View bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.layout_items;
      LinearLayout layoutItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutItems == null) {
        break missingId;
      }

      id = R.id.layout_main;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.menu_item_icon;
      ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_item_subtext;
      TextView menuItemSubtext = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSubtext == null) {
        break missingId;
      }

      id = R.id.menu_item_text;
      TextView menuItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuItemText == null) {
        break missingId;
      }

      id = R.id.top_margin;
      View topMargin = ViewBindings.findChildViewById(rootView, id);
      if (topMargin == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new MenuNormalItemBinding((RelativeLayout) rootView, arrowIcon, bottomMargin,
          layoutItems, layoutMain, menuItemIcon, menuItemSubtext, menuItemText, topMargin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
