/*
 * Holds one team's line-up: identity and short name, formation, coach name, two colours, and four
 * PlayerLineup lists for starters and substitutes, current and initial. writeToParcel writes seven
 * strings and then the four lists. The Parcel constructor reads them back in that exact order and
 * uses PlayerLineup.CREATOR to rebuild each element.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Alineación de un equipo: titulares y suplentes actuales e iniciales, formación, entrenador y colores.
 */
public class TeamLineup implements Parcelable {

    protected String id;
    protected String name;
    protected String shortName;
    protected String formation;
    protected String couchtName;
    protected String mainColor;
    protected String secondColor;
    /**
     * The list fields keep the reference the setter received, and getters return that same
     * reference, so a caller who edits a returned list changes this line-up.
     */
    protected List<PlayerLineup> actualLineUp;
    protected List<PlayerLineup> substitutesActualLineup;
    protected List<PlayerLineup> initialLineUp;
    protected List<PlayerLineup> substitutesInicialLineup;

    public TeamLineup() {}

    /**
     * Reads the seven strings first, then the four lists. Swapping any two reads would, for
     * example, assign the mainColor value to secondColor with no error.
     */
    protected TeamLineup(Parcel in) {
        id = in.readString();
        name = in.readString();
        shortName = in.readString();
        formation = in.readString();
        couchtName = in.readString();
        mainColor = in.readString();
        secondColor = in.readString();
        // createTypedArrayList always yields an ArrayList, or null if a null list was written, so
        // the concrete List type set before parcelling is not kept.
        actualLineUp = in.createTypedArrayList(PlayerLineup.CREATOR);
        substitutesActualLineup = in.createTypedArrayList(PlayerLineup.CREATOR);
        initialLineUp = in.createTypedArrayList(PlayerLineup.CREATOR);
        substitutesInicialLineup = in.createTypedArrayList(PlayerLineup.CREATOR);
    }

    /**
     * Parcel uses this to rebuild a TeamLineup, and uses newArray to allocate typed arrays of the
     * requested size.
     */
    public static final Creator<TeamLineup> CREATOR = new Creator<TeamLineup>() {
        @Override
        public TeamLineup createFromParcel(Parcel in) {
            return new TeamLineup(in);
        }

        @Override
        public TeamLineup[] newArray(int size) {
            return new TeamLineup[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(formation);
        dest.writeString(couchtName);
        dest.writeString(mainColor);
        dest.writeString(secondColor);
        // writeTypedList writes the size and then each PlayerLineup through its own writeToParcel,
        // or a null marker for a null list. This matches createTypedArrayList on the reading side.
        dest.writeTypedList(actualLineUp);
        dest.writeTypedList(substitutesActualLineup);
        dest.writeTypedList(initialLineUp);
        dest.writeTypedList(substitutesInicialLineup);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFormation() {
        return formation;
    }

    public void setFormation(String formation) {
        this.formation = formation;
    }

    public void setCouchtName(String couchtName) {
        this.couchtName = couchtName;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSecondColor() {
        return secondColor;
    }

    public void setSecondColor(String secondColor) {
        this.secondColor = secondColor;
    }

    public List<PlayerLineup> getActualLineUp() {
        return actualLineUp;
    }

    public void setActualLineUp(List<PlayerLineup> actualLineUp) {
        this.actualLineUp = actualLineUp;
    }

    public List<PlayerLineup> getSubstitutesActualLineup() {
        return substitutesActualLineup;
    }

    public void setSubstitutesActualLineup(List<PlayerLineup> substitutesActualLineup) {
        this.substitutesActualLineup = substitutesActualLineup;
    }

    public List<PlayerLineup> getInitialLineUp() {
        return initialLineUp;
    }

    public void setInitialLineUp(List<PlayerLineup> initialLineUp) {
        this.initialLineUp = initialLineUp;
    }

    public List<PlayerLineup> getSubstitutesInicialLineup() {
        return substitutesInicialLineup;
    }

    public void setSubstitutesInicialLineup(List<PlayerLineup> substitutesInicialLineup) {
        this.substitutesInicialLineup = substitutesInicialLineup;
    }
}
