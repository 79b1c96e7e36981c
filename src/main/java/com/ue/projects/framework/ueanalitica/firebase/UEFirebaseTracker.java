package com.ue.projects.framework.ueanalitica.firebase;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ue.projects.framework.ueanalitica.interfaces.UETrackerListener;
import com.ue.projects.framework.ueanalitica.manager.UEActionTracker;
import com.ue.projects.framework.ueanalitica.manager.UELifecycleTracker;
import com.ue.projects.framework.ueanalitica.manager.UEStateTracker;
import com.ue.projects.framework.ueanalitica.manager.UEVideoTracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tracker that turns page, action and video data into parameter maps and hands them to
 * UEFirebaseAnalyticInterface. When that interface is null, the track calls do nothing, but the
 * create methods still build complete maps.
 */
public class UEFirebaseTracker implements UEStateTracker, UELifecycleTracker, UEActionTracker, UEVideoTracker {

    protected String mAndroidId;
    protected final UETrackerListener mLoginInterface;

    public static final String BE_PAGE_DOMAIN = "be_page_domain";
    public static final String BE_PAGE_ARTICLE_TITLE = "be_page_article_title";


    public static final String ANALITICA_COUNT_VALUE_KEY = "ANALITICA_COUNT_VALUE_KEY";
    public static final String ANALITICA_COUNT_VALUE_TIMESTAMP_KEY = "ANALITICA_COUNT_VALUE_TIMESTAMP_KEY";

    public static final int MAX_TIME_BETWEEN_COUNTS = 15 * 60;
    protected static final String DEVICE_NAME = "Android";
    protected static final String DATE_FORMAT = "dd/MM/yy";
    protected static final String TIME_FORMAT = "HH";
    public static final String DEFAULT_VALUE = "sin especificar";
    public static final String DEFAULT_VALUE_CONTENT_TYPE = "pagecontent";
    protected static final Locale SPANISH_LOCALE = new Locale("es", "ES");

    protected String mAppName;
    public static final String APP_NAME_MARCA = "app-marca";
    public static final String APP_NAME_MARCA_CLARO = "app-marca-claro";
    public static final String APP_NAME_EXPANSION = "expansion";
    public static final String APP_NAME_ELMUNDO = "elmundo";
    public static final String APP_NAME_RADIO_MARCA = "app-radio-marca";

    public final static String DOMINIO_EXPANSION = "expansion.com";
    public final static String DOMINIO_MARCA = "marca.com";
    public final static String DOMINIO_ELMUNDO = "elmundo.es";

    public final static String BE_PAGE_SECTION = "be_page_section";
    public final static String BE_PAGE_SUBSECTION1 = "be_page_subsection1";
    public final static String BE_PAGE_SUBSECTION2 = "be_page_subsection2";

    public static final String MULTIMEDIA_TYPE_ALL = "imagenes|videos";
    public static final String MULTIMEDIA_TYPE_IMAGEN = "imagenes";
    public static final String MULTIMEDIA_TYPE_VIDEO = "videos";

    public static final String SWIPE_TYPE_LEFT = "sw-left";
    public static final String SWIPE_TYPE_RIGHT = "sw-right";

    public static final String APP_ID = "appid";

    private final UEFirebaseAnalyticInterface mFirebaseAnalyticInterface;


    public UEFirebaseTracker(Context context, String appname, UETrackerListener loginListener, UEFirebaseAnalyticInterface mFirebaseAnalyticInterface) {

        String android_id = null;

        if (context != null) {
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        // ANDROID_ID is the first choice for udid. The app id from the analytics interface is used
        // only when ANDROID_ID is null or empty, which includes the case of a null context.
        // mAndroidId can still end up null.
        if(TextUtils.isEmpty(android_id) && mFirebaseAnalyticInterface != null) {
            final String appId = mFirebaseAnalyticInterface.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                android_id = appId;
            }
        }
        this.mAndroidId = android_id;
        this.mAppName = appname;
        this.mLoginInterface = loginListener;
        this.mFirebaseAnalyticInterface = mFirebaseAnalyticInterface;

    }

    @Override
    public void init(Context context, String screeName) {

    }

    @Override
    public void trackData(Context context, HashMap<String, Object> trackParams) {
        // The screen name sent with the data is the be_page_url entry built by
        // createCommonTrackParams. trackParams must be non-null, and that entry must be a String
        // or absent, or the cast throws.
        final String screenView = (String) trackParams.get("be_page_url");

        if(mFirebaseAnalyticInterface != null){
            mFirebaseAnalyticInterface.trackData(context,screenView,trackParams);
        }
    }

    @Override
    public void trackAction(Context context, String eventName, HashMap<String, Object> trackParams) {
        if(mFirebaseAnalyticInterface != null){
            mFirebaseAnalyticInterface.trackAction(context, eventName,trackParams);
        }
    }


    @Override
    public void resumeTracker() {

    }

    @Override
    public void pauseTracker() {

    }

    // --------------------------------------------------------------------------------
    //
    // TRACK PARAMS SETTING
    //
    // --------------------------------------------------------------------------------

    /**
     * Creación de HashMap con los valores básicos recibidos por parámetro para realizar los tracks
     * de Firebase.
     *
     * @param context        Contexto (si es una Activity se usa para obtener el referrer)
     * @param versionName    Versión de la app
     * @param sectionArray   Array de strings con las secciones del albergue.
     * @param title          Título de la noticia
     * @param contentType    Tipo de contenido (por ejemplo: "pagecontent")
     * @param descargarPush  si el push esta vacido
     * @return HashMap con los valores establecidos para el track
     */
    @Override
    public HashMap<String, Object> createTrackParams(Context context, String versionName, String[] sectionArray,
                                                     String title, String contentType, boolean descargarPush) {
        // Short form where every optional field is null. seoTags, multimedia, journalist and
        // iab_taxonomies fall back to DEFAULT_VALUE and be_navigation_type to "origen". The cms
        // template, scroll type, source and taboola mode entries are left out.
        return createTrackParams(context, versionName, sectionArray, null, title, null, null, contentType,
                null, null, null, null, null, null, null, null, descargarPush);
    }

    /**
     * Creación de HashMap con los valores recibidas por parámetro para realizar los tracks
     * de Firebase.
     *
     * @param context         Contexto (si es una Activity se usa para obtener el referrer)
     * @param versionName     Versión de la app
     * @param sectionArray    Array de strings con las secciones del albergue.
     * @param newsID          Id de la noticia que se está pintando
     * @param title           Título de la noticia
     * @param seoTags         Tags de la noticia
     * @param multimedia      Producción multimedia de la noticia
     * @param contentType     Tipo de contenido (por ejemplo: "pagecontent")
     * @param template_url    CMS_el Template que se está usando para pintar la noticia
     * @param navigationType  Hash String indicando por donde ha navegado el usuario para llegar a la noticia
     * @param scrollType      Tipo de scroll
     * @param blindType       Origen (be_source)
     * @param firmaArticulo   Firma del artículo
     * @param iab_taxonomies  Taxonomías iabs
     * @param taboola_mode    Modo de taboola
     * @param webCanonicalUrl Url canónica web
     * @param descargarPush   si el push esta vacido
     * @return HashMap con los valores establecidos para el track
     */
    @Override
    public HashMap<String, Object> createTrackParams(Context context, String versionName, String[] sectionArray, String newsID,
                                                     String title, String seoTags, String multimedia, String contentType,
                                                     String template_url, String navigationType, String scrollType, String blindType,
                                                     String firmaArticulo, String iab_taxonomies, String taboola_mode,
                                                     String webCanonicalUrl, boolean descargarPush) {


        HashMap<String, Object> trackParams = createCommonTrackParams(context,versionName, sectionArray, newsID,
                title, contentType, webCanonicalUrl);

        // ---- be_page_url_referrer -----
        if (context instanceof Activity) {
            // A referrer is added only for an Activity context with a non-null referrer. Only its
            // authority is kept, and a referrer without one is recorded as DEFAULT_VALUE.
            Uri referrer = ((Activity) context).getReferrer();
            if (referrer != null) {
                String referrerUrl = referrer.getAuthority();
                if (!TextUtils.isEmpty(referrerUrl)) {
                    trackParams.put("be_page_url_referrer", referrerUrl);
                } else {
                    trackParams.put("be_page_url_referrer", DEFAULT_VALUE);
                }
            }
        }

        // ---- be_text_seoTags -----
        if (!TextUtils.isEmpty(seoTags)) {
            // seoTags are capped only for page tracks; the video map stores them as given.
            seoTags = limitNumChars(seoTags, 100);
            trackParams.put("be_text_seoTags", seoTags);
        } else {
            trackParams.put("be_text_seoTags", DEFAULT_VALUE);
        }

        // ---- be_page_multimedia -----
        if (!TextUtils.isEmpty(multimedia)) {
            trackParams.put("be_page_multimedia", multimedia);
        } else {
            trackParams.put("be_page_multimedia", DEFAULT_VALUE);
        }

        // ---- be_page_cms_template -----
        if (!TextUtils.isEmpty(template_url)) {
            trackParams.put("be_page_cms_template", template_url);
        }

        // ---- be_navigation_type -----
        if (!TextUtils.isEmpty(navigationType)) {
            trackParams.put("be_navigation_type", navigationType);
        } else {
            trackParams.put("be_navigation_type", "origen");
        }

        // ---- be_scroll_type -----
        if (!TextUtils.isEmpty(scrollType)) {
            trackParams.put("be_scroll_type", scrollType);
        }

        // ---- be_source  -----
        if (!TextUtils.isEmpty(blindType)) {
            trackParams.put("be_source", blindType);
        }

        // ---- be_text_journalist -----
        if (!TextUtils.isEmpty(firmaArticulo)) {
            trackParams.put("be_text_journalist", firmaArticulo);
        } else {
            trackParams.put("be_text_journalist", DEFAULT_VALUE);
        }

        // ---- iab_taxonomies -----
        if (!TextUtils.isEmpty(iab_taxonomies)) {
            trackParams.put("iab_taxonomies", iab_taxonomies);
        } else {
            trackParams.put("iab_taxonomies", DEFAULT_VALUE);
        }

        // ---- taboola_mode  -----
        if (!TextUtils.isEmpty(taboola_mode)) {
            trackParams.put("taboola_mode", taboola_mode);
        }

        // ---- be_page_hierarchy  -----
        trackParams.put("be_page_hierarchy",
                new StringBuilder()
                        .append(getBePageHierarchyDomain(trackParams))
                        .append("|")
                        .append(getBePageHierarchySubdomain())
                        .append(getBePageHierarchySection(trackParams.get(BE_PAGE_SECTION)))
                        .append(((sectionArray != null) && (sectionArray.length > 1) && (sectionArray[1] != null)) ? "|" + trackParams.get("be_page_subsection1") : "")
                        .append(((sectionArray != null) && (sectionArray.length > 2) && (sectionArray[2] != null)) ? "|" + trackParams.get("be_page_subsection2") : "")
                        .append(((sectionArray != null) && (sectionArray.length > 3) && (sectionArray[3] != null)) ? "|" + trackParams.get("be_page_subsection3") : "")
                        .append(((sectionArray != null) && (sectionArray.length > 4) && (sectionArray[4] != null)) ? "|" + trackParams.get("be_page_subsection4") : "")
                        .append(((sectionArray != null) && (sectionArray.length > 5) && (sectionArray[5] != null)) ? "|" + trackParams.get("be_page_subsection5") : "")
                        .append(((sectionArray != null) && (sectionArray.length > 6) && (sectionArray[6] != null)) ? "|" + trackParams.get("be_page_subsection6") : "")
                        .toString());

        // be_page_hierarchy joins domain, device name and sections with '|'. A subsection is
        // appended whenever its array entry is non-null, even when empty, in which case the stored
        // DEFAULT_VALUE appears. Example: "elmundo" with {"Deportes", "Futbol"} gives
        // "elmundo|android|deportes|futbol"; a null array gives "elmundo|android|sin especificar".
        return trackParams;
    }

    /**
     * Hierarchy and url pieces are separate protected methods so a subclass can change one
     * segment. The section piece carries its own leading '|'.
     */
    protected String getBePageHierarchySection(Object be_page_section) {
        return "|" + be_page_section;
    }

    protected Object getBePageHierarchyDomain(HashMap<String, Object> trackParams) {
        return trackParams.get(BE_PAGE_DOMAIN);
    }

    protected String getBePageHierarchySubdomain() {
        return DEVICE_NAME.toLowerCase();
    }

    /**
     * Returns the section with its leading ':' or an empty string for null or DEFAULT_VALUE, so
     * the caller never adds a separator for a missing section.
     */
    protected String getBePageUrlSection(Object be_page_section) {
        if (be_page_section != null && !be_page_section.equals(DEFAULT_VALUE)) {
            return ":" + be_page_section;
        } else {
            return "";
        }
    }

    protected String getBePageUrlSubdomain() {
        return DEVICE_NAME.toLowerCase();
    }

    /**
     * Creación de HashMap con los valores recibidas por parámetro para realizar los tracks
     * de Firebase incluyendo el estado del contenido premium y del signWall.
     *
     * @param context         Contexto (si es una Activity se usa para obtener el referrer)
     * @param versionName     Versión de la app
     * @param sectionArray    Array de strings con las secciones del albergue.
     * @param newsID          Id de la noticia que se está pintando
     * @param title           Título de la noticia
     * @param seoTags         Tags de la noticia
     * @param multimedia      Producción multimedia de la noticia
     * @param contentType     Tipo de contenido (por ejemplo: "pagecontent")
     * @param template_url    CMS_el Template que se está usando para pintar la noticia
     * @param navigationType  Hash String indicando por donde ha navegado el usuario para llegar a la noticia
     * @param scrollType      Tipo de scroll
     * @param blindType       Origen (be_source)
     * @param firmaArticulo   Firma del artículo
     * @param iab_taxonomies  Taxonomías iabs
     * @param taboola_mode    Modo de taboola
     * @param webCanonicalUrl Url canónica web
     * @param descargarPush   si el push esta vacido
     * @param contentLocked   si es contenido premium
     * @param contentPrevie   si se muestra la preview del contenido premium
     * @param signWallActivo  si la noticia tiene signwall
     * @return HashMap con los valores establecidos para el track
     */
    @Override
    public HashMap<String, Object> createTrackParamsWithPayWallAndSignWall(Context context, String versionName, String[] sectionArray, String newsID,
                                                                           String title, String seoTags, String multimedia, String contentType,
                                                                           String template_url, String navigationType, String scrollType, String blindType,
                                                                           String firmaArticulo, String iab_taxonomies, String taboola_mode,
                                                                           String webCanonicalUrl, boolean descargarPush, boolean contentLocked,
                                                                           boolean contentPrevie, boolean signWallActivo) {
        // The full page map is built first; the flags below then overwrite the "0" defaults set in
        // createCommonTrackParams.
        HashMap<String, Object> trackParams = createTrackParams(context, versionName, sectionArray, newsID, title,
                seoTags, multimedia, contentType, template_url, navigationType, scrollType, blindType, firmaArticulo, iab_taxonomies,
                taboola_mode, webCanonicalUrl, descargarPush);

        // ---- be_content_premium -----
        trackParams.put("be_content_premium", contentLocked ? "1" : "0");

        // ---- be_content_signwall -----
        trackParams.put("be_content_signwall", signWallActivo ? "1" : "0");

        // contentLocked takes priority over signWallActivo. The locked branch writes only
        // be_content_premium_detail, the signwall branch only be_content_signwall_detail. Both are
        // written only for open content.
        if (contentLocked) {
            if (contentPrevie) {
                trackParams.put("be_content_premium_detail", "cerrado: preview");

                if (sectionArray != null && sectionArray.length > 0) {
                    if (sectionArray[0] != null) {
                        trackParams.put("be_product_section_conversion", sectionArray[0].toLowerCase());
                    }
                }

                if (sectionArray != null && sectionArray.length > 1) {
                    if (sectionArray[1] != null) {
                        trackParams.put("be_product_subsection_conversion", sectionArray[1].toLowerCase());
                    }
                }

                // title must be non-null on the locked preview path, since it is lowercased here.
                trackParams.put("be_product_title_conversion", title.toLowerCase());
            } else {
                trackParams.put("be_content_premium_detail", "cerrado: completo");
            }
        } else if (signWallActivo) {

            // A missing login listener counts as neither logged in nor premium, so the signwall
            // preview details are recorded.
            UETrackerListener login_interface = this.mLoginInterface;

            boolean loggedIn;
            boolean isUserPremium;

            if (login_interface == null) {
                // no login
                loggedIn = false;
            } else {
                // login, comprobamos si tiene id
                loggedIn = !TextUtils.isEmpty(login_interface.getUserId_2());
            }

            if (login_interface == null) {
                // no login
                isUserPremium = false;
            } else {
                isUserPremium = login_interface.isPremium();
            }

            // Usuario sin registro ni premium: solo ve la preview
            if (loggedIn == false && isUserPremium == false) {
                // The preview is recorded only when the user has no user id and is not premium.
                // Either condition alone counts as full access.
                trackParams.put("be_content_signwall_detail", "signwall: preview");

                if (sectionArray != null && sectionArray.length > 0) {
                    if (sectionArray[0] != null) {
                        trackParams.put("be_signwal_section_conversion", sectionArray[0].toLowerCase());
                    }
                }
                if (sectionArray != null && sectionArray.length > 1) {
                    if (sectionArray[1] != null) {
                        trackParams.put("be_signwal_subsection_conversion", sectionArray[1].toLowerCase());
                    }
                }
                // These conversion entries take title, journalist and news id as given: not
                // lowercased, not truncated, and stored even when null.
                trackParams.put("be_signwall_title_conversion", title);
                trackParams.put("be_signwall_journalist_conversion", firmaArticulo);
                trackParams.put("be_signwall_newsID_conversion", newsID);

            } else {
                trackParams.put("be_content_signwall_detail", "signwall: completo");
            }

        } else {
            // contenido abierto, sin premium ni signwall
            trackParams.put("be_content_premium_detail", "abierto");
            trackParams.put("be_content_signwall_detail", "abierto");
        }
        return trackParams;

    }

    /**
     * Añade al HashMap de parámetros recibido los valores del mapa adicional para realizar los tracks
     * de Firebase.
     *
     * @param trackParams  HashMap de parámetros que queremos enviar a Firebase
     * @param additionalTrackParams HashMap adicional de parámetros que queremos enviar a Firebase
     * @return HashMap con los valores establecidos para el track
     */
    @Override
    public HashMap<String, String> createAdditionalTrackParams(HashMap<String, String> trackParams, HashMap<String, String> additionalTrackParams) {
        // Mutates and returns the first map; on duplicate keys the value from additionalTrackParams wins.
        // Both maps must be non-null.
        trackParams.putAll(additionalTrackParams);
        return trackParams;
    }


    /**
     * Creación de HashMap con los  parámetros incluir en todos los tracks de Firebase.
     *
     * @param versionName    Versión de la app
     */
    @Override
    public HashMap<String, Object> createCommonTrackParams(String versionName) {

        // This overload has no page data of its own. It builds a video map from nulls, so besides
        // the common entries it always carries be_video_player "android player" and
        // be_media_autoplay "sin autoplay".
        return createTrackVideoParams(null,
                versionName,
                null,
                null,
                null,
                null,
                null,
                false,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null);


    }


    /**
     * Creación de HashMap con los valores recibidas por parámetro para realizar los tracks
     * de vídeo de Firebase.
     *
     * @param context                 Contexto
     * @param versionName             Versión de la app
     * @param videoTitle              Título del video
     * @param videoTitleSubtitleTitle Subtítulo del vídeo
     * @param videoCategory           Categoría del vídeo
     * @param seoTags                 Tags de la noticia
     * @param provider                Proveedor del video
     * @param isPublicidad            Publicidad o no
     * @param isAutoplay              Se reproduce con autoplay o no
     * @param id                      Id del vídeo
     * @param notaOrigen              Id de la nota donde se está viendo el vídeo
     * @param notaUrl                 Url de la nota
     * @param seccion                 Sección en la que se encuentra el vídeo
     * @param subseccion              Subsección en la que se encuentra el vídeo
     * @param playerId                Id del player con el que se muestra el vídeo
     * @param coche                   Modo de coche
     * @param displayPercentage       Cantidad reproducida del video
     * @return HashMap de datos de vídeos para enviar a Firebase
     */
    public HashMap<String, Object> createTrackVideoParams(Context context,
                                                          String versionName,
                                                          String videoTitle,
                                                          String videoTitleSubtitleTitle,
                                                          String videoCategory,
                                                          String seoTags,
                                                          String provider,
                                                          boolean isPublicidad,
                                                          boolean isAutoplay,
                                                          String id,
                                                          String notaOrigen,
                                                          String notaUrl,
                                                          String seccion,
                                                          String subseccion,
                                                          String playerId,
                                                          String coche,
                                                          String displayPercentage) {

        // Sections are passed as null, so be_page_section, the subsections and be_page_url start
        // from their defaults; be_page_url then ends at the device part, for example
        // "elmundo:android". The seccion, subseccion and notaUrl arguments below overwrite those
        // entries afterwards without rebuilding be_page_url.
        HashMap<String, Object> trackParams = createCommonTrackParams(context, versionName, null, null, null, null,
                null);

        // be_video_name
        if (!TextUtils.isEmpty(videoTitle)) {
            trackParams.put("be_video_name", videoTitle);
        }

        // be_video_category
        if (!TextUtils.isEmpty(videoCategory)) {
            trackParams.put("be_video_category", videoCategory);
        }

        // be_text_seo_tags
        if (!TextUtils.isEmpty(seoTags)) {
            trackParams.put("be_text_seoTags", seoTags);
        }

        // be_video_player
        if (!TextUtils.isEmpty(playerId)) {
            trackParams.put("be_video_player", playerId);
        } else {
            trackParams.put("be_video_player", "android player");
        }

        // be_car_type
        if (!TextUtils.isEmpty(coche)) {
            trackParams.put("be_car_type", coche);
        }

        // be_video_provider
        if (!TextUtils.isEmpty(provider)) {
            trackParams.put("be_video_provider", provider);
        }

        // be_display_percentage
        if (!TextUtils.isEmpty(displayPercentage)) {
            trackParams.put("be_display_percentage", displayPercentage);
        }

        // be_media_autoplay
        if (isAutoplay) {
            trackParams.put("be_media_autoplay", "con autoplay");
        } else {
            trackParams.put("be_media_autoplay", "sin autoplay");
        }

        // be_video_id
        if (!TextUtils.isEmpty(id)) {
            trackParams.put("be_video_id", id);
        }

        // video_origin
        if (!TextUtils.isEmpty(notaOrigen)) {
            trackParams.put("video_origin", notaOrigen);
        }

        // be_page_url
        if (!TextUtils.isEmpty(notaUrl)) {
            trackParams.put("be_page_url", notaUrl);
        }

        // be_section
        if (seccion != null) {
            // Only null is filtered here, not empty strings, so an empty seccion or subseccion
            // still replaces the default value.
            trackParams.put("be_page_section", seccion);
        }

        // be_subsection
        if (subseccion != null) {
            trackParams.put("be_page_subsection1", subseccion);
        }

        return trackParams;
    }

    @Override
    public HashMap<String, Object> createTrackSharingParams(Context context, String versionName, String platform) {
        HashMap<String, Object> trackParams = createCommonTrackParams(context,versionName, null,null,null,null,null);

        trackParams.put("be_page_shared_content_platform",platform);

        return trackParams;
    }

    /**
     * Creación de HashMap con los valores recibidas por parámetro y valores adicionales necesarios
     * para realizar los tracks de Firebase.
     *
     * @param context        Contexto
     * @param versionName    Versión de la app
     * @param sectionArray   Array de strings con las secciones del albergue.
     * @param newsID         Id de la noticia que se está pintando
     * @param title          Título de la noticia
     * @param contentType    Tipo de contenido (por ejemplo: "pagecontent")
     * @param be_page_url_web    canonical url web
     * @return HashMap con los valores establecidos para el track
     */
    @Override
    public HashMap<String, Object> createCommonTrackParams(Context context, String versionName, String[] sectionArray, String newsID,
                                                           String title, String contentType, String be_page_url_web) {

        HashMap<String, Object> trackParams = new HashMap<String, Object>();

        // ---- be_page_domain -----
        if (!TextUtils.isEmpty(mAppName)) {
            trackParams.put(BE_PAGE_DOMAIN, mAppName);
        }

        // ---- be_page_section -----
        if (sectionArray != null && sectionArray.length > 0 && !TextUtils.isEmpty(sectionArray[0])) {
            // Sections are lowercased before being stored. be_page_url and be_page_hierarchy are
            // built from these stored values, so a caller's "Deportes" appears as "deportes".
            trackParams.put(BE_PAGE_SECTION, sectionArray[0].toLowerCase());
        } else {
            trackParams.put(BE_PAGE_SECTION, DEFAULT_VALUE);
        }

        // ---- be_page_newsID -----
        if (!TextUtils.isEmpty(newsID)) {
            trackParams.put("be_page_newsID", newsID);
        } else {
            trackParams.put("be_page_newsID", DEFAULT_VALUE);
        }

        // ---- be_page_article_title -----
        if (!TextUtils.isEmpty(title)) {
            // Titles are capped with limitNumChars before being stored. Strings at or under 100
            // characters pass unchanged.
            title = limitNumChars(title, 100);
            trackParams.put(BE_PAGE_ARTICLE_TITLE, title);
        } else {
            trackParams.put(BE_PAGE_ARTICLE_TITLE, DEFAULT_VALUE);
        }

        // ---- be_page_url_web ----- la url del recurso web
        if (!TextUtils.isEmpty(be_page_url_web) && !be_page_url_web.contains("/appdefault")) {
            // Urls containing "/appdefault" are reported as DEFAULT_VALUE, the same as null or
            // empty ones.
            trackParams.put("be_page_url_web", be_page_url_web);
        } else {
            trackParams.put("be_page_url_web", DEFAULT_VALUE);
        }

        // ---- hour, timestamp, day_week -----
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone at call time, so each map
        // records the moment it was built.
        addTimeParams(trackParams, calendar);

        // ---- be_content_premium -----
        trackParams.put("be_content_premium", "0");

        // ---- be_content_signwall -----
        trackParams.put("be_content_signwall", "0");

        // ---PUBLIRELEVANCIA---
        if (mFirebaseAnalyticInterface != null) {
            // appid holds the MD5 hex of the interface's app id, not the raw value, while udid
            // below holds mAndroidId as it is.
            final String androidId = mFirebaseAnalyticInterface.getAppId();
            if (androidId != null && !androidId.isEmpty()) {
                trackParams.put(APP_ID, md5(androidId));
            }
        }

        // extra parameters
        if (mFirebaseAnalyticInterface != null) {
            // Extra params are copied after appid and the premium and signwall zeros, so they can
            // replace those entries. Everything written from login_status onward comes later and
            // wins over an extra param with the same key.
            final Map<String, Object> params = mFirebaseAnalyticInterface.getExtraParams();
            if (params != null) {
                for (final String key : params.keySet()) {
                    trackParams.put(key, params.get(key));
                }
            }
        }

        // ---- login_status -----
        if (mLoginInterface != null && !TextUtils.isEmpty(mLoginInterface.getUserId_2())) {
            // user_nil_id is sent only together with login_status "logged", that is, when
            // getUserId_2 is non-empty.
            trackParams.put("login_status", "logged");
            trackParams.put("user_nil_id", mLoginInterface.getUserId_2());
        } else {
            trackParams.put("login_status", "not logged");
        }

        // ---- be_amp_type ----
        if (mLoginInterface != null && !TextUtils.isEmpty(mLoginInterface.getModeLoaded())) {
            trackParams.put("be_amp_type", mLoginInterface.getModeLoaded());
        }

        // ---- udid -----
        trackParams.put("udid", mAndroidId);

        // ---- be_page_content_type -----
        if (!TextUtils.isEmpty(contentType)) {
            trackParams.put("be_page_content_type", contentType);
        } else {
            trackParams.put("be_page_content_type", DEFAULT_VALUE_CONTENT_TYPE);
        }

        // ---- be_page_subsection1 -----
        if (sectionArray != null && sectionArray.length > 1 && !TextUtils.isEmpty(sectionArray[1])) {
            trackParams.put(BE_PAGE_SUBSECTION1, sectionArray[1].toLowerCase());
        } else {
            trackParams.put(BE_PAGE_SUBSECTION1, DEFAULT_VALUE);
        }

        // ---- be_page_subsection2 -----
        if (sectionArray != null && sectionArray.length > 2 && !TextUtils.isEmpty(sectionArray[2])) {
            trackParams.put(BE_PAGE_SUBSECTION2, sectionArray[2].toLowerCase());
        } else {
            trackParams.put(BE_PAGE_SUBSECTION2, DEFAULT_VALUE);
        }

        // ---- be_page_subsection3 -----
        if (sectionArray != null && sectionArray.length > 3 && !TextUtils.isEmpty(sectionArray[3])) {
            trackParams.put("be_page_subsection3", sectionArray[3].toLowerCase());


        } else {
            trackParams.put("be_page_subsection3", DEFAULT_VALUE);
        }

        // ---- be_page_subsection4 -----
        if (sectionArray != null && sectionArray.length > 4 && !TextUtils.isEmpty(sectionArray[4])) {
            trackParams.put("be_page_subsection4", sectionArray[4].toLowerCase());
        } else {
            trackParams.put("be_page_subsection4", DEFAULT_VALUE);
        }

        // ---- be_page_subsection5 -----
        if (sectionArray != null && sectionArray.length > 5 && !TextUtils.isEmpty(sectionArray[5])) {
            trackParams.put("be_page_subsection5", sectionArray[5].toLowerCase());

        } else {
            trackParams.put("be_page_subsection5", DEFAULT_VALUE);
        }

        // ---- be_page_subsection6 -----
        if (sectionArray != null && sectionArray.length > 6 && !TextUtils.isEmpty(sectionArray[6])) {
            trackParams.put("be_page_subsection6", sectionArray[6].toLowerCase());
        } else {
            trackParams.put("be_page_subsection6", DEFAULT_VALUE);
        }

        // ---- be_page_url -----
        String be_page_url = trackParams.get(BE_PAGE_DOMAIN)
                + ":" + getBePageUrlSubdomain()
                + getBePageUrlSection(trackParams.get(BE_PAGE_SECTION))
                + (((trackParams.get(BE_PAGE_SUBSECTION1) != null)
                && !trackParams.get(BE_PAGE_SUBSECTION1).toString().contains(DEFAULT_VALUE))
                ? ":" + getBePageUrlSubsection1((String) trackParams.get(BE_PAGE_SUBSECTION1)) : "")
                + ((trackParams.get(BE_PAGE_SUBSECTION2) != null) && !trackParams.get(BE_PAGE_SUBSECTION2).toString().contains(DEFAULT_VALUE) ? ":" + getBePageUrlSubsection2((String) trackParams.get(BE_PAGE_SUBSECTION2)) : "")
                + ((trackParams.get("be_page_subsection3") != null) && !trackParams.get("be_page_subsection3").toString().contains(DEFAULT_VALUE) ? ":" + getBePageUrlSubsection3((String) trackParams.get("be_page_subsection3")) : "")
                + ((trackParams.get("be_page_subsection4") != null) && !trackParams.get("be_page_subsection4").toString().contains(DEFAULT_VALUE) ? ":" + getBePageUrlSubsection4((String) trackParams.get("be_page_subsection4")): "")
                + ((trackParams.get("be_page_subsection5") != null) && !trackParams.get("be_page_subsection5").toString().contains(DEFAULT_VALUE) ? ":" + getBePageUrlSubsection5((String) trackParams.get("be_page_subsection5")): "");

        //Particularidad relaciona a los eventos de directos
        if (sectionArray != null && sectionArray.length > 6
                && !TextUtils.isEmpty(sectionArray[0])
                && !TextUtils.isEmpty(sectionArray[5])
                && !TextUtils.isEmpty(sectionArray[6])
                && sectionArray[0].equalsIgnoreCase("directos")
                && !(sectionArray[6].equalsIgnoreCase("retransmision") ||
                sectionArray[6].equalsIgnoreCase("alineacion") ||
                sectionArray[6].equalsIgnoreCase("estadisticas") ||
                sectionArray[5].equalsIgnoreCase("cronica"))) {
            // Live-event pages get extra handling. This applies only when section 0 is "directos"
            // (any case), the array has at least 7 entries, entries 5 and 6 are non-empty, entry 6
            // is not retransmision, alineacion or estadisticas, and entry 5 is not cronica.
            // Subsection 6 is then appended as stored, without passing through the
            // overridable getBePageUrlSubsection methods.
            be_page_url = be_page_url
                    + ((trackParams.get("be_page_subsection6") != null) && !trackParams.get("be_page_subsection5").toString().contains(DEFAULT_VALUE) ? ":" + trackParams.get("be_page_subsection6") : "");
        }

        // be_page_url joins domain, device name and sections 0 to 5 with ':'. Section 0 is skipped
        // when it is null or equals DEFAULT_VALUE, and a subsection is skipped when it is null or
        // its text contains DEFAULT_VALUE. Example: app name "elmundo" and {"Deportes", "Futbol"}
        // give "elmundo:android:deportes:futbol". If mAppName is empty the domain entry is absent,
        // and string concatenation writes "null" in its place.
        if (!TextUtils.isEmpty(be_page_url)) {
            trackParams.put("be_page_url", be_page_url);
        } else {
            trackParams.put("be_page_url", DEFAULT_VALUE);
        }

        return trackParams;
    }

    /**
     * Add parámetros acerca de posición horaria a los param (hora, timestamp y día de la semana)
     *
     * @param param       HashMap de datos que queremos enviar a Firebase.
     * @param calendarNow Calendario con el momento actual
     */
    protected void addTimeParams(HashMap<String, Object> param, Calendar calendarNow) {
        String time = getTime(calendarNow);
        param.put("hour", time);
        String currentTimeStamp = getTimeStamp(calendarNow);
        param.put("timestamp", currentTimeStamp);
        String day_week = getDayOfWeek(calendarNow);
        param.put("day_week", day_week);
    }

    protected String getTimeStamp(Calendar calendarNow) {
        String time;
        // Time of day only, with no date. Example: 9:05:07.042 gives "09:05:07:042".
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss:SSS", SPANISH_LOCALE);
        time = simpleTimeFormat.format(calendarNow.getTime());
        return time;
    }

    protected String getDayOfWeek(Calendar calendarNow) {
        String[] daysArray = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
        int dayOfWeek = calendarNow.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting 1 indexes this
        // array. The names stay in English whatever the locale.
        return daysArray[dayOfWeek - 1];
    }

    protected String getTime(Calendar calendarNow) {
        // Hour in 24-hour form with two digits. Example: 9 a.m. gives "09" and 9 p.m. gives "21".
        String time;SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(TIME_FORMAT, SPANISH_LOCALE);
        time = simpleTimeFormat.format(calendarNow.getTime());
        return time;
    }

    /**
     * Track de Firebase de acciones personalizadas sobre vídeos.
     *
     * @param context                  Contexto necesario para recuperar la versión de la app.
     * @param eventName                Nombre del evento generado
     * @param videoTitle               Título del video
     * @param videoSubtitleTitle       Subtítulo del vídeo
     * @param videoCategory            Categoría del vídeo
     * @param quartilePercentage       Cantidad reproducida del video (no se envía)
     * @param videoProvider            Proveedor del video
     * @param isVideoPublicidad        Publicidad o no
     * @param isAutoplay               Se reproduce con autoplay o no
     * @param idVideo                  Id del vídeo
     * @param notaOrigen               Id de la nota donde se está viendo el vídeo
     * @param notaUrl                  Url de la nota
     * @param seccion                  Sección en la que se encuentra el vídeo
     * @param subseccion               Subsección en la que se encuentra el vídeo
     * @param playerId                 Id del player con el que se muestra el vídeo
     * @param coche                    Modo de coche
     * @param displayPercentage        Cantidad reproducida del video
     */
    @Override
    public void trackVideoAction(Context context,
                                 String eventName,
                                 String videoTitle,
                                 String videoSubtitleTitle,
                                 String videoCategory,
                                 String quartilePercentage,
                                 String videoProvider,
                                 boolean isVideoPublicidad,
                                 boolean isAutoplay,
                                 String idVideo,
                                 String notaOrigen,
                                 String notaUrl,
                                 String seccion,
                                 String subseccion,
                                 String playerId,
                                 String coche,
                                 String displayPercentage) {

        // quartilePercentage and seoTags are not forwarded. The event goes through trackAction, so
        // it is dropped when no analytics interface is set.
        String versionName = getAppVersionName(context);
        HashMap<String, Object> trackParams = createTrackVideoParams(context,
                versionName,
                videoTitle,
                videoSubtitleTitle,
                videoCategory,
                null,
                videoProvider,
                isVideoPublicidad,
                isAutoplay,
                idVideo,
                notaOrigen,
                notaUrl,
                seccion,
                subseccion,
                playerId,
                coche,
                displayPercentage);

        trackAction(context, eventName, trackParams);
    }



    /**
     * Método auxiliar para recuperar el valor 'VersionName' del fichero 'AndroidManifest.xml'.
     *
     * @param context Contexto necesario para recuperar el valor 'versioName', con la versión de la app.
     * @return String con el valor de 'versionName' de la app
     */
    private static String getAppVersionName(Context context) {
        // Any failure, a null context included, yields null instead of an exception.
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public String md5(final String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // s must be non-null. getBytes uses the platform default charset.
            digest.update(s.getBytes());

            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // 0x100 asegura siempre dos dígitos hexadecimales tras el primero
                String h = Integer.toHexString(0xFF & aMessageDigest | 0x100);
                hexString.append(h.substring(1, 3));
            }
            // The result is 32 lowercase hex characters, two per digest byte. Example: byte 0x0A
            // becomes 0x10A, toHexString gives "10a", and characters 1 to 3 give "0a"; byte 0xF3
            // becomes "1f3" and then "f3".
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case appid is stored as an empty string.
        return "";
    }

    /**
     * Método auxiliar que limita la string al número de caracteres especificado
     *
     * @param bodyString String original
     * @param num        Número máximo de caracteres
     * @return Nuevo string acortado
     */
    public static String limitNumChars(String bodyString, int num) {
        // bodyString must be non-null. Strings whose length does not exceed num are returned
        // unchanged.
        if (bodyString.length() > num) {
            bodyString = bodyString.substring(0, num);
        }
        return bodyString;
    }

    protected String getBePageUrlSubsection1(String subsection) {
        return subsection;
    }

    protected String getBePageUrlSubsection2(String subsection) {
        return subsection;
    }

    protected String getBePageUrlSubsection3(String subsection) {
        return subsection;
    }

    protected String getBePageUrlSubsection4(String subsection) {
        return subsection;
    }

    protected String getBePageUrlSubsection5(String subsection) {
        return subsection;
    }

    /**
     * Bridge to the analytics backend. getAppId feeds the udid fallback and the hashed appid, and
     * getExtraParams entries are merged into every common map.
     */
    public interface UEFirebaseAnalyticInterface {
        void trackAction(Context context, String eventName, HashMap<String, Object> trackParams);

        Map<String, Object> getExtraParams();

        void trackData(Context context, String screenView, HashMap<String, Object> trackParams);

        String getAppId();
    }
}
