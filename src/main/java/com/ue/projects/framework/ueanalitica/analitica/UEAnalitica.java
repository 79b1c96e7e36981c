package com.ue.projects.framework.ueanalitica.analitica;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.adobe.mobile.Analytics;
import com.galrerel.compass.core.model.multimedia.Event;
import com.galrerel.compass.tracker.multimedia.MultimediaTracking;
import com.ue.projects.framework.ueanalitica.manager.UEActionTracker;
import com.ue.projects.framework.ueanalitica.manager.UEStateTracker;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.galrerel.CompassTracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Clase de tracking para Adobe Analitics y Firebase.
 */
@SuppressWarnings("WeakerAccess")
public class UEAnalitica {

    /**
     * Event names for video tracking. They use a "Category:Action" form, unlike the snake_case
     * sharing action below.
     */
    public static final String VIDEO_VIEW     = "Video:View";
    public static final String VIDEO_COMPLETE = "Video:Complete";
    public static final String VIDEO_ERROR    = "Video:Error";

    public static final String AUDIO_VIEW     = "Audio:View";
    public static final String AUDIO_COMPLETE = "Audio:Complete";

    /**
     * Action name and fallback content value for native sharing events.
     */
    public static final String NATIVE_SHARING_ACTION            = "content_shared";
    public static final String NATIVE_SHARING_UNKOWN_CONTENT    = "native";

    public static final String URL_APP_DEFAULT = "/appdefault";

    /**
     * Key under which sendAnalytic stores the refresh flag as the string "true" or "false".
     */
    public static final String IS_REFRESHED = "refresh";

    /**
     * Registra en Adobe Analitics la entrada en una sección o artículo sin etiquetas
     * @param context Contexto de la llamada
     * @param subsections Jerarquia de secciones de la web
     * @param pageName Nombre de la sección o artículo
     * @param linkSolicitado Link que se está pidiendo al backend
     * @param newSection indica si se está navegando a una nueva sección
     * @param linkObtenido Link que se está recibiendo del backend o linkSolicitado si no hay redireccionamiento
     * @param bumery_parameters Parámetros de tracking específicos de analytics backend
     * @param additionalParameters Parámetros de tracking adicionales obtenidos de config o gobal data
     */
    public static void sendAnalyticPageView (Context context, String[] subsections, String pageName,
                                             String linkSolicitado, boolean newSection, boolean isRefreshed, String linkObtenido, HashMap<String, String> bumery_parameters, HashMap<String, String> additionalParameters) {

        // Overload without tags. Every optional field (cabecera, tipoSeccion, idSeccion, firma,
        // publicidadStatus, tbTags, tbCity, artType, frmType) goes through as null.
        sendAnalyticPageView(context, subsections, null, pageName, null,
                null, linkSolicitado, null, null, null, null,
                null, null, newSection, isRefreshed, linkObtenido, bumery_parameters, additionalParameters);
    }

    /**
     * Registra en Adobe Analitics la entrada en una sección o artículo con etiquetas
     * @param context Contexto de la llamada
     * @param subsections Jerarquia de secciones de la web
     * @param pageName Nombre de la sección o artículo
     * @param linkSolicitado Link que se está pidiendo al backend
     * @param newSection indica si se está navegando a una nueva sección
     * @param linkObtenido Link que se está recibiendo del backend o linkSolicitado si no hay redireccionamiento
     * @param tbTags Etiquetas de Taboola
     * @param bumery_parameters Parámetros de tracking específicos de analytics backend
     * @param additionalParameters  Parámetros de tracking adicionales obtenidos de config o gobal data
     */
    public static void sendAnalyticPageView (Context context, String[] subsections, String pageName,
                                             String linkSolicitado, boolean newSection, boolean isRefreshed, String tbTags, String linkObtenido, HashMap<String, String> bumery_parameters, HashMap<String, String> additionalParameters) {

        // Same as the overload above, but tbTags is passed through and every other optional field
        // is null.
        sendAnalyticPageView(context, subsections, null, pageName,null,
                null, linkSolicitado, null, null,
                tbTags, null, null,
                null, newSection, isRefreshed, linkObtenido, bumery_parameters, additionalParameters);
    }

    /**
     * Registra en Adobe Analitics entrada en un sección o artículo con etiquetas
     * @param context Contexto de la llamada
     * @param subsections Jerarquia de secciones de la web
     * @param cabecera Tipo de cabecera del artículo en caso de que aplique (Marca, Mundo deportivo…)
     * @param pageName Nombre de la sección o artículo
     * @param tipoSeccion Tipo de sección o artículo
     * @param idSeccion Id de sección
     * @param linkSolicitado Link que se está pidiendo al backend
     * @param firma Nombre de la firma principal en caso de que aplique
     * @param publicidadStatus Descripción del estado de aplicación de publicidad en la pantalla (Anuncios laterales,
     *                         clasicos, clasificados de empleo, etc)
     * @param tbTags Etiquetas de Taboola
     * @param tbCity Localidad del usuario desde Taboola
     * @param newSection indica si se está navegando a una nueva sección
     * @param linkObtenido Link que se está recibiendo del backend o linkSolicitado si no hay redireccionamiento
     * @param bumery_parameters Parámetros de tracking específicos de analytics backend
     * @param additionalParameters  Parámetros de tracking adicionales obtenidos de config o gobal data
     */
    @SuppressWarnings("ConstantConditions")
    public static void sendAnalyticPageView (Context context, String[] subsections, String cabecera, String pageName,
                                             String tipoSeccion, String idSeccion, String linkSolicitado, String firma,
                                             String publicidadStatus, String tbTags, String tbCity,
                                             String artType, String frmType, boolean newSection, boolean isRefreshed, String linkObtenido, HashMap<String, String> bumery_parameters, HashMap<String, String> additionalParameters) {

        // A null context drops the whole page view, including link tracking and Compass. Nothing
        // is sent anywhere.
        if (context != null) {
            // Adobe gets the backend-specific parameters and Firebase gets the additional ones.
            // Each tracker only sees its own map.
            sendAnalytic(false, context, subsections, cabecera, pageName, tipoSeccion, idSeccion, linkSolicitado, firma, publicidadStatus, tbTags, tbCity, artType, frmType, newSection, isRefreshed, linkObtenido, bumery_parameters);
            sendAnalytic(true, context, subsections, cabecera, pageName, tipoSeccion, idSeccion, linkSolicitado, firma, publicidadStatus, tbTags, tbCity, artType, frmType, newSection, isRefreshed, linkObtenido, additionalParameters);

            // Link tracking and Compass run once, after both trackers, with the link actually
            // received.
            UETrackingManager.getInstance().trackLink(linkObtenido, linkSolicitado);
            sendToCompass(linkObtenido);
        }
    }

    /**
     * Registra en Firebase la entrada en una sección o artículo con etiquetas
     * @param context Contexto de la llamada
     * @param subsections Jerarquia de secciones de la web
     * @param cabecera Tipo de cabecera del artículo en caso de que aplique (Marca, Mundo deportivo…)
     * @param pageName Nombre de la sección o artículo
     * @param tipoSeccion Tipo de sección o artículo
     * @param idSeccion Id de sección
     * @param linkSolicitado Link que se está pidiendo al backend
     * @param firma Nombre de la firma principal en caso de que aplique
     * @param publicidadStatus Descripción del estado de aplicación de publicidad en la pantalla
     * @param tbTags Etiquetas de Taboola
     * @param tbCity Localidad del usuario desde Taboola
     * @param newSection indica si se está navegando a una nueva sección
     * @param linkObtenido Link que se está recibiendo del backend o linkSolicitado si no hay redireccionamiento
     * @param parameters Parámetros de tracking adicionales
     */
    public static void sendAnalyticPageView (Context context, String[] subsections, String cabecera, String pageName,
                                             String tipoSeccion, String idSeccion, String linkSolicitado, String firma,
                                             String publicidadStatus, String tbTags, String tbCity,
                                             String artType, String frmType, boolean newSection, String linkObtenido, HashMap<String, String> parameters) {

        // Firebase-only variant. Adobe is not called, and isRefreshed is always sent as false.
        if (context != null) {
            sendAnalytic(true, context, subsections, cabecera, pageName, tipoSeccion, idSeccion, linkSolicitado, firma, publicidadStatus, tbTags, tbCity, artType, frmType, newSection, false, linkObtenido, parameters);

            UETrackingManager.getInstance().trackLink(linkObtenido, linkSolicitado);
            sendToCompass(linkObtenido);
        }
    }

    /**
     * Registro simplficado de una entrada en una sección o artículo para Adobe Analitics o Firebase
     * @param isFirebase define si se usa trackeador de Adobe Analitics o de Firebase Analytics
     * @param context Contexto de la llamada
     * @param subsections Jerarquia de secciones de la web
     * @param cabecera Tipo de cabecera del artículo en caso de que aplique (Marca, Mundo deportivo…)
     * @param pageName Nombre de la sección o artículo
     * @param tipoSeccion Tipo de sección o artículo
     * @param idSeccion Id de sección
     * @param linkSolicitado Link que se está pidiendo al backend
     * @param firma Nombre de la firma principal en caso de que aplique
     * @param publicidadStatus Descripción del estado de aplicación de publicidad en la pantalla (Anuncios laterales,
     *                         clasicos, clasificados de empleo, etc)
     * @param tbCity Localidad del usuario desde Taboola
     * @param newSection indica si se está navegando a una nueva sección
     * @param linkObtenido Link que se está recibiendo del backend o linkSolicitado si no hay redireccionamiento
     * @param parameters Parámetros de tracking
     */
    @SuppressWarnings("ConstantConditions")
    private static void sendAnalytic(boolean isFirebase, Context context, String[] subsections, String cabecera, String pageName,
                                     String tipoSeccion, String idSeccion, String linkSolicitado, String firma,
                                     String publicidadStatus, String tbTags, String tbCity,
                                     String artType, String frmType, boolean newSection, boolean isRefreshed, String linkObtenido, HashMap<String, String> parameters) {

        // Builds one page view for a single backend. If there is no manager or no tracker for that
        // backend, the call is skipped without error.
        UETrackingManager trackingManager = UETrackingManager.getInstance();

        if (trackingManager != null) {
            UEStateTracker stateTracker = isFirebase ? trackingManager.getFirebaseTracker() : trackingManager.getOmnitureTracker();
            if (stateTracker != null) {
                HashMap<String, Object> trackingParams = stateTracker.createTrackParams(context,
                        getAppVersionName(context), subsections, cabecera, pageName,
                        tipoSeccion, idSeccion, linkSolicitado, firma, publicidadStatus,
                        tbTags, tbCity, artType, frmType,
                        null, linkObtenido, newSection);
                // The refresh flag is written before the caller's parameters. A "refresh" key in
                // parameters therefore overrides it.
                trackingParams.put(IS_REFRESHED, Boolean.toString(isRefreshed));

                // Caller parameters are merged last, so they replace any generated value under the
                // same key. A null or empty map adds nothing.
                if (parameters != null && !parameters.isEmpty()) {
                    trackingParams.putAll(parameters);
                }
                stateTracker.trackData(context, trackingParams);
            }
        }
    }

    /**
     * Registra en Adobe Analitics la entrada en un medio con etiquetas
     * @param context Contexto de la llamada
     * @param subsections Jerarquia de secciones de la web
     * @param cabecera Tipo de cabecera del artículo en caso de que aplique (Marca, Mundo deportivo…)
     * @param pageName Nombre de la sección o artículo
     * @param tipoSeccion Tipo de sección o artículo
     * @param idSeccion Id de sección
     * @param linkSolicitado Link que se está pidiendo al backend
     * @param firma Nombre de la firma principal en caso de que aplique
     * @param publicidadStatus Descripción del estado de aplicación de publicidad en la pantalla (Anuncios laterales,
     *                         clasicos, clasificados de empleo, etc)
     * @param tbTags Etiquetas de Taboola
     * @param tbCity Localidad del usuario desde Taboola
     * @param newSection indica si se está navegando a una nueva sección
     * @param linkObtenido Link que se está recibiendo del backend o linkSolicitado si no hay redireccionamiento
     * @param trackLevel Parámetros de tracking a nivel de vídeo específicos de analytics backend
     */
    @SuppressWarnings("ConstantConditions")
    public static void sendAnalyticPageView (Context context, String[] subsections, String cabecera, String pageName,
                                             String tipoSeccion, String idSeccion, String linkSolicitado, String firma,
                                             String publicidadStatus, String tbTags, String tbCity,
                                             String artType, String frmType, String eventName, boolean newSection, boolean isRefreshed,
                                             boolean isAd, boolean isContentStart, boolean isOnAir, String linkObtenido, HashMap<String, String> trackLevel) {

        if (context != null) {
            // This overload builds no parameters itself. The manager receives every field,
            // including the ad, content start and on-air flags.
            UETrackingManager.getInstance().trackData(context, subsections, cabecera, pageName, tipoSeccion, idSeccion,
                    linkSolicitado, firma, publicidadStatus, tbTags, tbCity, artType, frmType, eventName, linkObtenido, newSection, isRefreshed, isAd, isContentStart, isOnAir, trackLevel);

            UETrackingManager.getInstance().trackLink(linkObtenido, linkSolicitado);
            sendToCompass(linkObtenido);
        }
    }

    /**
     * Thin wrappers over CompassTracker. The access token and on-air flag are passed through
     * unchanged.
     */
    public static void initializeCompass(Context context, String accessToken, Boolean isOnAir) {
        CompassTracker.Companion.initialize(context, accessToken, isOnAir);
    }

    public static void setEnableCompass(Boolean enable) {
        CompassTracker.Companion.setEnable(enable);
    }

    /**
     * currentTime is passed through as is. Its unit is whatever CompassTracker expects.
     */
    public static void trackVideoEvent(String mediaReference, Event event, int currentTime) {
        CompassTracker.Companion.trackVideoEvent(mediaReference, event, currentTime);
    }

    /**
     * Called on every page view with linkObtenido. With redirects, this is the final link rather
     * than the requested one.
     */
    private static void sendToCompass(String linkActivity) {
        CompassTracker.Companion.trackNewPage(linkActivity);
    }

    public static void stopTracking() {
        CompassTracker.Companion.stopTracking();
    }

    /**
     * Obtener versión de la app
     * @param context Contexto de la llamada
     */
    private static String getAppVersionName(Context context) {
        // Null context or any lookup failure yields a null version instead of an exception. Flags
        // 0 requests only the basic package info.
        if (context == null) return null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the MultimediaTracking built by CompassTracker from these fields. The caller keeps
     * it for later video events.
     */
    public static MultimediaTracking initVideoItem(String playerId, String videoId, String videoTitle, String videoEpisode,
                                                   String videoType, String videoSection, String videoUrl, String videoTags,
                                                   Long videoSubcategory, long videoDuration, boolean isLive) {
        return CompassTracker.Companion.initVideoItem(playerId, videoId, videoTitle, videoEpisode,
                videoType, videoSection, videoUrl, videoTags,
                videoSubcategory, videoDuration, isLive);
    }

    /**
     * Publicación de acciones de compartir en RRSS o Email
     * @param context Contexto de la llamada
     * @param sharedAction red social o email
     */
    public static void trackSharingAction (Context context, String sharedAction) {

        // Sharing is only tracked with a non-null context.
        if (context != null) {
            UETrackingManager.getInstance().trackSharingAction(context, sharedAction);
        }
    }

    /**
     * Seguimientos de Video (delega a trackVideoAction)
     * @param context Contexto de la llamada
     * @param action Accion según tipo de video
     * @param videoAuthor Autor del video
     * @param videoTitle Título del video
     * @param videoID ID del video
     * @param videoCategories Categorías del video
     * @param videoPlaylistTitle Título de la playlist donde se encuentra el video
     * @param videoLive true si es una retransmisión en directo
     * @param videoExclusive true si es video exclusivo de la aplicación
     * @param runTime Tiempo de visualización del video
     * @param playedTime Tiempo reproducido desde el inicio del video
     * @param videoDuration Duración del video
     * @param videoTags Etiquetas del video
     * @param errorCode Código de error, obligatorio si action = TRACK_VIDEO_ERROR
     * @param errorDescription Descripción del error, obligatorio si action = TRACK_VIDEO_ERROR
     */
    @SuppressWarnings("SameParameterValue")
    public static void trackVideoAction (Context context, String action, String videoAuthor, String videoTitle,
                                         String videoID, String videoCategories, String videoPlaylistTitle,
                                         boolean videoLive, boolean videoExclusive, String runTime,
                                         String playedTime, String videoDuration, String videoTags,
                                         String errorCode, String errorDescription) {

        // Delegates with null remarketing and Nielsen ids.
        trackVideoAction(context, action, videoAuthor, videoTitle, videoID, videoCategories, videoPlaylistTitle,
                videoLive, videoExclusive, runTime, playedTime, videoDuration, videoTags, errorCode, errorDescription,
                null, null);
    }

    /**
     * Seguimientos de Video
     * @param context Contexto de la llamada
     * @param action Accion según tipo de video
     * @param videoAuthor Autor del video
     * @param videoTitle Título del video
     * @param videoID ID del video
     * @param videoCategories Categorías del video
     * @param videoPlaylistTitle Título de la playlist donde se encuentra el video
     * @param videoLive true si es una retransmisión en directo
     * @param videoExclusive true si es video exclusivo de la aplicación
     * @param runTime Tiempo de visualización del video
     * @param playedTime Tiempo reproducido desde el inicio del video
     * @param videoDuration Duración del video
     * @param videoTags Etiquetas del video
     * @param errorCode Código de error, obligatorio si action = TRACK_VIDEO_ERROR
     * @param errorDescription Descripción del error, obligatorio si action = TRACK_VIDEO_ERROR
     * @param adIdRem Id de Remarketing
     * @param adIdNieLsn Id de analitica de Nielsen
     */
    public static void trackVideoAction (Context context, String action, String videoAuthor, String videoTitle,
                                         String videoID, String videoCategories, String videoPlaylistTitle,
                                         boolean videoLive, boolean videoExclusive, String runTime,
                                         String playedTime, String videoDuration, String videoTags,
                                         String errorCode, String errorDescription, String adIdRem, String adIdNieLsn) {

        // Nothing is sent when context is null. All fields go to the manager unchanged.
        if (context != null) {
            UETrackingManager.getInstance().trackVideoAction(context,action, videoAuthor,videoTitle,videoID,videoCategories, videoPlaylistTitle, videoLive, videoExclusive, runTime, playedTime, videoDuration,videoTags, errorCode, errorDescription,adIdRem,adIdNieLsn);
        }
    }

    /**
     * Mwidgets y servicios gratis
     * @param context Contexto de la llamada
     * @param action Accion a registrar
     * @param subsections Jerarquia de secciones de la web
     * @param cabecera Tipo de cabecera del artículo en caso de que aplique (Marca, Mundo deportivo…)
     * @param pageName Nombre de la sección o artículo
     * @param tipoSeccion Tipo de sección o artículo
     * @param idSeccion Id de sección
     * @param linkSolicitado Link que se está pidiendo al backend
     * @param firma Nombre de la firma principal en caso de que aplique
     * @param tbTags Etiquetas de Taboola
     * @param tbCity Localidad del usuario desde Taboola
     * @param artType Tipo de artículo
     * @param frmType Tipo de formato
     * @param originLink Link desde el cual se ha procedido al seguimiento
     * @param newSection indica si se está navegando a una nueva sección
     */
    public static void sendAnalyticAction (Context context, String action, String[] subsections, String cabecera, String pageName, String tipoSeccion, String idSeccion, String linkSolicitado, String firma, String tbTags, String tbCity, String artType, String frmType, String originLink, boolean newSection) {

        // Action without extra parameters. It is only tracked with a non-null context.
        if (context != null) {
            UETrackingManager.getInstance().trackAction(context, action, subsections, cabecera, pageName, tipoSeccion, idSeccion, linkSolicitado, firma, tbTags, tbCity, artType, frmType, originLink, newSection);
        }
    }

    /**
     * Registrar acciones y eventos
     * @param context Contexto de la llamada
     * @param action Accion a registrar
     * @param subsections Jerarquia de secciones de la web
     * @param cabecera Tipo de cabecera del artículo en caso de que aplique (Marca, Mundo deportivo…)
     * @param pageName Nombre de la sección o artículo
     * @param tipoSeccion Tipo de sección o artículo
     * @param idSeccion Id de sección
     * @param linkSolicitado Link que se está pidiendo al backend
     * @param firma Nombre de la firma principal en caso de que aplique
     * @param tbTags Etiquetas de Taboola
     * @param tbCity Localidad del usuario desde Taboola
     * @param artType Tipo de artículo
     * @param frmType Tipo de formato
     * @param originLink Link desde el cual se ha procedido al seguimiento
     * @param trackLevel Parámetros de tracking a nivel de vídeo específicos de analytics backend
     * @param newSection indica si se está navegando a una nueva sección
     */
    public static void sendAnalyticAction (Context context, String action, String[] subsections, String cabecera, String pageName, String tipoSeccion, String idSeccion,String linkSolicitado, String firma, String tbTags, String tbCity, String artType, String frmType, String originLink, String actionName, boolean newSection, HashMap<String, Object> trackLevel) {

        // Same null-context rule. actionName and trackLevel are passed to the manager as well.
        if (context != null) {
            UETrackingManager.getInstance().trackAction(context,action,subsections, cabecera,pageName,tipoSeccion, idSeccion, linkSolicitado, firma, tbTags, tbCity, artType, frmType, originLink, actionName, newSection, trackLevel);
        }
    }

    /**
     * Para lanzar acciones simples como clics y otros eventos
     * @param context Contexto de la llamada
     * @param action Accion a registrar
     */
    @SuppressWarnings("unused")
    public static void sendAnalyticAction(Context context, String action) {
        // Delegates directly to the manager with no context check and no extra parameters.
        UETrackingManager.getInstance().trackAction(context,action);
    }

    /**
     * Para lanzar acciones simples como clics y otros eventos
     * @param context Contexto de la llamada
     * @param action Accion a registrar
     * @param bumery_parameters Parámetros de tracking específicos de analytics backend
     * @param additionalParameters Parámetros de tracking adicionales obtenidos de config o gobal data
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void sendAnalyticAction(Context context, String action, HashMap<String, Object> bumery_parameters, HashMap<String, Object> additionalParameters) {
        // Adobe first with the backend-specific map, then Firebase with the additional map. Each
        // map is rewritten independently by mapSectionPathToSubsections.
        sendAnalyticAction(false, context, action, bumery_parameters);
        sendAnalyticAction(true, context, action, additionalParameters);
    }

    /**
     * Registrar acciones y eventos para Adobe Analytics o Firebase
     * @param isFirebase define si se usa trackeador de Adobe Analitics o de Firebase Analytics
     * @param context Contexto de la llamada
     * @param action Accion a registrar
     * @param parameters Parámetros de tracking adicionales
     */
    private static void sendAnalyticAction (boolean isFirebase, Context context, String action, HashMap<String, Object> parameters) {

        // Sends one action to a single backend. Common parameters are built from the section path
        // and then overlaid with the caller's map.
        UETrackingManager trackingManager = UETrackingManager.getInstance();

        if (trackingManager != null) {

            UEStateTracker stateTracker = (isFirebase ? trackingManager.getFirebaseTracker() : trackingManager.getOmnitureTracker());
            // The same backend tracker serves as both the state tracker and the action tracker.
            UEActionTracker actionTracker = (isFirebase ? trackingManager.getFirebaseTracker() : trackingManager.getOmnitureTracker());

            // Must run before putAll. It rewrites "be_page_section" in the caller's map, and that
            // rewritten value is the one merged into trackingParams. It runs even if no tracker is
            // available.
            String[] subsections = mapSectionPathToSubsections(parameters);

            if (stateTracker != null && actionTracker != null) {
                HashMap<String, Object> trackingParams = stateTracker.createCommonTrackParams(context,
                        getAppVersionName(context), subsections,
                        null, null, null,
                        null);

                // Caller parameters override the common parameters under the same key.
                if (parameters != null && !parameters.isEmpty()) {
                    trackingParams.putAll(parameters);
                }
                actionTracker.trackAction(context, action, trackingParams);
            }
        }
    }

    /**
     * Splits "be_page_section" on "/" or ":" into trimmed, non-empty segments. Example:
     * "/deportes/futbol: liga" gives ["deportes", "futbol", "liga"]. Missing key, null, empty or
     * all-separator values return null and leave the map as is.
     */
    private static String[] mapSectionPathToSubsections(HashMap<String, Object> parameters){
        if(parameters != null && parameters.containsKey("be_page_section")){
            Object sectionObj = parameters.get("be_page_section");
            if(sectionObj == null) {
                return null;
            }

            String sectionStr = sectionObj.toString();
            if(sectionStr.isEmpty()){
                return null;
            }

            // "/" becomes ":" so both separators split the same way. A leading separator produces
            // an empty first segment, which is dropped below.
            String[] subsections = sectionStr.replace("/", ":").split(":");
            ArrayList<String> finalList = new ArrayList<>();
            for (String subsection: subsections){
                if(subsection != null){
                    subsection = subsection.trim();
                    if(!subsection.isEmpty()) {
                        finalList.add(subsection);
                    }
                }
            }
            if(finalList.isEmpty()) {
                return null;
            }

            // Side effect on the caller's map: the section key is reduced to the first segment,
            // here "deportes".
            parameters.put("be_page_section", finalList.get(0));
            return finalList.toArray(new String[0]);
        }
        return null;
    }

    /**
     * Obtener id de la traza Adobe Analytics
     */
    @SuppressWarnings("WeakerAccess")
    public static String getTrackingIdentifierOmniture () {
        // Any SDK failure returns the literal "NoId" instead of throwing.
        try {
            return Analytics.getTrackingIdentifier();
        } catch (Exception e) {
            return "NoId";
        }
    }
}
