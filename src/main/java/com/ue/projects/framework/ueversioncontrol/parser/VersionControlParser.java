package com.ue.projects.framework.ueversioncontrol.parser;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase de parseo de los datos JSON de version control
 */

public class VersionControlParser {

  private static final  String URL = "http://static.example/cronica_bolsa/%4d/%02d/%02d/cronicas.json";

  /**
   * Obtine el JSON del API
   */
  private static String getJSONFromUrlURLConnection(String url, boolean useProxy) {
    // Returns the whole body as text, or null on any exception, including HTTP error statuses that
    // make getInputStream throw.
    String json = null;
    HttpURLConnection conn = null;

    try {

      URL u = new URL(url);
      // instrument wraps the connection for Firebase Performance Monitoring and returns Object,
      // hence the double cast. A non-HTTP URL fails the cast and ends in the outer catch with
      // null.
      conn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());

      // With useProxy true, the connection is replaced by one opened with Proxy.NO_PROXY, so the
      // request goes direct.
      if(useProxy) {
        conn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(u.openConnection(Proxy.NO_PROXY));
      }

    conn.connect();

      BufferedInputStream is = new BufferedInputStream(conn.getInputStream());

      try
      {
          BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
          StringBuilder sb = new StringBuilder();

          int read = 0;
          char[] buffer = new char[4096];

          // read returns -1 at end of stream, which ends the loop.
          while((read = reader.read(buffer))>0)
          {
              sb.append(buffer,0,read);
          }

          is.close();
          json = sb.toString();
      }catch (Exception e)
      {
          // Read failures close and disconnect before returning null; non-Exception throwables get
          // the same cleanup and are rethrown.
          is.close();
          conn.disconnect();
          return null;
      }
      catch (Throwable e)
      {
          is.close();
          conn.disconnect();
          throw e;
      }
      is.close();
      conn.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
      if (conn != null) {
        conn.disconnect();
      }
      return null;
    }

    return json;
  }

    /**
     * Obtiene las reglas de acceso de version control.
     * En caso de error devolverá null, se oculta la diferencia entre error y que falte.
     * @param urlTree url de version control
     * @return una lista de reglas de acceso
     */
  public static ArrayList<UEAccessRule> getVersionControl(String urlTree, boolean useProxy) {
    String json = getJSONFromUrlURLConnection(urlTree, useProxy);
    return getUEAccessRules(json);
  }

    /**
     * Método de parseo del array JSON de reglas de acceso UEAccessRule
     * @param json json array to parse
     * @return una lista ordenada de las reglas de acceso, o null si el JSON no es válido
     */
    public static ArrayList<UEAccessRule> getUEAccessRules(String json) {
        ArrayList<UEAccessRule> result;
        JSONArray rootArray;

        // A failed download arrives here as null and stays null, so callers cannot tell failure
        // from absence.
        if (json == null) {
            return null;
        }
        try{
            rootArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        result = new ArrayList<>();

        // Elements that are not JSON objects are skipped; the rest keep their array order.
        for(int i = 0; i < rootArray.length(); i++){
            JSONObject nodeObject = rootArray.optJSONObject(i);
            if(nodeObject !=null){
                UEAccessRule accessRule = parseAccessRule(nodeObject);
                if(accessRule != null){
                    result.add(accessRule);
                }
            }
        }
        return result;
    }

    /**
     * Método de parseo estático de una regla de acceso
     * @param jsonObject datos JSON de la regla
     * @return Un objeto con datos de una regla de acceso
     */
    private static UEAccessRule parseAccessRule(JSONObject jsonObject) {
        // optString and optBoolean never throw: a missing key gives an empty string or false.
        String versionApp = jsonObject.optString("version");
        String versionSO = jsonObject.optString("so");
        // Devices are separated by '|': "a|b" becomes ["a", "b"].
        String[] devices = jsonObject.optString("device").split("\\|");
        String message = jsonObject.optString("mensaje");
        boolean bloqued = jsonObject.optBoolean("bloqueado", false);
        boolean isNative = jsonObject.optBoolean("native", false);
        String url = jsonObject.optString("url");
        String urlTexto = jsonObject.optString("texto_url");
        String textButton = jsonObject.optString("main_button");
        return new UEAccessRule(versionApp, versionSO, devices, message, bloqued, isNative, url, urlTexto, textButton);
    }
}
