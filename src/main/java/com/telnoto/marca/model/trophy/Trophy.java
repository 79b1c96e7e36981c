/*
 * Builds a trophy table from database rows and holds lists of Pichichi and Zamora results.
 * getObjectFromCursor walks every cursor row, sorts each row by its TROPHY_TYPE column into
 * Pichichi or Zamora entries read through DBManager.getStringWithNull, closes the cursor, and
 * returns just one of the two tables. The lists and the two league fields are plain state set by
 * callers, and equals and hashCode look only at the league fields.
 */
package com.telnoto.marca.model.trophy;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que contiene la informacion sobre ambos trofeos
 * 
 */
public class Trophy {
	
	/**
	 * Fixed titles given to every table built from a cursor, and no row value overrides them.
	 */
	private static final String ZAMORA_TITLE = "Zamora";
	private static final String PICHICHI_TITLE = "Pichichi";
	
	private List<Pichichi> pichichi = new ArrayList<Pichichi>();
	private List<Zamora> zamora = new ArrayList<Zamora>();
	
	/**
	 * These league fields, not the lists, decide equality and hash.
	 */
	private Pichichi pichichiLeague;
	private Zamora zamoraLeague;
	
	public List<Pichichi> getPichichi() {
		return pichichi;
	}

	public void setPichichi(List<Pichichi> pichichi) {
		this.pichichi = pichichi;
	}

	public List<Zamora> getZamora() {
		return zamora;
	}

	public void setZamora(List<Zamora> zamora) {
		this.zamora = zamora;
	}
	
	public ContentValues getContentValuesFromObject() {
		@SuppressWarnings("unused")
		ContentValues values = new ContentValues();
		return null;
	}

	/**
	 * Builds a Pichichi or a Zamora from the cursor rows; the type of the last row decides which one is returned.
	 */
	public Object getObjectFromCursor(Cursor c) {
		// Stays null for a null or empty cursor, which is what callers get back in that case.
		TrophyType trophyType = null;
		if (c != null && c.getCount() > 0) {
			Pichichi pichichi = new Pichichi();
			pichichi.setTrophytitle(PICHICHI_TITLE);
			List<DatoPichichi> datosPichichi = new ArrayList<DatoPichichi>();
			List<DatoZamora> datosZamora = new ArrayList<DatoZamora>();
			String trophy_type; 
			Zamora zamora = new Zamora();
			zamora.setTrophytitle(ZAMORA_TITLE);
			// moveToFirst is needed because the do-while reads the current row before it advances.
			c.moveToFirst();
			
			do {
				// trophy_type keeps the last row's value after the loop, and that value alone
				// picks the returned table.
				trophy_type = DBManager.getStringWithNull(c, Tables.Trophies.TROPHY_TYPE);
				// Rows with a null type add to neither list.
				if(trophy_type != null) {
					// The match ignores case, and any other non-null type is treated as Zamora.
					if ("type_pichichi".equalsIgnoreCase(trophy_type)) {
						// League name and id are overwritten on each Pichichi row, so the last
						// such row wins.
						pichichi.setLiga(DBManager.getStringWithNull(c, Tables.Trophies.LEAGUE));
						pichichi.setId(DBManager.getStringWithNull(c, Tables.Trophies.LEAGUE_ID));
						DatoPichichi datoPichichi = new DatoPichichi();
						datoPichichi.setPie(DBManager.getStringWithNull(c, Tables.Trophies.GOALS_FOOT));
						datoPichichi.setPenalti(DBManager.getStringWithNull(c, Tables.Trophies.GOALS_PENALTY));
						datoPichichi.setNombre(DBManager.getStringWithNull(c, Tables.Trophies.PLAYER_NAME));
						datoPichichi.setImagen(DBManager.getStringWithNull(c, Tables.Trophies.IMAGE));
						datoPichichi.setCabeza(DBManager.getStringWithNull(c, Tables.Trophies.GOALS_HEAD));
						datoPichichi.setEquipo(DBManager.getStringWithNull(c, Tables.Trophies.PLAYER_TEAM));
						datoPichichi.setFalta(DBManager.getStringWithNull(c, Tables.Trophies.GOALS_FAULT));
						datoPichichi.setGoles(DBManager.getStringWithNull(c, Tables.Trophies.GOALS));
						datosPichichi.add(datoPichichi);
					} else {
						// As with Pichichi, the last Zamora row sets the league name and id.
						zamora.setLiga(DBManager.getStringWithNull(c, Tables.Trophies.LEAGUE));
						zamora.setId(DBManager.getStringWithNull(c, Tables.Trophies.LEAGUE_ID));
						DatoZamora datoZamora = new DatoZamora();
						datoZamora.setCoeficiente(DBManager.getStringWithNull(c, Tables.Trophies.COEFFICIENT));
						datoZamora.setPartidos(DBManager.getStringWithNull(c, Tables.Trophies.MATCHES));
						datoZamora.setNombre(DBManager.getStringWithNull(c, Tables.Trophies.PLAYER_NAME));
						datoZamora.setImagen(DBManager.getStringWithNull(c, Tables.Trophies.IMAGE));
						datoZamora.setEquipo(DBManager.getStringWithNull(c, Tables.Trophies.PLAYER_TEAM));
						datoZamora.setGoles(DBManager.getStringWithNull(c, Tables.Trophies.GOALS));
						datosZamora.add(datoZamora);
					}
				}
			} while (c.moveToNext());
			// Example: rows typed pichichi, pichichi, zamora return a Zamora with one entry and
			// drop both Pichichi entries, and a null type on the last row also selects Zamora.
			if ("type_pichichi".equalsIgnoreCase(trophy_type)) {
				// The cursor is closed on every path, including the empty one, so callers must not
				// use it after this call.
				c.close();
				pichichi.setDatos(datosPichichi);
				trophyType = pichichi;
			} else {
				c.close();
				zamora.setDatos(datosZamora);
				trophyType = zamora;
			}
		} else {
			if (c != null) {
				c.close();
			}
		}
		return trophyType;
	}

	public Zamora getZamoraLeague() {
		return zamoraLeague;
	}

	public void setZamoraLeague(Zamora zamoraLeague) {
		this.zamoraLeague = zamoraLeague;
	}

	public Pichichi getPichichiLeague() {
		return pichichiLeague;
	}

	public void setPichichiLeague(Pichichi pichichiLeague) {
		this.pichichiLeague = pichichiLeague;
	}

	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Trophy)) return false;

        Trophy trophy = (Trophy) o;

        // Each league is compared null-safely, so two Trophy objects with both leagues null are
        // equal whatever their lists hold.
        if (pichichiLeague != null ? !pichichiLeague.equals(trophy.pichichiLeague) : trophy.pichichiLeague != null) return false;
        if (zamoraLeague != null ? !zamoraLeague.equals(trophy.zamoraLeague) : trophy.zamoraLeague != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = pichichiLeague != null ? pichichiLeague.hashCode() : 0;
        result = 31 * result + (zamoraLeague != null ? zamoraLeague.hashCode() : 0);
        return result;
    }

}
