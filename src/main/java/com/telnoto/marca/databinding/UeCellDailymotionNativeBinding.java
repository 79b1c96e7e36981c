/*
 * Binds the native player cell: a LinearLayout root holding two FrameLayouts, two ImageViews, a
 * SafeProgressBar, a Button, a LinearLayout and an included footer view. inflate builds the tree
 * and calls bind, which looks up eight children by id in a fixed order and throws naming the first
 * one missing. The footer is wrapped in its own UeCellVideoFooterBinding rather than kept as a raw
 * view.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class UeCellDailymotionNativeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dailymotionContainer;

  @NonNull
  public final ImageView dailymotionPlayIcon;

  @NonNull
  public final SafeProgressBar dailymotionProgress;

  @NonNull
  public final Button dailymotionReload;

  @NonNull
  public final ImageView dailymotionThumbnail;

  @NonNull
  public final LinearLayout errorMessageLayout;

  @NonNull
  public final FrameLayout mainContainerPlayer;

  /**
   * Nested binding built from the footer child, not the footer view itself; its root is a
   * descendant of rootView.
   */
  @NonNull
  public final UeCellVideoFooterBinding ueCellVideoFooter;

  private UeCellDailymotionNativeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dailymotionContainer, @NonNull ImageView dailymotionPlayIcon,
      @NonNull SafeProgressBar dailymotionProgress, @NonNull Button dailymotionReload,
      @NonNull ImageView dailymotionThumbnail, @NonNull LinearLayout errorMessageLayout,
      @NonNull FrameLayout mainContainerPlayer, @NonNull UeCellVideoFooterBinding ueCellVideoFooter) {
    this.rootView = rootView;
    this.dailymotionContainer = dailymotionContainer;
    this.dailymotionPlayIcon = dailymotionPlayIcon;
    this.dailymotionProgress = dailymotionProgress;
    this.dailymotionReload = dailymotionReload;
    this.dailymotionThumbnail = dailymotionThumbnail;
    this.errorMessageLayout = errorMessageLayout;
    this.mainContainerPlayer = mainContainerPlayer;
    this.ueCellVideoFooter = ueCellVideoFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCellDailymotionNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeCellDailymotionNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only, and addView attaches on request, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.ue_cell_dailymotion_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeCellDailymotionNativeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, with id set before each one. The exception therefore
      // names the earliest missing child: with the thumbnail and the footer both absent, the
      // thumbnail id is named.
      id = R.id.dailymotion_container;
      FrameLayout dailymotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailymotionContainer == null) {
        break missingId;
      }

      id = R.id.dailymotion_play_icon;
      ImageView dailymotionPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (dailymotionPlayIcon == null) {
        break missingId;
      }

      id = R.id.dailymotion_progress;
      SafeProgressBar dailymotionProgress = ViewBindings.findChildViewById(rootView, id);
      if (dailymotionProgress == null) {
        break missingId;
      }

      id = R.id.dailymotion_reload;
      Button dailymotionReload = ViewBindings.findChildViewById(rootView, id);
      if (dailymotionReload == null) {
        break missingId;
      }

      id = R.id.dailymotion_thumbnail;
      ImageView dailymotionThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (dailymotionThumbnail == null) {
        break missingId;
      }

      id = R.id.error_message_layout;
      LinearLayout errorMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLayout == null) {
        break missingId;
      }

      // Here mainContainerPlayer is a child found by id, not the root as in the fullscreen cell
      // binding.
      id = R.id.main_container_player;
      FrameLayout mainContainerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerPlayer == null) {
        break missingId;
      }

      id = R.id.ue_cell_video_footer;
      // The footer is fetched as a plain View because only its id is checked here; its own
      // children are left to the nested bind.
      View ueCellVideoFooter = ViewBindings.findChildViewById(rootView, id);
      if (ueCellVideoFooter == null) {
        break missingId;
      }
      // This runs only once the footer id is found. Any exception inside the nested bind
      // propagates from this call rather than through the missing-id path below.
      UeCellVideoFooterBinding binding_ueCellVideoFooter = UeCellVideoFooterBinding.bind(ueCellVideoFooter);

      // The root is cast to LinearLayout last, so every missing child is reported before a wrong
      // root type throws ClassCastException.
      return new UeCellDailymotionNativeBinding((LinearLayout) rootView, dailymotionContainer,
          dailymotionPlayIcon, dailymotionProgress, dailymotionReload, dailymotionThumbnail,
          errorMessageLayout, mainContainerPlayer, binding_ueCellVideoFooter);
    }
    // id is the last one assigned, that is, the lookup that failed, and getResourceName gives its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
