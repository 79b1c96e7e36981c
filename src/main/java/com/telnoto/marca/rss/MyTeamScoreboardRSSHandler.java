package com.telnoto.marca.rss;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Reads the matches ("partido" elements) of a team's results or fixtures feed.
 */
public class MyTeamScoreboardRSSHandler extends XMLRecordsHandler {

	public MyTeamScoreboardRSSHandler(String xmlUrl) {
		super(xmlUrl, "UTF-8", "partido");
	}

	public ArrayList<Bundle> getParsedData() {
		return getRecords("partido");
	}
}
