/*
 * Binds the calendar_view_day layout, whose FrameLayout root holds three ImageViews, a day
 * TextView and a divider View. inflate leads into bind, which requires all five children and names
 * the first one it cannot find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class CalendarViewDayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView colorDay;

  @NonNull
  public final ImageView dayIcon;

  @NonNull
  public final ImageView dayIcon2;

  @NonNull
  public final TextView dayLabel;

  /**
   * Declared as a plain View, so the layout may use any view class for the divider id.
   */
  @NonNull
  public final View divider;

  private CalendarViewDayBinding(@NonNull FrameLayout rootView, @NonNull ImageView colorDay,
      @NonNull ImageView dayIcon, @NonNull ImageView dayIcon2, @NonNull TextView dayLabel,
      @NonNull View divider) {
    this.rootView = rootView;
    this.colorDay = colorDay;
    this.dayIcon = dayIcon;
    this.dayIcon2 = dayIcon2;
    this.dayLabel = dayLabel;
    this.divider = divider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarViewDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are ignored and the returned root is
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarViewDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns this layout's root. The manual addView
    // afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_view_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarViewDayBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this labelled block, skipping the constructor with id
    // set to the missing view.
    missingId: {
      id = R.id.color_day;
      ImageView colorDay = ViewBindings.findChildViewById(rootView, id);
      if (colorDay == null) {
        break missingId;
      }

      id = R.id.dayIcon;
      ImageView dayIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayIcon == null) {
        break missingId;
      }

      id = R.id.dayIcon2;
      ImageView dayIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (dayIcon2 == null) {
        break missingId;
      }

      id = R.id.dayLabel;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a FrameLayout.
      return new CalendarViewDayBinding((FrameLayout) rootView, colorDay, dayIcon, dayIcon2,
          dayLabel, divider);
    }
    // Only the first missing id is reported. With dayIcon2 and divider both absent, the message
    // names dayIcon2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
