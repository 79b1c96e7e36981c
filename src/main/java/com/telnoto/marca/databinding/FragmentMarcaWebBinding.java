/*
 * Binds the web-content layout, a swipe container, a WebView, a progress view and an error
 * section, to typed fields. The inflate overloads inflate the layout and delegate to bind, which
 * looks up each child in order and fails on the first missing id. The error section is exposed as
 * its own nested binding, not as a bare view.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentMarcaWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout marcaSwipeContainer;

  /**
   * Holds a nested binding rather than a View. bind passes the view found under
   * marca_webview_error to UeCmsItemDirectoDetalleErrorBinding.bind.
   */
  @NonNull
  public final UeCmsItemDirectoDetalleErrorBinding marcaWebviewError;

  @NonNull
  public final WebView ueWebContent;

  @NonNull
  public final RelativeLayout ueWebProgress;

  private FragmentMarcaWebBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout marcaSwipeContainer,
      @NonNull UeCmsItemDirectoDetalleErrorBinding marcaWebviewError,
      @NonNull WebView ueWebContent, @NonNull RelativeLayout ueWebProgress) {
    this.rootView = rootView;
    this.marcaSwipeContainer = marcaSwipeContainer;
    this.marcaWebviewError = marcaWebviewError;
    this.ueWebContent = ueWebContent;
    this.ueWebProgress = ueWebProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarcaWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarcaWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same attach handling as the other bindings: the parent supplies layout params, attaching
    // happens separately, and bind receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_marca_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarcaWebBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.marca_swipe_container;
      SwipeRefreshLayout marcaSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (marcaSwipeContainer == null) {
        break missingId;
      }

      id = R.id.marca_webview_error;
      // Looked up as a plain View so the null check runs before the nested bind. A miss here
      // reports marca_webview_error itself.
      View marcaWebviewError = ViewBindings.findChildViewById(rootView, id);
      if (marcaWebviewError == null) {
        break missingId;
      }
      UeCmsItemDirectoDetalleErrorBinding binding_marcaWebviewError = UeCmsItemDirectoDetalleErrorBinding.bind(marcaWebviewError);

      id = R.id.ue_web_content;
      WebView ueWebContent = ViewBindings.findChildViewById(rootView, id);
      if (ueWebContent == null) {
        break missingId;
      }

      id = R.id.ue_web_progress;
      RelativeLayout ueWebProgress = ViewBindings.findChildViewById(rootView, id);
      if (ueWebProgress == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point, so a root of another class fails
      // here with ClassCastException after all four lookups have passed.
      return new FragmentMarcaWebBinding((RelativeLayout) rootView, marcaSwipeContainer,
          binding_marcaWebviewError, ueWebContent, ueWebProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
