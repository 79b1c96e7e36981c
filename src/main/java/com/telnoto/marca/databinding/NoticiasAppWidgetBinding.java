/*
 * Keeps direct references to the views of the noticias_app_widget layout so callers need no
 * repeated lookups. Both inflate overloads inflate that layout and hand the result to bind, which
 * is the only caller of the private constructor. bind looks up six required children by ID in a
 * fixed order. It either returns a binding whose final fields all point into that one tree, or
 * throws a NullPointerException naming the first ID it could not find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

/**
 * A view binding class for the layout file 'noticias_app_widget.xml'.
 *
 * This class implements the {@link ViewBinding} interface, which means it contains a reference to
 * the root Android View that it is associated with, and a reference to any Views that have an ID in
 * the corresponding layout file.
 */
public final class NoticiasAppWidgetBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView widgetAppLogo;

  @NonNull
  public final TextView widgetAppUpdateText;

  @NonNull
  public final ImageView widgetEmptyView;

  /**
   * If the view carrying this ID is not a ListView, the assignment in bind fails with a
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ListView widgetListView;

  @NonNull
  public final SafeProgressBar widgetProgressView;

  @NonNull
  public final ImageView widgetRefreshView;

  private NoticiasAppWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView widgetAppLogo, @NonNull TextView widgetAppUpdateText,
      @NonNull ImageView widgetEmptyView, @NonNull ListView widgetListView,
      @NonNull SafeProgressBar widgetProgressView, @NonNull ImageView widgetRefreshView) {
    this.rootView = rootView;
    this.widgetAppLogo = widgetAppLogo;
    this.widgetAppUpdateText = widgetAppUpdateText;
    this.widgetEmptyView = widgetEmptyView;
    this.widgetListView = widgetListView;
    this.widgetProgressView = widgetProgressView;
    this.widgetRefreshView = widgetRefreshView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiasAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiasAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only lets it build layout params for the root,
    // and attaching is done by hand below. With attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.noticias_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiasAppWidgetBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported by its ID.
    int id;
    // Each step stores its ID in id before searching, so after a break id names the first absent
    // view. With several views missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.widget_app_logo;
      ImageView widgetAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (widgetAppLogo == null) {
        break missingId;
      }

      id = R.id.widget_app_update_text;
      TextView widgetAppUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (widgetAppUpdateText == null) {
        break missingId;
      }

      id = R.id.widget_empty_view;
      ImageView widgetEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmptyView == null) {
        break missingId;
      }

      id = R.id.widget_list_view;
      ListView widgetListView = ViewBindings.findChildViewById(rootView, id);
      if (widgetListView == null) {
        break missingId;
      }

      id = R.id.widget_progress_view;
      SafeProgressBar widgetProgressView = ViewBindings.findChildViewById(rootView, id);
      if (widgetProgressView == null) {
        break missingId;
      }

      id = R.id.widget_refresh_view;
      ImageView widgetRefreshView = ViewBindings.findChildViewById(rootView, id);
      if (widgetRefreshView == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root of the wrong type
      // surfaces here as a ClassCastException.
      return new NoticiasAppWidgetBinding((LinearLayout) rootView, widgetAppLogo,
          widgetAppUpdateText, widgetEmptyView, widgetListView, widgetProgressView,
          widgetRefreshView);
    }
    // For example, "com.telnoto.marca:id/widget_refresh_view" when the refresh icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
