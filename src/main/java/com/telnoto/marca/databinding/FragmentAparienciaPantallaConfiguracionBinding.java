/*
 * Binds the fragment_apariencia_pantalla_configuracion layout, a FrameLayout root that holds one
 * RecyclerViewObservable. inflate creates the tree and passes it to bind. bind finds the list by
 * ID and returns the binding, or throws if the ID is not present.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.views.RecyclerViewObservable;

public final class FragmentAparienciaPantallaConfiguracionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child exposed; bind looks it up by ID, so it only has to be somewhere inside the
   * root's tree.
   */
  @NonNull
  public final RecyclerViewObservable aparienciaContainer;

  private FragmentAparienciaPantallaConfiguracionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerViewObservable aparienciaContainer) {
    this.rootView = rootView;
    this.aparienciaContainer = aparienciaContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAparienciaPantallaConfiguracionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAparienciaPantallaConfiguracionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the call returns the FrameLayout root, not parent, which is what
    // bind casts and searches.
    View root = inflater.inflate(R.layout.fragment_apariencia_pantalla_configuracion, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAparienciaPantallaConfiguracionBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.apariencia_container;
      RecyclerViewObservable aparienciaContainer = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; otherwise this throws a
      // ClassCastException after the lookup has passed.
      return new FragmentAparienciaPantallaConfiguracionBinding((FrameLayout) rootView,
          aparienciaContainer);
    }
    // There is only one lookup, so id here always refers to apariencia_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
