/*
 * Binds a layout whose root is itself the ranking title text view. bind does no child lookup: it
 * casts the given view and stores the same object as both root and title field.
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

public final class NoticiaDetailRankingTitleCellBinding implements ViewBinding {
  @NonNull
  private final TextViewCustomFont rootView;

  @NonNull
  public final TextViewCustomFont noticiaDetailRankingCellTitle;

  private NoticiaDetailRankingTitleCellBinding(@NonNull TextViewCustomFont rootView,
      @NonNull TextViewCustomFont noticiaDetailRankingCellTitle) {
    this.rootView = rootView;
    this.noticiaDetailRankingCellTitle = noticiaDetailRankingCellTitle;
  }

  @Override
  @NonNull
  public TextViewCustomFont getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailRankingTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailRankingTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, because attaching happens by hand below. It must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.noticia_detail_ranking_title_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailRankingTitleCellBinding bind(@NonNull View rootView) {
    // The explicit null check throws with the message "rootView" before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextViewCustomFont.
    TextViewCustomFont view = (TextViewCustomFont) rootView;
    // One view fills both slots, so getRoot() and the title field are the same object.
    return new NoticiaDetailRankingTitleCellBinding(view, view);
  }
}
