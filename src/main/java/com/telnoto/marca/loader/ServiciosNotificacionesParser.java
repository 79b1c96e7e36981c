/*
 * Parses a JSON array of notification services into a list for display. Entries without an id or
 * name are skipped, entries in the "Equipos" category are dropped, and blank categories become
 * "Otros". One fixed entry is always added at the end of any list that parses.
 * parseListaServiciosNotificaciones walks the array and passes each object to
 * parseServicioNotificaciones, which returns null for an incomplete entry.
 */
package com.telnoto.marca.loader;

import android.text.TextUtils;

import com.telnoto.marca.model.notifications.ServicioNotificaciones;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiciosNotificacionesParser {

	public static List<ServicioNotificaciones> parseListaServiciosNotificaciones(String json) {

		// Stays null for null or empty input and is set back to null on malformed JSON, so callers
		// must tell "no list" (null) apart from a parsed list.
		List<ServicioNotificaciones> serviciosNotificacionesList = null;
		if (!TextUtils.isEmpty(json)){
			serviciosNotificacionesList = new ArrayList<ServicioNotificaciones>();
			
			try {
				JSONArray serviciosNotificaciones = new JSONArray(json);
				
				int length = serviciosNotificaciones.length();
				
				for (int i = 0; i < length; i++) {
					ServicioNotificaciones servicioNotificacionesTest = parseServicioNotificaciones( serviciosNotificaciones .getJSONObject(i));
					// A null result means the entry lacked an id or name, so it is skipped.
					if (servicioNotificacionesTest != null && (!TextUtils.equals(servicioNotificacionesTest.getCategoria(), "Equipos"))) {
						if (TextUtils.isEmpty(servicioNotificacionesTest.getCategoria())) {
							servicioNotificacionesTest.setCategoria("Otros");
						}
						serviciosNotificacionesList.add(servicioNotificacionesTest);
					}
				}
				// Added after the loop, so this entry is always last, even for "[]", which yields
				// a one-element list.
				serviciosNotificacionesList.add(new ServicioNotificaciones("-999", "Selección de equipos", "Futbol"));
			} catch (JSONException e) {
				e.printStackTrace();
				serviciosNotificacionesList = null;
			}
		}
		return serviciosNotificacionesList;
	}

	
	private static ServicioNotificaciones parseServicioNotificaciones(JSONObject servicioNotificaciones) {
		ServicioNotificaciones servicioTest = null;
		
		if (servicioNotificaciones != null) {
			// The isNull check makes a JSON null count as empty, the same as a missing key, so the
			// id and name test below rejects it.
			final String id = servicioNotificaciones.isNull("id") ? "" : servicioNotificaciones.optString("id");
			final String nombre = servicioNotificaciones.isNull("nombre") ? "" : servicioNotificaciones.optString("nombre");
			final String categoria = servicioNotificaciones.isNull("categoria") ? "" : servicioNotificaciones.optString("categoria");
			if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(nombre)){
				servicioTest = new ServicioNotificaciones(id, nombre, categoria);
			}
		}

		return servicioTest;
	}

}
