/*
 * Binds the views of the activity_purchase_marca_pro layout, rooted at a RelativeLayout, to typed
 * final references for its buttons, texts, images, containers and progress bar. The inflate
 * overloads create the tree and hand it to bind, which can also take a tree built elsewhere. bind
 * resolves every required id under the root in a fixed order and constructs the binding only if
 * all of them resolve. A missing id ends the lookups and raises an exception naming that id, so no
 * partly filled binding ever exists.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

/**
 * Each public field is assigned once in the private constructor, which is reached only from bind
 * after every lookup succeeds, so the NonNull marks hold for any instance.
 */
public final class ActivityPurchaseMarcaProBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also hands the same object to mainContainer, so the two fields alias
   * one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout alreadySubscribed;

  @NonNull
  public final TextView asteriscoTxt;

  /**
   * Three fields share the Button type; a view with one of these ids that is not a Button throws
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnShowSubscription;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout fullContainer;

  /**
   * Filled from the root by a cast rather than a lookup, because the child search used by bind
   * never matches the root itself.
   */
  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final ImageView marcaErrorIcon;

  @NonNull
  public final ImageView marcaIcon;

  @NonNull
  public final ImageView marcaIconPro;

  @NonNull
  public final LinearLayout marcaProErrorView;

  @NonNull
  public final ImageView marcaProFoto;

  @NonNull
  public final LinearLayout marcaProToolbar;

  @NonNull
  public final LinearLayout marcaproElement;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final TextView pricePeriod;

  @NonNull
  public final TextView pricePurchase;

  /**
   * Typed as SafeProgressBar from an imported component library, so the layout must declare that
   * class under this id.
   */
  @NonNull
  public final SafeProgressBar progressView;

  @NonNull
  public final TextView purchaseFooterCondiciones;

  @NonNull
  public final TextView purchaseFooterPrivacy;

  @NonNull
  public final TextView purchaseFooterTitle;

  @NonNull
  public final TextView semanaGratisTv;

  @NonNull
  public final TextView tvWithNoADS;

  @NonNull
  public final TextView ueCmsItemErrorText;

  /**
   * Parameter order mirrors bind's final call. With several adjacent TextView, LinearLayout and
   * ImageView parameters, reordering only one side would still compile but assign the wrong views.
   */
  private ActivityPurchaseMarcaProBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout alreadySubscribed, @NonNull TextView asteriscoTxt,
      @NonNull Button btnRetry, @NonNull Button btnShowSubscription, @NonNull Button btnSubscribe,
      @NonNull ImageView closeBtn, @NonNull LinearLayout fullContainer,
      @NonNull RelativeLayout mainContainer, @NonNull ImageView marcaErrorIcon,
      @NonNull ImageView marcaIcon, @NonNull ImageView marcaIconPro,
      @NonNull LinearLayout marcaProErrorView, @NonNull ImageView marcaProFoto,
      @NonNull LinearLayout marcaProToolbar, @NonNull LinearLayout marcaproElement,
      @NonNull LinearLayout priceContainer, @NonNull TextView pricePeriod,
      @NonNull TextView pricePurchase, @NonNull SafeProgressBar progressView,
      @NonNull TextView purchaseFooterCondiciones, @NonNull TextView purchaseFooterPrivacy,
      @NonNull TextView purchaseFooterTitle, @NonNull TextView semanaGratisTv,
      @NonNull TextView tvWithNoADS, @NonNull TextView ueCmsItemErrorText) {
    this.rootView = rootView;
    this.alreadySubscribed = alreadySubscribed;
    this.asteriscoTxt = asteriscoTxt;
    this.btnRetry = btnRetry;
    this.btnShowSubscription = btnShowSubscription;
    this.btnSubscribe = btnSubscribe;
    this.closeBtn = closeBtn;
    this.fullContainer = fullContainer;
    this.mainContainer = mainContainer;
    this.marcaErrorIcon = marcaErrorIcon;
    this.marcaIcon = marcaIcon;
    this.marcaIconPro = marcaIconPro;
    this.marcaProErrorView = marcaProErrorView;
    this.marcaProFoto = marcaProFoto;
    this.marcaProToolbar = marcaProToolbar;
    this.marcaproElement = marcaproElement;
    this.priceContainer = priceContainer;
    this.pricePeriod = pricePeriod;
    this.pricePurchase = pricePurchase;
    this.progressView = progressView;
    this.purchaseFooterCondiciones = purchaseFooterCondiciones;
    this.purchaseFooterPrivacy = purchaseFooterPrivacy;
    this.purchaseFooterTitle = purchaseFooterTitle;
    this.semanaGratisTv = semanaGratisTv;
    this.tvWithNoADS = tvWithNoADS;
    this.ueCmsItemErrorText = ueCmsItemErrorText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseMarcaProBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the inflater generates no layout parameters for the root until
    // something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseMarcaProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Attaching by hand below keeps the returned tree as this
    // layout's own root instead of the parent the inflater would return. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_marca_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseMarcaProBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // id is written before each lookup so that, after a break, it names the view that was not
      // found. Ids are searched only among the root's descendants.
      id = R.id.already_subscribed;
      LinearLayout alreadySubscribed = ViewBindings.findChildViewById(rootView, id);
      if (alreadySubscribed == null) {
        break missingId;
      }

      id = R.id.asterisco_txt;
      TextView asteriscoTxt = ViewBindings.findChildViewById(rootView, id);
      if (asteriscoTxt == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnShowSubscription;
      Button btnShowSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnShowSubscription == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.full_container;
      LinearLayout fullContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullContainer == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after the seven
      // lookups above have passed; the same cast in the final return then cannot fail.
      RelativeLayout mainContainer = (RelativeLayout) rootView;

      id = R.id.marca_error_icon;
      ImageView marcaErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (marcaErrorIcon == null) {
        break missingId;
      }

      id = R.id.marca_icon;
      ImageView marcaIcon = ViewBindings.findChildViewById(rootView, id);
      if (marcaIcon == null) {
        break missingId;
      }

      id = R.id.marca_icon_pro;
      ImageView marcaIconPro = ViewBindings.findChildViewById(rootView, id);
      if (marcaIconPro == null) {
        break missingId;
      }

      id = R.id.marca_pro_error_view;
      LinearLayout marcaProErrorView = ViewBindings.findChildViewById(rootView, id);
      if (marcaProErrorView == null) {
        break missingId;
      }

      id = R.id.marca_pro_foto;
      ImageView marcaProFoto = ViewBindings.findChildViewById(rootView, id);
      if (marcaProFoto == null) {
        break missingId;
      }

      id = R.id.marca_pro_toolbar;
      LinearLayout marcaProToolbar = ViewBindings.findChildViewById(rootView, id);
      if (marcaProToolbar == null) {
        break missingId;
      }

      id = R.id.marcapro_element;
      LinearLayout marcaproElement = ViewBindings.findChildViewById(rootView, id);
      if (marcaproElement == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.price_period;
      TextView pricePeriod = ViewBindings.findChildViewById(rootView, id);
      if (pricePeriod == null) {
        break missingId;
      }

      id = R.id.price_purchase;
      TextView pricePurchase = ViewBindings.findChildViewById(rootView, id);
      if (pricePurchase == null) {
        break missingId;
      }

      id = R.id.progress_view;
      SafeProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.purchase_footer_condiciones;
      TextView purchaseFooterCondiciones = ViewBindings.findChildViewById(rootView, id);
      if (purchaseFooterCondiciones == null) {
        break missingId;
      }

      id = R.id.purchase_footer_privacy;
      TextView purchaseFooterPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (purchaseFooterPrivacy == null) {
        break missingId;
      }

      id = R.id.purchase_footer_title;
      TextView purchaseFooterTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseFooterTitle == null) {
        break missingId;
      }

      id = R.id.semana_gratis_tv;
      TextView semanaGratisTv = ViewBindings.findChildViewById(rootView, id);
      if (semanaGratisTv == null) {
        break missingId;
      }

      id = R.id.tv_withNoADS;
      TextView tvWithNoADS = ViewBindings.findChildViewById(rootView, id);
      if (tvWithNoADS == null) {
        break missingId;
      }

      // Worked case of the error path: if the layout lacks this id, id remains
      // R.id.ue_cms_item_error_text, the block is left, and the message ends with that id's
      // resource name.
      id = R.id.ue_cms_item_error_text;
      TextView ueCmsItemErrorText = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemErrorText == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned views, so no field of the result is null.
      return new ActivityPurchaseMarcaProBinding((RelativeLayout) rootView, alreadySubscribed,
          asteriscoTxt, btnRetry, btnShowSubscription, btnSubscribe, closeBtn, fullContainer,
          mainContainer, marcaErrorIcon, marcaIcon, marcaIconPro, marcaProErrorView, marcaProFoto,
          marcaProToolbar, marcaproElement, priceContainer, pricePeriod, pricePurchase, progressView,
          purchaseFooterCondiciones, purchaseFooterPrivacy, purchaseFooterTitle, semanaGratisTv,
          tvWithNoADS, ueCmsItemErrorText);
    }
    // Runs only after a break from the block; the numeric id is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the caller gets a NullPointerException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
