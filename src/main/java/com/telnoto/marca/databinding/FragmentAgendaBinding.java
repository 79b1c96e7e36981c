/*
 * Binds the fragment_agenda layout, whose CoordinatorLayout root holds ten required views: an app
 * bar, a date header with its picker button and two date texts, a banner container, a results
 * frame, a progress view, a calendar list and a swipe-refresh container. inflate creates the tree
 * and hands it to bind. bind resolves the ten IDs in a fixed order and stops at the first one it
 * cannot find. Only a complete set produces a binding, so code that uses these fields can read
 * them without null checks.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class FragmentAgendaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnSelectDate;

  @NonNull
  public final LinearLayout dateSelectorHeader;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  @NonNull
  public final FrameLayout frameLayoutAgendaResultados;

  /**
   * Typed as plain View, so the layout may declare any widget under progressbar_view and bind
   * still accepts it.
   */
  @NonNull
  public final View progressbarView;

  /**
   * Found by ID like the other children, so bind only needs it somewhere in the root's tree and
   * sets no parent for it.
   */
  @NonNull
  public final RecyclerView recyclerCalendar;

  @NonNull
  public final TextView selectedDate;

  @NonNull
  public final TextView showToday;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentAgendaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnSelectDate,
      @NonNull LinearLayout dateSelectorHeader, @NonNull FrameLayout dfpBannerContainer,
      @NonNull FrameLayout frameLayoutAgendaResultados, @NonNull View progressbarView,
      @NonNull RecyclerView recyclerCalendar, @NonNull TextView selectedDate,
      @NonNull TextView showToday, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnSelectDate = btnSelectDate;
    this.dateSelectorHeader = dateSelectorHeader;
    this.dfpBannerContainer = dfpBannerContainer;
    this.frameLayoutAgendaResultados = frameLayoutAgendaResultados;
    this.progressbarView = progressbarView;
    this.recyclerCalendar = recyclerCalendar;
    this.selectedDate = selectedDate;
    this.showToday = showToday;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgendaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent; the caller attaches getRoot() itself, for example when a fragment
    // returns it as its view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the CoordinatorLayout root rather than parent, which
    // bind casts and searches; parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_agenda, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails on this call, since parent is used without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgendaBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The lookups run top to bottom, and the first failure decides the reported ID; if both
      // selectedDate and showToday were missing, only selectedDate would be named.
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

      id = R.id.date_selector_header;
      LinearLayout dateSelectorHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectorHeader == null) {
        break missingId;
      }

      id = R.id.dfp_banner_container;
      FrameLayout dfpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpBannerContainer == null) {
        break missingId;
      }

      id = R.id.frameLayoutAgendaResultados;
      FrameLayout frameLayoutAgendaResultados = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutAgendaResultados == null) {
        break missingId;
      }

      id = R.id.progressbar_view;
      View progressbarView = ViewBindings.findChildViewById(rootView, id);
      if (progressbarView == null) {
        break missingId;
      }

      id = R.id.recyclerCalendar;
      RecyclerView recyclerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCalendar == null) {
        break missingId;
      }

      id = R.id.selectedDate;
      TextView selectedDate = ViewBindings.findChildViewById(rootView, id);
      if (selectedDate == null) {
        break missingId;
      }

      id = R.id.showToday;
      TextView showToday = ViewBindings.findChildViewById(rootView, id);
      if (showToday == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout comes after every lookup, so a layout with another root type
      // passes all ten checks and then throws a ClassCastException here.
      return new FragmentAgendaBinding((CoordinatorLayout) rootView, appBarLayout, btnSelectDate,
          dateSelectorHeader, dfpBannerContainer, frameLayoutAgendaResultados, progressbarView,
          recyclerCalendar, selectedDate, showToday, swipeRefresh);
    }
    // Example: if selectedDate is absent, the first seven lookups succeed, the break leaves id set
    // to R.id.selectedDate, and the message ends with that ID's package:id/selectedDate name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
