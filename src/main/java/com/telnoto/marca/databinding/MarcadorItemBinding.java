/*
 * Binds the marcador_item layout, a LinearLayout root with a CircleImageView child and a
 * TextViewCustomFont child, to public final fields. The inflate overloads create the layout and
 * route its root through bind. bind looks up imvLogo first and then marcador_item_nombre, and
 * throws for the first one it cannot find.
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

import com.telnoto.marca.R;
import com.telnoto.marca.views.CircleImageView;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class MarcadorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imvLogo;

  @NonNull
  public final TextViewCustomFont marcadorItemNombre;

  private MarcadorItemBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView imvLogo,
      @NonNull TextViewCustomFont marcadorItemNombre) {
    this.rootView = rootView;
    this.imvLogo = imvLogo;
    this.marcadorItemNombre = marcadorItemNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarcadorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied, as there is no parent to
    // build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarcadorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.marcador_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarcadorItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    // Breaking out of this block jumps to the error path, with id left at the lookup that returned
    // null.
    missingId: {
      id = R.id.imvLogo;
      CircleImageView imvLogo = ViewBindings.findChildViewById(rootView, id);
      if (imvLogo == null) {
        break missingId;
      }

      id = R.id.marcador_item_nombre;
      TextViewCustomFont marcadorItemNombre = ViewBindings.findChildViewById(rootView, id);
      if (marcadorItemNombre == null) {
        break missingId;
      }

      return new MarcadorItemBinding((LinearLayout) rootView, imvLogo, marcadorItemNombre);
    }
    // If imvLogo is absent, the message ends in the resource name of R.id.imvLogo, in the
    // package:id/imvLogo form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
