/*
 * Turns JSON from the registration service into model objects and, for personal data, into shared
 * preferences. Each parser is a static method that takes a JSONObject, JSONArray, String,
 * InputStream or UEResponse, and most of them tolerate missing parts by logging and returning
 * whatever they built so far; getUeRegistroRespuesta and parserSessions instead pass failures to
 * the caller. getUeResponse and getUeRegistroRespuesta build the UEResponse envelope. Parsers such
 * as parserDatosPersonalesNewsletters and parserPreferenciasComerciales then read that envelope's
 * data.datosAdicionales object. Subscription parsing checks the premium and consentless product id
 * lists held by the UERegistroManager singleton, so while those lists are null or empty every such
 * flag comes out false.
 */
package com.ue.projects.framework.ueregistro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.model.ActiveSessionUi;
import com.ue.projects.framework.ueregistro.model.ActiveSessionsData;
import com.ue.projects.framework.ueregistro.model.CampoRegistro;
import com.ue.projects.framework.ueregistro.model.Newsletter;
import com.ue.projects.framework.ueregistro.model.NewsletterDetail;
import com.ue.projects.framework.ueregistro.model.PreferenciaComercial;
import com.ue.projects.framework.ueregistro.model.Tipologia;
import com.ue.projects.framework.ueregistro.model.TipologiaValor;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.model.UESuscripcion;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que contendrá los métodos necesarios para el parseo del jsonobject
 */
public class UtilParser {

    /**
     * Start of the log message written when an expected key is absent; the key name is appended to
     * it, for example for a missing codigo.
     */
    private static final String ERROR_PREFIX_SIN_CAMPO = "No viene el campo: ";

    /**
     * Private so the class is used only through its static methods.
     */
    private UtilParser() {

    }

    /**
     * Método para obtener las tipologias de un JSONArray
     */
    public static Map<String, Tipologia> parserGustosPreferencias(JSONArray datosAdicionales) {
        // Keyed by each entry's codigo, so a later entry with the same codigo replaces an earlier
        // one.
        Map<String, Tipologia> tipologias = new HashMap<>();
        // Any exception, such as a non-object element or a malformed value array, ends the whole
        // loop, but the map built up to that point is still returned.
        try {
            int tama = datosAdicionales.length();
            for (int i = 0; i < tama; i++) {
                // Null elements are skipped rather than turned into an empty Tipologia.
                if (!datosAdicionales.isNull(i)) {
                    JSONObject tipologiaJSON = datosAdicionales.getJSONObject(i);
                    Tipologia tipologia = new Tipologia();
                    // Each string field is copied only when it is present and non-null; otherwise
                    // the absence is logged and the field keeps its Tipologia default.
                    if (tipologiaJSON.has("codigo") && !tipologiaJSON.isNull("codigo")) {
                        tipologia.setCodigo(tipologiaJSON.getString("codigo"));
                    } else {
                        Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "codigo");
                    }
                    if (tipologiaJSON.has("tipo") && !tipologiaJSON.isNull("tipo")) {
                        tipologia.setCodTipo(tipologiaJSON.getString("tipo"));
                    } else {
                        Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "tipo");
                    }
                    if (tipologiaJSON.has("estilo") && !tipologiaJSON.isNull("estilo")) {
                        tipologia.setEstilo(tipologiaJSON.getString("estilo"));
                    } else {
                        Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "estilo");
                    }
                    if (tipologiaJSON.has("texto") && !tipologiaJSON.isNull("texto")) {
                        tipologia.setTexto(tipologiaJSON.getString("texto"));
                    } else {
                        Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "texto");
                    }
                    if (tipologiaJSON.has("valoresTipologia") && !tipologiaJSON.isNull("valoresTipologia")) {
                        JSONArray valores = tipologiaJSON.getJSONArray("valoresTipologia");
                        int numValores = valores.length();
                        for (int j = 0; j < numValores; j++) {
                            JSONObject valor = valores.getJSONObject(j);
                            TipologiaValor tipologiaValor = new TipologiaValor();
                            if (valor.has("codigo")) {
                                tipologiaValor.setCodigo(valor.getString("codigo"));
                            }
                            if (valor.has("texto")) {
                                tipologiaValor.setValor(valor.getString("texto"));
                            }
                            // Only a true flag is copied, so false or a missing flag leaves the
                            // TipologiaValor default; a non-boolean value throws and ends the
                            // whole parse.
                            if (valor.has("seleccionado") && valor.getBoolean("seleccionado")) {
                                tipologiaValor.setSeleccionado(valor.getBoolean("seleccionado"));
                            }
                            // Values are appended to the list returned by getValores in the order
                            // they appear in the JSON.
                            tipologia.getValores().add(tipologiaValor);
                        }
                    }
                    tipologias.put(tipologia.getCodigo(), tipologia);
                }
            }
        } catch (Exception e) {
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return tipologias;

    }

    /**
     * Método para obtener las tipologias de un JSONObject
     */
    public static Map<String, Tipologia> parserTipologias(JSONObject datosAdicionales) {
        // Returns an empty map when datosAdicionales is null or has no non-null tipologias array.
        Map<String, Tipologia> tipologias = new HashMap<>();
        try {
            if (datosAdicionales != null && datosAdicionales.has("tipologias") && !datosAdicionales.isNull("tipologias")) {
                JSONArray tipologiasJSON = datosAdicionales.getJSONArray("tipologias");
                int tama = tipologiasJSON.length();
                for (int i = 0; i < tama; i++) {
                    if (!tipologiasJSON.isNull(i)) {
                        JSONObject tipologiaJSON = tipologiasJSON.getJSONObject(i);
                        Tipologia tipologia = new Tipologia();
                        // Unlike parserGustosPreferencias, this method checks only that each key
                        // is present, and it also reads obligatorio; an obligatorio that is not a
                        // boolean throws and stops the parse.
                        if (tipologiaJSON.has("codigo")) {
                            tipologia.setCodigo(tipologiaJSON.getString("codigo"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "codigo");
                        }
                        if (tipologiaJSON.has("tipo")) {
                            tipologia.setCodTipo(tipologiaJSON.getString("tipo"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "tipo");
                        }
                        if (tipologiaJSON.has("estilo")) {
                            tipologia.setEstilo(tipologiaJSON.getString("estilo"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "estilo");
                        }
                        if (tipologiaJSON.has("texto")) {
                            tipologia.setTexto(tipologiaJSON.getString("texto"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "texto");
                        }
                        if (tipologiaJSON.has("obligatorio")) {
                            tipologia.setObligatorio(tipologiaJSON.getBoolean("obligatorio"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "obligatorio");
                        }
                        // Value entries here carry only codigo and texto; no selection state is
                        // read.
                        if (tipologiaJSON.has("valoresTipologia") && !tipologiaJSON.isNull("valoresTipologia")) {
                            JSONArray valores = tipologiaJSON.getJSONArray("valoresTipologia");
                            int numValores = valores.length();
                            for (int j = 0; j < numValores; j++) {
                                JSONObject valor = valores.getJSONObject(j);
                                TipologiaValor tipologiaValor = new TipologiaValor();
                                if (valor.has("codigo")) {
                                    tipologiaValor.setCodigo(valor.getString("codigo"));
                                }
                                if (valor.has("texto")) {
                                    tipologiaValor.setValor(valor.getString("texto"));
                                }
                                tipologia.getValores().add(tipologiaValor);
                            }
                        }
                        // An entry with the same codigo as an earlier one replaces it in the map.
                        tipologias.put(tipologia.getCodigo(), tipologia);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return tipologias;
    }

    /**
     * Método para obtener los campos del registro de un JSONObject
     */
    public static Map<String, CampoRegistro> parserCamposRegistro(JSONObject datosAdicionales) {
        // Reads the camposRegistro array, mapping codigo to codCampo and texto to etiqueta;
        // entries with equal codigo overwrite each other, and any exception returns the fields
        // parsed so far.
        Map<String, CampoRegistro> camposRegistro = new HashMap<>();
        try {
            if (datosAdicionales != null && datosAdicionales.has("camposRegistro") && !datosAdicionales.isNull("camposRegistro")) {
                JSONArray tipologiasJSON = datosAdicionales.getJSONArray("camposRegistro");
                int tama = tipologiasJSON.length();
                for (int i = 0; i < tama; i++) {
                    if (!tipologiasJSON.isNull(i)) {
                        JSONObject tipologiaJSON = tipologiasJSON.getJSONObject(i);
                        CampoRegistro campoRegistro = new CampoRegistro();
                        if (tipologiaJSON.has("codigo")) {
                            campoRegistro.setCodCampo(tipologiaJSON.getString("codigo"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "codigo");
                        }
                        if (tipologiaJSON.has("tipo")) {
                            campoRegistro.setCodTipo(tipologiaJSON.getString("tipo"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "tipo");
                        }
                        if (tipologiaJSON.has("texto")) {
                            campoRegistro.setEtiqueta(tipologiaJSON.getString("texto"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "texto");
                        }
                        if (tipologiaJSON.has("obligatorio")) {
                            campoRegistro.setObligatorio(tipologiaJSON.getBoolean("obligatorio"));
                        } else {
                            Log.e("UERegistro", ERROR_PREFIX_SIN_CAMPO + "obligatorio");
                        }
                        camposRegistro.put(campoRegistro.getCodCampo(), campoRegistro);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return camposRegistro;
    }

    /**
     * Método para guardar en preferencias los datos personales del usuario de la respuesta
     */
    public static void parserDatosPersonalesUsuario(Context context, UEResponse respuesta) {
        // A failure anywhere is logged with a fixed message, and keys written before the failure
        // stay stored.
        try {

            // Nothing is written unless data.datosAdicionales.datosPersonalesUsuario is a non-null
            // object.
            if (respuesta != null && respuesta.getData() != null
                    && respuesta.getData().has("datosAdicionales") && !respuesta.getData().isNull("datosAdicionales")) {
                JSONObject datosAdicionales = respuesta.getData().getJSONObject("datosAdicionales");
                if (datosAdicionales.has("datosPersonalesUsuario") && !datosAdicionales.isNull("datosPersonalesUsuario")) {
                    JSONObject datosPersonalesUsusario = datosAdicionales.getJSONObject("datosPersonalesUsuario");
                    // Each key becomes a string entry under its own name in the private
                    // UERegistroPreferences file, and a null value is stored as an empty string.
                    Iterator<String> keys = datosPersonalesUsusario.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = "";
                        // The address object is flattened: each of its keys is stored at top
                        // level, so a direccion of {"cp":"28001"} writes cp=28001.
                        if ("direccion".equals(key) && !datosPersonalesUsusario.isNull(key)) {
                            JSONObject direccion = datosPersonalesUsusario.getJSONObject("direccion");
                            Iterator<String> keysDireccion = direccion.keys();
                            while (keysDireccion.hasNext()) {
                                String keyDireccion = keysDireccion.next();
                                String valueDireccion = "";
                                if (!direccion.isNull(keyDireccion)) {
                                    valueDireccion = direccion.getString(keyDireccion);
                                }
                                SharedPreferences settings = context.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString(keyDireccion, valueDireccion);
                                // Every address key opens and applies its own editor; apply writes
                                // asynchronously.
                                editor.apply();
                            }
                        } else if (!datosPersonalesUsusario.isNull(key)) {
                            // getString also turns numbers and booleans into their text form.
                            value = datosPersonalesUsusario.getString(key);
                        }
                        // Also reached for direccion, where value is still empty, so direccion
                        // itself is stored as an empty string after its sub-keys.
                        SharedPreferences settings = context.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(key, value);
                        editor.apply();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UERegistro", "Error al parsear los datos personales del usuario");
        }
    }

    /**
     * Accepts either the full response envelope or a bare array of subscriptions. Returns null
     * when data is null, when the envelope has no data or datosAdicionales object, or when both
     * readings fail.
     */
    public static List<UESuscripcion> parserDatosSuscripciones(final String data) {
        List<UESuscripcion> arrayListSub = null;
        if (data == null) {
          return null;
        }
        try {
          // First reading is data.datosAdicionales.suscripciones; optJSONObject yields null
          // instead of throwing at the intermediate levels.
          JSONObject jsonObject = (new JSONObject(data)).optJSONObject("data");

          if(jsonObject != null) {
            JSONObject additionalData = jsonObject.optJSONObject("datosAdicionales");
            if(additionalData != null){
              // getJSONArray throws when suscripciones is missing, which sends control to the
              // array reading below.
              JSONArray jsonArray = additionalData.getJSONArray("suscripciones");
              arrayListSub = setSubs(jsonArray);
            }
          }
        } catch (Exception e) {
          try {
            // Second reading treats the whole string as a JSON array, which is the case that made
            // new JSONObject above throw.
            JSONArray jsonArray = new JSONArray(data);
            arrayListSub = setSubs(jsonArray);
          }catch (Exception ex) {
            Log.e("UERegistro", "Error al parsear los datos personales del usuario");
          }
        }
        return arrayListSub;
    }

  /**
   * Builds one UESuscripcion per object element and skips non-object elements; an empty array
   * gives an empty list, never null.
   */
  private static List<UESuscripcion> setSubs(JSONArray jsonArray) {
    List<UESuscripcion> arrayListSub = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject suscriptionObject = jsonArray.optJSONObject(i);
      if (suscriptionObject == null)
        continue;

      UESuscripcion suscription = new UESuscripcion();

      //<editor-fold desc="Premium y consentless" default typebox=false>
      JSONObject offer = suscriptionObject.optJSONObject("offer");
      // A flag is set when at least one offer item's productId appears in the matching configured
      // id list, so one offer can be both premium and consentless.
      boolean premiumIn = false;
      boolean consentlessIn = false;
      if (offer != null) {
        JSONArray offerItems = offer.optJSONArray("items");
        if (offerItems != null) {
          for (int j = 0; j < offerItems.length(); j++) {
            String productId = offerItems.optJSONObject(j).optString("productId");

            if (!TextUtils.isEmpty(productId) && isIdPremium(productId)) {
              premiumIn = true;
            }
            if (!TextUtils.isEmpty(productId) && isIdConsentLess(productId)) {
              consentlessIn = true;
            }
          }
        }
      }
      suscription.setPremiumOffer(premiumIn);
      suscription.setConsentOffer(consentlessIn);
      //</editor-fold>

      Date parsedDate = null;
      // endDate must match this pattern in full and is read with the default locale; a missing
      // value, or one with only a date part, leaves the date null.
      String format_date = "yyyy-MM-dd HH:mm:ss";
      String releaseDate = suscriptionObject.optString("endDate");
      try {
        parsedDate = new SimpleDateFormat(format_date, Locale.getDefault()).parse(releaseDate);
      } catch (Exception ignore) {
      }
      suscription.setDate(parsedDate);

      suscription.setNumContr(suscriptionObject.optString("pmuid"));

      // Only canceled and expired map to inactive states; any other value, including a missing
      // status read as an empty string, counts as Activo with actived set to true.
      String status = suscriptionObject.optString("currentStatus");
      suscription.setActived(false);
      if (TextUtils.equals(status, "canceled")) {
        suscription.setState("Cancelado");
      } else if (TextUtils.equals(status, "expired")) {
        suscription.setState("Caducado");
      }else{
        suscription.setState("Activo");
        suscription.setActived(true);
      }

      // paymentType falls back to a dash when absent.
      suscription.setMethodPay(suscriptionObject.optString("paymentType", "-"));
      // Duration, plan, renewal, price and offer fields are set only when the offer object exists.
      if (offer != null) {
        String duration = offer.optString("duration");
        suscription.setDuration(duration);
        // Exact string match: +1 year gives Anual, +1 month gives Mensual, and anything else,
        // including an empty duration, gives Pase diario.
        switch (duration){
          case "+1 year":
            suscription.setPlanName("Anual");
            break;
          case "+1 month":
            suscription.setPlanName("Mensual");
            break;
          default:
            suscription.setPlanName("Pase diario");
            break;
        }
        suscription.setTypeContr(offer.optBoolean("renewable") ? "Renovable" : "No renovable");
        // The price is the raw totalAmount text followed by a space and the euro sign, so 9.99
        // becomes 9.99 €, and a missing amount gives just the space and sign.
        suscription.setPrice(offer.optString("totalAmount") + " €");
        suscription.setOfferId(offer.optString("id"));
        suscription.setOffer(offer.optString("name"));
      }
      // portal is preferred; codPortal is read only when portal is absent or empty.
      String idPortal = suscriptionObject.optString("portal");
      if (TextUtils.isEmpty(idPortal)) {
        idPortal = suscriptionObject.optString("codPortal");
      }
      suscription.setPortalCode(idPortal);
      arrayListSub.add(suscription);
    }
    return arrayListSub;
  }
  /**
     * Método para obtener los pids de las suscripciones permitidas
     */
    public static List<String> parseSuscriptionsPids(String data) {
        // Merges the pids arrays of every object under allowed into one list, in key iteration
        // order and keeping duplicates; allowed {a:{pids:[p1,p2]}, b:{pids:[p3]}} yields p1, p2,
        // p3.
        List<String> pids = null;
        try {
            pids = new ArrayList<>();
            JSONObject dataObject = new JSONObject(data);
            JSONObject allowed = dataObject.optJSONObject("allowed");

            // Without an allowed object the result is an empty list; only text that is not a JSON
            // object returns null.
            if(allowed != null){
                Iterator<String> keysIterator = allowed.keys();

                while (keysIterator.hasNext()){
                    String key = keysIterator.next();
                    // Non-object values under allowed, and objects without a pids array, are
                    // skipped.
                    JSONObject jsonObject = allowed.optJSONObject(key);
                    if(jsonObject != null){
                        JSONArray pidsArray = jsonObject.optJSONArray("pids");
                        if(pidsArray != null){
                            for (int i = 0; i < pidsArray.length(); i++){
                                // optString turns non-string elements into their text form.
                                pids.add(pidsArray.optString(i));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return pids;
    }

    /**
     * Método para obtener si una suscripción de un susuario en EL MUNDO es PREMIUM
     */
    private static boolean isPremiumFromElMundo(String idSubscripcion) {
        return isIdPremium(idSubscripcion) && "8".equals(UERegistroManager.getInstance().getCodPortal());
    }

    /**
     * Método para obtener si una suscripción de un susuario en EL MUNDO es CONSENTLESS
     */
    private static boolean isConsentLessFromElMundo(String idSubscripcion) {
        return isIdConsentLess(idSubscripcion) && "8".equals(UERegistroManager.getInstance().getCodPortal());
    }

    /**
     * Método para obtener si una suscripción de un susuario en EXPANSIÓN es PREMIUM
     */
    private static boolean isPremiumFromExp(String idSubscripcion) {
        return isIdPremium(idSubscripcion) && "4".equals(UERegistroManager.getInstance().getCodPortal());
    }

    /**
     * Método para obtener si una suscripción de un susuario en MARCA es PREMIUM
     */
    private static boolean isPremiumFromMarca(String idSubscripcion) {
        return isIdPremium(idSubscripcion) && "2".equals(UERegistroManager.getInstance().getCodPortal());
    }

    /**
     * Método para obtener si una suscripción es PREMIUM
     */
    private static boolean isIdPremium(String idSubscripcion) {
        // Linear search of the configured premium ids that stops at the first match; a null or
        // empty configuration gives false.
        boolean retorno = false;
        ArrayList<String> subscripcionesPremiumWeb = UERegistroManager.getInstance().getIdsSubscripcionesPremiumWeb();
        if (subscripcionesPremiumWeb != null && !subscripcionesPremiumWeb.isEmpty()) {
            // idSubscripcion is the receiver of equals, so it must not be null; setSubs passes
            // only non-empty ids.
            for (int i = 0; !retorno && i < subscripcionesPremiumWeb.size(); i++) {
                retorno = idSubscripcion.equals(subscripcionesPremiumWeb.get(i));
            }
        }
        return retorno;
    }

    /**
     * Método para obtener si una suscripción de un susuario en EXPANSIÓN es CONSENTLESS
     */
    private static boolean isConsentLessFromExp(String idSubscripcion) {
        return isIdConsentLess(idSubscripcion) && "4".equals(UERegistroManager.getInstance().getCodPortal());
    }

    /**
     * Método para obtener si una suscripción es CONSENTLESS
     */
    private static boolean isIdConsentLess(String idSubscripcion) {
        // Same search as isIdPremium, run against the consentless id list.
        boolean retorno = false;
        ArrayList<String> subscripcionesConsentlessWeb = UERegistroManager.getInstance().getIdsSubscripcionesConsentlessWeb();
        if (subscripcionesConsentlessWeb != null && !subscripcionesConsentlessWeb.isEmpty()) {
            for (int i = 0; !retorno && i < subscripcionesConsentlessWeb.size(); i++) {
                retorno = idSubscripcion.equals(subscripcionesConsentlessWeb.get(i));
            }
        }
        return retorno;
    }

    /**
     * Método para obtener si una suscripción de un susuario en MARCA es CONSENTLESS
     */
    private static boolean isConsentLessFromMarca(String idSubscripcion) {
        return isIdConsentLess(idSubscripcion) && "2".equals(UERegistroManager.getInstance().getCodPortal());
    }

    /**
     * Método para obtener los newsletter en el formulario de datos personales
     */
    public static ArrayList<Newsletter> parserDatosPersonalesNewsletters(UEResponse respuesta) {
        // Returns an empty list when data.datosAdicionales.listadoNewsletters is absent or null.
        ArrayList<Newsletter> newsletters = new ArrayList<>();
        try {
            if (respuesta != null && respuesta.getData() != null
                    && respuesta.getData().has("datosAdicionales") && !respuesta.getData().isNull("datosAdicionales")) {
                JSONObject datosAdicionales = respuesta.getData().getJSONObject("datosAdicionales");
                if (datosAdicionales.has("listadoNewsletters") && !datosAdicionales.isNull("listadoNewsletters")) {
                    JSONArray listadoNewsletters = datosAdicionales.getJSONArray("listadoNewsletters");

                    int tama = listadoNewsletters.length();
                    for (int i = 0; i < tama; i++) {
                        // Each element needs an int codigo plus label, descripcion and
                        // seleccionado; the first element that lacks one throws, and only the
                        // newsletters before it are returned.
                        JSONObject newsletterJSON = listadoNewsletters.getJSONObject(i);
                        Newsletter newsletter = new Newsletter();
                        newsletter.setCodigo(newsletterJSON.getInt("codigo"));
                        newsletter.setLabel(newsletterJSON.getString("label"));
                        newsletter.setDescripcion(newsletterJSON.getString("descripcion"));
                        newsletter.setSeleccionado(newsletterJSON.getBoolean("seleccionado"));
                        newsletters.add(newsletter);
                    }
                }
            }

        } catch (Exception e) {
            Log.e("UERegistro", "Error al parsear los datos personales del usuario");
        }
        return newsletters;
    }

    /**
     * Método para parsear los detalles de newsletters desde el stream
     */
    public static ArrayList<NewsletterDetail> parseNewsletterDetails(InputStream inputStream) {
        // A null stream gives an empty list; unreadable JSON gives the details collected before
        // the error, which is logged.
        ArrayList<NewsletterDetail> detailsList = new ArrayList<>();

        if (inputStream != null) {
            try {
                String jsonString = convertStreamToString(inputStream);
                // Expects a two-level object in which each root value maps newsletter ids to
                // detail objects, so {"grupo":{"n1":{...}}} yields one detail with id n1.
                JSONObject rootObject = new JSONObject(jsonString);

                // Iterar sobre cada key raíz que contiene los newsletters
                Iterator<String> rootKeys = rootObject.keys();
                while (rootKeys.hasNext()) {
                    String rootKey = rootKeys.next();
                    // getJSONObject throws if a root or newsletter value is not an object, which
                    // ends the parse with what was collected so far.
                    JSONObject newslettersObject = rootObject.getJSONObject(rootKey);

                    // Iterar sobre cada newsletter
                    Iterator<String> newsletterKeys = newslettersObject.keys();
                    while (newsletterKeys.hasNext()) {
                        String newsletterKey = newsletterKeys.next();
                        JSONObject newsletterJSON = newslettersObject.getJSONObject(newsletterKey);

                        NewsletterDetail detail = new NewsletterDetail();
                        detail.setId(newsletterKey);
                        detail.setOrden(newsletterJSON.optString("orden"));
                        detail.setLabel(newsletterJSON.optString("label"));
                        detail.setDescripcion(newsletterJSON.optString("descripcion"));
                        // traduccion defaults to null when absent, while every other field
                        // defaults to an empty string.
                        detail.setTraduccion(newsletterJSON.optString("traduccion", null));
                        detail.setTipo(newsletterJSON.optString("tipo"));
                        detail.setPeriodicidad(newsletterJSON.optString("periodicidad"));
                        detail.setEjemplo(newsletterJSON.optString("ejemplo"));
                        detail.setImagen(newsletterJSON.optString("imagen"));
                        detail.setImagenDark(newsletterJSON.optString("imagen_dark"));

                        detailsList.add(detail);
                    }
                }
            } catch (Exception e) {
                Log.e("UERegistro", "Error al parsear los detalles de newsletters", e);
            }
        }
        return detailsList;
    }

    /**
     * Método auxiliar para convertir InputStream a String
     */
    private static String convertStreamToString(InputStream is) throws IOException {
        // Lines are joined without separators; JSON allows raw line breaks only as whitespace
        // between tokens, so dropping them keeps the document's meaning.
        StringBuilder sb = new StringBuilder();
        // Decoded as UTF-8 whatever the platform default is.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        // Closing the reader also closes the caller's stream.
        reader.close();
        return sb.toString();
    }


    /**
     * Returns null for text that is not a JSON object; otherwise delegates to the JSONObject
     * overload.
     */
    public static UEResponse getUeResponse(final String response) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return getUeResponse(jsonObject);
    }

    /**
     * Rellena un objeto UEResponse a partir de un JSONObject
     * @param jsonObject que se quiere transformar
     * @return ueResponse relleno
     */
    public static UEResponse getUeResponse(JSONObject jsonObject) {
        UEResponse respuesta = new UEResponse();
        // An absent or empty status is treated as NOK, so the NOK branch below also handles
        // responses that carry no status.
        String status = jsonObject.optString("status");
        if(TextUtils.isEmpty(status)){
            respuesta.setStatus("NOK");
        }else{
            respuesta.setStatus(status);
        }

        String jwt = jsonObject.optString("JWT");
        if(!TextUtils.isEmpty(jwt))
            respuesta.setJwt(jwt);

        // -1 marks a missing codigo, which leaves the UEResponse default untouched.
        int codigo = jsonObject.optInt("codigo", -1);
        if(codigo != -1)
            respuesta.setCodigo(codigo);

        // optString returns a nested object as its JSON text, so it is parsed again below; a
        // status other than OK or NOK leaves data unset.
        String data = jsonObject.optString("data");
        if ( !TextUtils.isEmpty(data) && "NOK".equals(respuesta.getStatus()) ){
            JSONObject obj = new JSONObject();
            try {
                // Parsed NOK data sets codigo from its own codigo field, or to 0 when that field
                // is absent, overriding the top-level codigo.
                obj = new JSONObject(data);
                respuesta.setCodigo(obj.optInt("codigo"));
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    // Plain-text data is wrapped instead, so data "E1" becomes {"codigo":"E1"}
                    // while codigo keeps its top-level value.
                    obj.put("codigo", data);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                respuesta.setData(obj);
            }
            respuesta.setData(obj);
        }else if ( !TextUtils.isEmpty(data) && "OK".equals(respuesta.getStatus()) ) {
            try {
                // In the OK branch, data that cannot be parsed is only printed and data stays
                // unset.
                JSONObject obj = new JSONObject(data);
                respuesta.setData(obj);
                respuesta.setCodigo(obj.optInt("codigo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A missing token becomes an empty string here, whereas getUeRegistroRespuesta stores
        // null.
        String token = jsonObject.optString("token");
        respuesta.setToken(token);
        return respuesta;
    }

    /**
     * Transforma los datos resultantes de la petición a un objetos del dominio
     * @throws IOException
     * @throws JSONException
     */
    public static UEResponse getUeRegistroRespuesta(InputStream inputStream) throws IOException, JSONException {
        // Reads the whole stream with the platform default charset and joins lines without
        // separators; I/O errors and a body that is not a JSON object propagate to the caller.
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        BufferedReader br = new BufferedReader(new InputStreamReader(bufferedInputStream));
        StringBuilder sb = new StringBuilder();
        String line;

        while((line = br.readLine()) != null){
            sb.append(line);
        }

        JSONObject response = new JSONObject(sb.toString());
        UEResponse uERegistroRespuesta = new UEResponse();
        if(response.has("status")) {
            uERegistroRespuesta.setStatus(response.getString("status"));
        } else {
            uERegistroRespuesta.setStatus("NOK");
        }

        // Without a data key the response gets an empty JSONObject; with data but a status other
        // than OK or NOK, data stays unset.
        if(response.has("data")) {
            String data = response.getString("data");
            if(!TextUtils.isEmpty(data) && "NOK".equals(uERegistroRespuesta.getStatus())) {
                try {

                    JSONObject jsonData = new JSONObject(data);
                    uERegistroRespuesta.setData(jsonData);

                } catch (JSONException e) {
                    Log.e("UERegistro", e.getMessage()+"\n"+e.getLocalizedMessage());
                    uERegistroRespuesta.setData(new JSONObject());
                    // Plain-text NOK data is kept under codigo, as in getUeResponse, but this
                    // method never sets the numeric codigo.
                    uERegistroRespuesta.getData().put("codigo", data);
                }
            } else if (!TextUtils.isEmpty(data) && "OK".equals(uERegistroRespuesta.getStatus())) {
                try {

                    JSONObject jsonData = new JSONObject(data);
                    uERegistroRespuesta.setData(jsonData);

                } catch (JSONException e) {
                    Log.e("UERegistro", e.getMessage()+"\n"+e.getLocalizedMessage());
                }
            }
        } else {
            uERegistroRespuesta.setData(new JSONObject());
        }

        if(response.has("token")) {
            uERegistroRespuesta.setToken(response.getString("token"));
        } else {
            // Unlike getUeResponse, a missing token is stored as null.
            uERegistroRespuesta.setToken(null);
        }

        return uERegistroRespuesta;
    }

    public static ArrayList<PreferenciaComercial> parserPreferenciasComerciales(UEResponse respuesta) {
        // Reads data.datosAdicionales.preferenciasComerciales two levels deep: each preference may
        // carry its own preferenciasComerciales array of sub-preferences, whose own nested arrays
        // are not read.
        ArrayList<PreferenciaComercial> preferencias = new ArrayList<>();
        try {
            if (respuesta != null && respuesta.getData() != null
                    && respuesta.getData().has("datosAdicionales") && !respuesta.getData().isNull("datosAdicionales")
                    && respuesta.getData().getJSONObject("datosAdicionales").has("preferenciasComerciales") &&
                    !respuesta.getData().getJSONObject("datosAdicionales").isNull("preferenciasComerciales")) {

                JSONArray preferenciasComercialesAPI = respuesta.getData().getJSONObject("datosAdicionales").getJSONArray("preferenciasComerciales");
                int tama = preferenciasComercialesAPI.length();

                for (int i = 0; i < tama; i++) {
                    JSONObject preferenciaComercialAPI = preferenciasComercialesAPI.getJSONObject(i);
                    PreferenciaComercial preferenciaComercial = new PreferenciaComercial();
                    // codigo, descripcion and visible are required, and a missing one throws,
                    // returning the preferences parsed earlier; seleccionado is optional.
                    preferenciaComercial.setCodigo(preferenciaComercialAPI.getString("codigo"));
                    preferenciaComercial.setDescripcion(preferenciaComercialAPI.getString("descripcion"));
                    preferenciaComercial.setVisible(preferenciaComercialAPI.getBoolean("visible"));
                    if (preferenciaComercialAPI.has("seleccionado")) {
                        preferenciaComercial.setSeleccionado(preferenciaComercialAPI.getBoolean("seleccionado"));
                    }

                    if (preferenciaComercialAPI.has("preferenciasComerciales") && !preferenciaComercialAPI.isNull("preferenciasComerciales")) {
                        ArrayList<PreferenciaComercial> subPreferencias = new ArrayList<>();
                        JSONArray subPreferenciasComercialesAPI = preferenciaComercialAPI.getJSONArray("preferenciasComerciales");
                        int tamaSub = subPreferenciasComercialesAPI.length();

                        for (int j = 0; j < tamaSub; j++) {
                            JSONObject subPreferenciaComercialAPI = subPreferenciasComercialesAPI.getJSONObject(j);
                            PreferenciaComercial subPreferenciaComercial = new PreferenciaComercial();
                            subPreferenciaComercial.setCodigo(subPreferenciaComercialAPI.getString("codigo"));
                            subPreferenciaComercial.setDescripcion(subPreferenciaComercialAPI.getString("descripcion"));
                            subPreferenciaComercial.setVisible(subPreferenciaComercialAPI.getBoolean("visible"));
                            if (subPreferenciaComercialAPI.has("seleccionado")) {
                                subPreferenciaComercial.setSeleccionado(subPreferenciaComercialAPI.getBoolean("seleccionado"));
                            }
                            subPreferencias.add(subPreferenciaComercial);
                        }

                        // Sub-preferences are set only when the nested array is present and
                        // non-null.
                        preferenciaComercial.setSubPreferencias(subPreferencias);

                    }


                    preferencias.add(preferenciaComercial);
                }

            }

        } catch (Exception e) {
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return preferencias;
    }

    public static ActiveSessionsData parserSessions(String activeSessions) {
        // Malformed JSON is rethrown as a RuntimeException instead of producing an empty result.
        ActiveSessionsData data = new ActiveSessionsData();
        List<ActiveSessionUi> userSessions = new ArrayList<>();
        try {
            JSONObject activeSessionJSON = new JSONObject(activeSessions);
            // datosAdicionales is read at top level first, then replaced by data.datosAdicionales
            // whenever a data object exists, even if that inner lookup is null.
            JSONObject additionalData = activeSessionJSON.optJSONObject("datosAdicionales");
            JSONObject dataJsonObject = activeSessionJSON.optJSONObject("data");
            if(dataJsonObject != null){
                additionalData = dataJsonObject.optJSONObject("datosAdicionales");
            }
            if (additionalData != null) {
                // Sessions are looked up in this order: datosAdicionales.sesiones, then
                // errores.listadoSesionesUsuario, then sesionesUsuario.listadoSesionesUsuario;
                // only the last two also supply the session limit and token.
                JSONArray sesiones = additionalData.optJSONArray("sesiones");
                if(sesiones == null){
                    JSONObject errores = additionalData.optJSONObject("errores");
                    if(errores != null) {
                        sesiones = errores.optJSONArray("listadoSesionesUsuario");
                        // optInt gives 0 and optString an empty string when these keys are
                        // missing.
                        data.setMaxSessions(errores.optInt("numeroMaximoSesiones"));
                        data.setToken(errores.optString("token"));
                    }else{
                        JSONObject userSessionsObject = additionalData.optJSONObject("sesionesUsuario");
                        if(userSessionsObject != null) {
                            sesiones = userSessionsObject.optJSONArray("listadoSesionesUsuario");
                            data.setMaxSessions(userSessionsObject.optInt("numeroMaximoSesiones"));
                            data.setToken(userSessionsObject.optString("token"));
                        }
                    }
                }
                if (sesiones != null) {
                    for (int i = 0; i < sesiones.length(); i++) {
                        JSONObject jsonSessionObject = sesiones.optJSONObject(i);
                        // Fields missing from a session default to empty strings, false and 0.
                        ActiveSessionUi session = new ActiveSessionUi(jsonSessionObject.optString("id"), jsonSessionObject.optString("dispositivo"),
                                jsonSessionObject.optBoolean("actual"), jsonSessionObject.optLong("fechaLogin"), jsonSessionObject.optString("sid"));
                        userSessions.add(session);
                    }
                    // userSessions is passed to data before the sort below reorders it in place.
                    data.setSessions(userSessions);
                }
                // With logins at 100 and 300 plus the current device at 200, the order becomes
                // current, 300, 100.
                if (!userSessions.isEmpty()) {
                    // Dispositivo actual primero, el resto por fecha de login descendente
                    Collections.sort(userSessions, (sessionUi, sessionUi2) ->
                            sessionUi.isCurrentDevice() ? -1 :
                                    sessionUi2.isCurrentDevice() ? 1 :
                                            Long.compare(sessionUi2.getDate(), sessionUi.getDate()));
                }
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return data;
    }
}
