/*
 * Gathers the carousel block layout into seven public final child references under a
 * ConstraintLayout root. Both inflate overloads end in bind, which checks each child in field
 * order and throws a NullPointerException naming the first missing id. On success every field is
 * non-null. No field besides rootView refers to the root, since all seven children are found below
 * it.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PortadillaBlockCarouselBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ConstraintLayout only when building the
   * result, so a root of another type throws ClassCastException only after all seven lookups
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView carouselImgHeader;

  @NonNull
  public final FrameLayout carouselImgHeaderContainer;

  @NonNull
  public final TextView carouselLbShowAll;

  @NonNull
  public final RecyclerView carouselRwContent;

  @NonNull
  public final TextView carouselTextTitle;

  @NonNull
  public final View marcatvViewDivider;

  @NonNull
  public final View marcatvViewDividerHeader;

  /**
   * Private, so every instance comes from bind with all seven children present.
   */
  private PortadillaBlockCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView carouselImgHeader, @NonNull FrameLayout carouselImgHeaderContainer,
      @NonNull TextView carouselLbShowAll, @NonNull RecyclerView carouselRwContent,
      @NonNull TextView carouselTextTitle, @NonNull View marcatvViewDivider,
      @NonNull View marcatvViewDividerHeader) {
    this.rootView = rootView;
    this.carouselImgHeader = carouselImgHeader;
    this.carouselImgHeaderContainer = carouselImgHeaderContainer;
    this.carouselLbShowAll = carouselLbShowAll;
    this.carouselRwContent = carouselRwContent;
    this.carouselTextTitle = carouselTextTitle;
    this.marcatvViewDivider = marcatvViewDivider;
    this.marcatvViewDividerHeader = marcatvViewDividerHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static PortadillaBlockCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaBlockCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout params; attachment
    // happens once, below, and only when requested.
    View root = inflater.inflate(R.layout.portadilla_block_carousel, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaBlockCarouselBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // Lookups run in field order, so the id left at a break is the earliest one missing. If only
    // the two divider views are absent, the error names marcatv__view__divider, not
    // marcatv__view__divider_header.
    missingId: {
      id = R.id.carousel__img__header;
      ImageView carouselImgHeader = ViewBindings.findChildViewById(rootView, id);
      if (carouselImgHeader == null) {
        break missingId;
      }

      id = R.id.carousel__img__header_container;
      FrameLayout carouselImgHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (carouselImgHeaderContainer == null) {
        break missingId;
      }

      id = R.id.carousel__lb__show_all;
      TextView carouselLbShowAll = ViewBindings.findChildViewById(rootView, id);
      if (carouselLbShowAll == null) {
        break missingId;
      }

      id = R.id.carousel__rw__content;
      RecyclerView carouselRwContent = ViewBindings.findChildViewById(rootView, id);
      if (carouselRwContent == null) {
        break missingId;
      }

      id = R.id.carousel__text__title;
      TextView carouselTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (carouselTextTitle == null) {
        break missingId;
      }

      id = R.id.marcatv__view__divider;
      View marcatvViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (marcatvViewDivider == null) {
        break missingId;
      }

      id = R.id.marcatv__view__divider_header;
      View marcatvViewDividerHeader = ViewBindings.findChildViewById(rootView, id);
      if (marcatvViewDividerHeader == null) {
        break missingId;
      }

      return new PortadillaBlockCarouselBinding((ConstraintLayout) rootView, carouselImgHeader,
          carouselImgHeaderContainer, carouselLbShowAll, carouselRwContent, carouselTextTitle,
          marcatvViewDivider, marcatvViewDividerHeader);
    }
    // Resolves the id to its resource name so the message shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
