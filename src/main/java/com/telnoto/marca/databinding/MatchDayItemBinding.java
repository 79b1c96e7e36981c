/*
 * Binds the match_day_item layout, a LinearLayout root with two TextView children, to public final
 * fields. bind takes containerMatchDay straight from the root rather than searching for it. It
 * then requires current_day and match_day in that order, and throws with the first missing id.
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

public final class MatchDayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerMatchDay;

  @NonNull
  public final TextView currentDay;

  @NonNull
  public final TextView matchDay;

  private MatchDayItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerMatchDay, @NonNull TextView currentDay,
      @NonNull TextView matchDay) {
    this.rootView = rootView;
    this.containerMatchDay = containerMatchDay;
    this.currentDay = currentDay;
    this.matchDay = matchDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.match_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchDayItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    missingId: {
      // The root itself is the container, so containerMatchDay and rootView hold the same object;
      // findChildViewById searches only below the root and would not match it.
      LinearLayout containerMatchDay = (LinearLayout) rootView;

      id = R.id.current_day;
      TextView currentDay = ViewBindings.findChildViewById(rootView, id);
      if (currentDay == null) {
        break missingId;
      }

      id = R.id.match_day;
      TextView matchDay = ViewBindings.findChildViewById(rootView, id);
      if (matchDay == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as the public
      // containerMatchDay field.
      return new MatchDayItemBinding((LinearLayout) rootView, containerMatchDay, currentDay,
          matchDay);
    }
    // id is set only by the two child lookups, so here it is always current_day or match_day.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
