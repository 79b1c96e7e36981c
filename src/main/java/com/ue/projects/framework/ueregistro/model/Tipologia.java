package com.ue.projects.framework.ueregistro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Tipologia de datos adicionales o de gustos y preferencias. El estilo decide el control:
 * "1" lista de seleccion unica, "2" lista de casillas, "3" texto libre.
 */
public class Tipologia {

    private String codigo;
    private String codTipo;
    private String estilo;
    private String texto;
    private boolean obligatorio;
    private String valor;
    private String error;
    private final List<TipologiaValor> valores = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCodTipo() {
        return codTipo;
    }

    public void setCodTipo(String codTipo) {
        this.codTipo = codTipo;
    }

    public String getEstilo() {
        return estilo;
    }

    public void setEstilo(String estilo) {
        this.estilo = estilo;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public boolean isObligatorio() {
        return obligatorio;
    }

    public void setObligatorio(boolean obligatorio) {
        this.obligatorio = obligatorio;
    }

    /**
     * Valor elegido; en las de seleccion multiple, codigos separados por comas.
     */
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

    public List<TipologiaValor> getValores() {
        return valores;
    }

    /**
     * Textos de los valores, en el mismo orden que getValores().
     */
    public List<String> getValoresTexto() {
        List<String> textos = new ArrayList<>();
        for (TipologiaValor valor : valores) {
            textos.add(valor.getValor());
        }
        return textos;
    }
}
