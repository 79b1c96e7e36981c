/*
 * Holds typed references into the fragment_mi_cuenta_newsletters layout: a FrameLayout root, a
 * LinearLayout and a header TextView. inflate creates the tree and hands it to bind. bind looks up
 * both children by id, in order, and either builds the instance or throws, naming the first id it
 * could not find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentMiCuentaNewslettersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout capaListadoNewsLetters;

  @NonNull
  public final TextView tvHeader;

  private FragmentMiCuentaNewslettersBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout capaListadoNewsLetters, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.capaListadoNewsLetters = capaListadoNewsLetters;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiCuentaNewslettersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiCuentaNewslettersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind sees only the new tree; attaching then depends on
    // attachToParent and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mi_cuenta_newsletters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiCuentaNewslettersBinding bind(@NonNull View rootView) {
    // On the first missing view, jumps out with its id to report it.
    int id;
    missingId: {
      // This id is checked first, so when both children are absent the error names
      // capaListadoNewsLetters.
      id = R.id.capaListadoNewsLetters;
      LinearLayout capaListadoNewsLetters = ViewBindings.findChildViewById(rootView, id);
      if (capaListadoNewsLetters == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a FrameLayout throws ClassCastException
      // even though both lookups passed.
      return new FragmentMiCuentaNewslettersBinding((FrameLayout) rootView, capaListadoNewsLetters,
          tvHeader);
    }
    // id holds whichever lookup failed last, either capaListadoNewsLetters or tvHeader, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
