/*
 * Binds the power_ranking_widget layout. inflate builds it, and bind looks up the banner view, the
 * items container and the title text by id, then wraps them with the root. A missing child stops
 * binding with a NullPointerException naming the absent id, using the same labeled-block flow as
 * the item bindings. powerRankingWidgetRoot is never looked up: it is the root view itself.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

public final class PowerRankingWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UEBannerView powerRankingBannerView;

  @NonNull
  public final LinearLayout powerRankingItemsContainer;

  @NonNull
  public final LinearLayout powerRankingWidgetRoot;

  @NonNull
  public final TextView tvPowerRankingPubliTitle;

  private PowerRankingWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull UEBannerView powerRankingBannerView,
      @NonNull LinearLayout powerRankingItemsContainer,
      @NonNull LinearLayout powerRankingWidgetRoot,
      @NonNull TextView tvPowerRankingPubliTitle) {
    this.rootView = rootView;
    this.powerRankingBannerView = powerRankingBannerView;
    this.powerRankingItemsContainer = powerRankingItemsContainer;
    this.powerRankingWidgetRoot = powerRankingWidgetRoot;
    this.tvPowerRankingPubliTitle = tvPowerRankingPubliTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerRankingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerRankingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the widget root rather than the
    // parent; attaching, when asked for, happens through addView.
    View root = inflater.inflate(R.layout.power_ranking_widget, parent, false);
    if (attachToParent) {
      // Called directly on parent, so requesting attachment requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerRankingWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.powerRankingBannerView;
      UEBannerView powerRankingBannerView = ViewBindings.findChildViewById(rootView, id);
      if (powerRankingBannerView == null) {
        break missingId;
      }

      id = R.id.powerRankingItemsContainer;
      LinearLayout powerRankingItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (powerRankingItemsContainer == null) {
        break missingId;
      }

      // No lookup and no null check. The field is the root cast directly, so it is the same object
      // getRoot returns and can never trigger the missing-view error. The cast fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout powerRankingWidgetRoot = (LinearLayout) rootView;

      id = R.id.tv_powerRankingPubliTitle;
      TextView tvPowerRankingPubliTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerRankingPubliTitle == null) {
        break missingId;
      }

      return new PowerRankingWidgetBinding((LinearLayout) rootView, powerRankingBannerView,
          powerRankingItemsContainer, powerRankingWidgetRoot, tvPowerRankingPubliTitle);
    }
    // After a break, id holds whichever of the three looked-up ids was absent. For example, it is
    // R.id.tv_powerRankingPubliTitle when both earlier views were found, and getResourceName
    // renders it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
