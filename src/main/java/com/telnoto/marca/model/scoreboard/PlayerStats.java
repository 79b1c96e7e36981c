/*
 * Holds one player's match statistics as plain fields with getters and setters. Nothing here
 * computes or checks these values. The class is Serializable, so a whole instance can be written
 * with Java serialization. Each shot type is stored as a made count, a missed count and a separate
 * average string. mostrarDetalle is a display switch stored next to the statistics.
 */
package com.telnoto.marca.model.scoreboard;

import java.io.Serializable;

public class PlayerStats implements Serializable{

	/**
	 * Kept at 1, so a stream written before a compatible field was added still deserializes, and
	 * the new field takes its default. Change this value when a change breaks that compatibility.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * jugando and cincoInicial are ints, not booleans, and this class puts no range on them.
	 */
	private int jugando;
	private int cincoInicial;
	private String nombre;
	private int dorsal;
	private String demarcacion;
	private int puntos;
	/**
	 * Played time is kept as the given string and is never parsed here.
	 */
	private String tiempoJugado;
	/**
	 * For each shot type, the OK count, the KO count and the media string are set independently.
	 * For example, setting tiro1OK to 3 and tiro1KO to 1 leaves mediaTiro1 as it was, so the
	 * caller must keep all three in step.
	 */
	private int tiro1OK;
	private int tiro1KO;
	private String mediaTiro1;
	private int tiro2OK;
	private int tiro2KO;
	private String mediaTiro2;
	private int tiro3OK;
	private int tiro3KO;
	private String mediaTiro3;
	private int rebotes;
	private int asistencias;
	private int robos;
	private int tapones;
	private int perdidasBalon;
	private int faltasCometidas;
	
	// si queremos ampliar las estadisticas del jugador. Ponemos el campo a false por defecto. Habra que ponerlo a true si se necesita.
	private boolean mostrarDetalle = false;
	
	
	public int getJugando() {
		return jugando;
	}
	public void setJugando(int jugando) {
		this.jugando = jugando;
	}
	public int getCincoInicial() {
		return cincoInicial;
	}
	public void setCincoInicial(int cincoInicial) {
		this.cincoInicial = cincoInicial;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getDorsal() {
		return dorsal;
	}
	public void setDorsal(int dorsal) {
		this.dorsal = dorsal;
	}
	public String getDemarcacion() {
		return demarcacion;
	}
	public void setDemarcacion(String demarcacion) {
		this.demarcacion = demarcacion;
	}
	public int getPuntos() {
		return puntos;
	}
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}
	public String getTiempoJugado() {
		return tiempoJugado;
	}
	public void setTiempoJugado(String tiempoJugado) {
		this.tiempoJugado = tiempoJugado;
	}
	public int getTiro1OK() {
		return tiro1OK;
	}
	public void setTiro1OK(int tiro1ok) {
		tiro1OK = tiro1ok;
	}
	public int getTiro1KO() {
		return tiro1KO;
	}
	public void setTiro1KO(int tiro1ko) {
		tiro1KO = tiro1ko;
	}
	public String getMediaTiro1() {
		return mediaTiro1;
	}
	public void setMediaTiro1(String mediaTiro1) {
		this.mediaTiro1 = mediaTiro1;
	}
	public int getTiro2OK() {
		return tiro2OK;
	}
	public void setTiro2OK(int tiro2ok) {
		tiro2OK = tiro2ok;
	}
	public int getTiro2KO() {
		return tiro2KO;
	}
	public void setTiro2KO(int tiro2ko) {
		tiro2KO = tiro2ko;
	}
	public String getMediaTiro2() {
		return mediaTiro2;
	}
	public void setMediaTiro2(String mediaTiro2) {
		this.mediaTiro2 = mediaTiro2;
	}
	public int getTiro3OK() {
		return tiro3OK;
	}
	public void setTiro3OK(int tiro3ok) {
		tiro3OK = tiro3ok;
	}
	public int getTiro3KO() {
		return tiro3KO;
	}
	public void setTiro3KO(int tiro3ko) {
		tiro3KO = tiro3ko;
	}
	public String getMediaTiro3() {
		return mediaTiro3;
	}
	public void setMediaTiro3(String mediaTiro3) {
		this.mediaTiro3 = mediaTiro3;
	}
	public int getRebotes() {
		return rebotes;
	}
	/**
	 * The parameter i is the rebound count, stored unchanged.
	 */
	public void setRebotes(int i) {
		this.rebotes = i;
	}
	public int getAsistencias() {
		return asistencias;
	}
	public void setAsistencias(int asistencias) {
		this.asistencias = asistencias;
	}
	public int getRobos() {
		return robos;
	}
	public void setRobos(int robos) {
		this.robos = robos;
	}
	public int getTapones() {
		return tapones;
	}
	public void setTapones(int tapones) {
		this.tapones = tapones;
	}
	public int getPerdidasBalon() {
		return perdidasBalon;
	}
	public void setPerdidasBalon(int perdidasBalon) {
		this.perdidasBalon = perdidasBalon;
	}
	public int getFaltasCometidas() {
		return faltasCometidas;
	}
	public void setFaltasCometidas(int faltasCometidas) {
		this.faltasCometidas = faltasCometidas;
	}
	/**
	 * mostrarDetalle starts false, and only setMostrarDetalle changes it. It is not transient, so
	 * it is serialized with the statistics and restored together with them.
	 */
	public boolean isMostrarDetalle() {
		return mostrarDetalle;
	}
	public void setMostrarDetalle(boolean mostrarDetalle) {
		this.mostrarDetalle = mostrarDetalle;
	}        
}
