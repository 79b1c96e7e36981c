/*
 * Binds the mc_cell_youtube layout, a LinearLayout root, to five public final child fields: a
 * FrameLayout, two ImageViews, a SafeProgressBar and a YoutubePlayerView. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks the children up in declaration order
 * and builds the object only when all five exist. The first child not found ends binding with a
 * NullPointerException naming its id, so later children are never looked up.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;
import com.ue.projects.framework.videos.youtube.YoutubePlayerView;

public final class McCellYoutubeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutYoutubeImageAndPlayIcon;

  @NonNull
  public final ImageView ueCmsItemDetailYoutubePlay;

  @NonNull
  public final ImageView ueCmsItemDetailYoutubeVideoct;

  @NonNull
  public final SafeProgressBar videoProgress;

  @NonNull
  public final YoutubePlayerView youtubePlayerView;

  private McCellYoutubeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutYoutubeImageAndPlayIcon,
      @NonNull ImageView ueCmsItemDetailYoutubePlay,
      @NonNull ImageView ueCmsItemDetailYoutubeVideoct,
      @NonNull SafeProgressBar videoProgress, @NonNull YoutubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.layoutYoutubeImageAndPlayIcon = layoutYoutubeImageAndPlayIcon;
    this.ueCmsItemDetailYoutubePlay = ueCmsItemDetailYoutubePlay;
    this.ueCmsItemDetailYoutubeVideoct = ueCmsItemDetailYoutubeVideoct;
    this.videoProgress = videoProgress;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McCellYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McCellYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToRoot to false keeps the inflated root as the return value; the parent, if
    // any, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.mc_cell_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McCellYoutubeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    // Any break lands after this block, with id naming the lookup that returned null.
    missingId: {
      id = R.id.layout_youtube_image_and_play_icon;
      FrameLayout layoutYoutubeImageAndPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutYoutubeImageAndPlayIcon == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_youtube_play;
      ImageView ueCmsItemDetailYoutubePlay = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailYoutubePlay == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view with this id whose class is not an ImageView would
      // fail with ClassCastException on assignment rather than take the missing-id path.
      id = R.id.ue_cms_item_detail_youtube_videoct;
      ImageView ueCmsItemDetailYoutubeVideoct = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailYoutubeVideoct == null) {
        break missingId;
      }

      id = R.id.video_progress;
      SafeProgressBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      YoutubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      return new McCellYoutubeBinding((LinearLayout) rootView, layoutYoutubeImageAndPlayIcon,
          ueCmsItemDetailYoutubePlay, ueCmsItemDetailYoutubeVideoct, videoProgress,
          youtubePlayerView);
    }
    // For example, a missing progress bar yields "Missing required view with ID:
    // <package>:id/video_progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
