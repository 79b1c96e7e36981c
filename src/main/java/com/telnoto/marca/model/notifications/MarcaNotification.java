/*
 * Models a push notification payload as an Aps object plus strings for extra JSON data,
 * notification type, push id and image, and defines constants for payload key names.
 */
package com.telnoto.marca.model.notifications;

import java.io.Serializable;

public class MarcaNotification implements Serializable {

    /**
     * Some keys match field names here (tipoNotif, otrosDatosJson, idNotificacionPush, img), while
     * u, i and mensaje have no matching field in this class.
     */
    public static final String NOTIFICATION_URL_KEY = "u";
    public static final String NOTIFICATION_IMG_KEY = "img";
    /**
     * Two image keys exist, img and i, but only img has a field here.
     */
    public static final String NOTIFICATION_IMG_V2_KEY = "i";
    public static final String NOTIFICATION_TIPO_NOTIF_KEY = "tipoNotif";
    public static final String NOTIFICATION_OTROS_DATOS_KEY = "otrosDatosJson";
    public static final String NOTIFICATION_ID_NOTIFICATION_KEY = "idNotificacionPush";
    public static final String NOTIFICATION_MENSAJE_KEY = "mensaje";

    private Aps aps;
    /**
     * Held as raw text; any JSON inside it is not parsed by this class.
     */
    private String otrosDatosJson;
    private String tipoNotif;
    private String idNotificacionPush;
    private String img;

    public Aps getAps() {
        return aps;
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }

    public String getOtrosDatosJson() {
        return otrosDatosJson;
    }

    public void setOtrosDatosJson(String otrosDatosJson) {
        this.otrosDatosJson = otrosDatosJson;
    }

    public String getTipoNotif() {
        return tipoNotif;
    }

    public void setTipoNotif(String tipoNotif) {
        this.tipoNotif = tipoNotif;
    }

    public String getIdNotificacionPush() {
        return idNotificacionPush;
    }

    public void setIdNotificacionPush(String idNotificacionPush) {
        this.idNotificacionPush = idNotificacionPush;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
