/*
 * Holds one process-wide singleton with the current edition, its config, the domain replacement
 * rules and the blog list. These are loaded from a master document fetched at startup and cached
 * as JSON in SharedPreferences. init requests the document and parses it for the given version
 * code. It then stores the replacements and config, picks the edition matching the country code or
 * else the first one, saves the logo URLs, starts the blog download and notifies the
 * MasterInterface. getMaster restores any field still null from the cached JSON, so the static
 * queries keep working after a restart or a failed request. Most feature checks return a fixed
 * default until isInitialized holds.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.parser.UEMasterParser;
import com.ue.projects.framework.uecoreeditorial.utils.EnlacesURL;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEMaster {
    public static final String OOYALA = "ooyala";
    public static final String YOUTUBE = "youtube";
    public static final String DAILYMOTION = "dailymotion";
    public static final String EXOPLAYER = "ExoPlayer";
    private static final String DOMAIN_REPLACEMENTS_TAG = "DOMAIN_REPLACEMENTS";
    public static boolean LOG_ENABLED = false;
    /**
     * Preference file for the serialized edition, config and replacement list; logos and the blog
     * JSON go to the separate "MASTER_PREF" file instead.
     */
    private static final String PREFS_TAG = "MasterPrefs";
    private static final String EDITION_TAG = "EDITION_TAG";
    private static final String CONFIG_TAG = "CONFIG_TAG";


    /**
     * Logo keys are these prefixes plus the edition's country code, so each country keeps its own
     * entry; e.g. country "es" gives the key "URL_LOGO_MASTER_es".
     */
    private static final String URL_LOGO_MASTER = "URL_LOGO_MASTER_";
    private static final String URL_LOGO_DARK_MASTER = "URL_LOGO_DARK_MASTER_";
    private static final String BASE64_LOGO_MASTER = "BASE64_LOGO_MASTER_";
    // SINGLETON
    private static final UEMaster ourInstance = new UEMaster();
    /**
     * Static and filled only by parseBlogs; it stays null until blogs have been parsed, which is
     * how getBlogs knows it must read the cache.
     */
    private static Map<String, BlogItem> mBlogs;
    /**
     * Set only by init, before its request is sent; without it isInitialized is false even when
     * getMaster has restored an edition from preferences.
     */
    private boolean masterJSONRequested;
    private Edition mEdition;
    /**
     * Every replacement rule as domain to replacement; null when no rules are known.
     */
    private Map<String, String> mReplacementDomains;
    /**
     * Only the rules flagged universal; this is the map that fixURLWithReplacementDomains applies.
     */
    private Map<String, String> mUniversalReplacementDomains;
    private UEVideosInteractor mUeVideosInteractor;
    private UEConfig mConfig;

    /**
     * Marks the master as requested, then fetches the master document asynchronously; every
     * outcome is reported through masterInterface.
     */
    public static void init(Context context, String uniqueID, int versionCode, String countryCode, MasterInterface masterInterface) {
        ourInstance.masterJSONRequested = true;
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(uniqueID, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String result) {
                // The parser selects the data for versionCode; a null result means nothing usable
                // arrived and ends in onMasterError.
                VersionEdition edition = UEMasterParser.getMasterFromData(result, versionCode);

                if (edition != null) {
                    // replacement domains
                    if (edition.getReplacementList() != null)
                        setReplacementDomains(context, edition.getReplacementList());
                    // config
                    if (edition.getUeConfig() != null)
                        setConfig(context, edition.getUeConfig());
                    //set edition
                    setEditionByVersionCode(context, edition, countryCode);

                    // setEditionByVersionCode keeps the previous edition or restores the cached
                    // one when the response has none, so null here means no edition from any
                    // source.
                    if (ourInstance.mEdition == null) {
                        masterInterface.onMasterError("Error en el formato del JSON");
                        return;
                    }

                    // The blog download runs without a callback; its result only fills the cache
                    // and mBlogs.
                    loadBlogs(context, null);
                    // logo
                    saveUrlLogo(context, ourInstance.mEdition.getLogo());
                    // Both logo keys are built from mEdition's country code, so these saves rely
                    // on the edition chosen and null-checked above.
                    saveUrlLogoDark(context, ourInstance.mEdition.getLogoDark());

                    EnlacesURL.init(context);
                    // Even with an edition, an empty menu URL makes isInitialized false, and the
                    // call ends in an error.
                    if (isInitialized()) {
                        // VIDEOS
                        initVideos();
                        masterInterface.onMasterInitialized();
                    } else {
                        masterInterface.onMasterError("Can't init master something was wrong");
                    }
                } else {
                    masterInterface.onMasterError("Version edition is null");
                }
            }

            @Override
            public void onError(String error) {
                // On a failed request, getMaster restores the edition saved by an earlier
                // successful init, so the app can start from cache; only with nothing cached does
                // the error reach the caller.
                if (getMaster(context).mEdition != null) {
                    EnlacesURL.init(context);
                    masterInterface.onMasterInitialized();
                } else
                    masterInterface.onMasterError(error);
            }
        });
    }

    /**
     * Hands the current edition to the video interactor if one is set; an interactor set later
     * gets it from setVideosInteractor instead.
     */
    private static void initVideos() {
        if (ourInstance.mUeVideosInteractor != null)
            ourInstance.mUeVideosInteractor.initKalturaUrls(ourInstance.mEdition);
    }

    /**
     * Stores the interactor and, if init has already completed, passes it the edition at once, so
     * the interactor gets the edition whether it is set before or after init finishes.
     */
    public static void setVideosInteractor(UEVideosInteractor interactor) {
        ourInstance.mUeVideosInteractor = interactor;
        if (isInitialized())
            ourInstance.mUeVideosInteractor.initKalturaUrls(ourInstance.getEdition());
    }

    /**
     * Restores each cached part (replacement rules, edition, config) whose in-memory field is
     * null, then returns the singleton. Fields already set are never re-read, so values from init
     * take precedence over the cache. When a preference is empty the field stays null, and it is
     * read again on the next call.
     */
    public static UEMaster getMaster(Context context) throws MasterException {
        if (ourInstance.mReplacementDomains == null) {
            Gson gson = new Gson();
            List<DomainReplacement> readList = null;

            SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String domainsString = preferences.getString(DOMAIN_REPLACEMENTS_TAG, "");

            if (TextUtils.isEmpty(domainsString))
                Log.d("Master", "Master may not have initialized");

            // The TypeToken keeps the generic element type, so Gson builds DomainReplacement
            // objects rather than untyped maps.
            Type type = new TypeToken<List<DomainReplacement>>() {
            }.getType();

            if (!TextUtils.isEmpty(domainsString)) {
                readList = gson.fromJson(domainsString, type);
            }
            // The full list is stored, so both the complete map and the universal subset can be
            // rebuilt from it.
            ourInstance.mReplacementDomains = getReplacementsAsMap(readList);
            ourInstance.mUniversalReplacementDomains = getUniversalReplacementsAsMap(readList);
        }
        if (ourInstance.mEdition == null) {
            Gson gson = new Gson();
            Edition readEdition = null;

            SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String editionString = preferences.getString(EDITION_TAG, "");

            if (TextUtils.isEmpty(editionString))
                Log.d("Master", "Master may not have initialized");

            Type type = new TypeToken<Edition>() {
            }.getType();

            if (!TextUtils.isEmpty(editionString)) {
                readEdition = gson.fromJson(editionString, type);
            }

            ourInstance.mEdition = readEdition;
            // A restored edition is also passed to the video interactor, as init does with a
            // freshly chosen one.
            if (ourInstance.mUeVideosInteractor != null)
                ourInstance.mUeVideosInteractor.initKalturaUrls(readEdition);
        }
        if (ourInstance.mConfig == null) {
            Gson gson = new Gson();
            UEConfig readConfig = null;

            SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String configString = preferences.getString(CONFIG_TAG, "");

            if (TextUtils.isEmpty(configString))
                Log.d("Master", "Master may not have initialized");

            Type type = new TypeToken<UEConfig>() {
            }.getType();

            if (!TextUtils.isEmpty(configString)) {
                readConfig = gson.fromJson(configString, type);
            }
            ourInstance.mConfig = readConfig;
        }

        return ourInstance;
    }

    /**
     * Picks the edition whose country code equals countryCode ignoring case, e.g. "ES" matches
     * "es"; with no match the first edition in the list is taken as the default.
     */
    private static void setEditionByVersionCode(Context context, VersionEdition versionEdition, String countryCode){
        // recorre la lista y establece la edición cuyo countryCode coincide
        Edition selected = null;
        for (int i = 0 ; versionEdition != null && versionEdition.getEditions()!=null && i < versionEdition.getEditions().size() ; i++){
            if(versionEdition.getEditions().get(i).getCountryCode().equalsIgnoreCase(countryCode)){
                selected = versionEdition.getEditions().get(i);
                break;
            }
        }
        // si no hay ninguna edición, coge la primera (la de por defecto)
        if (versionEdition != null && versionEdition.getEditions() != null  && !versionEdition.getEditions().isEmpty() && selected == null) {
            selected = versionEdition.getEditions().get(0);
        }
        // An empty or missing edition list leaves the current mEdition in place rather than
        // clearing it.
        if (selected != null)
            ourInstance.mEdition = selected;

        // The chosen edition is saved as JSON so getMaster can restore it on a later start or
        // after a failed request.
        if(ourInstance.mEdition != null){
            // serialize edition
            Gson gson = new Gson();
            Type type = new TypeToken<Edition>() {
            }.getType();

            String editionString = gson.toJson(ourInstance.mEdition, type);
            SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(EDITION_TAG, editionString);
            editor.apply();
        } else {
            // With no edition from the response or from memory, falls back to the copy cached in
            // preferences; init checks mEdition for null right after.
            getMaster(context);
        }
    }

    /**
     * Needs init to have run in this process, an edition, and a non-empty menu URL; an edition
     * restored by getMaster alone is not enough.
     */
    public static boolean isInitialized() {
        return ourInstance.masterJSONRequested && ourInstance.mEdition != null && !TextUtils.isEmpty(
                ourInstance.mEdition.getUrlMenu());
    }

    public static UEVideosInteractor getUeVideosInteractor() {
        return ourInstance.mUeVideosInteractor;
    }

    /**
     * These key builders read mEdition's country code, so they need a non-null edition; a
     * different edition yields a different key.
     */
    private static String getLogoSPKey() {
        return URL_LOGO_MASTER + ourInstance.mEdition.getCountryCode();
    }

    private static String getLogoSPKeyDark() {
        return URL_LOGO_DARK_MASTER + ourInstance.mEdition.getCountryCode();
    }

    private static String getLogo64SPKey() {
        return BASE64_LOGO_MASTER + ourInstance.mEdition.getCountryCode();
    }

    /**
     * Builds domain to replacement pairs; a later entry with the same domain overwrites an earlier
     * one. A null or empty list gives null, not an empty map.
     */
    private static Map<String, String> getReplacementsAsMap(List<DomainReplacement> list) {
        if (list != null && !list.isEmpty()) {
            Map<String, String> replacementDomains = new HashMap<>();
            for (DomainReplacement replacement : list) {
                replacementDomains.put(replacement.getDomain(), replacement.getReplacement());
            }
            return replacementDomains;
        }
        return null;
    }

    /**
     * Same as getReplacementsAsMap but keeps only universal entries; a non-empty list with no
     * universal entries gives an empty map rather than null.
     */
    private static Map<String, String> getUniversalReplacementsAsMap(List<DomainReplacement> list) {
        if (list != null && !list.isEmpty()) {
            Map<String, String> replacementDomains = new HashMap<>();
            for (DomainReplacement replacement : list) {
                if (replacement.isUniversal())
                    replacementDomains.put(replacement.getDomain(), replacement.getReplacement());
            }
            return replacementDomains;
        }
        return null;
    }

    /**
     * Updates both in-memory maps and persists the raw list under DOMAIN_REPLACEMENTS_TAG; apply
     * writes to disk in the background.
     */
    private static void setReplacementDomains(Context context, List<DomainReplacement> list) {
        ourInstance.mReplacementDomains = getReplacementsAsMap(list);
        // serialize replacement domains
        Gson gson = new Gson();
        Type type = new TypeToken<List<DomainReplacement>>() {
        }.getType();

        String domainsString = gson.toJson(list, type);
        SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DOMAIN_REPLACEMENTS_TAG, domainsString);
        editor.apply();

        ourInstance.mUniversalReplacementDomains = getUniversalReplacementsAsMap(list);
    }

    /**
     * Replaces the in-memory config and caches it as JSON under CONFIG_TAG for getMaster to
     * restore.
     */
    private static void setConfig(Context context, UEConfig uConfig) {
        ourInstance.mConfig = uConfig;

        // serialize config
        Gson gson = new Gson();
        Type type = new TypeToken<UEConfig>() {
        }.getType();

        String domainsString = gson.toJson(uConfig, type);
        SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CONFIG_TAG, domainsString);
        editor.apply();
    }

    /**
     * Reads the logo that init saved for the current country, using the dark key when the dark
     * theme is on; null when there is no edition or nothing was saved under that key.
     */
    public static String getLogoUrl(Context context) {
        String logo = null;

        if (ourInstance.mEdition == null)
            return null;
        try {
            SharedPreferences sp = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
            if (Utils.isDarkTheme(context)) {
                logo = sp.getString(getLogoSPKeyDark(), null);
            } else {
                logo = sp.getString(getLogoSPKey(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return logo;
    }

    /**
     * Returns the first carousel entry whose block equals the given name; a null carousel list
     * throws inside the try, and the method returns null.
     */
    public static UEBlockExtraInfo getUEBlock(String block) {
        if (ourInstance.mEdition != null && block != null) {
            try {
                List<UEBlockExtraInfo> carousel = ourInstance.mEdition.getTypesCarousel();
                if (!carousel.isEmpty()) {
                    for (UEBlockExtraInfo extraInfo : carousel) {
                        if (TextUtils.equals(block, extraInfo.getBlock()))
                            return extraInfo;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getLogoName() {
        String name = null;

        if (ourInstance.mEdition == null)
            return null;
        try {
            String logo = ourInstance.mEdition.getLogo();
            if ((!logo.startsWith("http://")) && (!logo.startsWith("https://"))) {
                name = logo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private static void saveUrlLogo(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getLogoSPKey(), url);
        editor.apply();
    }

    private static void saveUrlLogoDark(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getLogoSPKeyDark(), url);
        editor.apply();
    }

    /**
     * Generic string cache in the MASTER_PREF file; loadBlogs keeps the blog JSON here under
     * "blogs_data".
     */
    private static void saveJsonInfo(Context context, String key, String jsonString) {
        SharedPreferences preferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonString);
        editor.apply();
    }

    private static void removeJsonInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    private static String getJsonInfo(Context context, String key) {
        return context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setLogEnabled(boolean logEnable) {
        LOG_ENABLED = logEnable;
    }

    public static String fixURLWithReplacementDomains(String externalUrl) {
        if (TextUtils.isEmpty(externalUrl))
            return null;
        if (ourInstance.mUniversalReplacementDomains != null && !ourInstance.mUniversalReplacementDomains.isEmpty()) {
            String url = externalUrl;
            for (String key : ourInstance.mUniversalReplacementDomains.keySet()) {
                String replacement = ourInstance.mUniversalReplacementDomains.get(key);
                if (replacement != null && key != null)
                    url = url.replace(key, replacement);
                else continue;
                if (!TextUtils.equals(url, externalUrl))
                    break;
            }
            return url;
        } else
            return externalUrl;
    }

    /**
     * This and the following edition flags read the edition only once init has completed; before
     * that, or with a null context, they report false.
     */
    public static boolean isUseAtomos(Context context) {
        if (context != null && isInitialized()) {
            return getMaster(context).getEdition().isUseAtomos();
        }
        return false;
    }

    public static boolean isUseAtomosAds(Context context) {
        if (context != null && isInitialized()) {
            return getMaster(context).getEdition().isUseAtomosAds();
        }
        return false;
    }

    public static boolean isUseDirectosHibridos(Context context) {
        if (context != null && isInitialized()) {
            return getMaster(context).getEdition().isUseDirectosHibridos();
        }
        return false;
    }

    public static boolean isSignwallEnabled(Context context) {
        if (context != null && isInitialized()) {
            return getMaster(context).getEdition().isActiveSignwall();
        }
        return false;
    }

    /**
     * True only when the config has analytics settings and their send flag is set; a missing
     * config or analytics level gives false.
     */
    public static boolean isCompassEnabled(Context context) {
        if (context != null && isInitialized()) {
            UEConfig uConfig = getMaster(context).getmConfig();
            if (uConfig != null) {
                UEAnaliticaConfig analiticaConfig = uConfig.getAnaliticaConfig();
                return analiticaConfig != null && analiticaConfig.getSendCompass();
            }
        }
        return false;
    }

    /**
     * The feed counts as enabled only with a positive item count and the active flag both set; a
     * null or zero count disables it even when it is active.
     */
    public static boolean isTaboolaFeedEnabled(Context context) {
        if (context != null && isInitialized()) {
            UEConfig uConfig = getMaster(context).getmConfig();
            if (uConfig != null) {
                UETaboolaConfig taboolaConfig = uConfig.getTaboolaConfig();
                return taboolaConfig != null &&
                        taboolaConfig.getNumItemsNativeFeed() != null &&
                        taboolaConfig.getNumItemsNativeFeed() > 0 &&
                        taboolaConfig.getFeedActive();
            }
        }
        return false;
    }
 
    /**
     * Changes the in-memory Taboola config only; nothing is written to preferences, so the change
     * is lost when getMaster later reloads the stored config or init stores a new one. A missing
     * or zero item count is set to 30, so isTaboolaFeedEnabled can then report true.
     */
    public static boolean setTaboolaFeedEnabled(Context context, boolean state) {
        if (context != null && isInitialized() ) {
            UEConfig uConfig = getMaster(context).getmConfig();
            if (uConfig != null) {
                UETaboolaConfig taboolaConfig = uConfig.getTaboolaConfig();
                if (taboolaConfig != null) {
                    taboolaConfig.setFeedActive(state);
                    if(taboolaConfig.getNumItemsNativeFeed() == null || taboolaConfig.getNumItemsNativeFeed() == 0)
                        taboolaConfig.setNumItemsNativeFeed(30);
                }
            }
        }
        return false;
    }

    public static boolean isReloadHuecosEnabled(Context context) {
        // Goes through isConfigEnabled, so it does not wait for init to complete.
        return isConfigEnabled(context, "reload_ad_when_visibility_changes");
    }

    /**
     * Indica si la suscripcion de piano esta permitida segun la config del master.
     *
     * @return true si se debe permitir la suscripcion de piano (tambien si no hay config).
     */
    public static boolean isPianoAllowed(Context context) {
        // Defaults to true also when the context is null or init has not completed.
        if (context != null && isInitialized()) {
            UEConfig uConfig = getMaster(context).getmConfig();
            if (uConfig != null) {
                UEPianoConfig pianoConfig = uConfig.getPianoConfig();
                if (pianoConfig != null)
                    return pianoConfig.getAllowPiano();
            }
        }
        return true;
    }


    /**
     * Indica si se fuerza a ocultar el suscriptor de piano.
     *
     * @return true si la config de piano lo fuerza, sino false
     */
    public static boolean forceHiddePianoSuscriptor(Context context) {
        // Defaults to false when not initialized or when no piano config exists.
        if (context != null && isInitialized()) {
            UEConfig uConfig = getMaster(context).getmConfig();
            if (uConfig != null) {
                UEPianoConfig pianoConfig = uConfig.getPianoConfig();
                if (pianoConfig != null)
                    return pianoConfig.getForceHiddenSuscriptor();
            }
        }
        return false;
    }

    /**
     * Returns the Ozone subscription of the first web subscription whose app id equals idApp
     * exactly; any missing level or no match gives null.
     */
    public static UEOzoneSubscription getOzoneSubscription(Context context, String idApp) {
        if (context != null && isInitialized() && !TextUtils.isEmpty(idApp)) {
            UEConfig uConfig = getMaster(context).getmConfig();

            if (uConfig != null) {
                UEPremiumConfig premiumConfig = uConfig.getPremiumConfig();
                if (premiumConfig != null) {
                    List<SubscriptionWeb> subscriptions = premiumConfig.getSubscriptionWeb();
                    if (subscriptions != null) {
                        for (SubscriptionWeb sub : subscriptions) {
                            String url = sub.getIdApp();
                            if (url != null && url.equals(idApp)) {
                                return sub.getOzoneSubscription();
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

     /**
     * Obtiene el nombre de la plantilla de piano en base a su id.
     *
     * @param idiomId
     * @return nombre de la plantilla, o "" si no hay config.
     */

    public static String getPianoTemplateTitle(Context context, String idiomId) {
        // Also returns "" when not initialized or when idiomId is empty.
        if (context != null && isInitialized() && !TextUtils.isEmpty(idiomId)) {
            UEConfig uConfig = getMaster(context).getmConfig();
            if (uConfig != null) {
                UEPianoConfig pianoConfig = uConfig.getPianoConfig();
                if (pianoConfig != null)
                    return pianoConfig.getTemplateNameById(idiomId);
            }
        }
        return "";
    }


    // /////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////
    // CONFIG MASTER UTILS
    // /////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////

    /**
     * Obtiene la config de la edicion extraida del Master
     *
     * @param key     nombre de la key del item de configuracion
     * @return true si el valor de la key es "true", sino false
     */
    public static boolean isConfigEnabled(Context context, String key) {
        // Unlike the flags above, this does not require isInitialized, because getMaster can
        // restore a cached edition. Only the exact string "true" counts, so "TRUE" or "1" give
        // false.
        if (context != null && getMaster(context).mEdition != null && getMaster(context).mEdition.getConfiguration() != null && getMaster(context).mEdition.getConfiguration().containsKey(key)) {
            return TextUtils.equals(getMaster(context).mEdition.getConfiguration().get(key), "true");
        }
        return false;
    }

    //  GETTERS

    public Edition getEdition() {
        return ourInstance.mEdition;
    }

    public Map<String, String> getReplacementDomains() {
        return ourInstance.mReplacementDomains;
    }

    public Map<String, String> getUniversalReplacementDomains() {
        return ourInstance.mUniversalReplacementDomains;
    }

    public UEConfig getmConfig() {
        return mConfig;
    }

    public String getConfigExtraParam(String key) {
        return getConfigExtraParam(key, null);
    }

    // busca el parametro extra como String. Fallback al valor por defecto
    public String getConfigExtraParam(String key, String defaultValue) {
        // Starts from defaultValue and replaces it only when the extra map contains the key, so a
        // key stored with a null value returns null, not the default.
        String value = defaultValue;
        if (mConfig != null) {
            if (mConfig.getExtra() != null && mConfig.getExtra().containsKey(key)) {
                value = mConfig.getExtra().get(key);
            }
        }
        return value;
    }

    public UESurvey getSurveyFromSection(Context context, String section) {
        if (context != null && isInitialized()) {
            // Delegates to the user-zoom survey settings; null when not initialized or when none
            // are configured.
            if (mConfig != null && mConfig.getUeSurveyUserZoom() != null) {
                return mConfig.getUeSurveyUserZoom().getUESurvey(context, section);
            }
        }
        return null;
    }

    // Blogs
    public static Map<String, BlogItem> getBlogs(Context context) {
        // When nothing has been parsed in this process, rebuilds the map from the JSON that
        // loadBlogs cached; returns null if no blogs were ever downloaded.
        if (mBlogs == null) {
            String blogsJson = getJsonInfo(context, "blogs_data");
            if (!TextUtils.isEmpty(blogsJson)) {
                parseBlogs(blogsJson);
            }
        }
        return mBlogs;
    }

    public static void loadBlogs(Context context, ConnectionsInterface connectionsInterface) {
        String blogsURL = ourInstance.getConfigExtraParam("blogs_url");
        // Nothing is requested unless the config extras define "blogs_url".
        if (blogsURL != null) {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(blogsURL, true, new ConnectionsInterface() {
                @Override
                public void onSuccess(String jsonBlogs) {
                    // With a null context nothing is saved or parsed, and the caller's callback is
                    // not called.
                    if (context != null) {
                        // The raw JSON is cached before parsing, so getBlogs can rebuild the map
                        // after a restart.
                        saveJsonInfo(context, "blogs_data", jsonBlogs);
                        parseBlogs(jsonBlogs);
                        if (connectionsInterface != null) {
                            connectionsInterface.onSuccess(jsonBlogs);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if (connectionsInterface != null) {
                        connectionsInterface.onError(error);
                    }
                }
            });
        }
    }

    private static void parseBlogs(String jsonBlogs) {
        try {
            // mBlogs is replaced with a fresh map before parsing, so a malformed document leaves
            // an empty or partly filled map instead of the previous one.
            mBlogs = new HashMap<>();

            JSONObject jsonObject = new JSONObject(jsonBlogs);
            JSONArray blogsArray = jsonObject.optJSONArray("blogs");

            if (blogsArray != null) {
                for (int i = 0; i < blogsArray.length(); i++) {
                    JSONObject blogJson = blogsArray.getJSONObject(i);
                    if (blogJson != null) {
                        String id = blogJson.optString("id");
                        String img = blogJson.optString("imagen");
                        String name = blogJson.optString("nombre");
                        String author = blogJson.optString("autor");
                        String topic = blogJson.optString("tema");
                        String url = blogJson.optString("url");
                        String description = blogJson.optString("descripcion");
                        String rss = blogJson.optString("rss");
                        // Falls back to false when the field is absent.
                        boolean insideModule = blogJson.optBoolean("en_modulo_portadilla", false);

                        // creo el blog item y lo meto directamente en el mapa
                        BlogItem blogItem = new BlogItem(id, name, author, topic, url, img, description, rss, insideModule);
                        // Entries are keyed by id, so a duplicate id keeps only the last blog with
                        // that id.
                        mBlogs.put(id, blogItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecked, so callers of getMaster are not forced to catch it.
     */
    public static class MasterException extends RuntimeException {

        public MasterException() {
            super();
        }

        public MasterException(String detailMessage) {
            super(detailMessage);
        }

        public MasterException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public MasterException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * initKalturaUrls receives the edition from init, setVideosInteractor and getMaster's cache
     * restore; the other methods are not called in this class.
     */
    public interface UEVideosInteractor {
        void initKalturaUrls(Edition edition);

        void openExternalVideo(String url, String title);

        String generateImagenLandscapeURLKaltura(Context context, String urlpartner, String kalturaUrl);

        String generateImagenLandscapeURLKaltura(Context context, String kalturaUrl);

        String generateImagenURLPXKaltura(String urlProtocol, int width, int height, String kalturaUrl);
    }


    /**
     * Each response to init's request ends in one call to one of these two methods.
     */
    public interface MasterInterface {

        void onMasterInitialized();

        void onMasterError(String error);
    }
}
