package com.telnoto.marca.model.news;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a channel. Each field name doubles as its JSON key, since none carries a
 * serialized name. It has the same fields as Channel plus descripcionNormalizada.
 */
public class Canal {

    /**
     * Expose only matters when the Gson instance excludes unmarked fields; in that case, a field
     * added here without it is silently skipped.
     */
    @Expose
    private String codigo;
    @Expose
    private String descripcion;
    @Expose
    private String descripcionNormalizada;
    @Expose
    private String directorio;
    @Expose
    private String codPortal;
    @Expose
    private String activo;
    /**
     * Sizes and orden arrive as Strings, so callers must parse them and handle null or non-numeric
     * values.
     */
    @Expose
    private String anchoMiniatura;
    @Expose
    private String altoMiniatura;
    @Expose
    private String orden;
    /**
     * The element type is Object, so Gson fills these with its generic maps and lists, not typed
     * objects. The initializers keep them empty, not null, when the key is absent.
     */
    @Expose
    private List<Object> elementosMultimedia = new ArrayList<Object>();
    @Expose
    private List<Object> catalogaciones = new ArrayList<Object>();
    /**
     * This is a Boolean, not a boolean, so it is null when the key is absent, and unboxing it
     * without a check throws.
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
     *     The descripcionNormalizada
     */
    public String getDescripcionNormalizada() {
        return descripcionNormalizada;
    }

    /**
     * 
     * @param descripcionNormalizada
     *     The descripcionNormalizada
     */
    public void setDescripcionNormalizada(String descripcionNormalizada) {
        this.descripcionNormalizada = descripcionNormalizada;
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
        // Stores the given reference without copying; passing null replaces the empty default.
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
