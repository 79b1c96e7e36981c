/*
 * Fetches the user's tastes-and-preferences data from the server and, when it arrives, opens the
 * screen that edits it. doInBackground needs exactly one parameter, which it formats into a POST
 * URL, and sends a JSON body holding only the login token. UtilParser turns the reply into a
 * UEResponse, and any token in that reply is saved to the "UERegistroPreferences" shared
 * preferences. onPostExecute then acts on the status: "OK" pushes
 * FragmentMiCuentaGustosPreferencias built from the "datosAdicionales" object, "NOK" shows the
 * server's error, and anything else shows a generic error dialog.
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
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaGustosPreferencias;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TareaDatosUsuarioPersonalesGustosPreferenciasObtener extends AbstractTareaComunicacion {
	
	public TareaDatosUsuarioPersonalesGustosPreferenciasObtener(RegistroActivity activity) {
		super(activity);
	}

	
	@Override
	protected void onPostExecute(UEResponse response){
		super.onPostExecute(response);
		
		// Procesamos la respuesta
		if (response != null && "OK".equals(response.getStatus())){ 
			
			// If the data has no "datosAdicionales" object, or building or committing the
			// transaction throws, the catch shows the generic error dialog and no fragment is
			// pushed.
			try {
			
				// Accedemos al fragmento de intereses del usuario
				activity.getSupportFragmentManager().beginTransaction().
					setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right).
					replace(R.id.frameLayoutUERegistro, FragmentMiCuentaGustosPreferencias.getInstance(response.getData().getJSONObject("datosAdicionales").toString()), "FragmentMiCuentaGustosPreferencias").
					addToBackStack("FragmentMiCuentaGustosPreferencias").
					commit();
				
			}catch(Exception e){
				
				Log.e("UERegistro", "ERROR: Recuperando los gusts y preferencias " + e.getMessage());
				UEDialogModal dlg = new UEDialogModal(activity);
				dlg.setTextTitle(activity.getResources().getString(R.string.mensaje_titulo_error_generico));
				dlg.setText(activity.getResources().getString(R.string.mensaje_error_generico));
				
				dlg.show();
				
			}
			
			
		}else if (response != null && "NOK".equals(response.getStatus())){
			
			// Mostrar el error
			UEDialogModal dlg = new UEDialogModal(activity);
			dlg.setTextTitle("Aviso de error");
			
			String mensaje = null;
			
			try {
				
				// Unlike optString, getString throws when "descripcion" is missing. The catch then
				// skips both the 401 check and setText, so the dialog shows only its title.
				mensaje = response.getData().getString("descripcion");
				
				int codeError = response.getData().getInt("codigo");
				
				// A 401 code keeps the server's message and attaches a dismiss listener. When the
				// dialog closes, the user is logged out, the activity's result is set to
				// RESULT_CANCELED and the activity finishes. For any other code an empty message
				// is replaced by the fixed text below.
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
					mensaje = "Ha surgido un error desconocido, por favor, inténtalo mas tarde.";
				}
				
				dlg.setText(mensaje);
				
			} catch (Exception e) {
				Log.e("UERegistro", "Error al parsear la respuesta de la edición de la password");
			}
			
			// The dialog is shown even when parsing failed.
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
	protected UEResponse doInBackground(String... params) {
	
		UEResponse respuesta = null; 
		
		// With any other number of parameters no request is made, and the parameter-error response
		// is returned.
		if (params.length == 1){
			
			// Obtenemos los datos pasados
			String idGustos = params[0];
			
			HttpURLConnection urlConnection = null;
			
			try {
				// The single parameter fills the url_post_datos_gustos_preferencias string
				// resource, and the result is appended to the portal domain.
				URL url = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_post_datos_gustos_preferencias, idGustos));
			

				urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type", "application/json");

				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				
				urlConnection.connect();
				
				// Creamos el objeto JSON con la petición
				JSONObject json = new JSONObject(); 
				json.put("token", UERegistroManager.getInstance().getTokenLogin(activity));
				
				DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
				
				// getBytes() encodes the JSON text with the platform's default charset.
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
					Log.e("UERegistro", "datos Usuarios gustos obtener No se ha recibido ningun token para estar logado...");
				}				
				
			} catch (JSONException | IOException e) {
				// JSON and I/O failures are only logged, so respuesta stays null unless the reply
				// was already parsed.
				Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
			}finally{
				
				// Desconectamos la urlConnection
				if (urlConnection != null){
					urlConnection.disconnect();
				}
			}
			
		}else{
			respuesta = getRespuestaErrorParametros();
		}
		
		// A null respuesta left by a failed request is handed to getRespuestaIfNotExists.
		return getRespuestaIfNotExists(respuesta);
		
	}
	
	
}
