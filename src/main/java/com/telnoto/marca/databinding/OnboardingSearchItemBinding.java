/*
 * Binds the views of the onboarding_search_item layout to final fields. inflate produces the view
 * tree, and bind resolves five children by ID in the order of the fields, reusing the root
 * CardView as the container card. A successful bind returns a binding whose fields all point into
 * that one tree. A failed lookup ends with a NullPointerException that names the missing ID, and
 * nothing is returned.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.telnoto.marca.views.FlagImageView;

/**
 * A view binding class for the layout file 'onboarding_search_item.xml'.
 *
 * This class implements the {@link ViewBinding} interface, which means it contains a reference to
 * the root Android View that it is associated with, and a reference to any Views that have an ID in
 * the corresponding layout file.
 */
public final class OnboardingSearchItemBinding implements ViewBinding {
  /**
   * getRoot returns this, the very view given to bind; searchItemContainerCard holds the same
   * reference.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Resolved by searching the root's descendants, unlike the card field, which is the root itself.
   */
  @NonNull
  public final LinearLayout searchItemContainer;

  @NonNull
  public final CardView searchItemContainerCard;

  @NonNull
  public final FlagImageView searchItemImg;

  @NonNull
  public final AppCompatImageView searchItemImgCheck;

  @NonNull
  public final TextView searchItemLbCategory;

  @NonNull
  public final TextView searchItemLbName;

  private OnboardingSearchItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout searchItemContainer, @NonNull CardView searchItemContainerCard,
      @NonNull FlagImageView searchItemImg, @NonNull AppCompatImageView searchItemImgCheck,
      @NonNull TextView searchItemLbCategory, @NonNull TextView searchItemLbName) {
    this.rootView = rootView;
    this.searchItemContainer = searchItemContainer;
    this.searchItemContainerCard = searchItemContainerCard;
    this.searchItemImg = searchItemImg;
    this.searchItemImgCheck = searchItemImgCheck;
    this.searchItemLbCategory = searchItemLbCategory;
    this.searchItemLbName = searchItemLbName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. When attachToParent is true, the root is added to
    // parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.onboarding_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingSearchItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported by its ID.
    int id;
    // The first lookup that returns null jumps past the return to the error path, and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.search_item__container;
      LinearLayout searchItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchItemContainer == null) {
        break missingId;
      }

      // This cast follows only the container lookup, so a root of another type fails with a
      // ClassCastException before the image views are checked.
      CardView searchItemContainerCard = (CardView) rootView;

      id = R.id.search_item__img;
      FlagImageView searchItemImg = ViewBindings.findChildViewById(rootView, id);
      if (searchItemImg == null) {
        break missingId;
      }

      id = R.id.search_item__img__check;
      // If the view with this ID is of another type, this assignment throws a ClassCastException,
      // not the missing-view exception.
      AppCompatImageView searchItemImgCheck = ViewBindings.findChildViewById(rootView, id);
      if (searchItemImgCheck == null) {
        break missingId;
      }

      id = R.id.search_item__lb__category;
      TextView searchItemLbCategory = ViewBindings.findChildViewById(rootView, id);
      if (searchItemLbCategory == null) {
        break missingId;
      }

      id = R.id.search_item__lb__name;
      TextView searchItemLbName = ViewBindings.findChildViewById(rootView, id);
      if (searchItemLbName == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views, so no constructor argument is null.
      return new OnboardingSearchItemBinding((CardView) rootView, searchItemContainer,
          searchItemContainerCard, searchItemImg, searchItemImgCheck, searchItemLbCategory,
          searchItemLbName);
    }
    // For example, "com.telnoto.marca:id/search_item__img__check" when the check image is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
