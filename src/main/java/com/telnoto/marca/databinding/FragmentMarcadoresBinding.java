/*
 * Binds the scoreboard screen layout, rooted in a CoordinatorLayout, to typed fields. These cover
 * an app bar, a banner container, a progress section, a refresh container, an error stub, a list,
 * a chip group with its horizontal scroller, and a loading frame. Both inflate overloads produce
 * the root and pass it to bind. bind resolves nine ids in a fixed order and builds the object only
 * when all are present. Otherwise it throws naming the first missing id. The progress section is
 * wrapped in its own binding type; every other field is a direct view reference.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.telnoto.marca.R;

public final class FragmentMarcadoresBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout. bind casts to that type, so a layout with a different root
   * class fails there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  /**
   * A nested binding, built by passing the view found under directos_progress to
   * UeCmsListProgressBinding.bind.
   */
  @NonNull
  public final UeCmsListProgressBinding directosProgress;

  @NonNull
  public final SwipeRefreshLayout directosRefreshContainer;

  /**
   * Refers to the stub itself. Once a ViewStub is inflated, it removes itself from the hierarchy,
   * so this field does not point at the inflated content.
   */
  @NonNull
  public final ViewStub marcadoresErrorView;

  @NonNull
  public final RecyclerView marcadoresList;

  @NonNull
  public final ChipGroup mySectionChipsGroup;

  @NonNull
  public final HorizontalScrollView mySectionChipsScrollview;

  @NonNull
  public final FrameLayout mySectionLoading;

  private FragmentMarcadoresBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout dfpBannerContainer,
      @NonNull UeCmsListProgressBinding directosProgress,
      @NonNull SwipeRefreshLayout directosRefreshContainer,
      @NonNull ViewStub marcadoresErrorView, @NonNull RecyclerView marcadoresList,
      @NonNull ChipGroup mySectionChipsGroup,
      @NonNull HorizontalScrollView mySectionChipsScrollview,
      @NonNull FrameLayout mySectionLoading) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.dfpBannerContainer = dfpBannerContainer;
    this.directosProgress = directosProgress;
    this.directosRefreshContainer = directosRefreshContainer;
    this.marcadoresErrorView = marcadoresErrorView;
    this.marcadoresList = marcadoresList;
    this.mySectionChipsGroup = mySectionChipsGroup;
    this.mySectionChipsScrollview = mySectionChipsScrollview;
    this.mySectionLoading = mySectionLoading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarcadoresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarcadoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attach is false here. Attaching, when
    // requested, happens next with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_marcadores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarcadoresBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Nine lookups run in the order below. The first one that returns null exits the block with
    // its id still set. For example, if only marcadores_list is missing, the first five lookups
    // pass and the message names marcadores_list.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.dfp_banner_container;
      FrameLayout dfpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpBannerContainer == null) {
        break missingId;
      }

      id = R.id.directos_progress;
      // Found as a plain View so the null check can precede the nested bind. Only after that check
      // is it wrapped.
      View directosProgress = ViewBindings.findChildViewById(rootView, id);
      if (directosProgress == null) {
        break missingId;
      }
      UeCmsListProgressBinding binding_directosProgress = UeCmsListProgressBinding.bind(directosProgress);

      id = R.id.directos_refresh_container;
      SwipeRefreshLayout directosRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (directosRefreshContainer == null) {
        break missingId;
      }

      id = R.id.marcadores_error_view;
      // bind must run while the stub is still in the hierarchy. After inflation the stub is
      // removed, and a lookup by this id could then come back null and abort binding.
      ViewStub marcadoresErrorView = ViewBindings.findChildViewById(rootView, id);
      if (marcadoresErrorView == null) {
        break missingId;
      }

      id = R.id.marcadores_list;
      RecyclerView marcadoresList = ViewBindings.findChildViewById(rootView, id);
      if (marcadoresList == null) {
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

      id = R.id.my_section__loading;
      FrameLayout mySectionLoading = ViewBindings.findChildViewById(rootView, id);
      if (mySectionLoading == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast to CoordinatorLayout happens
      // here, after the lookups.
      return new FragmentMarcadoresBinding((CoordinatorLayout) rootView, appbar, dfpBannerContainer,
          binding_directosProgress, directosRefreshContainer, marcadoresErrorView, marcadoresList,
          mySectionChipsGroup, mySectionChipsScrollview, mySectionLoading);
    }
    // Reached only by a break, with id holding the first missing view's id. getResourceName
    // converts it to a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with NullPointerException instead of returning null, so no caller
    // gets a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
