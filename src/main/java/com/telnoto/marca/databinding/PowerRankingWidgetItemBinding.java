/*
 * Wraps one inflated power ranking row layout and holds typed references to its image, text and
 * container views, so callers avoid repeated lookups. The inflate methods create the view tree
 * from R.layout.power_ranking_widget_item and pass it to bind, which resolves each child by ID and
 * builds the immutable instance. Callers can also call bind directly on a tree inflated elsewhere.
 * A missing child fails the whole bind with a NullPointerException naming the absent ID, so a
 * returned instance has every child field set.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PowerRankingWidgetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlayer;

  @NonNull
  public final ImageView ivPowerIcon;

  @NonNull
  public final ImageView ivTeamLogo;

  @NonNull
  public final LinearLayout layoutScore;

  @NonNull
  public final CardView playerContainer;

  @NonNull
  public final LinearLayout playerInfoContainer;

  /**
   * This is the same object as rootView, not a separate child. bind fills it by casting the root
   * instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout powerRankingItemRoot;

  @NonNull
  public final TextView tvPlayerName;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvTeamName;

  private PowerRankingWidgetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPlayer, @NonNull ImageView ivPowerIcon, @NonNull ImageView ivTeamLogo,
      @NonNull LinearLayout layoutScore, @NonNull CardView playerContainer,
      @NonNull LinearLayout playerInfoContainer,
      @NonNull ConstraintLayout powerRankingItemRoot, @NonNull TextView tvPlayerName,
      @NonNull TextView tvPosition, @NonNull TextView tvPower, @NonNull TextView tvTeamName) {
    this.rootView = rootView;
    this.ivPlayer = ivPlayer;
    this.ivPowerIcon = ivPowerIcon;
    this.ivTeamLogo = ivTeamLogo;
    this.layoutScore = layoutScore;
    this.playerContainer = playerContainer;
    this.playerInfoContainer = playerInfoContainer;
    this.powerRankingItemRoot = powerRankingItemRoot;
    this.tvPlayerName = tvPlayerName;
    this.tvPosition = tvPosition;
    this.tvPower = tvPower;
    this.tvTeamName = tvTeamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerRankingWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerRankingWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build the root's layout params from
    // parent's type without adding the root to it. Attaching happens below, and only when the
    // caller asks for it.
    View root = inflater.inflate(R.layout.power_ranking_widget_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerRankingWidgetItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that failed. The
      // lookups run in field order, so when several views are missing only the first in this order
      // is reported.
      id = R.id.ivPlayer;
      // Searches the descendants of rootView for the ID, which is why the root itself is never
      // found this way.
      ImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.ivPowerIcon;
      ImageView ivPowerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPowerIcon == null) {
        break missingId;
      }

      id = R.id.ivTeamLogo;
      ImageView ivTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTeamLogo == null) {
        break missingId;
      }

      id = R.id.layoutScore;
      LinearLayout layoutScore = ViewBindings.findChildViewById(rootView, id);
      if (layoutScore == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      CardView playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.playerInfoContainer;
      LinearLayout playerInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerInfoContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout. No lookup or null
      // check is needed, since the root is this view.
      ConstraintLayout powerRankingItemRoot = (ConstraintLayout) rootView;

      id = R.id.tvPlayerName;
      TextView tvPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerName == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvPower;
      TextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tvTeamName;
      TextView tvTeamName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamName == null) {
        break missingId;
      }

      return new PowerRankingWidgetItemBinding((ConstraintLayout) rootView, ivPlayer, ivPowerIcon,
          ivTeamLogo, layoutScore, playerContainer, playerInfoContainer, powerRankingItemRoot,
          tvPlayerName, tvPosition, tvPower, tvTeamName);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; for
    // example, a missing tvPower gives a name ending in id/tvPower.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
