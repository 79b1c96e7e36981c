/*
 * Binds fragment_config_notification_teams, a FrameLayout root, to typed fields for a
 * RecyclerView, a LinearLayout, two RadioButtons inside a SegmentedGroup, a TextView and two
 * included sub-layouts. inflate creates the tree and passes its root to bind. bind looks up each
 * id in order and throws with the first missing id's name. The two sub-layouts are stored as their
 * own binding objects, each built from the view found under its id, rather than as raw views.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup;

public final class FragmentConfigNotificationTeamsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView eligeEquipoContainer;

  @NonNull
  public final LinearLayout eligeEquipoContent;

  /**
   * Holds a nested binding rather than a view; its children are reached through this object, and
   * its root is the view found under elige_equipo_error.
   */
  @NonNull
  public final UeCmsItemErrorBinding eligeEquipoError;

  @NonNull
  public final RadioButton eligeEquipoPrimera;

  /**
   * Also a nested binding, built the same way from the view under elige_equipo_progress.
   */
  @NonNull
  public final UeCmsListProgressBinding eligeEquipoProgress;

  @NonNull
  public final SegmentedGroup eligeEquipoSegmented;

  @NonNull
  public final RadioButton eligeEquipoSegunda;

  @NonNull
  public final TextView settingsNotificationSelectTeam;

  /**
   * Private; bind is the only caller, and it passes the nested bindings it has already created.
   */
  private FragmentConfigNotificationTeamsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView eligeEquipoContainer, @NonNull LinearLayout eligeEquipoContent,
      @NonNull UeCmsItemErrorBinding eligeEquipoError, @NonNull RadioButton eligeEquipoPrimera,
      @NonNull UeCmsListProgressBinding eligeEquipoProgress,
      @NonNull SegmentedGroup eligeEquipoSegmented, @NonNull RadioButton eligeEquipoSegunda,
      @NonNull TextView settingsNotificationSelectTeam) {
    this.rootView = rootView;
    this.eligeEquipoContainer = eligeEquipoContainer;
    this.eligeEquipoContent = eligeEquipoContent;
    this.eligeEquipoError = eligeEquipoError;
    this.eligeEquipoPrimera = eligeEquipoPrimera;
    this.eligeEquipoProgress = eligeEquipoProgress;
    this.eligeEquipoSegmented = eligeEquipoSegmented;
    this.eligeEquipoSegunda = eligeEquipoSegunda;
    this.settingsNotificationSelectTeam = settingsNotificationSelectTeam;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigNotificationTeamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static FragmentConfigNotificationTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the method can return the layout root; the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_config_notification_teams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigNotificationTeamsBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that the error path below can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.elige_equipo_container;
      RecyclerView eligeEquipoContainer = ViewBindings.findChildViewById(rootView, id);
      if (eligeEquipoContainer == null) {
        break missingId;
      }

      id = R.id.elige_equipo_content;
      LinearLayout eligeEquipoContent = ViewBindings.findChildViewById(rootView, id);
      if (eligeEquipoContent == null) {
        break missingId;
      }

      id = R.id.elige_equipo_error;
      // Looked up as a plain View because it is only handed to the nested binding's bind, which
      // takes the sub-layout's root.
      View eligeEquipoError = ViewBindings.findChildViewById(rootView, id);
      if (eligeEquipoError == null) {
        break missingId;
      }
      // The nested bind runs before id moves on, and its result replaces the raw view as the value
      // stored in the field.
      UeCmsItemErrorBinding binding_eligeEquipoError = UeCmsItemErrorBinding.bind(eligeEquipoError);

      id = R.id.elige_equipo_primera;
      RadioButton eligeEquipoPrimera = ViewBindings.findChildViewById(rootView, id);
      if (eligeEquipoPrimera == null) {
        break missingId;
      }

      id = R.id.elige_equipo_progress;
      View eligeEquipoProgress = ViewBindings.findChildViewById(rootView, id);
      if (eligeEquipoProgress == null) {
        break missingId;
      }
      // Same pattern as the error sub-layout: a null lookup breaks out first, so the nested bind
      // only ever receives a found view.
      UeCmsListProgressBinding binding_eligeEquipoProgress = UeCmsListProgressBinding.bind(eligeEquipoProgress);

      id = R.id.elige_equipo_segmented;
      SegmentedGroup eligeEquipoSegmented = ViewBindings.findChildViewById(rootView, id);
      if (eligeEquipoSegmented == null) {
        break missingId;
      }

      id = R.id.elige_equipo_segunda;
      RadioButton eligeEquipoSegunda = ViewBindings.findChildViewById(rootView, id);
      if (eligeEquipoSegunda == null) {
        break missingId;
      }

      id = R.id.settings_notification_select_team;
      TextView settingsNotificationSelectTeam = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationSelectTeam == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root must be a FrameLayout for this cast
      // to pass.
      return new FragmentConfigNotificationTeamsBinding((FrameLayout) rootView,
          eligeEquipoContainer, eligeEquipoContent, binding_eligeEquipoError, eligeEquipoPrimera,
          binding_eligeEquipoProgress, eligeEquipoSegmented, eligeEquipoSegunda,
          settingsNotificationSelectTeam);
    }
    // For example, if elige_equipo_segunda is missing, id still holds that value, and the thrown
    // message ends with id/elige_equipo_segunda.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
