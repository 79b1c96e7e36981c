/*
 * Binds the fullscreen player cell: a FrameLayout root containing a FrameLayout, a
 * SafeProgressBar, a Button and a LinearLayout. inflate builds the tree and calls bind, which
 * finds these four children by id in that order and throws on the first one missing. The root
 * itself becomes both getRoot's result and the public mainContainerPlayer field, so no child is
 * searched for that field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class UeCellDailymotionFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dailymotionContainer;

  @NonNull
  public final SafeProgressBar dailymotionProgress;

  @NonNull
  public final Button dailymotionReload;

  @NonNull
  public final LinearLayout errorMessageLayout;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final FrameLayout mainContainerPlayer;

  private UeCellDailymotionFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dailymotionContainer, @NonNull SafeProgressBar dailymotionProgress,
      @NonNull Button dailymotionReload, @NonNull LinearLayout errorMessageLayout,
      @NonNull FrameLayout mainContainerPlayer) {
    this.rootView = rootView;
    this.dailymotionContainer = dailymotionContainer;
    this.dailymotionProgress = dailymotionProgress;
    this.dailymotionReload = dailymotionReload;
    this.errorMessageLayout = errorMessageLayout;
    this.mainContainerPlayer = mainContainerPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UeCellDailymotionFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UeCellDailymotionFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and addView does the attaching.
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.ue_cell_dailymotion_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UeCellDailymotionFullscreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so when a break fires, id names exactly the
      // child that was not found.
      id = R.id.dailymotion_container;
      FrameLayout dailymotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailymotionContainer == null) {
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

      id = R.id.error_message_layout;
      LinearLayout errorMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLayout == null) {
        break missingId;
      }

      // The player container here is the root, unlike in the native cell binding. It is cast only
      // after all children are found, and a non-FrameLayout root throws ClassCastException.
      FrameLayout mainContainerPlayer = (FrameLayout) rootView;

      return new UeCellDailymotionFullscreenBinding((FrameLayout) rootView, dailymotionContainer,
          dailymotionProgress, dailymotionReload, errorMessageLayout, mainContainerPlayer);
    }
    // For a layout that lacks only error_message_layout, the three earlier lookups succeed and the
    // message ends in :id/error_message_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
