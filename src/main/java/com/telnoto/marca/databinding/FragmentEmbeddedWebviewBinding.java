/*
 * Gives typed access to the embedded web view layout rooted at a LinearLayout: a WebView, a
 * SwipeRefreshLayout, and an included error view exposed as its own ErrorListViewBinding. The
 * inflate overloads inflate the layout and route through bind. bind resolves the three children by
 * id in a fixed order. It either returns the holder or throws a NullPointerException naming the
 * first missing id, and later children are not looked up after a failure.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentEmbeddedWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView embeddedWebView;

  /**
   * Holds the included error view's own binding, so that view's children are reached through this
   * field rather than through this class.
   */
  @NonNull
  public final ErrorListViewBinding embeddedWebviewError;

  @NonNull
  public final SwipeRefreshLayout refreshContainer;

  private FragmentEmbeddedWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView embeddedWebView, @NonNull ErrorListViewBinding embeddedWebviewError,
      @NonNull SwipeRefreshLayout refreshContainer) {
    this.rootView = rootView;
    this.embeddedWebView = embeddedWebView;
    this.embeddedWebviewError = embeddedWebviewError;
    this.refreshContainer = refreshContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmbeddedWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmbeddedWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the layout's own root. The optional
    // attach happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_embedded_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmbeddedWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.embedded_web_view;
      WebView embeddedWebView = ViewBindings.findChildViewById(rootView, id);
      if (embeddedWebView == null) {
        break missingId;
      }

      id = R.id.embedded_webview_error;
      // The included layout is fetched as a plain View and only wrapped after the null check, so a
      // missing include is reported under embedded_webview_error.
      View embeddedWebviewError = ViewBindings.findChildViewById(rootView, id);
      if (embeddedWebviewError == null) {
        break missingId;
      }
      ErrorListViewBinding binding_embeddedWebviewError = ErrorListViewBinding.bind(embeddedWebviewError);

      id = R.id.refresh_container;
      SwipeRefreshLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type raises
      // ClassCastException.
      return new FragmentEmbeddedWebviewBinding((LinearLayout) rootView, embeddedWebView,
          binding_embeddedWebviewError, refreshContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
