/*
 * Binds the fragment_month_calendar_selector layout: a LinearLayout root over an accept button, a
 * CalendarView, two progress views, an empty-message text, an events frame with a RecyclerView, a
 * NestedScrollView and a plain View. bind resolves the nine children in a fixed order and builds
 * the holder only when all of them are found. Otherwise it throws with the resource name of the
 * first id it could not find. The inflate overloads only create the tree and call bind, so every
 * instance comes out of bind with all fields non-null.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.materialcalendarview.CalendarView;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class FragmentMonthCalendarSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final FrameLayout calendarProgressBar;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final TextView emptyMessageTv;

  @NonNull
  public final FrameLayout eventsContainer;

  @NonNull
  public final RecyclerView eventsResumeRv;

  @NonNull
  public final SafeProgressBar progressView;

  @NonNull
  public final NestedScrollView scrollView2;

  /**
   * Typed as a plain View, so a view of any class under view_out satisfies the lookup.
   */
  @NonNull
  public final View viewOut;

  private FragmentMonthCalendarSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAccept, @NonNull FrameLayout calendarProgressBar,
      @NonNull CalendarView calendarView, @NonNull TextView emptyMessageTv,
      @NonNull FrameLayout eventsContainer, @NonNull RecyclerView eventsResumeRv,
      @NonNull SafeProgressBar progressView, @NonNull NestedScrollView scrollView2,
      @NonNull View viewOut) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.calendarProgressBar = calendarProgressBar;
    this.calendarView = calendarView;
    this.emptyMessageTv = emptyMessageTv;
    this.eventsContainer = eventsContainer;
    this.eventsResumeRv = eventsResumeRv;
    this.progressView = progressView;
    this.scrollView2 = scrollView2;
    this.viewOut = viewOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthCalendarSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonthCalendarSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the decision to attach rests only on attachToParent; passing true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_month_calendar_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthCalendarSelectorBinding bind(@NonNull View rootView) {
    // On the first missing view, jumps out with its id to report it.
    int id;
    missingId: {
      // This is the first lookup, so when the layout has none of these ids the error names
      // btn__accept.
      id = R.id.btn__accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.calendar_progress_bar;
      FrameLayout calendarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (calendarProgressBar == null) {
        break missingId;
      }

      id = R.id.calendarView;
      // The declared CalendarView type is the one imported from the app's materialcalendarview
      // package; a different view class under this id raises ClassCastException at the assignment.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.empty_message_tv;
      TextView emptyMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageTv == null) {
        break missingId;
      }

      id = R.id.events_container;
      FrameLayout eventsContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventsContainer == null) {
        break missingId;
      }

      id = R.id.events_resume_rv;
      RecyclerView eventsResumeRv = ViewBindings.findChildViewById(rootView, id);
      if (eventsResumeRv == null) {
        break missingId;
      }

      id = R.id.progress_view;
      // The same holds for SafeProgressBar: the view under progress_view must be of that class or
      // the assignment throws.
      SafeProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      NestedScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.view_out;
      // No type mismatch can occur here because the target is View; only absence stops the bind.
      View viewOut = ViewBindings.findChildViewById(rootView, id);
      if (viewOut == null) {
        break missingId;
      }

      // The root is cast last, so a layout whose root is not a LinearLayout passes every lookup
      // and then throws ClassCastException.
      return new FragmentMonthCalendarSelectorBinding((LinearLayout) rootView, btnAccept,
          calendarProgressBar, calendarView, emptyMessageTv, eventsContainer, eventsResumeRv,
          progressView, scrollView2, viewOut);
    }
    // getResourceName resolves the id stored by the last attempted step; if that id does not exist
    // in the resources, Android throws Resources.NotFoundException instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
