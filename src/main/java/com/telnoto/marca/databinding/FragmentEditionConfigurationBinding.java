/*
 * Gives typed access to the two child views of the edition configuration layout, a SafeProgressBar
 * and a RecyclerView under a FrameLayout root. Callers either inflate the layout through one of
 * the inflate overloads or hand an existing view to bind. Both paths end in bind, which looks up
 * each required child by id. It then either builds the holder, whose fields are final, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class FragmentEditionConfigurationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SafeProgressBar editionPvEditions;

  @NonNull
  public final RecyclerView editionRwEditions;

  private FragmentEditionConfigurationBinding(@NonNull FrameLayout rootView,
      @NonNull SafeProgressBar editionPvEditions, @NonNull RecyclerView editionRwEditions) {
    this.rootView = rootView;
    this.editionPvEditions = editionPvEditions;
    this.editionRwEditions = editionRwEditions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditionConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditionConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only for layout parameters and returns the layout
    // root itself. Attaching is done by hand below, so attachToParent set to true with a null
    // parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_edition_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditionConfigurationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so after a break it names the view that was missing. With
    // both views absent, the message names edition__pv__editions because it is checked first.
    missingId: {
      id = R.id.edition__pv__editions;
      SafeProgressBar editionPvEditions = ViewBindings.findChildViewById(rootView, id);
      if (editionPvEditions == null) {
        break missingId;
      }

      id = R.id.edition__rw__editions;
      RecyclerView editionRwEditions = ViewBindings.findChildViewById(rootView, id);
      if (editionRwEditions == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentEditionConfigurationBinding((FrameLayout) rootView, editionPvEditions,
          editionRwEditions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
