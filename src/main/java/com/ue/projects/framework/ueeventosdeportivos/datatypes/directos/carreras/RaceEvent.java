/*
 * Adds the distance fields that race events share (total distance, its unit, and the distance
 * covered so far) on top of EventoDeportivo, all kept as strings. copyValue merges them from
 * another instance by filling only empty values, and the class parcels them after the superclass
 * fields, so the Parcel constructor must read them back in the same order. Subclasses extend both
 * paths by calling super first.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;

/**
 * Clase para definir eventos comunes entre carreras.
 */
public class RaceEvent extends EventoDeportivo implements Parcelable {
  public static final String DISTANCE = "distance";
  public static final String DISTANCE_UNIT = "unit";
  public static final String CURRENT_DISTANCE = "currentDistance";
  protected String distance;
  protected String distanceUnit;
  protected String currentDistance;

  /**
   * Crea un nuevo RaceEvent con el id determinado
   * @param id El identificador de la prueba del deporte
   */
  public RaceEvent(String id) {
    super(id);
  }

  public String getCurrentDistance() {
    return currentDistance;
  }

  public void setCurrentDistance(String currentDistance) {
    this.currentDistance = currentDistance;
  }

  public String getDistance() {
    return distance;
  }

  public void setDistance(String distance) {
    this.distance = distance;
  }

  public String getDistanceUnit() {
    return distanceUnit;
  }

  public void setDistanceUnit(String distanceUnit) {
    this.distanceUnit = distanceUnit;
  }

  /**
   * Implementa la copia de valores desde un evento origen
   * @param raceEvent Evento a copiar
   * @return Evento relleno
   */
  public RaceEvent copyValue(RaceEvent raceEvent) {
    // Only the three distance fields are handled here; a value already present is kept, and a null
    // source leaves everything unchanged.
    if (raceEvent != null) {
      if (TextUtils.isEmpty(this.distance)) {
        this.distance = raceEvent.distance;
      }
      if (TextUtils.isEmpty(this.distanceUnit)) {
        this.distanceUnit = raceEvent.distanceUnit;
      }

      if (TextUtils.isEmpty(this.currentDistance)) {
        this.currentDistance = raceEvent.currentDistance;
      }
    }
    return this;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Superclass data goes first, then distance, unit and current distance, matching the read
    // order in the Parcel constructor.
    super.writeToParcel(parcel, i);
    parcel.writeString(distance);
    parcel.writeString(distanceUnit);
    parcel.writeString(currentDistance);
  }

  protected RaceEvent(Parcel parcel) {
    super(parcel);
    distance = parcel.readString();
    distanceUnit = parcel.readString();
    currentDistance = parcel.readString();
  }

  /**
   * Recreates the object through the protected Parcel constructor; subclasses declare their own
   * creator so that their type survives unparcelling.
   */
  public static final Parcelable.Creator<RaceEvent> CREATOR = new Parcelable.Creator<RaceEvent>() {
    public RaceEvent createFromParcel(Parcel in) {
      return new RaceEvent(in);
    }

    public RaceEvent[] newArray(int size) {
      return new RaceEvent[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
