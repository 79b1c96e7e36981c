/*
 * Records one substitution, with the outgoing and incoming player ids and names and the match
 * minute, and lets it travel through an Android Parcel. The Parcel constructor reads the four
 * strings and the int in exactly the order writeToParcel writes them, so a new field must go at
 * the same position in both.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.sustituciones;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cambio de un partido: jugador que sale, jugador que entra y minuto.
 */
public class Substitution implements Parcelable {

    protected String playerSubOffId;
    protected String playerSubOffName;
    protected String playerSubOnId;
    protected String playerSubOnName;
    protected int matchTime;

    /**
     * Lets a caller build the object field by field through the setters.
     */
    public Substitution() {}

    protected Substitution(Parcel in) {
        playerSubOffId = in.readString();
        playerSubOffName = in.readString();
        playerSubOnId = in.readString();
        playerSubOnName = in.readString();
        matchTime = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<Substitution> CREATOR = new Creator<Substitution>() {
        @Override
        public Substitution createFromParcel(Parcel in) {
            return new Substitution(in);
        }

        @Override
        public Substitution[] newArray(int size) {
            return new Substitution[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerSubOffId);
        dest.writeString(playerSubOffName);
        dest.writeString(playerSubOnId);
        dest.writeString(playerSubOnName);
        dest.writeInt(matchTime);
    }

    public String getPlayerSubOffId() {
        return playerSubOffId;
    }

    public void setPlayerSubOffId(String playerSubOffId) {
        this.playerSubOffId = playerSubOffId;
    }

    public String getPlayerSubOffName() {
        return playerSubOffName;
    }

    public void setPlayerSubOffName(String playerSubOffName) {
        this.playerSubOffName = playerSubOffName;
    }

    public String getPlayerSubOnId() {
        return playerSubOnId;
    }

    public void setPlayerSubOnId(String playerSubOnId) {
        this.playerSubOnId = playerSubOnId;
    }

    public String getPlayerSubOnName() {
        return playerSubOnName;
    }

    public void setPlayerSubOnName(String playerSubOnName) {
        this.playerSubOnName = playerSubOnName;
    }

    /**
     * matchTime has a setter but no getter; it still travels through the Parcel.
     */
    public void setMatchTime(int matchTime) {
        this.matchTime = matchTime;
    }
}
