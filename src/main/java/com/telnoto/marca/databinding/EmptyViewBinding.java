/*
 * Binds the views of the empty_view layout to typed fields. A caller either inflates the layout
 * here or passes an already inflated root to bind. bind finds the button, the description text,
 * the image and the title text by ID, and it builds the binding only when all four are present.
 * The fields are final and set once in the private constructor, so one binding stays tied to one
 * view tree. The root must be a LinearLayout, because bind casts it to that type.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button emptyViewBtn;

  @NonNull
  public final TextView emptyViewDesc;

  @NonNull
  public final ImageView emptyViewImg;

  @NonNull
  public final TextView emptyViewLbTitle;

  private EmptyViewBinding(@NonNull LinearLayout rootView, @NonNull Button emptyViewBtn,
      @NonNull TextView emptyViewDesc, @NonNull ImageView emptyViewImg,
      @NonNull TextView emptyViewLbTitle) {
    this.rootView = rootView;
    this.emptyViewBtn = emptyViewBtn;
    this.emptyViewDesc = emptyViewDesc;
    this.emptyViewImg = emptyViewImg;
    this.emptyViewLbTitle = emptyViewLbTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing; the caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is what bind needs; the parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.empty_view__btn;
      Button emptyViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewBtn == null) {
        break missingId;
      }

      id = R.id.empty_view__desc;
      TextView emptyViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewDesc == null) {
        break missingId;
      }

      id = R.id.empty_view__img;
      ImageView emptyViewImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewImg == null) {
        break missingId;
      }

      id = R.id.empty_view__lb__title;
      TextView emptyViewLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLbTitle == null) {
        break missingId;
      }

      return new EmptyViewBinding((LinearLayout) rootView, emptyViewBtn, emptyViewDesc,
          emptyViewImg, emptyViewLbTitle);
    }
    // After a break, id still holds the ID whose lookup failed, so the message names that view;
    // for example, a missing title gives the resource name of empty_view__lb__title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
