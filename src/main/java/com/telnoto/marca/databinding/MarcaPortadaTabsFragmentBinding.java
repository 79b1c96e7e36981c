/*
 * Binds marca_portada_tabs_fragment, a LinearLayout with a TabLayout, a divider, a CustomViewPager
 * and an empty-state FrameLayout. inflate creates the views and calls bind. bind finds the four
 * children by id in order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException with the first absent id's resource name.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;
import com.ue.projects.framework.uemenu.utils.CustomViewPager;

public final class MarcaPortadaTabsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Typed as plain View, so any view type with this id is accepted.
   */
  @NonNull
  public final View tabsFragmentViewDivider;

  /**
   * Declared with the library's CustomViewPager type; bind assigns the view found under viewpager
   * to this type.
   */
  @NonNull
  public final CustomViewPager viewpager;

  private MarcaPortadaTabsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout emptyLayout, @NonNull TabLayout tabLayout,
      @NonNull View tabsFragmentViewDivider, @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.tabLayout = tabLayout;
    this.tabsFragmentViewDivider = tabsFragmentViewDivider;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarcaPortadaTabsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarcaPortadaTabsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; addView below does the attaching, and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.marca_portada_tabs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarcaPortadaTabsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Order of checks: empty_layout, tab_layout, tabs_fragment_view_divider, viewpager; with
      // tab_layout and viewpager both absent, the error names tab_layout.
      id = R.id.empty_layout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabs_fragment_view_divider;
      View tabsFragmentViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabsFragmentViewDivider == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The result of findChildViewById is cast to the declared type on assignment, so a view with
      // this id of another class throws ClassCastException rather than the missing-id error.
      CustomViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new MarcaPortadaTabsFragmentBinding((LinearLayout) rootView, emptyLayout, tabLayout,
          tabsFragmentViewDivider, viewpager);
    }
    // Resolves the id held at the break into its package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
