/*
 * Collects string constants for remote endpoints: site and application identifiers, version-check
 * URLs, content and comment pages, sports API endpoints and push-subscription endpoints. Many
 * entries are templates with %s slots meant for String.format. URL_EVENTS_AGENDA_JSON and
 * URL_COUNT_EVENTS_JSON instead use named {token} placeholders, which String.format leaves
 * untouched. Several values are built by concatenating onto URL_MARCA, and they are still
 * compile-time constants inlined into the classes that read them. The class has no methods and no
 * state.
 */
package com.telnoto.marca.configuration.entorno;

public class MainStaticURL {

    // Sites
    public static final String ID_SITE = "2";

    public static final String APLICATION_ID = "9";

    /**
     * Serves as the base for URL_LEGAL, URL_PRIVACY, the four comment URLs, URL_GEO_DFP and
     * URL_PREMIUM_TERMINOS_CONDICIONES. Entries that spell the host out in full, such as
     * COMENTAR_URL or URL_TERMINOS, will not follow a change to this field.
     */
    public static final String URL_MARCA = "https://www.marca.com";
    /**
     * Paired with VERSION_CONTROL_HUAWEI_URL; the two differ in a single path segment.
     * OPERATION_SYSTEM_ID and OPERATION_SYSTEM_HUAWEI_ID form the matching pair of identifiers.
     */
    public static final String VERSION_CONTROL_URL = "https://e00-apps-ue.uecdn.es/control-versiones/android/com.telnoto.marca/version.json";
    public static final String VERSION_CONTROL_HUAWEI_URL = "https://e00-apps-ue.uecdn.es/control-versiones/huawei/com.telnoto.marca/version.json";
    public static final String OPERATION_SYSTEM_ID = "1";
    public static final String OPERATION_SYSTEM_HUAWEI_ID = "4";
    /**
     * The FLAGURL_ entries below are relative paths with one %s slot and no leading slash, and
     * this base ends in a slash. A full address is this base followed by the formatted path: for
     * example, FLAGURL_WORLD formatted with "es" appends "world/es.png".
     */
    public static final String FLAGURL_BASE = "http://mapp.uecdn.es/marca/escudos/";
    public static final String FLAGURL_HANDBALL = "balonmano/%s.png";
    public static final String FLAGURL_FOOTBALL_INTERNATIONAL = "football/internacional/%s.png";
    public static final String FLAGURL_FOOTBALL_SPAIN = "football/espa/%s.png";
    public static final String FLAGURL_WORLD = "world/%s.png";
    public static final String FLAGURL_BASKET_ACB = "baloncesto/acb/%s.png";
    public static final String FLAGURL_BASKET_NBA = "baloncesto/nba/%s.png";
    public static final String FLAGURL_FOOTBALL_INDOOR = "sala/%s.png";
    public static final String FLAGURL_FOOTBALL_NATIONS = "football/selecciones/%s.png";

    /**
     * All four legal page URLs carry the same gdpr-consent query parameter. Two are built from
     * URL_MARCA and two spell out the host themselves.
     */
    public static final String URL_LEGAL = URL_MARCA + "/corporativo/terminos-condiciones-uso.html?gdpr-consent=true";
    public static final String URL_TERMINOS = "http://www.marca.com/corporativo/aviso-legal.html?gdpr-consent=true";
    public static final String URL_POLITICA = "http://www.marca.com/corporativo/proteccion-datos.html?gdpr-consent=true";
    public static final String URL_PRIVACY = URL_MARCA + "/corporativo/politica-privacidad.html?gdpr-consent=true";

    /**
     * Takes one %s slot, used as the file name before the .xml extension. The last and next
     * variants differ only in one path segment, and both point to XML rather than JSON.
     */
    public static final String MY_TEAM_LAST_MATCHES = "https://e00-marca.uecdn.es/marcador/futbol/iphone/equipos/ultimos/%s.xml";
    public static final String MY_TEAM_NEXT_MATCHES = "https://e00-marca.uecdn.es/marcador/futbol/iphone/equipos/proximos/%s.xml";

    /**
     * Each of the four comment URLs takes one %s as the noticia value, with e=1 fixed. The blog
     * variants differ only in the page name.
     */
    public static final String URL_COMENTARIOS = URL_MARCA + "/movil/comentarios.html?e=1&noticia=%s";
    public static final String URL_COMENTARIOS_BLOG = URL_MARCA + "/movil/comentarios_blogs.html?e=1&noticia=%s";
    public static final String URL_NUM_COMENTARIOS = URL_MARCA + "/movil/numero_comentarios.html?e=1&noticia=%s";
    public static final String URL_NUM_COMENTARIOS_BLOGS = URL_MARCA + "/movil/numero_comentarios_blogs.html?e=1&noticia=%s";
    /**
     * Its two %s slots are filled in order, both inside the path. The site parameter is written
     * into the literal with the same value as ID_SITE rather than taken from it, so changing
     * ID_SITE does not change this URL.
     */
    public static final String URL_MATCHES_COMPETITOR = "https://api.unidadeditorial.es/sports/v1/events/sport/multi/%s/season/current/competitor/%s?site=2";
    public static final String URL_TOURNAMENT_COMPETITORS = "https://api.unidadeditorial.es/sports/v1/competitors-tournament/tournament/%s/season/%s?site=2";
    public static final String URL_GEO_DFP = URL_MARCA + "/edge-services/user-geo.html";

    /**
     * The comment, captcha, rating and report URLs have no slot. COMENTARIOS_LISTAR and
     * COMENTARIOS_MEJOR_VALORADOS each take one %s and keep version=v2 fixed.
     */
    public static final String COMENTAR_URL = "https://www.marca.com/servicios/noticias/comentarios/comunidad/comentar.html";
    public static final String COMENTARIOS_LISTAR = "https://www.marca.com/servicios/noticias/comentarios/comunidad/listar.html?noticia=%s&version=v2";
    public static final String COMENTAR_URL_CAPTCHA = "https://www.marca.com/servicios/noticias/comentarios/comunidad/captcha.jpg";
    public static final String COMENTARIOS_MEJOR_VALORADOS = "https://www.marca.com/servicios/noticias/comentarios/comunidad/listarMejorValorados.html?noticia=%s&version=v2";
    public static final String VALORAR_URL = "https://www.marca.com/servicios/noticias/comentarios/comunidad/valorar.html";
    public static final String DENUNCIAR_URL = "https://www.marca.com/servicios/noticias/comentarios/comunidad/denunciar.html";

    public static final String PORTADA_URL = "https://e00-marca.uecdn.es/json/index.json";
    public static final String URL_CONTACTO = "https://e00-apps-ue.uecdn.es/contacto/marca_contacto.json";
    public static final String URL_EDICIONES = "https://e00-apps-ue.uecdn.es/master/marca-master-android.json";
    public static final String URL_EQUIPOS = "https://e00-apps-ue.uecdn.es/marca/teams.json";
    public static final String URL_REGLAS_PARSER = "https://e00-apps-ue.uecdn.es/marca/reglas/parser_cronicas_android_v2.json";
    public static final String URL_REGLAS_PARSER_ATOMOS = "https://e00-apps-ue.uecdn.es/marca/reglas/rules_parser_atomos_android.json";
    public static final String NOMBRE_JORNADAS_URL = "https://e00-apps-ue.uecdn.es/marca/nombres-jornadas.json";
    public static final String RADIO_PROGRAMA_ACTUAL = "https://e00-apps-ue.uecdn.es/radiomarca/programas/programaactual.json";
    public static final String TENIS_WTA_RANKING = "https://e00-marca.uecdn.es/marcador/tenis/wta/clasificaciones_completa.json";
    public static final String TENIS_ATP_RANKING = "https://e00-marca.uecdn.es/marcador/tenis/atp/clasificaciones_completa.json";
    public static final String URL_MARCA_PORTADAS_MES = "https://www.marca.com/multimedia/primeras/";

    /**
     * Uses the named tokens {idPreset}, {timezoneoffset} and {date} instead of %s, so
     * String.format would return it unchanged. Each token must be replaced by its exact name,
     * including the all-lowercase {timezoneoffset}, even though the query key is timezoneOffset.
     */
    public static final String URL_EVENTS_AGENDA_JSON = "https://api.unidadeditorial.es/sports/v1/events/preset/{idPreset}?timezoneOffset={timezoneoffset}&date={date}";

    /**
     * Here %s stands for the whole file name including its extension, whereas BANDERAS_MOTOR
     * appends .png itself, so the two slots expect differently shaped arguments.
     */
    public static final String URL_NARRACION_ASSETS = "https://e00-marca.uecdn.es/assets/sports/icons/png/144x144/%s";
    public static final String BANDERAS_MOTOR = "https://e00-marca.uecdn.es/assets/sports/flags/png/144x144/%s.png";

    /**
     * Takes two %s slots in order: the first sits in the events path and the second is the site
     * value. For example, formatting with an id and ID_SITE gives an address ending in that id,
     * then /full?site=2.
     */
    public static final String URL_API_DIRECTOS= "https://api.unidadeditorial.es/sports/v1/events/%s/full?site=%s";
    /**
     * Uses the same {idPreset} token style as URL_EVENTS_AGENDA_JSON rather than a %s slot.
     */
    public static final String URL_COUNT_EVENTS_JSON = "https://api.unidadeditorial.es/sports/v1/events/count/live/preset/{idPreset}";
    /**
     * Site comes first and the event ids second, the reverse of URL_API_DIRECTOS. This constant
     * does not define how several ids are joined into the single slot.
     */
    public static final String URL_API_DIRECTOS_PATROCINADOS = "https://api.unidadeditorial.es/sports/v1/events/list?site=%s&eventsIds=%s";

    public final static String URL_SUSCRIBETE = "https://clk.tradedoubler.com/click?p=271538&a=2407712&g=23239928";
    public final static String URL_SUSCRIBETE_PIXEL_COUNT = "https://impes.tradedoubler.com/imp?type(inv)g(23239928)a(2407712)";
    /**
     * Has the same value as URL_PREMIUM_FAQ, so the two constants are equal strings.
     */
    public static final String URL_PREMIUM_CANCELA_CUANDO_QUIERAS = "https://marca.custhelp.com";
    public static final String URL_PREMIUM_FAQ = "https://marca.custhelp.com";
    public static final String URL_PREMIUM_TERMINOS_CONDICIONES = URL_MARCA + "/registro/avisolegal.html";
    /**
     * Takes one %s in the path, while its query parameter is fixed in the literal.
     */
    public static final String URL_POWER_RANKING = "https://www.marca.com/editorial-spotlight/powerranking/%s?site=xalok";
    /**
     * URL_WEB_VIDEOS has its slot after the last path segment. URL_API_VIDEOS has no slot and ends
     * in a slash, so a value can only be appended to it by concatenation.
     */
    public static final String URL_WEB_VIDEOS = "https://videos.marca.com/v/%s";
    public static final String URL_API_VIDEOS = "https://videos.marca.com/api/url/videos.marca.com/v/";
    public static final String URL_GALREREL_DEFAULT = "https://www.marca.com/appdefault";

    // SERVIDOR DE EMPUJE Y SUS URL
    public static final String PRIVATE_SERVER_REGISTRATION_URL = "http://app.unidadeditorial.es/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/registrar_dispositivo";
    /**
     * Shares one base path with the registration endpoint above and with the following
     * subscription endpoints; none of them has a %s slot.
     */
    public static final String PRIVATE_SERVER_UPDATE_URL = "http://app.unidadeditorial.es/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/actualizar_token_dispositivo";
    public static final String PRIVATE_SERVER_GET_SUBSCRIPTIONS_URL = "http://app.unidadeditorial.es/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/servicios_dispositivo";
    public static final String PRIVATE_SERVER_ADD_SUBSCRIPTIONS_URL = "http://app.unidadeditorial.es/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/alta_servicio";
    public static final String PRIVATE_SERVER_REMOVE_SUBSCRIPTIONS_URL = "http://app.unidadeditorial.es/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/baja_servicio";
    /**
     * The two translate endpoints share a base path different from the subscription endpoints.
     * Their final segments name the same two terms in opposite order.
     */
    public static final String PRIVATE_SERVER_TRANSLATE_SERVICES_URL = "http://app.unidadeditorial.es/gestionnotificaciones/rest/v1/ServicioMigracion/arrServiciotoBDD2";
    public static final String PRIVATE_SERVER_TRANSLATE_BBDD2_URL = "http://app.unidadeditorial.es/gestionnotificaciones/rest/v1/ServicioMigracion/arrBDD2toServicio";

    /**
     * The _EN variant differs only by a suffix in the file name; both are fixed addresses without
     * slots.
     */
    public static final String URL_SERVICIOS_NOTIFICACIONES = "https://e00-apps-ue.uecdn.es/notifications/notifications_topics_marca.json";
    public static final String URL_SERVICIOS_NOTIFICACIONES_EN = "https://e00-apps-ue.uecdn.es/notifications/notifications_topics_marca_us-en.json";


    public static final String URL_MARCA_TV_CANALES = "https://e00-apps-ue.uecdn.es/marca/marcatv/canales_marcatv.json";

    public final static String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * A plain key string kept among the endpoints, not a URL.
     */
    public final static String SAVE_TOO_LARGE_EXC = "saveTooLargeExc";

    /**
     * Pairs a service id with its display name. The id is the string "0", not a number, so
     * comparisons against it must use strings.
     */
    public final static String SERVICIO_NOTICIAS_ID = "0";
    public final static String SERVICIO_NOTICIAS = "Noticias Marca";
}
