/*
 * Binds the fragment_my_section_events layout: a ConstraintLayout root over a swipe-refresh
 * container, an info frame, a chip row in a horizontal scroller, a loading frame, a RecyclerView,
 * a sticky header and an included empty-state view. bind resolves the eight children in a fixed
 * order, wraps the empty-state view in MySectionEventsEmptyViewBinding and passes all of them to
 * the private constructor. The first id that yields nothing ends the bind with a
 * NullPointerException naming that id. The fields match FragmentMiEquipoResultadosBinding's,
 * except that infoTextLay takes the place of its two container fields.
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

public final class FragmentMySectionEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout fragmentMySectionEventsRefreshContainer;

  @NonNull
  public final FrameLayout infoTextLay;

  @NonNull
  public final ChipGroup mySectionChipsGroup;

  @NonNull
  public final HorizontalScrollView mySectionChipsScrollview;

  /**
   * Same nested binding type that FragmentMiEquipoResultadosBinding uses for its empty view, so
   * code written for that nested binding works with both.
   */
  @NonNull
  public final MySectionEventsEmptyViewBinding mySectionEmpty;

  @NonNull
  public final FrameLayout mySectionLoading;

  @NonNull
  public final RecyclerView mySectionRecyclerContent;

  @NonNull
  public final LinearLayout stickyHeaderContainer;

  private FragmentMySectionEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout fragmentMySectionEventsRefreshContainer,
      @NonNull FrameLayout infoTextLay, @NonNull ChipGroup mySectionChipsGroup,
      @NonNull HorizontalScrollView mySectionChipsScrollview,
      @NonNull MySectionEventsEmptyViewBinding mySectionEmpty,
      @NonNull FrameLayout mySectionLoading, @NonNull RecyclerView mySectionRecyclerContent,
      @NonNull LinearLayout stickyHeaderContainer) {
    this.rootView = rootView;
    this.fragmentMySectionEventsRefreshContainer = fragmentMySectionEventsRefreshContainer;
    this.infoTextLay = infoTextLay;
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
  public static FragmentMySectionEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMySectionEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without being attached, so bind inspects only the new subtree; attaching
    // follows only when attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_section_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMySectionEventsBinding bind(@NonNull View rootView) {
    // On the first missing view, jumps out with its id to report it.
    int id;
    missingId: {
      // The refresh container is checked first here. In FragmentMiEquipoResultadosBinding two
      // container ids come before it, so with several views missing the two classes can name
      // different ids.
      id = R.id.fragment_my_section_events_refresh_container;
      SwipeRefreshLayout fragmentMySectionEventsRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMySectionEventsRefreshContainer == null) {
        break missingId;
      }

      // info_text_lay is the one child this layout requires that the resultados layout does not.
      id = R.id.info_text_lay;
      FrameLayout infoTextLay = ViewBindings.findChildViewById(rootView, id);
      if (infoTextLay == null) {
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
      // Checked as a plain View so the missing-id path applies before the nested bind runs; any
      // exception from that nested bind propagates out of this method unchanged.
      View mySectionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmpty == null) {
        break missingId;
      }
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
      // This is the last lookup. Reaching the return below means all eight children were found and
      // had the declared types.
      LinearLayout stickyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderContainer == null) {
        break missingId;
      }

      // The root cast happens only here, so a non-ConstraintLayout root fails with
      // ClassCastException after every lookup has passed.
      return new FragmentMySectionEventsBinding((ConstraintLayout) rootView,
          fragmentMySectionEventsRefreshContainer, infoTextLay, mySectionChipsGroup,
          mySectionChipsScrollview, binding_mySectionEmpty, mySectionLoading,
          mySectionRecyclerContent, stickyHeaderContainer);
    }
    // Example: if all views up to my_section__loading are present but
    // my_section__recycler__content is missing, id holds that id, and the message ends with its
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
