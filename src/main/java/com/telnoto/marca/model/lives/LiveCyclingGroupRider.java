/*
 * Holds one rider's entry in a live cycling group, kept as eight strings set together by the
 * constructor and changed one at a time through setters. Implementing Serializable allows
 * instances to be written with Java serialization. Every field is a String, so the whole object
 * can be serialized.
 */
package com.telnoto.marca.model.lives;

import java.io.Serializable;

public class LiveCyclingGroupRider implements Serializable {

	/**
	 * Each value is kept as given, with no parsing, so positions, times and gaps stay in their
	 * display form.
	 */
	private String number;
	private String standingPosition;
	private String standingTime;
	private String position;
	private String name;
	private String nbrider;
	private String gap;
	private String jersey;
	
	/**
	 * All eight parameters are Strings, so passing them in the wrong order still compiles but
	 * silently puts values in the wrong fields. Match the declared order exactly: number, standing
	 * position, standing time, position, name, nbrider, gap, jersey.
	 */
	public LiveCyclingGroupRider(String mNumber, 
			String mStandingPosition, 
			String mStandingTime, 
			String mPosition, 
			String mName,
			String mNbrider,
			String mGap,
			String mJersey) {
		
		this.number = mNumber;
		this.standingPosition = mStandingPosition;
		this.standingTime = mStandingTime;
		this.position = mPosition;
		this.name = mName;
		this.nbrider = mNbrider;
		this.gap = mGap;
		this.jersey = mJersey;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStandingPosition() {
		return standingPosition;
	}

	public void setStandingPosition(String standingPosition) {
		this.standingPosition = standingPosition;
	}

	public String getStandingTime() {
		return standingTime;
	}

	public void setStandingTime(String standingTime) {
		this.standingTime = standingTime;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNbrider() {
		return nbrider;
	}

	public void setNbrider(String nbrider) {
		this.nbrider = nbrider;
	}

	public String getGap() {
		return gap;
	}

	public void setGap(String gap) {
		this.gap = gap;
	}

	public String getJersey() {
		return jersey;
	}

	public void setJersey(String jersey) {
		this.jersey = jersey;
	}
	
}
