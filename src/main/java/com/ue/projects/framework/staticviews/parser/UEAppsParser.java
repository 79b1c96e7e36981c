/*
 * Downloads text from a URL and turns the JSON object's "elementos" array into a list of
 * UEAppItem. getNuestrasAppsList returns null when the download fails or the text is not a JSON
 * object. It returns an empty list when the array is missing.
 */
package com.ue.projects.framework.staticviews.parser;

import com.ue.projects.framework.staticviews.datatypes.UEAppItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEAppsParser
{

	private static String getJSONFromUrlURLConnection(String address)
	{
		// Stays null on any connection or read failure, which the caller treats as no data.
		String stringResponse = null;
		HttpURLConnection conn = null;
		try
		{
			URL url = new URL(address);
			// Proxy.NO_PROXY makes the connection direct, bypassing any system proxy.
			conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			conn.connect();
			BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				char[] c = new char[4096];
				int numCharsRead;
				// Reads in 4096-char chunks until read returns -1 at end of stream.
				while ( (numCharsRead = reader.read(c)) > 0)
				{
					sb.append(c, 0, numCharsRead);
				}
				in.close();
				stringResponse = sb.toString();
			}
			catch (Exception e)
			{
				stringResponse = null;
			}
			finally
			{
				in.close();
				// The finally block runs on success and failure alike, so the connection is
				// released on both paths.
				conn.disconnect();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (conn != null) conn.disconnect();
			stringResponse = null;
		}
		return stringResponse;
	}

	public static ArrayList<UEAppItem> getNuestrasAppsList(String url)
	{
		ArrayList<UEAppItem> appList = null;
		String json = getJSONFromUrlURLConnection(url);
		if (json != null)
		{
			JSONArray elementosArray  = null;
			try
			{
				JSONObject baseObject = new JSONObject(json);
				if(baseObject!=null){
					elementosArray = baseObject.optJSONArray("elementos");
				}					
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// Invalid JSON returns null, unlike a missing array, which yields an empty list.
				return appList;
			}
			appList = new ArrayList<UEAppItem>();
			if (elementosArray != null)
			{
				for (int i = 0; i < elementosArray.length(); i++)
				{
					// Entries that are not objects give null here; parseAppItem returns null for
					// them and they are skipped.
					JSONObject object = elementosArray.optJSONObject(i);
					UEAppItem item = parseAppItem(object);
					if (item != null)
					{
						appList.add(item);
					}
				}
			}
		}
		return appList;
	}

	private static UEAppItem parseAppItem(JSONObject jsonItem)
	{
		UEAppItem item = null;
		if (jsonItem == null) return item;
		// optString returns an empty string for missing keys, so no field of the item is null.
		String nombre = jsonItem.optString("nombre");
		String categoria = jsonItem.optString("categoria");
		String imagen = jsonItem.optString("imagen");
		String descripcion = jsonItem.optString("descripcion");
		String precio = jsonItem.optString("precio");
		String url = jsonItem.optString("url");

		item = new UEAppItem(nombre, categoria, imagen, descripcion, precio,url);
		return item;
	}
}
