/*
 * Binds the fragment_apariencia_configuracion layout, a ConstraintLayout root that holds a click
 * zone, a debug-mode label and two option texts. inflate builds the tree and passes its root to
 * bind. bind looks up the four children by ID and throws at the first missing one. The
 * aparienciaFragmentContainer field takes no lookup: it is the root itself, cast to
 * ConstraintLayout. For that reason it matches getRoot() and can never be the view that is
 * reported missing.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentAparienciaConfiguracionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so the element under apariencia_debug_click_zone may be of any view
   * type.
   */
  @NonNull
  public final View aparienciaDebugClickZone;

  @NonNull
  public final TextView aparienciaDebugMode;

  /**
   * This is the same object that getRoot() returns, so it is never null once a binding exists.
   */
  @NonNull
  public final ConstraintLayout aparienciaFragmentContainer;

  @NonNull
  public final TextView aparienciaPantalla;

  @NonNull
  public final TextView aparienciaTamanyo;

  private FragmentAparienciaConfiguracionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aparienciaDebugClickZone, @NonNull TextView aparienciaDebugMode,
      @NonNull ConstraintLayout aparienciaFragmentContainer, @NonNull TextView aparienciaPantalla,
      @NonNull TextView aparienciaTamanyo) {
    this.rootView = rootView;
    this.aparienciaDebugClickZone = aparienciaDebugClickZone;
    this.aparienciaDebugMode = aparienciaDebugMode;
    this.aparienciaFragmentContainer = aparienciaFragmentContainer;
    this.aparienciaPantalla = aparienciaPantalla;
    this.aparienciaTamanyo = aparienciaTamanyo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAparienciaConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAparienciaConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the ConstraintLayout root that bind expects, even
    // when a parent is supplied.
    View root = inflater.inflate(R.layout.fragment_apariencia_configuracion, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAparienciaConfiguracionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.apariencia_debug_click_zone;
      View aparienciaDebugClickZone = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaDebugClickZone == null) {
        break missingId;
      }

      id = R.id.apariencia_debug_mode;
      TextView aparienciaDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaDebugMode == null) {
        break missingId;
      }

      // Reusing the root instead of searching for it leaves no null case here, and id keeps the
      // value of the previous lookup.
      ConstraintLayout aparienciaFragmentContainer = (ConstraintLayout) rootView;

      id = R.id.apariencia_pantalla;
      TextView aparienciaPantalla = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaPantalla == null) {
        break missingId;
      }

      id = R.id.apariencia_tamanyo;
      TextView aparienciaTamanyo = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaTamanyo == null) {
        break missingId;
      }

      // The ConstraintLayout cast here and the one for the container field both rely on the
      // layout's root being a ConstraintLayout; any other root throws a ClassCastException.
      return new FragmentAparienciaConfiguracionBinding((ConstraintLayout) rootView,
          aparienciaDebugClickZone, aparienciaDebugMode, aparienciaFragmentContainer,
          aparienciaPantalla, aparienciaTamanyo);
    }
    // If, for example, apariencia_tamanyo is absent, the three earlier steps succeed and the
    // message names apariencia_tamanyo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
