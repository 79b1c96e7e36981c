/*
 * Holds one tennis match's data as a mutable bean extending MarcaBaseObject, where every field is
 * read and written through its own plain getter and setter with no validation, parsing or derived
 * values. String fields stay null and the int fields stay 0 until their setters are called, so
 * readers must handle both defaults. The local and visiting sides are stored as parallel groups of
 * score, flag, id and name. Both scores are kept as text rather than numbers.
 */
package com.telnoto.marca.model.scoreboard.tennis;

import com.telnoto.marca.model.MarcaBaseObject;

/**
 * Model that storages Matchs data
 * 
 */
public class TennisMatchObject extends MarcaBaseObject {
	/** Partido status **/
	private String m_s;
	/**
	 * Text fields are stored exactly as given, so an empty string and null stay distinct.
	 */
	private String m_gnr;
	private String m_date;
	private String m_cmp_oid;
	private String m_cmp;
	private String m_cmpn;
	private String m_phname;
	/* En marcador */
	private String m_visitscore;
	private String m_visitflag;
	private String m_visitname;
	private String m_visitid;
	/**
	 * The local score is a String like the visiting one, so comparing or adding the two needs
	 * parsing by the caller; this class never converts them.
	 */
	private String m_localscore;
	private String m_localflag;
	private String m_localid;
	private String m_localname;
	private String m_dn;
	private String m_sco;
	private String m_phid;
	/**
	 * These int fields read 0 when never set, which cannot be told apart from an explicit 0.
	 */
	private int m_d;
	private int m_trnmnt;
	/**
	 * _id is separate from string ids such as m_localid and m_cmp_oid; nothing here links or
	 * checks them against each other.
	 */
	private int _id;
	
	    /**
	     * Each getter returns the stored reference as is, and null if its setter was never called.
	     */
	    public String getM_cmp() {
		return m_cmp;
	}

	public void setM_cmp(String m_cmp) {
		this.m_cmp = m_cmp;
	}

		public String getM_cmpn() {
		return m_cmpn;
	}

	public void setM_cmpn(String m_cmpn) {
		this.m_cmpn = m_cmpn;
	}

		public String getM_cmp_oid() {
		return m_cmp_oid;
	}

	public void setM_cmp_oid(String m_cmp_oid) {
		this.m_cmp_oid = m_cmp_oid;
	}

		public String getM_date() {
		return m_date;
	}

	public void setM_date(String m_date) {
		this.m_date = m_date;
	}

		public int getM_d() {
		return m_d;
	}

	public void setM_d(int m_d) {
		this.m_d = m_d;
	}

		public String getM_dn() {
		return m_dn;
	}

	public void setM_dn(String m_dn) {
		this.m_dn = m_dn;
	}

		public String getM_gnr() {
		return m_gnr;
	}

	public void setM_gnr(String m_gnr) {
		this.m_gnr = m_gnr;
	}

		public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

		public String getM_localid() {
		return m_localid;
	}

	public void setM_localid(String m_localid) {
		this.m_localid = m_localid;
	}

		public String getM_localscore() {
		return m_localscore;
	}

	public void setM_localscore(String m_localscore) {
		this.m_localscore = m_localscore;
	}

		public String getM_phname() {
		return m_phname;
	}

	public void setM_phname(String m_phname) {
		this.m_phname = m_phname;
	}

		public String getM_s() {
		return m_s;
	}

	public void setM_s(String m_s) {
		this.m_s = m_s;
	}

		public String getM_visitflag() {
		return m_visitflag;
	}

	public void setM_visitflag(String m_visitflag) {
		this.m_visitflag = m_visitflag;
	}

		public String getM_visitname() {
		return m_visitname;
	}

	public void setM_visitname(String m_visitname) {
		this.m_visitname = m_visitname;
	}

		public String getM_localflag() {
		return m_localflag;
	}

	public void setM_localflag(String m_localflag) {
		this.m_localflag = m_localflag;
	}

		public String getM_localname() {
		return m_localname;
	}

	public void setM_localname(String m_localname) {
		this.m_localname = m_localname;
	}

		public String getM_phid() {
		return m_phid;
	}

	public void setM_phid(String m_phid) {
		this.m_phid = m_phid;
	}

		public String getM_sco() {
		return m_sco;
	}

	public void setM_sco(String m_sco) {
		this.m_sco = m_sco;
	}

			public int getM_trnmnt() {
		return m_trnmnt;
	}
	
	public void setM_trnmnt(int m_trnmnt) {
		this.m_trnmnt = m_trnmnt;
	}
	
		public String getM_visitid() {
		return m_visitid;
	}

	public void setM_visitid(String m_visitid) {
		this.m_visitid = m_visitid;
	}
	
	
	

	
	/**
	 * The visiting score pairs with m_localscore, but the two are never checked against each other
	 * or against m_sco.
	 */
	public String getM_visitscore() {
		return m_visitscore;
	}

	public void setM_visitscore(String m_visitscore) {
		this.m_visitscore = m_visitscore;
	}
	
	
}
