/*
 * Binds the vppa_lock_screen layout: a FrameLayout root holding an error message LinearLayout and
 * three TextViews, two of them named as buttons. bind looks the four children up in a fixed order
 * and throws on the first absent one, so any holder it returns has every field set. inflate only
 * builds the view and passes its root to bind.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class VppaLockScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorMessageLayout;

  /**
   * Typed as TextView although its ID names a button, so only TextView members are available
   * through this field.
   */
  @NonNull
  public final TextView vppaLockAcceptBtn;

  @NonNull
  public final TextView vppaLockMoreInfoBtn;

  @NonNull
  public final TextView vppaLockScreenMessage;

  private VppaLockScreenBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout errorMessageLayout, @NonNull TextView vppaLockAcceptBtn,
      @NonNull TextView vppaLockMoreInfoBtn, @NonNull TextView vppaLockScreenMessage) {
    this.rootView = rootView;
    this.errorMessageLayout = errorMessageLayout;
    this.vppaLockAcceptBtn = vppaLockAcceptBtn;
    this.vppaLockMoreInfoBtn = vppaLockMoreInfoBtn;
    this.vppaLockScreenMessage = vppaLockScreenMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VppaLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VppaLockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the FrameLayout root. Attaching, when requested,
    // is done afterwards with addView.
    View root = inflater.inflate(R.layout.vppa_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VppaLockScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: error_message_layout, vppa_lock_accept_btn,
    // vppa_lock_more_info_btn, vppa_lock_screen_message. Example: if only the more-info view is
    // missing, the first two succeed, the third breaks out, and its ID is reported.
    missingId: {
      id = R.id.error_message_layout;
      LinearLayout errorMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLayout == null) {
        break missingId;
      }

      id = R.id.vppa_lock_accept_btn;
      TextView vppaLockAcceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (vppaLockAcceptBtn == null) {
        break missingId;
      }

      id = R.id.vppa_lock_more_info_btn;
      TextView vppaLockMoreInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (vppaLockMoreInfoBtn == null) {
        break missingId;
      }

      id = R.id.vppa_lock_screen_message;
      TextView vppaLockScreenMessage = ViewBindings.findChildViewById(rootView, id);
      if (vppaLockScreenMessage == null) {
        break missingId;
      }

      // The root must be a FrameLayout, matching the return type of getRoot.
      return new VppaLockScreenBinding((FrameLayout) rootView, errorMessageLayout,
          vppaLockAcceptBtn, vppaLockMoreInfoBtn, vppaLockScreenMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
