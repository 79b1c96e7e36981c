/*
 * Holds only compile-time string constants, grouped by prefix into action values (ACTION_,
 * ACTION_TYPE_), identifiers (ID_), menu keys and element types (MENU_), display names (NAME_), an
 * origin marker (FROM_) and logo keys (MENU_LOGO_). The class is final with a private constructor,
 * so it can never be instantiated or subclassed, and it carries no state. Every field is a static
 * final String set from a literal, so the Java compiler copies each value into every class that
 * reads it. Changing a value therefore means recompiling those classes too.
 */
package com.telnoto.marca.configuration;

public final class MenuConfiguration {

    /**
     * Private, and not called inside the class, so the class only serves as a namespace for its
     * static fields.
     */
    private MenuConfiguration(){}

    /**
     * The ACTION_ values use mixed spelling styles: camelCase here, underscores in
     * "submenu_externo" and "listado_blogs", and a hyphen in "conoce-apps". Java string equality
     * is case-sensitive, so each value must be matched character for character.
     */
    public final static String ACTION_PORTADA = "portada";
    public final static String ACTION_NOTICIAS = "noticias";
    public final static String ACTION_ULTIMAHORA = "ultimahora";
    public final static String ACTION_STATISTICS_COMPETITION = "estadisticasCompeticion";
    public final static String ACTION_EDITIONS = "ediciones";
    public final static String ACTION_MARCATV = "marcatv";
    public final static String ACTION_MARCA_MOTOR = "marcaMotor";
    public final static String ACTION_CALENDARIO = "calendario";
    public final static String ACTION_MARCATV_MENU = "marcatvmenu";
    public final static String ACTION_MARCATV_TAB = "marcatvtab";
    public final static String ACTION_PARTIDOS = "partidos";
    public final static String ACTION_MI_EQUIPO = "miequipo";
    public final static String ACTION_NOTICIA = "noticia";
    public final static String ACTION_FAVORITOS = "favoritos";
    /**
     * The action value "ajustes" differs both from the constant name and from ID_CONFIGURACION
     * ("configuracion"), so the action and the identifier for this entry are not interchangeable.
     */
    public final static String ACTION_CONFIGURACION = "ajustes";
    public final static String ACTION_WEB = "web";
    public final static String ACTION_MIMARCA = "mimarca";
    public final static String ACTION_SUBMENU = "submenu";
    public final static String ACTION_SUBMENU_EXTERNO = "submenu_externo"; //se ejecuta un submenu de un modulo como submenu
    public final static String ACTION_NAVEGADOR = "navegador";
    public final static String ACTION_DIRECTOS = "directos";
    public final static String ACTION_MARCADORES = "marcador";
    public final static String ACTION_RESULTADOS_FUTBOL = "resultadosFutbol";
    public final static String ACTION_RESULTADOS_EQUIPO_FUTBOL = "resultadosEquipo";
    public final static String ACTION_RESULTADOS_MOTOR = "resultadosMotor";
    public final static String ACTION_RESULTADOS_TENIS = "resultadosTenis";
    public final static String ACTION_RESULTADOS_TENIS_RONDAS = "resultadosTenisRondas";
    public final static String ACTION_RESULTADOS_BALONCESTO = "resultadosBaloncesto";
    public final static String ACTION_RESULTADOS_BALONMANO = "resultadosBalonmano";
    public final static String ACTION_RESULTADOS_CICLISMO = "resultadosCiclismo";
    public final static String ACTION_RESULTADOS_RUGBY = "resultadosRugby";
    public final static String ACTION_EMBEDDED_WEBVIEW = "embeddedWebview";
    public final static String ACTION_EMBEDDED_WEBVIEW_ELCLUB = "embeddedWebviewElClub";
    public final static String ACTION_AGENDATV = "agendatv";
    public final static String ACTION_REDES = "redes";
    public final static String ACTION_CLASIFICACION_FUTBOL = "clasificacionFutbol";
    public final static String ACTION_CLASIFICACION_FUTBOLAMERICANO = "clasificacionFutbolAmericano";
    public final static String ACTION_CLASIFICACION_BALONCESTO = "clasificacionBaloncesto";
    /**
     * Named for baseball but holding "clasificacionMLB", so search by the value rather than the
     * name when tracing where it is used.
     */
    public final static String ACTION_CLASIFICACION_BEISBOL = "clasificacionMLB";
    public final static String ACTION_CLASIFICACION_NFL = "clasificacionNFL";
    public final static String ACTION_CLASIFICACION_NHL = "clasificacionNHL";
    public final static String ACTION_CALENDARIO_MOTOR = "calendarioMotor";
    public final static String ACTION_CLASIFICACION_TENIS = "clasificacionTenis";
    public final static String ACTION_CLASIFICACION_CICLISMO = "clasificacionCiclismo";
    public final static String ACTION_CLASIFICACION_RUGBY = "clasificacionRugby";
    public final static String ACTION_CLASIFICACION_TENIS_MESA = "clasificacionTenisMesa";
    public final static String ACTION_CLASIFICACION_MOTOR = "clasificacionMotor";
    public final static String ACTION_CLASIFICACION_TENIS_DAVIS = "clasificacionTenisDavis";
    public final static String ACTION_CLASIFICACION_HOCKEY = "clasificacionHockey";
    public final static String ACTION_TABS = "tabs";
    public final static String ACTION_TABS_ANDROID = "tabs_android";
    public final static String ACTION_MARCAPORTADA = "marcaportada";
    public final static String ACTION_RESULTADOS_AGENDA = "resultadosAgenda";
    /**
     * The value "elmundoportada" does not follow the constant name, unlike ACTION_PORTADA, whose
     * value is "portada".
     */
    public final static String ACTION_TODAY_COVER = "elmundoportada";
    public final static String ACTION_BLOGS = "listado_blogs";
    public final static String ACTION_TABLA_PORCENTAJE_FUTBOL = "tablaPorcentajeFutbol";
    public final static String ACTION_TROFEOS_FUTBOL = "trofeosFutbol";
    public final static String ACTION_TROFEOS = "trofeos";
    /**
     * Holds "suscripcion", a different string from ACTION_SUSCRIBETE ("suscribete"), so the two
     * never compare equal.
     */
    public final static String ACTION_MARCA_AD_FREE = "suscripcion";
    public final static String ACTION_CONOCE_NUESTRAS_APPS = "conoce-apps";
    public final static String ACTION_SUSCRIBETE = "suscribete";
    public final static String ACTION_APP_LINK = "link_app";

    public final static String ACTION_TYPE_NEWSLETTERS ="newsletters";
    public final static String ACTION_NOTIFICACIONES = "notificaciones";
    /**
     * Has the same value as ACTION_NOTIFICACIONES, so equality checks cannot tell these two
     * constants apart. ID_NOTIFICACIONES uses the different string "notifications".
     */
    public final static String ACTION_NOTIFICATIONS = "notificaciones";
    public final static String ACTION_MARCAMOTOR_COCHES = "cochesMarcaMotor";
    public final static String ACTION_MARCAMOTOR_MOTOS = "motosMarcaMotor";
    public final static String ACTION_TYPE_APPS_NEWS = "novedades_app";
    public final static String ACTION_TYPE_CONTACT_US = "contacta_con_nosotros";
    public final static String ACTION_TYPE_PRIVACY = "ajustes_privacidad";
    public final static String ACTION_TYPE_APPEARANCE = "apariencia";
    public final static String ACTION_TYPE_MY_ACCOUNT = "micuenta";
    public final static String ACTION_TYPE_FAQS = "preguntas_frecuentes";
    public final static String ACTION_TYPE_SEPARATOR = "separador";

    public final static String ACTION_NOT_CLICKABLE = "";
    /**
     * Equal to ACTION_FAVORITOS, just as ID_SUSCRIBETE equals ACTION_SUSCRIBETE, so for these two
     * entries an ID_ value and an ACTION_ value are the same string.
     */
    public final static String ID_FAVORITOS = "favoritos";
    public final static String ID_CONFIGURACION = "configuracion";
    public final static String ID_NOTIFICACIONES = "notifications";
    public final static String ID_TABS_AGENDA = "tabs-agenda";
    public final static String ID_AGENDA = "agenda";
    public final static String ID_E_SPORT = "e-sports";
    public final static String ID_SUSCRIBETE = "suscribete";
    public final static String ID_TIRAMILLAS = "tiramillas";

    /**
     * Both MENU_ keys share the "tabs-" prefix with ID_TABS_AGENDA, so a prefix test on "tabs-"
     * matches all three.
     */
    public final static String MENU_DIRECTOS = "tabs-directos";
    public final static String MENU_PORTADA = "tabs-portada";

    public final static String MENU_TYPE_ELEMENT_NORMAL = "normal";
    public final static String MENU_TYPE_ELEMENT_DESTACADO = "destacado";

    public final static String NAME_FAVORITOS = "Favoritos";
    /**
     * Written with Unicode escapes, which the compiler turns into the accented letters. The
     * runtime value therefore contains the accent and equals only text with the same accented
     * character.
     */
    public final static String NAME_CONFIGURACION = "Configuraci\u00f3n";
    public final static String NAME_SUSCRIBETE = "Suscr\u00edbete";

    public final static String FROM_MY_SECTION = "my_section";

    /**
     * Every logo key begins with "logo", and this plain value is a prefix of each variant such as
     * "logo-tour", so a startsWith check on it matches all five.
     */
    public final static String MENU_LOGO= "logo";
    public final static String MENU_LOGO_TOUR = "logo-tour";
    public final static String MENU_LOGO_VUELTA = "logo-vuelta";
    public final static String MENU_LOGO_GIRO = "logo-giro";
    public final static String MENU_LOGO_EL_CLUB = "logo-club";
}
