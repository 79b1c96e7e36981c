/*
 * Binds the activity_resultados_detalle layout, whose root is a LinearLayout, to typed fields. Two
 * of those fields are themselves bindings for included sub-layouts. inflate inflates the layout
 * and calls bind. bind looks up each id in turn, passes the error view and the connectivity view
 * to their own bind methods, and throws with the name of the first id it cannot find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActivityResultadosDetalleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityResultadosDetailContainer;

  /**
   * Held as the binding object produced for the included layout, not as the raw view found under
   * this id.
   */
  @NonNull
  public final UeCmsItemErrorBinding activityResultadosDetailError;

  @NonNull
  public final ConnectivityOffInfoBinding connectivityInfo;

  /**
   * The root LinearLayout itself, the same object that getRoot() returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Toolbar toolbar;

  private ActivityResultadosDetalleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityResultadosDetailContainer,
      @NonNull UeCmsItemErrorBinding activityResultadosDetailError,
      @NonNull ConnectivityOffInfoBinding connectivityInfo, @NonNull LinearLayout container,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityResultadosDetailContainer = activityResultadosDetailContainer;
    this.activityResultadosDetailError = activityResultadosDetailError;
    this.connectivityInfo = connectivityInfo;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultadosDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultadosDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's LayoutParams. Attaching is left to the check below,
    // so the view returned here is always the layout's root.
    View root = inflater.inflate(R.layout.activity_resultados_detalle, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultadosDetalleBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its resource name.
    int id;
    // id always holds the last resource looked up before a break. For example, if only the toolbar
    // is absent, the three earlier lookups succeed, id is set to R.id.toolbar, and that name is
    // what gets reported.
    missingId: {
      id = R.id.activity_resultados_detail_container;
      FrameLayout activityResultadosDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityResultadosDetailContainer == null) {
        break missingId;
      }

      id = R.id.activity_resultados_detail_error;
      View activityResultadosDetailError = ViewBindings.findChildViewById(rootView, id);
      if (activityResultadosDetailError == null) {
        break missingId;
      }
      // The raw view goes to UeCmsItemErrorBinding.bind, and only the binding it returns is kept.
      // Any exception thrown inside that call leaves this method directly, without passing through
      // the missing-id path below.
      UeCmsItemErrorBinding binding_activityResultadosDetailError = UeCmsItemErrorBinding.bind(activityResultadosDetailError);

      id = R.id.connectivity_info;
      View connectivityInfo = ViewBindings.findChildViewById(rootView, id);
      if (connectivityInfo == null) {
        break missingId;
      }
      // The connectivity view is bound the same way, right after it is found and before the
      // remaining lookups run.
      ConnectivityOffInfoBinding binding_connectivityInfo = ConnectivityOffInfoBinding.bind(connectivityInfo);

      // This cast comes after both included layouts have been bound, so a root that is not a
      // LinearLayout only fails with ClassCastException at this point.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityResultadosDetalleBinding((LinearLayout) rootView,
          activityResultadosDetailContainer, binding_activityResultadosDetailError,
          binding_connectivityInfo, container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
