/*
 * Holds one scoring entry of an event as a plain bean: time, period id, date, a local flag, name,
 * partial score, cause and an abbreviated cause. The bean can travel in an Android Parcel through
 * CREATOR. The protected Parcel constructor reads values in the order writeToParcel writes them.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

import android.os.Parcel;
import android.os.Parcelable;

public class Goleador implements Parcelable {
    private String time;
    private int periodId;
    private String date;
    private boolean local;
    private String name;
    private String parcialScore;
    private String cause;
    private String abbrCause;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParcialScore() {
        return parcialScore;
    }

    public void setParcialScore(String parcialScore) {
        this.parcialScore = parcialScore;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getAbbrCause() {
        return abbrCause;
    }

    public void setAbbrCause(String abbrCause) {
        this.abbrCause = abbrCause;
    }

    public Goleador() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeInt(this.periodId);
        // The flag is stored as a single byte, 1 for true, and the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.parcialScore);
        dest.writeString(this.cause);
        dest.writeString(this.abbrCause);
    }

    /**
     * Reads time, period, the local flag, name, score, cause and abbreviation in the same sequence
     * writeToParcel uses; reordering either side shifts every later value into the wrong field.
     */
    protected Goleador(Parcel in) {
        this.time = in.readString();
        this.periodId = in.readInt();
        this.local = in.readByte() != 0;
        this.name = in.readString();
        this.parcialScore = in.readString();
        this.cause = in.readString();
        this.abbrCause = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays of this class from a Parcel, which is
     * needed when it is passed between components.
     */
    public static final Parcelable.Creator<Goleador> CREATOR = new Parcelable.Creator<Goleador>() {
        @Override
        public Goleador createFromParcel(Parcel source) {
            return new Goleador(source);
        }

        @Override
        public Goleador[] newArray(int size) {
            return new Goleador[size];
        }
    };
}
