/*
 * Binds the fragment_directo_detalle_balonmano layout, a LinearLayout root holding an included
 * error view, a ViewPager2 and a TabLayout, found under the directo_detalle_futbol ids. The
 * inflate methods inflate without attaching, optionally add the root to the parent, and then call
 * bind. bind resolves the three children in order and throws a NullPointerException naming the
 * first id it cannot find.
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

public final class FragmentDirectoDetalleBalonmanoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UeCmsItemErrorBinding directoDetalleFutbolError;

  /**
   * A ViewPager2, so its pages come from a RecyclerView.Adapter and not from a PagerAdapter.
   */
  @NonNull
  public final ViewPager2 directoDetalleFutbolPager;

  @NonNull
  public final TabLayout directoDetalleFutbolTabLayout;

  private FragmentDirectoDetalleBalonmanoBinding(@NonNull LinearLayout rootView,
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
  public static FragmentDirectoDetalleBalonmanoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and carries no
    // LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectoDetalleBalonmanoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_directo_detalle_balonmano, parent, false);
    // When attachToParent is true, parent must be non-null. The root is added only after
    // inflation, so the inflater still returns the layout root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDirectoDetalleBalonmanoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.directo_detalle_futbol_error;
      View directoDetalleFutbolError = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleFutbolError == null) {
        break missingId;
      }
      // Wraps the included error view once its id is confirmed present, before the pager lookup
      // runs.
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

      // Every argument is non-null at this point. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new FragmentDirectoDetalleBalonmanoBinding((LinearLayout) rootView,
          binding_directoDetalleFutbolError, directoDetalleFutbolPager,
          directoDetalleFutbolTabLayout);
    }
    // For example, if only the tab layout is absent, id is R.id.directo_detalle_futbol_tab_layout
    // and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
