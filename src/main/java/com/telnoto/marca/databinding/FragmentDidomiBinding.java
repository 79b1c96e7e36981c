/*
 * Wraps the fragment_didomi layout, a RelativeLayout root with consent buttons, description texts,
 * a progress container, a logo and a scroll view, and exposes each of those views as a final
 * field. Both inflate methods inflate the layout and then pass its root to bind, and callers with
 * an existing root can call bind directly. bind looks up every required child by id in a fixed
 * order and builds the object only when all of them are found. The first id it cannot find ends
 * the lookup and is named in a NullPointerException. The fields never change after construction.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentDidomiBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same RelativeLayout object that mainContainerDidomi refers to,
   * because bind casts the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button didomiBtnAccept;

  @NonNull
  public final Button didomiBtnMultipleConsent1;

  @NonNull
  public final Button didomiBtnMultipleConsent2;

  @NonNull
  public final Button didomiBtnSetting;

  @NonNull
  public final TextView didomiIniciarSesionBtn;

  @NonNull
  public final TextView didomiLbDescription;

  @NonNull
  public final TextView didomiLbDescriptionMultipleConsent1;

  @NonNull
  public final TextView didomiLbDescriptionMultipleConsent2;

  @NonNull
  public final TextView didomiLbTitle;

  @NonNull
  public final TextView didomiPremiumTxt;

  /**
   * Typed as FrameLayout, not ProgressBar, so only FrameLayout and View methods are reachable
   * through this field.
   */
  @NonNull
  public final FrameLayout didomiProgressbar;

  @NonNull
  public final TextView didomiTextCookiePolicy;

  @NonNull
  public final TextView didomiTextCookieSettings;

  @NonNull
  public final TextView didomiTextVendorsCount;

  /**
   * Declared as a plain View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ImageView logoImage;

  /**
   * Not a separate child: bind fills it with the root itself, so changes made through it apply to
   * the whole layout.
   */
  @NonNull
  public final RelativeLayout mainContainerDidomi;

  @NonNull
  public final LinearLayout multipleConsentTextContainer;

  @NonNull
  public final ScrollView scrollView2;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already checked against null.
   */
  private FragmentDidomiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull Button didomiBtnAccept,
      @NonNull Button didomiBtnMultipleConsent1, @NonNull Button didomiBtnMultipleConsent2,
      @NonNull Button didomiBtnSetting, @NonNull TextView didomiIniciarSesionBtn,
      @NonNull TextView didomiLbDescription, @NonNull TextView didomiLbDescriptionMultipleConsent1,
      @NonNull TextView didomiLbDescriptionMultipleConsent2, @NonNull TextView didomiLbTitle,
      @NonNull TextView didomiPremiumTxt, @NonNull FrameLayout didomiProgressbar,
      @NonNull TextView didomiTextCookiePolicy, @NonNull TextView didomiTextCookieSettings,
      @NonNull TextView didomiTextVendorsCount, @NonNull View dividerBottom,
      @NonNull ImageView logoImage, @NonNull RelativeLayout mainContainerDidomi,
      @NonNull LinearLayout multipleConsentTextContainer, @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.didomiBtnAccept = didomiBtnAccept;
    this.didomiBtnMultipleConsent1 = didomiBtnMultipleConsent1;
    this.didomiBtnMultipleConsent2 = didomiBtnMultipleConsent2;
    this.didomiBtnSetting = didomiBtnSetting;
    this.didomiIniciarSesionBtn = didomiIniciarSesionBtn;
    this.didomiLbDescription = didomiLbDescription;
    this.didomiLbDescriptionMultipleConsent1 = didomiLbDescriptionMultipleConsent1;
    this.didomiLbDescriptionMultipleConsent2 = didomiLbDescriptionMultipleConsent2;
    this.didomiLbTitle = didomiLbTitle;
    this.didomiPremiumTxt = didomiPremiumTxt;
    this.didomiProgressbar = didomiProgressbar;
    this.didomiTextCookiePolicy = didomiTextCookiePolicy;
    this.didomiTextCookieSettings = didomiTextCookieSettings;
    this.didomiTextVendorsCount = didomiTextVendorsCount;
    this.dividerBottom = dividerBottom;
    this.logoImage = logoImage;
    this.mainContainerDidomi = mainContainerDidomi;
    this.multipleConsentTextContainer = multipleConsentTextContainer;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDidomiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build LayoutParams from, so the root's
    // layout attributes are not kept on the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDidomiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams can be built, and attachToRoot is always false.
    // The inflater therefore returns the layout's own root rather than the parent, which is what
    // bind needs to search and cast.
    View root = inflater.inflate(R.layout.fragment_didomi, parent, false);
    // Attaching is done by hand after inflation, so when attachToParent is true the parent must be
    // non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw here if a required id is absent, and by then the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDidomiBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    missingId: {
      id = R.id.button_container;
      // Lookups run in field order, so with two absent views the error names the earlier one. For
      // example, if both button_container and logo_image are absent, the message names
      // button_container.
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.didomi__btn__accept;
      Button didomiBtnAccept = ViewBindings.findChildViewById(rootView, id);
      if (didomiBtnAccept == null) {
        break missingId;
      }

      id = R.id.didomi__btn__multiple_consent_1;
      Button didomiBtnMultipleConsent1 = ViewBindings.findChildViewById(rootView, id);
      if (didomiBtnMultipleConsent1 == null) {
        break missingId;
      }

      id = R.id.didomi__btn__multiple_consent_2;
      Button didomiBtnMultipleConsent2 = ViewBindings.findChildViewById(rootView, id);
      if (didomiBtnMultipleConsent2 == null) {
        break missingId;
      }

      id = R.id.didomi__btn__setting;
      Button didomiBtnSetting = ViewBindings.findChildViewById(rootView, id);
      if (didomiBtnSetting == null) {
        break missingId;
      }

      id = R.id.didomi__iniciar_sesion_btn;
      TextView didomiIniciarSesionBtn = ViewBindings.findChildViewById(rootView, id);
      if (didomiIniciarSesionBtn == null) {
        break missingId;
      }

      id = R.id.didomi__lb__description;
      TextView didomiLbDescription = ViewBindings.findChildViewById(rootView, id);
      if (didomiLbDescription == null) {
        break missingId;
      }

      id = R.id.didomi__lb__description_multiple_consent_1;
      TextView didomiLbDescriptionMultipleConsent1 = ViewBindings.findChildViewById(rootView, id);
      if (didomiLbDescriptionMultipleConsent1 == null) {
        break missingId;
      }

      id = R.id.didomi__lb__description_multiple_consent_2;
      TextView didomiLbDescriptionMultipleConsent2 = ViewBindings.findChildViewById(rootView, id);
      if (didomiLbDescriptionMultipleConsent2 == null) {
        break missingId;
      }

      id = R.id.didomi__lb__title;
      TextView didomiLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (didomiLbTitle == null) {
        break missingId;
      }

      id = R.id.didomi__premium_txt;
      TextView didomiPremiumTxt = ViewBindings.findChildViewById(rootView, id);
      if (didomiPremiumTxt == null) {
        break missingId;
      }

      id = R.id.didomi__progressbar;
      FrameLayout didomiProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (didomiProgressbar == null) {
        break missingId;
      }

      id = R.id.didomi__text_cookie_policy;
      TextView didomiTextCookiePolicy = ViewBindings.findChildViewById(rootView, id);
      if (didomiTextCookiePolicy == null) {
        break missingId;
      }

      id = R.id.didomi__text_cookie_settings;
      TextView didomiTextCookieSettings = ViewBindings.findChildViewById(rootView, id);
      if (didomiTextCookieSettings == null) {
        break missingId;
      }

      id = R.id.didomi__text_vendors_count;
      TextView didomiTextVendorsCount = ViewBindings.findChildViewById(rootView, id);
      if (didomiTextVendorsCount == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The root is the container itself, so no lookup is needed. A root that is not a
      // RelativeLayout makes this cast throw ClassCastException instead of the
      // NullPointerException below.
      RelativeLayout mainContainerDidomi = (RelativeLayout) rootView;

      id = R.id.multiple_consent_text_container;
      LinearLayout multipleConsentTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (multipleConsentTextContainer == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument is non-null, as the
      // constructor's annotations require.
      return new FragmentDidomiBinding((RelativeLayout) rootView, buttonContainer, didomiBtnAccept,
          didomiBtnMultipleConsent1, didomiBtnMultipleConsent2, didomiBtnSetting,
          didomiIniciarSesionBtn, didomiLbDescription, didomiLbDescriptionMultipleConsent1,
          didomiLbDescriptionMultipleConsent2, didomiLbTitle, didomiPremiumTxt, didomiProgressbar,
          didomiTextCookiePolicy, didomiTextCookieSettings, didomiTextVendorsCount, dividerBottom,
          logoImage, mainContainerDidomi, multipleConsentTextContainer, scrollView2);
    }
    // getResourceName turns the int id into its full resource name in package:type/entry form. For
    // example, an absent logo_image arrives here with id = R.id.logo_image, and the message ends
    // in id/logo_image.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
