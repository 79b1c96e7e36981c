/*
 * Background task that opens an HTTP GET connection to the constant URL on a worker thread, reads
 * no response, and returns null.
 */
package com.telnoto.marca.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CountPixelAsync extends android.os.AsyncTask<Void, Void, Void> {

	private static final String URL_SUSCRIBETE_PIXEL_COUNT = "https://impes.tradedoubler.com/imp?type(inv)g(23239928)a(2407712)";
	

	@Override
	protected Void doInBackground(Void... params) {
		URL url;
		HttpURLConnection conn = null;
		
		try {
			url = new URL(URL_SUSCRIBETE_PIXEL_COUNT);
			conn = (HttpURLConnection) url.openConnection(); 
			conn.setRequestMethod("GET");
			// Only connect is called here; no response code or body is read before the connection
			// is closed.
			conn.connect();
			
		} catch (MalformedURLException | UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}



}
