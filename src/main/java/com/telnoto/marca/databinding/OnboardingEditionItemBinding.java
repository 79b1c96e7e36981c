/*
 * Gives typed access to the views of the onboarding_edition_item layout, whose root is a CardView.
 * inflate creates that layout and passes the root to bind. bind resolves five children by ID,
 * reuses the root itself as the card field, then calls the private constructor. The first child
 * that cannot be found stops the process with a NullPointerException carrying its resource name.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
 * A view binding class for the layout file 'onboarding_edition_item.xml'.
 *
 * This class implements the {@link ViewBinding} interface, which means it contains a reference to
 * the root Android View that it is associated with, and a reference to any Views that have an ID in
 * the corresponding layout file.
 */
public final class OnboardingEditionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FlagImageView editionFlag;

  @NonNull
  public final TextView editionLang;

  @NonNull
  public final TextView editionName;

  @NonNull
  public final AppCompatImageView editionSwitch;

  /**
   * Refers to the same CardView as rootView. bind takes it by casting the root, not by a lookup,
   * so both fields always name one object.
   */
  @NonNull
  public final CardView layoutCardEdition;

  @NonNull
  public final RelativeLayout layoutEdition;

  private OnboardingEditionItemBinding(@NonNull CardView rootView,
      @NonNull FlagImageView editionFlag, @NonNull TextView editionLang,
      @NonNull TextView editionName, @NonNull AppCompatImageView editionSwitch,
      @NonNull CardView layoutCardEdition, @NonNull RelativeLayout layoutEdition) {
    this.rootView = rootView;
    this.editionFlag = editionFlag;
    this.editionLang = editionLang;
    this.editionName = editionName;
    this.editionSwitch = editionSwitch;
    this.layoutCardEdition = layoutCardEdition;
    this.layoutEdition = layoutEdition;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingEditionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, so the root's own
    // layout_width and layout_height are not turned into params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingEditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the manual addView below rather than by the inflater. Calling
    // with true and a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.onboarding_edition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingEditionItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported by its ID.
    int id;
    // Lookups run in field order. id always holds the ID of the step in progress, which is what
    // the error message reports when a step breaks out.
    missingId: {
      id = R.id.edition_flag;
      FlagImageView editionFlag = ViewBindings.findChildViewById(rootView, id);
      if (editionFlag == null) {
        break missingId;
      }

      id = R.id.edition_lang;
      TextView editionLang = ViewBindings.findChildViewById(rootView, id);
      if (editionLang == null) {
        break missingId;
      }

      id = R.id.edition_name;
      TextView editionName = ViewBindings.findChildViewById(rootView, id);
      if (editionName == null) {
        break missingId;
      }

      id = R.id.edition_switch;
      AppCompatImageView editionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (editionSwitch == null) {
        break missingId;
      }

      // This cast sits between the lookups, so it runs before layout_edition is searched. A root
      // that is not a CardView throws a ClassCastException even when that child is also missing.
      CardView layoutCardEdition = (CardView) rootView;

      id = R.id.layout_edition;
      RelativeLayout layoutEdition = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdition == null) {
        break missingId;
      }

      return new OnboardingEditionItemBinding((CardView) rootView, editionFlag, editionLang,
          editionName, editionSwitch, layoutCardEdition, layoutEdition);
    }
    // For example, "com.telnoto.marca:id/layout_edition" when that layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
