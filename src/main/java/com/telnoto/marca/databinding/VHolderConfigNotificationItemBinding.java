/*
 * Binds the v_holder_config_notification_item layout: a LinearLayout row with an image container,
 * a FlagImageView, a group ImageView, two TextViews and a CustomSwitch. bind resolves all six
 * children in a fixed order and throws on the first one absent, so callers get either a fully
 * populated holder or an exception. Both inflate overloads only create the view tree and pass its
 * root to bind. The holder keeps no state beyond the root and these six references.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.views.CustomSwitch;
import com.telnoto.marca.views.FlagImageView;

public final class VHolderConfigNotificationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout configNotificationImgContainerItem;

  /**
   * The view with this ID must be a FlagImageView. A different class in the layout causes a
   * ClassCastException in bind when the found view is assigned.
   */
  @NonNull
  public final FlagImageView configNotificationImgFlag;

  @NonNull
  public final ImageView configNotificationImgGroup;

  @NonNull
  public final TextView configNotificationLbName;

  @NonNull
  public final TextView configNotificationLbSection;

  /**
   * Likewise, this view must be a CustomSwitch for bind to succeed.
   */
  @NonNull
  public final CustomSwitch configNotificationSwitchEnable;

  private VHolderConfigNotificationItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout configNotificationImgContainerItem,
      @NonNull FlagImageView configNotificationImgFlag,
      @NonNull ImageView configNotificationImgGroup, @NonNull TextView configNotificationLbName,
      @NonNull TextView configNotificationLbSection,
      @NonNull CustomSwitch configNotificationSwitchEnable) {
    this.rootView = rootView;
    this.configNotificationImgContainerItem = configNotificationImgContainerItem;
    this.configNotificationImgFlag = configNotificationImgFlag;
    this.configNotificationImgGroup = configNotificationImgGroup;
    this.configNotificationLbName = configNotificationLbName;
    this.configNotificationLbSection = configNotificationLbSection;
    this.configNotificationSwitchEnable = configNotificationSwitchEnable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VHolderConfigNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root that is not attached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VHolderConfigNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row itself, because bind needs the row and
    // not the parent.
    View root = inflater.inflate(R.layout.v_holder_config_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VHolderConfigNotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matches the field order, starting with the image container, and the exception
    // reports the first of the six IDs found missing. Example: a layout lacking both the switch
    // and the section label reports config_notification__lb__section, since that lookup comes
    // earlier.
    missingId: {
      id = R.id.config_notification__img__container_item;
      LinearLayout configNotificationImgContainerItem = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationImgContainerItem == null) {
        break missingId;
      }

      id = R.id.config_notification__img__flag;
      FlagImageView configNotificationImgFlag = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationImgFlag == null) {
        break missingId;
      }

      id = R.id.config_notification__img__group;
      ImageView configNotificationImgGroup = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationImgGroup == null) {
        break missingId;
      }

      id = R.id.config_notification__lb__name;
      TextView configNotificationLbName = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationLbName == null) {
        break missingId;
      }

      id = R.id.config_notification__lb__section;
      TextView configNotificationLbSection = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationLbSection == null) {
        break missingId;
      }

      id = R.id.config_notification__switch__enable;
      CustomSwitch configNotificationSwitchEnable = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationSwitchEnable == null) {
        break missingId;
      }

      // All six children are present at this point. The root cast still fails with a
      // ClassCastException if the row is not a LinearLayout.
      return new VHolderConfigNotificationItemBinding((LinearLayout) rootView,
          configNotificationImgContainerItem, configNotificationImgFlag, configNotificationImgGroup,
          configNotificationLbName, configNotificationLbSection, configNotificationSwitchEnable);
    }
    // The resource name keeps the double underscores of the ID, for example ending in
    // id/config_notification__switch__enable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
