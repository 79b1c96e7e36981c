/*
 * Describes one player in a team lineup: identity and physical data kept as strings, starter and
 * injury flags, an optional rating, a substitution link and per-match statistics. getCurrentAge
 * works out a whole-year age from the stored birth date string each time it is called, using the
 * current clock. The object travels through Parcel, and the constructor that reads it must mirror
 * writeToParcel field by field.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clase POJO con la información de la alineación inicial con jugadores
 */
public class PlayerLineup implements Parcelable {
    /**
     * These are raw strings with no format checks; dateOfBirth is the only one the class parses,
     * in getCurrentAge.
     */
    private String id, name, position, shirtNumber, formationPlace, nationality, dateOfBirth,
            weight, height;
    private boolean titular, lesionado;
    /**
     * The rating is boxed so a missing value can stay null, and writeValue and readValue carry
     * that null through the Parcel unchanged.
     */
    private Double powerRanking;
    private SubstitutePlayerLineup changeTo;
    private MatchPlayerStats matchPlayerStats;

    public PlayerLineup() {
    }

    public String getId() {
        return id;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShirtNumber() {
        return shirtNumber;
    }

    public void setShirtNumber(String shirtNumber) {
        this.shirtNumber = shirtNumber;
    }

    public String getFormationPlace() {
        return formationPlace;
    }

    public void setFormationPlace(String formationPlace) {
        this.formationPlace = formationPlace;
    }

    public boolean isTitular() {
        return titular;
    }

    public void setTitular(boolean titular) {
        this.titular = titular;
    }

    public SubstitutePlayerLineup getChangeTo() {
        return changeTo;
    }

    public void setChangeTo(SubstitutePlayerLineup changeTo) {
        this.changeTo = changeTo;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public Double getPowerRanking() {
        return powerRanking;
    }

    public void setPowerRanking(Double powerRanking) {
        this.powerRanking = powerRanking;
    }

    /**
     * Returns 0 when the birth date is null, empty or does not parse; otherwise it returns the
     * full years elapsed up to today.
     */
    public int getCurrentAge() {
        if (!TextUtils.isEmpty(dateOfBirth)) {
            Locale locale = CalendarUtils.getLocaleFromLanguage();
            // The pattern reads year, then day, then month, so "1990-15-03" parses as 15 March
            // 1990.
            String pattern = "yyyy-dd-MM";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            try {
                Date birthDate = sdf.parse(dateOfBirth);
                Calendar birthCalendar = Calendar.getInstance();
                birthCalendar.setTime(birthDate);
                Calendar nowCalendar = Calendar.getInstance();
                // Start from the year difference and take one off if this year's birthday has not
                // come yet; for a birth date of 15 March 1990 checked on 10 March 2024, 2024 -
                // 1990 = 34, the months match and 10 < 15, so the result is 33.
                int age = nowCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
                // Calendar months are zero-based, but both sides share that offset and only their
                // order matters here.
                if (nowCalendar.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH)) {
                    age--;
                } else if (nowCalendar.get(Calendar.MONTH) == birthCalendar.get(Calendar.MONTH) &&
                        nowCalendar.get(Calendar.DATE) < birthCalendar.get(Calendar.DATE)) {
                    age--;
                }
                return age;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isLesionado() {
        return lesionado;
    }

    public void setLesionado(boolean lesionado) {
        this.lesionado = lesionado;
    }

    public MatchPlayerStats getMatchPlayerStats() {
        return matchPlayerStats;
    }

    public void setMatchPlayerStats(MatchPlayerStats matchPlayerStats) {
        this.matchPlayerStats = matchPlayerStats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.position);
        dest.writeString(this.shirtNumber);
        dest.writeString(this.formationPlace);
        dest.writeString(this.nationality);
        dest.writeString(this.dateOfBirth);
        dest.writeString(this.weight);
        dest.writeString(this.height);
        // Each boolean goes out as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.titular ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lesionado ? (byte) 1 : (byte) 0);
        dest.writeValue(this.powerRanking);
        // The substitution and the stats may be null; writeParcelable writes a null marker that
        // readParcelable returns as null.
        dest.writeParcelable(this.changeTo, flags);
        dest.writeParcelable(this.matchPlayerStats, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: nine strings, two flag
     * bytes, the rating, then the two nested objects. Adding a field to one method and not the
     * other shifts every later read.
     */
    protected PlayerLineup(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.position = in.readString();
        this.shirtNumber = in.readString();
        this.formationPlace = in.readString();
        this.nationality = in.readString();
        this.dateOfBirth = in.readString();
        this.weight = in.readString();
        this.height = in.readString();
        this.titular = in.readByte() != 0;
        this.lesionado = in.readByte() != 0;
        this.powerRanking = (Double) in.readValue(Double.class.getClassLoader());
        this.changeTo = in.readParcelable(SubstitutePlayerLineup.class.getClassLoader());
        this.matchPlayerStats = in.readParcelable(MatchPlayerStats.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlayerLineup> CREATOR = new Parcelable.Creator<PlayerLineup>() {
        @Override
        public PlayerLineup createFromParcel(Parcel source) {
            return new PlayerLineup(source);
        }

        @Override
        public PlayerLineup[] newArray(int size) {
            return new PlayerLineup[size];
        }
    };
}
