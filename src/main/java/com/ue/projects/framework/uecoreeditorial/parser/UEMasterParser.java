/*
 * Turns the master configuration JSON text into a VersionEdition holding domain replacements, one
 * UEConfig and a list of editions. getMasterFromData drives the whole parse. It reads the
 * top-level "replacements" array, then builds a UEConfig from the "config" object through the
 * private get… helpers. It then walks the "versiones" array and keeps only the editions of the
 * version chosen for the given version code. Several per-edition blocks reuse the same helpers and
 * overwrite the matching parts of the shared UEConfig, so the order of versions and editions
 * decides which values remain.
 */
package com.ue.projects.framework.uecoreeditorial.parser;

import android.text.TextUtils;

import com.ue.projects.framework.uecoreeditorial.datatype.master.DomainReplacement;
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition;
import com.ue.projects.framework.uecoreeditorial.datatype.master.EventConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.LegacyTestAB;
import com.ue.projects.framework.uecoreeditorial.datatype.master.LimitPreferences;
import com.ue.projects.framework.uecoreeditorial.datatype.master.LoginTestABC;
import com.ue.projects.framework.uecoreeditorial.datatype.master.Member;
import com.ue.projects.framework.uecoreeditorial.datatype.master.NoAdsTestAB;
import com.ue.projects.framework.uecoreeditorial.datatype.master.SpecialOffer;
import com.ue.projects.framework.uecoreeditorial.datatype.master.SubscriptionWeb;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEAnaliticaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEAutoplayConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEBazarConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEBlockExtraInfo;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UECMPConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEDidomiConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEFacebookConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEGfkConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEIndexData;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UELoginConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMySectionConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenApp;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenInWebConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOzoneSubscription;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEWelredorConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPianoConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPianoTemplate;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPremiumConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UERecommendation;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UERenovateCookies;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UESuccessMessage;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UESurvey;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UESurveyUserZoom;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEUsuarioContactoConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEWidgetOptaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UeDfpTestAB;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UrlRegistro;
import com.ue.projects.framework.uecoreeditorial.datatype.master.VersionEdition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is a static key constant or a static method, and each call
 * to getMasterFromData builds new objects from its input string.
 */
public class UEMasterParser
{

    /**
     * Top-level array of version entries; each entry carries a "version_code" integer and an
     * "ediciones" array, which getMasterFromData compares against the caller's version code.
     */
    private static final String VERSIONES = "versiones";
    private static final String VERSION_CODE = "version_code";
    private static final String EDICIONES = "ediciones";
    private static final String URL_PARSER = "url_matching_web_native";
    private static final String URL_MEDIAPRO = "url_mediapro";
    private static final String URL_AUDIO = "url_radiomarca";
    private static final String URL_MENU = "url_menu";
    private static final String URL_MENU_CONFIG = "url_menu_config";
    private static final String URL_MENU_NAVBAR = "url_navBar";
    private static final String URL_DFP = "url_dfp";
    /**
     * The key "csp" is read in two places: from each edition object for Edition.setCodCsp, and
     * from the "loginTestABC" object for LoginTestABC.
     */
    private static final String COD_CSP = "csp";
    private static final String URL_NOTIF_SERVICES = "url_notification_services";
    private static final String LOGO = "logo";
    /**
     * Optional per-edition dark logo; when it is missing or JSON null, the plain "logo" value is
     * used in its place.
     */
    private static final String LOGO_DARK = "logo_dark";
    private static final String COUNTRY_CODE = "country_code";
    private static final String COUNTRY_NAME = "country_name";
    private static final String LANGUAGE_NAME = "language_name";
    private static final String USE_DIRECTOS_HIBRIDOS = "use_directos_hibridos";
    private static final String MASTER_AUTORES = "master_autores";
    private static final String ACTIVATE_SIGNWALL = "activate_signwall_v2";
    private static final String USE_ATOMOS = "use_atomos";
    private static final String USE_ATOMOS_ADS = "use_atomos_ads";
    private static final String TWITTER_USER = "twitter_user";
    private static final String TYPES_BLOCKS = "url_types_blocks";
    private static final String TYPES_CAROUSEL = "carousel_types";
    private static final String BLOCK = "block";
    private static final String ACTIVE = "active";
    private static final String IS_CANALES_TV = "isCanalesTV";
    /**
     * Flag on each domain replacement entry, read with a default of false when the entry lacks it.
     */
    private static final String UNIVERSAL = "universal";
    private static final String SHOW_NAVBAR = "show_navbar";
    private static final String INDEX = "index";
    /**
     * "config" is the single top-level object that feeds UEConfig, while "conf" is a per-edition
     * object flattened into a string map on Edition.
     */
    private static final String CONFIG = "config";
    private static final String CONFIGURATION = "conf";
    private static final String COMMENTS_BASEURL = "comments_base_url";
    private static final String URL_TEMAS = "url_temas";
    public static final String CHANNEL = "channel";
    private static final String FACEBOOK = "facebook";
    public static final String APP_ID = "app_id";
    public static final String CLIENT_TOKEN = "client_token";
    /**
     * When a "taboola_classic" object is present it is used instead of "taboola", and the
     * resulting config is marked classic.
     */
    private static final String TABOOLA_CLASSIC = "taboola_classic";
    private static final String TABOOLA = "taboola";
    public static final String PUBLISHER = "publisher";
    public static final String PUBLISHER_EN = "publisher_english";
    public static final String TARGET_TYPE = "targetType";
    public static final String PAGE_TYPE = "pageType";
    public static final String MODE = "mode";
    public static final String MODE_SUSCRIPTOR = "mode-suscriptor";
    public static final String PLACEMENT = "placement";
    public static final String PLACEMENT_DARK = "placement_dark";
    public static final String PLACEMENT_FEED = "placement_feed";
    public static final String PLACEMENT_SUSCRIPTOR = "placement-suscriptor";
    public static final String PLACEMENT_SUSCRIPTOR_DARK = "placement-suscriptor_dark";
    public static final String N_ITEMS_NATIVE = "number_of_items_native";
    public static final String N_ITEMS_NATIVE_FEED = "number_of_items_native_feed";
    public static final String TABOOLA_FEED_ACTIVE = "active_feed";
    public static final String NAMESPACE = "namespace";
    public static final String CONTROL = "control";
    public static final String UNIVERSO = "universo";
    public static final String TIMES = "times";
    public static final String TIME_TOKEN = "time_token";
    public static final String API_KEY = "api_key";
    public static final String PROJECT_ID = "project_id";
    public static final String TOKEN_LAMBDA = "token_lambda";
    public static final String DELAY_ACTIVATE = "delay_activate";
    public static final String DELAY_UPDATE = "delay_update";


    // URL Universales
    public static final String URL_GET_ALL_PIDS = "url_get_all_pidspermutive";
    /**
     * Although grouped under the universal URLs, these two keys are read from each edition object.
     */
    public static final String KEY_DAILYMOTION_MIGRATION_URL = "url_migration_dailymotion";
    public static final String KEY_PLAYER_DAILYMOTION_ID = "playerId_dailymotion";

    // Open in web
    private static final String OPEN_IN_WEB = "open_url_in_web";
    /**
     * Sub-arrays of the "open_url_in_web" object, each turned into a list of non-empty strings by
     * getArrayString.
     */
    private static final String OPEN_IN_WEB_IN = "open_in_app";
    private static final String OPEN_IN_WEB_OUT = "open_out_app";
    private static final String OPEN_OUT_LINK_WEBVIEW = "open_external_link_inwebview";
    private static final String OPEN_MAIN_DETAIL_SRC = "open_principal_detail_src";

    // Cookies
    private static final String RENOVATE_COOKIES = "renovate_cookies";
    /**
     * Integer fields of "renovate_cookies"; each is read with optInt, so a missing one becomes 0.
     */
    private static final String COOKIE_TIME_RENOVATE = "time_renovate";
    private static final String COOKIE_DELAY_REQUEST = "delay_request";

    // Welredor
    private static final String WELREDOR = "welredor";

    //Didomi
    private static final String DIDOMI = "didomi";
    /**
     * Text and setting keys inside the "didomi" object; getUeDidomiConfig reads all of them into
     * one UEDidomiConfig.
     */
    public static final String DIDOMI_TEXT_CANCEL = "didomi_cancel_button";
    public static final String DIDOMI_TEXT_ACCEPT = "didomi_accept_button";
    public static final String DIDOMI_TEXT_ACCEPT_SCREEN_BLOCK = "didomi_accept_button_screen_block";
    public static final String DIDOMI_TEXT_CANCEL_SUBS = "didomi_cancel_button_suscriptor";
    public static final String DIDOMI_TEXT_ACCEPT_SUBS = "didomi_accept_button_suscriptor";
    public static final String DIDOMI_TEXT_VENDORS = "didomi_text_vendors";
    public static final String DIDOMI_DAYS_ACCESS_REGISTER = "didomi_days_access_register";
    public static final String DIDOMI_CSP = "didomi_csp";

//  User Zoom
    private static final String SURVEY_USER_ZOOM = "userzoom_surveys";

    // ATENCION AL USUARIO
    private static final String CONTACTO = "usuario_contacto";
    public static final String EQUIPO_MOVILES = "equipo_moviles";
    public static final String ATENCION_CLIENTE = "atencion_cliente";
    public static final String ATENCION_CLIENTE_CC = "atencion_cliente_cc";
    public static final String FAQ_URL = "faq_url";

    // VIDEO Y GEOLOCALIZACION
    private static final String URL_VIDEO_CMS = "url_video_cms";
    private static final String URL_USER_GEO = "url_user_geo";

    // PUBLISHER
    private static final String URL_PUBLISHER = "url_publisher";
    private static final String URL_PUBLISHER_THUMB = "url_publisher_thumbnail";
    private static final String URL_PUBLISHER_THUMB_CACHE = "url_publisher_thumbnail_cache";
    private static final String ID_SITE = "id_site";
    private static final String PREFIJO_NOTICIAS = "analitica_prefijo_noticias";
    private static final String PREFIJO_DIRECTOS = "analitica_prefijo_directos";
    private static final String ID_ANALYTIC = "id_analitica";
    private static final String ANALITICA = "analitica";
    public static final String SEND_COMSCORE = "send_comscore";
    public static final String SEND_OMNITURE = "send_omniture";
    public static final String SEND_GOOGLE = "send_google";
    public static final String SEND_COMPASS = "send_compass";
    /**
     * Takes priority over "send_compass": getUeAnaliticaConfig reads it first and falls back to
     * the older key only when this one is absent.
     */
    public static final String SEND_COMPASS_V2 = "send_compass_2";
    public static final String GFK = "gfk";
    public static final String GFK_ENABLED = "activated";
    public static final String GFK_REG_ID = "regionId";
    public static final String GFK_CONTENT_ID = "contentId";
    public static final String GFK_MEDIA_ID = "mediaId";

    // NOTIFICATIONS
    private static final String ID_NOTIFICATION = "id_notification";
    public static final String ID_PRODUCTO_WEB = "id_producto_web";

    // TABOOLA
    public static final String USA_TABOOLA = "usa_taboola";

    // WIDGET OPTA
    private static final String WIDGET_OPTA = "widget_opta";
    public static final String USA_WIDGET_OPTA = "usa_widget_opta";
    public static final String URL_WIDGET_OPTA = "url_widget_opta";

    // RECOMMENDATIONS
    private static final String RECOMMENDATIONS = "recommendations";
    private static final String PARTNER_KEY = "partner_key";
    private static final String ID_IPHONE = "id_phone";
    private static final String SPONSORED_PHONE = "sponsored_phone";
    private static final String ID_TABLET = "id_tablet";
    private static final String SPONSORED_TABLET = "sponsored_tablet";
    private static final String SPONSORED_INDEX = "sponsored_index";

    // Parejas externes
    private static final String BAZAR = "bazar";
    public static final String URL = "url";
    private static final String CMP = "cmp";
    public static final String BEFORE_CMP = "before_cmp";
    public static final String AFTER_CMP = "after_cmp";

    public static final String MEMBERS = "afiliados";
    public static final String KEY = "key";

    // REPLACEMENT
    private static final String REPLACEMENT = "replacement";
    private static final String DOMAIN = "domain";
    private static final String DOMAIN_REPLACEMENT = "replacements";

    // ID APP
    public static final String ID_APP = "idApp";
    // ID SWG
    public static final String ID_SWG = "idSwg";
    // ID WEB
    public static final String ID_WEB = "idWeb";

    //PAYWALL
    public static final String PAYWALL = "paywall";

    private static final String PARENTS_PREFERENCES = "parent_preferences";
    private static final String DOMAIN_PREFERENCES = "domain_preferences";

    // Filtros competiciones de Deportes
    private static final String HIDE_FILTERS_COMPETITIONS = "hideFiltersTournaments";

    // AutoPlay
    private static final String AUTOPLAY = "autoplay";
    /**
     * Shared "activate" key, read by the login, autoplay, no-ads and "robas_test_ab" blocks, each
     * with a default of false.
     */
    public static final String ACTIVATE = "activate";

    // Premium
    public static final String PREMIUM = "premium";
    public static final String CHANNEL_PREMIUM = "channel_premium";
    public static final String RECOMENDADO = "recomendado";
    public static final String SUSCRIPCION_WEB = "suscripcion_web";
    public static final String SUSCRIPCION_IS_PIANO = "isPiano";
    /**
     * The JSON key "consentless" is the one that feeds SubscriptionWeb.setConsentAccess.
     */
    public static final String CONTENT_ACCESS = "consentless";
    public static final String OZONE = "ozone";
    public static final String OZONE_ID = "ozone_offer_id";
    public static final String OZONE_DISCOUNT = "ozone_offer_discount";
    public static final String OZONE_NAME = "ozone_offer_name";
    public static final String OZONE_NAME_DISCOUNT = "ozone_offer_name_discount";
    public static final String OZONE_PRICE = "ozone_offer_price";
    public static final String OZONE_PRICE_DISCOUNT = "ozone_offer_price_discount";
    public static final String TITLE = "title";
    public static final String TITLE_OFFER = "title_offer";
    public static final String TITLE_BUTTON = "title_button";
    public static final String SUBTITLE = "subtitle";
    public static final String PRICE = "price";
    public static final String DESCRIPTION = "description";
    public static final String PV_TO_SHOW_OFFER = "pv_to_show_offer";
    public static final String SUCCESS_MESSAGE = "success_message";
    public static final String ICON = "icon";
    public static final String ICON_DARK = "icon_dark";
    public static final String TEXT_LOGGED = "text_logged";
    public static final String TEXT_NOT_LOGGED = "text_not_logged";
    /**
     * Name of the optional sibling object that holds per-language variants of a text field;
     * getTranslatedText looks it up next to the field being read.
     */
    public static final String TRANSLATION = "translation";
    public static final String URL_REGISTRO = "url_registro";

    public static final String OFERTA_ESPECIAL = "oferta_especial";
    public static final String TEXTO = "texto";
    public static final String LINK = "link";
    public static final String TEXTO_BUTTON = "texto_button";

    // Legacy TestAB
    public static final String LEGACY_TEST_AB = "legacy_test_ab";
    public static final String SEGMENT_A = "segment_a";
    public static final String SEGMENT_B = "segment_b";
    /**
     * Read by getLegacyTestABConfig without a default argument, so a missing value becomes 0.
     */
    public static final String SEGMENT_A_INTERVAL = "segment_a_interval";

    // Login obligatorio
    private static final String LOGIN_OBLIGATORIO = "login_obligatorio";
    public static final String LIMIT_AB = "limitAB";
    public static final String LIMIT_BC = "limitBC";
    public static final String TIEMPO_MINIMO_ENTRE_LOGINS = "tiempoMinimoEntreLogins";

    /**
     * Read inside "no_ads_test_ab" only when that block is active; it defaults to false.
     */
    public static final String LOGGED_USERS = "logged_users";

    // Mis valores
    private static final String LOGIN_TEST_ABC = "loginTestABC";
    private static final String URL_API_DIRECTO_EDITORIAL = "api_directos_url";
    private static final String URL_API_TIMELINE = "api_timeline_url";

    // Mi seccion
    private static final String MY_SECTION = "my_section";
    private static final String MY_SECTION_EVENTS = "events_config";
    private static final String MY_SECTION_EVENTS_PIN_NUM = "pin_max_num";
    private static final String MY_SECTION_EVENTS_PIN_DAYS = "pin_max_days";
    private static final String MY_SECTION_EVENTS_REQ_NUM = "request_num_event";
    private static final String MY_SECTION_EVENTS_FREQ = "frequency_refresh_hours";
    private static final String MY_SECTION_EVENTS_GET_FIN = "get_finished_events";
    private static final String MY_SECTION_EVENTS_GET_PEND = "get_pending_events_days_for";
    private static final String MY_SECTION_LIMIT_PREFERENCES = "preference_limit";
    private static final String MY_SECTION_LIMIT_SPORT = "sports";
    private static final String MY_SECTION_LIMIT_COMPETITIONS = "competitions";
    private static final String MY_SECTION_LIMIT_TEAMS = "teams";

    // Piano
    public static final String PIANO_CONFIG = "piano";
    public static final String PIANO_CONFIG_ALLOW = "allow_piano";
    public static final String PIANO_CONFIG_FORCE_HIDDEN_SUSCRIPTOR = "force_hidden_piano_suscriptor";
    public static final String PIANO_CONFIG_TEMPLATES = "templates";
    public static final String PIANO_CONFIG_TEMPLATE_ID = "id";
    public static final String PIANO_CONFIG_TEMPLATE_TITLE = "titulo_plantilla";

    // No ads Test AB
    public static final String NO_ADS_TEST_AB = "no_ads_test_ab";
    /**
     * Key of the object read by getUeDfpTestAb, which takes its "activate" flag and "percentage"
     * from it.
     */
    public static final String ROBAS_TEST_AB = "robas_test_ab";
    public static final String PERCENTAGE = "percentage";
    public static final String PERCENTAGE_USER = "percentage_user";
    public static final String ID_SEGMENT_A = "id_segment_a";
    public static final String ID_SEGMENT_B = "id_segment_b";

    public static final String NUMBER_MESSAGES_USER_DEFAULT_HEAVY_USER = "number_messages_user_default_heavy_user";
    public static final String TIME_USER_DEFAULT_HEAVY_USER = "time_user_default_heavy_user";
    public static final String SEGMENTS_HEAVY_USERS = "segments_heavy_users";

    /**
     * Parses the master JSON into a VersionEdition, or returns null when data is null or empty.
     * versionCode selects the editions: the result keeps the editions of the version with the
     * highest "version_code" not above versionCode, and -1 lifts that upper bound. A JSONException
     * anywhere is caught and printed, and the object built so far is returned. Parts parsed before
     * the failure stay set and later parts are left out. For example, a missing "versiones" array
     * leaves the replacements and config in place but sets no editions.
     */
    public static VersionEdition getMasterFromData(String data, int versionCode)
    {
        VersionEdition masterFile = new VersionEdition();
        // The empty check runs after the VersionEdition is created, so empty input returns null
        // rather than that empty object.
        if(TextUtils.isEmpty(data))
            return null;

        // The whole parse shares this one try block, so a throwing step stops everything after it,
        // including the version and edition loop.
        try
        {
            JSONObject jsonData = new JSONObject(data);

            // REEMPLAZOS DE LA URL ------------------------------------------------------
            JSONArray listReplacements = jsonData.optJSONArray(DOMAIN_REPLACEMENT);
            if(listReplacements != null)
            {
                List<DomainReplacement> list = new ArrayList<>();
                for(int i = 0; i < listReplacements.length(); i ++)
                {
                    JSONObject currentReplacementObject = listReplacements.optJSONObject(i);
                    DomainReplacement replacement = new DomainReplacement(currentReplacementObject.optString(DOMAIN),
                            currentReplacementObject.optString(REPLACEMENT),
                            currentReplacementObject.optBoolean(UNIVERSAL, false));
                    list.add(replacement);
                }
                masterFile.setReplacementList(list);
            }

            // CONFIG --------------------------------------------------------------------
            JSONObject configObject = jsonData.optJSONObject(CONFIG);
            if(configObject != null)
            {
                // TABOOLA ------------------------------------------------------
                UETaboolaConfig ueTaboolaConfig = getUeTaboolaConfig(configObject);

                // CMP ----------------------------------------------------------
                UECMPConfig cmpConfig = getCMPConfig(configObject);

                // BAZAR --------------------------------------------------------
                UEBazarConfig ueBazarConfig = getUeBazarConfig(configObject);

                // FACEBOOK -----------------------------------------------------
                UEFacebookConfig ueFacebookConfig = getUeFacebookConfig(configObject);

                // WELREDOR ----------------------------------------------------
                UEWelredorConfig ueWelredorConfig = getUeWelredorConfig(configObject);

                // Didomi ----------------------------------------------------
                UEDidomiConfig ueDidomiConfig = getUeDidomiConfig(configObject);

                // OPEN IN WEB --------------------------------------------------
                UEOpenInWebConfig ueOpenInWebConfig = getUeOpenInWebConfig(configObject);

                // RENOVATE COKIES ----------------------------------------------
                UERenovateCookies ueRenovateCookies = getUeRenovateCookies(configObject);

                // SURVEY USER ZOOM ----------------------------------------------
                UESurveyUserZoom ueSurveyUserZoom = getUESurveyUserZoom(configObject);

                // OPEN APPS ----------------------------------------------
                List<UEOpenApp> ueOpenAppList = getUeOpenApps(configObject);

                // ATENCION AL USUARIO ----------------------------------------------
                UEUsuarioContactoConfig ueUsuarioContactoConfig = getUeUsuarioContactoConfig(configObject);

                // ANALITICA ----------------------------------------------
                UEAnaliticaConfig ueAnaliticaConfig = getUeAnaliticaConfig(configObject);

                // Test AB DFP--------------------------------------------
                UeDfpTestAB ueDfpTestAB = getUeDfpTestAb(configObject);

                // PREMIUM ----------------------------------------------
                UEPremiumConfig uePremiumConfig = getUePremiumConfig(configObject);

                // LOGIN OBLIGATORIO ----------------------------------------------
                UELoginConfig ueLoginConfig = getUeMandatoryLoginConfig(configObject);

                // AUTOPLAY ----------------------------------------------
                UEAutoplayConfig ueAutoplayConfig = getUeAutoplayConfig(configObject);

                // TEST AB NO ADS ------------------------------------------
                NoAdsTestAB noAdsTest = getNoAdsTestABConfig(configObject);

                // TEST AB LEGACY ------------------------------------------
                LegacyTestAB legacyTest = getLegacyTestABConfig(configObject);

                // URLS ----------------------------------------------
                String urlDirecto = configObject.optString(URL_API_DIRECTO_EDITORIAL);
                // Both URLs are read with optString, so a missing key gives an empty string, not
                // null.
                String urlTimeLine = configObject.optString(URL_API_TIMELINE);

                // INDICES ORDENADOS POR DEFECTO ----------------------------------------------
                List<UEIndexData> listDefaultIndex = getUeDefaultIndexes(configObject);

                // Test AB MIS VALORES ----------------------------------------------
                int misValorestesAB = getMisValoresTestAB(configObject);
                // TEST ABC LOGIN OBLIGATORIO -------------------------------
                LoginTestABC loginTestABC = getLoginTestConfig(configObject);
                // MIS EVENTOS ---------------------------------------------
                UEMySectionConfig myConfig = getUEMyConfigEvents(configObject);

                UEPianoConfig pianoConfig = getPianoConfig(configObject);

                // PARAMETROS EXTRA ----------------------------------------------
                Map<String, String> mapInfoExtra = getExtraParams(configObject);

                // Some of these arguments can be null when their block is absent: taboola,
                // premium, welredor, didomi, open in web, renovate cookies, survey, the
                // loginTestABC value and piano. The other helpers always return an object.
                UEConfig ueConfig = new UEConfig(ueTaboolaConfig, uePremiumConfig, ueLoginConfig, ueAutoplayConfig, cmpConfig, ueBazarConfig, ueAnaliticaConfig, ueUsuarioContactoConfig, ueFacebookConfig, ueWelredorConfig, ueDidomiConfig, ueOpenInWebConfig, ueRenovateCookies, ueSurveyUserZoom, ueOpenAppList, ueDfpTestAB, mapInfoExtra, listDefaultIndex, urlDirecto, urlTimeLine, misValorestesAB, loginTestABC, noAdsTest, myConfig, legacyTest, pianoConfig);
                // Setting UEConfig before the version loop is what lets the edition blocks below
                // write their overrides into it.
                masterFile.setUeConfig(ueConfig);
            }

            // [VERSIONS AND EDITIONS] ----------------------------------------------
            JSONArray versions = jsonData.getJSONArray(VERSIONES);
            // Highest version code accepted so far. Because a later version is accepted only when
            // its code is strictly greater, the editions of the highest eligible version win
            // regardless of array order. Among equal codes, the first one wins.
            int lastVersion = -1; // en caso de que sea menor o igual a la version, valor inválido
            for(int i = 0; i < versions.length(); i ++)
            {
                JSONObject version = versions.optJSONObject(i);
                // A version entry without "version_code" reads as 0, which still passes the first
                // check, because 0 is greater than the starting lastVersion of -1.
                int versionCvs = version.optInt(VERSION_CODE);
                // Skips versions newer than the app (unless versionCode is -1) and versions not
                // newer than the last accepted one. Trace with versionCode 50 and codes [10, 40,
                // 60, 30]: 10 is kept, then 40 is kept, 60 is skipped for being above 50, and 30
                // is skipped because 40 >= 30, so the editions of 40 remain.
                if((versionCvs > versionCode && versionCode != -1) || lastVersion >= versionCvs)
                    continue;

                // A version with no "ediciones" array still counts as accepted and sets an empty
                // edition list.
                JSONArray editions = version.optJSONArray(EDICIONES);
                // A fresh list for each accepted version; setEditions below replaces the previous
                // version's list instead of appending to it.
                List<Edition> listE = new ArrayList<>();
                if(editions != null)
                {
                    for(int j = 0; j < editions.length(); j++)
                    {
                        JSONObject edition = editions.optJSONObject(j);
                        if(edition != null)
                        {
                            Edition e = new Edition();
                            // Boolean flags in an edition default to false when absent, and string
                            // fields default to an empty string through optString.
                            e.setShowNavBar(edition.optBoolean(SHOW_NAVBAR, false));
                            e.setCountryCode(edition.optString(COUNTRY_CODE));
                            e.setCountryName(edition.optString(COUNTRY_NAME));
                            e.setLanguageName(edition.optString(LANGUAGE_NAME));
                            e.setUrlDfp(edition.optString(URL_DFP));
                            e.setUrlMenu(edition.optString(URL_MENU));
                            e.setUrlMenuConfig(edition.optString(URL_MENU_CONFIG));
                            e.setUrlMenuNavBar(edition.optString(URL_MENU_NAVBAR));
                            e.setUrlAudio(edition.optString(URL_AUDIO));
                            e.setUrlMediaPro(edition.optString(URL_MEDIAPRO));
                            e.setCodCsp(edition.optString(COD_CSP));
                            e.setDailymotionPlayerId(edition.optString(KEY_PLAYER_DAILYMOTION_ID));
                            e.setDailymotionMigrationUrl(edition.optString(KEY_DAILYMOTION_MIGRATION_URL));
                            e.setUrlParser(edition.optString(URL_PARSER));
                            e.setUrlNotifServices(edition.optString(URL_NOTIF_SERVICES));
                            e.setUrlApiDirectoEditorial(edition.optString(URL_API_DIRECTO_EDITORIAL));
                            e.setLogo(edition.optString(LOGO));
                            // isNull is true both when "logo_dark" is missing and when it is JSON
                            // null. For {"logo":"a.png"} the dark logo becomes "a.png"; for
                            // {"logo":"a.png","logo_dark":"b.png"} it becomes "b.png".
                            e.setLogoDark(edition.isNull(LOGO_DARK) ? edition.optString(LOGO) : edition.optString(LOGO_DARK));
                            e.setIdSite(edition.optString(ID_SITE));
                            e.setIdAnalytic(edition.optString(ID_ANALYTIC));
                            e.setUrlUserGeo(edition.optString(URL_USER_GEO));
                            e.setUrlVideoCms(edition.optString(URL_VIDEO_CMS));
                            e.setUrlPublisher(edition.optString(URL_PUBLISHER));
                            e.setUrlPublisherThumb(edition.optString(URL_PUBLISHER_THUMB));
                            e.setUrlPublisherThumbCache(edition.optString(URL_PUBLISHER_THUMB_CACHE));
                            e.setIdNotifications(edition.optString(ID_NOTIFICATION));
                            e.setPrefijoNoticias(edition.optString(PREFIJO_NOTICIAS));
                            e.setPrefijoDirectos(edition.optString(PREFIJO_DIRECTOS));
                            // The explicit empty-string fallback matches what optString returns
                            // without one.
                            e.setCommentsBaseUrl(edition.optString(COMMENTS_BASEURL,""));
                            e.setUseAtomos(edition.optBoolean(USE_ATOMOS,false));
                            e.setUseAtomosAds(edition.optBoolean(USE_ATOMOS_ADS,false));
                            e.setUseDirectosHibridos(edition.optBoolean(USE_DIRECTOS_HIBRIDOS,false));
                            e.setMasterAutores(edition.optString(MASTER_AUTORES));
                            e.setActiveSignwall(edition.optBoolean(ACTIVATE_SIGNWALL,false));
                            e.setTwitterUser(edition.optString(TWITTER_USER));
                            e.setUrlTypesBlocks(edition.optString(TYPES_BLOCKS));
                            e.setUrlTemas(edition.optString(URL_TEMAS));
                            e.setDomainPreferences(edition.optString(DOMAIN_PREFERENCES));

                            // The list is set on every edition, empty when the array is absent,
                            // unlike the carousel and parent lists further down, which are set
                            // only when present.
                            List<String> filtersNames = new ArrayList<>();
                            JSONArray arrayHideFilters = edition.optJSONArray(HIDE_FILTERS_COMPETITIONS);
                            if(arrayHideFilters != null)
                            {
                                for(int k = 0; k < arrayHideFilters.length(); k ++)
                                    filtersNames.add(arrayHideFilters.getString(k));
                            }
                            e.setHideFiltersTournaments(filtersNames);

                            // OPEN IN WEB ----------------------------------------------------
                            UEOpenInWebConfig ueOpenInWeb = getUeOpenInWebConfig(edition);
                            if(ueOpenInWeb != null)
                            {
                                // Without a top-level "config" object there is no UEConfig to
                                // write into, and the edition's value is discarded.
                                if(masterFile.getUeConfig() != null)
                                    masterFile.getUeConfig().setUeOpenInWebConfig(ueOpenInWeb);
                            }

                            // RENOVATE COOKIES -----------------------------------------------
                            UERenovateCookies ueRenovateCookies = getUeRenovateCookies(edition);
                            if(ueRenovateCookies != null)
                            {
                                if(masterFile.getUeConfig() != null)
                                    masterFile.getUeConfig().setUeRenovateCookies(ueRenovateCookies);
                            }

                            // WELREDOR ------------------------------------------------------
                            UEWelredorConfig ueWelredor = getUeWelredorConfig(edition);
                            if(ueWelredor != null)
                            {
                                if(masterFile.getUeConfig() != null)
                                    masterFile.getUeConfig().setUeWelredorConfig(ueWelredor);
                            }

                            // Didomi ------------------------------------------------------
                            UEDidomiConfig ueDidomiConfig = getUeDidomiConfig(edition);
                            if(ueDidomiConfig != null)
                            {
                                if(masterFile.getUeConfig() != null)
                                    masterFile.getUeConfig().setUeDidomiConfig(ueDidomiConfig);
                            }

                            // SURVEY USER ZOOM ------------------------------------------------------
                            UESurveyUserZoom ueSurveyUserZoom = getUESurveyUserZoom(edition);
                            if(ueSurveyUserZoom != null)
                            {
                                if(masterFile.getUeConfig() != null)
                                    masterFile.getUeConfig().setUeSurveyUserZoom(ueSurveyUserZoom);
                            }

                            // PIANO CONFIG  ---------------------------------------------------------
                            UEPianoConfig pianoConfig = getPianoConfig(edition);
                            if(pianoConfig != null)
                            {
                                if(masterFile.getUeConfig() != null)
                                    masterFile.getUeConfig().setPianoConfig(pianoConfig);
                            }

                            // PARAMETROS EXTRA ----------------------------------------------
                            JSONObject jsonExtra = edition.optJSONObject("extra");
                            if(jsonExtra != null)
                            {
                                Map<String, String> mapInfoExtra = getExtraParams(jsonExtra);
                                if(masterFile.getUeConfig() != null)
                                {
                                    // The merge mutates the map held by UEConfig in place, so
                                    // entries from every edition of every accepted version
                                    // accumulate in one map.
                                    Map<String, String> extra = masterFile.getUeConfig().getExtra();
                                    if(extra != null)
                                        extra.putAll(mapInfoExtra);
                                    masterFile.getUeConfig().setExtra(extra);
                                }
                            }

                            // TIPOS DE CARRUSEL -----------------------------------------------------
                            JSONArray typesCarousel = edition.optJSONArray(TYPES_CAROUSEL);
                            List<UEBlockExtraInfo> listBlocks = new ArrayList<>();
                            if(typesCarousel != null)
                            {
                                for(int t = 0; t < typesCarousel.length(); t++)
                                {
                                    JSONObject block = typesCarousel.optJSONObject(t);
                                    String blockName = block.optString(BLOCK);
                                    String logo = block.optString(LOGO);
                                    // Unlike most flags in this parser, "active" and "isCanalesTV"
                                    // default to true, so an entry lists as active unless it says
                                    // otherwise.
                                    boolean isActive = block.optBoolean(ACTIVE, true);
                                    boolean isCanalesTV = block.optBoolean(IS_CANALES_TV, true);

                                    listBlocks.add(new UEBlockExtraInfo(blockName, logo, isActive, isCanalesTV));
                                }
                                e.setTypesCarousel(listBlocks);
                            }

                            // PADRES CON PREFERENCIAS ------------------------------------------
                            JSONArray arrayParents = edition.optJSONArray(PARENTS_PREFERENCES);
                            // optInt turns a non-numeric entry into 0 instead of skipping it. The
                            // list is set on the edition only when the array exists.
                            ArrayList<Integer> listParents = new ArrayList<>();
                            if(arrayParents != null)
                            {
                                for(int k = 0; k < arrayParents.length(); k ++)
                                    listParents.add(arrayParents.optInt(k));

                                e.setParentsWithPreferences(listParents);
                            }

                            // WIDGET OPTA ------------------------------------------------------
                            JSONObject jsonWidgetOpta = edition.optJSONObject(WIDGET_OPTA);
                            // The widget is enabled only by an explicit true for
                            // "usa_widget_opta".
                            if(jsonWidgetOpta != null)
                            {
                                UEWidgetOptaConfig widgetOptaConfig = new UEWidgetOptaConfig();
                                boolean isWidgetOpta = jsonWidgetOpta.optBoolean(USA_WIDGET_OPTA);
                                widgetOptaConfig.setEnabled(isWidgetOpta);

                                // The URL is read only for an enabled widget; a disabled one never
                                // has its URL set here.
                                if(isWidgetOpta)
                                    widgetOptaConfig.setUrl(jsonWidgetOpta.optString(URL_WIDGET_OPTA));
                                e.setWidgetOptaConfig(widgetOptaConfig);
                            }

                            // CONFIGURACION POR EDICION --------------------------------------------
                            JSONObject jsonConfiguration = edition.optJSONObject(CONFIGURATION);
                            if(jsonConfiguration != null)
                            {
                                Map<String, String> mapConfig = new HashMap<>();
                                // Keys come from JSONObject.keys(), and the HashMap keeps no
                                // order, so callers look values up by key.
                                for(Iterator<String> iterator = jsonConfiguration.keys(); iterator.hasNext(); )
                                {
                                    String key =  iterator.next();
                                    mapConfig.put(key, jsonConfiguration.optString(key));
                                }
                                e.setConfiguration(mapConfig);
                            }

                            // RECOMMENDATION -------------------------------------------------------
                            JSONObject jsonRecommendation = edition.optJSONObject(RECOMMENDATIONS);
                            if(jsonRecommendation != null)
                            {
                                UERecommendation ueRecommendation = new UERecommendation();
                                ueRecommendation.setPartnerKey(jsonRecommendation.optString(PARTNER_KEY));
                                ueRecommendation.setIdPhone(jsonRecommendation.optString(ID_IPHONE));
                                ueRecommendation.setSponsoredPhone(jsonRecommendation.optString(SPONSORED_PHONE));
                                ueRecommendation.setIdTablet(jsonRecommendation.optString(ID_TABLET));
                                ueRecommendation.setSponsoredTablet(jsonRecommendation.optString(SPONSORED_TABLET));
                                ueRecommendation.setIndex(jsonRecommendation.optInt(INDEX));
                                ueRecommendation.setSponsoredIndex(jsonRecommendation.optInt(SPONSORED_INDEX));

                                e.setRecommendation(ueRecommendation);
                            }

                            // Only object entries of "ediciones" become editions; other entries
                            // are passed over without a placeholder.
                            listE.add(e);
                        }
                    }
                }
                // Runs once per accepted version, so the last call, the one for the highest
                // eligible version, determines the final editions.
                masterFile.setEditions(listE);
                // Updated only after a version is fully read, so the version is marked as accepted
                // only once all of its editions are parsed.
                lastVersion = versionCvs;
            }

        }
        catch (JSONException e)
        {
            // The error is only printed; the caller receives the partly filled VersionEdition
            // returned below.
            e.printStackTrace();
        }
        // A null result means empty input; a failed parse still returns the object built so far.
        return masterFile;
    }

    /**
     * Builds a map from the keys of the given object whose values are not JSON objects. Nested
     * objects are left out, and any other value is stored in the string form that getString gives
     * it. The result is never null and is empty when nothing qualifies.
     */
    private static Map<String, String> getExtraParams(JSONObject mapInfoExtra)
    {
        Map<String, String> infoExtra = new HashMap<>();
        for(Iterator<String> iterator = mapInfoExtra.keys(); iterator.hasNext(); )
        {
            String key = iterator.next();

            // Solo se guardan los valores que no son objetos JSON
            try
            {
                // Used only as a type test: success means the value is a JSON object, so the key
                // is skipped; failure sends control to the catch, which stores the value.
                mapInfoExtra.getJSONObject(key);
            }
            catch(JSONException e)
            {
                try
                {
                    // Runs only for values that are not objects; if getString also fails, that key
                    // is silently dropped.
                    String value = mapInfoExtra.getString(key);
                    infoExtra.put(key, value);
                }
                catch(JSONException ignored) {}
            }
        }
        return infoExtra;
    }

    /**
     * Reads "login_obligatorio" into a UELoginConfig that is never null. It starts from the
     * constructor values (false, 0, 0, 0) and changes them only when "activate" is true.
     */
    private static UELoginConfig getUeMandatoryLoginConfig(JSONObject configObject)
    {
        // These values remain as they are when the block is missing or not active, so an inactive
        // login config carries zeros, not -1.
        UELoginConfig loginConfig = new UELoginConfig(false, 0, 0, 0);

        JSONObject jsonLogin = configObject.optJSONObject(LOGIN_OBLIGATORIO);
        if(jsonLogin != null)
        {
            // An object present with "activate" false or missing leaves the default config
            // untouched.
            if(jsonLogin.optBoolean(ACTIVATE, false))
            {
                loginConfig.setActivateLogin(true);
                // Once active, a missing "universo", "control" or "tiempoMinimoEntreLogins" reads
                // as -1, which differs from the 0 used when inactive.
                loginConfig.setUniverse(jsonLogin.optInt(UNIVERSO, -1));
                loginConfig.setControl(jsonLogin.optInt(CONTROL, -1));
                loginConfig.setMinTime(jsonLogin.optInt(TIEMPO_MINIMO_ENTRE_LOGINS, -1));
            }
        }

        return loginConfig;
    }

    /**
     * Reads "autoplay" into a UEAutoplayConfig that is never null, with "times" applied only when
     * the block is active.
     */
    private static UEAutoplayConfig getUeAutoplayConfig(JSONObject configObject)
    {
        // Returned as built when the block is absent or inactive.
        UEAutoplayConfig autoplayConfig = new UEAutoplayConfig(false, 1);

        JSONObject jsonAutoplay = configObject.optJSONObject(AUTOPLAY);
        if(jsonAutoplay != null)
        {
            if(jsonAutoplay.optBoolean(ACTIVATE, false))
            {
                autoplayConfig.setActivate(true);
                // Keeps 1 as the fallback, matching the constructor's default, when an active
                // block omits "times".
                autoplayConfig.setTimes(jsonAutoplay.optInt(TIMES, 1));
            }
        }

        return autoplayConfig;
    }

    /**
     * Reads "no_ads_test_ab" into a NoAdsTestAB that is never null, filling it from JSON only when
     * the block is active.
     */
    private static NoAdsTestAB getNoAdsTestABConfig(JSONObject configObject)
    {
        // Constructor defaults that hold when the block is missing or inactive; an active block
        // overwrites every field listed below.
        NoAdsTestAB noAdsTestAB = new NoAdsTestAB(false, true, 10, 50, 50,"","");

        JSONObject jsonNoAdsTest = configObject.optJSONObject(NO_ADS_TEST_AB);
        if(jsonNoAdsTest != null)
        {
            // When active, missing fields fall to false, 0 or an empty string, not to the
            // constructor values above.
            if(jsonNoAdsTest.optBoolean(ACTIVATE, false))
            {
                noAdsTestAB.setActivate(true);
                // "logged_users" drops to false when missing, while the constructor above passes
                // true as its second argument.
                noAdsTestAB.setLoggedUsers(jsonNoAdsTest.optBoolean(LOGGED_USERS, false));
                noAdsTestAB.setUniverse(jsonNoAdsTest.optInt(UNIVERSO, 0));
                noAdsTestAB.setSegmentA(jsonNoAdsTest.optInt(SEGMENT_A, 0));
                noAdsTestAB.setSegmentB(jsonNoAdsTest.optInt(SEGMENT_B, 0));
                noAdsTestAB.setIdSegmentA(jsonNoAdsTest.optString(ID_SEGMENT_A));
                noAdsTestAB.setIdSegmentB(jsonNoAdsTest.optString(ID_SEGMENT_B));
            }
        }

        return noAdsTestAB;
    }

    /**
     * Reads "legacy_test_ab" into a LegacyTestAB that is never null. Unlike the other test blocks,
     * it is switched on by the object merely being present, with no "activate" flag consulted.
     */
    private static LegacyTestAB getLegacyTestABConfig(JSONObject configObject)
    {
        LegacyTestAB legacyTestAB = new LegacyTestAB(false, 0, 0, 0);

        JSONObject jsonTest = configObject.optJSONObject(LEGACY_TEST_AB);
        if(jsonTest != null)
        {
            // Presence alone activates the test, even for an empty object {}.
            legacyTestAB.setActivate(true);
            legacyTestAB.setSegmentA(jsonTest.optInt(SEGMENT_A, 0));
            legacyTestAB.setSegmentB(jsonTest.optInt(SEGMENT_B, 0));
            // Segment values default to 0 when missing.
            legacyTestAB.setIntervalSegmentA(jsonTest.optInt(SEGMENT_A_INTERVAL));
        }

        return legacyTestAB;
    }

    /**
     * Builds a LoginTestABC from the "loginTestABC" object, or returns null when it is absent.
     */
    private static LoginTestABC getLoginTestConfig(JSONObject configObject)
    {
        JSONObject jsonLogin = configObject.optJSONObject(LOGIN_TEST_ABC);
        if(jsonLogin != null)
        {
            // "csp" falls to an empty string, and "limitAB" and "limitBC" fall to 0 when missing.
            return new LoginTestABC(jsonLogin.optString(COD_CSP), jsonLogin.optInt(LIMIT_AB), jsonLogin.optInt(LIMIT_BC));
        }

        // UEConfig receives this null unchanged when the block is absent.
        return null;
    }

    /**
     * Builds the section config from "my_section", which holds "events_config" and
     * "preference_limit". Each part falls back to fixed defaults independently when it or the
     * whole section is missing, so the result and both its parts are never null.
     */
    private static UEMySectionConfig getUEMyConfigEvents(JSONObject configObject)
    {
        EventConfig eventConfig = null;
        LimitPreferences limitPreferences = null;

        JSONObject jsonMySection = configObject.optJSONObject(MY_SECTION);
        if(jsonMySection != null)
        {
            JSONObject jsonEvents = jsonMySection.optJSONObject(MY_SECTION_EVENTS);
            if(jsonEvents != null)
            {
                // Default order here is pin count 6, pin days 30, request count 1, refresh hours
                // 2, finished events false and pending days 2. The same values are used again
                // below when the object is absent, so a partly filled block keeps defaults for its
                // missing keys.
                eventConfig = new EventConfig
                        ( jsonEvents.optInt(MY_SECTION_EVENTS_PIN_NUM, 6)
                        , jsonEvents.optInt(MY_SECTION_EVENTS_PIN_DAYS, 30)
                        , jsonEvents.optInt(MY_SECTION_EVENTS_REQ_NUM, 1)
                        , jsonEvents.optInt(MY_SECTION_EVENTS_FREQ, 2)
                        , jsonEvents.optBoolean(MY_SECTION_EVENTS_GET_FIN, false)
                        , jsonEvents.optInt(MY_SECTION_EVENTS_GET_PEND, 2)
                );
            }

            // Configuración de limites para preferencias
            JSONObject jsonLimit = jsonMySection.optJSONObject(MY_SECTION_LIMIT_PREFERENCES);
            if(jsonLimit != null)
            {
                limitPreferences = new LimitPreferences
                        ( jsonLimit.optInt(MY_SECTION_LIMIT_SPORT, 5)
                        , jsonLimit.optInt(MY_SECTION_LIMIT_COMPETITIONS, 10)
                        , jsonLimit.optInt(MY_SECTION_LIMIT_TEAMS, 5)
                );
            }
        }

        // Si no hay configuración, se usan los valores por defecto
        if(eventConfig == null)
            eventConfig = new EventConfig(6, 30, 1, 2, false, 2);

        // Limits default to 5 sports, 10 competitions and 5 teams, the same values used for
        // missing keys inside a present block.
        if(limitPreferences == null)
            limitPreferences = new LimitPreferences(5, 10, 5);

        // Both arguments are non-null at this point because of the two fallbacks above.
        return new UEMySectionConfig(eventConfig, limitPreferences);
    }

    /**
     * Reads the "default_index" array into UEIndexData pairs of code and name, returning an empty
     * list, never null, when the array is absent.
     */
    private static List<UEIndexData> getUeDefaultIndexes(JSONObject configObject)
    {
        List<UEIndexData> listDefaultIndexes = new ArrayList<>();

        // Each entry provides "cod_instrumento" and "nombre", and a missing field becomes an empty
        // string.
        JSONArray jsonDefaultIndex = configObject.optJSONArray("default_index");
        if(jsonDefaultIndex != null)
        {
            for(int i = 0; i < jsonDefaultIndex.length(); i ++)
            {
                JSONObject jsonObjectIndex = jsonDefaultIndex.optJSONObject(i);
                String code = jsonObjectIndex.optString("cod_instrumento");
                String name = jsonObjectIndex.optString("nombre");
                listDefaultIndexes.add(new UEIndexData(code, name));
            }
        }

        return listDefaultIndexes;
    }

    /**
     * Returns the "misvalores-signwall-test" integer, or 100 when the key is missing or not a
     * number.
     */
    private static int getMisValoresTestAB(JSONObject configObject)
    {
        return configObject.optInt("misvalores-signwall-test", 100);
    }

    /**
     * Builds UEPremiumConfig from the "premium" object: web subscriptions, an optional special
     * offer and an optional registration URL. It returns null when "premium" is absent. A
     * non-object entry in "suscripcion_web" makes getJSONObject throw, and that exception
     * propagates to getMasterFromData.
     */
    private static UEPremiumConfig getUePremiumConfig(JSONObject configObject)
            throws JSONException
    {
        UEPremiumConfig premiumConfig;

        JSONObject premium = configObject.optJSONObject(PREMIUM);
        if(premium != null)
        {
            // WEB
            JSONArray webSubscription = premium.optJSONArray(SUSCRIPCION_WEB);
            // Stays empty when "suscripcion_web" is missing, so a present "premium" block always
            // yields a non-null list.
            List<SubscriptionWeb> webList = new ArrayList<>();

            if(webSubscription != null)
            {
                for(int i = 0; i < webSubscription.length(); i ++)
                {
                    // getJSONObject is the one call in this method that throws; every other read
                    // here uses an opt variant.
                    JSONObject jsonSubscription = webSubscription.getJSONObject(i);
                    JSONObject ozoneConfig = jsonSubscription.optJSONObject(OZONE);

                    // The nested ozone offer is optional; without it the subscription carries null
                    // in that slot.
                    UEOzoneSubscription ozoneSubscription = null;
                    if(ozoneConfig != null)
                    {
                        ozoneSubscription = new UEOzoneSubscription(
                                ozoneConfig.optString(OZONE_ID),
                                ozoneConfig.optString(OZONE_DISCOUNT),
                                ozoneConfig.optString(OZONE_NAME),
                                ozoneConfig.optString(OZONE_NAME_DISCOUNT),
                                ozoneConfig.optString(OZONE_PRICE),
                                ozoneConfig.optString(OZONE_PRICE_DISCOUNT));
                    }

                    // The constructor takes ids, the piano flag and the page-view count from JSON.
                    // Empty strings, false and null fill the remaining slots, and the setters
                    // below overwrite them with translated texts, flags and the success message.
                    SubscriptionWeb subscriptionWeb = new SubscriptionWeb(jsonSubscription.optString(ID_WEB),
                            jsonSubscription.optString(ID_PRODUCTO_WEB),
                            jsonSubscription.optString(ID_APP),
                            jsonSubscription.optString(ID_SWG),
                            jsonSubscription.optBoolean(SUSCRIPCION_IS_PIANO, false),
                            "", "", "", "", "", "", false, false, false,
                            jsonSubscription.optInt(PV_TO_SHOW_OFFER),
                            null, ozoneSubscription);

                    // Each text field can be replaced by its variant for the device language
                    // through getTranslatedText.
                    subscriptionWeb.setTitle(getTranslatedText(jsonSubscription, TITLE));
                    subscriptionWeb.setTitleOffer(getTranslatedText(jsonSubscription, TITLE_OFFER));
                    subscriptionWeb.setSubtitle(getTranslatedText(jsonSubscription, SUBTITLE));
                    subscriptionWeb.setPrice(getTranslatedText(jsonSubscription, PRICE));
                    subscriptionWeb.setDescription(getTranslatedText(jsonSubscription, DESCRIPTION));
                    subscriptionWeb.setTitleButton(getTranslatedText(jsonSubscription, TITLE_BUTTON));
                    subscriptionWeb.setRecommended(jsonSubscription.optBoolean(RECOMENDADO));
                    subscriptionWeb.setConsentAccess(jsonSubscription.optBoolean(CONTENT_ACCESS));
                    subscriptionWeb.setPaywall(jsonSubscription.optBoolean(PAYWALL));
                    // Sets the same "pv_to_show_offer" value that was already passed to the
                    // constructor.
                    subscriptionWeb.setPvToShowOffer(jsonSubscription.optInt(PV_TO_SHOW_OFFER));

                    JSONObject jsonSuccessMessage = jsonSubscription.optJSONObject(SUCCESS_MESSAGE);
                    // The success message is built only when the object exists; otherwise
                    // SubscriptionWeb keeps the null passed to its constructor.
                    if(jsonSuccessMessage != null)
                    {
                        UESuccessMessage successMessage = new UESuccessMessage("", "", "", "");

                        successMessage.setIcon(jsonSuccessMessage.optString(ICON));
                        // Uses the same dark fallback as the edition logo: a missing or null
                        // "icon_dark" takes the "icon" value.
                        successMessage.setIconDark(jsonSuccessMessage.isNull(ICON_DARK) ? jsonSuccessMessage.optString(ICON) : jsonSuccessMessage.optString(ICON_DARK));
                        successMessage.setTextLogged(getTranslatedText(jsonSuccessMessage, TEXT_LOGGED));
                        successMessage.setTextNotLogged(getTranslatedText(jsonSuccessMessage, TEXT_NOT_LOGGED));

                        subscriptionWeb.setSuccessMessage(successMessage);
                    }
                    webList.add(subscriptionWeb);
                }
            }

            // OFERTA ESPECIAL
            JSONObject offer = premium.optJSONObject(OFERTA_ESPECIAL);
            // Both the offer and the registration stay null when their objects are absent.
            SpecialOffer specialOffer = null;
            if(offer != null)
            {
                specialOffer = new SpecialOffer(getTranslatedText(offer, TEXTO), offer.optString(ICON), getTranslatedText(offer, TEXTO_BUTTON), offer.optString(LINK));
            }

            // Registro
            JSONObject registration = premium.optJSONObject(URL_REGISTRO);
            UrlRegistro registro = null;
            // The registration object stores only "url_get_all_pidspermutive", which is empty when
            // missing.
            if(registration != null)
                registro = new UrlRegistro(registration.optString(URL_GET_ALL_PIDS));

            // The premium config is assembled only when the "premium" object is present.
            premiumConfig = new UEPremiumConfig(webList, specialOffer, registro);
        }
        else
        {
            // Without a "premium" object, UEConfig receives a null premium config.
            premiumConfig = null;
        }

        return premiumConfig;
    }

    /**
     * Returns the value of key, replaced by a variant from the sibling "translation" object whose
     * language key contains the device's language code. With the device language "en" and
     * {"title":"Hola","translation":{"title":{"es":"Hola","en":"Hello"}}}, it returns "Hello".
     * Without a match the original value, or an empty string, is returned.
     */
    private static String getTranslatedText(JSONObject jsonObject, String key)
    {
        // optString yields an empty string when key is missing, so a translation can still supply
        // the text on its own.
        String textoOriginal = jsonObject.optString(key);
        JSONObject jsonTranslation = jsonObject.optJSONObject(TRANSLATION);

        if(jsonTranslation != null)
        {
            // Only the language part of the default locale is compared, so a device set to Spanish
            // in any region matches on "es".
            String locale = Locale.getDefault().getLanguage();

            JSONObject jsonKey = jsonTranslation.optJSONObject(key);
            if(jsonKey != null)
            {
                for(Iterator<String> iterator = jsonKey.keys(); iterator.hasNext(); )
                {
                    String keyEntrySet = iterator.next();

                    // The check is a substring test, so "en" also matches keys such as "en_GB". If
                    // several keys match, the one reached last in iteration order wins.
                    if(keyEntrySet.contains(locale))
                        textoOriginal = jsonKey.optString(keyEntrySet);
                }
            }
        }

        // Falls back to the untranslated value when there is no "translation" object, no entry for
        // key, or no matching language.
        return textoOriginal;
    }

    /**
     * Reads "analitica" into a UEAnaliticaConfig that is never null. When the object is missing,
     * the no-argument constructor's values stay. When it is present, each flag takes the default
     * given here, and GfK settings are added only if their sub-object exists.
     */
    private static UEAnaliticaConfig getUeAnaliticaConfig(JSONObject configObject)
    {
        UEAnaliticaConfig analiticaConfig = new UEAnaliticaConfig();

        JSONObject jsonAnalitica = configObject.optJSONObject(ANALITICA);
        if(jsonAnalitica != null)
        {
            analiticaConfig.setSendComscore(jsonAnalitica.optBoolean(SEND_COMSCORE, false));
            analiticaConfig.setSendGoogle(jsonAnalitica.optBoolean(SEND_GOOGLE, false));
            // Omniture is the one sender that defaults to on when the "analitica" object exists
            // but omits its flag.
            analiticaConfig.setSendOmniture(jsonAnalitica.optBoolean(SEND_OMNITURE, true));
            // The new key wins when present. With {"send_compass":true} the result is true, and
            // with {"send_compass":true,"send_compass_2":false} it is false.
            analiticaConfig.setSendCompass(jsonAnalitica.optBoolean(SEND_COMPASS_V2, jsonAnalitica.optBoolean(SEND_COMPASS, false)));

            // The GfK config is set only when its sub-object is present; otherwise the
            // constructor's value stays.
            JSONObject jsonGfk = jsonAnalitica.optJSONObject(GFK);
            if(jsonGfk != null)
            {
                boolean activated = jsonGfk.optBoolean(GFK_ENABLED,false);
                String regionId = jsonGfk.optString(GFK_REG_ID);
                String contentId = jsonGfk.optString(GFK_CONTENT_ID);
                String mediaId = jsonGfk.optString(GFK_MEDIA_ID);

                UEGfkConfig gfkConfig = new UEGfkConfig(activated,regionId, contentId, mediaId);
                analiticaConfig.setGfk(gfkConfig);
            }

        }

        return analiticaConfig;
    }

    /**
     * Reads the "robas_test_ab" object into a UeDfpTestAB that is never null. It takes "activate"
     * (default false) and "percentage" (default 0), and leaves the constructor values when the
     * object is missing.
     */
    private static UeDfpTestAB getUeDfpTestAb(JSONObject configObject)
    {
        UeDfpTestAB ueDfpTestAB = new UeDfpTestAB();

        // Note the key read here is "robas_test_ab", not "no_ads_test_ab", which
        // getNoAdsTestABConfig handles.
        JSONObject jsonDfpTestAb = configObject.optJSONObject(ROBAS_TEST_AB);
        if(jsonDfpTestAb != null)
        {
            ueDfpTestAB.setActivate(jsonDfpTestAb.optBoolean(ACTIVATE, false));
            ueDfpTestAB.setPercentage(jsonDfpTestAb.optInt(PERCENTAGE,0));
        }

        return ueDfpTestAB;
    }

    /**
     * Returns contact settings that are never null, starting from constructor values and replacing
     * each with the JSON value when "usuario_contacto" supplies it.
     */
    private static UEUsuarioContactoConfig getUeUsuarioContactoConfig(JSONObject configObject)
    {
        // Two of the four constructor values are null, which is why the fallbacks below go through
        // getNonNullStr.
        UEUsuarioContactoConfig contactoConfig = new UEUsuarioContactoConfig("contacto@news.example", null, "contacto@news.example", null);

        JSONObject jsonUsuarioContacto = configObject.optJSONObject(CONTACTO);
        if(jsonUsuarioContacto != null)
        {
            // Each present key replaces the default, and a missing one keeps it. getNonNullStr
            // turns a null default into an empty string so that optString always gets a non-null
            // fallback.
            contactoConfig.setAtencionCliente(jsonUsuarioContacto.optString(ATENCION_CLIENTE, getNonNullStr(contactoConfig.getAtencionCliente())));
            contactoConfig.setAtencionClienteCC(jsonUsuarioContacto.optString(ATENCION_CLIENTE_CC, getNonNullStr(contactoConfig.getAtencionClienteCC())));
            contactoConfig.setEquipoMoviles(jsonUsuarioContacto.optString(EQUIPO_MOVILES, getNonNullStr(contactoConfig.getEquipoMoviles())));
            // No fallback is given for "faq_url", so a present block without it sets an empty
            // string.
            contactoConfig.setFaqUrl(jsonUsuarioContacto.optString(FAQ_URL));
        }

        return contactoConfig;
    }

    /**
     * Reads the "open_app" array into UEOpenApp entries and returns an empty list, never null,
     * when the array is absent.
     */
    private static List<UEOpenApp> getUeOpenApps(JSONObject configObject)
    {
        List<UEOpenApp> listUeOpenApp = new ArrayList<>();

        JSONArray jsonArrayOpenApp = configObject.optJSONArray("open_app");
        if(jsonArrayOpenApp != null)
        {
            String idApp;
            String urlArticle;
            String urlStore;
            String idPremium;
            String idNavParent;
            String idNavChild;

            for(int i = 0; i < jsonArrayOpenApp.length(); i ++)
            {
                JSONObject jsonOpenApp = jsonArrayOpenApp.optJSONObject(i);

                idApp = jsonOpenApp.optString("id_app");
                urlArticle = jsonOpenApp.optString("ur_article_open_app");
                urlStore = jsonOpenApp.optString("url_open_store");

                JSONObject jsonParameterSend = jsonOpenApp.optJSONObject("parameter_send");
                // Entries without a "parameter_send" object are left out entirely, even when their
                // app id and URLs are present.
                if(jsonParameterSend != null)
                {
                    idPremium = jsonParameterSend.optString("id_premium");
                    idNavParent = jsonParameterSend.optString("id_nav_parent");
                    idNavChild = jsonParameterSend.optString("id_nav_child");

                    UEOpenApp openApp = new UEOpenApp(idApp, urlArticle, urlStore, idPremium, idNavParent, idNavChild);
                    listUeOpenApp.add(openApp);
                }
            }
        }

        return listUeOpenApp;
    }

    /**
     * Builds a UEOpenInWebConfig from the "open_url_in_web" object of the given JSON, or returns
     * null when it is absent. It is called on the config object and again on each edition, where a
     * non-null result replaces the config-level one.
     */
    private static UEOpenInWebConfig getUeOpenInWebConfig(JSONObject configObject)
    {
        UEOpenInWebConfig openInWebConfig = null;

        JSONObject jsonOpenInWeb = configObject.optJSONObject(OPEN_IN_WEB);
        if(jsonOpenInWeb != null)
        {
            // A sub-array that is missing gives null, not an empty list, because getArrayString
            // returns null for a null array.
            List<String> openOutApp = getArrayString(jsonOpenInWeb.optJSONArray(OPEN_IN_WEB_OUT));
            List<String> openInApp = getArrayString(jsonOpenInWeb.optJSONArray(OPEN_IN_WEB_IN));
            List<String> openExternalLinkInWebView = getArrayString(jsonOpenInWeb.optJSONArray(OPEN_OUT_LINK_WEBVIEW));
            List<String> openPrincipalDetailSrc = getArrayString(jsonOpenInWeb.optJSONArray(OPEN_MAIN_DETAIL_SRC));

            openInWebConfig = new UEOpenInWebConfig(openOutApp, openInApp, openExternalLinkInWebView, openPrincipalDetailSrc);
        }

        return openInWebConfig;
    }

    /**
     * Returns cookie renewal timing from "renovate_cookies", or null when that object is absent;
     * missing fields read as 0. Editions use it to override the config-level value.
     */
    private static UERenovateCookies getUeRenovateCookies(JSONObject configObject)
    {
        UERenovateCookies uERenovateCookies = null;

        JSONObject jsonRenovateCookies = configObject.optJSONObject(RENOVATE_COOKIES);
        if(jsonRenovateCookies != null)
        {
            int timeRenovate = jsonRenovateCookies.optInt(COOKIE_TIME_RENOVATE);
            int delay = jsonRenovateCookies.optInt(COOKIE_DELAY_REQUEST);
            uERenovateCookies = new UERenovateCookies(timeRenovate, delay);
        }

        return uERenovateCookies;
    }

    /**
     * Builds the survey list from the "userzoom_surveys" array, or returns null when the array is
     * absent. An empty array gives a config with an empty list.
     */
    private static UESurveyUserZoom getUESurveyUserZoom(JSONObject configObject)
    {
        UESurveyUserZoom ueSurveyUserZoom = null;

        JSONArray jsonSurveyUserZomm = configObject.optJSONArray(SURVEY_USER_ZOOM);
        if(jsonSurveyUserZomm != null)
        {
            List<UESurvey> surveyList = new ArrayList<>();
            for(int i = 0; i < jsonSurveyUserZomm.length(); i ++)
            {
                JSONObject jsonSurveyEntry = jsonSurveyUserZomm.optJSONObject(i);
                String id = jsonSurveyEntry.optString("id");
                String url = jsonSurveyEntry.optString("url");

                // Each survey's "sections" becomes a list of strings, empty when the array is
                // missing. Entries are read with optString, so a non-string becomes its string
                // form, and a missing element becomes an empty string.
                JSONArray jsonArraySections = jsonSurveyEntry.optJSONArray("sections");
                List<String> listSections = new ArrayList<>();
                if(jsonArraySections != null)
                {
                    for(int k = 0; k < jsonArraySections.length(); k ++)
                        listSections.add(jsonArraySections.optString(k));
                }

                // Argument order is id, sections, then url, which differs from the order they are
                // read in above.
                UESurvey surveyEntry = new UESurvey(id, listSections, url);
                surveyList.add(surveyEntry);
            }

            ueSurveyUserZoom = new UESurveyUserZoom(surveyList);
        }

        return ueSurveyUserZoom;
    }

    /**
     * Returns the text and settings from the "didomi" object, or null when it is absent. Text
     * fields default to empty strings and the day count to 0. Editions with their own "didomi"
     * block override the config-level value.
     */
    private static UEDidomiConfig getUeDidomiConfig(JSONObject configObject)
    {
        UEDidomiConfig didomiConfig = null;
        JSONObject jsonDidomi = configObject.optJSONObject(DIDOMI);
        if(jsonDidomi != null)
        {
            String didomiButtonCancel = jsonDidomi.optString(DIDOMI_TEXT_CANCEL);
            String didomiTextAccept = jsonDidomi.optString(DIDOMI_TEXT_ACCEPT);
            String didomiTextAcceptScreenBlock = jsonDidomi.optString(DIDOMI_TEXT_ACCEPT_SCREEN_BLOCK);
            String didomiButtonCancelSubs = jsonDidomi.optString(DIDOMI_TEXT_CANCEL_SUBS);
            String didomiTextAcceptSubs = jsonDidomi.optString(DIDOMI_TEXT_ACCEPT_SUBS);
            String didomiTextVendors = jsonDidomi.optString(DIDOMI_TEXT_VENDORS);
            int didomiDaysAccessRegister = jsonDidomi.optInt(DIDOMI_DAYS_ACCESS_REGISTER, 0);
            String didomiCSP = jsonDidomi.optString(DIDOMI_CSP);
            didomiConfig = new UEDidomiConfig(didomiButtonCancel, didomiTextAccept, didomiTextAcceptScreenBlock, didomiButtonCancelSubs, didomiTextAcceptSubs, didomiTextVendors, didomiDaysAccessRegister, didomiCSP);
        }

        return didomiConfig;
    }

    /**
     * Returns project id, API key and namespace from the "welredor" object, or null when it is
     * absent, with empty strings for missing fields.
     */
    private static UEWelredorConfig getUeWelredorConfig(JSONObject configObject)
    {
        UEWelredorConfig welredorConfig = null;

        JSONObject jsonWelredor = configObject.optJSONObject(WELREDOR);
        if(jsonWelredor != null)
        {
            String projectId = jsonWelredor.optString(PROJECT_ID);
            String apiKey = jsonWelredor.optString(API_KEY);
            String nameSpace = jsonWelredor.optString(NAMESPACE);

            welredorConfig = new UEWelredorConfig(projectId, apiKey, nameSpace);
        }

        return welredorConfig;
    }

    /**
     * Returns a Facebook config that is never null: empty app id and client token unless the
     * "facebook" object provides them.
     */
    private static UEFacebookConfig getUeFacebookConfig(JSONObject configObject)
    {
        UEFacebookConfig facebookConfig = new UEFacebookConfig("", "");

        JSONObject jsonFacebook = configObject.optJSONObject(FACEBOOK);
        if(jsonFacebook != null)
        {
            facebookConfig.setAppId(jsonFacebook.optString(APP_ID));
            facebookConfig.setClientToken(jsonFacebook.optString(CLIENT_TOKEN));
        }

        return facebookConfig;
    }

    /**
     * Returns a config that is never null from the "bazar" object: its "url" plus a members list
     * built from "afiliados". Each member contributes a "name" and a "key".
     */
    private static UEBazarConfig getUeBazarConfig(JSONObject configObject)
    {
        UEBazarConfig bazarConfig = new UEBazarConfig();

        JSONObject jsonBazar = configObject.optJSONObject(BAZAR);
        if(jsonBazar != null)
        {
            bazarConfig.setUrl(jsonBazar.optString(URL));

            JSONArray jsonArrayMembers = jsonBazar.optJSONArray(MEMBERS);
            if(jsonArrayMembers != null)
            {
                ArrayList<Member> listMembers = new ArrayList<>();
                for(int k = 0; k < jsonArrayMembers.length(); k ++)
                {
                    JSONObject jsonMember = jsonArrayMembers.optJSONObject(k);
                    // Non-object entries in "afiliados" are skipped rather than failing the parse.
                    if(jsonMember != null)
                        listMembers.add(new Member(jsonMember.optString("name"), jsonMember.optString(KEY)));
                }
                // The members list is set only when "afiliados" exists; otherwise the
                // constructor's value stays.
                bazarConfig.setMembers(listMembers);
            }
        }

        return bazarConfig;
    }

    /**
     * Returns the "before_cmp" and "after_cmp" values, both empty when the "cmp" object or its
     * keys are missing; the result is never null.
     */
    private static UECMPConfig getCMPConfig(JSONObject configObject)
    {
        UECMPConfig cmpConfig = new UECMPConfig("", "");

        JSONObject jsonCMP = configObject.optJSONObject(CMP);
        if(jsonCMP != null)
        {
            cmpConfig.setBeforeCMP(jsonCMP.optString(BEFORE_CMP));
            cmpConfig.setAfterCMP(jsonCMP.optString(AFTER_CMP));
        }

        return cmpConfig;
    }

    /**
     * Reads the taboola block, preferring "taboola_classic" over "taboola". It returns null when
     * neither object exists, and a disabled config when "usa_taboola" is false.
     */
    private static UETaboolaConfig getUeTaboolaConfig(JSONObject configObject)
    {
        boolean isClassic;
        // Choosing the block by presence means an empty "taboola_classic": {} still wins over a
        // filled "taboola" object, then reads as disabled.
        boolean isMulti = configObject.optJSONObject(TABOOLA_CLASSIC) != null;
        if(isMulti)
        {
            // The parameter is reassigned to the chosen block, so all reads below come from that
            // block, not from the config root.
            configObject = configObject.optJSONObject(TABOOLA_CLASSIC);
            isClassic = true;
        }
        else
        {
            configObject = configObject.optJSONObject(TABOOLA);
            isClassic = false;
        }

        if(configObject != null)
        {
            boolean usaTaboola = configObject.optBoolean(USA_TABOOLA, false);
            UETaboolaConfig config = new UETaboolaConfig(usaTaboola, isClassic);
            // A disabled config carries only the two flags; none of the placement, mode or count
            // fields are read.
            if(usaTaboola)
            {
                config.setPublisher(configObject.optString(PUBLISHER));
                config.setPublisherEn(configObject.optString(PUBLISHER_EN));
                config.setTargetType(configObject.optString(TARGET_TYPE));
                config.setPageType(configObject.optString(PAGE_TYPE));
                config.setMode(configObject.optString(MODE));
                config.setModeSubs(configObject.optString(MODE_SUSCRIPTOR));
                config.setPlacement(configObject.optString(PLACEMENT));
                config.setPlacementDark(configObject.optString(PLACEMENT_DARK));
                config.setPlacementFeed(configObject.optString(PLACEMENT_FEED));
                config.setPlacementSubs(configObject.optString(PLACEMENT_SUSCRIPTOR));
                config.setPlacementSubsDark(configObject.optString(PLACEMENT_SUSCRIPTOR_DARK));
                config.setNumItemsNative(configObject.optInt(N_ITEMS_NATIVE));
                config.setNumItemsNativeFeed(configObject.optInt(N_ITEMS_NATIVE_FEED));
                config.setFeedActive(configObject.optBoolean(TABOOLA_FEED_ACTIVE, false));
            }

            return config;
        }

        // Reached only when neither taboola block is present, which leaves UEConfig with a null
        // taboola config.
        return null;
    }

    /**
     * Reads the "piano" object into a UEPianoConfig, or returns null when it is absent. Editions
     * reuse it to override the config-level value.
     */
    private static UEPianoConfig getPianoConfig(JSONObject configObject)
    {
        UEPianoConfig pianoConfig = null;

        JSONObject jsonPiano = configObject.optJSONObject(PIANO_CONFIG);
        if(jsonPiano != null)
        {
            // Piano is allowed unless the block explicitly sets "allow_piano" to false, while the
            // forced hiding for subscribers stays off unless set.
            boolean allowPiano = jsonPiano.optBoolean(PIANO_CONFIG_ALLOW, true);
            boolean forceHiddenSubscriber = jsonPiano.optBoolean(PIANO_CONFIG_FORCE_HIDDEN_SUSCRIPTOR, false);

            JSONArray jsonArrayTemplates = jsonPiano.optJSONArray(PIANO_CONFIG_TEMPLATES);
            List<UEPianoTemplate> templates = new ArrayList<>();
            // Templates default to an empty list, so a present "piano" block always carries a
            // non-null template list.
            if(jsonArrayTemplates != null)
            {
                for(int i = 0; i < jsonArrayTemplates.length(); i++)
                {
                    JSONObject jsonTemplate = jsonArrayTemplates.optJSONObject(i);

                    // Non-object template entries are skipped; an object missing "id" or
                    // "titulo_plantilla" still adds a template with empty strings.
                    if(jsonTemplate != null)
                    {
                        String id = jsonTemplate.optString(PIANO_CONFIG_TEMPLATE_ID);
                        String title = jsonTemplate.optString(PIANO_CONFIG_TEMPLATE_TITLE);
                        templates.add(new UEPianoTemplate(id, title));
                    }
                }
            }

            pianoConfig = new UEPianoConfig(allowPiano, forceHiddenSubscriber, templates);
        }

        return pianoConfig;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private static String getNonNullStr(String value)
    {
        if(value != null)
            return value;

        return "";
    }

    /**
     * Copies the non-empty strings of a JSON array into a new list, in order. A null array gives
     * null, and an array with no usable strings gives an empty list.
     */
    private static List<String> getArrayString(JSONArray jsonArray)
    {
        if(jsonArray == null)
            return null;

        List<String> listOutApp = new ArrayList<>();

        for(int f = 0; f < jsonArray.length(); f++)
        {
            String url = jsonArray.optString(f);
            // Empty strings are dropped. With ["a", "", "b"] the result is [a, b], and an element
            // that is missing or null reads as an empty string through optString, so it is dropped
            // too.
            if(!TextUtils.isEmpty(url))
                listOutApp.add(url);
        }

        return listOutApp;
    }
}
