/*
 * Binds the sponsored live-banner layout: a LinearLayout root holding an ImageView, two TextViews
 * and a UEBannerView. inflate creates the view tree and delegates to bind. bind looks up each
 * required child by id in a fixed order and fails on the first one that is absent. The root is
 * kept both as getRoot's value and as the public main-container field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

public final class SponsorLiveBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerPatrocinadoNativeLeft;

  @NonNull
  public final TextView bannerPatrocinadoNativeMainTitle;

  @NonNull
  public final TextView bannerPatrocinadoNativeTitle;

  @NonNull
  public final UEBannerView bannerPatrocinadoNativeView;

  @NonNull
  public final LinearLayout sponsorLiveBannerMainContainer;

  private SponsorLiveBannerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bannerPatrocinadoNativeLeft,
      @NonNull TextView bannerPatrocinadoNativeMainTitle,
      @NonNull TextView bannerPatrocinadoNativeTitle,
      @NonNull UEBannerView bannerPatrocinadoNativeView,
      @NonNull LinearLayout sponsorLiveBannerMainContainer) {
    this.rootView = rootView;
    this.bannerPatrocinadoNativeLeft = bannerPatrocinadoNativeLeft;
    this.bannerPatrocinadoNativeMainTitle = bannerPatrocinadoNativeMainTitle;
    this.bannerPatrocinadoNativeTitle = bannerPatrocinadoNativeTitle;
    this.bannerPatrocinadoNativeView = bannerPatrocinadoNativeView;
    this.sponsorLiveBannerMainContainer = sponsorLiveBannerMainContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsorLiveBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsorLiveBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it only supplies layout parameters, and the
    // explicit addView does the attaching. The parent must therefore be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sponsor_live_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsorLiveBannerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner_patrocinado_native_left;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when no descendant has the id.
      ImageView bannerPatrocinadoNativeLeft = ViewBindings.findChildViewById(rootView, id);
      if (bannerPatrocinadoNativeLeft == null) {
        break missingId;
      }

      // Lookup order fixes which id is reported: with both TextViews missing, this break fires
      // first, so only banner_patrocinado_native_main_title is named.
      id = R.id.banner_patrocinado_native_main_title;
      TextView bannerPatrocinadoNativeMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerPatrocinadoNativeMainTitle == null) {
        break missingId;
      }

      id = R.id.banner_patrocinado_native_title;
      TextView bannerPatrocinadoNativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerPatrocinadoNativeTitle == null) {
        break missingId;
      }

      id = R.id.banner_patrocinado_native_view;
      UEBannerView bannerPatrocinadoNativeView = ViewBindings.findChildViewById(rootView, id);
      if (bannerPatrocinadoNativeView == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // root of the wrong type raises ClassCastException.
      LinearLayout sponsorLiveBannerMainContainer = (LinearLayout) rootView;

      return new SponsorLiveBannerLayoutBinding((LinearLayout) rootView,
          bannerPatrocinadoNativeLeft, bannerPatrocinadoNativeMainTitle, bannerPatrocinadoNativeTitle,
          bannerPatrocinadoNativeView, sponsorLiveBannerMainContainer);
    }
    // Reached only through a break, with id still holding the id whose lookup failed.
    // getResourceName turns it into the full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
