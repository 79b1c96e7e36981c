/*
 * Binds the views of the activity_player_detail layout to typed, final references, so callers read
 * views through fields instead of repeated id lookups. Callers either inflate the layout through
 * one of the inflate overloads, which hand the new tree to bind, or pass an already inflated tree
 * straight to bind. bind resolves each required id under the root in a fixed order and builds the
 * instance only when every id is found; the first absent id aborts with an exception naming it.
 * Once built, the object holds no other state and its references never change.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telnoto.marca.R;
import com.telnoto.marca.views.UEEquipementView;

/**
 * Holds one reference per required view, each assigned once by the private constructor; because
 * construction only happens at the end of bind, a live instance never has a null field.
 */
public final class ActivityPlayerDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as mainContainer, because
   * bind fills that field by casting the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Custom view type from this app; bind requires it under the root just like the platform
   * widgets, so the layout must declare a view of this class with the matching id.
   */
  @NonNull
  public final UEEquipementView equipementView;

  @NonNull
  public final ImageView imageChangeInOut;

  @NonNull
  public final ImageView imageShield;

  @NonNull
  public final TextView labelShots;

  @NonNull
  public final TextView labelTotalOnTarget;

  @NonNull
  public final TextView labelTotalShots;

  @NonNull
  public final LinearLayout llPowerRanking;

  /**
   * Not found by id: bind fills it by casting the root, so it aliases rootView rather than naming
   * a child view.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView playerAge;

  @NonNull
  public final TextView playerDate;

  @NonNull
  public final TextView playerHeight;

  @NonNull
  public final TextView playerNationality;

  @NonNull
  public final FrameLayout playerView;

  @NonNull
  public final TextView playerWeight;

  @NonNull
  public final TextView textFailPasses;

  @NonNull
  public final TextView textFoulsOwn;

  @NonNull
  public final TextView textFoulsReceived;

  @NonNull
  public final TextView textGoals;

  @NonNull
  public final TextView textOwnGoals;

  @NonNull
  public final TextView textPlayerName;

  @NonNull
  public final TextView textPlayerNumber;

  @NonNull
  public final TextView textPlayerPositionName;

  @NonNull
  public final TextView textPlayerTeamName;

  @NonNull
  public final TextView textRedCards;

  @NonNull
  public final TextView textSubstitution;

  @NonNull
  public final TextView textSubstitutionInOut;

  @NonNull
  public final TextView textSuccessPasses;

  @NonNull
  public final TextView textTotalOnTarget;

  @NonNull
  public final TextView textTotalShots;

  @NonNull
  public final TextView textTotalTime;

  @NonNull
  public final TextView textYellowCards;

  /**
   * Typed as the AndroidX AppCompat Toolbar, so the view with this id in the layout must be that
   * class, not the framework Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtPoweRanking;

  /**
   * Only bind calls this, after every lookup has returned non-null. Parameter order must match the
   * argument order in bind's final statement, because many neighbouring parameters share the
   * TextView type and a swap would still compile but bind the wrong views.
   */
  private ActivityPlayerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull UEEquipementView equipementView,
      @NonNull ImageView imageChangeInOut, @NonNull ImageView imageShield,
      @NonNull TextView labelShots, @NonNull TextView labelTotalOnTarget,
      @NonNull TextView labelTotalShots, @NonNull LinearLayout llPowerRanking,
      @NonNull LinearLayout mainContainer, @NonNull TextView playerAge,
      @NonNull TextView playerDate, @NonNull TextView playerHeight,
      @NonNull TextView playerNationality, @NonNull FrameLayout playerView,
      @NonNull TextView playerWeight, @NonNull TextView textFailPasses,
      @NonNull TextView textFoulsOwn, @NonNull TextView textFoulsReceived,
      @NonNull TextView textGoals, @NonNull TextView textOwnGoals,
      @NonNull TextView textPlayerName, @NonNull TextView textPlayerNumber,
      @NonNull TextView textPlayerPositionName, @NonNull TextView textPlayerTeamName,
      @NonNull TextView textRedCards, @NonNull TextView textSubstitution,
      @NonNull TextView textSubstitutionInOut, @NonNull TextView textSuccessPasses,
      @NonNull TextView textTotalOnTarget, @NonNull TextView textTotalShots,
      @NonNull TextView textTotalTime, @NonNull TextView textYellowCards, @NonNull Toolbar toolbar,
      @NonNull TextView txtPoweRanking) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.equipementView = equipementView;
    this.imageChangeInOut = imageChangeInOut;
    this.imageShield = imageShield;
    this.labelShots = labelShots;
    this.labelTotalOnTarget = labelTotalOnTarget;
    this.labelTotalShots = labelTotalShots;
    this.llPowerRanking = llPowerRanking;
    this.mainContainer = mainContainer;
    this.playerAge = playerAge;
    this.playerDate = playerDate;
    this.playerHeight = playerHeight;
    this.playerNationality = playerNationality;
    this.playerView = playerView;
    this.playerWeight = playerWeight;
    this.textFailPasses = textFailPasses;
    this.textFoulsOwn = textFoulsOwn;
    this.textFoulsReceived = textFoulsReceived;
    this.textGoals = textGoals;
    this.textOwnGoals = textOwnGoals;
    this.textPlayerName = textPlayerName;
    this.textPlayerNumber = textPlayerNumber;
    this.textPlayerPositionName = textPlayerPositionName;
    this.textPlayerTeamName = textPlayerTeamName;
    this.textRedCards = textRedCards;
    this.textSubstitution = textSubstitution;
    this.textSubstitutionInOut = textSubstitutionInOut;
    this.textSuccessPasses = textSuccessPasses;
    this.textTotalOnTarget = textTotalOnTarget;
    this.textTotalShots = textTotalShots;
    this.textTotalTime = textTotalTime;
    this.textYellowCards = textYellowCards;
    this.toolbar = toolbar;
    this.txtPoweRanking = txtPoweRanking;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers get the layout's own
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater generates no layout parameters for the root from the
   * XML until something adds it to a container.
   */
  @NonNull
  public static ActivityPlayerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout parameters are generated from
   * it, with attach always false. Attaching is done here with addView so that the returned tree is
   * the layout's own root, not the parent the inflater returns when it attaches. A true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityPlayerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_player_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated tree, so a layout that lacks a required id fails here with
    // the missing-view exception.
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere. rootView must be a LinearLayout, since it is cast
   * twice below, and every required id must be found under it; otherwise no binding is returned.
   */
  @NonNull
  public static ActivityPlayerDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing ends the block and is reported.
    int id;
    // The labeled block acts as a single exit: each break skips past the return straight to the
    // error path, with id still holding the value that failed.
    missingId: {
      // id is set before each lookup, not after, so that when a lookup fails the error path
      // reports exactly that id. findChildViewById searches the root's children and their
      // descendants, not the root itself, so these ids must belong to views below the root.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.equipementView;
      // The result is cast to the variable's type at the assignment, so a view with this id but of
      // another class throws ClassCastException here instead of the missing-view error.
      UEEquipementView equipementView = ViewBindings.findChildViewById(rootView, id);
      if (equipementView == null) {
        break missingId;
      }

      id = R.id.image_change_in_out;
      ImageView imageChangeInOut = ViewBindings.findChildViewById(rootView, id);
      if (imageChangeInOut == null) {
        break missingId;
      }

      id = R.id.image_shield;
      ImageView imageShield = ViewBindings.findChildViewById(rootView, id);
      if (imageShield == null) {
        break missingId;
      }

      id = R.id.label_shots;
      TextView labelShots = ViewBindings.findChildViewById(rootView, id);
      if (labelShots == null) {
        break missingId;
      }

      id = R.id.label_total_on_target;
      TextView labelTotalOnTarget = ViewBindings.findChildViewById(rootView, id);
      if (labelTotalOnTarget == null) {
        break missingId;
      }

      id = R.id.label_total_shots;
      TextView labelTotalShots = ViewBindings.findChildViewById(rootView, id);
      if (labelTotalShots == null) {
        break missingId;
      }

      id = R.id.llPowerRanking;
      LinearLayout llPowerRanking = ViewBindings.findChildViewById(rootView, id);
      if (llPowerRanking == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this point, but only after
      // the eight lookups above have succeeded.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.player_age;
      TextView playerAge = ViewBindings.findChildViewById(rootView, id);
      if (playerAge == null) {
        break missingId;
      }

      id = R.id.player_date;
      TextView playerDate = ViewBindings.findChildViewById(rootView, id);
      if (playerDate == null) {
        break missingId;
      }

      id = R.id.player_height;
      TextView playerHeight = ViewBindings.findChildViewById(rootView, id);
      if (playerHeight == null) {
        break missingId;
      }

      id = R.id.player_nationality;
      TextView playerNationality = ViewBindings.findChildViewById(rootView, id);
      if (playerNationality == null) {
        break missingId;
      }

      id = R.id.player_view;
      FrameLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.player_weight;
      TextView playerWeight = ViewBindings.findChildViewById(rootView, id);
      if (playerWeight == null) {
        break missingId;
      }

      id = R.id.text_fail_passes;
      TextView textFailPasses = ViewBindings.findChildViewById(rootView, id);
      if (textFailPasses == null) {
        break missingId;
      }

      id = R.id.text_fouls_own;
      TextView textFoulsOwn = ViewBindings.findChildViewById(rootView, id);
      if (textFoulsOwn == null) {
        break missingId;
      }

      id = R.id.text_fouls_received;
      TextView textFoulsReceived = ViewBindings.findChildViewById(rootView, id);
      if (textFoulsReceived == null) {
        break missingId;
      }

      id = R.id.text_goals;
      TextView textGoals = ViewBindings.findChildViewById(rootView, id);
      if (textGoals == null) {
        break missingId;
      }

      id = R.id.text_own_goals;
      TextView textOwnGoals = ViewBindings.findChildViewById(rootView, id);
      if (textOwnGoals == null) {
        break missingId;
      }

      id = R.id.text_player_name;
      TextView textPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (textPlayerName == null) {
        break missingId;
      }

      id = R.id.text_player_number;
      TextView textPlayerNumber = ViewBindings.findChildViewById(rootView, id);
      if (textPlayerNumber == null) {
        break missingId;
      }

      id = R.id.text_player_position_name;
      TextView textPlayerPositionName = ViewBindings.findChildViewById(rootView, id);
      if (textPlayerPositionName == null) {
        break missingId;
      }

      id = R.id.text_player_team_name;
      TextView textPlayerTeamName = ViewBindings.findChildViewById(rootView, id);
      if (textPlayerTeamName == null) {
        break missingId;
      }

      id = R.id.text_red_cards;
      TextView textRedCards = ViewBindings.findChildViewById(rootView, id);
      if (textRedCards == null) {
        break missingId;
      }

      id = R.id.text_substitution;
      TextView textSubstitution = ViewBindings.findChildViewById(rootView, id);
      if (textSubstitution == null) {
        break missingId;
      }

      id = R.id.text_substitution_in_out;
      TextView textSubstitutionInOut = ViewBindings.findChildViewById(rootView, id);
      if (textSubstitutionInOut == null) {
        break missingId;
      }

      id = R.id.text_success_passes;
      TextView textSuccessPasses = ViewBindings.findChildViewById(rootView, id);
      if (textSuccessPasses == null) {
        break missingId;
      }

      id = R.id.text_total_on_target;
      TextView textTotalOnTarget = ViewBindings.findChildViewById(rootView, id);
      if (textTotalOnTarget == null) {
        break missingId;
      }

      id = R.id.text_total_shots;
      TextView textTotalShots = ViewBindings.findChildViewById(rootView, id);
      if (textTotalShots == null) {
        break missingId;
      }

      id = R.id.text_total_time;
      TextView textTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (textTotalTime == null) {
        break missingId;
      }

      id = R.id.text_yellow_cards;
      TextView textYellowCards = ViewBindings.findChildViewById(rootView, id);
      if (textYellowCards == null) {
        break missingId;
      }

      // Worked case of the error path: if no view under the root has this id, id stays
      // R.id.toolbar, the block is left, and the message becomes the fixed prefix followed by the
      // resource name of toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtPoweRanking;
      TextView txtPoweRanking = ViewBindings.findChildViewById(rootView, id);
      if (txtPoweRanking == null) {
        break missingId;
      }

      // Reached only when all 33 lookups returned views. The root is passed both as rootView and,
      // through mainContainer, as a public field, so both refer to the same LinearLayout.
      return new ActivityPlayerDetailBinding((LinearLayout) rootView, appBar, equipementView,
          imageChangeInOut, imageShield, labelShots, labelTotalOnTarget, labelTotalShots,
          llPowerRanking, mainContainer, playerAge, playerDate, playerHeight, playerNationality,
          playerView, playerWeight, textFailPasses, textFoulsOwn, textFoulsReceived, textGoals,
          textOwnGoals, textPlayerName, textPlayerNumber, textPlayerPositionName, textPlayerTeamName,
          textRedCards, textSubstitution, textSubstitutionInOut, textSuccessPasses,
          textTotalOnTarget, textTotalShots, textTotalTime, textYellowCards, toolbar,
          txtPoweRanking);
    }
    // Runs only after a break. getResourceName turns the numeric id into its readable
    // package:type/entry name, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the caller gets a NullPointerException whose message is
    // the prefix joined to that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
