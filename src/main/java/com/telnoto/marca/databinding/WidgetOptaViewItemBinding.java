/*
 * Creates and holds typed references to the views of the widget_opta_view_item layout: a
 * LinearLayout root with an expand/collapse icon and container, a link frame, a progress bar, a
 * content frame and a WebView. Both inflate overloads inflate the layout and hand the result to
 * bind. bind looks up every child by id and either builds the binding through the private
 * constructor or throws. All references are assigned once and never change afterwards.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class WidgetOptaViewItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to LinearLayout, so bind only accepts
   * a root of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconoExpandCollapse;

  @NonNull
  public final FrameLayout marcaApuestasLinkView;

  @NonNull
  public final SafeProgressBar progressView;

  @NonNull
  public final LinearLayout widgetOptaExpandCollapseView;

  @NonNull
  public final FrameLayout widgetOptaLayout;

  @NonNull
  public final WebView widgetOptaWv;

  private WidgetOptaViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconoExpandCollapse, @NonNull FrameLayout marcaApuestasLinkView,
      @NonNull SafeProgressBar progressView, @NonNull LinearLayout widgetOptaExpandCollapseView,
      @NonNull FrameLayout widgetOptaLayout, @NonNull WebView widgetOptaWv) {
    this.rootView = rootView;
    this.iconoExpandCollapse = iconoExpandCollapse;
    this.marcaApuestasLinkView = marcaApuestasLinkView;
    this.progressView = progressView;
    this.widgetOptaExpandCollapseView = widgetOptaExpandCollapseView;
    this.widgetOptaLayout = widgetOptaLayout;
    this.widgetOptaWv = widgetOptaWv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetOptaViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetOptaViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the inflated layout itself rather than the
    // parent; the parent is still passed so the root's layout params come from it, and attaching
    // is left to addView below.
    View root = inflater.inflate(R.layout.widget_opta_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetOptaViewItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw after it, so the constructor is
    // reached only when all six views were found.
    missingId: {
      id = R.id.icono_expand_collapse;
      ImageView iconoExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (iconoExpandCollapse == null) {
        break missingId;
      }

      id = R.id.marca_apuestas_link_view;
      FrameLayout marcaApuestasLinkView = ViewBindings.findChildViewById(rootView, id);
      if (marcaApuestasLinkView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      SafeProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.widget_opta_expand_collapse_view;
      LinearLayout widgetOptaExpandCollapseView = ViewBindings.findChildViewById(rootView, id);
      if (widgetOptaExpandCollapseView == null) {
        break missingId;
      }

      id = R.id.widget_opta_layout;
      FrameLayout widgetOptaLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetOptaLayout == null) {
        break missingId;
      }

      id = R.id.widget_opta_wv;
      WebView widgetOptaWv = ViewBindings.findChildViewById(rootView, id);
      if (widgetOptaWv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new WidgetOptaViewItemBinding((LinearLayout) rootView, iconoExpandCollapse,
          marcaApuestasLinkView, progressView, widgetOptaExpandCollapseView, widgetOptaLayout,
          widgetOptaWv);
    }
    // id still holds the id of the first lookup that returned null, and getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
