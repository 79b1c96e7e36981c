/*
 * Keeps a process-wide cached list of notification services, fetched from a fixed JSON URL and
 * parsed by ServiciosNotificacionesParser. init chooses between a blocking fetch on the calling
 * thread and an AsyncTask on the thread pool; both register the given listener and deliver the
 * list to every registered listener. The list counts as fresh for seven days after the last fetch
 * and only while non-empty, and no new fetch starts while one is marked running. Listeners stay
 * registered until removeCallback, so later deliveries call them again.
 */
package com.telnoto.marca.model.notifications;

import android.content.Context;
import android.os.AsyncTask;

import com.telnoto.marca.loader.ServiciosNotificacionesParser;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class ListaServiciosNotificaciones {

	/**
	 * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in an int before it is
	 * widened to long.
	 */
	private static final long REFRESH_TIME = 7 * 24 * 60 * 60 * 1000;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ListaServiciosNotificaciones INSTANCE = null;

	private GetListaServiciosNotificacionesTask mTask = null;

	/**
	 * True only while the blocking fetch runs, so isRunning also covers the synchronous path.
	 */
	private boolean isRunnigSyncronous = false;

	private List<ServicioNotificaciones> serviciosNotificaciones = new ArrayList<ServicioNotificaciones>();

	/**
	 * Listeners are added on every init or addCallback call with no duplicate check, so a listener
	 * added twice is called twice per delivery.
	 */
	private List<OnListaServiciosNotificacionesTaskListener> mListeners = new ArrayList<OnListaServiciosNotificacionesTaskListener>();

	/**
	 * Zero until the first fetch completes, which keeps isReady false before then.
	 */
	private long lastUpdateTime;

	public interface OnListaServiciosNotificacionesTaskListener {
		public void onListaServiciosNotificacionesPostExecute(
				List<ServicioNotificaciones> result);
	}

	private ListaServiciosNotificaciones() {
	}

	public static ListaServiciosNotificaciones getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ListaServiciosNotificaciones();
		}
		return INSTANCE;
	}

	public static void init(Context context, boolean synchronous,
			OnListaServiciosNotificacionesTaskListener listener) {
		// With a null context nothing happens: the listener is neither registered nor called.
		if (context != null) {
			if (synchronous) {
				getInstance().syncListaServicios(context, listener);
			} else {
				getInstance().asyncListaServicios(context, listener);
			}
		}
	}

	private synchronized void syncListaServicios(Context context,
			OnListaServiciosNotificacionesTaskListener listener) {
		mListeners.add(listener);
		// The network is skipped when the list is still fresh or a fetch is under way; the loop
		// below still calls listeners with whatever list is held.
		if (!isReady() && !isRunning()) {
			isRunnigSyncronous = true;
			String resultJSON = Connections.getJSONFromURLConnection(
					context.getApplicationContext(),
					"http://static.apps.example/notificaciones-servicios/9/servicios.json",
					CacheManager.CacheType.VOLATILE,
					Connections.CachePolicy.MODIFICATION_TIME_CHECK, false);
			serviciosNotificaciones = ServiciosNotificacionesParser
					.parseListaServiciosNotificaciones(resultJSON);
			lastUpdateTime = System.currentTimeMillis();
			isRunnigSyncronous = false;
		}
		// Every registered listener is called here, not only the one just added.
		for (OnListaServiciosNotificacionesTaskListener mListener : mListeners) {
			mListener
					.onListaServiciosNotificacionesPostExecute(serviciosNotificaciones);
		}
	}

	private synchronized void asyncListaServicios(Context context,
			OnListaServiciosNotificacionesTaskListener listener) {
		mListeners.add(listener);
		// While a fetch is running the listener is only queued; onPostExecute calls it when the
		// task ends.
		if (!isReady()) {
			if (!isRunning()) {
				mTask = new GetListaServiciosNotificacionesTask(context);
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"http://static.apps.example/notificaciones-servicios/9/servicios.json");
			}
		} else {
			for (OnListaServiciosNotificacionesTaskListener mListener : mListeners) {
				mListener
						.onListaServiciosNotificacionesPostExecute(serviciosNotificaciones);
			}
		}

	}

	public boolean isReady() {
		// Example: fetched at time T with 10 entries, the list stays ready until T + 604,800,000
		// ms; a null or empty list is never ready, so the next init fetches again.
		return serviciosNotificaciones != null && serviciosNotificaciones.size() > 0
				&& lastUpdateTime + REFRESH_TIME > System.currentTimeMillis();
	}

	private boolean isRunning() {
		// An async task counts as running until it reaches FINISHED; onPostExecute and onCancelled
		// also clear mTask.
		return (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) || isRunnigSyncronous;
	}

	public void addCallback(OnListaServiciosNotificacionesTaskListener listener) {
		mListeners.add(listener);
	}

	public void removeCallback(
			OnListaServiciosNotificacionesTaskListener listener) {
		mListeners.remove(listener);
	}

	private class GetListaServiciosNotificacionesTask extends
			AsyncTask<String, Void, List<ServicioNotificaciones>> {

		private Context mContext;

		public GetListaServiciosNotificacionesTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected List<ServicioNotificaciones> doInBackground(String... params) {

			// Runs on a pool thread, so the blocking download and parse stay off the caller's
			// thread.
			String resultJSON = Connections.getJSONFromURLConnection(
					mContext.getApplicationContext(), params[0],
					CacheManager.CacheType.VOLATILE,
					Connections.CachePolicy.MODIFICATION_TIME_CHECK, false);
			return ServiciosNotificacionesParser
					.parseListaServiciosNotificaciones(resultJSON);

		}

		@Override
		protected void onPostExecute(List<ServicioNotificaciones> result) {
			// Cleared first so that a later init can start a new fetch.
			mTask = null;
			// A cancelled task leaves the cached list, the update time and the listeners
			// untouched.
			if (!isCancelled()) {
				serviciosNotificaciones = result;
				lastUpdateTime = System.currentTimeMillis();
				for (OnListaServiciosNotificacionesTaskListener listener : mListeners) {
					listener.onListaServiciosNotificacionesPostExecute(result);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Clears the task so isRunning stops reporting a fetch that was cancelled.
			mTask = null;
			super.onCancelled();
		}

	}

	public List<ServicioNotificaciones> getServiciosNotificaciones() {
		return serviciosNotificaciones;
	}

	public void setServiciosNotificaciones(
			List<ServicioNotificaciones> serviciosNotificaciones) {
		this.serviciosNotificaciones = serviciosNotificaciones;
	}

}
