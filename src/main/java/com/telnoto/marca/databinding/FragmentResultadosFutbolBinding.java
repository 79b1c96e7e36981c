/*
 * Binds the football results layout, a LinearLayout root holding a banner container, a header with
 * two images and a text, a swipe-refresh container, a list, and included error and progress
 * layouts. Both inflate methods produce the view tree and pass its root to bind. bind finds each
 * required child by id in a fixed order and wraps the two included layouts in their own binding
 * objects. It returns the holder only when every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentResultadosFutbolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  /**
   * Binding of the included error layout; its inner views are reached through this object, not
   * through this class.
   */
  @NonNull
  public final ResultadosErrorBinding fragmentClassificationErrorView;

  /**
   * Binding of the included progress layout, the same binding type the saved-news layout uses for
   * its progress view.
   */
  @NonNull
  public final UeCmsListProgressBinding fragmentClassificationProgressView;

  @NonNull
  public final SwipeRefreshLayout fragmentClassificationRefreshContainer;

  @NonNull
  public final RecyclerView fragmentClassificationRw;

  @NonNull
  public final FrameLayout resultadoHeader;

  @NonNull
  public final ImageView resultadoHeaderJornadaAnterior;

  @NonNull
  public final TextView resultadoHeaderJornadaNombre;

  @NonNull
  public final ImageView resultadoHeaderJornadaSiguiente;

  private FragmentResultadosFutbolBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dfpBannerContainer,
      @NonNull ResultadosErrorBinding fragmentClassificationErrorView,
      @NonNull UeCmsListProgressBinding fragmentClassificationProgressView,
      @NonNull SwipeRefreshLayout fragmentClassificationRefreshContainer,
      @NonNull RecyclerView fragmentClassificationRw, @NonNull FrameLayout resultadoHeader,
      @NonNull ImageView resultadoHeaderJornadaAnterior,
      @NonNull TextView resultadoHeaderJornadaNombre,
      @NonNull ImageView resultadoHeaderJornadaSiguiente) {
    this.rootView = rootView;
    this.dfpBannerContainer = dfpBannerContainer;
    this.fragmentClassificationErrorView = fragmentClassificationErrorView;
    this.fragmentClassificationProgressView = fragmentClassificationProgressView;
    this.fragmentClassificationRefreshContainer = fragmentClassificationRefreshContainer;
    this.fragmentClassificationRw = fragmentClassificationRw;
    this.resultadoHeader = resultadoHeader;
    this.resultadoHeaderJornadaAnterior = resultadoHeaderJornadaAnterior;
    this.resultadoHeaderJornadaNombre = resultadoHeaderJornadaNombre;
    this.resultadoHeaderJornadaSiguiente = resultadoHeaderJornadaSiguiente;
  }

  /**
   * Returns the LinearLayout that was passed to bind, which is the root inflate created.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResultadosFutbolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResultadosFutbolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false in every case, so bind gets the layout's own LinearLayout root.
    // The optional attach happens next through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_resultados_futbol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResultadosFutbolBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      // The lookup order fixes which id is reported. If both dfp_banner_container and
      // resultado_header are absent, only dfp_banner_container is named.
      id = R.id.dfp_banner_container;
      FrameLayout dfpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpBannerContainer == null) {
        break missingId;
      }

      id = R.id.fragment_classification__error_view;
      // The included layout's root is fetched as a plain View, and its id is checked before the
      // nested bind. Its absence is therefore reported under fragment_classification__error_view.
      View fragmentClassificationErrorView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentClassificationErrorView == null) {
        break missingId;
      }
      ResultadosErrorBinding binding_fragmentClassificationErrorView = ResultadosErrorBinding.bind(fragmentClassificationErrorView);

      id = R.id.fragment_classification__progress_view;
      View fragmentClassificationProgressView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentClassificationProgressView == null) {
        break missingId;
      }
      UeCmsListProgressBinding binding_fragmentClassificationProgressView = UeCmsListProgressBinding.bind(fragmentClassificationProgressView);

      id = R.id.fragment_classification__refresh_container;
      SwipeRefreshLayout fragmentClassificationRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentClassificationRefreshContainer == null) {
        break missingId;
      }

      id = R.id.fragment_classification__rw;
      RecyclerView fragmentClassificationRw = ViewBindings.findChildViewById(rootView, id);
      if (fragmentClassificationRw == null) {
        break missingId;
      }

      id = R.id.resultado_header;
      FrameLayout resultadoHeader = ViewBindings.findChildViewById(rootView, id);
      if (resultadoHeader == null) {
        break missingId;
      }

      id = R.id.resultado_header_jornada_anterior;
      ImageView resultadoHeaderJornadaAnterior = ViewBindings.findChildViewById(rootView, id);
      if (resultadoHeaderJornadaAnterior == null) {
        break missingId;
      }

      id = R.id.resultado_header_jornada_nombre;
      TextView resultadoHeaderJornadaNombre = ViewBindings.findChildViewById(rootView, id);
      if (resultadoHeaderJornadaNombre == null) {
        break missingId;
      }

      id = R.id.resultado_header_jornada_siguiente;
      ImageView resultadoHeaderJornadaSiguiente = ViewBindings.findChildViewById(rootView, id);
      if (resultadoHeaderJornadaSiguiente == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after every lookup has succeeded. A root of
      // another type therefore throws ClassCastException at this point instead of the missing-view
      // error.
      return new FragmentResultadosFutbolBinding((LinearLayout) rootView, dfpBannerContainer,
          binding_fragmentClassificationErrorView, binding_fragmentClassificationProgressView,
          fragmentClassificationRefreshContainer, fragmentClassificationRw, resultadoHeader,
          resultadoHeaderJornadaAnterior, resultadoHeaderJornadaNombre,
          resultadoHeaderJornadaSiguiente);
    }
    // id is left at the failing lookup's value, and getResourceName turns it into the
    // package:type/entry name, for example one ending in id/resultado_header_jornada_nombre.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
