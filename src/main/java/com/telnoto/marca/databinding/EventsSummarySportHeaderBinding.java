/*
 * Binds the events_summary_sport_header layout, which exposes a single title text view under a
 * LinearLayout root. inflate builds the tree and calls bind, and bind either returns the binding
 * or throws. It throws when the title ID cannot be found.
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

public final class EventsSummarySportHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView summaryEventHeaderTitle;

  private EventsSummarySportHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView summaryEventHeaderTitle) {
    this.rootView = rootView;
    this.summaryEventHeaderTitle = summaryEventHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsSummarySportHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the result is a detached header whose root layout params are not
    // supplied by any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSummarySportHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is kept false so the inflater returns the header root, not parent; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.events_summary_sport_header, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsSummarySportHeaderBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.summary_event_header_title;
      TextView summaryEventHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (summaryEventHeaderTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other root type fails with a
      // ClassCastException here.
      return new EventsSummarySportHeaderBinding((LinearLayout) rootView, summaryEventHeaderTitle);
    }
    // With only one lookup, id here is always the title's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
