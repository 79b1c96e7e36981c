/*
 * Binds the fragment_mi_equipo_resultados layout. Its ConstraintLayout root holds two containers,
 * a chip row inside a horizontal scroller, a swipe-refresh container, a loading frame, a
 * RecyclerView, a sticky header and an included empty-state view. bind looks up the eight children
 * in a fixed order and stops at the first one missing, reporting its resource name; otherwise it
 * hands all of them to the private constructor. The included empty view is not kept as a plain
 * View but wrapped through MySectionEventsEmptyViewBinding.bind, so callers reach its contents
 * through that nested binding.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.telnoto.marca.R;

public final class FragmentMiEquipoResultadosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  @NonNull
  public final LinearLayout dfpContainer;

  @NonNull
  public final SwipeRefreshLayout fragmentMySectionEventsRefreshContainer;

  @NonNull
  public final ChipGroup mySectionChipsGroup;

  @NonNull
  public final HorizontalScrollView mySectionChipsScrollview;

  /**
   * Nested binding for the included empty-state view, built from the view found under
   * my_section__empty.
   */
  @NonNull
  public final MySectionEventsEmptyViewBinding mySectionEmpty;

  @NonNull
  public final FrameLayout mySectionLoading;

  @NonNull
  public final RecyclerView mySectionRecyclerContent;

  @NonNull
  public final LinearLayout stickyHeaderContainer;

  private FragmentMiEquipoResultadosBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dfpBannerContainer, @NonNull LinearLayout dfpContainer,
      @NonNull SwipeRefreshLayout fragmentMySectionEventsRefreshContainer,
      @NonNull ChipGroup mySectionChipsGroup, @NonNull HorizontalScrollView mySectionChipsScrollview,
      @NonNull MySectionEventsEmptyViewBinding mySectionEmpty,
      @NonNull FrameLayout mySectionLoading, @NonNull RecyclerView mySectionRecyclerContent,
      @NonNull LinearLayout stickyHeaderContainer) {
    this.rootView = rootView;
    this.dfpBannerContainer = dfpBannerContainer;
    this.dfpContainer = dfpContainer;
    this.fragmentMySectionEventsRefreshContainer = fragmentMySectionEventsRefreshContainer;
    this.mySectionChipsGroup = mySectionChipsGroup;
    this.mySectionChipsScrollview = mySectionChipsScrollview;
    this.mySectionEmpty = mySectionEmpty;
    this.mySectionLoading = mySectionLoading;
    this.mySectionRecyclerContent = mySectionRecyclerContent;
    this.stickyHeaderContainer = stickyHeaderContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiEquipoResultadosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiEquipoResultadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the root to it happens below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mi_equipo_resultados, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiEquipoResultadosBinding bind(@NonNull View rootView) {
    // On the first missing view, jumps out with its id to report it.
    int id;
    missingId: {
      // The lookup order decides which id the error names when several views are missing. The root
      // ConstraintLayout is cast only at the very end, after every lookup.
      id = R.id.dfp_banner_container;
      FrameLayout dfpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpBannerContainer == null) {
        break missingId;
      }

      id = R.id.dfp_container;
      LinearLayout dfpContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpContainer == null) {
        break missingId;
      }

      id = R.id.fragment_my_section_events_refresh_container;
      // The generic lookup is cast to the declared type, so a view of another class under this id
      // raises ClassCastException rather than the missing-view error.
      SwipeRefreshLayout fragmentMySectionEventsRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMySectionEventsRefreshContainer == null) {
        break missingId;
      }

      id = R.id.my_section__chips_group;
      ChipGroup mySectionChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (mySectionChipsGroup == null) {
        break missingId;
      }

      id = R.id.my_section__chips_scrollview;
      HorizontalScrollView mySectionChipsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (mySectionChipsScrollview == null) {
        break missingId;
      }

      id = R.id.my_section__empty;
      // Fetched as a plain View first, so the null check can report this id before any nested
      // binding is created.
      View mySectionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmpty == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out of this method unchanged, bypassing
      // the missing-id message below.
      MySectionEventsEmptyViewBinding binding_mySectionEmpty = MySectionEventsEmptyViewBinding.bind(mySectionEmpty);

      id = R.id.my_section__loading;
      FrameLayout mySectionLoading = ViewBindings.findChildViewById(rootView, id);
      if (mySectionLoading == null) {
        break missingId;
      }

      id = R.id.my_section__recycler__content;
      RecyclerView mySectionRecyclerContent = ViewBindings.findChildViewById(rootView, id);
      if (mySectionRecyclerContent == null) {
        break missingId;
      }

      id = R.id.sticky_header_container;
      LinearLayout stickyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderContainer == null) {
        break missingId;
      }

      // The nested binding, not the raw view, goes into the mySectionEmpty field.
      return new FragmentMiEquipoResultadosBinding((ConstraintLayout) rootView, dfpBannerContainer,
          dfpContainer, fragmentMySectionEventsRefreshContainer, mySectionChipsGroup,
          mySectionChipsScrollview, binding_mySectionEmpty, mySectionLoading,
          mySectionRecyclerContent, stickyHeaderContainer);
    }
    // Example: if dfp_banner_container and dfp_container are present but the refresh container is
    // not, id still holds fragment_my_section_events_refresh_container, and the thrown message
    // ends with that id in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
