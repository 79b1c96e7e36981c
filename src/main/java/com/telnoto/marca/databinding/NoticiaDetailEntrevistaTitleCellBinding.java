/*
 * Binds a layout whose root is itself the interview title text view, so there are no child
 * lookups. bind casts the given view and stores that one object both as the root and as the title
 * field. Inflating goes through the same bind.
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

public final class NoticiaDetailEntrevistaTitleCellBinding implements ViewBinding {
  @NonNull
  private final TextViewCustomFont rootView;

  @NonNull
  public final TextViewCustomFont noticiaDetailEntrevistaCellTitle;

  private NoticiaDetailEntrevistaTitleCellBinding(@NonNull TextViewCustomFont rootView,
      @NonNull TextViewCustomFont noticiaDetailEntrevistaCellTitle) {
    this.rootView = rootView;
    this.noticiaDetailEntrevistaCellTitle = noticiaDetailEntrevistaCellTitle;
  }

  @Override
  @NonNull
  public TextViewCustomFont getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailEntrevistaTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailEntrevistaTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.noticia_detail_entrevista_title_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailEntrevistaTitleCellBinding bind(@NonNull View rootView) {
    // The explicit check gives a null root a clear "rootView" message instead of failing later on
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a TextViewCustomFont.
    TextViewCustomFont view = (TextViewCustomFont) rootView;
    // The same object is passed twice, so getRoot() and the title field always refer to one view.
    return new NoticiaDetailEntrevistaTitleCellBinding(view, view);
  }
}
