package com.telnoto.marca.rss;

import android.os.Bundle;

/**
 * Reads a match report feed (preview or chronicle) into one Bundle of its elements by name.
 */
public class ScoreboardDetailRSSHandler extends XMLRecordsHandler {

	public ScoreboardDetailRSSHandler(String xmlUrl, String encoding) {
		super(xmlUrl, encoding);
	}

	public Bundle getParsedData() {
		return document;
	}
}
