/*
 * Binds the item_social_network layout, a LinearLayout row with an icon, a name and an open icon.
 * inflate creates the views and defers to bind, which finds the three children in order and throws
 * a NullPointerException naming the first one it can't find.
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

public final class ItemSocialNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView openIcon;

  private ItemSocialNetworkBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name, @NonNull ImageView openIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.openIcon = openIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it just below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_social_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialNetworkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // Checks run icon, name, open_icon; if both name and open_icon are absent, the error names
    // name, since id still holds it when the block is left.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.open_icon;
      ImageView openIcon = ViewBindings.findChildViewById(rootView, id);
      if (openIcon == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; a root that is not a LinearLayout
      // fails with ClassCastException here rather than with the missing-id error.
      return new ItemSocialNetworkBinding((LinearLayout) rootView, icon, name, openIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
