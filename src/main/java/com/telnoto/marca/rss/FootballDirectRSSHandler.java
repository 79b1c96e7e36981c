package com.telnoto.marca.rss;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Reads the live commentary ("comentario" elements) and the goals ("gol" elements) of a football
 * match feed.
 */
public class FootballDirectRSSHandler extends XMLRecordsHandler {

	public FootballDirectRSSHandler(String xmlUrl) {
		super(xmlUrl, "UTF-8", "comentario", "gol");
	}

	public ArrayList<Bundle> getCommentariesData() {
		return getRecords("comentario");
	}

	public ArrayList<Bundle> getGoalsData() {
		return getRecords("gol");
	}
}
