/*
 * Binds the paywall offer card layout: a CardView holding a purchase button, a highlight image,
 * four labels and a divider view. The inflate overloads inflate R.layout.premium_offer_card_item
 * and pass the result to bind. bind looks up each of the seven children by ID and either returns
 * an instance with every field set or throws a NullPointerException naming the first missing ID.
 * Callers get the card itself from getRoot and set content through the public fields.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PremiumOfferCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button paywallOfferBtnPurchase;

  @NonNull
  public final ImageView paywallOfferImgTriangleHighlight;

  @NonNull
  public final TextView paywallOfferLbDescription;

  @NonNull
  public final TextView paywallOfferLbPrice;

  @NonNull
  public final TextView paywallOfferLbSubtitle;

  @NonNull
  public final TextView paywallOfferLbTitle;

  /**
   * Typed as plain View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View paywallOfferViewLine;

  private PremiumOfferCardItemBinding(@NonNull CardView rootView,
      @NonNull Button paywallOfferBtnPurchase,
      @NonNull ImageView paywallOfferImgTriangleHighlight,
      @NonNull TextView paywallOfferLbDescription, @NonNull TextView paywallOfferLbPrice,
      @NonNull TextView paywallOfferLbSubtitle, @NonNull TextView paywallOfferLbTitle,
      @NonNull View paywallOfferViewLine) {
    this.rootView = rootView;
    this.paywallOfferBtnPurchase = paywallOfferBtnPurchase;
    this.paywallOfferImgTriangleHighlight = paywallOfferImgTriangleHighlight;
    this.paywallOfferLbDescription = paywallOfferLbDescription;
    this.paywallOfferLbPrice = paywallOfferLbPrice;
    this.paywallOfferLbSubtitle = paywallOfferLbSubtitle;
    this.paywallOfferLbTitle = paywallOfferLbTitle;
    this.paywallOfferViewLine = paywallOfferViewLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumOfferCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which leaves the card without layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumOfferCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but with a parent given still sizes the root with params
    // from parent. The addView call below is the only place the card is attached.
    View root = inflater.inflate(R.layout.premium_offer_card_item, parent, false);
    // A true attachToParent with a null parent fails inside addView, so callers that attach must
    // supply a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumOfferCardItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order and id is updated before each one, so after a break id
      // names the first absent view. Views later in the order are not checked.
      id = R.id.paywall_offer__btn__purchase;
      Button paywallOfferBtnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (paywallOfferBtnPurchase == null) {
        break missingId;
      }

      id = R.id.paywall_offer__img__triangle_highlight;
      ImageView paywallOfferImgTriangleHighlight = ViewBindings.findChildViewById(rootView, id);
      if (paywallOfferImgTriangleHighlight == null) {
        break missingId;
      }

      id = R.id.paywall_offer__lb__description;
      TextView paywallOfferLbDescription = ViewBindings.findChildViewById(rootView, id);
      if (paywallOfferLbDescription == null) {
        break missingId;
      }

      id = R.id.paywall_offer__lb__price;
      TextView paywallOfferLbPrice = ViewBindings.findChildViewById(rootView, id);
      if (paywallOfferLbPrice == null) {
        break missingId;
      }

      id = R.id.paywall_offer__lb__subtitle;
      TextView paywallOfferLbSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallOfferLbSubtitle == null) {
        break missingId;
      }

      id = R.id.paywall_offer__lb__title;
      TextView paywallOfferLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallOfferLbTitle == null) {
        break missingId;
      }

      id = R.id.paywall_offer__view__line;
      View paywallOfferViewLine = ViewBindings.findChildViewById(rootView, id);
      if (paywallOfferViewLine == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a CardView, so bind only fits trees whose
      // root matches this layout.
      return new PremiumOfferCardItemBinding((CardView) rootView, paywallOfferBtnPurchase,
          paywallOfferImgTriangleHighlight, paywallOfferLbDescription, paywallOfferLbPrice,
          paywallOfferLbSubtitle, paywallOfferLbTitle, paywallOfferViewLine);
    }
    // Resolves the failing ID to its resource name, such as one ending in
    // id/paywall_offer__lb__price when that label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
