/*
 * A view binding for the languages settings screen. It holds a FrameLayout root and one
 * RecyclerViewObservable found by ID. inflate builds the layout and calls bind, which throws if
 * the list is missing.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.views.RecyclerViewObservable;

public final class FragmentIdiomasConfiguracionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerViewObservable idiomasContainer;

  private FragmentIdiomasConfiguracionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerViewObservable idiomasContainer) {
    this.rootView = rootView;
    this.idiomasContainer = idiomasContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdiomasConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdiomasConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the FrameLayout root itself reaches bind. The optional
    // attach that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_idiomas_configuracion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdiomasConfiguracionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single ID, the labeled block has one exit, which is taken when idiomas_container is
    // absent.
    missingId: {
      id = R.id.idiomas_container;
      RecyclerViewObservable idiomasContainer = rootView.findViewById(id);
      if (idiomasContainer == null) {
        break missingId;
      }

      // The cast fails unless the root is a FrameLayout.
      return new FragmentIdiomasConfiguracionBinding((FrameLayout) rootView, idiomasContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
