/*
 * Binds the tags cell layout, a LinearLayout root holding a nested LinearLayout for the tag items.
 * bind looks up only that nested view. The tags-container field is the root itself, not a separate
 * child. If the nested view is absent, bind throws with its resource name.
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

public final class NoticiaDetailTagsCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tagsChipGroupRelated;

  @NonNull
  public final LinearLayout ueCmsItemDetailTagsContainer;

  private NoticiaDetailTagsCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tagsChipGroupRelated,
      @NonNull LinearLayout ueCmsItemDetailTagsContainer) {
    this.rootView = rootView;
    this.tagsChipGroupRelated = tagsChipGroupRelated;
    this.ueCmsItemDetailTagsContainer = ueCmsItemDetailTagsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticiaDetailTagsCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticiaDetailTagsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.noticia_detail_tags_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticiaDetailTagsCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tags__chip_group__related;
      // This is the only lookup that can fail, so on a break id always holds this id.
      LinearLayout tagsChipGroupRelated = ViewBindings.findChildViewById(rootView, id);
      if (tagsChipGroupRelated == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      LinearLayout view = (LinearLayout) rootView;
      // The root is passed twice, so ueCmsItemDetailTagsContainer and getRoot() are the same view.
      return new NoticiaDetailTagsCellBinding(view, tagsChipGroupRelated, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
