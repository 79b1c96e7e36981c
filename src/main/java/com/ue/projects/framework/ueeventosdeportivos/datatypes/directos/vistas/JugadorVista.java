/*
 * Holds one player's trophy row as twelve strings and implements Parcelable so the row can travel
 * in a Bundle or Intent. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two sequences must
 * therefore change together.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Jugador de un trofeo preparado para mostrarse; las estadísticas van como texto.
 */
public class JugadorVista implements Parcelable {

    protected String trophyName;
    protected String name;
    protected String imageUrl;
    protected String team;
    protected String goals;
    protected String coef;
    protected String matches;
    protected String foot;
    protected String head;
    protected String foul;
    protected String penalty;
    protected String value;

    /**
     * Leaves every field null for callers that fill the player through the setters.
     */
    public JugadorVista() {}

    /**
     * Reads the twelve strings in exactly the order writeToParcel wrote them. A Parcel stores no
     * field names, so a swapped or missing read would shift every later value into the wrong
     * field. readString gives back null where a null was written.
     */
    protected JugadorVista(Parcel in) {
        trophyName = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        team = in.readString();
        goals = in.readString();
        coef = in.readString();
        matches = in.readString();
        foot = in.readString();
        head = in.readString();
        foul = in.readString();
        penalty = in.readString();
        value = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild JugadorVista objects from a
     * Parcel; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<JugadorVista> CREATOR = new Creator<JugadorVista>() {
        @Override
        public JugadorVista createFromParcel(Parcel in) {
            return new JugadorVista(in);
        }

        @Override
        public JugadorVista[] newArray(int size) {
            return new JugadorVista[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout the Parcel constructor reads back. flags is not consulted
        // because every field is a plain string.
        dest.writeString(trophyName);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(team);
        dest.writeString(goals);
        dest.writeString(coef);
        dest.writeString(matches);
        dest.writeString(foot);
        dest.writeString(head);
        dest.writeString(foul);
        dest.writeString(penalty);
        dest.writeString(value);
    }

    public String getTrophyName() {
        return trophyName;
    }

    public void setTrophyName(String trophyName) {
        this.trophyName = trophyName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getCoef() {
        return coef;
    }

    public void setCoef(String coef) {
        this.coef = coef;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getFoul() {
        return foul;
    }

    public void setFoul(String foul) {
        this.foul = foul;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
