/*
 * Sends the user's newsletter subscriptions to the server with a PUT request and reports the
 * outcome. doInBackground needs exactly two parameters. The first fills the request URL, and the
 * second is a pipe-separated list of numeric ids that becomes the "newsletters" array in the JSON
 * body, next to the login token. Any token in the reply is saved to "UERegistroPreferences".
 * onPostExecute notifies the NewsletterInterface listener on "OK", shows the server's error on
 * "NOK", where a 401 logs the user out, and shows a generic error dialog otherwise.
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
import com.ue.projects.framework.ueregistro.listener.NewsletterInterface;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TareaDatosUsuarioPersonalesNewsletter extends AbstractTareaComunicacion {

	/**
	 * Called without a null check on an "OK" response, so the task must be given a non-null
	 * listener.
	 */
	private NewsletterInterface listener;
	
	public TareaDatosUsuarioPersonalesNewsletter(RegistroActivity activity, NewsletterInterface listener){
		super(activity);
		this.listener = listener;
	}

	
	
	@Override
	protected void onPostExecute(UEResponse response){
		super.onPostExecute(response);
		
		// Procesamos la respuesta
		if (response != null && "OK".equals(response.getStatus())){ 
			
			// Avisamos al listener de que se han actualizado las newsletters
			listener.onUpdateNewslettersCompleted();
			
		}else if (response != null && "NOK".equals(response.getStatus())){
			
			// Mostrar el error
			UEDialogModal dlg = new UEDialogModal(activity);
			dlg.setTextTitle("Aviso de error");
			
			String mensaje = null;
			
			try {
				
				// optString gives an empty string when "descripcion" is missing, so the code is
				// still read. A missing "codigo" throws into the catch, which leaves the dialog
				// with only its title.
				mensaje = response.getData().optString("descripcion");
				
				int codeError = response.getData().getInt("codigo");
				
				// On 401, closing the dialog logs the user out, sets RESULT_CANCELED and finishes
				// the activity. The server's message is kept even if it is empty.
				if (codeError == 401){
					dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface arg0) {
							UERegistroManager.getInstance().logoutUsuario(activity);
							activity.setResult(Activity.RESULT_CANCELED);
							activity.finish();
						}
					});
				}else if (TextUtils.isEmpty(mensaje)){
					// Used only for codes other than 401 whose description is empty.
					mensaje = "Ha surgido un error desconocido, por favor, inténtalo mas tarde.";
				}
				
				dlg.setText(mensaje);
				
			} catch (Exception e) {
				Log.e("UERegistro", "Error al parsear la respuesta de la edición de la password");
			}
			
			// Shown whether or not parsing succeeded.
			dlg.show();
			
			
		}else{
			
			// Mensaje de error genérico
			UEDialogModal dlg = new UEDialogModal(activity);
			dlg.setTextTitle(activity.getResources().getString(R.string.mensaje_titulo_error_generico));
			dlg.setText(activity.getResources().getString(R.string.mensaje_error_generico));
			
			dlg.show();
			
		}
		
	}
	
	
	@Override
	protected UEResponse doInBackground(String... arg0) {
		
		UEResponse respuesta = null;
		
		// Any other parameter count skips the request and returns the parameter-error response.
		if (arg0.length == 2){
			
			// Obtenemos los datos pasados
			String idNewsletters = arg0[0];
			
			// Pipe-separated newsletter ids, for example "3|7||12".
			String nameNewsletters = arg0[1];
			
			DataOutputStream wr = null;
			HttpURLConnection urlConnection = null;
			
			try {

				// Only the first parameter goes into the URL. The second is used only in the body.
				URL url = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_put_datos_newsletters, new Object[]{idNewsletters}));

				// Creamos el objeto de conexión con la URL
				urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				
				// Especificamos que queremos hacer una peticion de tipo PUT
				urlConnection.setRequestMethod("PUT");
				urlConnection.setRequestProperty("Content-Type", "application/json");

				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				
				// Abrimos la conexión con la URL
				urlConnection.connect();
				
				// Generamos el array de ids de newsletters del usuario
				String[] listaIds = nameNewsletters.split("\\|");
				// split takes a regex, so the pipe is escaped. "3|7||12" yields "3", "7", "" and
				// "12". The empty piece is skipped, which gives the array [3,7,12].
				JSONArray jsonNewsletters = new JSONArray();
				
				for (String id : listaIds) {
					if (!TextUtils.isEmpty(id)){
						// A non-numeric piece makes parseInt throw NumberFormatException. The
						// catch below does not list it, so it leaves the method after the finally
						// block runs.
						jsonNewsletters.put(Integer.parseInt(id));
					}
				}
				
				// Creamos el objeto JSON con la petición
				JSONObject json = new JSONObject(); 
				// The body always carries both keys, and "newsletters" may be an empty array.
				json.put("token", UERegistroManager.getInstance().getTokenLogin(activity));
				json.put("newsletters", jsonNewsletters);
				
				
				// Escribimos el json para enviarlo al servidor
				wr = new DataOutputStream(urlConnection.getOutputStream());
				
				// The JSON text is encoded with the platform's default charset.
				wr.write(json.toString().getBytes());
				
				wr.flush();
				
				// Obtenemos la respuesta del servidor
				respuesta = UtilParser.getUeRegistroRespuesta(urlConnection.getInputStream());
				
				// Si se ha recibido el token, lo insertamos en las preferencias para usarlo como login del usuario
				if (respuesta.getToken() != null){
					
					SharedPreferences settings = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("pref_registro_token", respuesta.getToken());
					prefEditor.apply();
					
					Log.v("UERegistro", "Token recibido");
				
				}else{
					Log.e("UERegistro", "datos Usuarios newsletter No se ha recibido ningun token para estar logado...");
				}				
				
			} catch (JSONException | IOException e) {
				// Failures are only logged, so respuesta stays null unless the reply was already
				// parsed.
				Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
			} finally {
				
				// On every path the stream is closed first and the connection is disconnected
				// after it. A failing close is only logged.
				if (wr !=  null){
					try {
						wr.close();
					} catch (IOException e) {
			    		Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
					}
				}
				
				// Desconectamos el urlConnection
				if (urlConnection != null){
					urlConnection.disconnect();
				}
				
			}
	    			
			
		}else{
			
			respuesta = getRespuestaErrorParametros();
		}
		
		// A null respuesta from a failed request is passed to getRespuestaIfNotExists.
		return getRespuestaIfNotExists(respuesta);
	}
	
}
