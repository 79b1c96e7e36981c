/*
 * A view binding for a match-result row laid out under a LinearLayout. It holds typed references
 * to twelve views found by ID. inflate builds the layout and may attach it to a parent, then hands
 * the root to bind. bind looks up every ID in a fixed order and builds the binding only if all of
 * them are present; otherwise it throws and names the first missing view.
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

import com.telnoto.marca.R;

/**
 * The constructor is private, so instances come only from inflate and bind. Every view field is
 * final and was checked non-null before construction.
 */
public final class AgendaResultadoEncuentroItemBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which exposes it with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View directoCircleEncuentro;

  @NonNull
  public final LinearLayout directoDetalleEnlacesContainer;

  @NonNull
  public final TextView horaEncuentroItemResult;

  @NonNull
  public final TextView periodoEncuentroTxt;

  @NonNull
  public final ImageView resultadosEncuentroItemLocalFlag;

  @NonNull
  public final TextView resultadosEncuentroItemLocalTeam;

  @NonNull
  public final TextView resultadosEncuentroItemResult;

  @NonNull
  public final TextView resultadosEncuentroItemSubResultLocal;

  @NonNull
  public final TextView resultadosEncuentroItemSubResultVisitante;

  @NonNull
  public final ImageView resultadosEncuentroItemVisitFlag;

  @NonNull
  public final TextView resultadosEncuentroItemVisitTeam;

  @NonNull
  public final View separator;

  /**
   * Receives views that bind has already checked for null. It only stores them.
   */
  private AgendaResultadoEncuentroItemBinding(@NonNull LinearLayout rootView,
      @NonNull View directoCircleEncuentro, @NonNull LinearLayout directoDetalleEnlacesContainer,
      @NonNull TextView horaEncuentroItemResult, @NonNull TextView periodoEncuentroTxt,
      @NonNull ImageView resultadosEncuentroItemLocalFlag,
      @NonNull TextView resultadosEncuentroItemLocalTeam,
      @NonNull TextView resultadosEncuentroItemResult,
      @NonNull TextView resultadosEncuentroItemSubResultLocal,
      @NonNull TextView resultadosEncuentroItemSubResultVisitante,
      @NonNull ImageView resultadosEncuentroItemVisitFlag,
      @NonNull TextView resultadosEncuentroItemVisitTeam, @NonNull View separator) {
    this.rootView = rootView;
    this.directoCircleEncuentro = directoCircleEncuentro;
    this.directoDetalleEnlacesContainer = directoDetalleEnlacesContainer;
    this.horaEncuentroItemResult = horaEncuentroItemResult;
    this.periodoEncuentroTxt = periodoEncuentroTxt;
    this.resultadosEncuentroItemLocalFlag = resultadosEncuentroItemLocalFlag;
    this.resultadosEncuentroItemLocalTeam = resultadosEncuentroItemLocalTeam;
    this.resultadosEncuentroItemResult = resultadosEncuentroItemResult;
    this.resultadosEncuentroItemSubResultLocal = resultadosEncuentroItemSubResultLocal;
    this.resultadosEncuentroItemSubResultVisitante = resultadosEncuentroItemSubResultVisitante;
    this.resultadosEncuentroItemVisitFlag = resultadosEncuentroItemVisitFlag;
    this.resultadosEncuentroItemVisitTeam = resultadosEncuentroItemVisitTeam;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaResultadoEncuentroItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached, so the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgendaResultadoEncuentroItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false so that the call returns the layout's root
    // rather than the parent. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.agenda_resultado_encuentro_item, parent, false);
    // When attachToParent is true, parent must be non-null despite its annotation, or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaResultadoEncuentroItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks to one shared error path. id always holds the last ID tried, so
    // the error names the first absent view. For example, if hora_encuentro_item_result is
    // missing, id still holds that ID when the break fires, and the message ends with its resource
    // name.
    missingId: {
      id = R.id.directo_circle_encuentro;
      View directoCircleEncuentro = rootView.findViewById(id);
      if (directoCircleEncuentro == null) {
        break missingId;
      }

      id = R.id.directo_detalle_enlaces_container;
      LinearLayout directoDetalleEnlacesContainer = rootView.findViewById(id);
      if (directoDetalleEnlacesContainer == null) {
        break missingId;
      }

      id = R.id.hora_encuentro_item_result;
      TextView horaEncuentroItemResult = rootView.findViewById(id);
      if (horaEncuentroItemResult == null) {
        break missingId;
      }

      id = R.id.periodo_encuentro_txt;
      TextView periodoEncuentroTxt = rootView.findViewById(id);
      if (periodoEncuentroTxt == null) {
        break missingId;
      }

      id = R.id.resultados_encuentro_item_local_flag;
      ImageView resultadosEncuentroItemLocalFlag = rootView.findViewById(id);
      if (resultadosEncuentroItemLocalFlag == null) {
        break missingId;
      }

      id = R.id.resultados_encuentro_item_local_team;
      TextView resultadosEncuentroItemLocalTeam = rootView.findViewById(id);
      if (resultadosEncuentroItemLocalTeam == null) {
        break missingId;
      }

      id = R.id.resultados_encuentro_item_result;
      TextView resultadosEncuentroItemResult = rootView.findViewById(id);
      if (resultadosEncuentroItemResult == null) {
        break missingId;
      }

      id = R.id.resultados_encuentro_item_sub_result_local;
      TextView resultadosEncuentroItemSubResultLocal = rootView.findViewById(id);
      if (resultadosEncuentroItemSubResultLocal == null) {
        break missingId;
      }

      id = R.id.resultados_encuentro_item_sub_result_visitante;
      TextView resultadosEncuentroItemSubResultVisitante = rootView.findViewById(id);
      if (resultadosEncuentroItemSubResultVisitante == null) {
        break missingId;
      }

      id = R.id.resultados_encuentro_item_visit_flag;
      ImageView resultadosEncuentroItemVisitFlag = rootView.findViewById(id);
      if (resultadosEncuentroItemVisitFlag == null) {
        break missingId;
      }

      id = R.id.resultados_encuentro_item_visit_team;
      TextView resultadosEncuentroItemVisitTeam = rootView.findViewById(id);
      if (resultadosEncuentroItemVisitTeam == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. A root of any other type throws
      // ClassCastException even if all twelve IDs were found.
      return new AgendaResultadoEncuentroItemBinding((LinearLayout) rootView,
          directoCircleEncuentro, directoDetalleEnlacesContainer, horaEncuentroItemResult,
          periodoEncuentroTxt, resultadosEncuentroItemLocalFlag, resultadosEncuentroItemLocalTeam,
          resultadosEncuentroItemResult, resultadosEncuentroItemSubResultLocal,
          resultadosEncuentroItemSubResultVisitante, resultadosEncuentroItemVisitFlag,
          resultadosEncuentroItemVisitTeam, separator);
    }
    // Reached only through a break. getResourceName turns the int ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
