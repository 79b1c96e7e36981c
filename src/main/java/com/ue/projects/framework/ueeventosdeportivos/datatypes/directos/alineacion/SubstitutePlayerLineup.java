/*
 * Describes the player brought on in a substitution: id, name, minute and a Reason that defaults
 * to TACTICAL. It crosses a Parcel as three strings followed by the reason's constant name, and
 * they are read back in the same order.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Jugador por el que se cambia a otro: id, nombre, minuto y motivo.
 */
public class SubstitutePlayerLineup implements Parcelable {

    /**
     * Motivo del cambio, con el texto con que viene en el JSON.
     */
    public enum Reason {
        /**
         * Each constant carries the source text, such as "Injury", which differs from the constant
         * name INJURY.
         */
        INJURY("Injury"),
        TACTICAL("Tactical");

        private final String reason;

        Reason(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
    }

    protected String substitutionId;
    protected String substitutionName;
    protected String substitutionMinute;
    /**
     * Starts as TACTICAL, so an instance whose reason is never set reports a tactical change.
     */
    protected Reason reason = Reason.TACTICAL;

    public SubstitutePlayerLineup() {}

    protected SubstitutePlayerLineup(Parcel in) {
        substitutionId = in.readString();
        substitutionName = in.readString();
        substitutionMinute = in.readString();
        // valueOf expects the constant name, such as "TACTICAL", not the getReason text; any other
        // string throws IllegalArgumentException.
        reason = Reason.valueOf(in.readString());
    }

    public static final Creator<SubstitutePlayerLineup> CREATOR = new Creator<SubstitutePlayerLineup>() {
        @Override
        public SubstitutePlayerLineup createFromParcel(Parcel in) {
            return new SubstitutePlayerLineup(in);
        }

        @Override
        public SubstitutePlayerLineup[] newArray(int size) {
            return new SubstitutePlayerLineup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(substitutionId);
        dest.writeString(substitutionName);
        dest.writeString(substitutionMinute);
        // Writes name(), so the value matches what valueOf reads back in the Parcel constructor.
        dest.writeString(reason.name());
    }

    public String getSubstitutionId() {
        return substitutionId;
    }

    public void setSubstitutionId(String substitutionId) {
        this.substitutionId = substitutionId;
    }

    public String getSubstitutionName() {
        return substitutionName;
    }

    public void setSubstitutionName(String substitutionName) {
        this.substitutionName = substitutionName;
    }

    public void setSubstitutionMinute(String substitutionMinute) {
        this.substitutionMinute = substitutionMinute;
    }

    public Reason getReason() {
        return reason;
    }

    public void setReason(Reason reason) {
        this.reason = reason;
    }
}
