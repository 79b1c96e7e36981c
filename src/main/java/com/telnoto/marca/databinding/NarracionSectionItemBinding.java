/*
 * Binds the narracion_section_item layout, whose root is itself the single bound view, a
 * TextViewCustomFont. bind null-checks the root and casts it, so getRoot and narracionAutor return
 * the same object.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class NarracionSectionItemBinding implements ViewBinding {
  @NonNull
  private final TextViewCustomFont rootView;

  @NonNull
  public final TextViewCustomFont narracionAutor;

  private NarracionSectionItemBinding(@NonNull TextViewCustomFont rootView,
      @NonNull TextViewCustomFont narracionAutor) {
    this.rootView = rootView;
    this.narracionAutor = narracionAutor;
  }

  @Override
  @NonNull
  public TextViewCustomFont getRoot() {
    return rootView;
  }

  @NonNull
  public static NarracionSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NarracionSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.narracion_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NarracionSectionItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup: the field is the root, so text set through narracionAutor shows in the view
    // getRoot returns.
    TextViewCustomFont narracionAutor = (TextViewCustomFont) rootView;

    return new NarracionSectionItemBinding((TextViewCustomFont) rootView, narracionAutor);
  }
}
