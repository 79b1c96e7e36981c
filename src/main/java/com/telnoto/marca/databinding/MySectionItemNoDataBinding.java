/*
 * Binds the my_section_item_no_data layout: a MaterialCardView root holding two required
 * TextViews, a description and a title. inflate optionally attaches the inflated root and then
 * defers to bind. bind returns a binding only when both views are found and otherwise throws with
 * the missing one's resource name.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.telnoto.marca.R;

public final class MySectionItemNoDataBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView ueCmsListItemDesc;

  @NonNull
  public final TextView ueCmsListItemTitle;

  private MySectionItemNoDataBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView ueCmsListItemDesc, @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.ueCmsListItemDesc = ueCmsListItemDesc;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MySectionItemNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySectionItemNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives parent-derived layout params but returns the layout root,
    // which bind must receive.
    View root = inflater.inflate(R.layout.my_section_item_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySectionItemNoDataBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // The description is looked up before the title, so with both missing the exception names
    // ue_cms_list_item_desc and the title lookup never runs.
    missingId: {
      id = R.id.ue_cms_list_item_desc;
      TextView ueCmsListItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemDesc == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextView ueCmsListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      // The layout root must be a MaterialCardView, or this cast throws ClassCastException.
      return new MySectionItemNoDataBinding((MaterialCardView) rootView, ueCmsListItemDesc,
          ueCmsListItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
