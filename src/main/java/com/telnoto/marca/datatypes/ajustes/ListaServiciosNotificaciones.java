/*
 * Keeps one process-wide cache of notification services, fetched as JSON through Volley and parsed
 * by ParseDataTask, and hands it to registered listeners. init registers a listener, then either
 * replays the cached list when it is fresh or starts a download. On success the list and a
 * timestamp are stored and every registered listener is called. Listeners stay registered until
 * removeCallback, so each later delivery reaches all of them again.
 */
package com.telnoto.marca.datatypes.ajustes;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.telnoto.marca.parser.notificaciones.ServiciosNotificacionesParser;
import com.telnoto.marca.parserstasks.ParseDataTask;
import com.telnoto.marca.stats.StatsTracker;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class ListaServiciosNotificaciones {

	/**
	 * 7*24*60*60000 = 604,800,000 ms, one week. It is computed in int and fits below the int
	 * maximum.
	 */
	private static final long REFRESH_TIME = 7*24*60*60000;
	/**
	 * Stays zero until the first successful parse, so isReady is false before then.
	 */
	private long lastUpdateTime;

	private static ListaServiciosNotificaciones INSTANCE;


	private List<NotificationGraph> serviciosNotificaciones = new ArrayList<>();

	public static ListaServiciosNotificaciones getInstance(){
		if(INSTANCE == null)
			INSTANCE = new ListaServiciosNotificaciones();
		return INSTANCE;
	}

	/**
	 * A null context registers nothing and sends no request.
	 */
	public static void init(Context context, OnListaServiciosNotificacionesTaskListener listener){
		if(context != null)
			getInstance().asyncListaServiciosNotificaciones(context,listener);
	}

	private List<OnListaServiciosNotificacionesTaskListener> mListeners = new ArrayList<>();

	private ListaServiciosNotificaciones() {
	}

	private synchronized void asyncListaServiciosNotificaciones(Context context, OnListaServiciosNotificacionesTaskListener listener) {
		// The listener is added before the freshness check, so it also receives later refreshes.
		// On a cache hit, every listener in the list, not just the new one, gets the cached list
		// again.
		mListeners.add(listener);
		if (isReady()){
			for (OnListaServiciosNotificacionesTaskListener listenr:mListeners)
				listenr.onListaServiciosNotificacionesPostExecute(serviciosNotificaciones);
			return;
		}

		if(context == null)
			return;
		// Each call made while the cache is not ready starts its own GET request.
		VolleyConnection.Companion
				.getInstance(context)
				.createGetRequest("https://cdn.example/notificaciones-servicios/9/servicios.json",
		  							true,
									new VolleyConnectionListener(){

										@Override
										public void onSuccess(final String response) {
											ParseDataTask<List<NotificationGraph>> task = new ParseDataTask<>(
											 					new ParseDataTask.OnParseTaskListener<List<NotificationGraph>>() {
																	@Override
																	public List<NotificationGraph> parseJson(String json) {
																		return ServiciosNotificacionesParser.parseNotificationsGraph(json);
																	}

																	@Override
																	public void onFinish(List<NotificationGraph> elements) {
																		// An empty result is stored too, but it keeps
																		// isReady false, so the next init fetches again.
																		serviciosNotificaciones = elements;
																		lastUpdateTime = System.currentTimeMillis();
																		for (OnListaServiciosNotificacionesTaskListener listenr:mListeners)
																			listenr.onListaServiciosNotificacionesPostExecute(elements);
																	}
																});
											task.executeOnExecutor(response);
										}

										@Override
										public void onError(VolleyError error) {
											// Only errors that carry an HTTP response are tracked.
											// In no case are listeners told about the failure.
											if(error.networkResponse != null)
												StatsTracker.trackFallaFichero("configuracion",
																				"https://cdn.example/notificaciones-servicios/9/servicios.json",
																				error.networkResponse.statusCode);
										}
									});

	}

	/**
	 * Example: a successful load at time T is ready until just before T + 604,800,000 ms. At
	 * exactly that instant the sum equals now and the check fails. A null or empty list is never
	 * ready.
	 */
	public boolean isReady() {
		return serviciosNotificaciones != null
				&& serviciosNotificaciones.size()>0
				&& lastUpdateTime + REFRESH_TIME > System.currentTimeMillis();
	}

	public void addCallback(OnListaServiciosNotificacionesTaskListener listener) {
		mListeners.add(listener);
	}

	public void removeCallback(OnListaServiciosNotificacionesTaskListener listener) {
		mListeners.remove(listener);
	}

	public List<NotificationGraph> getServiciosNotificaciones() {
		return serviciosNotificaciones;
	}

	/**
	 * Does not touch lastUpdateTime, so readiness still follows the last fetch.
	 */
	public void setServiciosNotificaciones(List<NotificationGraph> serviciosNotificaciones) {
		this.serviciosNotificaciones = serviciosNotificaciones;
	}

// INTERFACE-------------------------------------------------------------------------------------------------------------------------------------

	public interface OnListaServiciosNotificacionesTaskListener {
		void onListaServiciosNotificacionesPostExecute(List<NotificationGraph> listaServiciosNotificaciones);
	}
}
