/*
 * One row of the live events list, held as display data: sport type and name, an element count,
 * competition name, event name, url, fecha, marcador and a unified sport code. Each value is
 * stored by its setter and returned as is, and the class computes and checks nothing.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Fila de la lista de directos: deporte, competición y datos del evento.
 */
public class EventoDeportivoVista {

    /**
     * tipoDeporte and codigoDeporteUnificado are two separate int codes that default to 0. Neither
     * is derived from the other or from deporteNombre.
     */
    protected int tipoDeporte;
    protected String deporteNombre;
    /**
     * numElements is a plain int that defaults to 0; the class holds no list it could be tied to.
     */
    protected int numElements;
    protected String competicionNombre;
    protected String nombre;
    protected String url;
    /**
     * fecha is text, so its date format is whatever the caller wrote.
     */
    protected String fecha;
    protected String marcador;
    protected int codigoDeporteUnificado;

    public int getTipoDeporte() {
        return tipoDeporte;
    }

    public void setTipoDeporte(int tipoDeporte) {
        this.tipoDeporte = tipoDeporte;
    }

    public String getDeporteNombre() {
        return deporteNombre;
    }

    public void setDeporteNombre(String deporteNombre) {
        this.deporteNombre = deporteNombre;
    }

    public int getNumElements() {
        return numElements;
    }

    public void setNumElements(int numElements) {
        this.numElements = numElements;
    }

    public String getCompeticionNombre() {
        return competicionNombre;
    }

    public void setCompeticionNombre(String competicionNombre) {
        this.competicionNombre = competicionNombre;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getMarcador() {
        return marcador;
    }

    public void setMarcador(String marcador) {
        this.marcador = marcador;
    }

    public int getCodigoDeporteUnificado() {
        return codigoDeporteUnificado;
    }

    public void setCodigoDeporteUnificado(int codigoDeporteUnificado) {
        this.codigoDeporteUnificado = codigoDeporteUnificado;
    }
}
