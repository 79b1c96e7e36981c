/*
 * Binds the matchday calendar layout, rooted in a CoordinatorLayout, to typed fields. These cover
 * an app bar, a date button, a banner container, a filter row and its containers, empty and error
 * views, two RecyclerViews, a progress view, a season selector, a refresh container, a title and a
 * divider. The inflate overloads inflate the layout and pass its root to bind. bind resolves
 * fifteen ids in order, stops at the first one that is absent, and throws naming it. Several
 * fields are typed only as View, so their lookups accept any view class.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telnoto.marca.R;
import com.ue.projects.framework.ueeventosdeportivos.views.FilterHorizontalViews;

public final class FragmentMatchdayCalendarBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the inflated root to CoordinatorLayout before storing
   * it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnSelectDate;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  /**
   * The lookup casts to FilterHorizontalViews. The view under ed_results_calendar__filter must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final FilterHorizontalViews edResultsCalendarFilter;

  @NonNull
  public final FrameLayout edResultsCalendarFilterContainer;

  /**
   * Typed as plain View, so bind only checks that a view with this id exists, not its class.
   * Callers needing a specific type must cast it themselves.
   */
  @NonNull
  public final View edResultsCalendarIncEmpty;

  @NonNull
  public final View edResultsCalendarIncError;

  @NonNull
  public final FrameLayout edResultsCalendarTopContainer;

  @NonNull
  public final RecyclerView matchDaysRecyclerView;

  @NonNull
  public final RecyclerView matchesRecyclerView;

  /**
   * Also plain View. Any view class under progressbar_view satisfies the lookup.
   */
  @NonNull
  public final View progressbarView;

  @NonNull
  public final TextView seasonsSelector;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView titleMatchdayType;

  /**
   * Plain View as well. Only its presence is checked.
   */
  @NonNull
  public final View topDivider;

  /**
   * Private, so instances come only from bind. It stores the arguments without checking, and bind
   * guarantees none is null.
   */
  private FragmentMatchdayCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnSelectDate,
      @NonNull FrameLayout dfpBannerContainer,
      @NonNull FilterHorizontalViews edResultsCalendarFilter,
      @NonNull FrameLayout edResultsCalendarFilterContainer,
      @NonNull View edResultsCalendarIncEmpty, @NonNull View edResultsCalendarIncError,
      @NonNull FrameLayout edResultsCalendarTopContainer,
      @NonNull RecyclerView matchDaysRecyclerView, @NonNull RecyclerView matchesRecyclerView,
      @NonNull View progressbarView, @NonNull TextView seasonsSelector,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView titleMatchdayType,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnSelectDate = btnSelectDate;
    this.dfpBannerContainer = dfpBannerContainer;
    this.edResultsCalendarFilter = edResultsCalendarFilter;
    this.edResultsCalendarFilterContainer = edResultsCalendarFilterContainer;
    this.edResultsCalendarIncEmpty = edResultsCalendarIncEmpty;
    this.edResultsCalendarIncError = edResultsCalendarIncError;
    this.edResultsCalendarTopContainer = edResultsCalendarTopContainer;
    this.matchDaysRecyclerView = matchDaysRecyclerView;
    this.matchesRecyclerView = matchesRecyclerView;
    this.progressbarView = progressbarView;
    this.seasonsSelector = seasonsSelector;
    this.swipeRefresh = swipeRefresh;
    this.titleMatchdayType = titleMatchdayType;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatchdayCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout root's layout_* attributes are not resolved against
    // any container. Use the three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchdayCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's root, which bind needs. The parent, if
    // given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_matchday_calendar, parent, false);
    // When attachToParent is true, a non-null parent is required, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchdayCalendarBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Fifteen lookups run in order, and the first null exits with id left on that view. For
    // example, if every view up to seasons_selector exists but swipe_refresh does not, twelve
    // lookups pass and the exception names swipe_refresh.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnSelectDate;
      ImageView btnSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDate == null) {
        break missingId;
      }

      id = R.id.dfp_banner_container;
      FrameLayout dfpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpBannerContainer == null) {
        break missingId;
      }

      id = R.id.ed_results_calendar__filter;
      // Assigning to FilterHorizontalViews inserts a cast on the found view. A wrong class throws
      // here, before later ids are checked.
      FilterHorizontalViews edResultsCalendarFilter = ViewBindings.findChildViewById(rootView, id);
      if (edResultsCalendarFilter == null) {
        break missingId;
      }

      id = R.id.ed_results_calendar__filter_container;
      FrameLayout edResultsCalendarFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (edResultsCalendarFilterContainer == null) {
        break missingId;
      }

      id = R.id.ed_results_calendar__inc__empty;
      // No cast narrower than View is applied, so only a missing id can fail this step.
      View edResultsCalendarIncEmpty = ViewBindings.findChildViewById(rootView, id);
      if (edResultsCalendarIncEmpty == null) {
        break missingId;
      }

      id = R.id.ed_results_calendar__inc__error;
      View edResultsCalendarIncError = ViewBindings.findChildViewById(rootView, id);
      if (edResultsCalendarIncError == null) {
        break missingId;
      }

      id = R.id.ed_results_calendar__top_container;
      FrameLayout edResultsCalendarTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (edResultsCalendarTopContainer == null) {
        break missingId;
      }

      id = R.id.match_days_recycler_view;
      RecyclerView matchDaysRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (matchDaysRecyclerView == null) {
        break missingId;
      }

      id = R.id.matches_recycler_view;
      RecyclerView matchesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (matchesRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressbar_view;
      View progressbarView = ViewBindings.findChildViewById(rootView, id);
      if (progressbarView == null) {
        break missingId;
      }

      id = R.id.seasons_selector;
      TextView seasonsSelector = ViewBindings.findChildViewById(rootView, id);
      if (seasonsSelector == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title_matchday_type;
      TextView titleMatchdayType = ViewBindings.findChildViewById(rootView, id);
      if (titleMatchdayType == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views. The CoordinatorLayout cast of the
      // root happens here, after the children have been found.
      return new FragmentMatchdayCalendarBinding((CoordinatorLayout) rootView, appBarLayout,
          btnSelectDate, dfpBannerContainer, edResultsCalendarFilter,
          edResultsCalendarFilterContainer, edResultsCalendarIncEmpty, edResultsCalendarIncError,
          edResultsCalendarTopContainer, matchDaysRecyclerView, matchesRecyclerView,
          progressbarView, seasonsSelector, swipeRefresh, titleMatchdayType, topDivider);
    }
    // Runs only after a break, with id still holding the failed lookup's id. getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with NullPointerException keeps bind from ever returning an object with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
