/*
 * Binds the calendar_view layout: a LinearLayout root with fourteen required children. These are a
 * header, a CalendarViewPager, previous and forward ImageViews, a current-date label, a today
 * label, an abbreviations bar and seven weekday labels. Callers get an instance either by
 * inflating through one of the inflate overloads or by passing an existing root to bind. bind
 * checks every child in a fixed order and either returns a fully populated binding or throws a
 * NullPointerException naming the first absent id. No state is shared beyond the final fields set
 * once in the constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.materialcalendarview.extensions.CalendarViewPager;

public final class CalendarViewBinding implements ViewBinding {
  /**
   * Same object that getRoot returns, held privately so callers go through the ViewBinding
   * contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout abbreviationsBar;

  @NonNull
  public final ConstraintLayout calendarHeader;

  /**
   * Its type is the app's own pager class, so the layout must declare that exact class under this
   * id for the cast in bind to hold.
   */
  @NonNull
  public final CalendarViewPager calendarViewPager;

  @NonNull
  public final TextView currentDateLabel;

  @NonNull
  public final ImageView forwardButton;

  @NonNull
  public final TextView fridayLabel;

  @NonNull
  public final TextView mondayLabel;

  @NonNull
  public final TextView monthlyCalendarToday;

  @NonNull
  public final ImageView previousButton;

  /**
   * The seven weekday label fields are independent references. Each one must exist in the layout,
   * or bind throws before any of them can be used.
   */
  @NonNull
  public final TextView saturdayLabel;

  @NonNull
  public final TextView sundayLabel;

  @NonNull
  public final TextView thursdayLabel;

  @NonNull
  public final TextView tuesdayLabel;

  @NonNull
  public final TextView wednesdayLabel;

  /**
   * Only bind calls this constructor, after verifying each argument is non-null.
   */
  private CalendarViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout abbreviationsBar, @NonNull ConstraintLayout calendarHeader,
      @NonNull CalendarViewPager calendarViewPager, @NonNull TextView currentDateLabel,
      @NonNull ImageView forwardButton, @NonNull TextView fridayLabel, @NonNull TextView mondayLabel,
      @NonNull TextView monthlyCalendarToday, @NonNull ImageView previousButton,
      @NonNull TextView saturdayLabel, @NonNull TextView sundayLabel,
      @NonNull TextView thursdayLabel, @NonNull TextView tuesdayLabel,
      @NonNull TextView wednesdayLabel) {
    this.rootView = rootView;
    this.abbreviationsBar = abbreviationsBar;
    this.calendarHeader = calendarHeader;
    this.calendarViewPager = calendarViewPager;
    this.currentDateLabel = currentDateLabel;
    this.forwardButton = forwardButton;
    this.fridayLabel = fridayLabel;
    this.mondayLabel = mondayLabel;
    this.monthlyCalendarToday = monthlyCalendarToday;
    this.previousButton = previousButton;
    this.saturdayLabel = saturdayLabel;
    this.sundayLabel = sundayLabel;
    this.thursdayLabel = thursdayLabel;
    this.tuesdayLabel = tuesdayLabel;
    this.wednesdayLabel = wednesdayLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, no attachment. Layout params from the root's XML are
    // therefore dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent, with attach false, gives the root params suited to that
    // parent, and the root itself is what comes back. Attaching is then done by hand, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null leaves this labelled block early, carrying the failing id out
    // with it.
    missingId: {
      id = R.id.abbreviationsBar;
      // findChildViewById looks only beneath the root, so an id set on the root view itself is
      // never matched here.
      LinearLayout abbreviationsBar = ViewBindings.findChildViewById(rootView, id);
      if (abbreviationsBar == null) {
        break missingId;
      }

      id = R.id.calendarHeader;
      ConstraintLayout calendarHeader = ViewBindings.findChildViewById(rootView, id);
      if (calendarHeader == null) {
        break missingId;
      }

      id = R.id.calendarViewPager;
      CalendarViewPager calendarViewPager = ViewBindings.findChildViewById(rootView, id);
      if (calendarViewPager == null) {
        break missingId;
      }

      id = R.id.currentDateLabel;
      TextView currentDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentDateLabel == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.fridayLabel;
      TextView fridayLabel = ViewBindings.findChildViewById(rootView, id);
      if (fridayLabel == null) {
        break missingId;
      }

      id = R.id.mondayLabel;
      TextView mondayLabel = ViewBindings.findChildViewById(rootView, id);
      if (mondayLabel == null) {
        break missingId;
      }

      id = R.id.monthly_calendar_today;
      TextView monthlyCalendarToday = ViewBindings.findChildViewById(rootView, id);
      if (monthlyCalendarToday == null) {
        break missingId;
      }

      id = R.id.previousButton;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.saturdayLabel;
      TextView saturdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (saturdayLabel == null) {
        break missingId;
      }

      id = R.id.sundayLabel;
      TextView sundayLabel = ViewBindings.findChildViewById(rootView, id);
      if (sundayLabel == null) {
        break missingId;
      }

      id = R.id.thursdayLabel;
      TextView thursdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (thursdayLabel == null) {
        break missingId;
      }

      id = R.id.tuesdayLabel;
      TextView tuesdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayLabel == null) {
        break missingId;
      }

      id = R.id.wednesdayLabel;
      TextView wednesdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayLabel == null) {
        break missingId;
      }

      // Runs only once all fourteen lookups succeeded. The root must be a LinearLayout for this
      // cast to pass.
      return new CalendarViewBinding((LinearLayout) rootView, abbreviationsBar, calendarHeader,
          calendarViewPager, currentDateLabel, forwardButton, fridayLabel, mondayLabel,
          monthlyCalendarToday, previousButton, saturdayLabel, sundayLabel, thursdayLabel,
          tuesdayLabel, wednesdayLabel);
    }
    // Because checks stop at the first failure, a layout missing both mondayLabel and sundayLabel
    // reports only mondayLabel. getResourceName gives the readable package:type/entry form of that
    // id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
