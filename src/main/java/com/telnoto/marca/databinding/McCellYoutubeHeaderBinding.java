/*
 * Holds fixed references to the eight child views of the mc_cell_youtube_header layout, whose root
 * is a LinearLayout: a divider, a frame around an image and play icon, two text views, two image
 * views, a SafeProgressBar and a YoutubePlayerView. Callers can inflate the layout through either
 * inflate overload, or pass an already inflated root to bind. Both paths end in bind, which looks
 * up every required child by id. Only after all of them are found does bind build the instance
 * through the private constructor, so a returned binding never holds a null field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;
import com.ue.projects.framework.videos.youtube.YoutubePlayerView;

public final class McCellYoutubeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View channelDividerItem;

  @NonNull
  public final FrameLayout layoutYoutubeImageAndPlayIcon;

  @NonNull
  public final TextView ucCmsItemDetailWebviewCintillo;

  @NonNull
  public final TextView ucCmsItemDetailWebviewTitle;

  @NonNull
  public final ImageView ueCmsItemDetailYoutubePlay;

  @NonNull
  public final ImageView ueCmsItemDetailYoutubeVideoct;

  @NonNull
  public final SafeProgressBar videoProgress;

  @NonNull
  public final YoutubePlayerView youtubePlayerView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private McCellYoutubeHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View channelDividerItem, @NonNull FrameLayout layoutYoutubeImageAndPlayIcon,
      @NonNull TextView ucCmsItemDetailWebviewCintillo, @NonNull TextView ucCmsItemDetailWebviewTitle,
      @NonNull ImageView ueCmsItemDetailYoutubePlay, @NonNull ImageView ueCmsItemDetailYoutubeVideoct,
      @NonNull SafeProgressBar videoProgress, @NonNull YoutubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.channelDividerItem = channelDividerItem;
    this.layoutYoutubeImageAndPlayIcon = layoutYoutubeImageAndPlayIcon;
    this.ucCmsItemDetailWebviewCintillo = ucCmsItemDetailWebviewCintillo;
    this.ucCmsItemDetailWebviewTitle = ucCmsItemDetailWebviewTitle;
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
  public static McCellYoutubeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McCellYoutubeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params suited to it, but the inflater is told not to
    // attach. That way it returns the layout's own root rather than the parent, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.mc_cell_youtube_header, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McCellYoutubeHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so at a break it holds the id of the view that failed.
    // For example, if channel_divider_item is found but layout_youtube_image_and_play_icon is not,
    // id is R.id.layout_youtube_image_and_play_icon when the block is left.
    missingId: {
      id = R.id.channel_divider_item;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself. It
      // returns null when nothing matches or when the root is not a ViewGroup.
      View channelDividerItem = ViewBindings.findChildViewById(rootView, id);
      if (channelDividerItem == null) {
        break missingId;
      }

      id = R.id.layout_youtube_image_and_play_icon;
      FrameLayout layoutYoutubeImageAndPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutYoutubeImageAndPlayIcon == null) {
        break missingId;
      }

      id = R.id.uc_cms_item_detail_webview_cintillo;
      TextView ucCmsItemDetailWebviewCintillo = ViewBindings.findChildViewById(rootView, id);
      if (ucCmsItemDetailWebviewCintillo == null) {
        break missingId;
      }

      id = R.id.uc_cms_item_detail_webview_title;
      TextView ucCmsItemDetailWebviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (ucCmsItemDetailWebviewTitle == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_youtube_play;
      ImageView ueCmsItemDetailYoutubePlay = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailYoutubePlay == null) {
        break missingId;
      }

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

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new McCellYoutubeHeaderBinding((LinearLayout) rootView, channelDividerItem,
          layoutYoutubeImageAndPlayIcon, ucCmsItemDetailWebviewCintillo,
          ucCmsItemDetailWebviewTitle, ueCmsItemDetailYoutubePlay, ueCmsItemDetailYoutubeVideoct,
          videoProgress, youtubePlayerView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message names the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
