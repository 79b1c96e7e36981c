/*
 * A plain mutable holder with one getter and one setter per field and no checks. Every object
 * field stays null until it is set. valoresPosibles is stored and returned as the same array
 * reference, so a change made through either side is seen by the other.
 */
package com.ue.projects.framework.ueregistro.model;

/**
 * Campo del formulario de registro (datos adicionales): codigo, tipo, etiqueta, valor y error.
 */
public class CampoRegistro {

    private String codCampo;
    private String codTipo;
    private String etiqueta;
    /**
     * Defaults to false, so a field counts as optional unless it is set otherwise.
     */
    private boolean obligatorio;
    private String valor;
    private String error;
    /**
     * The choices offered for the field. This is null unless set, and the getter hands out the
     * stored array itself.
     */
    private String[] valoresPosibles;

    public String getCodCampo() {
        return codCampo;
    }

    public void setCodCampo(String codCampo) {
        this.codCampo = codCampo;
    }

    public String getCodTipo() {
        return codTipo;
    }

    public void setCodTipo(String codTipo) {
        this.codTipo = codTipo;
    }

    public String getEtiqueta() {
        return etiqueta;
    }

    public void setEtiqueta(String etiqueta) {
        this.etiqueta = etiqueta;
    }

    public boolean isObligatorio() {
        return obligatorio;
    }

    public void setObligatorio(boolean obligatorio) {
        this.obligatorio = obligatorio;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String[] getValoresPosibles() {
        return valoresPosibles;
    }

    public void setValoresPosibles(String[] valoresPosibles) {
        this.valoresPosibles = valoresPosibles;
    }
}
