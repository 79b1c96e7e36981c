/*
 * Talks to a push-notification subscription backend over HTTP with JSON bodies. It registers a
 * device token, swaps an old token for a new one, adds and removes service subscriptions, reads
 * back the ids the device is subscribed to, and calls two endpoints that map ids between two
 * numbering schemes. Most public calls build a JSONObject with the app id, OS id, app version and
 * the token kept by GCMServer, then send it through postJson or get, which return the raw response
 * body, or null on any failure. Replies are judged by their "codigoAccion" field, where "OK" means
 * success. No state is shared between calls, and each call opens its own connection and blocks
 * until it finishes or fails.
 */
package com.telnoto.marca.gcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telnoto.marca.model.notifications.MarcaSubscriptions;
import com.telnoto.marca.model.notifications.Suscripcion;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is declared abstract, so callers use its static methods and never
 * create an instance of it.
 */
public abstract class PrivateServer {


    private static final String PRIVATE_SERVER_REGISTRATION_URL = "http://app.publisher.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/registrar_dispositivo";
    private static final String PRIVATE_SERVER_UPDATE_URL = "http://app.publisher.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/actualizar_token_dispositivo";
    private static final String PRIVATE_SERVER_ADD_SUBSCRIPTIONS_URL = "http://app.publisher.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/alta_servicio";
    private static final String PRIVATE_SERVER_REMOVE_SUBSCRIPTIONS_URL = "http://app.publisher.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/baja_servicio";
    private static final String PRIVATE_SERVER_GET_SUBSCRIPTIONS_URL = "http://app.publisher.example/notificaciones_push/ws/api/rest/v1/servicio_suscripcion/servicios_dispositivo";
    private static final String PRIVATE_SERVER_TRANSLATE_SERVICES_URL = "http://app.publisher.example/gestionnotificaciones/rest/v1/ServicioMigracion/arrServiciotoBDD2";
    private static final String PRIVATE_SERVER_TRANSLATE_BBDD2_URL = "http://app.publisher.example/gestionnotificaciones/rest/v1/ServicioMigracion/arrBDD2toServicio";
    /**
     * Sent as "idSistemaOperativo" in every device body built here.
     */
    private static final String SISTEM_DEVICE_ID = "1";
    /**
     * Sent as "idAplicacion" in every device body built here.
     */
    private static final String APLICATION_ID = "9";

    /**
     * The same "0" literal is handled separately by both translate methods, which keep it out of
     * the server translation.
     */
    public static final String NOTIFICACION_NOTICIAS_ID = "0";
    public static final String NOTIFICACION_EQUIPOS_ID = "-999";

    public static final String NOTIFICATIONS_SERVICES_URL = "http://estaticos.apps.publisher.example/notificaciones-servicios/9/servicios.json";

    public static final String NOTIFICACION_NOTICIAS_CATEGORY = "Noticias";
    public static final String NOTIFICACION_EQUIPOS_CATEGORY = "Equipos";
    public static final String NOTIFICACION_FUTBOL_CATEGORY = "Futbol";
    public static final String NOTIFICACION_BALONCESTO_CATEGORY = "Baloncesto";
    public static final String NOTIFICACION_OTROS_CATEGORY = "Otros";
    public static final String NOTIFICACION_EQUIPOS_NAME = "Selección de equipos";
    public static final String NOTIFICACION_MAS_DEPORTES_NAME = "Más deportes";


    /**
     * Returns true only when the registration reply parses as JSON and its "codigoAccion" is "OK".
     * Any exception while building or sending the body makes it return false, so the initial true
     * never reaches the caller on failure.
     */
    public static boolean register(Context context, String regId) {
        JSONObject dispositivo = new JSONObject();
        List<JSONObject> equipos = new ArrayList<JSONObject>();
        boolean registrationSuccess = true;

        try{

            dispositivo.put("idVersionAplicacion", String.valueOf(GCMServer.getAppVersion(context)));
            dispositivo.put("token", regId);
            dispositivo.put("idAplicacion", APLICATION_ID);
            dispositivo.put("idSistemaOperativo", SISTEM_DEVICE_ID);
            registrationSuccess = registerForServer(PRIVATE_SERVER_REGISTRATION_URL, dispositivo.toString());
        } catch (Exception e) {
            registrationSuccess = false;
            e.printStackTrace();
        }

        return registrationSuccess;
    }

    /**
     * Maps the token-update reply to a code: 0 for "OK", 1 for "ERROR_TOKEN_INEXISTENTE", 2 for
     * "ERROR_VERSION_APLICACION_INEXISTENTE", 3 for any other action code, and -1 when there was
     * no reply, the reply was not valid JSON, or an exception was thrown.
     */
    public static int update(Context context, String oldRegId, String newRegId) {
        JSONObject dispositivo = new JSONObject();
        int result = -1;

        try{
            dispositivo.put("idAplicacion", APLICATION_ID);
            dispositivo.put("idSistemaOperativo", SISTEM_DEVICE_ID);
            // A null or empty old token is replaced by the "NOTOKEN" marker, so the server always
            // receives a non-empty "tokenAntiguo".
            dispositivo.put("tokenAntiguo", TextUtils.isEmpty(oldRegId) ? "NOTOKEN" : oldRegId);
            dispositivo.put("tokenNuevo", newRegId);
            dispositivo.put("idVersionAplicacion", String.valueOf(GCMServer.getAppVersion(context)));
            String response = postJson(PRIVATE_SERVER_UPDATE_URL, dispositivo.toString());
            result = PrivateServer.validateResponseActualizarToken(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the raw server body only when its "codigoAccion" is "OK". It returns "" when no
     * registration id is stored or the server refuses. Subscriptions whose getEquipo() is null are
     * skipped, so a list holding only such entries still posts an empty "idsServicios" array.
     */
    public static String addSubscription(Context context, ArrayList<Suscripcion> servicios) {
        String response = "";
        String regId = GCMServer.getRegistrationId(context);
        if (regId != null && regId.length() != 0) {
            try{
                JSONObject dispositivo = new JSONObject();
                dispositivo.put("idVersionAplicacion", String.valueOf(GCMServer.getAppVersion(context)));
                dispositivo.put("token", regId);
                dispositivo.put("idAplicacion", APLICATION_ID);
                dispositivo.put("idSistemaOperativo", SISTEM_DEVICE_ID);

                final JSONArray array = new JSONArray();
                for(Suscripcion sub : servicios){
                    if(sub.getEquipo() != null){
                        array.put(sub.getEquipo());
                    }
                }
                dispositivo.put("idsServicios", array);
                Log.d("UE", dispositivo.toString());

                response = postJson(PRIVATE_SERVER_ADD_SUBSCRIPTIONS_URL, dispositivo.toString());
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException when "codigoAccion" is missing, and that path
                    // also clears the response, so callers can treat "" as failure.
                    if (!obj.getString("codigoAccion").equals("OK")) response = "";
                } catch (JSONException e) {
                    response = "";
                    e.printStackTrace();
                }
            } catch (Exception ignored) {}
        }

        return response;
    }

    /**
     * Wraps the single subscription in a one-element list and reuses the list overload, so both
     * share the same token check and result rules.
     */
    public static String addSubscription(Context context, Suscripcion suscripcion) {
        ArrayList<Suscripcion> servicios = new ArrayList<Suscripcion>();
        servicios.add(suscripcion);
        return addSubscription(context, servicios);
    }

    /**
     * Sends one raw service id, and the add flag chooses the subscribe or unsubscribe endpoint.
     * The app version is read straight from PackageManager here rather than through GCMServer. The
     * result follows the same rule as the other calls: the body on "OK", otherwise "".
     */
    public static String addServiceSupcription(Context context, boolean add, String servicio) {
        String response = "";
        String regId = GCMServer.getRegistrationId(context);
        if (regId != null && regId.length() != 0) {
            try{
                JSONObject dispositivo = new JSONObject();
                int appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                dispositivo.put("idVersionAplicacion", String.valueOf(appVersionCode));
                dispositivo.put("token", regId);
                dispositivo.put("idAplicacion", APLICATION_ID);
                dispositivo.put("idSistemaOperativo", SISTEM_DEVICE_ID);

                final JSONArray array = new JSONArray();

                array.put(servicio);

                dispositivo.put("idsServicios", array);
                Log.d("UE", dispositivo.toString());

                if(add){
                    response = postJson(PRIVATE_SERVER_ADD_SUBSCRIPTIONS_URL, dispositivo.toString());
                }else {
                    response = postJson(PRIVATE_SERVER_REMOVE_SUBSCRIPTIONS_URL, dispositivo.toString());
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (!obj.getString("codigoAccion").equals("OK")) response = "";
                } catch (JSONException e) {
                    response = "";
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Single-item form of the list overload below, with the same return rules.
     */
    public static String removeSubscription(Context context, Suscripcion suscripcion) {
        ArrayList<Suscripcion> servicios = new ArrayList<Suscripcion>();
        servicios.add(suscripcion);
        return removeSubscription(context, servicios);
    }

    /**
     * Mirror of the list addSubscription, but posts to the unsubscribe endpoint. This inner catch
     * takes any Exception, not only JSONException, before falling back to "".
     */
    public static String removeSubscription(Context context, ArrayList<Suscripcion> servicios) {
        String response = "";
        String regId = GCMServer.getRegistrationId(context);
        if (regId != null && regId.length() != 0) {
            try{
                JSONObject dispositivo = new JSONObject();

                dispositivo.put("idVersionAplicacion", String.valueOf(GCMServer.getAppVersion(context)));
                dispositivo.put("token", regId);
                dispositivo.put("idAplicacion", APLICATION_ID);
                dispositivo.put("idSistemaOperativo", SISTEM_DEVICE_ID);

                final JSONArray array = new JSONArray();
                for(Suscripcion sub : servicios){
                    if(sub.getEquipo() != null) {
                        array.put(sub.getEquipo());
                    }
                }
                dispositivo.put("idsServicios", array);
                Log.d("UE", dispositivo.toString());

                response = postJson(PRIVATE_SERVER_REMOVE_SUBSCRIPTIONS_URL, dispositivo.toString());
                try {
                    JSONObject obj = new JSONObject(response);
                    if (!obj.getString("codigoAccion").equals("OK")) response = "";
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            } catch (Exception ignored) {}
        }

        return response;
    }

    /**
     * Fetches the device's subscriptions with a GET whose last path segment is the registration
     * id. When translate is true the body is passed through translateToServices before it is
     * returned. It returns null when no registration id is stored or any step throws.
     */
    public static String getSubscriptions(Context context, boolean translate){
        String result = null;
        try{
            String regId = GCMServer.getRegistrationId(context);
            Log.d("UE", "regId: " + regId);
            if (regId != null && regId.length() != 0) {
                result = get(PRIVATE_SERVER_GET_SUBSCRIPTIONS_URL, regId);
                if(translate)
                    result = translateToServices(result);
            }
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns the untranslated ids as strings. It returns null when nothing could be fetched or
     * parsed, and an empty list when the server lists no ids.
     */
    public static List<String> getSuscriptionsList(Context context){
        return parseJSONToSubs(getSubscriptions(context, false));
    }

    /**
     * Expects an object whose "idsServicios" value is an array. Re-parsing its toString() into a
     * JSONArray also works when the server sends that array as a string. Empty entries are
     * dropped: {"idsServicios":["12","","7"]} gives ["12","7"].
     */
    private static ArrayList<String> parseJSONToSubs(String json) {
        ArrayList<String> result = null;
        if (json == null || json.length()== 0) return result;
        JSONArray sub;
        try{
            final JSONObject obj = new JSONObject(json);
            sub = new JSONArray(obj.get("idsServicios").toString());
        } catch (JSONException e){
            e.printStackTrace();
            return result;
        }
        result = new ArrayList<String>();
        for (int i = 0; i < sub.length(); i++) {
            String equipoId = sub.optString(i);
            if (TextUtils.isEmpty(equipoId)) continue;
            result.add(equipoId);
        }
        return result;
    }

    /*
     * Asks the private server to translate the service ids of the subscriptions into
     * bbdd2 ids. The news id ("0") is kept as it is.
     */
    public static String translateToServices(String json) {
        // The news id "0" is taken out before the request and added back at the end of the list
        // afterwards. For example, equipos ["0","12"] posts [12]; if the server answers ["345"],
        // the stored list becomes ["345","0"]. Any exception makes the method return null instead
        // of a JSON string.
        String result = "";
        try {
            Gson gson = new GsonBuilder().create();
            MarcaSubscriptions suscripciones = gson.fromJson(json, MarcaSubscriptions.class);
            boolean idNoticias = false;
            if(suscripciones != null && suscripciones.getEquipos() != null && suscripciones.getEquipos().contains("0")){
                idNoticias = true;
                suscripciones.getEquipos().remove("0");
            }
            // ArrayList.toString() writes the ids as "[12, 7]" without quotes, so numeric ids
            // reach the server as a JSON array of numbers.
            result = PrivateServer.postJson(PRIVATE_SERVER_TRANSLATE_SERVICES_URL, suscripciones.getEquipos().toString());
            // The reply replaces the whole equipos list. If Gson yields null for an empty body,
            // only the news id can be restored below.
            ArrayList<String> equipos = gson.fromJson(result,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            suscripciones.setEquipos(equipos);
            if(idNoticias){
                if(suscripciones.getEquipos() == null)
                    suscripciones.setEquipos(new ArrayList<String>());
                suscripciones.getEquipos().add("0");
            }
            // Re-serializes the whole MarcaSubscriptions object, so fields other than equipos pass
            // through unchanged.
            result = gson.toJson(suscripciones);

        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /*
     * Asks the private server to translate bbdd2 ids into service ids. The news id ("0")
     * is kept as it is and ids the server can't translate (-1) are dropped.
     */
    public static ArrayList<Suscripcion> translateToBBDD2(ArrayList<Suscripcion> subs){
        // Subscriptions whose id is "0" are copied as they are and come first, followed by the
        // translated ones in the order the server returns them. A null input gives an empty list.
        // On an exception, whatever was collected up to that point is returned.
        ArrayList<Suscripcion> suscripcions = new ArrayList<Suscripcion>();
        if(subs != null){
            try {
                String result;
                Gson gson = new GsonBuilder().create();
                final JSONArray array = new JSONArray();
                for(Suscripcion sub : subs){
                    // The literal comes first in "0".equals(...), so a subscription with a null id
                    // falls through to the null check instead of throwing.
                    if ("0".equals(sub.getEquipo())){
                        suscripcions.add(sub);
                    } else {
                        if(sub.getEquipo() != null){
                            array.put(sub.getEquipo());
                        }
                    }
                }
                // Unlike translateToServices, this body is built by JSONArray, so the ids go out
                // as quoted strings, e.g. ["12","99"].
                result = PrivateServer.postJson(PRIVATE_SERVER_TRANSLATE_BBDD2_URL, array.toString());
                ArrayList<Integer> equipos = gson.fromJson(result,
                        new TypeToken<ArrayList<Integer>>() {
                        }.getType());
                // Each reply entry becomes a new Suscripcion with an empty first argument, so only
                // the translated id is carried over. For example, input ids "0","12","99" with
                // reply [345,-1] give the subscriptions "0" and "345".
                for(Integer servicio : equipos){
                    if(servicio != -1){
                        Suscripcion suscripcion = new Suscripcion("", servicio.toString());
                        suscripcions.add(suscripcion);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return suscripcions;
    }


    /**
     * Posts the body and reduces the reply to a yes/no, using the same success rule as the other
     * calls.
     */
    private static boolean registerForServer(String serverUrl, String data) {
        String response = postJson(serverUrl, data);
        return PrivateServer.validateResponse(response);
    }

    /**
     * Returns true only for a parsable reply whose "codigoAccion" is exactly "OK". A null reply,
     * malformed JSON, or a missing key all give false.
     */
    private static boolean validateResponse(String response){
        boolean validResponse = false;
        if (response != null) {
            try {
                final JSONObject obj = new JSONObject(response);
                if (obj.getString("codigoAccion").equals("OK")) {
                    validResponse = true;
                } else {
                    obj.has("error");
                }
            } catch (JSONException ignored) {
            }
        }
        return validResponse;
    }

    /**
     * Nested ternaries test the action code in order, so the first match wins and any unknown code
     * falls to 3.
     */
    private static int validateResponseActualizarToken(String response){
        int result = -1; // No hay respuesta
        if (response != null) {
            try {
                final JSONObject obj = new JSONObject(response);
                result = (obj.getString("codigoAccion").equals("OK")) ? 0 :
                        (obj.getString("codigoAccion").equals("ERROR_TOKEN_INEXISTENTE")) ? 1 :
                                (obj.getString("codigoAccion").equals("ERROR_VERSION_APLICACION_INEXISTENTE")) ? 2 : 3;
            } catch (JSONException ignored) {
            }
        }
        return result;
    }


    /**
     * Builds the URL as serverUrl + "/" + params, so params must already be safe to use as a path
     * segment. It returns the UTF-8 body, or null if opening, reading or decoding fails, for
     * example when getInputStream throws for an error status.
     */
    private static String get(String serverUrl, String params){
        String result = null;
        try {
            URL url = new URL(serverUrl + "/" + params);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

            try {
                InputStreamReader input = new InputStreamReader(in, "UTF-8");
                BufferedReader r = new BufferedReader(input, 8);
                StringBuilder total = new StringBuilder();

                char[] buffer = new char[4096];

                int bytesRead;
                // Reader.read returns -1 at end of stream, which ends the loop. Each chunk is at
                // most 4096 chars.
                while ((bytesRead = r.read(buffer)) > 0) {
                    total.append(buffer, 0, bytesRead);
                }
                in.close();
                result = total.toString();
            } catch (Exception e) {
                result = null;
            } finally {
                // The finally block runs on both the success and failure paths, so the connection
                // is always released once the stream was opened.
                in.close();
                urlConnection.disconnect();
            }
            Log.v("UE", result);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Sends params as a UTF-8 JSON POST body with a 10-second connect timeout and returns the
     * reply body as text. It returns null when any step throws, which includes HTTP error
     * statuses, because getInputStream raises an IOException for them. The connection is
     * disconnected on both the normal and the failure path.
     */
    private static String postJson(String serverUrl, String params) {
        String result = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(serverUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            urlConnection.setRequestProperty("Content-Type", "application/json");
            OutputStream os = urlConnection.getOutputStream();
            // The body must be written and the stream closed before the response is read, because
            // HttpURLConnection sends the request when the input stream is first requested.
            os.write(params.getBytes("UTF-8"));
            os.close();

            urlConnection.connect();

            urlConnection.getInputStream();
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

            try {
                InputStreamReader input = new InputStreamReader(in, "UTF-8");
                BufferedReader r = new BufferedReader(input, 8);
                StringBuilder total = new StringBuilder();

                char[] buffer = new char[4096];

                int bytesRead;
                // Same chunked UTF-8 read as in get: it appends up to 4096 chars per pass until
                // read signals end of stream.
                while ((bytesRead = r.read(buffer)) > 0) {
                    total.append(buffer, 0, bytesRead);
                }
                in.close();
                result = total.toString();
            } catch (Exception e) {
                result = null;
            } finally {
                in.close();
                urlConnection.disconnect();
            }
            Log.v("UE", result);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
            if (urlConnection != null) urlConnection.disconnect();
        }
        return result;
    }
}
