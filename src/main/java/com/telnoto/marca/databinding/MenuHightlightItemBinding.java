/*
 * Binds the menu_hightlight_item layout: a RelativeLayout root with an arrow icon, a club icon, an
 * item icon, three text views, a spacer view and an items container. bind resolves each required
 * child in turn and, at the first absent one, throws with that view's resource name. Both inflate
 * overloads reach bind after inflating. layoutMain is not looked up; it is the root itself, so
 * layoutMain and getRoot return the same object.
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

public final class MenuHightlightItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LinearLayout layoutItems;

  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final View marginBetweenClubIconAndText;

  @NonNull
  public final ImageView menuItemClubIcon;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final TextView menuItemSubtext;

  @NonNull
  public final TextView menuItemText;

  @NonNull
  public final TextView menuItemTextBold;

  /**
   * layoutMain and rootView receive the same RelativeLayout from bind.
   */
  private MenuHightlightItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull LinearLayout layoutItems, @NonNull RelativeLayout layoutMain,
      @NonNull View marginBetweenClubIconAndText, @NonNull ImageView menuItemClubIcon,
      @NonNull ImageView menuItemIcon, @NonNull TextView menuItemSubtext,
      @NonNull TextView menuItemText, @NonNull TextView menuItemTextBold) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.layoutItems = layoutItems;
    this.layoutMain = layoutMain;
    this.marginBetweenClubIconAndText = marginBetweenClubIconAndText;
    this.menuItemClubIcon = menuItemClubIcon;
    this.menuItemIcon = menuItemIcon;
    this.menuItemSubtext = menuItemSubtext;
    this.menuItemText = menuItemText;
    this.menuItemTextBold = menuItemTextBold;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHightlightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHightlightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens below, so the view
    // passed to bind is always the inflated root.
    View root = inflater.inflate(R.layout.menu_hightlight_item, parent, false);
    // Passing true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuHightlightItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Seven children are looked up by id, and id names the one being checked. If
    // margin_between_club_icon_and_text is absent, for instance, the message names it even though
    // arrow_icon and layout_items were found.
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.layout_items;
      LinearLayout layoutItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutItems == null) {
        break missingId;
      }

      // Not looked up by id; the root itself is used. This cast runs before the later lookups, so
      // a root that is not a RelativeLayout throws ClassCastException here even if a later child
      // is also missing.
      RelativeLayout layoutMain = (RelativeLayout) rootView;

      id = R.id.margin_between_club_icon_and_text;
      View marginBetweenClubIconAndText = ViewBindings.findChildViewById(rootView, id);
      if (marginBetweenClubIconAndText == null) {
        break missingId;
      }

      id = R.id.menu_item_club_icon;
      ImageView menuItemClubIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemClubIcon == null) {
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

      id = R.id.menu_item_text_bold;
      TextView menuItemTextBold = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTextBold == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as layoutMain.
      return new MenuHightlightItemBinding((RelativeLayout) rootView, arrowIcon, layoutItems,
          layoutMain, marginBetweenClubIconAndText, menuItemClubIcon, menuItemIcon,
          menuItemSubtext, menuItemText, menuItemTextBold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
