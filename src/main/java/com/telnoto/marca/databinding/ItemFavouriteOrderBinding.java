/*
 * Binds the item_favourite_order layout, a CardView holding an ImageView ic_favorite and two
 * TextViews, tv_name and tv_sport_section. inflate builds the card from the layout and passes it
 * to bind. bind finds the three children in that order and either returns them together or throws
 * a NullPointerException named after the first absent id.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ItemFavouriteOrderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView icFavorite;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSportSection;

  private ItemFavouriteOrderBinding(@NonNull CardView rootView, @NonNull ImageView icFavorite,
      @NonNull TextView tvName, @NonNull TextView tvSportSection) {
    this.rootView = rootView;
    this.icFavorite = icFavorite;
    this.tvName = tvName;
    this.tvSportSection = tvSportSection;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavouriteOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavouriteOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the card layout params from the parent without adding
    // it; attaching then happens only through addView when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_favourite_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavouriteOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id holding the view that failed. For
    // example, with tv_name and tv_sport_section both absent, the message names tv_name.
    missingId: {
      id = R.id.ic_favorite;
      ImageView icFavorite = ViewBindings.findChildViewById(rootView, id);
      if (icFavorite == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sport_section;
      TextView tvSportSection = ViewBindings.findChildViewById(rootView, id);
      if (tvSportSection == null) {
        break missingId;
      }

      // The root must be a CardView for this cast, or ClassCastException is thrown after all three
      // children have been found.
      return new ItemFavouriteOrderBinding((CardView) rootView, icFavorite, tvName, tvSportSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
