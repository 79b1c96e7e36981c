/*
 * Binds the mi_marca_resultados_event_item layout, a LinearLayout root with eleven required child
 * views, and works like the other bindings here: inflate builds the views and passes the root to
 * bind, which finds each child by id in a fixed order and either returns an instance holding them
 * or throws naming the first one missing. Several ids, such as mi_marca_event_result_container and
 * mi_marca_state_item, are the same as in MiMarcaResultadosEncuentroItemBinding, but this layout
 * has no shield, name or result fields and adds mi_marca_event_container and
 * mi_marca_event_not_started_message.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class MiMarcaResultadosEventItemBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; getRoot returns it, and every other field was
   * found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout miMarcaEventContainer;

  @NonNull
  public final TextView miMarcaEventNotStartedMessage;

  @NonNull
  public final LinearLayout miMarcaEventResultContainer;

  @NonNull
  public final LinearLayout miMarcaPinLocalSavedContainer;

  /**
   * Typed as plain View, as is the top margin field, so bind accepts a view of any class under
   * these two ids.
   */
  @NonNull
  public final View miMarcaResultadosBottomMargin;

  @NonNull
  public final View miMarcaResultadosTopMargin;

  @NonNull
  public final TextViewCustomFont miMarcaStateItem;

  @NonNull
  public final ImageView resultsAgendaImgFavoritePin;

  @NonNull
  public final TextView resultsAgendaLbChannel;

  @NonNull
  public final TextView resultsAgendaLbMatchDay;

  @NonNull
  public final TextViewCustomFont resultsAgendaLbStatus;

  private MiMarcaResultadosEventItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout miMarcaEventContainer,
      @NonNull TextView miMarcaEventNotStartedMessage,
      @NonNull LinearLayout miMarcaEventResultContainer,
      @NonNull LinearLayout miMarcaPinLocalSavedContainer,
      @NonNull View miMarcaResultadosBottomMargin, @NonNull View miMarcaResultadosTopMargin,
      @NonNull TextViewCustomFont miMarcaStateItem, @NonNull ImageView resultsAgendaImgFavoritePin,
      @NonNull TextView resultsAgendaLbChannel, @NonNull TextView resultsAgendaLbMatchDay,
      @NonNull TextViewCustomFont resultsAgendaLbStatus) {
    this.rootView = rootView;
    this.miMarcaEventContainer = miMarcaEventContainer;
    this.miMarcaEventNotStartedMessage = miMarcaEventNotStartedMessage;
    this.miMarcaEventResultContainer = miMarcaEventResultContainer;
    this.miMarcaPinLocalSavedContainer = miMarcaPinLocalSavedContainer;
    this.miMarcaResultadosBottomMargin = miMarcaResultadosBottomMargin;
    this.miMarcaResultadosTopMargin = miMarcaResultadosTopMargin;
    this.miMarcaStateItem = miMarcaStateItem;
    this.resultsAgendaImgFavoritePin = resultsAgendaImgFavoritePin;
    this.resultsAgendaLbChannel = resultsAgendaLbChannel;
    this.resultsAgendaLbMatchDay = resultsAgendaLbMatchDay;
    this.resultsAgendaLbStatus = resultsAgendaLbStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiMarcaResultadosEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiMarcaResultadosEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.mi_marca_resultados_event_item, parent, false);
    // With attachToParent true, parent must be non-null for addView; the single-argument inflate
    // passes null with false and never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiMarcaResultadosEventItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so when the block is left id names the view that was
    // not found, and the lookups after it do not run.
    missingId: {
      id = R.id.mi_marca_event_container;
      // findChildViewById returns null when no view under rootView has this id; a view of the
      // wrong class would instead fail the cast on assignment.
      LinearLayout miMarcaEventContainer = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaEventContainer == null) {
        break missingId;
      }

      id = R.id.mi_marca_event_not_started_message;
      TextView miMarcaEventNotStartedMessage = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaEventNotStartedMessage == null) {
        break missingId;
      }

      id = R.id.mi_marca_event_result_container;
      LinearLayout miMarcaEventResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaEventResultContainer == null) {
        break missingId;
      }

      id = R.id.mi_marca_pin_local_saved_container;
      LinearLayout miMarcaPinLocalSavedContainer = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaPinLocalSavedContainer == null) {
        break missingId;
      }

      id = R.id.mi_marca_resultados_bottom_margin;
      View miMarcaResultadosBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaResultadosBottomMargin == null) {
        break missingId;
      }

      id = R.id.mi_marca_resultados_top_margin;
      View miMarcaResultadosTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaResultadosTopMargin == null) {
        break missingId;
      }

      id = R.id.mi_marca_state_item;
      TextViewCustomFont miMarcaStateItem = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaStateItem == null) {
        break missingId;
      }

      id = R.id.results_agenda__img__favorite_pin;
      ImageView resultsAgendaImgFavoritePin = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaImgFavoritePin == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__channel;
      TextView resultsAgendaLbChannel = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbChannel == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__match_day;
      TextView resultsAgendaLbMatchDay = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbMatchDay == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__status;
      TextViewCustomFont resultsAgendaLbStatus = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all eleven
      // children were found.
      return new MiMarcaResultadosEventItemBinding((LinearLayout) rootView,
          miMarcaEventContainer, miMarcaEventNotStartedMessage, miMarcaEventResultContainer,
          miMarcaPinLocalSavedContainer, miMarcaResultadosBottomMargin,
          miMarcaResultadosTopMargin, miMarcaStateItem, resultsAgendaImgFavoritePin,
          resultsAgendaLbChannel, resultsAgendaLbMatchDay, resultsAgendaLbStatus);
    }
    // Reached only through a break. Example: if mi_marca_event_container is absent, the very first
    // lookup breaks, id still holds that id, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
