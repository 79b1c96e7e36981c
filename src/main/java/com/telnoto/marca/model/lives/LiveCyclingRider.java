/*
 * Holds one rider together with his team's details as fourteen strings, all supplied at once by
 * the constructor and then readable or replaceable one at a time. The team values are stored on
 * every rider, so riders of the same team each carry their own copy of the number, code, name,
 * directors and nationality. Implementing Serializable lets instances be written with Java
 * serialization, and since every field is a String the whole object can be serialized.
 */
package com.telnoto.marca.model.lives;

import java.io.Serializable;

public class LiveCyclingRider implements Serializable {

	/**
	 * The first six fields describe the team; the rest describe the rider.
	 */
	private String mTeamNumber;
	private String mCode;
	private String mName;
	private String mDirector;
	private String mCodirector;
	private String mTeamNationality;
	/**
	 * Rider fields start here; the name is split into short, last and first forms, kept apart from
	 * the team name stored in mName.
	 */
	private String mRiderNumber;
	private String mShortname;
	private String mLastname;
	private String mFirstname;
	private String mRiderNationality;
	/**
	 * Kept as a raw string; nothing here parses or checks the date.
	 */
	private String mBirthdate;
	private String mUci;
	private String mStatus;
	
	/**
	 * Fourteen String parameters in a row mean that a swapped argument compiles without error and
	 * lands in the wrong field. Callers must follow the declared order exactly, team fields first
	 * and then rider fields.
	 */
	public LiveCyclingRider(String mTeamNumber, String mCode, String mName,
			String mDirector, String mCodirector, String mTeamNationality,
			String mRiderNumber, String mShortname, String mLastname,
			String mFirstname, String mRiderNationality, String mBirthdate,
			String mUci, String mStatus) {
		// Only invokes Object's constructor; it has no effect beyond that.
		super();
		this.mTeamNumber = mTeamNumber;
		this.mCode = mCode;
		this.mName = mName;
		this.mDirector = mDirector;
		this.mCodirector = mCodirector;
		this.mTeamNationality = mTeamNationality;
		this.mRiderNumber = mRiderNumber;
		this.mShortname = mShortname;
		this.mLastname = mLastname;
		this.mFirstname = mFirstname;
		this.mRiderNationality = mRiderNationality;
		this.mBirthdate = mBirthdate;
		this.mUci = mUci;
		this.mStatus = mStatus;
	}

	public String getTeamNumber() {
		return mTeamNumber;
	}

	public void setTeamNumber(String teamNumber) {
		this.mTeamNumber = teamNumber;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getDirector() {
		return mDirector;
	}

	public void setDirector(String director) {
		this.mDirector = director;
	}

	public String getCodirector() {
		return mCodirector;
	}

	public void setCodirector(String codirector) {
		this.mCodirector = codirector;
	}

	public String getTeamNationality() {
		return mTeamNationality;
	}

	public void setTeamNationality(String teamNationality) {
		this.mTeamNationality = teamNationality;
	}

	public String getRiderNumber() {
		return mRiderNumber;
	}

	public void setRiderNumber(String riderNumber) {
		this.mRiderNumber = riderNumber;
	}

	public String getShortname() {
		return mShortname;
	}

	public void setShortname(String shortname) {
		this.mShortname = shortname;
	}

	public String getLastname() {
		return mLastname;
	}

	public void setLastname(String lastname) {
		this.mLastname = lastname;
	}

	public String getFirstname() {
		return mFirstname;
	}

	public void setFirstname(String firstname) {
		this.mFirstname = firstname;
	}

	public String getRiderNationality() {
		return mRiderNationality;
	}

	public void setRiderNationality(String riderNationality) {
		this.mRiderNationality = riderNationality;
	}

	public String getBirthdate() {
		return mBirthdate;
	}

	public void setBirthdate(String birthdate) {
		this.mBirthdate = birthdate;
	}

	public String getUci() {
		return mUci;
	}

	public void setUci(String uci) {
		this.mUci = uci;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}
	
	
}
