/*
 * Gives typed access to the activity_servicios_notificaciones layout: a RelativeLayout root that
 * holds an included connectivity layout, a FrameLayout named container, and a CenteredToolbar.
 * Both inflate overloads inflate the layout and delegate to bind. bind resolves each view by id in
 * a fixed order and throws with the resource name of the first id that is missing.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueregistro.custom.CenteredToolbar;

public final class ActivityServiciosNotificacionesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConnectivityOffInfoBinding connectivityInfo;

  @NonNull
  public final FrameLayout container;

  /**
   * This is the root itself, so it and getRoot() are the same object. The FrameLayout child found
   * under R.id.container is the one exposed as container.
   */
  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final CenteredToolbar toolbar;

  private ActivityServiciosNotificacionesBinding(@NonNull RelativeLayout rootView,
      @NonNull ConnectivityOffInfoBinding connectivityInfo, @NonNull FrameLayout container,
      @NonNull RelativeLayout mainContainer, @NonNull CenteredToolbar toolbar) {
    this.rootView = rootView;
    this.connectivityInfo = connectivityInfo;
    this.container = container;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiciosNotificacionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiciosNotificacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, while parent still
    // supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_servicios_notificaciones, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiciosNotificacionesBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.connectivity_info;
      View connectivityInfo = ViewBindings.findChildViewById(rootView, id);
      if (connectivityInfo == null) {
        break missingId;
      }
      // The nested binding is built as soon as the included view is found, before the remaining
      // ids are checked.
      ConnectivityOffInfoBinding binding_connectivityInfo = ConnectivityOffInfoBinding.bind(connectivityInfo);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // There is no lookup here, only a cast of the root. A root of any type other than
      // RelativeLayout throws ClassCastException instead of the missing-view exception.
      RelativeLayout mainContainer = (RelativeLayout) rootView;

      id = R.id.toolbar;
      // The view under this id must be a CenteredToolbar. A view of another class with the same id
      // fails the cast at this assignment.
      CenteredToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityServiciosNotificacionesBinding((RelativeLayout) rootView,
          binding_connectivityInfo, container, mainContainer, toolbar);
    }
    // id still names whichever lookup broke out of the block, so the message identifies exactly
    // one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
