/*
 * Gives typed access to the CMS list layout rooted at a LinearLayout, covering the list, refresh
 * container, banner, error and progress containers, plus optional chip and empty-state views. bind
 * resolves children in a fixed order. Required ones break out to a NullPointerException naming the
 * missing id, while the four nullable ones are stored as null when absent. Two included layouts
 * are wrapped in their own binding types, one required and one optional. The inflate overloads
 * only inflate the layout and delegate to bind, so both creation paths enforce the same rules.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.telnoto.marca.R;

public final class FragmentMarcaCmsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the bound layout has no chips_layout view, so callers must check before use; the
   * same holds for cmsListChipsGroup and emptyLayout.
   */
  @Nullable
  public final HorizontalScrollView chipsLayout;

  @NonNull
  public final RecyclerView cmsList;

  @Nullable
  public final ChipGroup cmsListChipsGroup;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  @Nullable
  public final FrameLayout emptyLayout;

  @NonNull
  public final SwipeRefreshLayout noticiasRefreshContainer;

  @NonNull
  public final UeCmsItemErrorBinding portadillaError;

  /**
   * Null when portadilla_error_network is absent; otherwise it holds the included view wrapped in
   * its own binding.
   */
  @Nullable
  public final UeCmsItemErrorNetworkBinding portadillaErrorNetwork;

  @NonNull
  public final FrameLayout ueCmsListError;

  @NonNull
  public final FrameLayout ueCmsListProgress;

  private FragmentMarcaCmsListBinding(@NonNull LinearLayout rootView,
      @Nullable HorizontalScrollView chipsLayout, @NonNull RecyclerView cmsList,
      @Nullable ChipGroup cmsListChipsGroup, @NonNull FrameLayout dfpBannerContainer,
      @Nullable FrameLayout emptyLayout, @NonNull SwipeRefreshLayout noticiasRefreshContainer,
      @NonNull UeCmsItemErrorBinding portadillaError,
      @Nullable UeCmsItemErrorNetworkBinding portadillaErrorNetwork,
      @NonNull FrameLayout ueCmsListError, @NonNull FrameLayout ueCmsListProgress) {
    this.rootView = rootView;
    this.chipsLayout = chipsLayout;
    this.cmsList = cmsList;
    this.cmsListChipsGroup = cmsListChipsGroup;
    this.dfpBannerContainer = dfpBannerContainer;
    this.emptyLayout = emptyLayout;
    this.noticiasRefreshContainer = noticiasRefreshContainer;
    this.portadillaError = portadillaError;
    this.portadillaErrorNetwork = portadillaErrorNetwork;
    this.ueCmsListError = ueCmsListError;
    this.ueCmsListProgress = ueCmsListProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarcaCmsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarcaCmsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is forced to false so the inflater returns the layout root itself, which
    // bind needs. Attaching is done separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_marca_cms_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarcaCmsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This is an optional lookup with no null check after it, so a missing chips_layout leaves
      // chipsLayout null and the next assignment simply overwrites id.
      id = R.id.chips_layout;
      HorizontalScrollView chipsLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cms_list;
      RecyclerView cmsList = ViewBindings.findChildViewById(rootView, id);
      if (cmsList == null) {
        break missingId;
      }

      id = R.id.cms_list__chips_group;
      ChipGroup cmsListChipsGroup = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dfp_banner_container;
      FrameLayout dfpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpBannerContainer == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.noticias_refresh_container;
      SwipeRefreshLayout noticiasRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticiasRefreshContainer == null) {
        break missingId;
      }

      // This is a required include: the raw view is checked before wrapping, so a missing include
      // is reported by this id.
      id = R.id.portadilla_error;
      View portadillaError = ViewBindings.findChildViewById(rootView, id);
      if (portadillaError == null) {
        break missingId;
      }
      UeCmsItemErrorBinding binding_portadillaError = UeCmsItemErrorBinding.bind(portadillaError);

      // This optional lookup leaves id untouched. Because it never breaks, the stale id does no
      // harm: the later required lookups reassign id before any break can happen.
      View portadillaErrorNetwork = ViewBindings.findChildViewById(rootView, R.id.portadilla_error_network);
      UeCmsItemErrorNetworkBinding binding_portadillaErrorNetwork;
      if (portadillaErrorNetwork == null) {
        binding_portadillaErrorNetwork = null;
      } else {
        binding_portadillaErrorNetwork = UeCmsItemErrorNetworkBinding.bind(portadillaErrorNetwork);
      }

      id = R.id.ue_cms_list_error;
      FrameLayout ueCmsListError = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListError == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_progress;
      FrameLayout ueCmsListProgress = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListProgress == null) {
        break missingId;
      }

      // Nullable arguments pass through as null. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new FragmentMarcaCmsListBinding((LinearLayout) rootView, chipsLayout, cmsList,
          cmsListChipsGroup, dfpBannerContainer, emptyLayout, noticiasRefreshContainer,
          binding_portadillaError, binding_portadillaErrorNetwork, ueCmsListError,
          ueCmsListProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
