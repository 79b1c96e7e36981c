/*
 * Fetches live data for one football event and renders it as HTML table fragments. Callers set
 * competitionId, seasson, fase, jornada and eventId, call init to build the feed path and download
 * goals and commentaries through FootballDirectRSSHandler, then call renderGoals or
 * renderCommentaries. The two lists are filled only by init, so rendering before init returns an
 * empty string for goals and fails for commentaries. Text values pass through HTML escaping, while
 * icon codes become image URLs looked up in iconArray.
 */
package com.telnoto.marca.scoreboard;

import android.os.Bundle;
import android.text.TextUtils;

import com.telnoto.marca.rss.FootballDirectRSSHandler;

import java.util.ArrayList;

public class Scorers {
	
	/**
	 * atIndex is public but neither read nor written by this class.
	 */
	public String atIndex;
	public String competitionId;
	public String eventId;
	public String seasson;
	public String fase;
	public String jornada;
	private ArrayList<Bundle> commentaries;
	private ArrayList<Bundle> goals;
	/**
	 * Position in this list is the numeric icon code from the feed; entry 0 is an empty string,
	 * and there are 15 entries, indices 0 to 14.
	 */
	public ArrayList<String> iconArray = new ArrayList<String>();

	public Scorers(){
		iconArray.add("");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/cambio.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/corner.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/fueraJuego.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/gol.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/jugadaPolemica.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/lesion.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/ocasionGol.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/penalti.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/tarjetaAmarilla.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/tarjetaRoja.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/primeraParte.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/segundaParte.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/descanso.gif");
		iconArray.add("http://archive.static-files.example/futbol/super-cronica/07-08/img/iconos/finPartido.gif");
	}
	
	/**
	 * Example: competitionId "1", seasson "S", fase "2", jornada "5", eventId "99" give the domain
	 * followed by "1/S/fase2/jornada_5/99/directo.xml".
	 */
	public void init(){
		String domain = "http://static-files.example/marcador/futbol/iphone/";
		String path = "%s%s/%s/fase%s/jornada_%s/%s/directo.xml";
		path = String.format(path, domain, competitionId, seasson, fase, jornada, eventId);
		FootballDirectRSSHandler rss = new FootballDirectRSSHandler(path);
		commentaries = rss.getCommentariesData();
		goals = rss.getGoalsData();
	}
	
	/**
	 * Returns an empty string when init has not run or there are no goals; otherwise a header div
	 * plus a three-column table of score, minute and scorer per goal.
	 */
	public String renderGoals(){
		if (goals == null){
			return "";
		}else{
			int size = goals.size();
	    	String result = "";
	    	if (size > 0){ 
	    		result = "<div class='headerGoal'>Goleadores</div>";
	    		result += "<table>";
			    for(int i = 0; i < size; i++) {
			    	Bundle commentary = goals.get(i);
			    	result += "<tr>";
		    		
		    		result += "<td class='resultGoal' ><strong>" + htmlText(commentary.getString("resultadoparcial")) + "</strong></td>";
		    		
		    		// An apostrophe is appended after the minute, so "23" renders as 23'.
		    		result += "<td class='minuteGoal'>" + htmlText(commentary.getString("minuto")) + "\'</td>";
		    		
		    		result += "<td class='commentGoal'>" + htmlText(commentary.getString("jugador")) + "</td>";
		    		result += "</tr>";
			    }
			    result += "</table>";
	    	}
	    	return result;
		}
	}
	
	/**
	 * Builds a header and a three-column table of minute, icon and text; an empty list yields an
	 * empty string.
	 */
	public String renderCommentaries(){
		int size = commentaries.size();
    	String result = "";
    	if (size > 0){ 
    		result = "<div class='headerGoal'>Comentarios</div>";
    		result += "<table>";
    		for(int i = 0; i < size; i++) {
		    	Bundle commentary = commentaries.get(i);
		    	result += "<tr>";
	    		
	    		result += "<td class='minute' >" + htmlText(commentary.getString("minuto")) + "</td>";
	    		
	    		//NOTE: Planting the icon
	    		if (commentary.getString("icono") != null && !commentary.getString("icono").equals("")){
	    			try {
	    				result += "<td class='icon'><img src='"+ iconArray.get(Integer.valueOf(commentary.getString("icono"))) +"'/></td>";
	    			} catch (Exception e) {
	    				result += "<td class='icon'></td>";
	    			}
	    		}else{
	    			result += "<td class='icon'></td>";
	    		}
	    		
	    		result += "<td class='comment'>" + htmlText(commentary.getString("texto")) + "</td>";
	    		result += "</tr>";
		    }
		    result += "</table>";
    	}
    	return result;
	}

	/**
	 * Escapes HTML special characters so feed text cannot inject markup; null passes through
	 * unchanged, and concatenating it writes the text "null".
	 */
	private static String htmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
