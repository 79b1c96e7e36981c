package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas;

/**
 * Una estadística de un partido: su nombre y su valor.
 */
public class Estadistica {

    protected String nombre;
    protected String valor;

    public Estadistica(String nombre, String valor) {
        this.nombre = nombre;
        this.valor = valor;
    }

    public String getNombre() {
        return nombre;
    }

    public String getValor() {
        return valor;
    }
}
