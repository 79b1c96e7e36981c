/*
 * Collects the app's analytics calls behind static methods that build parameter maps and pass them
 * to a few shared senders. Most paths end in trackEvent(Context, String, Map, boolean), which adds
 * subscription, edition, consent, A/B test and store-type values, logs the event to Firebase
 * Analytics, copies selected values into user properties, and mirrors the whole payload as JSON to
 * a monitoring URL when one is configured or debug mode allows it. Login and registration actions
 * go instead through trackEventAction to Analitica, and the older screens go to OmnitureTracker.
 * Shared state lives in static fields (last event label and category, tab origin tracking,
 * signwall conversion values). It also lives in default SharedPreferences keys that carry a
 * purchase origin from checkout to purchase and a login origin from the login prompt to its
 * success event.
 */
package com.telnoto.marca.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.activities.BaseActivity;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.analitica.MCFirebaseTracker;
import com.telnoto.marca.application.UEApplication;
import com.telnoto.marca.data.services.UserPreferencesUtils;
import com.telnoto.marca.datatypes.UserPreferenceItem;
import com.telnoto.marca.purchases.PurchaseManager;
import com.telnoto.marca.purchases.SkuItem;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.SnackbarItem;
import com.telnoto.marca.utils.SnackbarManager;
import com.telnoto.marca.utils.UEPercentageManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker;
import com.ue.projects.framework.ueanalitica.manager.UEStateTracker;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyJSONObjectConnectionListener;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.master.NoAdsTestAB;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.ueregistro.UERegistroManager;

import io.didomi.sdk.Didomi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsTracker {

	/**
	 * Log tag used only for the debug line in callToUrlAnalytic; the network listener logs under
	 * its own literal tag.
	 */
	private static final String TAG = "com.telnoto.marca.stats.StatsTracker";

	/**
	 * Used as the event name in trackLogin and as the subsection that addCommonParams gets for
	 * login and register success. It is also the label that routes trackLegacyTestABEvent to the
	 * login channel.
	 */
	public static final String LOGIN = "login";
	public static final String PUSH_NOTIFICATIONS_EVENT = "notificaciones_push";

	public static final String PUSH_NOTIFICATIONS_ONBOARDING_SECTION = "saltar onboarding";

	public static final String VIDEO_USER_CONSENT_DENY = "video_usuarios consent denegado";
	/**
	 * Key that trackEvent puts on every event that has params, always with the string value
	 * "false".
	 */
	public static final String OBLIGATORY = "obligatorio";
	/**
	 * Fallback value of getAppStoreType when the install is neither the first opening of the first
	 * installed version nor a just-updated app.
	 */
	public static final String NORMAL = "normal";

	public static final String LOGIN_CHANNEL = "login";

	/**
	 * Not assigned in this class. trackEventAction copies both values into registration-channel
	 * events, and only when the journalist value is non-empty, so the news id is sent only
	 * alongside it.
	 */
	public static String beSignwallJournalistConversion;
	public static String beSignwallNewsIDconversion;

	/** Función para traquear un evento Firebase
	 * @param context Contexto
	 * @param key     Nombre del evento
	 */
	public static void trackFirebaseSimpleEvent(Context context, String key) {

		// A null extra map makes the three-argument overload send just the common tracker params.
		trackFirebaseSimpleEvent(context, key, null);
	}

	/** Función para traquear un evento Firebase */
	public static void trackFirebaseSimpleEvent(Context context, String key, Map<String, Object> additionalParams) {

		// Starts from the Firebase tracker's common params when a tracker is registered, otherwise
		// from an empty map. The caller's params are layered on top, so caller keys win on a
		// clash. The event name is cleaned by cleanTextForAnalytics on the way out, because the
		// three-argument trackEvent passes clean as true.
		UETrackingManager trackingManager = UETrackingManager.getInstance();
		MCFirebaseTracker mcFirebaseTracker = (MCFirebaseTracker)trackingManager.getFirebaseTracker();
		Map<String, Object> params;
		if (mcFirebaseTracker != null) {
			params = mcFirebaseTracker.createCommonTrackParams(context, Utils.getAppVersionName(context), null, null, null, null, null);
		} else {
			params = new HashMap<>();
		}
		if (additionalParams != null) {
			params.putAll(additionalParams);
		}
		trackEvent(context, key, params);
	}

	/**
	 * Función para traquear un evento Firebase. Usado por el track scroll
	 */
	public static void trackFirebaseScrollEvent(Context context, int itemCount, String[] sections, String bePageArticleTitle,
	                                            String bePageContentType, boolean bePageIsCMSList) {

		// Unlike the simple events, the params come from createTrackParams with the section path,
		// title, content type and CMS-list flag. Nothing is sent when there is no tracking manager
		// or Firebase tracker. The item count is sent as a string under be_scroll_type, so 12
		// items become "12".
		UETrackingManager trackingManager = UETrackingManager.getInstance();
		if (trackingManager != null) {
			UEStateTracker firebaseTracker = trackingManager.getFirebaseTracker();
			if (firebaseTracker != null) {
				HashMap<String, Object> params = firebaseTracker.createTrackParams(context,
						Utils.getAppVersionName(context), sections, bePageArticleTitle, bePageContentType, bePageIsCMSList);
				params.put(PARAM_SCROLL_TYPE, String.valueOf(itemCount));
				trackEvent(context, EVENT_SCROLL, params);
			}
		}
	}

	public static void trackFirebaseSimpleEventNoClean(Context context, String key) {
		// Same as trackFirebaseSimpleEvent, except that cleanTextForAnalytics is skipped, so the
		// event name reaches Firebase exactly as given.
		trackFirebaseSimpleEventNoClean(context, key, null);
	}

	public static void trackFirebaseSimpleEventNoClean(Context context, String key, Map<String, Object> additionalParams) {

		// Builds the params the same way as trackFirebaseSimpleEvent; the only difference is the
		// false clean flag on the final call.
		Map<String, Object> params;
		MCFirebaseTracker mcFirebaseTracker = (MCFirebaseTracker)UETrackingManager.getInstance().getFirebaseTracker();
		if (mcFirebaseTracker != null) {
			params = mcFirebaseTracker.createCommonTrackParams(context, Utils.getAppVersionName(context), null, null, null, null, null);
		} else {
			params = new HashMap<>();
		}
		if (additionalParams != null) {
			params.putAll(additionalParams);
		}
		trackEvent(context, key, params, false);
	}

	public static void trackFabricFaltaAdUnit(Context context, String adUnitName) {

		// The missing ad unit name is sent under the key "type" on an uncleaned event.
		Map<String, Object> params = new HashMap<>();
		params.put("type", adUnitName);
		trackFirebaseSimpleEventNoClean(context, FALTA_AD_UNIT_V_2, params);
	}

	public static void trackFabricInterstitialRequestTime(Context context, Long duration) {
		String requestLabel = null;

		float division = (float)duration / 1000f;
		double roundedNumber = Math.floor(division * 2) / 2;

		float roundedFloat = (float)roundedNumber;

		requestLabel = "t" + roundedFloat;

		String requestRange = null;

		if (duration < 10000) {
			long upper = (duration / 5000) * 5;
			long lower = ((duration / 5000) * 5) + 4;
			requestRange = "t" + upper + "-t" + lower;
		} else {
			requestRange = "t10+";
		}

		HashMap<String, String> params = new HashMap<>();
		params.put(requestRange, requestLabel);

	}

	public static void trackFabricApuestaEvent(Context context, FabricEvent fabricEvent, String competicion, String local,
	                                           String visitante) {

		// Empty or null names are replaced by fixed placeholders, so neither key nor value is ever
		// empty. For competition "Liga", local "A" and an empty visitor, the event carries
		// {"Liga": "A - Visitante desconocido"}.
		if (TextUtils.isEmpty(competicion)) {
			competicion = "Competicion desconocida";
		}
		if (TextUtils.isEmpty(local)) {
			local = "Local desconocido";
		}
		if (TextUtils.isEmpty(visitante)) {
			visitante = "Visitante desconocido";
		}

		String partido = local + " - " + visitante;

		Map<String, Object> params = new HashMap<>();
		// The competition name itself is the param key, so each competition shows up as its own
		// parameter rather than as a value of one fixed key.
		params.put(competicion, partido);
		trackFirebaseSimpleEvent(context, fabricEvent.getName(), params);
	}

	public static void trackFabricDirectosList(Context context, FabricEvent fabricEvent, String liveName) {

		// The param key comes from the FabricEvent's attribute and the value is the live event
		// name; the event name is cleaned on sending.
		Map<String, Object> params = new HashMap<>();
		params.put(fabricEvent.getAttribute(), liveName);
		trackFirebaseSimpleEvent(context, fabricEvent.getName(), params);
	}

	public static void trackEditionSelect(Context context, String idAnalytic) {
		// Params carry the onboarding section path. The chosen edition's analytics id goes under
		// marca_pref_edition, and the event is a click with the edition-selected label in the
		// onboarding category.
		Map<String, Object> params = getDefaultParamsFilled(context, ONBOARDING_SUBSECTION);
		params.put(PARAM_PREF_EDITION, idAnalytic);
		trackEvent(context, params, EVENT_CLICK, ONBOARDING_EDITION_SELECTED_LABEL, ONBOARDING_CATEGORY);
	}

	public static void trackOnboardingFunnelEvent(Context context, String event, String bePageSectionValue) {
		// The event argument is the event name itself. No label or category is added here, so
		// trackEvent may fill them from mLastEventLabel and mLastEventCategory.
		Map<String, Object> params = getDefaultParamsFilled(context, ONBOARDING_SUBSECTION);
		if (!TextUtils.isEmpty(bePageSectionValue)){
			params.put(BE_PAGE_NAME_VALUE, bePageSectionValue);
		}
		trackEvent(context, params, event, null, null);
	}

	public static void trackOnboardingExitEvent(Context context, String label, String bePageSectionValue) {
		// Sends exit_flow with the given label. The bePageSectionValue argument is passed in the
		// category position, so it ends up under event_category.
		Map<String, Object> params = getDefaultParamsFilled(context, ONBOARDING_SUBSECTION);
		trackEvent(context, params, EXIT_FLOW_VALUE, label, bePageSectionValue);
	}

	public static void trackEditionChange(Context context, String newEdition, String oldEdition) {

		// Both the new and the previous edition are sent. trackEvent later writes the master's
		// current edition under marca_edition, which replaces newEdition if the two differ.
		Map<String, Object> params = new HashMap<>();
		params.put(PARAM_EDITION, newEdition);
		params.put(PARAM_EDITION_PRE, oldEdition);
		trackFirebaseSimpleEvent(context, EVENT_CHANGE_EDITION, params);
	}

	public static void trackFicheroVacio(Context context, String simpleClassName, String objectInfo) {

		// The key is the reporting class's simple name and the value a description of the empty
		// object; the event name is sent uncleaned.
		Map<String, Object> params = new HashMap<>();
		params.put(simpleClassName, objectInfo);
		trackFirebaseSimpleEventNoClean(context, FICHERO_VACIO_V_2, params);
	}

	/** Page view of the older screens, sent to Omniture (see OmnitureTracker.track). */
	public static void track(String channel, String sectionNivel1, String sectionNivel2, String sectionNivel3,
							 String subsectionNivel4, String subsectionNivel5, String newsTitle, boolean isNotification) {
		// Uses the application object rather than a screen context, so it can be called from code
		// that holds no context.
		OmnitureTracker.instance(MarcaApplication.getApplication()).track(channel, sectionNivel1, sectionNivel2, sectionNivel3,
				subsectionNivel4, subsectionNivel5, newsTitle, isNotification);
	}

	/** Omniture action of the older screens, filed under currentSection. */
	public static void track(String category, String actionDescription, String currentSection) {
		OmnitureTracker.instance(MarcaApplication.getApplication()).track(category, actionDescription, currentSection);
	}

	/**
	 * Goes to OmnitureTracker only; no Firebase event is logged for social shares.
	 */
	public static void trackSocial(String redSocial, String sectionClicked) {
		OmnitureTracker.instance(MarcaApplication.getApplication()).trackSocial(redSocial, sectionClicked);
	}

	public static void trackVideo(String videoTitle, String action, String currentSection, String videoUrl) {
		OmnitureTracker.instance(MarcaApplication.getApplication()).trackVideo(videoTitle, action, currentSection, videoUrl);
	}

	/** Radio player action, filed under the last page view. */
	public static void trackRadio(String category, String actionDescription) {
		// Passes no section, unlike the three-argument track.
		OmnitureTracker.instance(MarcaApplication.getApplication()).track(category, actionDescription);
	}

	/** Custom event of the older screens (menu sections, swipes, refreshes), sent by its name. */
	public static void trackFabricCustomEvents(int eventId, String eventName) {
		// Sends the name through trackFabricEventName with the application as context, so the name
		// is cleaned before sending.
		trackFabricEventName(MarcaApplication.getApplication(), eventName);
	}

	/** Traquea un fichero que el servidor no ha servido: tipo de fichero -> "url - código HTTP". */
	public static void trackFallaFichero(String tipo, String url, int statusCode) {
		// For tipo "json", a url and status 404, the single param is {"json": "<url> - 404"}. The
		// application context is used because no context is passed in.
		Map<String, Object> params = new HashMap<>();
		params.put(tipo, url + " - " + statusCode);
		trackFirebaseSimpleEventNoClean(UEApplication.getInstance().getApplicationContext(), FALLA_FICHERO_V_2, params);
	}

	/**
	 * Función para traquear un evento Firebase con los siguientes parámetros
	 *
	 * @param context
	 * @param url     URL abierta
	 */
	public static void trackOpenWebviewFromURl(Context context, String url) {
		// The URL is the value of a fixed numeric key, and the event name is sent uncleaned.
		Map<String, Object> params = new HashMap<>();
		params.put(String.valueOf(60070), url);
		trackFirebaseSimpleEventNoClean(context, ENLACE_URL, params);
	}

	public static void trackExceptionError(Context context, String className, String methodName, String message) {

		Map<String, Object> params = new HashMap<>();
		// Packs method and message into one value keyed by class name, for example {"Parser":
		// "parse - timeout"}.
		params.put(className, methodName +" - "+message);
		trackFirebaseSimpleEventNoClean(context, EXCEPTION_ERROR, params);
	}

	public static void trackFabricEventName(Context context, String name) {
		// Both trackFabricEventName overloads send a simple, cleaned event with no extra params.
		StatsTracker.trackFirebaseSimpleEvent(context, name);
	}

	public static void trackFabricEventName(Context context, FabricEvent fabricEvent) {
		StatsTracker.trackFirebaseSimpleEvent(context, fabricEvent.getName());
	}

	public static void trackErrorComentario(Context context) {
		trackFabricEventName(context, "errorComentarios");
	}

	public static void trackLogin(Context context) {
		// Resolves to the four-argument trackEvent. The event is named "login", carries
		// be_test_registro as "1" or "0" from the mandatory-login flag, and its name is cleaned.
		trackEvent(context, LOGIN, BE_TEST_REGISTRO,
		           UECoreApplication.getInstance().isMandatoryLoginEnabled());
	}

	public static void trackSectionLink(Context context, String sectionTitle, int position) {

		Map<String, Object> params = new HashMap<>();
		// The key is the section title and the value the position as text, so position 3 under
		// "Futbol" sends {"Futbol": "3"}.
		params.put(sectionTitle, String.valueOf(position));
		trackFirebaseSimpleEventNoClean(context, "botonPortada", params);
	}

	public static void trackCard(Context context, String cardaction, String cardClick, String cardPlayer, String cardTeam,
	                             Map<String, Object> additionalParams) {

		// Click and player are added only when non-null, which lets the overloads without a player
		// leave card_player out; team is always put. Additional params go in last and replace any
		// card keys they repeat.
		HashMap<String, Object> params = new HashMap<>();
		if (cardClick != null) {
			params.put(CARD_CLICK, cardClick);
		}
		if (cardPlayer != null) {
			// Player and team names go through Utils.cleanText before sending; the click value is
			// sent as given.
			params.put(CARD_PLAYER, Utils.cleanText(cardPlayer));
		}
		params.put(CARD_TEAM, Utils.cleanText(cardTeam));
		if (additionalParams != null && !additionalParams.isEmpty()) {
			params.putAll(additionalParams);
		}

		trackEvent(context, cardaction, params);
	}

	public static void trackCardSimple(Context context, String cardPlayer, String cardTeam,
	                                   Map<String, Object> additionalParams) {
		// The view and click variants differ only in the event name chosen here and in whether a
		// click value is passed.
		trackCard(context, CARD_VIEW_SIMPLE, null, cardPlayer, cardTeam, additionalParams);
	}

	public static void trackCardSimple(Context context, String cardTeam, Map<String, Object> additionalParams) {
		// Overload for cards without a player, passing null so card_player is left out.
		trackCardSimple(context, null, cardTeam, additionalParams);
	}

	public static void trackCardDetail(Context context, String cardPlayer, String cardTeam,
	                                   Map<String, Object> additionalParams) {
		trackCard(context, CARD_VIEW_DETAIL, null, cardPlayer, cardTeam, additionalParams);
	}

	public static void trackCardDetail(Context context, String cardTeam, Map<String, Object> additionalParams) {
		trackCardDetail(context, null, cardTeam, additionalParams);
	}

	public static void trackCardComplete(Context context, String cardPlayer, String cardTeam,
	                                     Map<String, Object> additionalParams) {
		trackCard(context, CARD_VIEW_COMPLETE, null, cardPlayer, cardTeam, additionalParams);
	}

	public static void trackCardComplete(Context context, String cardTeam, Map<String, Object> additionalParams) {
		trackCardComplete(context, null, cardTeam, additionalParams);
	}

	public static void trackCardClickSimple(Context context, String cardClick, String cardPlayer, String cardTeam,
	                                        Map<String, Object> additionalParams) {
		trackCard(context, CARD_CLICK_SIMPLE, cardClick, cardPlayer, cardTeam, additionalParams);
	}

	public static void trackCardClickSimple(Context context, String cardClick, String cardTeam,
	                                        Map<String, Object> additionalParams) {
		trackCardClickSimple(context, cardClick, null, cardTeam, additionalParams);
	}

	public static void trackCardClickDetail(Context context, String cardClick, String cardPlayer, String cardTeam,
	                                        Map<String, Object> additionalParams) {
		trackCard(context, CARD_CLICK_DETAIL, cardClick, cardPlayer, cardTeam, additionalParams);
	}

	public static void trackCardClickDetail(Context context, String cardClick, String cardTeam,
	                                        Map<String, Object> additionalParams) {
		trackCardClickDetail(context, cardClick, null, cardTeam, additionalParams);
	}

	public static void trackCardClickComplete(Context context, String cardClick, String cardPlayer, String cardTeam, Map<String, Object> additionalParams) {
		trackCard(context, CARD_CLICK_COMPLETE, cardClick, cardPlayer, cardTeam, additionalParams);
	}

	public static void trackCardClickComplete(Context context, String cardClick, String cardTeam, Map<String, Object> additionalParams) {
		trackCardClickComplete(context, cardClick, null, cardTeam, additionalParams);
	}

	public static void trackPurchase(Context context, SkuItem skuItemM, String transactionId) {

		try {
			// Everything runs in the Didomi onReady callback, so the purchase event is sent only
			// once the consent SDK reports ready, possibly after this method has returned.
			Didomi.getInstance().onReady(() -> {
				// The item params are kept apart from purchaseParams because they are needed
				// again, untouched, as the single bundle in the items array.
				HashMap<String, Object> purchaseItemParams = getPurchaseItem(skuItemM);
				HashMap<String, Object> purchaseParams = new HashMap<>(purchaseItemParams);

				UETrackingManager trackingManager = UETrackingManager.getInstance();
				UEFirebaseTracker firebaseTracker = trackingManager.getFirebaseTracker();
				if (firebaseTracker != null) {
					Map<String, Object> commonParams = firebaseTracker.createCommonTrackParams(context,
							Utils.getAppVersionName(context), null, null, null, null, null);
					// Common params are added after the item fields, so a shared key would take
					// the common value. The fixed purchase fields below are written afterwards and
					// always win.
					purchaseParams.putAll(commonParams);
				}
				purchaseParams.put(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
				purchaseParams.put(FirebaseAnalytics.Param.AFFILIATION, VALUE_GOOGLE_STORE);
				purchaseParams.put(OZONE_OFFER_NAME, getOzoneOfferValue(skuItemM));
				purchaseParams.put(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{getBundle(purchaseItemParams)});

				// Null unless the no-ads A/B test is active for a non-subscriber. When present, it
				// adds segment, frequency and impact values and switches the origin chosen below.
				HashMap<String, Object> testABParams = getParamsTestAB(context);
				if (testABParams != null) {
					purchaseParams.putAll(testABParams);
				}

				String varOrigen = "";
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				if (prefs != null) {
					// Reads and removes the origin stored by trackStartCheckout, so a later
					// purchase without a fresh checkout sees an empty origin.
					varOrigen = prefs.getString(PREF_PURCHASE_FROM, "");
					prefs.edit().remove(PREF_PURCHASE_FROM).apply();
				}

				// Consent popup category: the second variant applies when a local registration
				// timestamp exists and the register free period has ended.
				String var_be_page_section = VALUE_POPUP_CONSENT;
				Long timestampLocal = UERegistroManager.getInstance().getTimeStampRegisterLocal(context);
				if (timestampLocal != 0 && !DidomiUtils.Companion.isInRegisterFreePeriod(context, timestampLocal)) {
					var_be_page_section = VALUE_POPUP_CONSENT_2;
				}

				// Origin for purchases not started from the consentless flow is "no pop-up
				// consent" by default. It becomes pop_up_test or pop_up_test_menu, chosen by
				// mFromCounter, when the A/B params exist and the context is a BaseActivity.
				String varOrigenFinal = VALUE_NO_POPUP_CONSENT;
				if (testABParams != null && context instanceof BaseActivity) {
					BaseActivity baseActivity = (BaseActivity)context;
					varOrigenFinal = baseActivity.mFromCounter ? "pop_up_test" : "pop_up_test_menu";
				}
				// A stored origin of "consentless" outside the free period gives origen
				// "popup_consentimiento_2"; any stored origin without "consentless" gives the
				// value chosen just above.
				purchaseParams.put(ORIGEN, varOrigen.contains(ORIGEN_CONSENTLESS) ? var_be_page_section : varOrigenFinal);

				// The page section follows the same split. It is "suscripcion" unless the origin
				// contains "consentless"; in that case the popup category is used as section and
				// content type.
				addCommonParams(context, !varOrigen.contains(ORIGEN_CONSENTLESS) ? "suscripcion" : var_be_page_section, purchaseParams);
				// consent_policy is always deny on purchase events, written after addCommonParams
				// so nothing earlier can replace it.
				purchaseParams.put(CONSENT_POLICY, VALUE_DENY);

				trackEvent(context, FirebaseAnalytics.Event.PURCHASE, purchaseParams);

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static String getOzoneOfferValue(SkuItem skuItemM) {
		// A simple title "Anual 49,00 €" becomes "marca anual 49,00 €. ", then "marca anual 49.00
		// €. ", then "marca anual 49 €. ". It ends as "marca anual 49euros. " because the currency
		// pattern also swallows the spaces before the euro sign.
		String ozoneOfferValue = "marca " + skuItemM.getSimpleTitle().toLowerCase() + ". ";
		ozoneOfferValue = ozoneOfferValue.replaceAll(",",".");
		ozoneOfferValue = ozoneOfferValue.replaceAll("\\.00", "");
		ozoneOfferValue = ozoneOfferValue.replaceAll("\\s+€"+"|€", "euros");
		return ozoneOfferValue;
	}

	public static void trackAddToCart(Context context, SkuItem skuItemM) {
		try {
			// Add-to-cart sends only the item bundle and the offer name. No common tracker params
			// are added here, though trackEvent still adds its global values.
			HashMap<String, Object> purchaseItemParams =  getPurchaseItem(skuItemM);
			Map<String, Object> purchaseParams = new HashMap<>();
			purchaseParams.put(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{getBundle(purchaseItemParams)});
			purchaseParams.put(OZONE_OFFER_NAME, getOzoneOfferValue(skuItemM));
			trackEvent(context, FirebaseAnalytics.Event.ADD_TO_CART, purchaseParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackStartCheckout(Context context, SkuItem skuItemM, String varOrigen) {
		try {
			// Stores the origin under PREF_PURCHASE_FROM so trackPurchase can read it; apply()
			// updates memory at once and writes to disk in the background.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (prefs != null) {
				prefs.edit().putString(PREF_PURCHASE_FROM, varOrigen).apply();
			}

			HashMap<String, Object> purchaseItemParams =  getPurchaseItem(skuItemM);
			HashMap<String, Object> purchaseParams = new HashMap<>();

			// Top-level currency and value come from the item. The item's price, not its value
			// field, is used as the checkout value.
			purchaseParams.put(FirebaseAnalytics.Param.CURRENCY, purchaseItemParams.get(FirebaseAnalytics.Param.CURRENCY));
			purchaseParams.put(FirebaseAnalytics.Param.VALUE, purchaseItemParams.get(FirebaseAnalytics.Param.PRICE));
			purchaseParams.put(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{getBundle(purchaseItemParams)});
			trackEvent(context, FirebaseAnalytics.Event.BEGIN_CHECKOUT, purchaseParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackMenuEvent(Context context, String label) {
		// Menu params carry the menu subsection path, plus the menu section as page section,
		// content type and article title.
		trackEvent(context, getMenuEventParams(context), StatsTracker.EVENT_CLICK, label, CATEGORY_MENU);
	}

	public static void trackMenuDisplayEvent(Context context) {
		// The display event uses the main-menu FabricEvent's name. Its empty label and category
		// leave room for the last-event fallback in trackEvent.
		trackEvent(context, getMenuEventParams(context), FabricEvent.MAIN_MENU_BUTTON.getName(), "",
		           "");
	}

	private static Map<String, Object> getMenuEventParams(Context context) {
		Map<String, Object> params = getDefaultParamsFilled(context, SUBSECTION_MENU);
		params.put(BE_PAGE_SECTION, SECTION_MENU);
		params.put(PARAM_BE_PAGE_C_TYPE, SECTION_MENU);
		params.put("be_page_article_title", SECTION_MENU);
		return params;
	}

	public static void trackConsentShowEvent(Context context, String subsection) {

		// Two events per popup display. The first is an impression with no category, which
		// trackConsentEvent names after the consent popup category. The second is a click_event
		// labelled "pop-up consentimientos" in the envioClickConsentimientos category.
		trackConsentEvent(context, EVENT_ACTION_IMPRESSION, subsection, null);
		trackConsentEventClick(context, "pop-up consentimientos", subsection);
	}

	public static void trackConsentEventClick(Context context, String label, String subsection) {
		trackConsentEventClick(context, label, ENVIO_CLICK_CONSENTIMIENTOS, subsection);
	}

	public static void trackClubMARCAEvent(Context context, String label, String subsection) {
		trackClubMARCAEvent(context, label, subsection, CATEGORY_CLUB_MARCA);
	}

	public static void trackClubMARCAEvent(Context context, String label, String subsection, String category) {
		// The subsection argument becomes the event name, and the default params carry no section
		// path. The null is cast to pick the single-section overload.
		trackEvent(context, getDefaultParamsFilled(context, (String) null), subsection, label, category);
	}

	public static void trackMiMarcaEdit(Context context, String label) {
		// A click in the mi marca category with the mi_marca section path; the label names the
		// edit action.
		Map<String, Object> params = getDefaultParamsFilled(context, SUBSECTION_MI_MARCA);
		trackEvent(context, params,EVENT_CLICK, label, CATEGORY_MI_MARCA);
	}

	public static void trackSaveContent(Context context, String bePageName, String bePageSection, String label, String category) {
		// The save-content params carry the cleaned label and category. bePageName then goes in
		// the label position and bePageSection in the category position, so they land in
		// event_label and event_category.
		Map<String, Object> params = getParamsSaveContent(context, label, category);
		trackEvent(context, params, SAVE_CONTENT_EVENT, bePageName, bePageSection);
	}

	public static void trackDownloadContent(Context context, String bePageName, String bePageSection, String label, String category) {
		Map<String, Object> params = getParamsSaveContent(context, label, category);
		trackEvent(context, params, DOWNLOAD_CONTENT_EVENT, bePageName, bePageSection);
	}

	public static void trackNotificationsDisplay(Context context, String subsection) {

		// The section override is applied only for a non-empty subsection. Label and category are
		// empty, so the last-event fallback may apply.
		Map<String, Object> params = getDefaultParamsFilled(context, ACTIVE_NOTIFICATIONS_SUBSECTION);
		if (!TextUtils.isEmpty(subsection)) {
			params.put(BE_PAGE_SECTION, subsection);
		}
		trackEvent(context, params, PUSH_NOTIFICATIONS_EVENT, "", "");
	}

	public static void trackActiveNotificationsOrNewsletters(Context context, String label, String category, String origen,
	                                                          String bePageName, String subsection) {

		// origen and be_page_name_value are put even when null. getBundle later skips null values,
		// so such keys never reach Firebase.
		Map<String, Object> params = getDefaultParamsFilled(context, subsection);
		params.put(BE_PAGE_NAME_VALUE, bePageName);
		params.put(ORIGEN, origen);
		trackEvent(context, params, EVENT_CLICK, label, category);
	}

	public static void trackCalendarResults(Context context, String value) {
		// Sends the calendar filter label in the results category, with the chosen value under
		// be_page_name_value.
		Map<String, Object> params = getDefaultParamsFilled(context, SUBSECTION_RESULTS);
		params.put(BE_PAGE_NAME_VALUE, value);
		trackEvent(context, params,EVENT_CLICK, CALENDAR_FILTER_LABEL, CATEGORY_RESULTS);
	}

	public static void trackFilterCalendarResults(Context context, String label, String bePageName) {
		Map<String, Object> params = getDefaultParamsFilled(context, SUBSECTION_RESULTS);
		if (bePageName != null) {
			params.put(BE_PAGE_NAME_VALUE, bePageName);
		}
		trackEvent(context, params, EVENT_CLICK, label, CATEGORY_RESULTS);
	}

	public static void trackFilterCalendarCompetitions(Context context, String label, String[] section) {

		// The section array is passed whole as the section path, and the calendar subsection
		// constant is used as category.
		trackEvent(context, getDefaultParamsFilled(context, section), EVENT_CLICK, label, SUBSECTION_CALENDAR);
	}

	public static Map<String, Object> getParamsSaveContent(Context context, String label, String category) {

		// An empty or null label or category becomes "sin especificar". Non-empty values are
		// cleaned with Utils.cleanText in its true mode.
		Map<String, Object> params = getDefaultParamsFilled(context, SAVE_CONTENT_SUBSECTION);
		if (!TextUtils.isEmpty(label)) {
			params.put(BE_PAGE_NAME_VALUE, Utils.cleanText(label, true));
		} else {
			params.put(BE_PAGE_NAME_VALUE, "sin especificar");
		}

		if (!TextUtils.isEmpty(category)) {
			params.put(BE_PAGE_NAME_VALUE1, Utils.cleanText(category, true));
		} else {
			params.put(BE_PAGE_NAME_VALUE1, "sin especificar");
		}
		return params;
	}

	/**
	 * @param bePageArticleTitle Title of tutorial
	 * @param bePageSection Section caller
	 */
	public static void trackTutorialDisplayEvent(Context context, String label, String category,
	                                             String bePageArticleTitle, String bePageSection) {

		// Page section and content type are set explicitly. The article title is the tutorial
		// title and may be null, in which case getBundle drops it.
		Map<String, Object> params = getDefaultParamsFilled(context, bePageSection);
		params.put("be_page_article_title", bePageArticleTitle);
		params.put(PARAM_BE_PAGE_C_TYPE, "tutorial");
		params.put(BE_PAGE_SECTION, bePageSection);

		trackEvent(context, params, StatsTracker.TUTORIAL_EVENT, label, category);
	}

	/**
	 * @param bePageArticleTitle Title of tutorial
	 * @param bePageSection Section caller
	 */
	public static void trackTutorialLeaveEvent(Context context, String label, String category,
	                                           String bePageArticleTitle, String bePageSection) {

		// Same params as the display event; only the event name differs, exit_flow here.
		Map<String, Object> params = getDefaultParamsFilled(context, bePageSection);
		params.put("be_page_article_title", bePageArticleTitle);
		params.put(PARAM_BE_PAGE_C_TYPE, "tutorial");
		params.put(BE_PAGE_SECTION, bePageSection);

		trackEvent(context, params,EXIT_FLOW_VALUE, label, category);
	}

	public static void trackConsentClickEvent(Context context, String label, String category, String subsection) {
		// The label is lower-cased, and the category is kept only when non-empty. Without a
		// category, trackConsentEvent substitutes the consent popup category and names the event
		// after it.
		Map<String, Object> params = new HashMap<>();
		if (!TextUtils.isEmpty(label)) {
			params.put(PARAM_EVENT_LABEL, label.toLowerCase());
		}
		if (!TextUtils.isEmpty(category)) {
			params.put(PARAM_EVENT_CATEGORY, category);
		}
		// The action here is "click", while trackConsentEventClick uses "click_event". When a
		// category is given the action is the event name, so the two methods produce differently
		// named events.
		trackConsentEvent(context, EVENT_ACTION_CLICK, subsection, params);
	}

	public static void trackConsentEventClick(Context context, String label, String category, String subsection) {
		Map<String, Object> params = new HashMap<>();
		if (!TextUtils.isEmpty(label)) {
			params.put(PARAM_EVENT_LABEL, label.toLowerCase());
		}
		if (!TextUtils.isEmpty(category)) {
			params.put(PARAM_EVENT_CATEGORY, category);
		}
		trackConsentEvent(context, EVENT_CLICK, subsection, params);
	}

	public static void trackConsentEventImpression(Context context, String label, String category, String subsection) {

		Map<String, Object> params = new HashMap<>();
		if (!TextUtils.isEmpty(label)) {
			params.put(PARAM_EVENT_LABEL, label.toLowerCase());
		}
		if (!TextUtils.isEmpty(category)) {
			params.put(PARAM_EVENT_CATEGORY, category);
		}
		// Uses impression_event as the action; trackConsentShowEvent goes through the plain
		// "impression" action instead.
		trackConsentEvent(context, EVENT_IMPRESSION, subsection, params);
	}

	public static void trackConsentClickEvent(Context context, String label, String subsection, boolean fromAcceptBtn) {

		Map<String, Object> params = new HashMap<>();
		if (!TextUtils.isEmpty(label)) {
			params.put(PARAM_EVENT_LABEL, label.toLowerCase());
		}

		// Only the accept button adds consent_policy accept. There is no category, so the event is
		// named after the consent popup category.
		if (fromAcceptBtn) {
			params.put(CONSENT_POLICY, VALUE_ACCEPT);
		}
		trackConsentEvent(context, EVENT_ACTION_CLICK, subsection, params);
	}

	/**
	 * Without a category in the params, the consent popup category is used as both category and event name.
	 */
	public static void trackConsentEvent(Context context, String action, String subsection, Map<String, Object> params) {
		try {

			// A zero timestamp means no local registration and keeps the first popup category.
			Long timestampLocal = UERegistroManager.getInstance().getTimeStampRegisterLocal(context);
			String newCategory = null;
			if (params == null) {
				params = new HashMap<>();
			}

			String eventName = action;
			// Params with no category, for a registered user past the free period, give category
			// and event name "popup_consentimiento_2", with event_action holding the original
			// action.
			if (!params.containsKey(PARAM_EVENT_CATEGORY)) {
				newCategory = VALUE_POPUP_CONSENT;
				if (timestampLocal != 0 && !DidomiUtils.Companion.isInRegisterFreePeriod(context, timestampLocal)) {
					newCategory = VALUE_POPUP_CONSENT_2;
				}
				eventName = newCategory;
			}

			UETrackingManager trackingManager = UETrackingManager.getInstance();
			UEFirebaseTracker firebaseTracker = trackingManager.getFirebaseTracker();
			if (firebaseTracker != null) {
				Map<String, Object> commonParams = firebaseTracker.createCommonTrackParams(context,
						Utils.getAppVersionName(context), null, null, null, null, null);
				// Common params are merged into the caller's own map, which is why a null map is
				// replaced first. The category chosen above is written after the merge so it
				// cannot be overwritten.
				params.putAll(commonParams);
			}

			if (newCategory != null) {
				params.put(PARAM_EVENT_CATEGORY, newCategory);
			}

			// event_action always carries the action, which keeps it visible when the event itself
			// is named after the category.
			params.put(PARAM_EVENT_ACTION, action);

			addCommonParams(context, subsection, params);

			trackEvent(context, eventName, params);
		} catch (Exception e) {
			// Any failure is printed and swallowed, so consent tracking never throws into the
			// caller.
			e.printStackTrace();
		}
	}

	private static void addCommonParams(Context context, String subsection, Map<String, Object> params) {

		// Sets the page keyword and builds be_page_url from a fixed prefix plus the subsection, so
		// "suscripcion" gives "marca:android:suscripcion".
		params.put(PARAM_BE_PAGE_KW, VALUE_APP_MARCA);
		params.put(PARAM_BE_PAGE_URL, VALUE_BE_PAGE_URL_BASE+ subsection);
		// trackEvent later sets this same key again from its own subscription checks, so the final
		// value comes from there.
		if (DidomiUtils.Companion.isPremium(context)) {
			params.put(CLIENT_SUBSCRIPTION_PACKAGE, VALUE_MA);
		}
		// Section and content type are set only for a non-empty subsection.
		if (!TextUtils.isEmpty(subsection)) {
			params.put(BE_PAGE_SECTION, subsection);
			params.put(PARAM_BE_PAGE_C_TYPE, subsection);
		}
	}

	private static HashMap<String, Object> getPurchaseItem(SkuItem skuItemM) {

		// Builds one item with Firebase's standard item fields. Quantity is always 1, and
		// category, brand and variant are fixed.
		HashMap<String, Object> params = new HashMap<>();
		params.put(FirebaseAnalytics.Param.ITEM_ID, skuItemM.getCode());
		String itemName;
		// If cleaning the description throws, the item name falls back to the SKU's toString().
		try {
			itemName = Utils.cleanText(skuItemM.getDescription(), false);
		} catch (Exception e) {
			itemName = skuItemM.toString();
		}
		params.put(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		params.put(FirebaseAnalytics.Param.ITEM_CATEGORY, "premium");
		params.put(FirebaseAnalytics.Param.ITEM_BRAND, "marca");
		params.put(FirebaseAnalytics.Param.ITEM_VARIANT, "google");
		params.put(FirebaseAnalytics.Param.QUANTITY, 1);
		params.put(FirebaseAnalytics.Param.PRICE, skuItemM.getPrice());
		params.put(FirebaseAnalytics.Param.VALUE, skuItemM.getValue());
		params.put(FirebaseAnalytics.Param.CURRENCY, skuItemM.getCurrencyCode());
		return params;
	}

	private static Map<String, Object> getDefaultParamsFilled(Context context, String subsection) {

		// Wraps a single subsection in a one-element array, or passes null so the tracker gets no
		// section path.
		return getDefaultParamsFilled(context, subsection != null ? new String[]{subsection} : null);
	}

	private static Map<String, Object> getDefaultParamsFilled(Context context, String[] mSection) {

		// Returns an empty mutable map when no Firebase tracker is registered, so callers can
		// always put into it.
		Map<String, Object> params = new HashMap<>();
		UETrackingManager trackingManager = UETrackingManager.getInstance();
		UEFirebaseTracker firebaseTracker = trackingManager.getFirebaseTracker();
		if (firebaseTracker != null) {
			Map<String, Object> commonParams = firebaseTracker.createCommonTrackParams(context,
					Utils.getAppVersionName(context), mSection, null, null, null, null);
			params.putAll(commonParams);
		}
		return params;
	}

	/**
	 * Track an event
	 * @param context      Context
	 * @param defaultParams Map with params
	 * @param event        Event name
	 * @param label       {@link #PARAM_EVENT_LABEL}
	 * @param category {@link #PARAM_EVENT_CATEGORY}
	 */
	public static void trackEvent(Context context, Map<String, Object> defaultParams, String event, String label, String category) {

		// The label is cleaned before storing and the category stored as given. Empty values are
		// skipped so trackEvent can fall back to the last label and category. The caller's map is
		// modified in place.
		if (!TextUtils.isEmpty(label)) {
			defaultParams.put(PARAM_EVENT_LABEL, Utils.cleanText(label, true));
		}
		if (!TextUtils.isEmpty(category)) {
			defaultParams.put(PARAM_EVENT_CATEGORY, category);
		}

		// Sent with clean false, so the event name is used exactly as passed.
		trackEvent(context, event, defaultParams, false);
	}

	/** Track a page view
	 * @param context      Context
	 * @param defaultParams Map with params
	 */
	public static void trackEventPage(Context context, HashMap<String, Object> defaultParams) {
		// Sent through the cleaning path under the fixed page_view name. The caller's map is
		// filled in place by trackEvent.
		trackEvent(context, EVENT_PAGE_VIEW, defaultParams);
	}

	/**
	 * @see #trackEvent(Context, String, Map, boolean)
	 */
	public static void trackEvent(Context context, String event, Map<String, Object> params) {
		// Defaults clean to true, so names go through cleanTextForAnalytics.
		trackEvent(context, event, params, true);
	}

	/**
	 * Send event
	 * @param context      context
	 * @param inEvent      event name
	 * @param params        parameters
	 * @param clean         whether the event name is normalized before sending
	 */
	public static void trackEvent(Context context, String inEvent, Map<String, Object> params, boolean clean) {

		FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
		// Nothing is logged or mirrored when Google services are missing or the context is null.
		// With null params the event still goes out, but with empty parameter and user bundles.
		if (firebaseAnalytics != null && context != null) {
			Bundle bundle = new Bundle();
			Bundle bundleUserParams = new Bundle();
			if (params != null) {
				UEMaster ueMaster = UEMaster.getMaster(context);
				UEConfig config = ueMaster.getmConfig();
				// isRandomNoAdsEnabled reflects the remote DFP test switch, and
				// isInRandomNoAdsTestAB the stored per-device flag under "test_ab".
				boolean isRandomNoAdsEnabled = config != null && config.getDfpTestAB() != null
				                               && config.getDfpTestAB().getActivate();
				boolean isInRandomNoAdsTestAB = PersistentData.Companion.getBool(context, "test_ab");
				// The subscription key is recomputed for every event: "ma" for an in-app or web
				// subscriber, "0" otherwise. It replaces any value the caller set.
				if (PurchaseManager.get(context).isSubscribedMarcaPro() ||
						UERegistroManager.getInstance().isPremiumWeb(context)) {
					params.put(CLIENT_SUBSCRIPTION_PACKAGE, VALUE_MA);
				} else {
					params.put(CLIENT_SUBSCRIPTION_PACKAGE, CLIENT_NO_SUBSCRIPTION);
				}
				// The value is "1" when consent is disabled and "0" otherwise. It goes only into
				// the user params bundle, not into the event parameters.
				String VALUE_CONSENT_DENIED = DidomiUtils.Companion.haveConsentDisabled(context) ? CONSENT_DENIED_VALUE : CONSENT_ACCEPT_VALUE;
				// The master's edition id replaces any marca_edition the caller put, but only when
				// an edition exists.
				if (UEMaster.getMaster(context).getEdition() != null) {
					params.put(PARAM_EDITION, UEMaster.getMaster(context).getEdition().getIdAnalytic());
				}
				params.put(OBLIGATORY, "false");
				params.put(APP_STORE_TYPE, getAppStoreType(context));
				// With the DFP test active and the stored flag true, be_test_name is
				// "publi_300x600" and be_test "variante". With the flag false, be_test is
				// "original"; with the test inactive, both are "nil".
				params.put(PARAM_BE_TEST_NAME, isRandomNoAdsEnabled ? VALUE_BE_TEST_NAME : VALUE_BE_TEST_NIL);

				params.put(PARAM_BE_TEST, isRandomNoAdsEnabled ?
						                          (isInRandomNoAdsTestAB ? VALUE_BE_TEST_VARIANT : VALUE_BE_TEST_ORIGIN) :
						                          VALUE_BE_TEST_NIL);

				// The label and category stored by trackLegacyTestABEvent are reused only when
				// both are set, and each one fills only a key the event lacks.
				if (!TextUtils.isEmpty(mLastEventLabel) && !TextUtils.isEmpty(mLastEventCategory)) {
					if (!params.containsKey(PARAM_EVENT_LABEL)) {
						params.put(PARAM_EVENT_LABEL, mLastEventLabel);
					}
					if (!params.containsKey(PARAM_EVENT_CATEGORY)) {
						params.put(PARAM_EVENT_CATEGORY, mLastEventCategory);
					}
				}

				// be_page_publi defaults to "sin publi" unless the caller already set it.
				if (!params.containsKey(BE_PAGE_ADS)) {
					params.put(BE_PAGE_ADS, WITH_OUT_ADS);
				}

				// The event bundle is built here, after all event-level keys are in place. Values
				// of types getBundle does not handle are dropped.
				bundle = getBundle(params);

				Map<String, Object> paramsUser = new HashMap<>();
				// For each pair whose event param holds a String, the value becomes a Firebase
				// user property under the pair's first name and is copied into the user params.
				// user_nil_id also sets the Firebase user id.
				for (Pair<String, String> pair : userParamsList) {
					if (params.containsKey(pair.second)) {
						Object valueParam = params.get(pair.second);
						if (valueParam instanceof String) {
							firebaseAnalytics.setUserProperty(pair.first, (String)valueParam);
							paramsUser.put(pair.first, valueParam);
							if (USER_NIL_ID.equals(pair.first)) {
								firebaseAnalytics.setUserId((String)valueParam);
							}
						}
					}
				}

				//UserPreferences
				addUserPreferencesMap(context, paramsUser);

				// The followed and favourite preference values added just above, and this consent
				// flag, reach only the userParams side of the mirrored payload, not Firebase.
				paramsUser.put(BE_PAGE_NO_CONSENT, VALUE_CONSENT_DENIED);
				bundleUserParams = getBundle(paramsUser);
			}

			// Runs even with null params. A logged-in id here replaces any user id set from the
			// params loop; a null or not-logged id leaves it untouched.
			String userId = getUserId(context);
			if (!TextUtils.isEmpty(userId)) {
				firebaseAnalytics.setUserId(userId);
			}

			String event = inEvent;
			// Cleaning applies to both the Firebase event name and the name used in the monitoring
			// URL path.
			if (clean) {
				event = cleanTextForAnalytics(inEvent);
			}
			firebaseAnalytics.logEvent(event, bundle);

			// The mirrored payload nests both bundles, so convertBundleToJson yields
			// {"parameters": {...}, "userParams": {...}}.
			Bundle paramsBundle = new Bundle();
			paramsBundle.putBundle("parameters", bundle);
			paramsBundle.putBundle("userParams", bundleUserParams);
			callToUrlAnalytic(context, event, paramsBundle);
		}
	}

	private static Bundle getBundle(Map<String, Object> params) {

		// Only String, Integer, Boolean, Double and Parcelable[] values are copied, and Booleans
		// become "1" or "0". Null values and other types such as Long are skipped.
		Bundle bundle = new Bundle();
		for (String key : params.keySet()) {
			Object valueParam = params.get(key);
			if (valueParam instanceof String) {
				bundle.putString(key, (String)valueParam);
			} else if (valueParam instanceof Integer) {
				bundle.putInt(key, (Integer)valueParam);
			} else if (valueParam instanceof Boolean) {
				bundle.putString(key, (Boolean)valueParam ? "1" : "0");
			} else if (valueParam instanceof Double) {
				bundle.putDouble(key, (Double)valueParam);
			} else if (valueParam instanceof Parcelable[]) {
				bundle.putParcelableArray(key, (Parcelable[])valueParam);
			}
		}
		return bundle;
	}

	public static void trackEvent(Context context, String subsection, String action, Object value) {
		trackEvent(context, subsection, action, value, true);
	}

	public static void trackEvent(Context context, String subsection, String action, Object value, boolean clean) {

		// The action is the param key and the subsection the event name. A Boolean true becomes
		// "1"; a value of any other unhandled type leaves the map empty, so only the common params
		// are sent.
		Map<String, Object> params = new HashMap<>();
		if (value instanceof String) {
			params.put(action, value);
		} else if (value instanceof Integer) {
			params.put(action, value);
		} else if (value instanceof Boolean) {
			params.put(action, (Boolean)value ? "1" : "0");
		} else if (value instanceof Double) {
			params.put(action, value);
		}
		// clean picks between the cleaning and non-cleaning simple-event paths.
		if (clean) {
			trackFirebaseSimpleEvent(context, subsection, params);
		} else {
			trackFirebaseSimpleEventNoClean(context, subsection, params);
		}
	}

	/**
	 * @return Firebase instance or null if Google Services are not present
	 */
	public static FirebaseAnalytics getFirebaseAnalytics() {

		UEApplication uEApplication = UEApplication.getInstance();
		Context context = uEApplication.getApplicationContext();
		// FirebaseAnalytics is taken from the application context, and only when
		// Utils.isGmsAvailable reports Google services.
		if (context != null && Utils.isGmsAvailable(context)) {
			return FirebaseAnalytics.getInstance(context);
		}
		return null;
	}

	public static void trackFirebaseEvent(Context context, String event) {

		FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
		if (firebaseAnalytics != null) {
			// Sends only the app version name as a parameter. No common, subscription or user
			// params are added on this path.
			Bundle bundle = new Bundle();
			UEApplication uEApplication = UEApplication.getInstance();
			Context contextApp = uEApplication.getApplicationContext();
			bundle.putString("version", Utils.getAppVersionName(contextApp));
			firebaseAnalytics.logEvent(cleanTextForAnalytics(event), bundle);
			callToUrlAnalytic(context, event, bundle);
		}
	}

	public static void trackEventLoginSuccess(Context context, String pageName) {
		// Login success uses the login channel and no NIL id. Register success passes the new
		// user's id, which trackEventAction stores under user_nil_id when non-empty.
		trackLoginRegisterSuccess(context, EVENT_LOGIN_SUCCESS, LOGIN_CHANNEL, pageName, null);
	}

	public static void trackEventRegisterSuccess(Context context, String pageName, String userNilId) {
		trackLoginRegisterSuccess(context, EVENT_REGISTER_SUCCESS, REGISTRO_CHANNEL, pageName, userNilId);
	}

	public static void trackEventLogin(String action) {
		trackEventAction(action, LOGIN_CHANNEL, null, null, null);
	}

	public static void trackEventWithOrigen(Context context, String action, String channel) {

		String origenValue = "";
		if (context != null) {
			// Reads the stored login origin without clearing it. trackEventAction treats an empty
			// value as missing and falls back to the same stored origin.
			origenValue = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LOGIN_ORIGEN, "");
		}
		trackEventAction(action, channel, origenValue, null, null);
	}

	private static void trackLoginRegisterSuccess(Context context, String event, String channel, String pageName, String userNilId) {

		HashMap<String, Object> params = new HashMap<>();
		// Starts with the login page params, with section and content type "login"; the referrer
		// and page name follow.
		addCommonParams(context, LOGIN, params);

		params.put(BE_PAGE_REFERER, VALUE_REFERER);
		params.put(BE_PAGE_NAME_VALUE, pageName);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The stored origin is removed right after reading. apply() updates the in-memory
		// preferences at once, so trackEventAction cannot re-read the old value when this one is
		// empty.
		String origenValue = prefs.getString(PREF_LOGIN_ORIGEN, "");
		prefs.edit().remove(PREF_LOGIN_ORIGEN).apply();

		// consent_policy deny is added for a web premium user, or for an in-app subscriber whose
		// login came from the consent popup.
		if ((origenValue.equals(VALUE_POPUP_CONSENT) && PurchaseManager.get(context).isSubscribedMarcaPro()) ||
				UERegistroManager.getInstance().isPremiumWeb(context)) {
			params.put(CONSENT_POLICY, VALUE_DENY);
		}

		trackEventAction(event, channel, origenValue, userNilId, params);
	}

	public static void trackEventAction(String action) {
		trackEventAction(action, null, null, null, null);
	}

	public static void trackEventAction(String action, String channel) {
		trackEventAction(action, channel, null, null, null);
	}

	public static void trackEventShowLoginWithOrigen(String origen) {
		trackEventShowLoginWithOrigen(origen, LOGIN_CHANNEL);
	}

	public static void trackEventShowLoginWithOrigen(String origen, String channel) {
		trackEventAction(EVENT_SHOW_LOGIN, channel, origen, null, null);
	}

	public static void trackEventAction(String action, String section, String origen, String nilLogin, HashMap<String, Object> params) {

		// A null map is replaced so the section, origin and id keys can always be put.
		if (params == null) {
			params = new HashMap<>();
		}

		Context context = UEApplication.getInstance().getApplicationContext();

		// Section-specific keys are added only when there is both a section and a context. With a
		// null section, the action goes to Analitica with just the given params.
		if (section != null && context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			params.put(BE_PAGE_SECTION, section);
			// A non-empty origin is both sent and remembered; an empty one is replaced by the last
			// remembered origin, if any. Showlogin with origin "paywall" stores it, and a later
			// action on a channel with no origin reuses "paywall".
			if (!TextUtils.isEmpty(origen)) {
				prefs.edit().putString(PREF_LOGIN_ORIGEN, origen).apply();
				params.put(ORIGEN, origen);
			} else {
				String lastOrigen = prefs.getString(PREF_LOGIN_ORIGEN, null);
				if (!TextUtils.isEmpty(lastOrigen)) {
					params.put(ORIGEN, lastOrigen);
				}
			}
			if (!TextUtils.isEmpty(nilLogin)) {
				params.put(USER_NIL_ID, nilLogin);
			}
			// Registration events also carry be_test_registro as a Boolean, plus the signwall
			// conversion values when the journalist value is set.
			if (REGISTRO_CHANNEL.equals(section)) {
				params.put(BE_TEST_REGISTRO, UECoreApplication.getInstance().isMandatoryLoginEnabled());
				if (!TextUtils.isEmpty(beSignwallJournalistConversion)) {
					params.put(BE_SIGNWALL_JOURNALIST_CONVERSION, beSignwallJournalistConversion);
					params.put(BE_SIGNWALL_NEWS_ID_CONVERSION, beSignwallNewsIDconversion);
				}
			}
		}

		Context appContext = UEApplication.getInstance().getApplicationContext();
		// Sends through Analitica with the application context and a null second argument, not
		// directly to Firebase.
		Analitica.sendAnalyticAction(appContext, action, null, params);
	}

	public static void trackMarcaProClickPopUpEvent(Context context, String segmentTestAB, String eventLabel) {

		Map<String, Object> params = new HashMap<>();
		// Click events report the current impact count without changing it; only impression events
		// increase it in trackMarcaProEvent.
		params.put(EVENT_MARCA_PRO_TEST_SEGMENT, segmentTestAB);
		params.put(StatsTracker.PARAM_EVENT_LABEL, eventLabel);
		trackMarcaProEvent(context, EVENT_MARCA_PRO_TEST_CLICK_POP_UP, params);
	}

	public static void trackMarcaProImpressionEvent(Context context, String segmentTestAB) {
		Map<String, Object> params = new HashMap<>();
		params.put(EVENT_MARCA_PRO_TEST_SEGMENT, segmentTestAB);
		trackMarcaProEvent(context, EVENT_MARCA_PRO_TEST_ACTION_IMPRESSION, params);
	}

	private static HashMap<String, Object> getParamsTestAB(Context context) {

		// Returns null for subscribers, web premium users, a missing config or an inactive no-ads
		// test, so callers treat null as not being in the test.
		UEConfig config = UEMaster.getMaster(context).getmConfig();
		if (config != null && !PurchaseManager.get(context).isSubscribedMarcaPro() && !UERegistroManager.getInstance().isPremiumWeb(context)) {
			NoAdsTestAB noAdsTestAB = config.getNoAdsTestAB();
			if (noAdsTestAB != null && noAdsTestAB.getActivate()) {
				HashMap<String, Object> params = new HashMap<>();
				PersistentData.Companion persistentData = PersistentData.Companion;
				int value = persistentData.getInt(context, "random_test_ab_no_ads_value");
				int valueSegment = persistentData.getInt(context, "random_test_ab_no_ads_segment_value");
				// A device is in the universe only if the stored value key exists and
				// UEPercentageManager places that value inside the configured universe; the
				// segment value then picks A or B. In the universe and in segment A gives "A",
				// while outside the universe gives "0".
				boolean haveValueSegment =
						PersistentData.Companion.containsKey(context, "random_test_ab_no_ads_value") &&
								UEPercentageManager.Companion.getInstance().isIn(value, noAdsTestAB.getUniverse());
				boolean isSegmentA = UEPercentageManager.Companion.getInstance().isIn(valueSegment, noAdsTestAB.getSegmentA());
				String varTestAB = haveValueSegment ?
						                   isSegmentA ? "A" : "B" : "0";
				params.put(EVENT_MARCA_PRO_TEST_SEGMENT, varTestAB);
				// Frequency comes from Utils.ofrecerMarcaProTimes(). Impact is the stored counter,
				// defaulting to 0 when never written.
				params.put(EVENT_MARCA_PRO_TEST_FREQ, String.valueOf(Utils.ofrecerMarcaProTimes()));
				params.put(EVENT_MARCA_PRO_TEST_IMPACT, String.valueOf(
						PersistentData.Companion.containsKey(context, "marca_pro_impact") ?
								PersistentData.Companion.getInt(context, "marca_pro_impact") : 0));
				return params;
			}
		}
		return null;
	}

	public static void trackMarcaProEvent(Context context, String action, Map<String, Object> params) {

		try {
			UETrackingManager trackingManager = UETrackingManager.getInstance();
			UEFirebaseTracker firebaseTracker = trackingManager.getFirebaseTracker();
			if (firebaseTracker != null) {
				// Common params are merged into the caller's map, so the map passed in must be
				// mutable.
				Map<String, Object> commonParams = firebaseTracker.createCommonTrackParams(context, Utils.getAppVersionName(context), null, null, null, null, null);
				params.putAll(commonParams);
			}

			// The user id is added only for a logged-in user; getUserId returns null for the
			// not-logged marker.
			String nilUser = StatsTracker.getUserId(context);
			if (!TextUtils.isEmpty(nilUser)) {
				params.put(USER_NIL_ID, nilUser);
			}
			params.put(EVENT_MARCA_PRO_TEST_FREQ, String.valueOf(Utils.ofrecerMarcaProTimes()));

			PersistentData.Companion persistentData = PersistentData.Companion;
			// After two impressions the stored count is 2, and a click sent then reports 2. A
			// third impression stores and sends 3.
			int impact = persistentData.containsKey(context, "marca_pro_impact") ?
					persistentData.getInt(context, "marca_pro_impact") : 0;

			if (action.equals(EVENT_MARCA_PRO_TEST_ACTION_IMPRESSION)) {
				impact++;
				persistentData.setInt(context, "marca_pro_impact", impact);
			}
			params.put(EVENT_MARCA_PRO_TEST_IMPACT, String.valueOf(impact));

			// Section, content type and page URL are always the subscription ones for these
			// events.
			addCommonParams(context, "suscripcion", params);

			trackEvent(context, action, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackLegacyTestABEvent(Context context, String label, String category) {

		HashMap<String, Object> params = new HashMap<>();
		if (!TextUtils.isEmpty(label)) {
			params.put(PARAM_EVENT_LABEL, label.toLowerCase());
		}
		params.put(PARAM_EVENT_CATEGORY, category);

		// The lower-cased label and the category are remembered in the static fields, so later
		// trackEvent calls without their own label or category report them too.
		mLastEventLabel = label.toLowerCase();
		mLastEventCategory = category;
		// A label equal to "login" routes to the login channel and any other label to registro.
		// The origin is fixed as automatico, and the current user id is attached.
		trackEventAction(EVENT_CLICK, label.equals(LOGIN) ? LOGIN : REGISTRO_CHANNEL, ORIGEN_AUTOMATIC, getUserId(context),
		                 params);
	}

	public static String getAppStoreType(Context context) {
		// Order matters: a first opening of the first installed version wins over the just-updated
		// flag. Only when neither holds is "normal" returned.
		if (Utils.isFirstVersionInstall(context) && UECoreApplication.getInstance().isFirstAppOpening()) {
			return NUEVA_DESCARGA;
		} else if (UECoreApplication.getInstance().isAppJustUpdated()) {
			return ACTUALIZACION;
		} else {
			return NORMAL;
		}
	}

	private static String cleanTextForAnalytics(String event) {
		// Runs Utils.cleanText, turns colons, hyphens and spaces into underscores and collapses
		// doubled underscores. It then lower-cases only names that now contain an underscore. If
		// cleanText leaves "Click Menu" as is, the result is "Click_Menu" and then "click_menu",
		// while "primeraEjecucion" keeps its case.
		String result = Utils.cleanText(event, false).replaceAll("[:\\- ]", "_").replaceAll("__", "_");
		if (result.contains("_")) {
			result = result.toLowerCase();
		}
		return result;
	}

	public static void callToUrlAnalytic(Context context, String event, Bundle params) {

		// The JSON body is built once and shared by the debug snackbar and the monitoring POST.
		JSONObject paramsJson = convertBundleToJson(params);
		Log.d(TAG, "callToUrlAnalytic: " + event + " - params: " + params);
		if (context != null) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// The snackbar with the event name and JSON appears only when both the debug mode and
			// the analytics debug preferences are on.
			boolean isDebugEnabled = sharedPreferences.getBoolean("DEBUG_MODE_ENABLED", false)
			                         && sharedPreferences.getBoolean("use_analitica_debug", false);
			if (isDebugEnabled) {
				SnackbarItem snackbarItem = new SnackbarItem(event, paramsJson.toString());
				SnackbarManager.getInstance().showSnackbar(context, snackbarItem);
			}

			Pair<Boolean, String> analyticUrl = shouldSendAnalyticToUrl(context, sharedPreferences, event);
			final boolean shouldSendToUrl = analyticUrl.first;

			// The POST is fire-and-forget: success and error only produce debug log lines.
			if (shouldSendToUrl) {
				VolleyConnection.Companion.getInstance(context).createPostRequestWithParameters(analyticUrl.second, true, paramsJson,
						new VolleyJSONObjectConnectionListener() {
							@Override
							public void onSuccess(JSONObject response) {
								Log.d("StatsTracker", "callToUrlAnalytic onSuccess");
							}
							@Override
							public void onError(VolleyError error) {
								Log.d("StatsTracker", "callToUrlAnalytic onError: " + error.getMessage());
							}
						}
				);
			}
		}
	}

	private static Pair<Boolean, String> shouldSendAnalyticToUrl(Context context, SharedPreferences sharedPreferences,
	                                                             String event) {
		boolean shouldSendToUrl;
		// Without an initialized master or config, only the two debug preferences can enable
		// sending.
		if (!UEMaster.isInitialized() || UEMaster.getMaster(context).getmConfig() == null) {
			shouldSendToUrl = sharedPreferences.getBoolean("DEBUG_MODE_ENABLED", false)
			                  && sharedPreferences.getBoolean("use_analitica_url_debug", false);
		} else {
			String analyticsMonitoringUrl = UEMaster.getMaster(context).getConfigExtraParam("analytics_monitoring_url");
			// A non-empty analytics_monitoring_url extra param always enables sending, ignoring
			// the debug preferences. The target is that base, plus "/", plus the event name.
			if (!TextUtils.isEmpty(analyticsMonitoringUrl)) {
				shouldSendToUrl = true;
				return Pair.create(shouldSendToUrl, analyticsMonitoringUrl + "/" + event);
			} else {
				shouldSendToUrl = sharedPreferences.getBoolean("DEBUG_MODE_ENABLED", false)
				                  && sharedPreferences.getBoolean("use_analitica_url_debug", false);
			}
		}
		String url = "";
		if (shouldSendToUrl) {
			// For debug sending, the base URL is the custom debug preference or DEFAULT_DEBUG_URL,
			// and the event name is appended as the last path segment. When sending is off, the
			// URL stays empty.
			url = sharedPreferences.getString("use_analitica_custom_url_debug", StatsTracker.DEFAULT_DEBUG_URL) + "/" + event;
		}
		return Pair.create(shouldSendToUrl, url);
	}

	private static JSONObject convertBundleToJson(Bundle params) {

		JSONObject jsonParams = new JSONObject();
		// Nested bundles become JSON objects, with their own values put as they are. A key whose
		// value JSONObject rejects is skipped, and the rest are still converted.
		for (String key : params.keySet()) {
			try {
				Object valueParam = params.get(key);
				if (valueParam instanceof Bundle) {
					JSONObject jsonObject = new JSONObject();
					Set<String> keyNames = ((Bundle)valueParam).keySet();
					for (String keyName : keyNames) {
						jsonObject.put(keyName, ((Bundle)valueParam).get(keyName));
					}
					jsonParams.put(key, jsonObject);
				} else {
					jsonParams.put(key, params.get(key));
				}
			} catch (JSONException e) {
				// Do nothing.
			}
		}
		return jsonParams;
	}

	public static void sendPrimeraEjecucion(Context context) {

		// The store is decided now, but the event is posted five seconds later through a Handler
		// bound to the calling thread's Looper. This must therefore be called from a thread that
		// has one, such as the main thread. app_store takes the HMS value only when HMS is
		// available and GMS is not.
		final boolean isHms = Utils.isHmsAvailable(context) && !Utils.isGmsAvailable(context);
		Handler handler = new Handler();
		handler.postDelayed(() -> {
			Map<String, Object> params = new HashMap<>();
			params.put("app_store", isHms ? "huawei" : "google");
			trackEvent(context, "primeraEjecucion", params);
			}, 5000);
	}

	public static String getUserId(Context context) {
		// Returns the NIL login as given, except that the not-logged marker, compared ignoring
		// case, becomes null; a null login stays null.
		String nilLogin = UERegistroManager.getInstance().getNilLogin(context);
		if (nilLogin != null && nilLogin.equalsIgnoreCase(VALUE_LOGIN_STATUS_NOT_LOGGED)) {
			return null;
		} else {
			return nilLogin;
		}
	}

	public static HashMap<String, String> getAdsStatus(Context context) {
		
		HashMap<String, String> params = new HashMap<>();
		if (context != null) {
			// The flag is the consent-disabled check. be_page_publi is "sin publi - consent
			// denied" without consent and "con publi" otherwise.
			boolean isRandomNoAdsEnabled = DidomiUtils.Companion.haveConsentDisabled(context);
			if (isRandomNoAdsEnabled) {
				params.put(BE_PAGE_ADS, WITH_OUT_ADS + CONSENT_DENIED);
			} else {
				params.put(BE_PAGE_ADS, WITH_ADS);
			}
		}
		return params;
	}

	public static void validateAddNavOrigen(MenuItem item, HashMap<String, String> tagWithCustomDimension, String label) {
		// Acts only when the item has no origin of its own. It walks up MenuItem parents until one
		// came from the nav bar, then stores the label as origin. A parent with its own origin
		// stops the walk without writing, and a chain with no nav bar item writes "sin
		// especificar".
		if (item != null && TextUtils.isEmpty(item.getOrigen())) {
			if (item.isFromNavBar()) {
				tagWithCustomDimension.put(ORIGEN, label);
			} else if (item.getParent() != null && item.getParent() instanceof MenuItem) {
				validateAddNavOrigen((MenuItem)item.getParent(), tagWithCustomDimension, label);
			} else {
				tagWithCustomDimension.put(ORIGEN, "sin especificar");
			}
		}
	}

	public static void clearNavBarOrigen(MenuItem item) {
		if (item != null) {
			// Clears the nav bar flag on the item itself, or else on its direct MenuItem parent;
			// higher ancestors are left alone.
			if (item.isFromNavBar()) {
				item.setFromNavBar(false);
			} else if (item.getParent() instanceof MenuItem && ((MenuItem)item.getParent()).isFromNavBar()) {
				MenuItem parent = (MenuItem)item.getParent();
				parent.setFromNavBar(false);
			}
		}
	}

	public static void addUserPreferencesMap(Context context, Map<String, Object> params) {

		// Followed slots 1, 2 and 3 map to sports, competitions and followed teams, and favourite
		// slot 3 maps to favourite teams. All four keys are put even when a lookup yields null.
		List<UserPreferenceItem> userPreferences = UserPreferencesUtils.getLocalUserPreferences(context);

		String var_follow_1 = UserPreferencesUtils.INSTANCE.getFollowedItem(userPreferences, 1);
		params.put(PARAM_FAVOURITE_SPORTS, var_follow_1);

		String var_follow_2 = UserPreferencesUtils.INSTANCE.getFollowedItem(userPreferences, 2);
		params.put(PARAM_FAVOURITE_COMPETITIONS, var_follow_2);

		String var_follow_3 = UserPreferencesUtils.INSTANCE.getFollowedItem(userPreferences, 3);
		params.put(PARAM_FOLLOWED_TEAMS, var_follow_3);

		String var_favorite_3 = UserPreferencesUtils.INSTANCE.getFavouriteItem(userPreferences, 3);
		params.put(PARAM_FAVOURITE_TEAMS, var_favorite_3);
	}

	public static String getMenuItemLabel(String idSistema) {

		String result = null;
		if (idSistema != null) {
			// Maps a menu system id to its fixed analytics label; unlisted ids and a null id give
			// null.
			switch (idSistema) {
				case "newsletters":
					result = MENU_NEWSLETTERS_LABEL;
					break;
				case "club-marca":
					result = MENU_CLUB_MARCA_LABEL;
					break;
				case "redes":
					result = MENU_SOCIAL_MEDIA_LABEL;
					break;
				case "novedades":
					result = MENU_NEWS_LABEL;
					break;
				case "guardados":
					result = MENU_SAVED_NEWS_LABEL;
					break;
				case "preguntas-frecuentes":
					result = MENU_FAQS_LABEL;
					break;
				case "contacta":
					result = MENU_CONTACT_LABEL;
					break;
				case "conoce-apps":
					result = MENU_APPS_LABEL;
					break;
				case "configuracion":
					result = MENU_CONFIGURATIONS_AND_PRIVACY_LABEL;
					break;
				case "marcapro-landing":
					result = MENU_MARCA_PRO_LABEL;
					break;
				case "ediciones":
					result = MENU_EDITIONS_LABEL;
					break;
			}
		}
		return result;
	}

	public static void clearTabsOrigenParams() {
		// Resets the tab tracking used by getOrigenAnalytic, so the next tab item starts a new tab
		// group.
		currentTabsSystemId = null;
		defaultSelectedId = null;
	}

	/**
	 * Tab group and tab item recorded by getOrigenAnalytic. They let the first item shown in a tab
	 * group keep its origin, while switching to another tab in the same group reports "sin
	 * especificar".
	 */
	private static String currentTabsSystemId = null;
	private static String defaultSelectedId = null;

	public static String getOrigenAnalytic(MenuItem item) {

		// The first item X of tab group P records P and X and goes on to the origin lookup.
		// Selecting tab Y in P then clears the recorded item and returns "sin especificar", as
		// does any later tab in P until the state is reset. Leaving tabs resets both fields.
		if (item.isInTab()) {
			MenuItem parent = ((MenuItem)item.getParent());
			String parentId = parent.getId();
			String itemId = item.getId();
			if (TextUtils.equals(currentTabsSystemId, parentId) && !TextUtils.equals(defaultSelectedId, itemId)) {
				defaultSelectedId = null;
				return "sin especificar";
			} else {
				currentTabsSystemId = parentId;
				defaultSelectedId = itemId;
			}
		} else {
			currentTabsSystemId = null;
			defaultSelectedId = null;
		}

		// Origin lookup order: the special "ultimahora" id without an origin gets a fixed
		// latest-news origin, then the item's own origin, then the parent's origin found
		// recursively, and "sin especificar" last.
		if (TextUtils.isEmpty(item.getOrigen()) && item.getId() != null && item.getId().equals("ultimahora")) {
			return "menu burger_ultimas noticias";
		} else if (!TextUtils.isEmpty(item.getOrigen())) {
			return item.getOrigen();
		} else if (item.getParent() != null && item.getParent() instanceof MenuItem) {
			return getOrigenAnalytic(((MenuItem)item.getParent()));
		}
		return "sin especificar";
	}

	public static String getOrigenAnalytic(String origen) {
		// An empty or null origin becomes "sin especificar"; anything else is returned unchanged.
		if (!TextUtils.isEmpty(origen)) {
			return origen;
		} else {
			return "sin especificar";
		}
	}

	/**
	 * Keys shared by many events; trackEvent and trackConsentEvent check for them before adding
	 * defaults.
	 */
	public static final String PARAM_EVENT_CATEGORY = "event_category";
	public static final String PARAM_EVENT_LABEL = "event_label";
	private static final String VALUE_APP_MARCA = "app-marca";
	private static final String VALUE_BE_PAGE_URL_BASE = "marca:android:";
	private static final String PARAM_BE_PAGE_URL = "be_page_url";
	private static final String PARAM_BE_PAGE_KW = "be_page_kw";
	public static final String PARAM_CARD_CLICK_MORE = "ver_mas";
	public static final String DOWNLOAD_CONTENT_EVENT = "descargar_contenido";
	public static final String PARAM_CARD_CLICK_PLAYER = "jugador";
	public static final String PARAM_CARD_CLICK_TEAM = "equipo";
	/**
	 * Suffix that getAdsStatus appends to the without-ads value.
	 */
	public static final String CONSENT_DENIED = " - consent denied";
	/**
	 * Value of be_page_no_consent when consent is disabled; CONSENT_ACCEPT_VALUE is the "0"
	 * counterpart.
	 */
	public static final String CONSENT_DENIED_VALUE = "1";
	// Funnel user behaviour constants
	public static final String EVENT_PAGE_VIEW = "page_view";
	public static final String EVENT_CIERRE_APP_LOGIN_OBLIG = "cierre_app_login_obligatorio";
	public static final String BE_TEST_REGISTRO = "be_test_registro";
	public static final String CARD_TEAM = "card_team";
	public static final String CARD_PLAYER = "card_player";
	public static final String CARD_CLICK = "card_click";
	public static final String CARD_CLICK_COMPLETE = "card_click_complete";
	public static final String CARD_CLICK_DETAIL = "card_click_detail";
	public static final String CARD_CLICK_SIMPLE = "card_click_simple";
	public static final String CARD_VIEW_COMPLETE = "card_view_complete";
	public static final String CARD_VIEW_DETAIL = "card_view_detail";
	public static final String CARD_VIEW_SIMPLE = "card_view_simple";
	public static final String OZONE_OFFER_NAME = "ozone_offer_name";
	/**
	 * Written on every event by trackEvent as "ma" or "0", and copied to the client_subs_package
	 * user property through userParamsList.
	 */
	public static final String CLIENT_SUBSCRIPTION_PACKAGE = "client_subscription_package_hit";
	private static final String VALUE_GOOGLE_STORE = "Google Store";
	public static final String EVENT_CLICK = "click_event";
	/**
	 * These short action values go into event_action for consent events and are distinct from the
	 * click_event and impression_event names.
	 */
	private static final String EVENT_ACTION_CLICK = "click";
	public static final String EVENT_IMPRESSION = "impression_event";
	private static final String EVENT_ACTION_IMPRESSION = "impression";
	public static final String EVENT_BACK = "page_back";

	public static final String EVENT_SCROLL = "scroll";
	public static final String PARAM_SCROLL_TYPE = "be_scroll_type";
	private static final String CONSENT_POLICY = "consent_policy";
	public static final String VALUE_DECLINE_AND_SUBS = "Rechazo y me suscribo";
	public static final String VALUE_ACCEPT_AND_CONTINUE = "Acepto y continuo gratis";

	private static final String BE_SIGNWALL_JOURNALIST_CONVERSION = "be_signwall_journalist_conversion";
	private static final String BE_SIGNWALL_NEWS_ID_CONVERSION = "be_signwall_newsID_conversion";
	public static final String VALUE_ACCEPT_AND_GO_TO_MARCA = "acepta y accede a marca";

	public static final String VALUE_CONSENT_LOGIN = "Popup_consentimiento – Inicia sesion";
	/**
	 * popup_consentimiento to be used in funnel events, pop_up_test when purchase and the user came from the pop-up
	 */
	public static final String VALUE_POPUP_CONSENT = "popup_consentimiento";
	/**
	 * Second popup variant, chosen once a local registration exists and the register free period
	 * has ended.
	 */
	public static final String VALUE_POPUP_CONSENT_2 = "popup_consentimiento_2";
	private static final String VALUE_NO_POPUP_CONSENT = "no pop-up consent";

	public static final String VALUE_CONSENT_COOKIE_POLICY = "Politica de Cookies";
	public static final String VALUE_CONSENT_COOKIE_POLICY_2 = "Politica de Cookies_2";
	public static final String VALUE_CONSENT_COOKIE_SETTINGS = "Configuracion de Cookies";
	public static final String VALUE_CONSENT_COOKIE_SETTINGS_2= "Configuracion de Cookies_2";
	public static final String VALUE_CONSENT_PARTNERS = "Nuestros Socios";
	public static final String VALUE_CONSENT_PARTNERS_2 = "Nuestros Socios_2";

	public static final String APP_STORE_TYPE = "app_store_type";

	private static final String
			PARAM_BE_TEST_NAME = "be_test_name";
	/**
	 * Both A/B keys carry this value when the DFP test is off.
	 */
	private static final String VALUE_BE_TEST_NIL = "nil";
	private static final String
			PARAM_BE_TEST = "be_test";
	private static final String VALUE_BE_TEST_ORIGIN = "original";
	private static final String VALUE_BE_TEST_VARIANT = "variante";
	private static final String VALUE_BE_TEST_NAME = "publi_300x600";
	/** Origin of login */
	public static final String PREF_LOGIN_ORIGEN = "pref_login_origen";

	public static final String EVENT_REGISTER_CLICK_INIT = "registro_click_iniciar";
	public static final String EVENT_REGISTER_SEND_EMAIL_UNIFY = "registro_unificado_envio_email";
	public static final String EVENT_REGISTER_CONTACT_UNIFY = "registro_unificado_datos_contacto";
	public static final String EVENT_REGISTER_CLICK_CREATE = "registro_click_crear";
	public static final String EVENT_LOGIN_SUCCESS = "login_success";
	public static final String EVENT_LOGIN_EMAIL = "login_email";
	public static final String EVENT_LOGIN_PASS = "login_contrasena";
	public static final String EVENT_CLICK_NEXT_LOGIN = "login_click_siguiente";
	public static final String EVENT_CLICK_INIT_LOGIN = "login_click_iniciar";
	public static final String EVENT_REGISTER_SUCCESS = "registro_success";
	/** Last event label and category, added by {@link StatsTracker#trackEvent(Context, String, Map, boolean)} when an event has none */
	public static String mLastEventLabel, mLastEventCategory;
	/** Event params that are also sent as user properties (user property name, event param name) */
	private static final List<Pair<String,String>> userParamsList = List.of(Pair.create("user_nil_id", "user_nil_id"),
																			Pair.create(MCFirebaseTracker.PARAM_USER_LOGIN_STATUS, "login_status"),
			Pair.create("udid", "udid"), Pair.create("client_subs_package", "client_subscription_package_hit"),
			Pair.create("appid", "appid"));

	/**
	 * marca_edition is overwritten by trackEvent with the master's edition whenever one exists.
	 */
	private static final String PARAM_EDITION = "marca_edition";
	private static final String PARAM_EDITION_PRE = "marca_edition_prev";

	/**
	 * Channel that makes trackEventAction add be_test_registro and the signwall conversion values;
	 * same text as REGISTRO.
	 */
	public static final String REGISTRO_CHANNEL = "registro";

	private static final String PARAM_FAVOURITE_SPORTS = "favourite_sports";
	private static final String PARAM_FAVOURITE_COMPETITIONS = "favourite_competitions";
	private static final String PARAM_FAVOURITE_TEAMS = "favourite_teams";
	private static final String PARAM_FOLLOWED_TEAMS = "followed_teams";

	public static final String NUEVA_DESCARGA = "nueva descarga";
	public static final String NAVBAR_ORIGEN = "navigation bar";
	// Onboarding parameters
	public static final String ONBOARDING_CATEGORY = "funnel onboarding";
	public static final String ONBOARDING_SUBSECTION = "onboarding";
	public static final String WITH_ADS = "con publi";
	/**
	 * Default be_page_publi value that trackEvent puts when an event does not set it.
	 */
	public static final String WITH_OUT_ADS = "sin publi";
	private static final String VALUE_REFERER = "com.marca";
	public static final String BE_PAGE_SECTION = "be_page_section";
	public static final String ORIGEN_MIMARCA = "mi-marca";
	public static final String ORIGEN_MENU_USER = "menu-area-usuario";
	public static final String LABEL_NEWS = "noticia";
	public static final String VALUE_LOGIN_NOTICE = "inicia sesion_notice";
	public static final String FIREBASE_EVENT_LANDING_VIEW = "viewsOfLandingMPV2";
	public static final String FIREBASE_EVENT_COLOR_CINTILLO = "clickEnAutocover";
	// Funnel user behaviour parameters
	private static final String USER_NIL_ID = "user_nil_id";
	public static final String VALUE_LOGIN = "iniciar sesion";
	public static final String CLUB_MARCA_POPUP_LABEL = "popup_club marca";
	public static final String ORIGEN_CLUB_MARCA_POPUP = "popup_club marca";
	private static final String CATEGORY_CLUB_MARCA = "club marca";
	public static final String MENU_CLUB_MARCA_LABEL = "club marca";
	public static final String CLUB_MARCA_CLICK_AREA_USUARIO_LABEL = "area usuario_acceso a lp interna_club marca";
	public static final String CLUB_MARCA_CLICK_MENU_LABEL = "menu vertical_acceso a lp interna_club marca";
	public static final String CATEGORY_SAVED_NEWS = "noticias guardadas";
	public static final String CATEGORY_MENU = "menu area usuario";
	public static final String CATEGORY_MI_MARCA = "mi marca";
	public static final String CATEGORY_CALENDAR = "calendario";
	public static final String CATEGORY_RESULTS = "resultados";
	// Funnel user behaviour values
	public static final String EVENT_SHOW_ONBOARDING = "show_onboarding";
	// Onboarding values
	public static final String ONBOARDING_FAVORITE_SPORTS_VALUE = "onboarding_deportes_fav";
	public static final String ONBOARDING_FOOTBALL_SELECTED = "deporte favorito_futbol";
	public static final String ONBOARDING_FOOTBALL_NOT_SELECTED = "deporte favorito_no futbol";

	/**
	 * Fallback base for debug mirroring when no custom debug URL preference is stored.
	 */
	public static final String DEFAULT_DEBUG_URL = "https://www.google.es/monitoring";

	public static final String CLUB_MARCA_POPUP_NO_LEGACY_SESSION_LABEL = "inicia sesion_popup club marca";
	public static final String CLUB_MARCA_POPUP_NO_LEGACY_HAZTE_SOCIO_LABEL = "hazte socio_popup club marca";
	public static final String CLUB_MARCA_POPUP_LEGACY_VER_MAS_LABEL = "ver mas_popup club marca";
	public static final String CLUB_MARCA_SIGNWALL_YA_SOY_SOCIO_LABEL = "inicio_sesion";
	public static final String CLUB_MARCA_SIGNWALL_HAZTE_SOCIO_LABEL = "registro";
	public static final String MENU_EDITIONS_LABEL = "ediciones";
	public static final String MENU_NEWSLETTERS_LABEL = "newsletters";
	public static final String MENU_SOCIAL_MEDIA_LABEL = "siguenos en rrss";
	public static final String MENU_NEWS_LABEL = "novedades app";
	public static final String MENU_SAVED_NEWS_LABEL = "noticias guardadas";
	public static final String MENU_MY_ACCOUNT_LABEL = "mi cuenta";
	public static final String MENU_FAQS_LABEL = "preguntas frecuentes";
	public static final String MENU_CONTACT_LABEL = "contacto";
	public static final String MENU_APPS_LABEL = "nuestras apps";
	public static final String MENU_CONFIGURATIONS_AND_PRIVACY_LABEL = "configuracion y privacidad";
	public static final String MENU_MARCA_PRO_LABEL = "marca pro";
	public static final String CALENDAR_FILTER_LABEL = "filtro-calendario";

	public static final String ONBOARDING_NOTIFICATIONS_VALUE = "onboarding_notificaciones_push";
	public static final String ONBOARDING_FAVORITE_TEAMS_VALUE = "onboarding_equipos_futbol";
	public static final String ONBOARDING_FAVORITE_COMPETITIONS_VALUE = "onboarding_competiciones_fav";
	public static final String ONBOARDING_COMPLETED_VALUE = "onboarding_completado";

	public static final String SUBSECTION_MENU = "menu_lateral";
	public static final String SUBSECTION_CALENDAR = "calendario";
	public static final String SUBSECTION_MI_MARCA = "mi_marca";
	public static final String SUBSECTION_RESULTS = "resultados";

	public static final String CONSENT_ACCEPT_VALUE = "0";
	/**
	 * Marker that getUserId turns into null, compared ignoring case.
	 */
	private static final String VALUE_LOGIN_STATUS_NOT_LOGGED = "not logged";
	public static final String TYPE = "type";
	public static final String ORIGEN_PAYWALL = "paywall";
	private static final String VALUE_ACCEPT = "accept";
	public static final String ORIGEN_ONBOARDING = "onboarding";
	public static final String VALUE_REGISTER = "registrate";
	// TEST AB
	public static final String LEGACY_TEST_AB_LABEL = "pop-up test_a/b",
			LEGACY_TEST_AB_SEGMENT_A = "envioClickSegmentoA",
			LEGACY_TEST_AB_SEGMENT_B = "envioClickSegmentoB",
			LEGACY_TEST_AB_LABEL_NOT_NOW = "de_momento_no";

	public static final String ACTIVE_NEWSLETTERS_LABEL = "activar newsletters";
	public static final String ACTIVE_NEWSLETTERS_CATEGORY = "newsletters";
	public static final String ACTIVE_NEWSLETTERS_SUBSECTION = "newsletters";

	public static final String ACTIVE_NOTIFICATIONS_CATEGORY = "notificaciones push";
	public static final String ACTIVE_NOTIFICATIONS_LABEL = "activar notificaciones push";
	public static final String ACTIVE_NOTIFICATIONS_SUBSECTION = "notificaciones";
	public static final String ACTUALIZACION = "actualizacion";
	public static final String BE_PAGE_ADS = "be_page_publi";
	public static final String BE_PAGE_NAME_VALUE = "be_page_name_value";
	public static final String BE_PAGE_NAME_VALUE1 = "be_page_name_value1";
	public static final String BE_PAGE_NO_CONSENT = "be_page_no_consent";
	private static final String BE_PAGE_REFERER = "be_page_url_referrer";
	public static final String BE_PAGE_SECTION_DIRECTOS = "directos";
	public static final String CALENDAR_FILTER_ALL_LABEL = "filtro-ver todas";
	public static final String CALENDAR_FILTER_CALENDAR_LABEL = "filtro-calendario";
	public static final String CALENDAR_FILTER_COMPETITIONS_LABEL = "filtro-competiciones";
	public static final String CALENDAR_FILTER_DATE = "ver por fecha";
	public static final String CALENDAR_FILTER_LIVE_LABEL = "filtro-directo";
	public static final String CALENDAR_FILTER_MATCH_DAYS_LABEL = "filtro-jornadas";
	public static final String CALENDAR_FILTER_REMOVE_FILTER = "filtro-borrar_filtros";
	public static final String CALENDAR_FILTER_RIVALS_LABEL = "filtro-juega contra";
	public static final String CALENDAR_FILTER_SEASON_LABEL = "filtro-temporada";
	public static final String CALENDAR_FILTER_SPORTS_LABEL = "filtro-deportes";
	public static final String CALENDAR_FILTER_TEAMS_LABEL = "filtro-equipos";
	public static final String CALENDAR_FILTER_TODAY = "ver hoy";
	public static final String CATEGORY_SIGNWALL_INICIA_SESION = "envioIniciaSesionSignwall";
	public static final String CATEGORY_SIGNWALL_REGISTRATE = "envioRegistrateSignwall";
	public static final String CATEGORY_TUTORIAL_APP_NEWS = "tutorial_novedades app";
	public static final String CATEGORY_TUTORIAL_MI_MARCA = "tutorial_mi marca";
	public static final String CATEGORY_TUTORIAL_RESULTS = "tutorial_resultados";
	/**
	 * Subscription value for non-subscribers; subscribers get VALUE_MA, which has the same text as
	 * CLIENT_SUBSCRIPTION_MARCA_PRO.
	 */
	public static final String CLIENT_NO_SUBSCRIPTION = "0";
	public static final String CLIENT_SUBSCRIPTION_MARCA_PRO = "ma";
	public static final String CLIENT_SUBSCRIPTION_PACKAGE_USER = "client_subs_package";
	private static final String ENLACE_URL = "enlacePorURL";
	public static final String ENVIO_CLICK_CONSENTIMIENTOS = "envioClickConsentimientos";
	private static final String EVENT_CHANGE_EDITION = "marca_edition_change";
	/**
	 * Only this action increases the stored impact counter in trackMarcaProEvent.
	 */
	private static final String EVENT_MARCA_PRO_TEST_ACTION_IMPRESSION = "impresion_pop_up_test";
	private static final String EVENT_MARCA_PRO_TEST_CLICK_POP_UP = "click_pop_up_test";
	private static final String EVENT_MARCA_PRO_TEST_EVENT_LABEL = "event_label";
	private static final String EVENT_MARCA_PRO_TEST_FREQ = "frecuencia_test";
	private static final String EVENT_MARCA_PRO_TEST_IMPACT = "numero_impacto_test";
	private static final String EVENT_MARCA_PRO_TEST_SEGMENT = "segmento_test";
	public static final String EVENT_SHOW_LOGIN = "showlogin";
	private static final String EXCEPTION_ERROR = "exceptionError";
	public static final String EXIT_FLOW_VALUE = "exit_flow";
	private static final String FALTA_AD_UNIT_V_2 = "faltaAdUnitV2";
	private static final String FICHERO_VACIO_V_2 = "ficheroVacioV2";
	private static final String FALLA_FICHERO_V_2 = "fallaFicheroV2";
	public static final String FILTER_EMPTY_LABEL = "todos";
	public static final String MENU = "menu";
	public static final String MI_MARCA_EDIT_COMPETITIONS_LABEL = "guardar edicion_competiticiones";
	public static final String MI_MARCA_EDIT_LABEL = "editar";
	public static final String MI_MARCA_EDIT_OTHERS_LABEL = "guardar edicion_otras secciones";
	public static final String MI_MARCA_EDIT_SPORTS_LABEL = "guardar edicion_deportes";
	public static final String MI_MARCA_EDIT_TEAMS_LABEL = "guardar edicion_equipos";
	public static final String ONBOARDING_EDITION_SELECTED_LABEL = "edicion favorita";
	public static final String ORIGEN = "origen";
	public static final String ORIGEN_AUTOMATIC = "automatico";
	public static final String ORIGEN_CLUB_MARCA_SIGNWALL = "signwall_club marca";
	public static final String ORIGEN_CONSENTLESS = "consentless";
	public static final String ORIGEN_LATEST_NEWS = "ultimas noticias";
	public static final String ORIGEN_LOGOUT = "logout";
	public static final String ORIGEN_MENU_USER_DASH = "area-usuario";
	public static final String ORIGEN_ONBOARDING_SKIPPED = "saltar onboarding";
	public static final String ORIGEN_SAVED_NEWS = "noticias-guardadas";
	public static final String ORIGEN_SAVE_CALENDAR = "pin-guardar evento_calendario";
	public static final String ORIGEN_SAVE_NEW = "pin-guardar noticias";
	public static final String ORIGEN_SAVE_PORTADILLA_COMPETITION = "pin-guardar portadilla competicion";
	public static final String ORIGEN_SAVE_PORTADILLA_SPORT = "pin-guardar portadilla deporte";
	public static final String ORIGEN_SAVE_PORTADILLA_TEAM = "pin-guardar portadilla equipo";
	public static final String ORIGEN_SAVE_RESULTS = "pin-guardar evento_resultados";
	public static final String ORIGEN_SETTINGS = "settings";
	public static final String ORIGEN_SUBSCRIPTION_MARCA_PRO = "suscripcion-marcapro";
	public static final String PAGE_TITLE_TUTORIAL_APP_NEWS = "tutorial novedades app";
	public static final String PAGE_TITLE_TUTORIAL_MI_MARCA = "tutorial mi marca";
	public static final String PAGE_TITLE_TUTORIAL_RESULTS = "tutorial resultados";
	private static final String PARAM_BE_PAGE_C_TYPE = "be_page_content_type";
	private static final String PARAM_EVENT_ACTION = "event_action";
	private static final String PARAM_PREF_EDITION = "marca_pref_edition";
	/**
	 * Preference key that carries the purchase origin from trackStartCheckout to the next
	 * trackPurchase, which removes it.
	 */
	public static final String PREF_PURCHASE_FROM = "pref_purchaseFrom";
	public static final String REGISTRO = "registro";
	private static final String RESPUESTA = "respuesta";
	public static final String SAVED_NEWS_ALL_SECTION = "todas";
	public static final String SAVED_NEWS_DOWNLOADED_SECTION = "descargado";
	public static final String SAVE_CONTENT_COMPETITION_LABEL = "portadilla_competicion";
	public static final String SAVE_CONTENT_EVENT = "guardar_contenido";
	public static final String SAVE_CONTENT_EVENT_LABEL = "evento";
	public static final String SAVE_CONTENT_SPORT_LABEL = "portadilla_deporte";
	public static final String SAVE_CONTENT_SUBSECTION = "guardar_contenido";
	public static final String SAVE_CONTENT_TEAM_LABEL = "portadilla_equipo";
	public static final String SECTION_MENU = "menu-area-usuario";
	public static final String SECTION_MIMARCA = "mi marca";
	public static final String SECTION_TUTORIAL_APP_NEWS = "tutorial-novedades-app";
	public static final String SECTION_TUTORIAL_MI_MARCA = "tutorial-mi-marca";
	public static final String SECTION_TUTORIAL_RESULTS = "tutorial-resultados";
	public static final String SIGNWALL_CLICK_INICIA_SESION = "signwall_clic_inicia_sesion";
	public static final String SIGNWALL_CLICK_REGISTRATE = "signwall_clic_registrate";
	public static final String TUTORIAL_END_LABEL = "termina tutorial";
	public static final String TUTORIAL_EVENT = "tutorial";
	public static final String TUTORIAL_LEAVE_MIMARCA_STEP_1 = "mi marca_seccion";
	public static final String TUTORIAL_LEAVE_MIMARCA_STEP_2 = "mi marca_calendario";
	public static final String TUTORIAL_LEAVE_MIMARCA_STEP_3 = "mi marca_edicion";
	public static final String TUTORIAL_LEAVE_MIMARCA_STEP_4 = "mi marca_equipo fav";
	public static final String TUTORIAL_LEAVE_NEWS_APPS_STEP_1 = "mi marca_seccion";
	public static final String TUTORIAL_LEAVE_NEWS_APPS_STEP_2 = "mi marca_calendario";
	public static final String TUTORIAL_LEAVE_NEWS_APPS_STEP_3 = "mi marca_edicion";
	public static final String TUTORIAL_LEAVE_NEWS_APPS_STEP_4 = "mi marca_equipo fav";
	public static final String TUTORIAL_LEAVE_NEWS_APPS_STEP_5 = "resultados_filtros";
	public static final String TUTORIAL_LEAVE_NEWS_APPS_STEP_6 = "resultados_guardar";
	public static final String TUTORIAL_LEAVE_NEWS_APPS_STEP_7 = "resultados_calendario";
	public static final String TUTORIAL_LEAVE_RESULTS_STEP_1 = "resultados_filtros";
	public static final String TUTORIAL_LEAVE_RESULTS_STEP_2 = "resultados_guardar";
	public static final String TUTORIAL_LEAVE_RESULTS_STEP_3 = "resultados_calendario";
	public static final String TUTORIAL_START_LABEL = "empieza tutorial";
	private static final String VALUE_DENY = "deny";
	private static final String VALUE_LOGIN_STATUS_LOGGED = "logged";
	/**
	 * Package-private subscription value shared by addCommonParams and trackEvent.
	 */
	static final String VALUE_MA = "ma";
}
