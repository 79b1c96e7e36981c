/*
 * Builds the data for a trophy view: a list of player views and a count of trophies, which travel
 * through a Parcel as an int followed by a typed list. setJugadoresList fills both from
 * JugadorFutbol players, copying each statistic as a string unless it is -1. It counts trophies by
 * spotting where the trophy name changes from one player to the next.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorFutbol;

import java.util.ArrayList;
import java.util.List;

public class TrofeosVista implements Parcelable {
    private List<JugadorVista> players;
    private int numTrofeos;

    public TrofeosVista() {
    }

    /**
     * Reads numTrofeos first and then the list, the same order writeToParcel uses.
     */
    protected TrofeosVista(Parcel in) {
        numTrofeos = in.readInt();
        players = in.createTypedArrayList(JugadorVista.CREATOR);
    }

    public static final Creator<TrofeosVista> CREATOR = new Creator<TrofeosVista>() {
        @Override
        public TrofeosVista createFromParcel(Parcel in) {
            return new TrofeosVista(in);
        }

        @Override
        public TrofeosVista[] newArray(int size) {
            return new TrofeosVista[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numTrofeos);
        dest.writeTypedList(players);
    }

    public List<JugadorVista> getPlayers() {
        return players;
    }

    public void setPlayers(List<JugadorVista> players) {
        this.players = players;
    }

    public int getNumTrofeos() {
        return numTrofeos;
    }

    public void setNumTrofeos(int numTrofeos) {
        this.numTrofeos = numTrofeos;
    }

    //---------- Other methods ----------------
    public void setJugadoresList(List<JugadorFutbol> players) {
        // Replaces any earlier list and resets the count. The argument is iterated directly, so a
        // null list throws.
        this.players = new ArrayList<JugadorVista>();
        // Holds the trophy name of the previous player. Because it starts null and
        // TextUtils.equals(null, null) is true, a leading player with a null id is not counted.
        String trofeoId = null;
        setNumTrofeos(0);
        for (JugadorFutbol player : players) {
            JugadorVista playerView = new JugadorVista();
            // The player's id is stored as the trophy name, and the count below is based on it.
            playerView.setTrophyName(player.getId());
            playerView.setName(player.getNombre());
            playerView.setImageUrl(player.getImageToLoad());
            playerView.setTeam(player.getEquipo());
            // When the statistics object is null, every stat field of the view stays unset.
            if (player.getEstadisticas() != null) {
                // -1 marks a missing value, so that stat is left unset instead of being shown as
                // "-1".
                if (player.getEstadisticas().getGoles() != -1)
                    playerView.setGoals(String.valueOf(player.getEstadisticas().getGoles()));

                if (player.getEstadisticas().getCoeficiente() != -1)
                    playerView.setCoef(String.valueOf(player.getEstadisticas().getCoeficiente()));

                if (player.getEstadisticas().getPartidos() != -1)
                    playerView.setMatches(String.valueOf(player.getEstadisticas().getPartidos()));

                if (player.getEstadisticas().getGolesPie() != -1)
                    playerView.setFoot(String.valueOf(player.getEstadisticas().getGolesPie()));

                if (player.getEstadisticas().getGolesCabeza() != -1)
                    playerView.setHead(String.valueOf(player.getEstadisticas().getGolesCabeza()));

                if (player.getEstadisticas().getGolesFalta() != -1)
                    playerView.setFoul(String.valueOf(player.getEstadisticas().getGolesFalta()));

                if (player.getEstadisticas().getGolesPenalti() != -1)
                    playerView.setPenalty(String.valueOf(player.getEstadisticas().getGolesPenalti()));

                if (player.getEstadisticas().getValoracion() != -1)
                    playerView.setValue(String.valueOf(player.getEstadisticas().getValoracion()));
            }
            this.players.add(playerView);


            // Counts changes between consecutive players, not distinct names. For example, ids A,
            // A, B, A give 3, so players must arrive grouped by trophy for the count to match the
            // number of trophies.
            if (!TextUtils.equals(trofeoId, playerView.getTrophyName())) {
                trofeoId = playerView.getTrophyName();
                setNumTrofeos(getNumTrofeos() + 1);
            }
        }
    }

}
