/*
 * Gives typed access to the two text views of the noticia_detail_olist_cell_item layout, a number
 * and an item text, under a LinearLayout root. Both inflate overloads end in bind, which finds
 * each child by ID. The constructor is private, so bind is the only way to get an instance, and it
 * throws rather than return one with a missing view.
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

public final class NoticiaDetailOlistCellItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCustomFont noticiaDetailOlistCellItemNumber;

  @NonNull
  public final TextViewCustomFont noticiaDetailOlistCellItemText;

  private NoticiaDetailOlistCellItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCustomFont noticiaDetailOlistCellItemNumber,
      @NonNull TextViewCustomFont noticiaDetailOlistCellItemText) {
    this.rootView = rootView;
    this.noticiaDetailOlistCellItemNumber = noticiaDetailOlistCellItemNumber;
    this.noticiaDetailOlistCellItemText = noticiaDetailOlistCellItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailOlistCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailOlistCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only lends layout params. Attaching happens
    // through the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.noticia_detail_olist_cell_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailOlistCellItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just searched. If
    // the number view is found but the text view is not, the message names the text view's ID.
    missingId: {
      id = R.id.noticia_detail_olist_cell_item_number;
      TextViewCustomFont noticiaDetailOlistCellItemNumber = (TextViewCustomFont) rootView.findViewById(id);
      if (noticiaDetailOlistCellItemNumber == null) {
        break missingId;
      }

      id = R.id.noticia_detail_olist_cell_item_text;
      TextViewCustomFont noticiaDetailOlistCellItemText = (TextViewCustomFont) rootView.findViewById(id);
      if (noticiaDetailOlistCellItemText == null) {
        break missingId;
      }

      return new NoticiaDetailOlistCellItemBinding((LinearLayout) rootView,
          noticiaDetailOlistCellItemNumber, noticiaDetailOlistCellItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
