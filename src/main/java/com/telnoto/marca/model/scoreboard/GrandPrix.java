/*
 * Holds one race session's state as Gson reads it from hyphenated JSON keys, plus the list of
 * drivers as nested Piloto objects. All values, lap counts included, are kept as strings exactly
 * as received. Piloto also implements Parcelable, so its writeToParcel method and its private
 * Parcel constructor must handle the same eleven fields in the same order. CREATOR rebuilds a
 * driver from a Parcel. isOutOfRace classifies a driver by matching estado against the
 * ESTADO_PILOTO_* codes.
 */
package com.telnoto.marca.model.scoreboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GrandPrix {
	
	/**
	 * Session-type codes are kept as strings. Some share values with the driver codes below: "5"
	 * is both ID_ESTADO_CALIFICACION and ESTADO_PILOTO_ACCIDENTE, so keep the two groups apart.
	 */
	public static final String ID_ESTADO_CALIFICACION = "5";
	public static final String ID_ESTADO_CARRERA = "1";
	public static final String ID_ESTADO_LIBRES1 = "9";
	public static final String ID_ESTADO_LIBRES2 = "8";
	public static final String ID_ESTADO_LIBRES3 = "10";
	public static final String ID_ESTADO_LIBRES4 = "11";
	
	/**
	 * Driver status codes. isOutOfRace checks all six, so a new code added here does not count as
	 * out of the race until it is added there too.
	 */
	public static final String ESTADO_PILOTO_DESCALIFICADO = "2";
	public static final String ESTADO_PILOTO_ABANDONO_DESCONOCIDO = "3";
	public static final String ESTADO_PILOTO_AVERIA = "4";
	public static final String ESTADO_PILOTO_ACCIDENTE = "5";
	public static final String ESTADO_PILOTO_SALIDA = "6";
	public static final String ESTADO_PILOTO_NO_COMENZADO = "7";
	
	@SerializedName("estado")
	private String estadoCarrera;
	
	/**
	 * Lap numbers stay strings, so a caller that compares or subtracts them must parse them first,
	 * for example "12" of "58".
	 */
	@SerializedName("vuelta-actual")
	private String vueltaActual;
	
	@SerializedName("vueltas-totales")
	private String vueltasTotales;
	
	@SerializedName("tiempo-atmosferico")
	private String tiempoAtmosferico;
	
	@SerializedName("id-prueba")
	private String idPrueba;
	
	/**
	 * This field has no SerializedName, so Gson fills it from the JSON key "pilotos". It stays
	 * null when that key is absent.
	 */
	private ArrayList<Piloto> pilotos;

	public String getEstadoCarrera() {
		return estadoCarrera;
	}

	public void setEstadoCarrera(String estadoCarrera) {
		this.estadoCarrera = estadoCarrera;
	}

	public String getVueltaActual() {
		return vueltaActual;
	}

	public void setVueltaActual(String vueltaActual) {
		this.vueltaActual = vueltaActual;
	}

	public String getVueltasTotales() {
		return vueltasTotales;
	}

	public void setVueltasTotales(String vueltasTotales) {
		this.vueltasTotales = vueltasTotales;
	}

	public String getTiempoAtmosferico() {
		return tiempoAtmosferico;
	}

	public void setTiempoAtmosferico(String tiempoAtmosferico) {
		this.tiempoAtmosferico = tiempoAtmosferico;
	}

	public String getIdPrueba() {
		return idPrueba;
	}

	public void setIdPrueba(String idPrueba) {
		this.idPrueba = idPrueba;
	}

	public ArrayList<Piloto> getPilotos() {
		return pilotos;
	}

	public void setPilotos(ArrayList<Piloto> pilotos) {
		this.pilotos = pilotos;
	}

	/**
	 * Per-driver row. Static, so it does not hold a reference to a GrandPrix and can be parcelled
	 * by itself.
	 */
	public static class Piloto implements Parcelable{
		
		private String puesto;
		private String nombre;
		private String equipo;
		private String pais;
		
		@SerializedName("tiempo-q1")
		private String q1;
		
		@SerializedName("tiempo-q2")
		private String q2;
		
		@SerializedName("tiempo-q3")
		private String q3;
		private String tiempo;
		
		private String boxes;
		
		@SerializedName("vuelta-abandono")
	    private String vueltaAbandono;
		
		private String estado;
		
		/**
		 * Public no-argument constructor, used by Gson and by callers building a driver field by
		 * field.
		 */
		public Piloto(){
		}
		/**
		 * Reads the fields in exactly the order writeToParcel writes them. If a field is added or
		 * moved in only one of the two places, every later field is read into the wrong member.
		 */
		private Piloto(Parcel in){
			puesto = in.readString();
			nombre = in.readString();
			equipo = in.readString();
			pais = in.readString();
			q1 = in.readString();
			q2 = in.readString();
			q3 = in.readString();
			tiempo = in.readString();
			boxes = in.readString();
			vueltaAbandono = in.readString();
			estado = in.readString();
		}
		public String getPuesto() {
			return puesto;
		}
		public void setPuesto(String puesto) {
			this.puesto = puesto;
		}
		public String getNombre() {
			return nombre;
		}
		public void setNombre(String nombre) {
			this.nombre = nombre;
		}
		public String getEquipo() {
			return equipo;
		}
		public void setEquipo(String equipo) {
			this.equipo = equipo;
		}
		public String getPais() {
			return pais;
		}
		public void setPais(String pais) {
			this.pais = pais;
		}
		public String getQ1() {
			return q1;
		}
		public void setQ1(String q1) {
			this.q1 = q1;
		}
		public String getQ2() {
			return q2;
		}
		public void setQ2(String q2) {
			this.q2 = q2;
		}
		public String getQ3() {
			return q3;
		}
		public void setQ3(String q3) {
			this.q3 = q3;
		}
		public String getTiempo() {
			return tiempo;
		}
		public void setTiempo(String tiempo) {
			this.tiempo = tiempo;
		}
		public String getBoxes() {
			return boxes;
		}
		public void setBoxes(String boxes) {
			this.boxes = boxes;
		}
		public String getVueltaAbandono() {
			return vueltaAbandono;
		}
		public void setVueltaAbandono(String vueltaAbandono) {
			this.vueltaAbandono = vueltaAbandono;
		}
		public String getEstado() {
			return estado;
		}
		public void setEstado(String estado) {
			this.estado = estado;
		}
		
		/**
		 * Returns true when estado equals any of the six driver status codes; for example, "4"
		 * gives true and "1" gives false. estado must not be null, because equals is called on the
		 * value that getEstado returns.
		 */
		public boolean isOutOfRace() {
        	return getEstado().equals(ESTADO_PILOTO_AVERIA) || getEstado().equals(ESTADO_PILOTO_DESCALIFICADO) 
					|| getEstado().equals(ESTADO_PILOTO_ACCIDENTE) || getEstado().equals(ESTADO_PILOTO_SALIDA)
					|| getEstado().equals(ESTADO_PILOTO_NO_COMENZADO) || getEstado().equals(ESTADO_PILOTO_ABANDONO_DESCONOCIDO);
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order here is the read order of the Parcel constructor: puesto first and
			// estado last.
			dest.writeString(puesto);
			dest.writeString(nombre);
			dest.writeString(equipo);
			dest.writeString(pais);
			dest.writeString(q1);
			dest.writeString(q2);
			dest.writeString(q3);
			dest.writeString(tiempo);
			dest.writeString(boxes);
			dest.writeString(vueltaAbandono);
			dest.writeString(estado);
		}
		/**
		 * Android looks up this public static field by the name CREATOR to rebuild Piloto objects
		 * and arrays from a Parcel.
		 */
		public static final Parcelable.Creator<Piloto> CREATOR = new Parcelable.Creator<Piloto>() {
	        public Piloto createFromParcel(Parcel in) {
	                return new Piloto(in);
	        }

	        public Piloto[] newArray(int size) {
	                return new Piloto[size];
	        }
		};
	}
	
	
}
