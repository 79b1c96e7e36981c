/*
 * Deactivates the user's profile through a JSON PUT request and reports the outcome on the screen
 * that started it. doInBackground runs off the main thread. It places the portal in the request
 * URL, sends the password with the stored login token, parses the reply and saves any returned
 * token. Its result is handed to onPostExecute on the main thread. There, an "OK" status logs the
 * user out and closes the activity, while any other outcome shows an error dialog whose text
 * depends on the server's status and code.
 */
package com.ue.projects.framework.ueregistro.conectividad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tarea asíncrona para desactivar el perfil de un usuario.
 */
public class TareaDatosUsuarioCuentaDesactivarPerfil extends AbstractTareaComunicacion {

	/**
	 * Constructor principal de la tarea.
	 *
	 * @param pActivity actividad que lanza la tarea. Será utilizada para mostrar diálogos
	 */
	public TareaDatosUsuarioCuentaDesactivarPerfil(RegistroActivity pActivity) {
		super(pActivity);
	}

	@Override
	protected void onPostExecute(UEResponse pData) {
		super.onPostExecute(pData);
		// A null response or any status besides "OK" is a failure; only "NOK" uses the server's
		// description, and the rest get the generic resource texts.
		if (pData == null || !"OK".equals(pData.getStatus())) {
			if (pData != null && "NOK".equals(pData.getStatus())) {
				UEDialogModal dialog = new UEDialogModal(activity);
				dialog.setTextTitle("Aviso de error");
				// If the data is null or "codigo" is missing, the exception is caught. setText and
				// the 401 listener are skipped, but the dialog still appears.
				try {
					String mensaje = pData.getData().optString("descripcion");
					// Code 401 keeps the description unchanged and, when the dialog closes, logs
					// out and finishes with RESULT_CANCELED; other codes replace an empty
					// description with a fixed message.
					if (pData.getData().getInt("codigo") == 401) {
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface pDialog) {
								UERegistroManager.getInstance().logoutUsuario(activity);
								activity.setResult(Activity.RESULT_CANCELED);
								activity.finish();
							}
						});
					} else {
						if (TextUtils.isEmpty(mensaje)) {
							mensaje = "Ha surgido un error desconocido, por favor, inténtalo mas tarde.";
						}
					}
					dialog.setText(mensaje);
				} catch (Exception e) {
					Log.e("UERegistro", "Error al parsear la respuesta de la edición de la password");
				}
				// Shown after the try, so even an unreadable response still produces the titled
				// dialog.
				dialog.show();
			} else {
				UEDialogModal dialog = new UEDialogModal(activity);
				dialog.setTextTitle(activity.getResources().getString(R.string.mensaje_titulo_error_generico));
				dialog.setText(activity.getResources().getString(R.string.mensaje_error_generico));
				dialog.show();
			}
		} else {
			// On success the session is cleared and the activity closes without setting an
			// explicit result.
			UERegistroManager.getInstance().logoutUsuario(activity);
			activity.finish();
		}
	}

	@Override
	protected UEResponse doInBackground(String... pParams) {
		// Expects exactly two values, portal first and password second; any other count produces
		// the parameter-error response without a request.
		if (pParams.length == 2) {
			String portal = pParams[0];
			String password = pParams[1];

			UEResponse respuesta = null;
			HttpURLConnection conn = null;
			DataOutputStream os = null;
			try {
				// The portal is substituted as the format argument of the URL string resource
				// instead of being sent in the body.
				Object[] objects = {portal};
				String urlActual = UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_put_desactivacion_cuenta, objects);
				URL url = new URL(urlActual);
				conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				conn.setRequestMethod("PUT");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setDoOutput(true);
				conn.setDoInput(true);

				conn.connect();

				JSONObject jsonDesactivarPerfil = new JSONObject();
				jsonDesactivarPerfil.put("token", UERegistroManager.getInstance().getTokenLogin(activity));
				// The body holds only "token" and "pass", because the portal travels in the URL.
				jsonDesactivarPerfil.put("pass", password);

				os = new DataOutputStream(conn.getOutputStream());
				os.write(jsonDesactivarPerfil.toString().getBytes());
				os.flush();

				// On an HTTP error status this throws IOException, leaving respuesta null when it
				// reaches getRespuestaIfNotExists.
				InputStream is = conn.getInputStream();
				respuesta = UtilParser.getUeRegistroRespuesta(is);

				// A returned token replaces the one stored under "pref_registro_token"; without
				// one the stored token is left as it was.
				if (respuesta.getToken() != null) {
					SharedPreferences sp = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editorSP = sp.edit();
					editorSP.putString("pref_registro_token", respuesta.getToken());
					editorSP.apply();
					Log.v("UERegistro", "Token recibido");
				} else {
					Log.e("UERegistro", "Adicionales desactivar No se ha recibido ningun token para estar logado...");
				}
			} catch (JSONException | IOException e) {
				Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

			return getRespuestaIfNotExists(respuesta);
		} else {
			UEResponse errorParametros = getRespuestaErrorParametros();
			return getRespuestaIfNotExists(errorParametros);
		}
	}
}
