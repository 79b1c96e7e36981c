/*
 * Gives typed access to the portadilla_menu_item layout, whose LinearLayout root holds two
 * required TextViews. inflate builds the tree, optionally adds it to a parent, and calls bind.
 * bind looks up the section view and then the title view, throws naming the first one absent, and
 * otherwise builds the binding. getRoot then returns that root.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PortadillaMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ueCmsListItemSection;

  @NonNull
  public final TextView ueCmsListItemTitle;

  private PortadillaMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ueCmsListItemSection, @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.ueCmsListItemSection = ueCmsListItemSection;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortadillaMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view is this layout's own root and not parent. Attaching
    // happens by hand below and needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.portadilla_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If both ids are missing, only ue_cms_list_item_section is named, because its lookup comes
    // first.
    missingId: {
      id = R.id.ue_cms_list_item_section;
      TextView ueCmsListItemSection = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemSection == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextView ueCmsListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      // This cast runs only after both lookups succeed. A root that is not a LinearLayout but has
      // both ids therefore fails with ClassCastException rather than the missing-view message.
      return new PortadillaMenuItemBinding((LinearLayout) rootView, ueCmsListItemSection,
          ueCmsListItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
