/*
 * Binds the events_summary_competition_item layout: an icon, a label, an event-count text and the
 * LinearLayout root itself. inflate creates the tree and passes its root to bind. bind fetches the
 * three children by ID, in the order icon, text, count. The layoutItems field is not looked up; it
 * is the root view cast to LinearLayout. For that reason it can never be the missing view.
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

public final class EventsSummaryCompetitionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemText;

  /**
   * This field refers to the same object that getRoot() returns, so changes made through either
   * one affect the same layout.
   */
  @NonNull
  public final LinearLayout layoutItems;

  @NonNull
  public final TextView numEvents;

  private EventsSummaryCompetitionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemIcon, @NonNull TextView itemText, @NonNull LinearLayout layoutItems,
      @NonNull TextView numEvents) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemText = itemText;
    this.layoutItems = layoutItems;
    this.numEvents = numEvents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsSummaryCompetitionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSummaryCompetitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach left false, the call returns the item root itself, which bind then casts and
    // searches.
    View root = inflater.inflate(R.layout.events_summary_competition_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsSummaryCompetitionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The root is reused here instead of searched for, so this step needs no null check and
      // cannot trigger the break.
      LinearLayout layoutItems = (LinearLayout) rootView;

      id = R.id.num_events;
      TextView numEvents = ViewBindings.findChildViewById(rootView, id);
      if (numEvents == null) {
        break missingId;
      }

      return new EventsSummaryCompetitionItemBinding((LinearLayout) rootView, itemIcon, itemText,
          layoutItems, numEvents);
    }
    // If, for instance, num_events is absent, id was last set to R.id.num_events, and the message
    // carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
