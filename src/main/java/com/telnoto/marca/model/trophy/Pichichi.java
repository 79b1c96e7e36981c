/*
 * Holds the Pichichi table of one league: the title, league name and id inherited from TrophyType
 * plus the list of DatoPichichi rows. equals and hashCode look only at that list, so two tables
 * with identical rows compare equal whatever their titles or ids.
 */
package com.telnoto.marca.model.trophy;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que incluye los datos correspondientes al trofeo del Pichichi
 * 
 */
public class Pichichi extends TrophyType {
	
	private List<DatoPichichi> datos = new ArrayList<DatoPichichi>();
	
	@Override
	public String getTrophyTitle() {
		return trophyTitle;
	}

	/**
	 * Trophy calls this setter with its fixed title before filling the rows.
	 */
	public void setTrophytitle(String trophytitle) {
		this.trophyTitle = trophytitle;
	}

	@Override
	public String getLiga() {
		return liga;
	}

	@Override
	public void setLiga(String liga) {
		this.liga = liga;
	}

	public List<DatoPichichi> getDatos() {
		return datos;
	}

	/**
	 * setDatos keeps the caller's list rather than copying it, so later changes to that list show
	 * here and alter the hash.
	 */
	public void setDatos(List<DatoPichichi> datos) {
		this.datos = datos;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pichichi)) return false;

        Pichichi pichichi = (Pichichi) o;

        if (datos != null ? !datos.equals(pichichi.datos) : pichichi.datos != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return datos != null ? datos.hashCode() : 0;
    }
}
