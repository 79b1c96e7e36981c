/*
 * Binds the match_day_header_section layout, a LinearLayout root holding a TextView and a plain
 * View, to public final fields. inflate creates the layout and routes the root through bind, which
 * requires match_day_title_header and then results_agenda_item_header_divider. The divider is
 * typed only as View, so any view class with that id is accepted. If either child is missing,
 * binding stops with an exception naming it.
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

public final class MatchDayHeaderSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView matchDayTitleHeader;

  @NonNull
  public final View resultsAgendaItemHeaderDivider;

  private MatchDayHeaderSectionBinding(@NonNull LinearLayout rootView,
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
  public static MatchDayHeaderSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchDayHeaderSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation, so the returned view is the layout root;
    // attachToParent is honoured by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.match_day_header_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchDayHeaderSectionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    // A break skips construction and leaves id on the child that was not found.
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

      return new MatchDayHeaderSectionBinding((LinearLayout) rootView, matchDayTitleHeader,
          resultsAgendaItemHeaderDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
