/*
 * Binds the menu_collapsable_item layout: a LinearLayout root holding a submenu container, a
 * collapsable image, an icon and a text view. bind is the one place that resolves and checks these
 * four views. Both inflate overloads hand it the inflated root, and the private constructor only
 * stores what bind found.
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

public final class MenuCollapsableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout collapsableSubmenuContainer;

  @NonNull
  public final ImageView menuItemCollapsableImg;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final TextView menuItemText;

  private MenuCollapsableItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout collapsableSubmenuContainer,
      @NonNull ImageView menuItemCollapsableImg, @NonNull ImageView menuItemIcon,
      @NonNull TextView menuItemText) {
    this.rootView = rootView;
    this.collapsableSubmenuContainer = collapsableSubmenuContainer;
    this.menuItemCollapsableImg = menuItemCollapsableImg;
    this.menuItemIcon = menuItemIcon;
    this.menuItemText = menuItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCollapsableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCollapsableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params that match
    // parent, while the inflater still returns the root itself.
    View root = inflater.inflate(R.layout.menu_collapsable_item, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCollapsableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in this order: submenu container, collapsable image, icon, text. id tracks the
    // current lookup, so the exception names the first view that failed.
    missingId: {
      id = R.id.collapsable_submenu_container;
      // The container is searched for among the root's descendants; findChildViewById never
      // matches the root itself.
      LinearLayout collapsableSubmenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapsableSubmenuContainer == null) {
        break missingId;
      }

      id = R.id.menu_item_collapsable_img;
      ImageView menuItemCollapsableImg = ViewBindings.findChildViewById(rootView, id);
      if (menuItemCollapsableImg == null) {
        break missingId;
      }

      id = R.id.menu_item_icon;
      ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_item_text;
      TextView menuItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuItemText == null) {
        break missingId;
      }

      // All four lookups have succeeded here. Only the root cast can still fail, with
      // ClassCastException, if the view is not a LinearLayout.
      return new MenuCollapsableItemBinding((LinearLayout) rootView, collapsableSubmenuContainer,
          menuItemCollapsableImg, menuItemIcon, menuItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
