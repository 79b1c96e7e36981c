/*
 * Binds the action_bar_config_my_section layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up the back image and two text views by id and wraps them
 * with the ConstraintLayout root. bind throws if any of them is absent. The fields are final and
 * set once, so a binding stays tied to the tree it was built from.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActionBarConfigMySectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aBarImgBackBtn;

  @NonNull
  public final TextView aBarLbTitle;

  @NonNull
  public final TextView ueSortMyFavoriteTxt;

  private ActionBarConfigMySectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aBarImgBackBtn, @NonNull TextView aBarLbTitle,
      @NonNull TextView ueSortMyFavoriteTxt) {
    this.rootView = rootView;
    this.aBarImgBackBtn = aBarImgBackBtn;
    this.aBarLbTitle = aBarLbTitle;
    this.ueSortMyFavoriteTxt = ueSortMyFavoriteTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarConfigMySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarConfigMySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself;
    // parent only supplies layout params, and attaching is done next by hand.
    View root = inflater.inflate(R.layout.action_bar_config_my_section, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarConfigMySectionBinding bind(@NonNull View rootView) {
    // id keeps the first required child view that could not be found
    int id;
    // Each step sets id before looking it up, so any break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.a_bar__img__back_btn;
      ImageView aBarImgBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (aBarImgBackBtn == null) {
        break missingId;
      }

      id = R.id.a_bar__lb__title;
      TextView aBarLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (aBarLbTitle == null) {
        break missingId;
      }

      id = R.id.ue_sort_my_favorite_txt;
      TextView ueSortMyFavoriteTxt = ViewBindings.findChildViewById(rootView, id);
      if (ueSortMyFavoriteTxt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActionBarConfigMySectionBinding((ConstraintLayout) rootView, aBarImgBackBtn,
          aBarLbTitle, ueSortMyFavoriteTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
