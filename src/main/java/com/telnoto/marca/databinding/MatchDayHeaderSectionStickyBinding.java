/*
 * Binds the match_day_header_section_sticky layout with the same two required children,
 * match_day_title_header and results_agenda_item_header_divider, and the same field names as
 * MatchDayHeaderSectionBinding; only the inflated layout differs. bind looks up the TextView first
 * and the divider second, then casts the root to LinearLayout. A missing child aborts binding with
 * an exception naming its id.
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

public final class MatchDayHeaderSectionStickyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView matchDayTitleHeader;

  @NonNull
  public final View resultsAgendaItemHeaderDivider;

  private MatchDayHeaderSectionStickyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView matchDayTitleHeader, @NonNull View resultsAgendaItemHeaderDivider) {
    this.rootView = rootView;
    this.matchDayTitleHeader = matchDayTitleHeader;
    this.resultsAgendaItemHeaderDivider = resultsAgendaItemHeaderDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchDayHeaderSectionStickyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchDayHeaderSectionStickyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs.
    View root = inflater.inflate(R.layout.match_day_header_section_sticky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchDayHeaderSectionStickyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    // Leaving via break carries the id of the absent child to the exception below.
    missingId: {
      id = R.id.match_day_title_header;
      TextView matchDayTitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (matchDayTitleHeader == null) {
        break missingId;
      }

      id = R.id.results_agenda_item_header_divider;
      View resultsAgendaItemHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaItemHeaderDivider == null) {
        break missingId;
      }

      // This is reached only when both lookups succeeded; the root cast fails with
      // ClassCastException for a root that is not a LinearLayout.
      return new MatchDayHeaderSectionStickyBinding((LinearLayout) rootView, matchDayTitleHeader,
          resultsAgendaItemHeaderDivider);
    }
    // For a missing divider the message ends with package:id/results_agenda_item_header_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
