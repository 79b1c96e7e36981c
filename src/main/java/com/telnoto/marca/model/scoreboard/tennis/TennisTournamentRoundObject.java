/*
 * Holds one tennis tournament round as a bean extending MarcaBaseObject, with plain getters and
 * setters and no checks; String fields are null and _id is 0 until set.
 */
package com.telnoto.marca.model.scoreboard.tennis;

import com.telnoto.marca.model.MarcaBaseObject;

/**
 * model that storages tournaments rounds in the tennis competitions
 * 
 */
public class TennisTournamentRoundObject extends MarcaBaseObject{
    private String t_id;
    private String t_cmp;
    private int _id;
    private String r_url;

    
	public String getT_cmp() {
		return t_cmp;
	}
	public void setT_cmp(String t_cmp) {
		this.t_cmp = t_cmp;
	}
			/**
			 * Fields declared between methods belong to the instance like the ones above, and
			 * their position has no effect.
			 */
			private String day;
    private String r_name;
    private String r_sname;
    
    
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
		public String getR_name() {
		return r_name;
	}
	public void setR_name(String r_name) {
		this.r_name = r_name;
	}
	
	public String getR_sname() {
		return r_sname;
	}
	public void setR_sname(String r_sname) {
		this.r_sname = r_sname;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
		public String getT_id() {
		return t_id;
	}
	public void setT_id(String t_id) {
		this.t_id = t_id;
	}
	/**
	 * r_url is returned as stored and is never parsed or checked as a link.
	 */
	public String getR_url() {
		return r_url;
	}
	public void setR_url(String r_url) {
		this.r_url = r_url;
	}
}
