/*
 * Binds the views of the mi_marca_resultados_tennis_item layout to typed final fields, so callers
 * can reach each child without repeated lookups. Both inflate overloads inflate the layout
 * detached, optionally add it to the parent, and then hand the root to bind. bind finds all 23
 * required children by id in a fixed order. If any child is absent, bind throws before an instance
 * exists, so a constructed binding holds a non-null reference in every field. The instance holds
 * no other state, and the private constructor sets each final field once.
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

/**
 * Implements ViewBinding so that code handling bindings generically can reach the layout's root
 * through getRoot.
 */
public final class MiMarcaResultadosTennisItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout, so the layout's
   * top element must be a LinearLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout miMarcaEventResultContainer;

  @NonNull
  public final LinearLayout miMarcaPinLocalSavedContainer;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View miMarcaResultadosBottomMargin;

  @NonNull
  public final View miMarcaResultadosTopMargin;

  @NonNull
  public final TextViewCustomFont miMarcaStateItem;

  /**
   * First of ten TextViews in five numbered pairs, 1a/1b through 5a/5b. Each is a separate
   * required child, so removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final TextView resultadoTenisResult1a;

  @NonNull
  public final TextView resultadoTenisResult1b;

  @NonNull
  public final TextView resultadoTenisResult2a;

  @NonNull
  public final TextView resultadoTenisResult2b;

  @NonNull
  public final TextView resultadoTenisResult3a;

  @NonNull
  public final TextView resultadoTenisResult3b;

  @NonNull
  public final TextView resultadoTenisResult4a;

  @NonNull
  public final TextView resultadoTenisResult4b;

  @NonNull
  public final TextView resultadoTenisResult5a;

  @NonNull
  public final TextView resultadoTenisResult5b;

  @NonNull
  public final ImageView resultsAgendaImgFavoritePin;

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
  public final TextViewCustomFont resultsAgendaLbStatus;

  @NonNull
  public final TextView resultsAgendaLbVisitName;

  /**
   * Private, so bind is the only way to build an instance, and every field is checked for null
   * before construction. The arguments are positional and many share the type TextView, so their
   * order must match the call in bind or views would be silently swapped.
   */
  private MiMarcaResultadosTennisItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout miMarcaEventResultContainer,
      @NonNull LinearLayout miMarcaPinLocalSavedContainer,
      @NonNull View miMarcaResultadosBottomMargin, @NonNull View miMarcaResultadosTopMargin,
      @NonNull TextViewCustomFont miMarcaStateItem, @NonNull TextView resultadoTenisResult1a,
      @NonNull TextView resultadoTenisResult1b, @NonNull TextView resultadoTenisResult2a,
      @NonNull TextView resultadoTenisResult2b, @NonNull TextView resultadoTenisResult3a,
      @NonNull TextView resultadoTenisResult3b, @NonNull TextView resultadoTenisResult4a,
      @NonNull TextView resultadoTenisResult4b, @NonNull TextView resultadoTenisResult5a,
      @NonNull TextView resultadoTenisResult5b, @NonNull ImageView resultsAgendaImgFavoritePin,
      @NonNull FlagImageView resultsAgendaImgVisitShield, @NonNull TextView resultsAgendaLbChannel,
      @NonNull TextView resultsAgendaLbLocalName, @NonNull FlagImageView resultsAgendaLbLocalShield,
      @NonNull TextView resultsAgendaLbMatchDay, @NonNull TextViewCustomFont resultsAgendaLbStatus,
      @NonNull TextView resultsAgendaLbVisitName) {
    this.rootView = rootView;
    this.miMarcaEventResultContainer = miMarcaEventResultContainer;
    this.miMarcaPinLocalSavedContainer = miMarcaPinLocalSavedContainer;
    this.miMarcaResultadosBottomMargin = miMarcaResultadosBottomMargin;
    this.miMarcaResultadosTopMargin = miMarcaResultadosTopMargin;
    this.miMarcaStateItem = miMarcaStateItem;
    this.resultadoTenisResult1a = resultadoTenisResult1a;
    this.resultadoTenisResult1b = resultadoTenisResult1b;
    this.resultadoTenisResult2a = resultadoTenisResult2a;
    this.resultadoTenisResult2b = resultadoTenisResult2b;
    this.resultadoTenisResult3a = resultadoTenisResult3a;
    this.resultadoTenisResult3b = resultadoTenisResult3b;
    this.resultadoTenisResult4a = resultadoTenisResult4a;
    this.resultadoTenisResult4b = resultadoTenisResult4b;
    this.resultadoTenisResult5a = resultadoTenisResult5a;
    this.resultadoTenisResult5b = resultadoTenisResult5b;
    this.resultsAgendaImgFavoritePin = resultsAgendaImgFavoritePin;
    this.resultsAgendaImgVisitShield = resultsAgendaImgVisitShield;
    this.resultsAgendaLbChannel = resultsAgendaLbChannel;
    this.resultsAgendaLbLocalName = resultsAgendaLbLocalName;
    this.resultsAgendaLbLocalShield = resultsAgendaLbLocalShield;
    this.resultsAgendaLbMatchDay = resultsAgendaLbMatchDay;
    this.resultsAgendaLbStatus = resultsAgendaLbStatus;
    this.resultsAgendaLbVisitName = resultsAgendaLbVisitName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, so adding it to a hierarchy attaches the
    // very views these fields point to.
    return rootView;
  }

  /**
   * Convenience overload with no parent and attachToParent false; the caller must add getRoot() to
   * a container itself.
   */
  @NonNull
  public static MiMarcaResultadosTennisItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiMarcaResultadosTennisItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent only supplies LayoutParams for the
    // root, and the explicit addView below does the attaching, so bind receives the inflated
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.mi_marca_resultados_tennis_item, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent reaches parent.addView
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing-id failure leaves the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, including a root inflated elsewhere.
   * The lookups run in the order below, and the first absent id stops the search, so the exception
   * reports only that one id even if others are missing too.
   */
  @NonNull
  public static MiMarcaResultadosTennisItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labeled block and set before each lookup. After a break it still
    // holds the id of the view that was not found, which the code after the block turns into the
    // error message.
    missingId: {
      // Each step repeats one pattern: set id, look the child up under rootView, and break if the
      // result is null. The local variable then carries the typed view to the constructor call.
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

      id = R.id.resultado_tenis_result1a;
      TextView resultadoTenisResult1a = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult1a == null) {
        break missingId;
      }

      id = R.id.resultado_tenis_result1b;
      TextView resultadoTenisResult1b = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult1b == null) {
        break missingId;
      }

      id = R.id.resultado_tenis_result2a;
      TextView resultadoTenisResult2a = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult2a == null) {
        break missingId;
      }

      id = R.id.resultado_tenis_result2b;
      TextView resultadoTenisResult2b = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult2b == null) {
        break missingId;
      }

      // Example: if resultado_tenis_result3a were absent, the nine lookups before it succeed, id
      // is set to result3a's id, and the lookup returns null. The thrown message then ends with
      // that id's resource name.
      id = R.id.resultado_tenis_result3a;
      TextView resultadoTenisResult3a = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult3a == null) {
        break missingId;
      }

      id = R.id.resultado_tenis_result3b;
      TextView resultadoTenisResult3b = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult3b == null) {
        break missingId;
      }

      id = R.id.resultado_tenis_result4a;
      TextView resultadoTenisResult4a = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult4a == null) {
        break missingId;
      }

      id = R.id.resultado_tenis_result4b;
      TextView resultadoTenisResult4b = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult4b == null) {
        break missingId;
      }

      id = R.id.resultado_tenis_result5a;
      TextView resultadoTenisResult5a = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult5a == null) {
        break missingId;
      }

      id = R.id.resultado_tenis_result5b;
      TextView resultadoTenisResult5b = ViewBindings.findChildViewById(rootView, id);
      if (resultadoTenisResult5b == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, and the result is assigned to ImageView or
      // FlagImageView. A view with this id but an incompatible class therefore fails with
      // ClassCastException at this assignment, not with the missing-id message.
      id = R.id.results_agenda__img__favorite_pin;
      ImageView resultsAgendaImgFavoritePin = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaImgFavoritePin == null) {
        break missingId;
      }

      id = R.id.results_agenda__img__visit_shield;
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

      id = R.id.results_agenda__lb__status;
      TextViewCustomFont resultsAgendaLbStatus = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbStatus == null) {
        break missingId;
      }

      id = R.id.results_agenda__lb__visit_name;
      TextView resultsAgendaLbVisitName = ViewBindings.findChildViewById(rootView, id);
      if (resultsAgendaLbVisitName == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null views. The root's cast to LinearLayout
      // happens here, after every child check.
      return new MiMarcaResultadosTennisItemBinding((LinearLayout) rootView,
          miMarcaEventResultContainer, miMarcaPinLocalSavedContainer,
          miMarcaResultadosBottomMargin, miMarcaResultadosTopMargin, miMarcaStateItem,
          resultadoTenisResult1a, resultadoTenisResult1b, resultadoTenisResult2a,
          resultadoTenisResult2b, resultadoTenisResult3a, resultadoTenisResult3b,
          resultadoTenisResult4a, resultadoTenisResult4b, resultadoTenisResult5a,
          resultadoTenisResult5b, resultsAgendaImgFavoritePin, resultsAgendaImgVisitShield,
          resultsAgendaLbChannel, resultsAgendaLbLocalName, resultsAgendaLbLocalShield,
          resultsAgendaLbMatchDay, resultsAgendaLbStatus, resultsAgendaLbVisitName);
    }
    // getResourceName converts the int id into its full resource name for the message. This line
    // runs only after a break, because the block otherwise ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException with the resource name appended, so the
    // caller sees which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
