/*
 * Gives typed references to the child views of the debug-mode layout, so calling code can read and
 * set them without repeated ID lookups. Instances come from inflate, which inflates
 * R.layout.fragment_debug_mode and may attach it to a parent, or straight from bind on an already
 * inflated view. bind resolves each expected ID under the root and hands every view to the private
 * constructor in one call. Binding fails fast: if any one view is absent, bind throws with the
 * first missing ID rather than returning a partial object. The root must be a ScrollView, since
 * bind casts it, and the binding holds no state beyond these final references.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

/**
 * Each public field is final and assigned once, so callers may keep the binding but cannot swap a
 * view out. Fields appear in alphabetical order of their IDs, which is the same order bind looks
 * them up in.
 */
public final class FragmentDebugModeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as a ScrollView rather than a
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView analiticaDebugCustomUrl;

  @NonNull
  public final Button analiticaDebugCustomUrlButton;

  @NonNull
  public final EditText analiticaDebugCustomUrlEdittext;

  /**
   * Typed as TextViewCustomFont, so the layout must declare that class or a subclass for this ID;
   * otherwise the typed assignment in bind throws ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final TextViewCustomFont analiticaDebugSnackbar;

  /**
   * The binding only holds this switch; it never reads, stores or restores the checked state, so
   * any persistence of the toggle lies with whoever uses the field.
   */
  @NonNull
  public final SwitchCompat analiticaDebugSnackbarSwitch;

  @NonNull
  public final TextViewCustomFont analiticaDebugUrl;

  @NonNull
  public final SwitchCompat analiticaDebugUrlSwitch;

  @NonNull
  public final TextViewCustomFont autoplayDebug;

  @NonNull
  public final Button autoplayDebugButton;

  @NonNull
  public final TextView cookiesDebug;

  @NonNull
  public final SwitchCompat cookiesDebugSwitch;

  /**
   * Declared as TextInputEditText rather than EditText, so changing the widget in the layout to a
   * plain EditText would break bind with a ClassCastException.
   */
  @NonNull
  public final TextInputEditText intersticialsTimeEdit;

  @NonNull
  public final TextView intersticialsTxt;

  /**
   * Found by ID like every other view, anywhere below the root; nothing here depends on it being
   * the root's direct child.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView masterDebug;

  @NonNull
  public final Button masterDebugButton;

  @NonNull
  public final EditText masterDebugEdittext;

  @NonNull
  public final TextViewCustomFont notificationDebug;

  @NonNull
  public final Button notificationDebugButton;

  @NonNull
  public final TextViewCustomFont onboardingShownDebug;

  @NonNull
  public final SwitchCompat onboardingShownDebugSwitch;

  @NonNull
  public final Button openOnboardingDebugMode;

  @NonNull
  public final TextView premiumTxt;

  @NonNull
  public final TextInputEditText productEdit;

  @NonNull
  public final TextViewCustomFont publiDebug;

  @NonNull
  public final SwitchCompat publiDebugSwitch;

  @NonNull
  public final TextViewCustomFont publiRobaDebug;

  @NonNull
  public final SwitchCompat publiRobaDebugSwitch;

  @NonNull
  public final Button resetTutorialDebugMode;

  @NonNull
  public final Button restartTestMarcaPro;

  @NonNull
  public final TextViewCustomFont taboolaFeedDebug;

  @NonNull
  public final SwitchCompat taboolaFeedDebugSwitch;

  @NonNull
  public final TextView testMarcaProDescription;

  @NonNull
  public final TextView testMarcaProResult;

  @NonNull
  public final TextInputEditText testMarcaProSegmento;

  @NonNull
  public final TextView testMarcaProTxt;

  @NonNull
  public final TextInputEditText testMarcaProUniverso;

  @NonNull
  public final EditText titleNotifTest;

  @NonNull
  public final EditText urlNotifTest;

  @NonNull
  public final TextViewCustomFont welcomeShownDebug;

  @NonNull
  public final SwitchCompat welcomeShownDebugSwitch;

  /**
   * Private, so bind is the only way to get an instance and every field has already passed its
   * null check. Parameter order must match the argument list in bind exactly: many parameters
   * share a type, so swapping two TextView or SwitchCompat arguments still compiles but wires the
   * wrong view to a field.
   */
  private FragmentDebugModeBinding(@NonNull ScrollView rootView,
      @NonNull TextView analiticaDebugCustomUrl, @NonNull Button analiticaDebugCustomUrlButton,
      @NonNull EditText analiticaDebugCustomUrlEdittext,
      @NonNull TextViewCustomFont analiticaDebugSnackbar,
      @NonNull SwitchCompat analiticaDebugSnackbarSwitch,
      @NonNull TextViewCustomFont analiticaDebugUrl, @NonNull SwitchCompat analiticaDebugUrlSwitch,
      @NonNull TextViewCustomFont autoplayDebug, @NonNull Button autoplayDebugButton,
      @NonNull TextView cookiesDebug, @NonNull SwitchCompat cookiesDebugSwitch,
      @NonNull TextInputEditText intersticialsTimeEdit, @NonNull TextView intersticialsTxt,
      @NonNull LinearLayout mainContainer, @NonNull TextView masterDebug,
      @NonNull Button masterDebugButton, @NonNull EditText masterDebugEdittext,
      @NonNull TextViewCustomFont notificationDebug, @NonNull Button notificationDebugButton,
      @NonNull TextViewCustomFont onboardingShownDebug,
      @NonNull SwitchCompat onboardingShownDebugSwitch, @NonNull Button openOnboardingDebugMode,
      @NonNull TextView premiumTxt, @NonNull TextInputEditText productEdit,
      @NonNull TextViewCustomFont publiDebug, @NonNull SwitchCompat publiDebugSwitch,
      @NonNull TextViewCustomFont publiRobaDebug, @NonNull SwitchCompat publiRobaDebugSwitch,
      @NonNull Button resetTutorialDebugMode, @NonNull Button restartTestMarcaPro,
      @NonNull TextViewCustomFont taboolaFeedDebug, @NonNull SwitchCompat taboolaFeedDebugSwitch,
      @NonNull TextView testMarcaProDescription, @NonNull TextView testMarcaProResult,
      @NonNull TextInputEditText testMarcaProSegmento, @NonNull TextView testMarcaProTxt,
      @NonNull TextInputEditText testMarcaProUniverso, @NonNull EditText titleNotifTest,
      @NonNull EditText urlNotifTest, @NonNull TextViewCustomFont welcomeShownDebug,
      @NonNull SwitchCompat welcomeShownDebugSwitch) {
    // Plain reference assignments with no checks; the @NonNull annotations are not enforced at
    // runtime, so non-null fields rely entirely on the lookups in bind.
    this.rootView = rootView;
    this.analiticaDebugCustomUrl = analiticaDebugCustomUrl;
    this.analiticaDebugCustomUrlButton = analiticaDebugCustomUrlButton;
    this.analiticaDebugCustomUrlEdittext = analiticaDebugCustomUrlEdittext;
    this.analiticaDebugSnackbar = analiticaDebugSnackbar;
    this.analiticaDebugSnackbarSwitch = analiticaDebugSnackbarSwitch;
    this.analiticaDebugUrl = analiticaDebugUrl;
    this.analiticaDebugUrlSwitch = analiticaDebugUrlSwitch;
    this.autoplayDebug = autoplayDebug;
    this.autoplayDebugButton = autoplayDebugButton;
    this.cookiesDebug = cookiesDebug;
    this.cookiesDebugSwitch = cookiesDebugSwitch;
    this.intersticialsTimeEdit = intersticialsTimeEdit;
    this.intersticialsTxt = intersticialsTxt;
    this.mainContainer = mainContainer;
    this.masterDebug = masterDebug;
    this.masterDebugButton = masterDebugButton;
    this.masterDebugEdittext = masterDebugEdittext;
    this.notificationDebug = notificationDebug;
    this.notificationDebugButton = notificationDebugButton;
    this.onboardingShownDebug = onboardingShownDebug;
    this.onboardingShownDebugSwitch = onboardingShownDebugSwitch;
    this.openOnboardingDebugMode = openOnboardingDebugMode;
    this.premiumTxt = premiumTxt;
    this.productEdit = productEdit;
    this.publiDebug = publiDebug;
    this.publiDebugSwitch = publiDebugSwitch;
    this.publiRobaDebug = publiRobaDebug;
    this.publiRobaDebugSwitch = publiRobaDebugSwitch;
    this.resetTutorialDebugMode = resetTutorialDebugMode;
    this.restartTestMarcaPro = restartTestMarcaPro;
    this.taboolaFeedDebug = taboolaFeedDebug;
    this.taboolaFeedDebugSwitch = taboolaFeedDebugSwitch;
    this.testMarcaProDescription = testMarcaProDescription;
    this.testMarcaProResult = testMarcaProResult;
    this.testMarcaProSegmento = testMarcaProSegmento;
    this.testMarcaProTxt = testMarcaProTxt;
    this.testMarcaProUniverso = testMarcaProUniverso;
    this.titleNotifTest = titleNotifTest;
    this.urlNotifTest = urlNotifTest;
    this.welcomeShownDebug = welcomeShownDebug;
    this.welcomeShownDebugSwitch = welcomeShownDebugSwitch;
  }

  /**
   * Returns the same ScrollView passed to the constructor; the covariant return type narrows
   * ViewBinding's View so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, LayoutInflater has nothing to build
   * layout params from, so the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static FragmentDebugModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and attaches by hand afterwards, so root is the inflated
    // ScrollView itself; with true, LayoutInflater would return the parent instead. Passing parent
    // still lets layout params be created for the root.
    View root = inflater.inflate(R.layout.fragment_debug_mode, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true calls addView on null and throws
      // NullPointerException; callers must pass a parent whenever they ask to attach.
      parent.addView(root);
    }
    // Lookups search below root only, so attaching first has no effect on which views bind finds.
    return bind(root);
  }

  /**
   * Also usable on its own with a view inflated elsewhere from this layout. rootView must be the
   * layout's ScrollView; every listed ID must exist below it with a compatible type, or this
   * throws instead of returning.
   */
  @NonNull
  public static FragmentDebugModeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // break missingId skips the return and falls through to the error code after the block, with
    // id still holding the ID that failed. The label shares its name with the later String local,
    // which Java allows because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.analitica_debug_custom_url;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing matches. The result is cast to the declared
      // type, so a view of the wrong class throws ClassCastException here rather than reaching the
      // missing-ID path.
      TextView analiticaDebugCustomUrl = ViewBindings.findChildViewById(rootView, id);
      if (analiticaDebugCustomUrl == null) {
        break missingId;
      }

      id = R.id.analitica_debug_custom_url_button;
      Button analiticaDebugCustomUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (analiticaDebugCustomUrlButton == null) {
        break missingId;
      }

      id = R.id.analitica_debug_custom_url_edittext;
      EditText analiticaDebugCustomUrlEdittext = ViewBindings.findChildViewById(rootView, id);
      if (analiticaDebugCustomUrlEdittext == null) {
        break missingId;
      }

      id = R.id.analitica_debug_snackbar;
      TextViewCustomFont analiticaDebugSnackbar = ViewBindings.findChildViewById(rootView, id);
      if (analiticaDebugSnackbar == null) {
        break missingId;
      }

      id = R.id.analitica_debug_snackbar_switch;
      SwitchCompat analiticaDebugSnackbarSwitch = ViewBindings.findChildViewById(rootView, id);
      if (analiticaDebugSnackbarSwitch == null) {
        break missingId;
      }

      id = R.id.analitica_debug_url;
      TextViewCustomFont analiticaDebugUrl = ViewBindings.findChildViewById(rootView, id);
      if (analiticaDebugUrl == null) {
        break missingId;
      }

      id = R.id.analitica_debug_url_switch;
      SwitchCompat analiticaDebugUrlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (analiticaDebugUrlSwitch == null) {
        break missingId;
      }

      id = R.id.autoplay_debug;
      TextViewCustomFont autoplayDebug = ViewBindings.findChildViewById(rootView, id);
      if (autoplayDebug == null) {
        break missingId;
      }

      id = R.id.autoplay_debug_button;
      Button autoplayDebugButton = ViewBindings.findChildViewById(rootView, id);
      if (autoplayDebugButton == null) {
        break missingId;
      }

      id = R.id.cookies_debug;
      TextView cookiesDebug = ViewBindings.findChildViewById(rootView, id);
      if (cookiesDebug == null) {
        break missingId;
      }

      id = R.id.cookies_debug_switch;
      // Example: if the layout lacked cookies_debug_switch, the first ten lookups would succeed,
      // this eleventh would return null, and the exception message would end with a name of the
      // form package:id/cookies_debug_switch.
      SwitchCompat cookiesDebugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cookiesDebugSwitch == null) {
        break missingId;
      }

      id = R.id.intersticials_time_edit;
      TextInputEditText intersticialsTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (intersticialsTimeEdit == null) {
        break missingId;
      }

      id = R.id.intersticials_txt;
      TextView intersticialsTxt = ViewBindings.findChildViewById(rootView, id);
      if (intersticialsTxt == null) {
        break missingId;
      }

      id = R.id.main_container;
      // Found by ID like any other view; bind does not check how it relates to the root or to the
      // other views.
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.master_debug;
      TextView masterDebug = ViewBindings.findChildViewById(rootView, id);
      if (masterDebug == null) {
        break missingId;
      }

      id = R.id.master_debug_button;
      Button masterDebugButton = ViewBindings.findChildViewById(rootView, id);
      if (masterDebugButton == null) {
        break missingId;
      }

      id = R.id.master_debug_edittext;
      EditText masterDebugEdittext = ViewBindings.findChildViewById(rootView, id);
      if (masterDebugEdittext == null) {
        break missingId;
      }

      id = R.id.notification_debug;
      TextViewCustomFont notificationDebug = ViewBindings.findChildViewById(rootView, id);
      if (notificationDebug == null) {
        break missingId;
      }

      id = R.id.notification_debug_button;
      Button notificationDebugButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationDebugButton == null) {
        break missingId;
      }

      id = R.id.onboarding_shown_debug;
      TextViewCustomFont onboardingShownDebug = ViewBindings.findChildViewById(rootView, id);
      if (onboardingShownDebug == null) {
        break missingId;
      }

      id = R.id.onboarding_shown_debug_switch;
      SwitchCompat onboardingShownDebugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onboardingShownDebugSwitch == null) {
        break missingId;
      }

      id = R.id.open_onboarding_debug_mode;
      Button openOnboardingDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (openOnboardingDebugMode == null) {
        break missingId;
      }

      id = R.id.premium_txt;
      TextView premiumTxt = ViewBindings.findChildViewById(rootView, id);
      if (premiumTxt == null) {
        break missingId;
      }

      id = R.id.product_edit;
      TextInputEditText productEdit = ViewBindings.findChildViewById(rootView, id);
      if (productEdit == null) {
        break missingId;
      }

      id = R.id.publi_debug;
      TextViewCustomFont publiDebug = ViewBindings.findChildViewById(rootView, id);
      if (publiDebug == null) {
        break missingId;
      }

      id = R.id.publi_debug_switch;
      SwitchCompat publiDebugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (publiDebugSwitch == null) {
        break missingId;
      }

      id = R.id.publi_roba_debug;
      TextViewCustomFont publiRobaDebug = ViewBindings.findChildViewById(rootView, id);
      if (publiRobaDebug == null) {
        break missingId;
      }

      id = R.id.publi_roba_debug_switch;
      SwitchCompat publiRobaDebugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (publiRobaDebugSwitch == null) {
        break missingId;
      }

      id = R.id.reset_tutorial_debug_mode;
      Button resetTutorialDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (resetTutorialDebugMode == null) {
        break missingId;
      }

      id = R.id.restart_test_marca_pro;
      Button restartTestMarcaPro = ViewBindings.findChildViewById(rootView, id);
      if (restartTestMarcaPro == null) {
        break missingId;
      }

      id = R.id.taboola_feed_debug;
      TextViewCustomFont taboolaFeedDebug = ViewBindings.findChildViewById(rootView, id);
      if (taboolaFeedDebug == null) {
        break missingId;
      }

      id = R.id.taboola_feed_debug_switch;
      SwitchCompat taboolaFeedDebugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (taboolaFeedDebugSwitch == null) {
        break missingId;
      }

      id = R.id.test_marca_pro_description;
      TextView testMarcaProDescription = ViewBindings.findChildViewById(rootView, id);
      if (testMarcaProDescription == null) {
        break missingId;
      }

      id = R.id.test_marca_pro_result;
      TextView testMarcaProResult = ViewBindings.findChildViewById(rootView, id);
      if (testMarcaProResult == null) {
        break missingId;
      }

      id = R.id.test_marca_pro_segmento;
      TextInputEditText testMarcaProSegmento = ViewBindings.findChildViewById(rootView, id);
      if (testMarcaProSegmento == null) {
        break missingId;
      }

      id = R.id.test_marca_pro_txt;
      TextView testMarcaProTxt = ViewBindings.findChildViewById(rootView, id);
      if (testMarcaProTxt == null) {
        break missingId;
      }

      id = R.id.test_marca_pro_universo;
      TextInputEditText testMarcaProUniverso = ViewBindings.findChildViewById(rootView, id);
      if (testMarcaProUniverso == null) {
        break missingId;
      }

      id = R.id.title_notif_test;
      EditText titleNotifTest = ViewBindings.findChildViewById(rootView, id);
      if (titleNotifTest == null) {
        break missingId;
      }

      id = R.id.url_notif_test;
      EditText urlNotifTest = ViewBindings.findChildViewById(rootView, id);
      if (urlNotifTest == null) {
        break missingId;
      }

      id = R.id.welcome_shown_debug;
      TextViewCustomFont welcomeShownDebug = ViewBindings.findChildViewById(rootView, id);
      if (welcomeShownDebug == null) {
        break missingId;
      }

      id = R.id.welcome_shown_debug_switch;
      SwitchCompat welcomeShownDebugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (welcomeShownDebugSwitch == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The ScrollView cast runs last, so a root of
      // another class fails with ClassCastException even when all children were found.
      return new FragmentDebugModeBinding((ScrollView) rootView, analiticaDebugCustomUrl,
          analiticaDebugCustomUrlButton, analiticaDebugCustomUrlEdittext, analiticaDebugSnackbar,
          analiticaDebugSnackbarSwitch, analiticaDebugUrl, analiticaDebugUrlSwitch, autoplayDebug,
          autoplayDebugButton, cookiesDebug, cookiesDebugSwitch, intersticialsTimeEdit,
          intersticialsTxt, mainContainer, masterDebug, masterDebugButton, masterDebugEdittext,
          notificationDebug, notificationDebugButton, onboardingShownDebug,
          onboardingShownDebugSwitch, openOnboardingDebugMode, premiumTxt, productEdit, publiDebug,
          publiDebugSwitch, publiRobaDebug, publiRobaDebugSwitch, resetTutorialDebugMode,
          restartTestMarcaPro, taboolaFeedDebug, taboolaFeedDebugSwitch, testMarcaProDescription,
          testMarcaProResult, testMarcaProSegmento, testMarcaProTxt, testMarcaProUniverso,
          titleNotifTest, urlNotifTest, welcomeShownDebug, welcomeShownDebugSwitch);
    }
    // Resources.getResourceName turns the numeric ID back into its package:type/entry form, so the
    // message names the view in terms that match the layout file, not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported; fixing it and rerunning may expose the next one,
    // since lookup stops at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
