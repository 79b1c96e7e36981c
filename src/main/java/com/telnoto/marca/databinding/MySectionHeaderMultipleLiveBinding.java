/*
 * Binds the my_section_header_multiple_live layout: a LinearLayout root holding a LinearLayout and
 * a RecyclerView. inflate attaches only on request and then calls bind. bind requires both
 * children by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class MySectionHeaderMultipleLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mySectionLivesContainerDots;

  /**
   * Only the view itself is bound; setting its adapter and layout manager is left to the caller.
   */
  @NonNull
  public final RecyclerView mySectionLivesRwContent;

  private MySectionHeaderMultipleLiveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mySectionLivesContainerDots,
      @NonNull RecyclerView mySectionLivesRwContent) {
    this.rootView = rootView;
    this.mySectionLivesContainerDots = mySectionLivesContainerDots;
    this.mySectionLivesRwContent = mySectionLivesRwContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySectionHeaderMultipleLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySectionHeaderMultipleLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that bind receives the layout root; attaching, if asked for, happens
    // in the next step.
    View root = inflater.inflate(R.layout.my_section_header_multiple_live, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySectionHeaderMultipleLiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The dots container is looked up before the list, so if both are absent the error names the
    // dots container's id.
    missingId: {
      id = R.id.my_section_lives__container_dots;
      LinearLayout mySectionLivesContainerDots = ViewBindings.findChildViewById(rootView, id);
      if (mySectionLivesContainerDots == null) {
        break missingId;
      }

      id = R.id.my_section_lives__rw__content;
      RecyclerView mySectionLivesRwContent = ViewBindings.findChildViewById(rootView, id);
      if (mySectionLivesRwContent == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root's cast to LinearLayout comes last.
      return new MySectionHeaderMultipleLiveBinding((LinearLayout) rootView,
          mySectionLivesContainerDots, mySectionLivesRwContent);
    }
    // Turns the id from the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
