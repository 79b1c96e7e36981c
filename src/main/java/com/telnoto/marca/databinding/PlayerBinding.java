/*
 * Gathers the views of the player layout into one object of typed, non-null references. Both
 * inflate overloads end in bind, and callers may also call bind on a root they inflated
 * themselves. bind looks up each required child by id and throws a NullPointerException naming the
 * first id it cannot find. The root must be a RelativeLayout, because it is cast to that type and
 * also fills the player field.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class PlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as player.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SafeProgressBar loading;

  @NonNull
  public final FrameLayout playContainer;

  /**
   * bind does not look this view up by id; it assigns the root view itself, so player ==
   * getRoot().
   */
  @NonNull
  public final RelativeLayout player;

  @NonNull
  public final View playerBands;

  @NonNull
  public final LinearLayout playerInfo;

  @NonNull
  public final ImageView radioMarcaButtonPlay;

  @NonNull
  public final TextView radioMarcaPlayingPresenterName;

  @NonNull
  public final TextView radioMarcaPlayingTitle;

  @NonNull
  public final View wavesBottom;

  /**
   * Private, so bind is the only way to create an instance, and every instance has passed all of
   * bind's checks.
   */
  private PlayerBinding(@NonNull RelativeLayout rootView, @NonNull SafeProgressBar loading,
      @NonNull FrameLayout playContainer, @NonNull RelativeLayout player,
      @NonNull View playerBands, @NonNull LinearLayout playerInfo,
      @NonNull ImageView radioMarcaButtonPlay, @NonNull TextView radioMarcaPlayingPresenterName,
      @NonNull TextView radioMarcaPlayingTitle, @NonNull View wavesBottom) {
    this.rootView = rootView;
    this.loading = loading;
    this.playContainer = playContainer;
    this.player = player;
    this.playerBands = playerBands;
    this.playerInfo = playerInfo;
    this.radioMarcaButtonPlay = radioMarcaButtonPlay;
    this.radioMarcaPlayingPresenterName = radioMarcaPlayingPresenterName;
    this.radioMarcaPlayingTitle = radioMarcaPlayingTitle;
    this.wavesBottom = wavesBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and the caller must
   * attach getRoot() itself.
   */
  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching, so the parent only supplies layout params
    // and inflate returns the layout root that bind needs.
    View root = inflater.inflate(R.layout.player, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // id is reassigned before each lookup, so at a break it holds the first view not found. For
    // example, if loading exists and play_container does not, the error names play_container.
    // findChildViewById searches below rootView, not rootView itself.
    missingId: {
      id = R.id.loading;
      SafeProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.play_container;
      FrameLayout playContainer = ViewBindings.findChildViewById(rootView, id);
      if (playContainer == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, bind throws ClassCastException here, after the first
      // two lookups have already passed.
      RelativeLayout player = (RelativeLayout) rootView;

      id = R.id.player_bands;
      View playerBands = ViewBindings.findChildViewById(rootView, id);
      if (playerBands == null) {
        break missingId;
      }

      id = R.id.player_info;
      LinearLayout playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }

      id = R.id.radio_marca_button_play;
      ImageView radioMarcaButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (radioMarcaButtonPlay == null) {
        break missingId;
      }

      id = R.id.radio_marca_playing_presenter_name;
      TextView radioMarcaPlayingPresenterName = ViewBindings.findChildViewById(rootView, id);
      if (radioMarcaPlayingPresenterName == null) {
        break missingId;
      }

      id = R.id.radio_marca_playing_title;
      TextView radioMarcaPlayingTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioMarcaPlayingTitle == null) {
        break missingId;
      }

      id = R.id.waves_bottom;
      View wavesBottom = ViewBindings.findChildViewById(rootView, id);
      if (wavesBottom == null) {
        break missingId;
      }

      return new PlayerBinding((RelativeLayout) rootView, loading, playContainer, player,
          playerBands, playerInfo, radioMarcaButtonPlay, radioMarcaPlayingPresenterName,
          radioMarcaPlayingTitle, wavesBottom);
    }
    // Turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
