/*
 * Wraps the equipo_item layout, whose LinearLayout root holds a flag image and a custom-font name
 * label. Both inflate overloads end in bind. bind resolves the flag first and then the name, and
 * it throws at the first one that is absent. A binding that is returned therefore never holds a
 * null field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.views.FlagImageView;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class EquipoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlagImageView configNotificationImgFlag;

  @NonNull
  public final TextViewCustomFont configNotificationLbName;

  private EquipoItemBinding(@NonNull LinearLayout rootView,
      @NonNull FlagImageView configNotificationImgFlag,
      @NonNull TextViewCustomFont configNotificationLbName) {
    this.rootView = rootView;
    this.configNotificationImgFlag = configNotificationImgFlag;
    this.configNotificationLbName = configNotificationLbName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This form returns a detached tree; nothing is attached until the caller adds getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item's own root for bind, while parent, if
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.equipo_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, because addView is called on parent
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipoItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.config_notification__img__flag;
      FlagImageView configNotificationImgFlag = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationImgFlag == null) {
        break missingId;
      }

      id = R.id.config_notification__lb__name;
      TextViewCustomFont configNotificationLbName = ViewBindings.findChildViewById(rootView, id);
      if (configNotificationLbName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails with a
      // ClassCastException rather than the missing-view error.
      return new EquipoItemBinding((LinearLayout) rootView, configNotificationImgFlag,
          configNotificationLbName);
    }
    // getResourceName turns the numeric ID saved before the break into its package:type/name form
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
