/*
 * Binds the layout_floating_notification layout, whose RelativeLayout root holds a card with a
 * close icon, a text and a container. inflate creates the tree and calls bind, which finds five
 * children by id in order. The sixth field, ueNotificationContainer, is not looked up: it is the
 * root itself, so it can never be reported missing. Any absent child makes bind throw a
 * NullPointerException with the resource name of the first one not found.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class LayoutFloatingNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout clSwipedismiss;

  @NonNull
  public final CardView notificationInappCard;

  @NonNull
  public final ImageView notificationInappClose;

  @NonNull
  public final LinearLayout notificationInappContainer;

  @NonNull
  public final TextView notificationInappText;

  /**
   * Refers to the same RelativeLayout object as rootView; changes made through either field affect
   * the one root view.
   */
  @NonNull
  public final RelativeLayout ueNotificationContainer;

  /**
   * Receives the root twice, once as rootView and once as ueNotificationContainer, both from the
   * same reference in bind.
   */
  private LayoutFloatingNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout clSwipedismiss, @NonNull CardView notificationInappCard,
      @NonNull ImageView notificationInappClose, @NonNull LinearLayout notificationInappContainer,
      @NonNull TextView notificationInappText, @NonNull RelativeLayout ueNotificationContainer) {
    this.rootView = rootView;
    this.clSwipedismiss = clSwipedismiss;
    this.notificationInappCard = notificationInappCard;
    this.notificationInappClose = notificationInappClose;
    this.notificationInappContainer = notificationInappContainer;
    this.notificationInappText = notificationInappText;
    this.ueNotificationContainer = ueNotificationContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static LayoutFloatingNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.layout_floating_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Lookups run cl_swipedismiss, notification_inapp_card, notification_inapp_close,
      // notification_inapp_container, notification_inapp_text; if the card and the text are both
      // absent, the card's id is the one reported.
      id = R.id.cl_swipedismiss;
      CoordinatorLayout clSwipedismiss = ViewBindings.findChildViewById(rootView, id);
      if (clSwipedismiss == null) {
        break missingId;
      }

      id = R.id.notification_inapp_card;
      CardView notificationInappCard = ViewBindings.findChildViewById(rootView, id);
      if (notificationInappCard == null) {
        break missingId;
      }

      id = R.id.notification_inapp_close;
      ImageView notificationInappClose = ViewBindings.findChildViewById(rootView, id);
      if (notificationInappClose == null) {
        break missingId;
      }

      id = R.id.notification_inapp_container;
      LinearLayout notificationInappContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationInappContainer == null) {
        break missingId;
      }

      id = R.id.notification_inapp_text;
      TextView notificationInappText = ViewBindings.findChildViewById(rootView, id);
      if (notificationInappText == null) {
        break missingId;
      }

      // The root carries this id itself, so it is taken from rootView by cast instead of being
      // searched for among the children; a root of another type throws ClassCastException here,
      // after all five lookups have succeeded.
      RelativeLayout ueNotificationContainer = (RelativeLayout) rootView;

      return new LayoutFloatingNotificationBinding((RelativeLayout) rootView, clSwipedismiss,
          notificationInappCard, notificationInappClose, notificationInappContainer,
          notificationInappText, ueNotificationContainer);
    }
    // Resolves the id saved just before the failed lookup into its package-qualified name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
