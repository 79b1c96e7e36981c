/*
 * A view binding for one language row under a LinearLayout root. It holds the name text and an
 * image view used as its switch. inflate creates the row and may attach it, then bind resolves
 * both IDs in order. If the name is absent, the error reports idioma_nombre before the switch is
 * ever looked up.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class IdiomaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCustomFont idiomaNombre;

  @NonNull
  public final AppCompatImageView idiomaSwitch;

  private IdiomaItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCustomFont idiomaNombre, @NonNull AppCompatImageView idiomaSwitch) {
    this.rootView = rootView;
    this.idiomaNombre = idiomaNombre;
    this.idiomaSwitch = idiomaSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdiomaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdiomaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind gets the row itself. It is then added to the
    // parent only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.idioma_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdiomaItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a miss, id keeps the ID that failed, and control skips straight to the throw below the
    // block.
    missingId: {
      id = R.id.idioma_nombre;
      TextViewCustomFont idiomaNombre = rootView.findViewById(id);
      if (idiomaNombre == null) {
        break missingId;
      }

      id = R.id.idioma_switch;
      AppCompatImageView idiomaSwitch = rootView.findViewById(id);
      if (idiomaSwitch == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayout. Any other root type throws
      // ClassCastException.
      return new IdiomaItemBinding((LinearLayout) rootView, idiomaNombre, idiomaSwitch);
    }
    // The resource name of the failed ID makes the exception message point at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
