/*
 * Holds one player's statistics for a match as fourteen text fields, filled through setters or
 * rebuilt from a Parcel. Parcelling is positional: writeToParcel writes the fourteen strings in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR is the entry
 * point Parcel uses to do this.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Estadísticas de un jugador en el partido.
 */
public class MatchPlayerStats implements Parcelable {

    /**
     * Each statistic keeps the raw text it was set with, with no parsing or range check. Null is
     * allowed and survives parcelling, because Parcel.writeString and readString both carry null.
     */
    protected String lostPass;
    protected String successPass;
    protected String redCards;
    protected String yellowCards;
    protected String foulsReceived;
    protected String fouls;
    protected String shotsOnGoal;
    protected String shots;
    protected String playedTime;
    protected String ownGoals;
    protected String goals;
    protected String goalsConceded;
    protected String clearances;
    protected String saves;

    /**
     * Leaves all fourteen fields null until the setters fill them.
     */
    public MatchPlayerStats() {}

    /**
     * Reads lostPass through saves and must match writeToParcel one for one. readString carries no
     * field names, so swapping two lines would silently put, for example, the fouls value into
     * foulsReceived.
     */
    protected MatchPlayerStats(Parcel in) {
        lostPass = in.readString();
        successPass = in.readString();
        redCards = in.readString();
        yellowCards = in.readString();
        foulsReceived = in.readString();
        fouls = in.readString();
        shotsOnGoal = in.readString();
        shots = in.readString();
        playedTime = in.readString();
        ownGoals = in.readString();
        goals = in.readString();
        goalsConceded = in.readString();
        clearances = in.readString();
        saves = in.readString();
    }

    /**
     * Lets Parcel rebuild a single instance or allocate a typed array of the requested size.
     */
    public static final Creator<MatchPlayerStats> CREATOR = new Creator<MatchPlayerStats>() {
        @Override
        public MatchPlayerStats createFromParcel(Parcel in) {
            return new MatchPlayerStats(in);
        }

        @Override
        public MatchPlayerStats[] newArray(int size) {
            return new MatchPlayerStats[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, append its write here and its read at the same position in the Parcel
        // constructor.
        dest.writeString(lostPass);
        dest.writeString(successPass);
        dest.writeString(redCards);
        dest.writeString(yellowCards);
        dest.writeString(foulsReceived);
        dest.writeString(fouls);
        dest.writeString(shotsOnGoal);
        dest.writeString(shots);
        dest.writeString(playedTime);
        dest.writeString(ownGoals);
        dest.writeString(goals);
        dest.writeString(goalsConceded);
        dest.writeString(clearances);
        dest.writeString(saves);
    }

    /**
     * Getters return the stored text unchanged, so callers that need numbers must parse it
     * themselves and handle null or non-numeric values.
     */
    public String getLostPass() {
        return lostPass;
    }

    public void setLostPass(String lostPass) {
        this.lostPass = lostPass;
    }

    public String getSuccessPass() {
        return successPass;
    }

    public void setSuccessPass(String successPass) {
        this.successPass = successPass;
    }

    public String getRedCards() {
        return redCards;
    }

    public void setRedCards(String redCards) {
        this.redCards = redCards;
    }

    public String getYellowCards() {
        return yellowCards;
    }

    public void setYellowCards(String yellowCards) {
        this.yellowCards = yellowCards;
    }

    public String getFoulsReceived() {
        return foulsReceived;
    }

    public void setFoulsReceived(String foulsReceived) {
        this.foulsReceived = foulsReceived;
    }

    public String getFouls() {
        return fouls;
    }

    public void setFouls(String fouls) {
        this.fouls = fouls;
    }

    public String getShotsOnGoal() {
        return shotsOnGoal;
    }

    public void setShotsOnGoal(String shotsOnGoal) {
        this.shotsOnGoal = shotsOnGoal;
    }

    public String getShots() {
        return shots;
    }

    public void setShots(String shots) {
        this.shots = shots;
    }

    public String getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(String playedTime) {
        this.playedTime = playedTime;
    }

    public String getOwnGoals() {
        return ownGoals;
    }

    public void setOwnGoals(String ownGoals) {
        this.ownGoals = ownGoals;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public void setGoalsConceded(String goalsConceded) {
        this.goalsConceded = goalsConceded;
    }

    public String getClearances() {
        return clearances;
    }

    public void setClearances(String clearances) {
        this.clearances = clearances;
    }

    public String getSaves() {
        return saves;
    }

    public void setSaves(String saves) {
        this.saves = saves;
    }
}
