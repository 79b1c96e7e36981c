/*
 * Holds one match as display-ready values for a results list: ids, the two competitors, a result
 * and a sub-result per side, date, time, TV channel, period, status, number of parts, several
 * links, betting odds and a sport code. Most values are Strings kept as received, so formatting
 * and parsing are left to the caller. The no-argument constructor leaves every field at its
 * default, and the three-argument one sets only the id and the two competitors. All other values
 * arrive through setters, and no method derives one field from another.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

/**
 * Datos de un encuentro preparados para mostrarse en una lista de resultados.
 */
public class EncuentroVista {

    /**
     * eventoIdApi and encuentroId are separate fields; the constructor takes only encuentroId.
     */
    protected String eventoIdApi;
    protected String encuentroId;
    protected String nombre;
    /**
     * local and visitante hold the Competidor references as passed, so later changes to those
     * objects show here.
     */
    protected Competidor local;
    protected Competidor visitante;
    protected String resultadoLocal;
    /**
     * Each side has a main result and a sub-result string; neither is parsed or checked against
     * the other.
     */
    protected String subResultadoLocal;
    protected String resultadoVisitante;
    protected String subResultadoVisitante;
    protected String fecha;
    protected String hora;
    protected String canalTv;
    protected String periodo;
    protected String estadoId;
    protected String estadoName;
    /**
     * numPartes is an int that stays 0 when never set.
     */
    protected int numPartes;
    /**
     * url, urlCronica, urlPrevia and urlDirecto are independent links, and any of them may be null
     * when its setter was never called.
     */
    protected String url;
    protected String urlCronica;
    protected String urlPrevia;
    protected String urlDirecto;
    /**
     * Odds are kept as text, so the number format of the source passes through unchanged.
     */
    protected String cuotaLocal;
    protected String cuotaEmpate;
    protected String cuotaVisitante;
    protected String cuotasLink;
    /**
     * An int code that stays 0 when never set, so 0 cannot be told apart from an unset value.
     */
    protected int codigoDeporteUnificado;

    public EncuentroVista() {}

    public EncuentroVista(String encuentroId, Competidor local, Competidor visitante) {
        this.encuentroId = encuentroId;
        this.local = local;
        this.visitante = visitante;
    }

    public String getEventoIdApi() {
        return eventoIdApi;
    }

    public void setEventoIdApi(String eventoIdApi) {
        this.eventoIdApi = eventoIdApi;
    }

    public String getEncuentroId() {
        return encuentroId;
    }

    public void setEncuentroId(String encuentroId) {
        this.encuentroId = encuentroId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Competidor getLocal() {
        return local;
    }

    public void setLocal(Competidor local) {
        this.local = local;
    }

    public Competidor getVisitante() {
        return visitante;
    }

    public void setVisitante(Competidor visitante) {
        this.visitante = visitante;
    }

    public String getResultadoLocal() {
        return resultadoLocal;
    }

    public void setResultadoLocal(String resultadoLocal) {
        this.resultadoLocal = resultadoLocal;
    }

    public String getSubResultadoLocal() {
        return subResultadoLocal;
    }

    public void setSubResultadoLocal(String subResultadoLocal) {
        this.subResultadoLocal = subResultadoLocal;
    }

    public String getResultadoVisitante() {
        return resultadoVisitante;
    }

    public void setResultadoVisitante(String resultadoVisitante) {
        this.resultadoVisitante = resultadoVisitante;
    }

    public String getSubResultadoVisitante() {
        return subResultadoVisitante;
    }

    public void setSubResultadoVisitante(String subResultadoVisitante) {
        this.subResultadoVisitante = subResultadoVisitante;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getCanalTv() {
        return canalTv;
    }

    public void setCanalTv(String canalTv) {
        this.canalTv = canalTv;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getEstadoId() {
        return estadoId;
    }

    public void setEstadoId(String estadoId) {
        this.estadoId = estadoId;
    }

    public String getEstadoName() {
        return estadoName;
    }

    public void setEstadoName(String estadoName) {
        this.estadoName = estadoName;
    }

    public int getNumPartes() {
        return numPartes;
    }

    public void setNumPartes(int numPartes) {
        this.numPartes = numPartes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlCronica() {
        return urlCronica;
    }

    public void setUrlCronica(String urlCronica) {
        this.urlCronica = urlCronica;
    }

    public String getUrlPrevia() {
        return urlPrevia;
    }

    public void setUrlPrevia(String urlPrevia) {
        this.urlPrevia = urlPrevia;
    }

    public String getUrlDirecto() {
        return urlDirecto;
    }

    public void setUrlDirecto(String urlDirecto) {
        this.urlDirecto = urlDirecto;
    }

    public void setCuotaLocal(String cuotaLocal) {
        this.cuotaLocal = cuotaLocal;
    }

    public void setCuotaEmpate(String cuotaEmpate) {
        this.cuotaEmpate = cuotaEmpate;
    }

    public void setCuotaVisitante(String cuotaVisitante) {
        this.cuotaVisitante = cuotaVisitante;
    }

    public void setCuotasLink(String cuotasLink) {
        this.cuotasLink = cuotasLink;
    }

    public int getCodigoDeporteUnificado() {
        return codigoDeporteUnificado;
    }

    public void setCodigoDeporteUnificado(int codigoDeporteUnificado) {
        this.codigoDeporteUnificado = codigoDeporteUnificado;
    }
}
