/*
 * Describes a device registration: a token, an application version and a list of service ids, with
 * the application and operating-system ids preset.
 */
package com.telnoto.marca.model.notifications;

import java.io.Serializable;
import java.util.ArrayList;

public class Dispositivo implements Serializable{
    private String token;
    /**
     * Both ids default to "1" and have no accessors, so every instance carries these values.
     */
    private String idAplicacion = "1";
    private String idSistemaOperativo = "1";
    private String idVersionAplicacion;
    /**
     * Starts empty rather than null; the getter hands out the live list, and setIdsServicios
     * replaces it.
     */
    private ArrayList<String> idsServicios = new ArrayList<String>();


    public String getToken() {
        return token;
    }


    public void setToken(String token) {
        this.token = token;
    }


    public String getIdVersionAplicacion() {
        return idVersionAplicacion;
    }


    public void setIdVersionAplicacion(String idVersionAplicacion) {
        this.idVersionAplicacion = idVersionAplicacion;
    }


    public ArrayList<String> getIdsServicios() {
        return idsServicios;
    }


    public void setIdsServicios(ArrayList<String> idsServicios) {
        this.idsServicios = idsServicios;
    }

}
