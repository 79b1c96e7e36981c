/*
 * Holds the string keys the app reports to analytics for sections, content types, tabs, settings
 * entries and actions, on top of the UEAnalitica base. It also builds the web address to send with
 * a tracked screen. The four getGalrerelUrlToTrack overloads take the real web link from a menu
 * item, CMS item or sports event when one is set. Otherwise they fall back to a fixed default
 * address, with an id or screen name appended after an underscore. All members are static and no
 * state is shared, so the methods can be called in any order.
 */
package com.telnoto.marca.analitica;

import android.text.TextUtils;

import com.telnoto.marca.utils.ExtensionKt;
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

public class Analitica extends UEAnalitica {

    /** SECCIONES DE LA APP */
    public static final String DIRECTO = "directo";
    public static final String CONFIGURACION = "configuracion";
    public static final String BLOGS = "blogs";
    public static final String MI_EQUIPO = "miequipo";
    /**
     * Has the same value as VIDEO_NO_TITLE, so a tracked value built from either constant cannot
     * be traced back to which one was used.
     */
    public static final String MARCATV_NO_TITLE = "error-sin-titulo-";
    public static final String MARCATV_PORTADA_IDANALITICA = "videos/lo-mas-visto";
    public static final String MARCATV_MENU_IDANALITICA = "videos/canales";
    public static final String CALENDAR_SECTION = "calendario";
    public static final String MARCADOR_SECTION = "marcador";
    public static final String ULT_HORA = "ultima_hora";
    public static final String DOMINIO_APP = "testApp";

    public static final String AUDIO_VIEW = "Audio:View";
    public static final String AUDIO_COMPLETE = "Audio:Complete";

    public static final String SAVED_NEWS_SECTION = "noticias-guardadas";

    public static final String EDITOR_MI_MARCA = "editor-marca";

    public static final String NOTICIAS_LIST_SECTION = "noticias";

    /** TIPOS DE CONTENIDO **/
    public static final String CONTENT_TYPE_NOTICIA = "noticia";
    public static final String CONTENT_TYPE_ESPECIAL = "pagecontent";
    public static final String CONTENT_TYPE_VIDEOS = "videos";
    public static final String CONTENT_TYPE_CLASIFICADOS = "clasificados";
    public static final String CONTENT_TYPE_ALBUM = "album";
    /**
     * Equals the DIRECTO section value, so a bare "directo" string is ambiguous between a section
     * and a content type.
     */
    public static final String CONTENT_TYPE_DIRECTO = "directo";
    public static final String CONTENT_TYPE_HOME = "home";
    public static final String CONTENT_TYPE_PORTADA = "portada";
    public static final String CONTENT_TYPE_OPINION = "opinion";
    public static final String CONTENT_TYPE_INFORMACION = "informacion";
    public static final String CONTENT_TYPE_SECTION = "section";
    public static final String CONTENT_TYPE_DIRECTO_EDITORIAL = "directoeditorial";
    public static final String CONTENT_TYPE_MI_MARCA = "mimarca";

    /** Pestaña de Mi Marca */
    public static final String FAVORITOS = "noticias guardadas";

    public static final String VALORAR_APP = "valorar aplicacion";

    public static final String SUSCRIPCION = "suscripcion";
    public static final String COMPARTIR = "compartir";

    /** Configuración */
    public static final String CONOCE_NUESTRAS_APPS = "conoce nuestras apps";
    public static final String CONTACTA_CON_NOSOTROS = "contacta con nosotros";
    public static final String SIGUENOS_REDES = "siguenos en redes";
    public static final String TERMINOS_DE_USO = "terminos de uso";
    public static final String POLITICAS_DE_PRIVACIDAD = "politicas de privacidad";

    public static final String MI_EQUIPO_RESULTADOS = "resultados";
    public static final String MI_EQUIPO_SELECCION_EQUIPO = "seleccion-equipo";

    public static final String VIDEO_NO_TITLE = "error-sin-titulo-";
    public static final String VIDEO_ERROR = "Video:Error";

    public static final String ACTION_SIGN_WALL_LOGIN = "Signwall:registrate";
    public static final String ACTION_SIGN_WALL_REGISTER = "Signwall:registrate";


    /**
     * Returns the item's web URL when it has one; TextUtils.isEmpty treats both null and "" as
     * empty, so either falls through to the default address. For example, an item with no web URL
     * and id 42 yields the default address followed by "_42". A null item yields the default
     * address with no suffix at all.
     */
    public static String getGalrerelUrlToTrack(MenuItem menuItem) {
        if(menuItem != null){
            if (!TextUtils.isEmpty(menuItem.getUrlWeb())) {
                return menuItem.getUrlWeb();
            } else {
                // If getId() returns null, Java string concatenation appends the text "null"
                // rather than throwing.
                return "https://www.sportsdaily.example/appdefault_" + menuItem.getId();
            }
        } else {
            return "https://www.sportsdaily.example/appdefault";
        }
    }

    /**
     * Checks three sources in order: the link, then the redirect link, then the id. For example,
     * an item with an empty link but a redirect link set returns the redirect link, and its id is
     * ignored. A null item gives the bare default address.
     */
    public static String getGalrerelUrlToTrack(CMSItem cmsItem) {
        if(cmsItem != null){
            if (!TextUtils.isEmpty(cmsItem.getLink())) {
                return cmsItem.getLink();
            } else if (!TextUtils.isEmpty(cmsItem.getLinkRedireccion())) {
                return cmsItem.getLinkRedireccion();
            } else {
                return "https://www.sportsdaily.example/appdefault_" + cmsItem.getId();
            }
        } else {
            return "https://www.sportsdaily.example/appdefault";
        }
    }

    /**
     * Follows the same rule as the menu item overload: a non-empty web URL wins, else the default
     * address plus "_" and the event id, else for a null event the bare default.
     */
    public static String getGalrerelUrlToTrack(EventoDeportivo eventoDeportivo) {
        if(eventoDeportivo != null){
            if (!TextUtils.isEmpty(eventoDeportivo.getUrlWeb())) {
                return eventoDeportivo.getUrlWeb();
            } else {
                return "https://www.sportsdaily.example/appdefault_" + eventoDeportivo.getId();
            }
        } else {
            return "https://www.sportsdaily.example/appdefault";
        }
    }

    /**
     * Has no null branch and always appends an underscore, so its result never equals the bare
     * default address returned for null items. The text after the underscore is whatever
     * ExtensionKt.toUnderscoreString returns for the screen id.
     */
    public static String getGalrerelUrlToTrack(String screenId) {
        return "https://www.sportsdaily.example/appdefault_" + ExtensionKt.toUnderscoreString(screenId);
    }
}
