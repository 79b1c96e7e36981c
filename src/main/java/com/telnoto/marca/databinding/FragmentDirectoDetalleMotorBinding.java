/*
 * Binds the fragment_directo_detalle_motor layout, a LinearLayout root holding an included error
 * view, a ViewPager and a TabLayout. Both inflate methods inflate without attaching, optionally
 * add the root to the parent, and pass the root to bind. bind checks the three ids in order, wraps
 * the error view in a UeCmsItemErrorBinding, and builds the instance only when all three are
 * found.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;

public final class FragmentDirectoDetalleMotorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UeCmsItemErrorBinding directoDetalleMotorError;

  /**
   * A ViewPager rather than a ViewPager2, so it takes a PagerAdapter for its pages.
   */
  @NonNull
  public final ViewPager directoDetalleMotorPager;

  @NonNull
  public final TabLayout directoDetalleMotorTabLayout;

  private FragmentDirectoDetalleMotorBinding(@NonNull LinearLayout rootView,
      @NonNull UeCmsItemErrorBinding directoDetalleMotorError,
      @NonNull ViewPager directoDetalleMotorPager,
      @NonNull TabLayout directoDetalleMotorTabLayout) {
    this.rootView = rootView;
    this.directoDetalleMotorError = directoDetalleMotorError;
    this.directoDetalleMotorPager = directoDetalleMotorPager;
    this.directoDetalleMotorTabLayout = directoDetalleMotorTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDirectoDetalleMotorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the returned root is detached and does not keep its layout attributes as
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectoDetalleMotorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_directo_detalle_motor, parent, false);
    // When attachToParent is true, parent must be non-null. Because inflation itself never
    // attaches, the returned view is the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDirectoDetalleMotorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.directo_detalle_motor_error;
      View directoDetalleMotorError = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleMotorError == null) {
        break missingId;
      }
      // Wraps the error view only after its null check, so the nested bind always gets a real
      // view.
      UeCmsItemErrorBinding binding_directoDetalleMotorError = UeCmsItemErrorBinding.bind(directoDetalleMotorError);

      id = R.id.directo_detalle_motor_pager;
      ViewPager directoDetalleMotorPager = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleMotorPager == null) {
        break missingId;
      }

      id = R.id.directo_detalle_motor_tab_layout;
      TabLayout directoDetalleMotorTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleMotorTabLayout == null) {
        break missingId;
      }

      // Reached only with all three views found. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new FragmentDirectoDetalleMotorBinding((LinearLayout) rootView,
          binding_directoDetalleMotorError, directoDetalleMotorPager, directoDetalleMotorTabLayout);
    }
    // For example, if the tab layout is the only absent view, id is
    // R.id.directo_detalle_motor_tab_layout and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
