package com.telnoto.marca.model.news;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model like Canal but without descripcionNormalizada. The field names are the JSON keys,
 * since none carries a serialized name.
 */
public class Channel {

    /**
     * With a Gson instance that excludes unexposed fields, a field added here without Expose is
     * silently skipped.
     */
    @Expose
    private String codigo;
    @Expose
    private String descripcion;
    @Expose
    private String directorio;
    @Expose
    private String codPortal;
    @Expose
    private String activo;
    /**
     * The dimensions and orden are Strings, so any numeric use needs parsing plus a null or
     * non-numeric check.
     */
    @Expose
    private String anchoMiniatura;
    @Expose
    private String altoMiniatura;
    @Expose
    private String orden;
    /**
     * Declared as a List of Object, so Gson fills these with generic maps and lists. The
     * initializers leave them empty, not null, when the key is missing.
     */
    @Expose
    private List<Object> elementosMultimedia = new ArrayList<Object>();
    @Expose
    private List<Object> catalogaciones = new ArrayList<Object>();
    /**
     * This is a boxed Boolean that is null when the key is absent; unboxing it without a check
     * throws NullPointerException.
     */
    @Expose
    private Boolean isAgrupado;

    /**
     * 
     * @return
     *     The codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * 
     * @param codigo
     *     The codigo
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * 
     * @return
     *     The descripcion
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * 
     * @param descripcion
     *     The descripcion
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * 
     * @return
     *     The directorio
     */
    public String getDirectorio() {
        return directorio;
    }

    /**
     * 
     * @param directorio
     *     The directorio
     */
    public void setDirectorio(String directorio) {
        this.directorio = directorio;
    }

    /**
     * 
     * @return
     *     The codPortal
     */
    public String getCodPortal() {
        return codPortal;
    }

    /**
     * 
     * @param codPortal
     *     The codPortal
     */
    public void setCodPortal(String codPortal) {
        this.codPortal = codPortal;
    }

    /**
     * 
     * @return
     *     The activo
     */
    public String getActivo() {
        return activo;
    }

    /**
     * 
     * @param activo
     *     The activo
     */
    public void setActivo(String activo) {
        this.activo = activo;
    }

    /**
     * 
     * @return
     *     The anchoMiniatura
     */
    public String getAnchoMiniatura() {
        return anchoMiniatura;
    }

    /**
     * 
     * @param anchoMiniatura
     *     The anchoMiniatura
     */
    public void setAnchoMiniatura(String anchoMiniatura) {
        this.anchoMiniatura = anchoMiniatura;
    }

    /**
     * 
     * @return
     *     The altoMiniatura
     */
    public String getAltoMiniatura() {
        return altoMiniatura;
    }

    /**
     * 
     * @param altoMiniatura
     *     The altoMiniatura
     */
    public void setAltoMiniatura(String altoMiniatura) {
        this.altoMiniatura = altoMiniatura;
    }

    /**
     * 
     * @return
     *     The orden
     */
    public String getOrden() {
        return orden;
    }

    /**
     * 
     * @param orden
     *     The orden
     */
    public void setOrden(String orden) {
        this.orden = orden;
    }

    /**
     * 
     * @return
     *     The elementosMultimedia
     */
    public List<Object> getElementosMultimedia() {
        return elementosMultimedia;
    }

    /**
     * 
     * @param elementosMultimedia
     *     The elementosMultimedia
     */
    public void setElementosMultimedia(List<Object> elementosMultimedia) {
        // Stores the given reference as is; null replaces the empty default.
        this.elementosMultimedia = elementosMultimedia;
    }

    /**
     * 
     * @return
     *     The catalogaciones
     */
    public List<Object> getCatalogaciones() {
        return catalogaciones;
    }

    /**
     * 
     * @param catalogaciones
     *     The catalogaciones
     */
    public void setCatalogaciones(List<Object> catalogaciones) {
        this.catalogaciones = catalogaciones;
    }

    /**
     * 
     * @return
     *     The isAgrupado
     */
    public Boolean getIsAgrupado() {
        return isAgrupado;
    }

    /**
     * 
     * @param isAgrupado
     *     The isAgrupado
     */
    public void setIsAgrupado(Boolean isAgrupado) {
        this.isAgrupado = isAgrupado;
    }

}
