/*
 * Binds the fragment_directo_detalle layout, a FrameLayout root holding an included error view, an
 * inner FrameLayout container and an included progress view. The two included views are each
 * wrapped in their own binding, UeCmsItemErrorBinding and UeCmsListProgressBinding. The inflate
 * methods end in bind, which checks the three ids in order and throws a NullPointerException
 * naming the first one it cannot find.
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

public final class FragmentDirectoDetalleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UeCmsItemErrorBinding directoDetalleError;

  /**
   * A plain FrameLayout child, separate from the FrameLayout root returned by getRoot.
   */
  @NonNull
  public final FrameLayout directoDetalleFragmentContainer;

  /**
   * Holds the nested binding for the included progress layout, built in bind from the view found
   * under directo_detalle_progress.
   */
  @NonNull
  public final UeCmsListProgressBinding directoDetalleProgress;

  private FragmentDirectoDetalleBinding(@NonNull FrameLayout rootView,
      @NonNull UeCmsItemErrorBinding directoDetalleError,
      @NonNull FrameLayout directoDetalleFragmentContainer,
      @NonNull UeCmsListProgressBinding directoDetalleProgress) {
    this.rootView = rootView;
    this.directoDetalleError = directoDetalleError;
    this.directoDetalleFragmentContainer = directoDetalleFragmentContainer;
    this.directoDetalleProgress = directoDetalleProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDirectoDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectoDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root. Any attaching happens on the
    // next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_directo_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDirectoDetalleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.directo_detalle_error;
      View directoDetalleError = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleError == null) {
        break missingId;
      }
      // Wraps the error view before the container lookup, so a missing container is reported only
      // after the error view was found.
      UeCmsItemErrorBinding binding_directoDetalleError = UeCmsItemErrorBinding.bind(directoDetalleError);

      id = R.id.directo_detalle_fragment_container;
      FrameLayout directoDetalleFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleFragmentContainer == null) {
        break missingId;
      }

      id = R.id.directo_detalle_progress;
      View directoDetalleProgress = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleProgress == null) {
        break missingId;
      }
      // Only after this second nested bind are all three references available for the constructor.
      UeCmsListProgressBinding binding_directoDetalleProgress = UeCmsListProgressBinding.bind(directoDetalleProgress);

      // The root must be a FrameLayout, or this cast throws ClassCastException. It is the same
      // object that getRoot returns.
      return new FragmentDirectoDetalleBinding((FrameLayout) rootView, binding_directoDetalleError,
          directoDetalleFragmentContainer, binding_directoDetalleProgress);
    }
    // id holds the last id tried. For example, if the error view and the container exist but the
    // progress view does not, it holds R.id.directo_detalle_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
