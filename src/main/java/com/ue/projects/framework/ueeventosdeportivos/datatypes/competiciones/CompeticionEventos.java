/*
 * Extends a competition with the list of its sporting events, parcelled after the base fields and
 * included in equality. Events are added one at a time or the whole list is replaced. The list is
 * returned directly, so callers that change it change the competition.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;

import java.util.ArrayList;

/**
 * Es la competicion que está compuesta por los partidos correspondientes en nuestra aplicacion.
 */
public class CompeticionEventos extends Competicion implements Parcelable {

    /**
     * Map keys for this subclass. No code in this class reads them.
     */
    public static final String EVENTOS = "eventos";
    public static final String NUM_EVENTOS = "numTotalEventos";
    // Para almacenar los eventos de esta competicion
    private ArrayList<EventoDeportivo> eventos = new ArrayList<>();

    public CompeticionEventos(String id) {
        super(id);
    }

    /**
     * The superclass reads its fields first, then the event list, matching writeToParcel. A list
     * written as null is read back as null.
     */
    protected CompeticionEventos(Parcel in) {
        super(in);
        eventos = in.createTypedArrayList(EventoDeportivo.CREATOR);
    }

    public static final Creator<CompeticionEventos> CREATOR = new Creator<CompeticionEventos>() {
        @Override
        public CompeticionEventos createFromParcel(Parcel in) {
            return new CompeticionEventos(in);
        }

        @Override
        public CompeticionEventos[] newArray(int size) {
            return new CompeticionEventos[size];
        }
    };

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<EventoDeportivo> getEventos() {
        return eventos;
    }

    public void setEventos(ArrayList<EventoDeportivo> eventos) {
        this.eventos = eventos;
    }

    /**
     * Needs a non-null list, which holds unless setEventos was given null.
     */
    public void addEvento(EventoDeportivo evento) {
        this.eventos.add(evento);
    }

    /**
     * Requires the inherited fields to match and then compares the event lists with
     * ArrayList.equals: same size and equal events in the same order. Two null lists count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof CompeticionEventos)) {
            return false;
        } else {
            if (!super.equals(o)) {
                return false;
            }
            if (this.eventos != null) {
                return this.eventos.equals(((CompeticionEventos) o).eventos);
            } else {
                return (((CompeticionEventos) o).eventos) == null;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then the typed event list, in the order the Parcel constructor reads
        // them.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.eventos);
    }
}
