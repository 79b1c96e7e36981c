/*
 * Exposes a TextView and a LinearLayoutCompat container from a layout rooted in a LinearLayout.
 * inflate builds the tree and bind resolves the TextView first and the container second by ID.
 * bind throws a NullPointerException with the resource name of whichever is missing first.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;

public final class PortadillaMarcatvPortadaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemPortadillaMarcaTVButton;

  /**
   * Typed as LinearLayoutCompat from AndroidX appcompat, so the layout must use that class under
   * this ID or the cast in bind fails.
   */
  @NonNull
  public final LinearLayoutCompat itemPortadillaMarcaTVContainer;

  private PortadillaMarcatvPortadaItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemPortadillaMarcaTVButton,
      @NonNull LinearLayoutCompat itemPortadillaMarcaTVContainer) {
    this.rootView = rootView;
    this.itemPortadillaMarcaTVButton = itemPortadillaMarcaTVButton;
    this.itemPortadillaMarcaTVContainer = itemPortadillaMarcaTVContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortadillaMarcatvPortadaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaMarcatvPortadaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater only reads layout params from parent. The addView that
    // follows does the attaching and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.portadilla_marcatv_portada_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaMarcatvPortadaItemBinding bind(@NonNull View rootView) {
    int id;
    // If the TextView is found but the container is not, the second break leaves id as
    // itemPortadillaMarcaTVContainer and the exception names that resource.
    missingId: {
      id = R.id.itemPortadillaMarcaTVButton;
      TextView itemPortadillaMarcaTVButton = (TextView) rootView.findViewById(id);
      if (itemPortadillaMarcaTVButton == null) {
        break missingId;
      }

      id = R.id.itemPortadillaMarcaTVContainer;
      LinearLayoutCompat itemPortadillaMarcaTVContainer = (LinearLayoutCompat) rootView.findViewById(id);
      if (itemPortadillaMarcaTVContainer == null) {
        break missingId;
      }

      return new PortadillaMarcatvPortadaItemBinding((LinearLayout) rootView,
          itemPortadillaMarcaTVButton, itemPortadillaMarcaTVContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
