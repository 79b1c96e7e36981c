/*
 * Cycling team that adds nothing to Competidor. Its Parcel constructor only delegates to
 * Competidor, and CREATOR lets Ciclista read its team field back with readParcelable.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

/**
 * Equipo de ciclismo.
 */
public class EquipoCiclismo extends Competidor {

    public EquipoCiclismo(String id, String nombre) {
        super(id, nombre);
    }

    protected EquipoCiclismo(Parcel in) {
        super(in);
    }

    /**
     * readParcelable looks up this field by name through reflection, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<EquipoCiclismo> CREATOR = new Creator<EquipoCiclismo>() {
        @Override
        public EquipoCiclismo createFromParcel(Parcel in) {
            return new EquipoCiclismo(in);
        }

        @Override
        public EquipoCiclismo[] newArray(int size) {
            return new EquipoCiclismo[size];
        }
    };

}
