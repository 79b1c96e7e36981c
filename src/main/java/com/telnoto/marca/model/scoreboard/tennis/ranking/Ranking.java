/*
 * Groups a list of TennisRankingElement entries under a league name and an id, and the list starts
 * empty rather than null unless setDatos replaces it.
 */
package com.telnoto.marca.model.scoreboard.tennis.ranking;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class that holds the different rankings in Tennis competitions 
 *
 */
public class Ranking {
	private String liga;
	private String id;
	private List<TennisRankingElement> datos = new ArrayList<TennisRankingElement>();
	
	public String getLiga() {
		return liga;
	}
	
	public void setLiga(String liga) {
		this.liga = liga;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * getDatos hands out this same list, so callers that add to it change the ranking itself.
	 */
	public List<TennisRankingElement> getDatos() {
		return datos;
	}
	
	public void setDatos(List<TennisRankingElement> datos) {
		this.datos = datos;
	}

}
