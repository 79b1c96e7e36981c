/*
 * Binds letter_icon_user_layout, a RelativeLayout holding a user icon and a letter text. bind
 * finds the two children by id in order and reuses the root itself as menuIcon, because the root
 * carries that id. A missing child makes bind throw a NullPointerException naming it.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class LetterIconUserLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconUser;

  @NonNull
  public final TextView letterUserTxt;

  /**
   * The root view under its own id; the same object as rootView.
   */
  @NonNull
  public final RelativeLayout menuIcon;

  private LetterIconUserLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconUser,
      @NonNull TextView letterUserTxt, @NonNull RelativeLayout menuIcon) {
    this.rootView = rootView;
    this.iconUser = iconUser;
    this.letterUserTxt = letterUserTxt;
    this.menuIcon = menuIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LetterIconUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LetterIconUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root, not the parent, since attachToRoot is false; attaching
    // follows only if attachToParent is true.
    View root = inflater.inflate(R.layout.letter_icon_user_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LetterIconUserLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // If both icon_user and letter_user_txt are absent, only icon_user is reported, because the
      // block is left at the first null.
      id = R.id.icon_user;
      ImageView iconUser = ViewBindings.findChildViewById(rootView, id);
      if (iconUser == null) {
        break missingId;
      }

      id = R.id.letter_user_txt;
      TextView letterUserTxt = ViewBindings.findChildViewById(rootView, id);
      if (letterUserTxt == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, so menuIcon can't be the id named in the error.
      RelativeLayout menuIcon = (RelativeLayout) rootView;

      return new LetterIconUserLayoutBinding((RelativeLayout) rootView, iconUser, letterUserTxt,
          menuIcon);
    }
    // id still holds the value set before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
