package com.telnoto.marca.model.scoreboard.tennis;

import com.telnoto.marca.model.MarcaBaseObject;

/**
 * A tennis tournament of the calendar. Fields are named as the columns of
 * CALENDAR_TENNIS_TOURNAMENT, which createFromCursor fills by name.
 */
public class TennisEventObject extends MarcaBaseObject {
	private String _id;
	private String url_master;
	private String name;
	private String date;
	private String flag;
	private String nl_rs;
	private String nl_ro;

	public String get_id() {
		return _id;
	}

	public String getUrl_master() {
		return url_master;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getFlag() {
		return flag;
	}

	public String getNl_rs() {
		return nl_rs;
	}

	public String getNl_ro() {
		return nl_ro;
	}
}
