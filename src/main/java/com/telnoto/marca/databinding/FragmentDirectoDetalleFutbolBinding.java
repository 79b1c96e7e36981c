/*
 * Binds the fragment_directo_detalle_futbol layout, a LinearLayout root holding an included error
 * view, a ViewPager2 and a TabLayout. Both inflate methods inflate without attaching, optionally
 * add the root to the parent, and hand it to bind. bind finds each child by id in a fixed order,
 * wraps the error view in a UeCmsItemErrorBinding, and either builds the instance or throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;

public final class FragmentDirectoDetalleFutbolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UeCmsItemErrorBinding directoDetalleFutbolError;

  /**
   * A ViewPager2, so it takes a RecyclerView.Adapter for its pages.
   */
  @NonNull
  public final ViewPager2 directoDetalleFutbolPager;

  @NonNull
  public final TabLayout directoDetalleFutbolTabLayout;

  private FragmentDirectoDetalleFutbolBinding(@NonNull LinearLayout rootView,
      @NonNull UeCmsItemErrorBinding directoDetalleFutbolError,
      @NonNull ViewPager2 directoDetalleFutbolPager,
      @NonNull TabLayout directoDetalleFutbolTabLayout) {
    this.rootView = rootView;
    this.directoDetalleFutbolError = directoDetalleFutbolError;
    this.directoDetalleFutbolPager = directoDetalleFutbolPager;
    this.directoDetalleFutbolTabLayout = directoDetalleFutbolTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDirectoDetalleFutbolBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's own layout attributes have no parent to build
    // LayoutParams from and are not kept.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectoDetalleFutbolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_directo_detalle_futbol, parent, false);
    // When attachToParent is true, parent must be non-null. The root is added after inflation so
    // that bind receives the layout root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDirectoDetalleFutbolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.directo_detalle_futbol_error;
      View directoDetalleFutbolError = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleFutbolError == null) {
        break missingId;
      }
      // The nested bind runs as soon as the error view is confirmed, ahead of the pager and tab
      // lookups.
      UeCmsItemErrorBinding binding_directoDetalleFutbolError = UeCmsItemErrorBinding.bind(directoDetalleFutbolError);

      id = R.id.directo_detalle_futbol_pager;
      ViewPager2 directoDetalleFutbolPager = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleFutbolPager == null) {
        break missingId;
      }

      id = R.id.directo_detalle_futbol_tab_layout;
      TabLayout directoDetalleFutbolTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleFutbolTabLayout == null) {
        break missingId;
      }

      // All three lookups passed. A root that is not a LinearLayout makes this cast throw
      // ClassCastException.
      return new FragmentDirectoDetalleFutbolBinding((LinearLayout) rootView,
          binding_directoDetalleFutbolError, directoDetalleFutbolPager,
          directoDetalleFutbolTabLayout);
    }
    // For example, if the pager is absent, id is R.id.directo_detalle_futbol_pager and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
