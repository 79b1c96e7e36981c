/*
 * Wraps the mi_marca_competition_section layout: inflate builds the view tree from it and hands
 * the root to bind, which finds the header and image children by id and returns an instance
 * holding them, while getRoot returns that root. Instances come only from bind, so an instance
 * exists only when both children were found; otherwise bind throws.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class MiMarcaCompetitionSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCustomFont miMarcaCompetitionHeader;

  @NonNull
  public final ImageView miMarcaCompetitionImage;

  private MiMarcaCompetitionSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCustomFont miMarcaCompetitionHeader,
      @NonNull ImageView miMarcaCompetitionImage) {
    this.rootView = rootView;
    this.miMarcaCompetitionHeader = miMarcaCompetitionHeader;
    this.miMarcaCompetitionImage = miMarcaCompetitionImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiMarcaCompetitionSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiMarcaCompetitionSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the call returns the layout's own root
    // rather than the parent, which is what bind expects; a non-null parent still supplies layout
    // params, and attaching is done by hand with addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mi_marca_competition_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiMarcaCompetitionSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order, so the first absent id is the one reported; e.g. header found but
    // image absent leaves id at mi_marca_competition_image.
    missingId: {
      id = R.id.mi_marca_competition_header;
      TextViewCustomFont miMarcaCompetitionHeader = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaCompetitionHeader == null) {
        break missingId;
      }

      id = R.id.mi_marca_competition_image;
      ImageView miMarcaCompetitionImage = ViewBindings.findChildViewById(rootView, id);
      if (miMarcaCompetitionImage == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new MiMarcaCompetitionSectionBinding((LinearLayout) rootView,
          miMarcaCompetitionHeader, miMarcaCompetitionImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
