/*
 * Binds the mi_marca_resultados_encuentro_item layout, a LinearLayout root with seventeen required
 * child views: two LinearLayouts, two plain Views, ten text views, one ImageView and two
 * FlagImageViews. inflate turns the layout into views and passes the root to bind. bind looks each
 * child up by id in a fixed order, stops at the first one that is absent and throws naming it;
 * otherwise it hands all seventeen to the private constructor. The instance keeps them in public
 * final fields for callers to fill, and getRoot returns the root.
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
import com.telnoto.marca.views.FlagImageView;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class MiMarcaResultadosEncuentroItemBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; getRoot returns it, and every other field was
   * found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * The lookup for this field and for the local shield field casts to FlagImageView, so a view of
   * another class under either id fails with ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final FlagImageView resultsAgendaImgVisitShield;

  @NonNull
  public final TextView resultsAgendaLbChannel;

  @NonNull
  public final TextView resultsAgendaLbLocalName;

  @NonNull
  public final FlagImageView resultsAgendaLbLocalShield;

  @NonNull
  public final TextView resultsAgendaLbMatchDay;

  @NonNull
  public final TextView resultsAgendaLbResultLocal;

  @NonNull
  public final TextView resultsAgendaLbResultVisit;

  @NonNull
  public final TextViewCustomFont resultsAgendaLbStatus;

  @NonNull
  public final TextView resultsAgendaLbSubResultLocal;

  @NonNull
  public final TextView resultsAgendaLbSubResultVisit;

  @NonNull
  public final TextView resultsAgendaLbVisitName;

  private MiMarcaResultadosEncuentroItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout miMarcaEventResultContainer,
      @NonNull LinearLayout miMarcaPinLocalSavedContainer,
      @NonNull View miMarcaResultadosBottomMargin, @NonNull View miMarcaResultadosTopMargin,
      @NonNull TextViewCustomFont miMarcaStateItem, @NonNull ImageView resultsAgendaImgFavoritePin,
      @NonNull FlagImageView resultsAgendaImgVisitShield, @NonNull TextView resultsAgendaLbChannel,
      @NonNull TextView resultsAgendaLbLocalName, @NonNull FlagImageView resultsAgendaLbLocalShield,
      @NonNull TextView resultsAgendaLbMatchDay, @NonNull TextView resultsAgendaLbResultLocal,
      @NonNull TextView resultsAgendaLbResultVisit,
      @NonNull TextViewCustomFont resultsAgendaLbStatus,
      @NonNull TextView resultsAgendaLbSubResultLocal,
      @NonNull TextView resultsAgendaLbSubResultVisit, @NonNull TextView resultsAgendaLbVisitName) {
    this.rootView = rootView;
    this.miMarcaEventResultContainer = miMarcaEventResultContainer;
    this.miMarcaPinLocalSavedContainer = miMarcaPinLocalSavedContainer;
    this.miMarcaResultadosBottomMargin = miMarcaResultadosBottomMargin;
    this.miMarcaResultadosTopMargin = miMarcaResultadosTopMargin;
    this.miMarcaStateItem = miMarcaStateItem;
    this.resultsAgendaImgFavoritePin = resultsAgendaImgFavoritePin;
    this.resultsAgendaImgVisitShield = resultsAgendaImgVisitShield;
    this.resultsAgendaLbChannel = resultsAgendaLbChannel;
    this.resultsAgendaLbLocalName = resultsAgendaLbLocalName;
    this.resultsAgendaLbLocalShield = resultsAgendaLbLocalShield;
    this.resultsAgendaLbMatchDay = resultsAgendaLbMatchDay;
    this.resultsAgendaLbResultLocal = resultsAgendaLbResultLocal;
    this.resultsAgendaLbResultVisit = resultsAgendaLbResultVisit;
    this.resultsAgendaLbStatus = resultsAgendaLbStatus;
    this.resultsAgendaLbSubResultLocal = resultsAgendaLbSubResultLocal;
    this.resultsAgendaLbSubResultVisit = resultsAgendaLbSubResultVisit;
    this.resultsAgendaLbVisitName = resultsAgendaLbVisitName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiMarcaResultadosEncuentroItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiMarcaResultadosEncuentroItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root that bind expects rather than the
    // parent, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.mi_marca_resultados_encuentro_item, parent, false);
    // The single-argument inflate passes null with false and never gets here; with attachToParent
    // true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiMarcaResultadosEncuentroItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so when the block is left id names the view that was
    // not found, and no later lookup runs.
    missingId: {
      id = R.id.mi_marca_event_result_container;
      // findChildViewById returns null when no view under rootView has this id, which is the case
      // each break handles.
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

      id = R.id.results_agenda__img__visit_shield;
      // The result is cast to FlagImageView on assignment, so a wrong view class under this id
      // throws here rather than returning null.
      FlagImageView resultsAgendaImgVisitShield = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaImgVisitShield == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__channel;
      TextView resultsAgendaLbChannel = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbChannel == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__local_name;
      TextView resultsAgendaLbLocalName = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbLocalName == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__local_shield;
      FlagImageView resultsAgendaLbLocalShield = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbLocalShield == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__match_day;
      TextView resultsAgendaLbMatchDay = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbMatchDay == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__result_local;
      TextView resultsAgendaLbResultLocal = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbResultLocal == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__result_visit;
      TextView resultsAgendaLbResultVisit = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbResultVisit == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__status;
      TextViewCustomFont resultsAgendaLbStatus = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbStatus == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__sub_result_local;
      TextView resultsAgendaLbSubResultLocal = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbSubResultLocal == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__sub_result_visit;
      TextView resultsAgendaLbSubResultVisit = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbSubResultVisit == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__visit_name;
      TextView resultsAgendaLbVisitName = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbVisitName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child was found.
      return new MiMarcaResultadosEncuentroItemBinding((LinearLayout) rootView,
          miMarcaEventResultContainer, miMarcaPinLocalSavedContainer,
          miMarcaResultadosBottomMargin, miMarcaResultadosTopMargin, miMarcaStateItem,
          resultsAgendaImgFavoritePin, resultsAgendaImgVisitShield, resultsAgendaLbChannel,
          resultsAgendaLbLocalName, resultsAgendaLbLocalShield, resultsAgendaLbMatchDay,
          resultsAgendaLbResultLocal, resultsAgendaLbResultVisit, resultsAgendaLbStatus,
          resultsAgendaLbSubResultLocal, resultsAgendaLbSubResultVisit, resultsAgendaLbVisitName);
    }
    // Reached only through a break. Example: the first four lookups succeed and
    // mi_marca_state_item is absent, so id holds that id, the message carries its full resource
    // name, and the twelve later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
