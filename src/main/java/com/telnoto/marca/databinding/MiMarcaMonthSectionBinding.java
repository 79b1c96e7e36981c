/*
 * Wraps the mi_marca_month_section layout, whose single required child is the month header:
 * inflate builds the view tree and passes its root to bind, which finds the header by id and
 * returns an instance, or throws when it is absent.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class MiMarcaMonthSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView miMarcaMonthHeader;

  /**
   * Only bind calls this, and only with a header it has found, so the field is never null.
   */
  private MiMarcaMonthSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView miMarcaMonthHeader) {
    this.rootView = rootView;
    this.miMarcaMonthHeader = miMarcaMonthHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiMarcaMonthSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiMarcaMonthSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root bind expects; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.mi_marca_month_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiMarcaMonthSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mi_marca_month_header;
      TextView miMarcaMonthHeader = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaMonthHeader == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws.
      return new MiMarcaMonthSectionBinding((LinearLayout) rootView, miMarcaMonthHeader);
    }
    // Reached only through the break, so id still holds mi_marca_month_header, the one id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
