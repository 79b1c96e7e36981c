/*
 * Remembers notification ids across processes in three preference files. One is a set of
 * notification ids already seen, one maps a URL to a summary notification id, and one maps a key
 * to a count. The seen-id and summary files drop one entry when they already hold more than 75,
 * while the count file grows until it is cleared. Every method reopens its file with
 * MODE_MULTI_PROCESS, catches read failures and carries on with the default value it started with.
 */
package com.telnoto.marca.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class NotificacionesCache {

	private static final String NOMBRE_PREFERENCIAS_NOTIFICACIONES_MARCA = "PrefNotifMARCA";
	private static final String NOMBRE_PREFERENCIAS_NOTIFICACIONES_RESUMIDAS_MARCA = "PrefNotifResumenMARCA";
	private static final String NOMBRE_PREFERENCIAS_NUM_NOTIFICACIONES_RESUMIDAS_MARCA = "PrefNumNotifResumenMARCA";

	/**
	 * Tamanio maximo de notificaciones gugardadas. Por defecto: 75
	 */
	private static final int TAMANIO_MAXIMO_ID = 75;

	private static NotificacionesCache notificacionesCache;

	private Context context;

	public static NotificacionesCache getInstance(Context context) {

		if (notificacionesCache == null) {
			// The first caller's Context is kept for the life of the process; the contexts passed
			// by later calls are ignored.
			notificacionesCache = new NotificacionesCache(context);
		}

		return notificacionesCache;
	}

	public NotificacionesCache(Context context) {
		this.context = context;
	}

	/**
	 * Guarda la notificacion en el SharedPreferenceses si no hay ella. Pero si ya hay "TAMANIO_MAXIMO_ID" ids
	 * entonces se borra el primero
	 */
	public void putIdNotification(String idNotificacion) {

		// MODE_MULTI_PROCESS makes the platform reload the file if another process has changed it
		// since it was last read.
		SharedPreferences sharedPref = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NOTIFICACIONES_MARCA, Context.MODE_MULTI_PROCESS);
		String idNotificacionBorrar = null;

		try {
			Map<String, String> mapaPreferencias = (Map<String, String>) sharedPref.getAll();
			if (mapaPreferencias != null) {
				// Example, when the new id is not already stored: with 75 ids stored, nothing is
				// removed and the file grows to 76; with 76 stored, one id is added and one
				// removed, so the file stays at 76.
				if (mapaPreferencias.size() > TAMANIO_MAXIMO_ID) {
					Iterator<String> iter = mapaPreferencias.keySet().iterator();
					// The key removed is the first one the map's iterator yields; the code keeps
					// no record of insertion order.
					idNotificacionBorrar = iter.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences.Editor editor = sharedPref.edit();
		// Key and value are both the id; containIdNotificacion reads back only whether the key is
		// present.
		editor.putString(idNotificacion, idNotificacion);
		if (idNotificacionBorrar != null) {
			editor.remove(idNotificacionBorrar);
		}
		// commit writes synchronously, so the id is on disk before this method returns.
		editor.commit();
	}

	public boolean containIdNotificacion(String idNotificacion) {
		boolean result = false;
		SharedPreferences sharedPref = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NOTIFICACIONES_MARCA, Context.MODE_MULTI_PROCESS);
		try {
			Map<String, Object> mapaPreferencias = (Map<String, Object>) sharedPref.getAll();
			if (mapaPreferencias != null) {
				result = mapaPreferencias.containsKey(idNotificacion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void putIdResumenNotification(String url, Integer idNotificacion) {

		SharedPreferences sharedPref = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NOTIFICACIONES_RESUMIDAS_MARCA, Context.MODE_MULTI_PROCESS);
		String idNotificacionBorrar = null;

		try {
			Map<String, Integer> mapaPreferencias = (Map<String, Integer>) sharedPref.getAll();
			if (mapaPreferencias != null) {
				// Same trimming as putIdNotification, applied to the summary file, which is keyed
				// by URL.
				if (mapaPreferencias.size() > TAMANIO_MAXIMO_ID) {
					Iterator<String> iter = mapaPreferencias.keySet().iterator();
					idNotificacionBorrar = iter.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(url, idNotificacion);
		if (idNotificacionBorrar != null) {
			editor.remove(idNotificacionBorrar);
		}
		editor.commit();
	}

	public Integer containIdResumenNotificacion(String url) {
		
		SharedPreferences sharedPref = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NOTIFICACIONES_RESUMIDAS_MARCA, Context.MODE_MULTI_PROCESS);
		Integer idNot = -1;
		
		try {
			Map<String, Integer> mapaPreferencias = (Map<String, Integer>) sharedPref.getAll();
			if (mapaPreferencias != null) {
				idNot = mapaPreferencias.get(url);
				// Returns -1 when the URL has no stored id or when the read failed.
				idNot = idNot == null ? -1 : idNot.intValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idNot;
	}
	
	public Integer getNumNotificacions(String url){
		
		SharedPreferences sharedPref = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NUM_NOTIFICACIONES_RESUMIDAS_MARCA, Context.MODE_MULTI_PROCESS);
		Integer numNots = 0;
		
		try {
			Map<String, Integer> mapaPreferencias = (Map<String, Integer>) sharedPref.getAll();
			if (mapaPreferencias != null) {
				numNots = mapaPreferencias.get(url);
				numNots = numNots == null ? 0 : numNots.intValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numNots;
	}
	
	public void putNumNotifications(String idNot){
		
		SharedPreferences sharedPref = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NUM_NOTIFICACIONES_RESUMIDAS_MARCA, Context.MODE_MULTI_PROCESS);
		Integer numNots = 0;
		
		try {
			Map<String, Integer> mapaPreferencias = (Map<String, Integer>) sharedPref.getAll();
			if (mapaPreferencias != null) {
				// Example: an absent key reads as 0 and is stored as 1, and a stored 4 becomes 5.
				numNots = mapaPreferencias.get(idNot);
				numNots = numNots == null ? 0 : numNots.intValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(idNot, numNots + 1);
		// apply writes asynchronously, unlike the commit used for the two id files.
		editor.apply();
	}
	
	public void clearAllNotificationsCache(){
		
		SharedPreferences sharedPrefResumen = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NOTIFICACIONES_RESUMIDAS_MARCA, Context.MODE_MULTI_PROCESS);
		SharedPreferences sharedPrefNumResumen = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NUM_NOTIFICACIONES_RESUMIDAS_MARCA, Context.MODE_MULTI_PROCESS);
		
		// Only the summary and count files are cleared; the seen-id file keeps its entries.
		sharedPrefResumen.edit().clear().apply();
		sharedPrefNumResumen.edit().clear().apply();
	}
	
	public void clearNotificationsCache(String url, String idNot){
		
		SharedPreferences sharedPrefResumen = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NOTIFICACIONES_RESUMIDAS_MARCA, Context.MODE_MULTI_PROCESS);
		SharedPreferences sharedPrefNumResumen = context.getSharedPreferences(NOMBRE_PREFERENCIAS_NUM_NOTIFICACIONES_RESUMIDAS_MARCA, Context.MODE_MULTI_PROCESS);
		
		// url is removed from the summary file and idNot from the count file, so callers must pass
		// the key used in each file.
		sharedPrefResumen.edit().remove(url).apply();
		sharedPrefNumResumen.edit().remove(idNot).apply();
		
	}
	
}
