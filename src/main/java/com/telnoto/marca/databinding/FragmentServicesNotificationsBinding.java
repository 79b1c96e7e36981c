/*
 * Gives typed access to the fragment_services_notifications layout. Its RelativeLayout root holds
 * a RecyclerView, a TabLayout and two included sections, the error container and the progress
 * container, each wrapped in its own binding. Both inflate overloads build the tree and pass its
 * root to bind. bind finds the four children by id in declaration order and either returns a
 * complete binding or throws a NullPointerException naming the first id it did not find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;

public final class FragmentServicesNotificationsBinding implements ViewBinding {
  /**
   * Top view of the layout, typed as RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding for the included error container; code reaches that section's own views through it.
   */
  @NonNull
  public final ErrorListViewBinding configNotificationContainerError;

  /**
   * Binding for the included progress container, built from the child found under
   * config_notification__container__progress.
   */
  @NonNull
  public final UeCmsListProgressBinding configNotificationContainerProgress;

  @NonNull
  public final RecyclerView configNotificationRvContent;

  @NonNull
  public final TabLayout configNotificationTabLayoutContent;

  private FragmentServicesNotificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull ErrorListViewBinding configNotificationContainerError,
      @NonNull UeCmsListProgressBinding configNotificationContainerProgress,
      @NonNull RecyclerView configNotificationRvContent,
      @NonNull TabLayout configNotificationTabLayoutContent) {
    this.rootView = rootView;
    this.configNotificationContainerError = configNotificationContainerError;
    this.configNotificationContainerProgress = configNotificationContainerProgress;
    this.configNotificationRvContent = configNotificationRvContent;
    this.configNotificationTabLayoutContent = configNotificationTabLayoutContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is left false and done below, so the
    // same bind path runs in both cases.
    View root = inflater.inflate(R.layout.fragment_services_notifications, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a RelativeLayout, or the final cast throws ClassCastException after
   * all four lookups succeed.
   */
  @NonNull
  public static FragmentServicesNotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Setting id before each lookup means that, if both containers are missing, the message
      // names config_notification__container__error, the first one checked.
      id = R.id.config_notification__container__error;
      View configNotificationContainerError = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationContainerError == null) {
        break missingId;
      }
      // The error section is bound as soon as it is found. Anything ErrorListViewBinding.bind
      // raises therefore leaves this method before the later ids are checked.
      ErrorListViewBinding binding_configNotificationContainerError = ErrorListViewBinding.bind(configNotificationContainerError);

      id = R.id.config_notification__container__progress;
      View configNotificationContainerProgress = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationContainerProgress == null) {
        break missingId;
      }
      UeCmsListProgressBinding binding_configNotificationContainerProgress = UeCmsListProgressBinding.bind(configNotificationContainerProgress);

      id = R.id.config_notification__rv__content;
      RecyclerView configNotificationRvContent = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationRvContent == null) {
        break missingId;
      }

      id = R.id.config_notification__tab_layout__content;
      TabLayout configNotificationTabLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationTabLayoutContent == null) {
        break missingId;
      }

      return new FragmentServicesNotificationsBinding((RelativeLayout) rootView,
          binding_configNotificationContainerError, binding_configNotificationContainerProgress,
          configNotificationRvContent, configNotificationTabLayoutContent);
    }
    // Only reached by a break; turns the stored numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
