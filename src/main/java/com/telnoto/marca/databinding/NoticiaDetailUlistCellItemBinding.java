/*
 * Wraps the single text view of the noticia_detail_ulist_cell_item layout, whose root is a
 * LinearLayout. With only one child to check, bind tests it directly and throws at once, without a
 * labelled block to carry the missing ID.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class NoticiaDetailUlistCellItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCustomFont noticiaDetailUlistCellItemText;

  private NoticiaDetailUlistCellItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCustomFont noticiaDetailUlistCellItemText) {
    this.rootView = rootView;
    this.noticiaDetailUlistCellItemText = noticiaDetailUlistCellItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailUlistCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailUlistCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.noticia_detail_ulist_cell_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailUlistCellItemBinding bind(@NonNull View rootView) {
    int id = R.id.noticia_detail_ulist_cell_item_text;
    TextViewCustomFont noticiaDetailUlistCellItemText = (TextViewCustomFont) rootView.findViewById(id);
    // A missing text view is reported by resource name through a NullPointerException. A layout
    // that drops this ID therefore fails at bind time rather than on a later use of the field.
    if (noticiaDetailUlistCellItemText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new NoticiaDetailUlistCellItemBinding((LinearLayout) rootView,
        noticiaDetailUlistCellItemText);
  }
}
