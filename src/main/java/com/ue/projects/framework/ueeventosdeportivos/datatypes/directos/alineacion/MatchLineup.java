/*
 * Holds the starting lineups of both teams in a match, visitor and local, plus a tournament
 * identifier, and carries them between Android components through Parcel. The fields are set
 * through the setters or rebuilt by CREATOR, which reads them back in the same order writeToParcel
 * wrote them.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Clase POJO con la alineación inicial de cada equipo en un partido
 */
public class MatchLineup implements Parcelable {
    private TeamLineup equipoVisitante, equipoLocal;
    private String tournamentId;

    public MatchLineup() {
    }

    public TeamLineup getEquipoVisitante() {
        return equipoVisitante;
    }

    public void setEquipoVisitante(TeamLineup equipoVisitante) {
        this.equipoVisitante = equipoVisitante;
    }

    public TeamLineup getEquipoLocal() {
        return equipoLocal;
    }

    public void setEquipoLocal(TeamLineup equipoLocal) {
        this.equipoLocal = equipoLocal;
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(String tournamentId) {
        this.tournamentId = tournamentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The visitor is written before the local team and the id comes last; the Parcel
        // constructor must read in exactly this order, or the two teams swap and the string is
        // misread.
        dest.writeParcelable(this.equipoVisitante, flags);
        dest.writeParcelable(this.equipoLocal, flags);
        dest.writeString(this.tournamentId);
    }

    /**
     * A null team survives the round trip, because writeParcelable records a null marker that
     * readParcelable turns back into null.
     */
    protected MatchLineup(Parcel in) {
        this.equipoVisitante = in.readParcelable(TeamLineup.class.getClassLoader());
        this.equipoLocal = in.readParcelable(TeamLineup.class.getClassLoader());
        this.tournamentId = in.readString();
    }

    public static final Parcelable.Creator<MatchLineup> CREATOR = new Parcelable.Creator<MatchLineup>() {
        @Override
        public MatchLineup createFromParcel(Parcel source) {
            return new MatchLineup(source);
        }

        @Override
        public MatchLineup[] newArray(int size) {
            return new MatchLineup[size];
        }
    };
}
