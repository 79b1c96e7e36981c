/*
 * A view binding for the submenu header, which has a back image and a title under a RelativeLayout
 * root. inflate produces the root, optionally adds it to a parent, and then calls bind. bind
 * resolves the back view and then the title, and throws with the first missing ID's resource name
 * instead of returning a partial binding.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class MenuSubmenuTopHeaderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView menuSubmenuBack;

  @NonNull
  public final TextViewCustomFont menuSubmenuTitle;

  private MenuSubmenuTopHeaderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView menuSubmenuBack, @NonNull TextViewCustomFont menuSubmenuTitle) {
    this.rootView = rootView;
    this.menuSubmenuBack = menuSubmenuBack;
    this.menuSubmenuTitle = menuSubmenuTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuSubmenuTopHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuSubmenuTopHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the header root is what bind receives. Attaching by hand
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_submenu_top_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuSubmenuTopHeaderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The back button is looked up first, so if both views are absent the error names
    // menu_submenu_back.
    missingId: {
      id = R.id.menu_submenu_back;
      ImageView menuSubmenuBack = rootView.findViewById(id);
      if (menuSubmenuBack == null) {
        break missingId;
      }

      id = R.id.menu_submenu_title;
      TextViewCustomFont menuSubmenuTitle = rootView.findViewById(id);
      if (menuSubmenuTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new MenuSubmenuTopHeaderItemBinding((RelativeLayout) rootView, menuSubmenuBack,
          menuSubmenuTitle);
    }
    // Reached only after a break, with id set to the ID that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
