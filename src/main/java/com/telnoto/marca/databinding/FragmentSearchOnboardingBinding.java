/*
 * Holds direct references to the views of the fragment_search_onboarding layout so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up each required child by id in a fixed order and passes them all to the
 * private constructor, so every final field is set exactly once. If any child is absent, bind
 * throws a NullPointerException naming that id's resource, so a returned binding has every field
 * filled. The empty-state child is kept as its own ViewEmptySearchBinding rather than as a bare
 * view.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class FragmentSearchOnboardingBinding implements ViewBinding {
  /**
   * The layout's top view, typed as FrameLayout because bind casts the root to that class; getRoot
   * returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button onboardingSearchBtnAdd;

  @NonNull
  public final ImageView onboardingSearchBtnBack;

  @NonNull
  public final ImageView onboardingSearchBtnClear;

  @NonNull
  public final LinearLayout onboardingSearchEtContainer;

  @NonNull
  public final EditText onboardingSearchEtSearch;

  @NonNull
  public final TextView onboardingSearchLbInfo;

  @NonNull
  public final RecyclerView onboardingSearchRvList;

  @NonNull
  public final View onboardingSearchViewDivider;

  @NonNull
  public final View onboardingSearchViewDividerBtn;

  /**
   * Binding of the included empty-state view, not the view itself; the views inside that section
   * are reached through this binding's own fields.
   */
  @NonNull
  public final ViewEmptySearchBinding onboardingSearchViewEmpty;

  /**
   * The view under onboarding_search__view__progress must be a SafeProgressBar or a subclass,
   * since the generic lookup result is cast to this type when assigned and a ClassCastException
   * follows otherwise.
   */
  @NonNull
  public final SafeProgressBar onboardingSearchViewProgress;

  private FragmentSearchOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull Button onboardingSearchBtnAdd, @NonNull ImageView onboardingSearchBtnBack,
      @NonNull ImageView onboardingSearchBtnClear,
      @NonNull LinearLayout onboardingSearchEtContainer, @NonNull EditText onboardingSearchEtSearch,
      @NonNull TextView onboardingSearchLbInfo, @NonNull RecyclerView onboardingSearchRvList,
      @NonNull View onboardingSearchViewDivider, @NonNull View onboardingSearchViewDividerBtn,
      @NonNull ViewEmptySearchBinding onboardingSearchViewEmpty,
      @NonNull SafeProgressBar onboardingSearchViewProgress) {
    this.rootView = rootView;
    this.onboardingSearchBtnAdd = onboardingSearchBtnAdd;
    this.onboardingSearchBtnBack = onboardingSearchBtnBack;
    this.onboardingSearchBtnClear = onboardingSearchBtnClear;
    this.onboardingSearchEtContainer = onboardingSearchEtContainer;
    this.onboardingSearchEtSearch = onboardingSearchEtSearch;
    this.onboardingSearchLbInfo = onboardingSearchLbInfo;
    this.onboardingSearchRvList = onboardingSearchRvList;
    this.onboardingSearchViewDivider = onboardingSearchViewDivider;
    this.onboardingSearchViewDividerBtn = onboardingSearchViewDividerBtn;
    this.onboardingSearchViewEmpty = onboardingSearchViewEmpty;
    this.onboardingSearchViewProgress = onboardingSearchViewProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params from, and the root is not
    // attached anywhere; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is always false here and is done below with addView, so bind sees the same tree on
    // both paths.
    View root = inflater.inflate(R.layout.fragment_search_onboarding, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree of this layout, for example one inflated by a fragment or an
   * adapter. The root must be a FrameLayout, or the cast in the final constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentSearchOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is stored before each lookup, so a break carries the id of the view that failed. With
      // this order, a tree lacking both the back button and the progress bar reports
      // onboarding_search__btn__back, the first one checked.
      id = R.id.onboarding_search__btn__add;
      Button onboardingSearchBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchBtnAdd == null) {
        break missingId;
      }

      id = R.id.onboarding_search__btn__back;
      ImageView onboardingSearchBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchBtnBack == null) {
        break missingId;
      }

      id = R.id.onboarding_search__btn__clear;
      ImageView onboardingSearchBtnClear = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchBtnClear == null) {
        break missingId;
      }

      id = R.id.onboarding_search__et__container;
      LinearLayout onboardingSearchEtContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchEtContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_search__et__search;
      EditText onboardingSearchEtSearch = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchEtSearch == null) {
        break missingId;
      }

      id = R.id.onboarding_search__lb__info;
      TextView onboardingSearchLbInfo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchLbInfo == null) {
        break missingId;
      }

      id = R.id.onboarding_search__rv__list;
      RecyclerView onboardingSearchRvList = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchRvList == null) {
        break missingId;
      }

      id = R.id.onboarding_search__view__divider;
      View onboardingSearchViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchViewDivider == null) {
        break missingId;
      }

      id = R.id.onboarding_search__view__divider_btn;
      View onboardingSearchViewDividerBtn = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchViewDividerBtn == null) {
        break missingId;
      }

      id = R.id.onboarding_search__view__empty;
      View onboardingSearchViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchViewEmpty == null) {
        break missingId;
      }
      // The empty-state child is found as a plain View and then passed to
      // ViewEmptySearchBinding.bind, which resolves the views inside it. This happens before the
      // progress bar is searched for.
      ViewEmptySearchBinding binding_onboardingSearchViewEmpty = ViewEmptySearchBinding.bind(onboardingSearchViewEmpty);

      id = R.id.onboarding_search__view__progress;
      SafeProgressBar onboardingSearchViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSearchViewProgress == null) {
        break missingId;
      }

      return new FragmentSearchOnboardingBinding((FrameLayout) rootView, onboardingSearchBtnAdd,
          onboardingSearchBtnBack, onboardingSearchBtnClear, onboardingSearchEtContainer,
          onboardingSearchEtSearch, onboardingSearchLbInfo, onboardingSearchRvList,
          onboardingSearchViewDivider, onboardingSearchViewDividerBtn, binding_onboardingSearchViewEmpty,
          onboardingSearchViewProgress);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
