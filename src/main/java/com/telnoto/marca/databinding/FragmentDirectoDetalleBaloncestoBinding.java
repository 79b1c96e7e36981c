/*
 * Binds the fragment_directo_detalle_baloncesto layout, whose LinearLayout root holds an included
 * error view, a ViewPager and a TabLayout. Both inflate methods inflate without attaching,
 * optionally add the root to the parent, and then call bind. bind finds each child by id, wraps
 * the included error view in its own UeCmsItemErrorBinding, and builds the instance only if all
 * three children are present.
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

public final class FragmentDirectoDetalleBaloncestoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for the included error layout rather than the bare View, so that
   * layout's views are reached through this field.
   */
  @NonNull
  public final UeCmsItemErrorBinding directoDetalleBaloncestoError;

  @NonNull
  public final ViewPager directoDetalleBaloncestoPager;

  @NonNull
  public final TabLayout directoDetalleBaloncestoTabLayout;

  private FragmentDirectoDetalleBaloncestoBinding(@NonNull LinearLayout rootView,
      @NonNull UeCmsItemErrorBinding directoDetalleBaloncestoError,
      @NonNull ViewPager directoDetalleBaloncestoPager,
      @NonNull TabLayout directoDetalleBaloncestoTabLayout) {
    this.rootView = rootView;
    this.directoDetalleBaloncestoError = directoDetalleBaloncestoError;
    this.directoDetalleBaloncestoPager = directoDetalleBaloncestoPager;
    this.directoDetalleBaloncestoTabLayout = directoDetalleBaloncestoTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDirectoDetalleBaloncestoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectoDetalleBaloncestoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root and not the parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_directo_detalle_baloncesto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDirectoDetalleBaloncestoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.directo_detalle_baloncesto_error;
      View directoDetalleBaloncestoError = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleBaloncestoError == null) {
        break missingId;
      }
      // The nested bind receives the view found under this id, so the included layout is resolved
      // before the pager and tab layout are looked up.
      UeCmsItemErrorBinding binding_directoDetalleBaloncestoError = UeCmsItemErrorBinding.bind(directoDetalleBaloncestoError);

      id = R.id.directo_detalle_baloncesto_pager;
      ViewPager directoDetalleBaloncestoPager = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleBaloncestoPager == null) {
        break missingId;
      }

      id = R.id.directo_detalle_baloncesto_tab_layout;
      TabLayout directoDetalleBaloncestoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (directoDetalleBaloncestoTabLayout == null) {
        break missingId;
      }

      // Reached only when all three ids resolved. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new FragmentDirectoDetalleBaloncestoBinding((LinearLayout) rootView,
          binding_directoDetalleBaloncestoError, directoDetalleBaloncestoPager,
          directoDetalleBaloncestoTabLayout);
    }
    // id still holds the first id that was not found. For example, if the error view exists but
    // the pager does not, it holds directo_detalle_baloncesto_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
