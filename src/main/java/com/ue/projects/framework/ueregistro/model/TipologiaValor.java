/*
 * A mutable holder pairing a code with its display text. Tipologia.getValoresTexto collects valor
 * for labels. The gustos screen reads seleccionado to pre-check a box and codigo when saving.
 */
package com.ue.projects.framework.ueregistro.model;

/**
 * Valor posible de una tipologia: codigo, texto y si esta seleccionado.
 */
public class TipologiaValor {

    private String codigo;
    private String valor;
    private boolean seleccionado;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }
}
