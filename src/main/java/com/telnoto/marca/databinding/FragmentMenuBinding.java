/*
 * Wraps the view tree inflated from the fragment_menu layout in a holder whose final fields point
 * at its RelativeLayout root and six child views, so callers reach them without repeated lookups.
 * Both inflate overloads end in bind, and bind is the only caller of the private constructor. bind
 * resolves each child by id in a fixed order and throws on the first one absent, so a returned
 * instance has every field set.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView menuEmptyView;

  @NonNull
  public final ListView menuListview;

  @NonNull
  public final RelativeLayout menuProgress;

  @NonNull
  public final TextView menuProgressText;

  @NonNull
  public final ListView menuSubListview;

  @NonNull
  public final TextView menuVersionname;

  /**
   * Only bind calls this, and only after every lookup has succeeded; container receives the same
   * object as rootView.
   */
  private FragmentMenuBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView menuEmptyView, @NonNull ListView menuListview,
      @NonNull RelativeLayout menuProgress, @NonNull TextView menuProgressText,
      @NonNull ListView menuSubListview, @NonNull TextView menuVersionname) {
    this.rootView = rootView;
    this.container = container;
    this.menuEmptyView = menuEmptyView;
    this.menuListview = menuListview;
    this.menuProgress = menuProgress;
    this.menuProgressText = menuProgressText;
    this.menuSubListview = menuSubListview;
    this.menuVersionname = menuVersionname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params; attaching is left to the explicit addView
    // below, so attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // On the first missing view, jumps out with its id to report it.
    int id;
    missingId: {
      // The root itself serves as container. ViewBindings.findChildViewById searches only below
      // the root, so the root is taken by a cast, which throws ClassCastException before any
      // lookup if the layout's root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      // Each step stores the id before looking it up, so that after a break id holds exactly the
      // view that was not found.
      id = R.id.menu_empty_view;
      TextView menuEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (menuEmptyView == null) {
        break missingId;
      }

      id = R.id.menu_listview;
      ListView menuListview = ViewBindings.findChildViewById(rootView, id);
      if (menuListview == null) {
        break missingId;
      }

      id = R.id.menu_progress;
      RelativeLayout menuProgress = ViewBindings.findChildViewById(rootView, id);
      if (menuProgress == null) {
        break missingId;
      }

      id = R.id.menu_progress_text;
      TextView menuProgressText = ViewBindings.findChildViewById(rootView, id);
      if (menuProgressText == null) {
        break missingId;
      }

      id = R.id.menu_sub_listview;
      ListView menuSubListview = ViewBindings.findChildViewById(rootView, id);
      if (menuSubListview == null) {
        break missingId;
      }

      id = R.id.menu_versionname;
      TextView menuVersionname = ViewBindings.findChildViewById(rootView, id);
      if (menuVersionname == null) {
        break missingId;
      }

      // The cast repeats the one made for container, so both fields refer to the same root view.
      return new FragmentMenuBinding((RelativeLayout) rootView, container, menuEmptyView,
          menuListview, menuProgress, menuProgressText, menuSubListview, menuVersionname);
    }
    // Reached only through a break. Example: if menu_empty_view is found but menu_listview is not,
    // id still holds menu_listview, and the message carries getResourceName's package:type/entry
    // form of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
