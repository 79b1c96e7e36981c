/*
 * Binds the fragment_my_section layout, whose CoordinatorLayout root carries an app bar, tabs, a
 * CustomViewPager, two containers and an included empty-state view. bind checks each child id in a
 * fixed order, wraps the included empty view in MySectionEmptyViewBinding and passes everything to
 * the private constructor. The first id that yields nothing ends the bind with a
 * NullPointerException naming it. mainContent and the private rootView end up holding the same
 * object.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;
import com.ue.projects.framework.uemenu.utils.CustomViewPager;

public final class FragmentMySectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  @NonNull
  public final LinearLayout dfpContainer;

  @NonNull
  public final AppBarLayout idAppbar;

  /**
   * Same object as the root, exposed as a public field while rootView is reachable only through
   * getRoot.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * The empty state is held as its own binding type, MySectionEmptyViewBinding, not the events
   * variant used by the other section bindings.
   */
  @NonNull
  public final MySectionEmptyViewBinding mySectionEmpty;

  @NonNull
  public final TabLayout mySectionTabs;

  @NonNull
  public final CustomViewPager mySectionViewpager;

  private FragmentMySectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout dfpBannerContainer, @NonNull LinearLayout dfpContainer,
      @NonNull AppBarLayout idAppbar, @NonNull CoordinatorLayout mainContent,
      @NonNull MySectionEmptyViewBinding mySectionEmpty, @NonNull TabLayout mySectionTabs,
      @NonNull CustomViewPager mySectionViewpager) {
    this.rootView = rootView;
    this.dfpBannerContainer = dfpBannerContainer;
    this.dfpContainer = dfpContainer;
    this.idAppbar = idAppbar;
    this.mainContent = mainContent;
    this.mySectionEmpty = mySectionEmpty;
    this.mySectionTabs = mySectionTabs;
    this.mySectionViewpager = mySectionViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the explicit addView below attaches the root and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMySectionBinding bind(@NonNull View rootView) {
    // On the first missing view, jumps out with its id to report it.
    int id;
    missingId: {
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

      id = R.id.id_appbar;
      AppBarLayout idAppbar = ViewBindings.findChildViewById(rootView, id);
      if (idAppbar == null) {
        break missingId;
      }

      // The root is cast between lookups, so a root of another type throws ClassCastException only
      // after the three views above were found. Because findChildViewById searches below the root,
      // the root cannot be looked up like the other views.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.my_section__empty;
      View mySectionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mySectionEmpty == null) {
        break missingId;
      }
      // The raw View is not stored; only this nested binding reaches the constructor.
      MySectionEmptyViewBinding binding_mySectionEmpty = MySectionEmptyViewBinding.bind(mySectionEmpty);

      id = R.id.my_section__tabs;
      TabLayout mySectionTabs = ViewBindings.findChildViewById(rootView, id);
      if (mySectionTabs == null) {
        break missingId;
      }

      id = R.id.my_section__viewpager;
      CustomViewPager mySectionViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mySectionViewpager == null) {
        break missingId;
      }

      // Casts the same root a second time, which is why mainContent and rootView refer to one
      // object.
      return new FragmentMySectionBinding((CoordinatorLayout) rootView, dfpBannerContainer,
          dfpContainer, idAppbar, mainContent, binding_mySectionEmpty, mySectionTabs,
          mySectionViewpager);
    }
    // Example: with the app bar present but my_section__empty absent, id holds my_section__empty,
    // and the message names it in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
