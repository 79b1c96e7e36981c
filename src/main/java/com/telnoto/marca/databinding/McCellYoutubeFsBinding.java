/*
 * Binds the mc_cell_youtube_fs layout, a LinearLayout root holding a single YoutubePlayerView, to
 * a public final field. inflate creates the layout and passes its root to bind. bind requires
 * youtube_player_view, casts the root, and throws when the player view is absent.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.videos.youtube.YoutubePlayerView;

public final class McCellYoutubeFsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YoutubePlayerView youtubePlayerView;

  private McCellYoutubeFsBinding(@NonNull LinearLayout rootView,
      @NonNull YoutubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McCellYoutubeFsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McCellYoutubeFsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind sees the layout root; a true attachToParent then
    // calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mc_cell_youtube_fs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McCellYoutubeFsBinding bind(@NonNull View rootView) {
    // Looks up the required child view; a missing id is reported below.
    int id;
    missingId: {
      id = R.id.youtube_player_view;
      YoutubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new McCellYoutubeFsBinding((LinearLayout) rootView, youtubePlayerView);
    }
    // There is only one lookup, so reaching this point always means youtube_player_view was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
