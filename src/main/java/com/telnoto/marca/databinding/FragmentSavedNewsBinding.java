/*
 * Binds the saved-news layout, whose FrameLayout root holds a constraint layout, a scroll view, a
 * tab layout with two tab items, a list, a remove-all label, and included empty-state and progress
 * layouts. The inflate methods create the tree and hand its root to bind. bind checks each
 * required id in order, wraps the two includes in their own binding objects, and returns the
 * holder only when every view is found. The root appears twice in the holder, as rootView and as
 * savedNewsContainer.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;

public final class FragmentSavedNewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout llMain;

  @NonNull
  public final NestedScrollView mainScrollView;

  /**
   * Same object as the root returned by getRoot. bind assigns it by casting rather than by an id
   * search, because that search covers only the root's descendants.
   */
  @NonNull
  public final FrameLayout savedNewsContainer;

  /**
   * Binding of the included empty-state layout; its own views are reached through this object.
   */
  @NonNull
  public final EmptyViewBinding savedNewsEmptyState;

  @NonNull
  public final TextView savedNewsLbRemoveAll;

  @NonNull
  public final UeCmsListProgressBinding savedNewsProgressView;

  @NonNull
  public final RecyclerView savedNewsRwItems;

  @NonNull
  public final TabLayout savedNewsTabs;

  @NonNull
  public final TabItem tvSwitchNo;

  @NonNull
  public final TabItem tvSwitchYes;

  private FragmentSavedNewsBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout llMain, @NonNull NestedScrollView mainScrollView,
      @NonNull FrameLayout savedNewsContainer, @NonNull EmptyViewBinding savedNewsEmptyState,
      @NonNull TextView savedNewsLbRemoveAll,
      @NonNull UeCmsListProgressBinding savedNewsProgressView,
      @NonNull RecyclerView savedNewsRwItems, @NonNull TabLayout savedNewsTabs,
      @NonNull TabItem tvSwitchNo, @NonNull TabItem tvSwitchYes) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.mainScrollView = mainScrollView;
    this.savedNewsContainer = savedNewsContainer;
    this.savedNewsEmptyState = savedNewsEmptyState;
    this.savedNewsLbRemoveAll = savedNewsLbRemoveAll;
    this.savedNewsProgressView = savedNewsProgressView;
    this.savedNewsRwItems = savedNewsRwItems;
    this.savedNewsTabs = savedNewsTabs;
    this.tvSwitchNo = tvSwitchNo;
    this.tvSwitchYes = tvSwitchYes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so bind receives this layout's root. A requested attach follows
    // through addView, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_saved_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedNewsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      // This is the first lookup, and checks stop at the first failure. A missing ll_main is
      // therefore reported even if other views are missing too.
      id = R.id.ll_main;
      ConstraintLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.main_scroll_view;
      NestedScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      // The cast comes after two lookups. A root that is not a FrameLayout throws
      // ClassCastException here only if ll_main and main_scroll_view were both found.
      FrameLayout savedNewsContainer = (FrameLayout) rootView;

      id = R.id.saved_news__empty_state;
      // Fetched as a plain View and checked before the nested bind, so a missing include is
      // reported under saved_news__empty_state.
      View savedNewsEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (savedNewsEmptyState == null) {
        break missingId;
      }
      EmptyViewBinding binding_savedNewsEmptyState = EmptyViewBinding.bind(savedNewsEmptyState);

      id = R.id.saved_news__lb__remove_all;
      TextView savedNewsLbRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (savedNewsLbRemoveAll == null) {
        break missingId;
      }

      id = R.id.saved_news__progress_view;
      View savedNewsProgressView = ViewBindings.findChildViewById(rootView, id);
      if (savedNewsProgressView == null) {
        break missingId;
      }
      UeCmsListProgressBinding binding_savedNewsProgressView = UeCmsListProgressBinding.bind(savedNewsProgressView);

      id = R.id.saved_news__rw__items;
      RecyclerView savedNewsRwItems = ViewBindings.findChildViewById(rootView, id);
      if (savedNewsRwItems == null) {
        break missingId;
      }

      id = R.id.saved_news__tabs;
      TabLayout savedNewsTabs = ViewBindings.findChildViewById(rootView, id);
      if (savedNewsTabs == null) {
        break missingId;
      }

      // The tab items are looked up like any other child and must be found under the root;
      // otherwise bind fails naming tvSwitchNo or tvSwitchYes.
      id = R.id.tvSwitchNo;
      TabItem tvSwitchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchNo == null) {
        break missingId;
      }

      id = R.id.tvSwitchYes;
      TabItem tvSwitchYes = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchYes == null) {
        break missingId;
      }

      return new FragmentSavedNewsBinding((FrameLayout) rootView, llMain, mainScrollView,
          savedNewsContainer, binding_savedNewsEmptyState, savedNewsLbRemoveAll,
          binding_savedNewsProgressView, savedNewsRwItems, savedNewsTabs, tvSwitchNo,
          tvSwitchYes);
    }
    // id holds the id of the failed lookup, so a missing tab layout gives a message ending in
    // id/saved_news__tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
