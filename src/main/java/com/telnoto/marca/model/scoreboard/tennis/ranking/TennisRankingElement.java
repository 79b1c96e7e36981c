package com.telnoto.marca.model.scoreboard.tennis.ranking;

import com.telnoto.marca.model.MarcaBaseObject;

/**
 * One player of a tennis ranking, as read from the ranking feed.
 */
public class TennisRankingElement extends MarcaBaseObject {
	private String nombre;
	private String pais;
	private String puntos;

	public String getNombre() {
		return nombre;
	}

	public String getPais() {
		return pais;
	}

	public String getPuntos() {
		return puntos;
	}
}
