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
import com.ue.projects.framework.ueregistro.model.Tipologia;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tarea que envia al servidor los gustos y preferencias seleccionados por el usuario
 */
public class TareaDatosUsuarioPersonalesGustosPreferencias extends AbstractTareaComunicacion {

	
	/**
	 * Each element's value is a comma-separated list of ids, and only getValor() is read from it.
	 */
	private Collection<Tipologia> gustosPreferencias;

	/**
	 * A null collection is accepted and sends an empty gustosYPreferencias array.
	 */
	public TareaDatosUsuarioPersonalesGustosPreferencias(RegistroActivity activity, Collection<Tipologia> gustosPreferencias){
		super(activity);
		this.gustosPreferencias = gustosPreferencias;
	}
	
	@Override
	protected void onPostExecute(UEResponse response){
		super.onPostExecute(response);
		
		// Procesamos la respuesta
		if (response != null && "OK".equals(response.getStatus())){ 
			
			// Si se han guardado correctamente, volvemos a la pantalla anterior
			activity.getSupportFragmentManager().popBackStack();			
			
		}else if (response != null && "NOK".equals(response.getStatus())){
			
			// Mostrar el error
			UEDialogModal dlg = new UEDialogModal(activity);
			dlg.setTextTitle("Aviso de error");
			
			String mensaje = null;
			
			try {
				
				// A missing descripcion gives an empty message and the code is still checked.
				// If codigo is missing, the catch leaves the dialog with only its title, and it
				// is still shown.
				mensaje = response.getData().optString("descripcion");
				
				int codeError = response.getData().getInt("codigo");
				
				// Code 401 ends the session: when the dialog is dismissed the user is logged out
				// and the activity finishes with RESULT_CANCELED. The empty-message fallback is
				// not applied on this path.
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
		DataOutputStream wr = null;
		HttpURLConnection urlConnection = null;
		
		try {
			URL url = new URL(UtilUERegistro.obtenerDominioPortal() + activity.getString(R.string.url_put_datos_gustos_preferencias, UERegistroManager.getInstance().getCodPortal()));
		
			
			// Creamos el objeto de conexión con la URL
			urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			
			// Especificamos que queremos hacer una peticion de tipo PUT
			urlConnection.setRequestMethod("PUT");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			
			// Output must be enabled before connect(), because changing it afterwards throws
			// IllegalStateException.
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			
			// Abrimos la conexión con la URL
			urlConnection.connect();
			
			JSONObject json = new JSONObject(); 
				
			// Añadimos el token de autentificación del usuario
			json.put("token", UERegistroManager.getInstance().getTokenLogin(activity));
			
			// Generamos el array de gustos y preferencias del usuario
			JSONArray jsonGustosPreferencias = new JSONArray();
			
			if (gustosPreferencias != null){
				
				for (Tipologia gustosPreferencia : gustosPreferencias) {
					
					// Example: values "3,,7" and ",9" give ["3","7","9"]. Empty pieces are
					// dropped, and the ids are sent as strings, not numbers.
					String[] gustos = gustosPreferencia.getValor().split(",");
					
					for (String gusto : gustos) {
		
						// Añadimos el identificador al array de ids de gustos y preferencias
						if (!TextUtils.isEmpty(gusto)){
							jsonGustosPreferencias.put(gusto);
						}
						
					}
				}
			}
			
			// Añadimos al json principal la tag con el array de intereses del usuario
			json.put("gustosYPreferencias", jsonGustosPreferencias);
			
			
			// Escribimos el json para enviarlo al servidor
			wr = new DataOutputStream(urlConnection.getOutputStream());
		
			wr.write(json.toString().getBytes());
			
			wr.flush();
			
			// Obtenemos la respuesta del servidor
			respuesta = UtilParser.getUeRegistroRespuesta(urlConnection.getInputStream());
			
			// Si se ha recibido el token, lo insertamos en las preferencias para usarlo como login del usuario
			if (respuesta.getToken() != null){
				
				// A token in the response replaces the stored login token, so later requests send
				// the new value. apply() writes to disk asynchronously but updates the in-memory
				// preferences at once.
				SharedPreferences settings = activity.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putString("pref_registro_token", respuesta.getToken());
				prefEditor.apply();
				
				Log.v("UERegistro", "Token recibido");
			
			}else{
				Log.e("UERegistro", "datos Usuarios gusts No se ha recibido ningun token para estar logado...");
			}
			
			
			
		} catch (JSONException | IOException e) {
			// On any of these failures respuesta stays null and is passed as null to
			// getRespuestaIfNotExists.
			Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
		}finally{
			
			// Cerramos el stream
			if (wr != null){
				try {
					wr.close();
				} catch (IOException e) {
		    		Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
				}
			}
			
			// Desconectamos la urlConnection
			if (urlConnection != null){
				urlConnection.disconnect();
			}
			
		}
		
		return getRespuestaIfNotExists(respuesta);
	}
	
}
