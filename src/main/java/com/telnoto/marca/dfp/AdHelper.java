/*
 * Extends the DFP helper with the app's rules for building ad unit names, loading the ad
 * configuration, and gating and showing interstitial and banner slots. checkAdsStructure downloads
 * the configuration JSON while no structure is loaded, hands it to ParseDFPTask and saves the
 * response, falling back to the saved copy or a bundled asset when the download fails. Lookups
 * turn a prefix plus section text into an ad unit name and use that name even when the structure
 * does not list it; the GeoDFP variants then swap the configured original_gam_id for a stored
 * gpt_ad_id in the returned items. Interstitial requests pass several checks before the base class
 * shows the ad with extra key-values attached: consent notice, mandatory login, a purchase-offer
 * counter, a first-open grace period and subscription. Shared state lives in the singleton
 * instance, the DFP structure container and PersistentData keys.
 */
package com.telnoto.marca.dfp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.PurchaseActivity;
import com.telnoto.marca.parserstasks.ParseDFPTask;
import com.telnoto.marca.purchases.PurchaseManager;
import com.telnoto.marca.utils.ExtensionKt;
import com.telnoto.marca.utils.LogUtils;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.OnInterstitialFragmentListener;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerView;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdParam;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData;
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.UEResultsAgendaFragment;
import com.ue.projects.framework.ueregistro.UERegistroManager;

import io.didomi.sdk.Didomi;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Base-class hooks overridden here cover section id parsing, the page slot host, reloading on
 * visibility changes, forced dynamic ads and Prebid debug mode.
 */
public class AdHelper extends UEDFPHelper {

    /**
     * Debug logging in this class runs only when this flag is true; while it is false those
     * branches are skipped.
     */
    private static final Boolean SHOW_LOG_DFP = false;

    /**
     * PersistentData key for the count of interstitial requests made toward the purchase-offer
     * screen.
     */
    private static final String COUNT_SCREEN_M_PRO = "COUNT_SCREENS";
    /**
     * Days between geo updates, used when the user_geo_days_interval config value is missing or
     * not all digits.
     */
    private static final long DEFAULT_GEO_DFP_INTERVAL = 7L;
    /**
     * Asset read as the ad configuration when the download fails and no earlier response was
     * saved.
     */
    private static final String LOCAL_JSON_DFP = "android_local_dfp.json";
    /**
     * PersistentData key holding the last ad configuration JSON that downloaded with success.
     */
    public static final String DFP_JSON = "DFP_JSON";
    /**
     * Key-value name under which the app version code is sent with each ad item prepared here.
     */
    private static final String KEY_VALUE_APP_VERSION = "app_version";

    /**
     * Created lazily by getInstance and then shared by every static helper here, which read config
     * values through it.
     */
    private static AdHelper INSTANCE = null;

    public static AdHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdHelper();
        }
        return INSTANCE;
    }

    /**
     * Builds the prefix plus the cleaned section text, with each "/" turned into "_" and each
     * space into "-", and returns that name whether or not the loaded structure knows it, so only
     * a null section gives null. Example: prefix "and_" and cleaned text "futbol/liga santander"
     * give "and_futbol_liga-santander".
     */
    public static String getValidAdUnit(String prefix, String sectionId) {

        if (sectionId == null) return null;

        String name = prefix + Utils.cleanText(sectionId).replaceAll("/", "_").replaceAll(" ", "-");

        String adUnit = findValidAdUnit(name);
        if (adUnit == null) {
            return name;
        } else {
            return adUnit;
        }
    }

    /**
     * Unlike getValidAdUnit there is no fallback here: the video value is looked up under the
     * validated name, which is null when the structure is not loaded or does not accept the name.
     */
    public static String getValidVideoAdUnit(String prefix, String sectionId) {

        if (sectionId == null) return null;

        String name = prefix + Utils.cleanText(sectionId).replaceAll("/", "_").replaceAll(" ", "-");

        name = findValidAdUnit(name);

        return UEDFPStructureContainer.getInstance().getAdunitValue(name);
    }

    /**
     * Returns the name unchanged when the structure is loaded and the base helper accepts it, else
     * null, so callers can tell a known unit from a merely built one.
     */
    private static String findValidAdUnit(String adunit) {
        if (!UEDFPStructureContainer.getInstance().isDFPStructureAvailable()) {
            return null;
        }
        if (AdHelper.getInstance().isAdUnitValid(adunit)) {
            if (SHOW_LOG_DFP) {
                LogUtils.debug("DFP_2.0", "Valid AdUnit = [" + adunit + "]");
            }
            return adunit;
        }
        return null;
    }

    /**
     * Runs only while no structure is loaded and the edition has a DFP URL; otherwise it logs and
     * returns, so calling it again after a successful parse does nothing.
     */
    public static void checkAdsStructure(Context context) {
        Log.d("LOADING_INIT_CONF", "checkAdsStructure: try to loading ads");
        if (!UEDFPHelper.isDFPStructureAvailable() && !TextUtils.isEmpty(UEMaster.getMaster(context).getEdition().getUrlDfp())) {
            Log.d("LOADING_INIT_CONF", "enter in load ads");
        } else {
            Log.d("LOADING_INIT_CONF", "checkAdsStructure: NOT LOADING ADS");
            return;
        }
        if (context == null) {
            return;
        }
        // Users inside the A/B test get their URL rewritten by RobaTestAB before the request is
        // made.
        boolean isTestAB = RobaTestAB.Companion.checkIsInside(context);

        String url = UEMaster.getMaster(context).getEdition().getUrlDfp();

        if (isTestAB) {
            url = RobaTestAB.Companion.getUrlTestAB(url);
        }

        final Context finalContext = context;
        VolleyConnection.Companion.getInstance(context).createGetRequest(url, true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("LOADING_INIT_CONF", "dfp loaded");
                // The raw response is saved right after the parse task starts, so a later failed
                // download can reuse it.
                ParseDFPTask parseTask = new ParseDFPTask(response, null);
                parseTask.execute(finalContext);
                PersistentData.Companion.setString(finalContext, DFP_JSON, response);
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("LOADING_INIT_CONF", "ERROR LOADING DFP");
                // On error the last saved response is parsed instead, keeping the configuration
                // from the previous successful download.
                String dfpJson = PersistentData.Companion.getString(finalContext, DFP_JSON);

                String jsonData = "";

                // Sin copia guardada se usa el json local de assets
                if(TextUtils.isEmpty(dfpJson)) {
                    AssetManager am = finalContext.getAssets();
                    jsonData = ExtensionKt.readAssetsFile(am, LOCAL_JSON_DFP);
                } else {
                    jsonData = dfpJson;
                }

                // Either fallback source goes through the same parser as a fresh download.
                ParseDFPTask parseTask = new ParseDFPTask(jsonData, null);
                parseTask.execute(finalContext);
            }
        });

    }

    /**
     * True only when the master is initialized, the context and its config exist, a Taboola config
     * is present and its usaTaboola flag is set; any missing piece gives false.
     */
    public static boolean isTaboolaEnable(Context context) {
        if (UEMaster.isInitialized() && context != null && UEMaster.getMaster(context).getmConfig() != null) {
            UETaboolaConfig taboolaConfig = UEMaster.getMaster(context).getmConfig().getTaboolaConfig();
            if (taboolaConfig != null && taboolaConfig.getUsaTaboola()) {
                return true;
            }
        }
        return false;
    }

    /**
     * txtbanner must be a TextView, since it is cast without a check. It shows the unit id,
     * position and first param value, and a tap copies the full description from getStringAdItem.
     */
    public static void showDebugAdsInfoContent(final Context context, View txtbanner, UEAdItem item) {

        String adUnitId = item.getAdUnitId();

        int position = item.getPosition();

        String params = getFirstAdValue(item.getUEAdParams());

        TextView view = (TextView) txtbanner;
        view.setText("iu: " + adUnitId + "\nposición: " + position + "\np: " + params);

        final String textToCopy = getStringAdItem(item);

        txtbanner.setOnClickListener(v -> {

            copyText(context, textToCopy);
            Toast.makeText(context, "Texto copiado", Toast.LENGTH_SHORT).show();
        });


    }

    /**
     * Builds a one-line dump of the item's fields for the debug clipboard, with sizes and params
     * rendered by the two helpers below.
     */
    public static String getStringAdItem(UEAdItem item) {

        String result = "adUnitFacebookId:" + item.getAdUnitFacebookId() + " | adUnitId: " + item.getAdUnitId() + " | adUnitSegment: " + item.getAdUnitSegment() +
                " | adUnitSufix: " + item.getAdUnitSufix() + " | contentUrl: " + item.getContentUrl() + " | delay: " + item.getDelay() + " | fixedPosition: " +
                item.getFixedPosition() + " | tipo: " + item.getId() + "  position: " + item.getPosition() + " | preload: " + item.isPreload() + " | refresh: " +
                item.isRefresh() + " | sizes: " + getAdSizes(item.getSizes()) + " | params: " + getAdParams(item.getUEAdParams()) + " | urlAds: " + item.getUrlAds();

        return result;
    }

    /**
     * Renders sizes as a bracketed list, and a null array gives "[]". Example: 300x250 and 320x50
     * give "[(height:250, width:300),(height:50, width:320)]", the pos check leaving out the comma
     * after the last entry.
     */
    private static String getAdSizes(AdSize[] sizes) {

        StringBuilder adSizes = new StringBuilder();
        adSizes.append("[");
        if (sizes != null) {
            int pos = 0;
            for (AdSize adSize : sizes) {
                adSizes.append("(height:");
                adSizes.append(adSize.getHeight());
                adSizes.append(", width:");
                adSizes.append(adSize.getWidth());
                adSizes.append(pos == sizes.length - 1 ? ")" : "),");
                pos++;
            }
        }
        adSizes.append("]");
        return adSizes.toString();
    }

    /**
     * Same layout as getAdSizes for key/value pairs: keys a and b with values 1 and 2 give
     * "[(a:1),(b:2)]", and null gives "[]".
     */
    private static String getAdParams(UEAdParam[] params) {

        StringBuilder adParams = new StringBuilder();
        adParams.append("[");
        if (params != null) {
            int pos = 0;
            for (UEAdParam adParam : params) {
                adParams.append("(");
                adParams.append(adParam.getKey());
                adParams.append(":");
                adParams.append(adParam.getValue());
                adParams.append(pos == params.length - 1 ? ")" : "),");
                pos++;
            }
        }
        adParams.append("]");
        return adParams.toString();
    }

    /**
     * Returns the first param's value as text, or an empty string for a null or empty array; a
     * null value is appended by StringBuilder as "null".
     */
    private static String getFirstAdValue(UEAdParam[] params) {

        StringBuilder adParams = new StringBuilder();
        if (params != null && params.length > 0) {
            adParams.append(params[0].getValue());
        }

        return adParams.toString();
    }

    /**
     * Puts the text on the system clipboard as plain text with an empty label.
     */
    private static void copyText(Context context, String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Reads the day interval from config, stores it under the same key in PersistentData, then
     * swaps GAM ids in the video settings. Example: "14" stores 14, while "14d" or a missing value
     * stores 7.
     */
    public static void updateGeoDFPData(Context context) {

        long days = DEFAULT_GEO_DFP_INTERVAL;

        String daysValue = getInstance().getConfigValue("user_geo_days_interval");

        // isDigitsOnly rejects signs and spaces, so parseLong sees only digits, but a digit string
        // longer than a long can hold still makes it throw NumberFormatException.
        if (!TextUtils.isEmpty(daysValue) && TextUtils.isDigitsOnly(daysValue)) {
            days = Long.parseLong(daysValue);
        }

        PersistentData.Companion.setLong(context, "user_geo_days_interval", days);

        updateVideoGeoDFP(context);
    }

    /**
     * GAM id swap. Every occurrence of original_gam_id in the video key and the video ads URL
     * becomes the stored gpt_ad_id, only when one is stored and the two differ. Example: "111" to "222" turns
     * "/111/video" into "/222/video".
     */
    private static void updateVideoGeoDFP(Context context) {

        if (UEDFPHelper.isDFPStructureAvailable()) {

            String videoKey = AdHelper.getInstance().getConfigValue("video_key");

            String gptAd = PersistentData.Companion.getString(context, "gpt_ad_id", "");
            String originalGam = AdHelper.getInstance().getConfigValue("original_gam_id");
            // Rewritten values are written back to the singleton, so later reads of video_key and
            // the video URL see the stored id.
            String videoAdsURL = AdHelper.getInstance().getVideoAdsUrl();

            if (originalGam != null && !TextUtils.isEmpty(gptAd) && !gptAd.equals(originalGam)) {

                if (videoKey != null) {
                    videoKey = videoKey.replace(originalGam, gptAd);
                    AdHelper.getInstance().setConfigValue("video_key", videoKey);
                }

                if (videoAdsURL != null) {
                    videoAdsURL = videoAdsURL.replace(originalGam, gptAd);
                    AdHelper.getInstance().setVideo(videoAdsURL);
                }
            }

        }

    }

    /**
     * Rewrites each item's ad unit id in place and returns the same list, and a null list comes
     * back null. Each item must have a non-null ad unit id whenever the swap applies.
     */
    public static List<UEAdItem> updateDFPHuecosListGamId(Context context, List<UEAdItem> listAds) {

        String originalGam = AdHelper.getInstance().getConfigValue("original_gam_id");
        String gptAd = PersistentData.Companion.getString(context, "gpt_ad_id", "");

        if (listAds != null && originalGam != null && !TextUtils.isEmpty(gptAd) && !gptAd.equals(originalGam)) {

            for (int i = 0; i < listAds.size(); i++) {
                String huecoValue = listAds.get(i).getAdUnitId();
                huecoValue = huecoValue.replace(originalGam, gptAd);
                listAds.get(i).setAdUnitId(huecoValue);
            }
        }

        return listAds;
    }

    /**
     * Mutates and returns the given unit, which must be non-null with a non-null ad unit id
     * whenever an original id is configured and the stored id differs.
     */
    public static UEAdUnit updateDFPGamId(Context context, UEAdUnit adUnit) {

        String originalGam = AdHelper.getInstance().getConfigValue("original_gam_id");
        String gptAd = PersistentData.Companion.getString(context, "gpt_ad_id", "");

        if (originalGam != null && !TextUtils.isEmpty(gptAd) && !gptAd.equals(originalGam)) {
            String huecoValue = adUnit.getAdUnitId();
            huecoValue = huecoValue.replace(originalGam, gptAd);
            adUnit.setAdUnitId(huecoValue);
        }

        return adUnit;
    }

    /**
     * String.replace swaps every literal occurrence, so with original "111" and stored "222" a URL
     * naming 111 twice has both changed.
     */
    public static String updateDFPGamIdVideo(Context context, String huecoUrl) {

        String originalGam = AdHelper.getInstance().getConfigValue("original_gam_id");
        String gptAd = PersistentData.Companion.getString(context, "gpt_ad_id", "");

        // This variant needs a non-empty stored id but not a differing one. It returns the URL
        // unchanged when the URL is empty or no original id is configured.
        if (!TextUtils.isEmpty(huecoUrl) && originalGam != null && !gptAd.isEmpty()) {
            huecoUrl = huecoUrl.replace(originalGam, gptAd);
        }

        return huecoUrl;
    }

    /**
     * The section must be a decimal integer string; anything else makes Integer.parseInt throw
     * NumberFormatException.
     */
    @Override
    protected int getMelsadexId(String seccion) {
        return Integer.parseInt(seccion);
    }

    @Override
    protected String geMelsadexPageSlotUrl() {
        return "www.sportsnews.example";
    }

    /**
     * Always false for this app.
     */
    @Override
    public boolean reloadAdsWhenVisibilityChanges() {
        return false;
    }

    /**
     * Lanza la petición de carga del interstitial financiado con DFP
     *
     * @param context - Contexto desde el que se ha hecho la llamada
     */
    public synchronized void requestFullScreenAds(final FragmentActivity context, String seccion, final String modelo) {
        // Delegates with no prefix, content URL, extra params or listener.
        requestFullScreenAds("", context, seccion, modelo, null, null, null);
    }

    /**
     * Like the short overload but with a content URL and listener, still with no prefix or extra
     * params.
     */
    public synchronized void requestFullScreenAds(final FragmentActivity context, String seccion, final String modelo, String adUnitUrlId, FullscreenAdsListener fullscreenAdsListener) {
        requestFullScreenAds("", context, seccion, modelo, adUnitUrlId, null, fullscreenAdsListener);
    }

    public interface FullscreenAdsListener {
        void onLoaded();
    }

    /**
     * Lanza la petición de carga del interstitial financiado con DFP
     *
     * @param context      - Contexto desde el que se ha hecho la llamada
     * @param seccion      - Sección identificativa del interstitial
     * @param modelo       - Modelo del interstitial
     * @param adUnitUrlId  - Url de contenido asociada al interstitial.
     * @param extraParams  - Bundle con los key/values que deseamos agregar al interstitial.
     */
    public synchronized void requestFullScreenAds(
            final String prefix,
            final FragmentActivity context,
            String seccion,
            final String modelo,
            final String adUnitUrlId,
            final Bundle extraParams,
            FullscreenAdsListener fullscreenAdsListener) {

        // No interstitial while the consent notice is on screen; if the consent SDK throws, the
        // error is only logged and the request goes on.
        try {
            if (Didomi.getInstance().isReady() && Didomi.getInstance().isNoticeVisible()) return;
        } catch (Exception exception) {

            Log.d("AdHelper", "requestFullScreenAds: Didomi Exception");
        }

        // Mandatory login ends the request before the purchase-offer counter is touched.
        if(UECoreApplication.getInstance().isMandatoryLoginEnabled()) return;

        // With a null context the counter step is skipped, and showFullScreenAds later returns on
        // a null context anyway.
        if(context != null) {

            // When the counter reaches its threshold the purchase screen opens instead and this
            // interstitial is dropped.
            if(haveShowMarcaProScreen(context)) return;

            updateScreenCount(context);
        }

        // Grace period: when a first-open time is known, no interstitial is shown within
        // diasSinInterstitials days of it. Example: "3" moves the calendar back three days, and a
        // first open later than that returns here.
        long primeraApertura = UECoreApplication.getInstance().getFechaPrimeraApertura(context);

        // isCustomizedTime runs only when a first-open time exists; when it passes it skips the
        // grace check and also records now as the last custom interstitial time.
        if (primeraApertura > 0 && !isCustomizedTime(context)) {

            String diasSinInterstitials = AdHelper.getInstance().getDiasSinInterstitials();

            if (!TextUtils.isEmpty(diasSinInterstitials) && TextUtils.isDigitsOnly(diasSinInterstitials)){

                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -Integer.parseInt(diasSinInterstitials));

                if(primeraApertura > cal.getTimeInMillis()) return;
            }
        }

        // From here seccion holds the built ad unit name, which is non-null whenever the section
        // was non-null.
        seccion = getValidAdUnit(prefix, seccion);

        if (SHOW_LOG_DFP) {
            LogUtils.debug("DFP_2.0", " Try - show Full Ad: adUnit: " + seccion + " model: " + modelo);
        }

        cancelPendingFullAds();

        showFullScreenAds(context, seccion, modelo, adUnitUrlId, extraParams, fullscreenAdsListener);
    }

    /**
     * Counts requests while the purchase offer is enabled. Example with a threshold of 5: calls
     * that store 1 to 4 return false; the call reaching 5 opens PurchaseActivity with purchaseFrom
     * "detalle" and fromCounter true, resets the count to 0 and returns true. With the offer
     * disabled the count is left untouched.
     */
    private boolean haveShowMarcaProScreen(Activity activity) {
        if (Utils.ofrecerMarcaPro()) {
            int progress = PersistentData.Companion.getInt(activity, COUNT_SCREEN_M_PRO) + 1;
            PersistentData.Companion.setInt(activity, COUNT_SCREEN_M_PRO, progress);
            Log.d("OfrecerMarcaPro", "contador = " + progress);
            if (progress >= Utils.ofrecerMarcaProTimes()) {
                Intent intent = new Intent(activity, PurchaseActivity.class);
                intent.putExtra("purchaseFrom", "detalle");
                intent.putExtra("fromCounter", true);
                activity.startActivity(intent);
                PersistentData.Companion.setInt(activity, COUNT_SCREEN_M_PRO, 0);
                return true;
            }
        }
        return false;
    }

    // Indica si ha pasado el tiempo personalizado (en segundos) desde el último interstitial y lo registra
    private boolean isCustomizedTime(Context context) {

        if(PersistentData.Companion.containsKey(context, "INTERSTITIAL_CUSTOM_TIME")) {

            // Example: a custom time of 60 with a stored last time of 100000 ms gives false at
            // 150000 ms and true at 160000 ms, which then becomes the stored time.
            int customTime = PersistentData.Companion.getInt(context, "INTERSTITIAL_CUSTOM_TIME");

            long millis = System.currentTimeMillis();

            long lastCustomAd = PersistentData.Companion.getLong(context, "last_custom_interstitial_time");

            // customTime * 1000L is computed as a long, so large second values do not overflow
            // int.
            if(millis - lastCustomAd >= (customTime * 1000L)) {

                PersistentData.Companion.setLong(context, "last_custom_interstitial_time", millis);

                return true;
            } else {
                return false;
            }


        } else {
            // Without the key the custom interval is off and the stored time is left as it is.
            return false;
        }
    }

    /**
     * Second stage after the checks in requestFullScreenAds: it skips subscribers, needs an
     * interstitial model for modelo and a unit for the section, swaps the GAM id on that unit and
     * adds any extra params to its first item.
     */
    private void showFullScreenAds(
            final FragmentActivity context,
            String seccion,
            final String modelo,
            final String adUnitUrlId,
            final Bundle extraParams,
            final FullscreenAdsListener fullscreenAdsListener) {

        if (context == null || PurchaseManager.get(context).isSubscribedMarcaPro())
            return;

        if (!UEDFPStructureContainer.getInstance().hasAdUnitModel(modelo, "interstitial")) {
            return;
        }

        UEAdUnit fullUnit = UEDFPStructureContainer.getInstance().getAdUnit(seccion, modelo, "interstitial");

        if (fullUnit == null) return;

        updateDFPGamId(context, fullUnit);

        if (SHOW_LOG_DFP) {
            LogUtils.debug("DFP_2.0", " OK - show Full Ad: adUnit: " + seccion + " model: " + modelo + " adUnitType: interstitial");
        }

        // Only the first item of the unit is used, so the unit needs at least one item.
        UEAdItem fullAdItem = fullUnit.getItem(0);

        long actualTime = Calendar.getInstance().getTimeInMillis();

        if (extraParams != null) {
            fullAdItem.addParams(extraParams);
        }

        // The || short-circuits, so isCustomizedTime runs, and may record the current time, only
        // when the container says no.
        boolean hasToShowAds = UEDFPStructureContainer.getInstance().hasToShowAds(context, seccion, fullAdItem) || isCustomizedTime(context);

        if (hasToShowAds) {
            // The item actually shown comes from getCustomByModelInOrder at index 0, and the
            // key-values and content URL below go onto it.
            UEAdItem adItemCustom = getCustomByModelInOrder(seccion, modelo, "interstitial", 0);

            addNewsAmznSlotsKeyValues(context, adItemCustom);
            addAppInfoKeyValues(context, adItemCustom);

            // A null or empty content URL leaves the item's own URL in place.
            if (!TextUtils.isEmpty(adUnitUrlId)) {
                adItemCustom.setContentUrl(adUnitUrlId);
            }

            // isStateSaved reports the activity's fragment manager state; the other callbacks do
            // nothing.
            showFullScreenAds(context, adItemCustom, seccion, hasToLoadAmazon(), hasToLoadPrebid(), new OnInterstitialFragmentListener() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public boolean isStateSaved() {
                    return context.getSupportFragmentManager().isStateSaved();
                }

                @Override
                public void onInterstitialOpened() {

                }

                @Override
                public void onInterstitialClosed() {

                }

                @Override
                public void onInterstitialFailedToLoad(int i) {

                }
            });
        }
    }

    /**
     * Adds app_version holding the app version code as text.
     */
    private void addAppInfoKeyValues(Context context, UEAdItem adCustom) {

        Bundle params = new Bundle();

        params.putString(KEY_VALUE_APP_VERSION, String.valueOf(Utils.getAppVersionCode(context)));

        adCustom.addParams(params);
    }

    /**
     * Adds isLogged "1" only for logged-in users, leaving the key absent otherwise; ct as the part
     * of the ad unit id after its last "/", so "/123/app/noticia" gives "noticia"; and a fresh
     * pvid on each call.
     */
    private void addNewsAmznSlotsKeyValues(Context context, UEAdItem adItem) {

        String CMSID_LOGGED_VALUE_KEY = "isLogged";

        String PROVIDE_ID_VALUE_KEY = "pvid";

        String CONTENT_TYPE_VALUE_KEY = "ct";

        Bundle params = new Bundle();

        if(UERegistroManager.getInstance().isUsuarioLogado(context)) {

            params.putString(CMSID_LOGGED_VALUE_KEY, "1");
        }

        String adUnitId = adItem.getAdUnitId();

        if (!TextUtils.isEmpty(adUnitId) && adUnitId.contains("/")) {

            String contentTye = adUnitId.substring(adUnitId.lastIndexOf("/") + 1);

            params.putString(CONTENT_TYPE_VALUE_KEY, contentTye);
        }

        // pvid is a random UUID followed by the current millis, Base64-encoded; Base64.DEFAULT
        // wraps lines and ends the output with a newline.
        String newProvideId = UUID.randomUUID().toString() + System.currentTimeMillis();
        String encodedProvideId = Base64.encodeToString(newProvideId.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        params.putString(PROVIDE_ID_VALUE_KEY, encodedProvideId);

        adItem.addParams(params);

    }

    /**
     * Resolves the key through getValidAdUnit with no prefix before asking the base helper, so
     * null comes back here only for a null key.
     */
    @Override
    public Integer[] getAdsPositionsByModel(final String adunitKey, final String modelo) {


        String name = getValidAdUnit("", adunitKey);

        if (name == null) return null;

        if (SHOW_LOG_DFP) {
            LogUtils.debug("DFP_2.0", "getAdsPositionsByModel: adunitKey: " + name + " modelo: " + modelo);
        }

        return super.getAdsPositionsByModel(name, modelo);
    }

    /**
     * Same resolution as getAdsPositionsByModel above, for the ad item list; key is passed through
     * unchanged.
     */
    @Override
    public List<UEAdItem> getAdsListByModel(final String adunitKey, final String modelo, final String key) {

        String name = getValidAdUnit("", adunitKey);

        if (name == null) return null;

        if (SHOW_LOG_DFP) {
            LogUtils.debug("DFP_2.0", "getAdsListByModel: adunitKey: " + name + " modelo: " + modelo);
        }

        return super.getAdsListByModel(name, modelo, key);
    }

    /**
     * List lookup followed by the GAM id swap on each returned item; a null list passes through.
     */
    public List<UEAdItem> getAdsListByModelGeoDFP(Context context, final String adunitKey, final String modelo, final String key) {

        List<UEAdItem> listAdItems = getAdsListByModel(adunitKey, modelo, key);

        return updateDFPHuecosListGamId(context, listAdItems);
    }

    /**
     * Prefixed overload; the prefix goes in front of the cleaned section name before the base
     * lookup.
     */
    public Integer[] getAdsPositionsByModel(String prefix, final String adunit, final String modelo) {

        String adunitKey = getValidAdUnit(prefix, adunit);

        if (adunitKey == null) return null;

        if (SHOW_LOG_DFP) {
            LogUtils.debug("DFP_2.0", "getAdsPositionsByModel: seccion: " + adunitKey + " modelo: " + modelo);
        }

        return super.getAdsPositionsByModel(adunitKey, modelo);
    }

    /**
     * Calls super directly, so the built name is not cleaned a second time by the overriding
     * getAdsListByModel.
     */
    public List<UEAdItem> getAdsListByModelWithPrefix(String prefix, final String adunit, final String modelo, final String key) {

        final String adunitKey = getValidAdUnit(prefix, adunit);

        if (adunitKey == null) return null;


        if (SHOW_LOG_DFP) {
            LogUtils.debug("DFP_2.0", "getAdsListByModel: seccion: " + adunitKey + " modelo: " + modelo);
        }

        return super.getAdsListByModel(adunitKey, modelo, key);
    }

    /**
     * Prefixed lookup followed by the GAM id swap on each returned item.
     */
    public List<UEAdItem> getAdsListByModelGeoDFPWithPrefix(Context context, String prefix, final String adunit, final String modelo, final String key) {

        List<UEAdItem> listAdItems = getAdsListByModelWithPrefix(prefix, adunit, modelo, key);

        return updateDFPHuecosListGamId(context, listAdItems);
    }

    /**
     * Método para obtener el primer hueco de tipo banner configurado para una sección y modelo
     *
     * @param seccion     - Sección identificativa del hueco
     * @param idModelo    - Modelo del hueco
     * @param contentUrl  - Contenido
     */
    public UEAdItem getFirstUEAdItem(Context c, String seccion, String idModelo, String contentUrl) {
        // contentUrl is passed as the key argument of the list lookup. Returns the first item
        // whose id is "banner", or null when the list is null or has none; each item checked must
        // have a non-null id.
        List<UEAdItem> listAdItems = getAdsListByModelGeoDFP(c, seccion, idModelo, contentUrl);

        if (listAdItems == null) {
            return null;
        }

        for (UEAdItem valorDHueco : listAdItems) {
            if(valorDHueco.getId().equals("banner")){
                return valorDHueco;
            }
        }

        return null;
    }

    public void loadBannerView(Context c, String modelo, String seccion, String adUnitUrlId, final View v) {

    }

    public void loadBannerView(Context c, String modelo, String seccion, String adUnitUrlId, final View v, boolean transparentBackground) {

    }

    public void loadBannerView(UEAdItem adItem, final View v, boolean transparentBackground) {

    }

    public void loadBannerView(UEAdItem adItem, final View v, boolean transparentBackground, OnBannerViewListener onBannerViewListener) {

    }

    /**
     * Delegates with forzar false and no listener.
     */
    public void startLoadDefaultHuecoList(View v, final UEAdItem ueAdItem, RecyclerView.Adapter mAdapter) {
        startLoadDefaultHuecoList(v, ueAdItem, mAdapter, false);
    }

    public void startLoadDefaultHuecoList(View v, final UEAdItem ueAdItem, RecyclerView.Adapter mAdapter, boolean forzar) {
        startLoadDefaultHuecoList(v, ueAdItem, mAdapter, forzar, null);
    }

    public void startLoadDefaultHuecoList(View huecoView, final UEAdItem ueAdItem, RecyclerView.Adapter mAdapter, boolean forzar, OnBannerViewListener onBannerViewListener) {

        // The slot counts as dynamic when the item is dynamic, the caller forces it or
        // force_dinamic_ad is "true"; such slots start hidden and are hidden together with their
        // parent on failure.
        boolean mostrandoHueco = ueAdItem.isDinamic() || forzar || forceDinamicAd();

        View txtbanner = null;
        View bannerView = huecoView;

        // A BannerView or a Melsadex item is used as the banner itself and has no label view. Any
        // other view must hold bannerview and txt_banner children.
        if (!(huecoView instanceof BannerView) && !ueAdItem.isTypeMelsadex()) {
            bannerView = huecoView.findViewById(R.id.bannerview);
            txtbanner = huecoView.findViewById(R.id.txt_banner);
        }

        final View finalTxtbanner = txtbanner;
        final View finalBannerView = bannerView;

        // Without a bannerview child nothing is requested, but debug info is still attempted
        // below.
        if (finalBannerView != null) {

            if (mostrandoHueco) {
                finalBannerView.setVisibility(View.GONE);
                huecoView.setVisibility(View.GONE);
            }

            if (finalTxtbanner != null && (ueAdItem.isHideLabel() || mostrandoHueco)) {
                finalTxtbanner.setVisibility(View.GONE);
            }

            // Key-values are added to the item on every call, so each load carries a fresh pvid.
            addNewsAmznSlotsKeyValues(finalBannerView.getContext(), ueAdItem);
            addAppInfoKeyValues(finalBannerView.getContext(), ueAdItem);

            // Only failures are forwarded to the caller's listener; the loaded callback here is
            // empty.
            showAds(finalBannerView, ueAdItem, hasToLoadAmazon(), hasToLoadPrebid(), new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {

                }

                @Override
                public void onBannerViewAdFailedToLoad(int errorCode) {

                    Log.d("AdHelper", "onBannerViewAdFailedToLoad: " + ueAdItem.getAdUnitId() + " errorCode: " + errorCode);

                    if (mostrandoHueco) {
                        huecoView.setVisibility(View.GONE);
                        finalBannerView.setVisibility(View.GONE);
                        if(finalBannerView.getParent() instanceof  View) {
                            ((View)finalBannerView.getParent()).setVisibility(View.GONE);
                        }

                        if (finalTxtbanner != null) {
                            finalTxtbanner.setVisibility(View.GONE);
                        }
                    }

                    // Both known list adapters are told to hide the slot; then the one row is
                    // refreshed, or the whole list when the position is -1.
                    if(mAdapter != null) {

                        if(mAdapter instanceof UECMSListFragment.CMSListArrayAdapter) {
                            ((UECMSListFragment.CMSListArrayAdapter) mAdapter).hideHueco(ueAdItem, null);
                        } else if(mAdapter instanceof UEResultsAgendaFragment.UEResultadoAgendaAdapter) {
                            ((UEResultsAgendaFragment.UEResultadoAgendaAdapter) mAdapter).hideHueco(ueAdItem, null);
                        }

                        if(ueAdItem.getPosition() != -1) {
                            mAdapter.notifyItemChanged(ueAdItem.getPosition());
                        } else {

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    if (onBannerViewListener != null) {
                        onBannerViewListener.onBannerViewAdFailedToLoad(errorCode);
                    }

                }
            });
        }

        // Runs after the request whether or not a bannerview was found; txtbanner is null for a
        // BannerView or Melsadex item, so no debug text appears for those.
        showDebugAdsInfo(huecoView, ueAdItem, txtbanner);
    }

    /**
     * Debug text appears only when both DEBUG_MODE_ENABLED and use_publi_debug are stored as true;
     * both default to false.
     */
    public void showDebugAdsInfo(View v, UEAdItem ueAdItem, View txtbanner) {

        if (v != null && v.getContext() != null && txtbanner != null) {

            Context context = v.getContext();

            if (PersistentData.Companion.getBool(context, "DEBUG_MODE_ENABLED", false) && PersistentData.Companion.getBool(context, "use_publi_debug", false)) {

                showDebugAdsInfoContent(context, txtbanner, ueAdItem);
            }
        }
    }

    /**
     * vista must be non-null. For non-dynamic items with sizes, the banner's minimum becomes the
     * largest width and largest height across sizes, converted from dp to px: 300x250 and 320x50
     * give 320 by 250 dp. The banner_layout background is set even when the size branch is
     * skipped.
     */
    public void setMaxSize(final UEAdItem ueAdItem, View vista) {

        if (ueAdItem == null) return;

        UEBannerView bannerView = vista.findViewById(R.id.bannerview);

        if (bannerView != null && vista.getContext() != null && !ueAdItem.isDinamic() && !forceDinamicAd() && ueAdItem.getSizes() != null && ueAdItem.getSizes().length > 0) {

            final AdSize[] size = ueAdItem.getSizes();
            int maxWidth = 0;
            int maxHeight = 0;

            for (AdSize anAdSize : size) {
                if (anAdSize.getWidth() > maxWidth) {
                    maxWidth = anAdSize.getWidth();
                }
                if (anAdSize.getHeight() > maxHeight) {
                    maxHeight = anAdSize.getHeight();
                }
            }

            View txtBanner = vista.findViewById(R.id.txt_banner);

            if (txtBanner != null) {
                // Label visibility is set only inside this branch, so dynamic slots keep whatever
                // state the label already had.
                txtBanner.setVisibility(ueAdItem.isHideLabel() ? View.GONE : View.VISIBLE);
            }

            // Establecemos como tamaño mínimo el mayor ancho y alto de los tamaños del hueco
            bannerView.setMinimumWidth(com.ue.projects.framework.uecoreeditorial.utils.Utils.dpToPx(vista.getContext(), maxWidth));
            bannerView.setMinimumHeight(com.ue.projects.framework.uecoreeditorial.utils.Utils.dpToPx(vista.getContext(), maxHeight));
        }

        View bannerLayout = vista.findViewById(R.id.banner_layout);

        if (bannerLayout != null) {

            if (showAdsRobaBorders()) {
                bannerLayout.setBackgroundResource(R.drawable.border_gray_rectangle);
            } else {
                bannerLayout.setBackgroundResource(android.R.color.transparent);
            }
        }

    }

    /**
     * Only the exact text "true" enables it; "TRUE", "1" or a missing value give false.
     */
    @Override
    public boolean forceDinamicAd() {
        return TextUtils.equals("true", AdHelper.getInstance().getConfigValue("force_dinamic_ad"));
    }

    /**
     * Sends a null structure to the container's load-completed callback.
     */
    public void clearDFPStructure(Context context) {

        UEDFPStructureContainer.getInstance().onDFPLoadCompleted(context, null);
    }

    /**
     * Always false.
     */
    @Override
    protected boolean isPrebidServerDebugMode() {
        return false;
    }
}
