package com.ue.projects.framework.ueregistro.model;

import org.json.JSONObject;

/**
 * Respuesta de los servicios del registro: estado ("OK", "NOK", "ERR"), codigo, datos, token y JWT.
 */
public class UEResponse {

    private String status;
    private int codigo;
    private JSONObject data;
    private String token;
    private String jwt;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    /**
     * El objeto "datosAdicionales" de data, o null si no lo hay.
     */
    public JSONObject getDatosAdicionales() {
        return data != null ? data.optJSONObject("datosAdicionales") : null;
    }

    /**
     * El "codigo" de data como texto (por ejemplo "200" o "176"), o null si no hay data.
     */
    public String getCodigoRespuesta() {
        return data != null ? data.optString("codigo") : null;
    }
}
