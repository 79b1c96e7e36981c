/*
 * Downloads an ad configuration as JSON over HTTP and turns it into a UEDFPStructure of ad units,
 * items, sizes, timings and sponsored content. getUEDFPStructure fetches the text, then picks one
 * of two parsers by the URL: an "android" format with an adunits map, models, config and sponsored
 * entries, or a format built from sections of ad units. Both parsers read "times" first, because
 * parseTime stores static delay and time-gap defaults that parseItem later uses for items lacking
 * their own. The static tempOcupadas set removes duplicate item positions within one section or
 * model type, and the static UE_DFP_Error code records why a call returned null.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.parser;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdMarcador;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdNoticia;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdParam;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdTime;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdVideoDailymotion;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEDFPStructureParser {

    /**
     * JSON keys read from an item and from its per-country entries; ALL is the country code that
     * marks the fallback entry used when no entry matches the user's country.
     */
    private static final String ALL = "ALL";
    private static final String BG_COLOR_RIGHT = "bg_color_right";
    private static final String BG_COLOR_LEFT = "bg_color_left";
    private static final String TITLE_COLOR = "title_color";
    private static final String COUNTRY = "country";
    private static final String CUSTOM_BY_COUNTRY = "custom_by_country";
    private static final String SUBTITLE = "subtitle";
    private static final String TITLE = "title";
    /**
     * Set as a side effect by parseTime and used by parseItem as fallbacks; they start at 0 and
     * keep the values of the latest parsed "times" block across later parses.
     */
    private static int delay_default = 0;
    private static int time_gap_default = 0;
    /**
     * Failure code: 0 none, 1 download or read failed, 2 empty JSON text, 3 root JSON could not be
     * parsed. Only getUEDFPStructure resets it to 0, so direct calls to the FromJson methods can
     * leave an earlier code in place.
     */
    private static int UE_DFP_Error;

    /**
     * Meant to be read after getUEDFPStructure returns null, to tell a network failure (1) from
     * empty (2) or malformed (3) JSON.
     */
    public static int getError() {
        return UE_DFP_Error;
    }


    private static String getJSONFromUrlURLConnection(String url) {
        return getJSONFromUrlURLConnection(url, "UTF-8");
    }

    /**
     * Returns the whole response body as text, or null after setting error 1 on any failure,
     * including a malformed URL or a non-HTTP URL whose connection cannot be cast to
     * HttpURLConnection. The connection skips any system proxy and is wrapped by Firebase
     * Performance so the request is traced.
     */
    private static String getJSONFromUrlURLConnection(String url, String charset) {
        String json = null;
        StringBuilder sb = new StringBuilder();
        try {
            URL urlJSONObject = new URL(url);
            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(urlJSONObject.openConnection(Proxy.NO_PROXY));
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;

            httpURLConnection.connect();

            InputStream instream;
            // getInputStream throws for error responses, and the finally block below does not
            // cover this step, so the connection is closed here before the exception reaches the
            // outer catch.
            try {
                instream = new BufferedInputStream(httpURLConnection.getInputStream());
            } catch (Exception e) {
                httpURLConnection.disconnect();
                throw e;
            }
            try {
                // The body is appended in chunks of up to 4096 characters, decoded with the given
                // charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream, charset), 8);
                char[] buff = new char[1024 * 4];
                int n;
                while (true) {
                    n = reader.read(buff);
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (n <= 0) break;
                    sb.append(buff, 0, n);
                }
                instream.close();

                json = sb.toString();
            } catch (Exception e) {
                // A read failure leaves json null; the finally block still closes the stream and
                // the connection.
                UE_DFP_Error = 1;
            } finally {
                instream.close();
                httpURLConnection.disconnect();
            }
        } catch (Exception e) {
            // This also catches a failure while closing in the finally block, so the error can be
            // 1 even when json already holds the body that is returned.
            UE_DFP_Error = 1;
            e.printStackTrace();
        }
        return json;
    }


    /**
     * UEDFPStructure
     *
     * @param urlConf
     * @return null if url is not valid. You have to check error!!
     */
    public static UEDFPStructure getUEDFPStructure(String urlConf) {
        // Clears any code left by an earlier call so a null return reflects only this call.
        UE_DFP_Error = 0;
        String json = getJSONFromUrlURLConnection(urlConf);
        // A null body means the download failed and error 1 is already set.
        if (json == null) {
            return null;
        }
        // The format is chosen only by the substring "android" anywhere in the URL: a URL such as
        // ".../conf_android.json" goes to the adunits and models parser, and any other URL goes to
        // the sections parser.
        if (urlConf.contains("android")) {
            return getUEDFPAndroidStructureFromJson(json);
        }
        return getUEDFPStructureFromJson(json);

    }

    /**
     * Parses the android format, skipping any top-level key that is absent or of the wrong type,
     * so those parts of the structure stay unset. Returns null with error 2 for null or empty
     * text, and null with error 3 when the root object cannot be parsed.
     */
    public static UEDFPStructure getUEDFPAndroidStructureFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            UEDFPStructure ueDFPStructure = new UEDFPStructure();
            try {
                JSONObject jsonRoot = new JSONObject(json);

                //Obteniendo los adunits de la estructura de DFP en formato json
                JSONObject sections = jsonRoot.optJSONObject("adunits");
                //Obteniendo el video
                ueDFPStructure.setVideo(jsonRoot.optString("video"));
                //Obteniendo el json del objeto de dailymotion
                JSONObject videoDailymotionJSON = jsonRoot.optJSONObject("video_dailymotion");
                if (videoDailymotionJSON != null) {
                    String dynamicIu = videoDailymotionJSON.optString("dynamiciu");
                    String otherParams = videoDailymotionJSON.optString("otherparams");
                    String keyValues = videoDailymotionJSON.optString("keyvalues");
                    UEAdVideoDailymotion objetoDailymotion = new UEAdVideoDailymotion(dynamicIu, otherParams, keyValues);
                    ueDFPStructure.setVideoDailymotion(objetoDailymotion);
                }


                //Obteniendo el json de los times de DFP
                JSONObject times = jsonRoot.optJSONObject("times");
                // Stays null unless the key exists, since optString would give an empty string for
                // an absent key; every model item gets this value.
                String facebookId = null;
                if (jsonRoot.has("id_native_facebook")) {
                    facebookId = jsonRoot.optString("id_native_facebook");
                }
                //Obteniendo el AdTime en caso de no ser nulo
                if (times != null) {
                    // Times are parsed before the models so that the defaults read by parseItem
                    // come from this document; without a "times" block, items fall back to
                    // defaults left by an earlier parse.
                    ueDFPStructure.setGlobalTime(parseTime(times));
                }
                //Obteniendo los modelos
                JSONArray jsonArrayModelos = jsonRoot.optJSONArray("modelos");
                //Obteniendo los adunits
                if (sections != null) {
                    // A failure here is caught locally and logged with the full JSON, leaving the
                    // adunits map unset while the rest of the document is still parsed.
                    try {
                        ueDFPStructure.setAdUnits(toAdUnitMap(sections));
                    } catch (JSONException e) {
                        Log.d("DFPParser", "getUEDFPAndroidStructureFromJson() called with: json = [" + json + "]");
                    }
                }
                // Models are keyed by their "id" in array order; a repeated id replaces the
                // earlier list, and a model whose parse throws is stored with a null list.
                if (jsonArrayModelos != null && jsonArrayModelos.length() > 0) {
                    Map<String, List<UEAdUnit>> listUEAdUnit = new LinkedHashMap<>();
                    for (int i = 0; i < jsonArrayModelos.length(); i++) {
                        JSONObject jsonModel = jsonArrayModelos.optJSONObject(i);
                        if (jsonModel != null) {
                            String modelId = jsonModel.optString("id");
                            listUEAdUnit.put(modelId, parseModel(jsonModel, facebookId));
                        }
                    }
                    ueDFPStructure.setModels(listUEAdUnit);
                }

                //Obteniendo la configuración
                JSONObject config = jsonRoot.optJSONObject("config");
                // Every config entry is stored as a string, so nested values are kept as their
                // JSON text; "no_ads_here" is both stored that way and parsed below into a list of
                // section names.
                if (config != null) {
                    Iterator keys;
                    for (keys = config.keys(); keys.hasNext(); ) {
                        String key = (String) keys.next();
                        ueDFPStructure.add(key, config.optString(key));
                    }

                    JSONArray noAdsHere = config.optJSONArray("no_ads_here");
                    // An empty "no_ads_here" array leaves the no-ads list unset rather than empty.
                    if (noAdsHere != null && noAdsHere.length() > 0) {
                        List<String> noAdsSection = new ArrayList<>();
                        for (int i = 0; i < noAdsHere.length(); i++) {
                            noAdsSection.add(noAdsHere.optString(i));
                        }
                        ueDFPStructure.setSectionNoAds(noAdsSection);
                    }
                }

                //Obteniendo los marcadores patrocinados
                JSONObject marcadoresPatrocinados = jsonRoot.optJSONObject("marcadores_patrocinados");
                // Each key names a sport, and entries whose value is not an object are skipped; a
                // missing height reads as 0 and a missing "activado" as false.
                if (marcadoresPatrocinados != null) {
                    List<UEAdMarcador> marcadores = new ArrayList<>();
                    for (Iterator iterator = marcadoresPatrocinados.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        JSONObject valuesRoot = marcadoresPatrocinados.optJSONObject(key);
                        if (valuesRoot != null) {
                            UEAdMarcador marcadorPatrocinado = new UEAdMarcador();
                            marcadorPatrocinado.setDeporte(key);
                            marcadorPatrocinado.setImagenUrl(valuesRoot.optString("url_imagen"));
                            marcadorPatrocinado.setUrlLink(valuesRoot.optString("url_link"));
                            marcadorPatrocinado.setHeight(valuesRoot.optInt("height"));
                            marcadorPatrocinado.setActivado(valuesRoot.optBoolean("activado"));
                            marcadores.add(marcadorPatrocinado);
                        }
                    }
                    ueDFPStructure.setMarcadoresPatrocinados(marcadores);
                }

                //Obteniendo las noticias patrocinadas
                JSONObject noticiasPatrocinadas = jsonRoot.optJSONObject("noticias_patrocinadas");
                // Each key names a sponsor, with the same rule that non-object values are skipped
                // and missing numbers and flags read as 0 and false.
                if (noticiasPatrocinadas != null) {
                    List<UEAdNoticia> noticiasPat = new ArrayList<>();
                    for (Iterator iterator = noticiasPatrocinadas.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        JSONObject valuesRoot = noticiasPatrocinadas.optJSONObject(key);
                        if (valuesRoot != null) {
                            UEAdNoticia adNoticia = new UEAdNoticia();
                            adNoticia.setPatrocinador(key);
                            adNoticia.setImagenUrl(valuesRoot.optString("url_imagen"));
                            adNoticia.setImagenUrlLarge(valuesRoot.optString("url_imagen_large"));
                            adNoticia.setBackgroundLarge(valuesRoot.optString("background_large"));
                            adNoticia.setBackground(valuesRoot.optString("background"));
                            adNoticia.setUrlLink(valuesRoot.optString("url_link"));
                            adNoticia.setHeight(valuesRoot.optInt("height"));
                            adNoticia.setHeightLarge(valuesRoot.optInt("height_large"));
                            adNoticia.setActivado(valuesRoot.optBoolean("activado"));
                            noticiasPat.add(adNoticia);
                        }
                    }
                    ueDFPStructure.setNoticiasPatrocinadas(noticiasPat);
                }

            } catch (JSONException e) {
                // Inside this try only the root parse can raise JSONException, since the adunits
                // map has its own catch and every other read uses opt methods.
                UE_DFP_Error = 3;
                e.printStackTrace();
                return null;
            }
            return ueDFPStructure;
        } else {
            UE_DFP_Error = 2;
            return null;
        }
    }

    /**
     * Parses the sections format: the root is read in its own try, so error 3 and null come only
     * from malformed root JSON, and null or empty text gives error 2. Sections are keyed by id in
     * a HashMap, so array order is not kept and a repeated id keeps the later section.
     */
    public static UEDFPStructure getUEDFPStructureFromJson(String json) {
        JSONArray jsonArraySections = null;
        JSONObject jsonObjectTimes = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonRoot = new JSONObject(json);

                //Obteniendo las sections pertenecientes a la estructura de DFP en formato json
                jsonArraySections = jsonRoot.optJSONArray("sections");

                //Obteniendo el json de los times de DFP
                jsonObjectTimes = jsonRoot.optJSONObject("times");
            } catch (JSONException e) {
                UE_DFP_Error = 3;
                e.printStackTrace();
                return null;
            }
            UEDFPStructure uedfpStructure = new UEDFPStructure();

            //Obteniendo el AdTime en caso de no ser nulo
            if (jsonObjectTimes != null) {
                // The times must be parsed before parseSection runs, because parseItem falls back
                // to the delay and time-gap values this call stores.
                uedfpStructure.setGlobalTime(parseTime(jsonObjectTimes));
            }

            //Obteniendo los adunits y sus aditems
            if (jsonArraySections != null && jsonArraySections.length() > 0) {
                Map<String, UEAdSection> listUEAdSection = new HashMap<>(jsonArraySections.length());
                for (int r = 0; r < jsonArraySections.length(); r++) {
                    JSONObject jsonVal = jsonArraySections.optJSONObject(r);
                    if (jsonVal != null) {
                        UEAdSection ueAdSection = parseSection(jsonVal);
                        // A section is dropped when its parse threw, or when it has no ad units,
                        // either because "adunits" was missing or because every unit was rejected.
                        if (ueAdSection != null && ueAdSection.getAdunits() != null &&
                                ueAdSection.getAdunits().size() != 0) {
                            listUEAdSection.put(ueAdSection.getId(), ueAdSection);
                        }
                    }
                }
                uedfpStructure.setSections(listUEAdSection);

            }

            return uedfpStructure;
        } else {
            UE_DFP_Error = 2;
            return null;
        }
    }

    /**
     * Missing "time_gap" and "delay" read as 0, and a missing "global_app_time_gap" also as 0. The
     * first two are copied into the static defaults as well as into the returned object.
     */
    private static UEAdTime parseTime(JSONObject jsonObjectTimes) {
        try {
            UEAdTime uedfpTime = new UEAdTime();
            time_gap_default = jsonObjectTimes.optInt("time_gap");
            uedfpTime.setTimeGap(time_gap_default);
            delay_default = jsonObjectTimes.optInt("delay");
            uedfpTime.setDelay(delay_default);
            int globalAppTimeGap = jsonObjectTimes.optInt("global_app_time_gap", 0);
            uedfpTime.setGlobalAppTimeGap(globalAppTimeGap);
            return uedfpTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a section from its id and ad units, keeping only units that parsed and have at least
     * one item, in JSON order. Clearing tempOcupadas before and after means that positions are
     * deduplicated across all list-type units of one section. Any exception discards the whole
     * section and returns null.
     */
    private static UEAdSection parseSection(JSONObject jsonSection) {
        tempOcupadas.clear();
        UEAdSection ueAdSection = null;
        try {
            ueAdSection = new UEAdSection();
            String sectionId = jsonSection.optString("id");
            ueAdSection.setId(sectionId);
            JSONArray jsonArrayAdUnits = jsonSection.optJSONArray("adunits");
            if (jsonArrayAdUnits != null && jsonArrayAdUnits.length() > 0) {
                Map<String, UEAdUnit> adUnitList = new LinkedHashMap<>(
                        jsonArrayAdUnits.length());
                for (int j = 0; j < jsonArrayAdUnits.length(); j++) {
                    JSONObject jsonAdunit = jsonArrayAdUnits.optJSONObject(j);
                    UEAdUnit adUnit = parseAdunit(jsonAdunit);
                    if (adUnit != null && adUnit.getItems() != null && adUnit.getItems().length != 0) {
                        adUnitList.put(adUnit.getId(), adUnit);
                    }
                }
                ueAdSection.setAdUnits(adUnitList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ueAdSection = null;
        }
        tempOcupadas.clear();
        return ueAdSection;
    }

    /**
     * Builds one UEAdUnit per entry in "tipos", with the tipo as its id and its "posiciones" as
     * items. Unlike the sections path, a tipo without positions still yields a unit with an empty
     * item array. Any exception makes the whole model null.
     */
    private static List<UEAdUnit> parseModel(JSONObject jsonModel, String facebookId) {
        List<UEAdUnit> listUEAdUnit = new ArrayList<>();
        tempOcupadas.clear();
        try {
            JSONArray tipos = jsonModel.optJSONArray("tipos");
            if (tipos != null && tipos.length() > 0) {
                for (int y = 0; y < tipos.length(); y++) {
                    JSONObject jsonTipo = tipos.optJSONObject(y);
                    String tipoId = jsonTipo.optString("tipo");
                    String adUnitSegment = jsonTipo.optString("adunit_segment");
                    JSONArray posiciones = jsonTipo.optJSONArray("posiciones");
                    List<UEAdItem> ueAdItemList = new ArrayList<>();
                    // Cleared for each tipo, so positions are deduplicated only within a single
                    // tipo, not across the model.
                    tempOcupadas.clear();
                    if (posiciones != null && posiciones.length() > 0) {
                        for (int z = 0; z < posiciones.length(); z++) {
                            JSONObject jsonAditem = posiciones.optJSONObject(z);
                            UEAdItem ueAdItem = parseItem(jsonAditem, z);
                            if (ueAdItem != null) {
                                // Model items take their id from the tipo, the Facebook id from
                                // the document root, and the segment from the tipo entry.
                                ueAdItem.setId(tipoId);
                                ueAdItem.setAdUnitFacebookId(facebookId);
                                ueAdItem.setAdUnitSegment(adUnitSegment);
                                // Items without an explicit position are always kept, while items
                                // with one keep only the first occurrence: positions [3, 5, 3]
                                // keep the first 3 and the 5.
                                if (ueAdItem.getPosition() != UEAdUnitTypes.CUSTOM_DEFAULT) {
                                    if (!tempOcupadas.containsKey(ueAdItem.getPosition())) {
                                        tempOcupadas.put(ueAdItem.getPosition(), true);
                                        ueAdItemList.add(ueAdItem);
                                    }
                                } else {
                                    ueAdItemList.add(ueAdItem);
                                }
                            }
                        }
                    }
                    UEAdUnit ueAdUnit = new UEAdUnit();
                    ueAdUnit.setItems(ueAdItemList.toArray(new UEAdItem[ueAdItemList.size()]));
                    ueAdUnit.setId(tipoId);
                    listUEAdUnit.add(ueAdUnit);
                }
            }
        } catch (Exception e) {
            return null;
        }
        tempOcupadas.clear();
        return listUEAdUnit;
    }

    /**
     * True when the unit's id begins with the given prefix; this needs a non-null id.
     */
    private static boolean checkAdUnitModel(String prefix, UEAdUnit adUnit) {
        return adUnit.getId().startsWith(prefix);
    }


    /**
     * Returns null when "adunitid_android" is missing or blank, so parseSection skips that unit.
     * Otherwise every item in "aditems" is parsed with the unit's ids and destination URL.
     * Duplicate positions are removed only for list-type units.
     */
    private static UEAdUnit parseAdunit(JSONObject jsonAdunit) {
        //get the id of the adunit
        String adunitid = jsonAdunit.optString("adunitid_android");
        //get the facebook id of the adunit
        String adunitFacebookId = jsonAdunit.optString("adunitid_facebook_android");
        String idType = jsonAdunit.optString("id");
        String urlDestino = jsonAdunit.optString("url_destino");

        // optString returns an empty string for a missing key, so in effect this tests for a blank
        // id; a value of spaces is rejected.
        if (adunitid != null && !adunitid.trim().equals("")) {
            UEAdUnit adUnit = new UEAdUnit();
            adUnit.setAdUnitId(adunitid);
            adUnit.setId(idType);
            JSONArray jsonArrayAdItems = jsonAdunit.optJSONArray("aditems");
            if (jsonArrayAdItems != null && jsonArrayAdItems.length() > 0) {
                List<UEAdItem> ueAdItemList = new ArrayList<>();
                for (int j = 0; j < jsonArrayAdItems.length(); j++) {
                    JSONObject jsonAditem = jsonArrayAdItems.optJSONObject(j);
                    UEAdItem ueAdItem = parseItem(jsonAditem, idType, adunitid, adunitFacebookId, j, urlDestino);
                    if (ueAdItem != null) {
                        // The set of taken positions is shared by every unit of the current
                        // section, so a list unit can lose an item whose position an earlier list
                        // unit in the same section already used.
                        if (adUnit.isListType() && ueAdItem.getPosition() != UEAdUnitTypes.CUSTOM_DEFAULT) {
                            if (!tempOcupadas.containsKey(ueAdItem.getPosition())) {
                                tempOcupadas.put(ueAdItem.getPosition(), true);
                                ueAdItemList.add(ueAdItem);
                            }
                        } else {
                            ueAdItemList.add(ueAdItem);
                        }
                    }
                }
                // With no "aditems" the items stay unset, and parseSection then drops the unit.
                adUnit.setItems(ueAdItemList.toArray(new UEAdItem[ueAdItemList.size()]));
            }

            return adUnit;
        } else {
            return null;
        }
    }

    /**
     * Runs the base item parse, then stamps the item with the ad unit's type id, ad unit id,
     * Facebook id and destination URL; a null from the base parse passes through unchanged.
     */
    private static UEAdItem parseItem(JSONObject jsonAditem, String idType, String adunitid, String adunitFacebookId, int positionInJson, String urlDestino) {
        UEAdItem ueAdItem = parseItem(jsonAditem, positionInJson);
        if (ueAdItem != null) {
            ueAdItem.setId(idType);
            ueAdItem.setAdUnitId(adunitid);
            ueAdItem.setAdUnitFacebookId(adunitFacebookId);
            ueAdItem.setUrlAds(urlDestino);
        }
        return ueAdItem;
    }

    /**
     * Parses one ad item and returns null when an explicit "position" is below
     * MINIM_POSITION_ALLOWED. Sizes and params are copied in JSON order. Title and colours come
     * from the item itself, or from the "custom_by_country" entry for the user's country, falling
     * back to the "ALL" entry.
     */
    private static UEAdItem parseItem(JSONObject jsonAditem, int positionJson) {
        // items with a position below the minimum allowed are skipped

        if (jsonAditem.has("position")) {
            int position = jsonAditem.optInt("position");
            if (position < UEAdUnitTypes.MINIM_POSITION_ALLOWED) {
                return null;
            }
        }


        UEAdItem ueAdItem = new UEAdItem();
        ueAdItem.setPositionInJson(positionJson);
        String sufixAdUnit = jsonAditem.optString("sufixAdunit", "");
        ueAdItem.setAdUnitSufix(sufixAdUnit);
        String fixedPosition = jsonAditem.optString("fixed", "");
        ueAdItem.setFixedPosition(fixedPosition);
        // An item without "position" gets CUSTOM_DEFAULT, which the callers treat as "no fixed
        // slot" and exclude from duplicate removal.
        int position = jsonAditem.optInt("position", UEAdUnitTypes.CUSTOM_DEFAULT);
        ueAdItem.setPosition(position);
        boolean refresh = jsonAditem.optBoolean("refresh", false);
        ueAdItem.setRefresh(refresh);
        // Per-item values override the global ones; without them the item takes the static
        // defaults from the most recent parseTime.
        int timeGap = jsonAditem.optInt("time_gap", time_gap_default);
        ueAdItem.setTimeGap(timeGap);
        int delay = jsonAditem.optInt("delay", delay_default);
        ueAdItem.setDelay(delay);
        JSONArray jsonArrayParams = jsonAditem.optJSONArray("params");
        if (jsonArrayParams != null && jsonArrayParams.length() > 0) {
            // Arrays are sized to the JSON arrays and filled index by index, so entry order is
            // kept.
            UEAdParam[] uedfpAdParams = new UEAdParam[jsonArrayParams.length()];
            for (int i = 0; i < jsonArrayParams.length(); i++) {
                JSONObject jsonParam = jsonArrayParams.optJSONObject(i);
                uedfpAdParams[i] = parseParam(jsonParam);
            }
            ueAdItem.setUEAdParams(uedfpAdParams);
        }
        JSONArray jsonArraySizes = jsonAditem.optJSONArray("sizes");
        if (jsonArraySizes != null && jsonArraySizes.length() > 0) {
            UEAdSize[] UEAdSizes = new UEAdSize[jsonArraySizes.length()];
            for (int k = 0; k < jsonArraySizes.length(); k++) {
                JSONObject jsonSize = jsonArraySizes.optJSONObject(k);
                UEAdSizes[k] = parseSize(jsonSize);
            }
            ueAdItem.setSizes(UEAdSizes);
        }
        boolean preload = jsonAditem.optBoolean("preload", false);
        ueAdItem.setPreload(preload);
        boolean fluid = jsonAditem.optBoolean("fluid", false);
        ueAdItem.setFluid(fluid);
        boolean dinamic = jsonAditem.optBoolean("dinamic", false);
        ueAdItem.setDinamic(dinamic);
        boolean hideLabel = jsonAditem.optBoolean("hide_label", false);
        ueAdItem.setHideLabel(hideLabel);

        //use the configuration matching the user's country, falling back to the "ALL" entry
        UEDFPStructureContainer locationInstance = UEDFPStructureContainer.getInstance();
        // The country branch is used only when the container exposes a geo interface and the item
        // has the key; otherwise the plain branch at the bottom applies.
        if (locationInstance != null && locationInstance.getGeoUserInterface() != null && jsonAditem.has("custom_by_country")) {
            JSONArray customByCountry = jsonAditem.optJSONArray("custom_by_country");
            // A "custom_by_country" value that is not an array falls back to the item's own title
            // and colours with their defaults.
            if (customByCountry != null) {
                String countryUser = locationInstance.getGeoUserInterface().geCountryCode();


                JSONObject definedCountryConfiguration = null;
                for (int r = 0; r < customByCountry.length(); r++) {

                    JSONObject specificCountryConfiguration = customByCountry.optJSONObject(r);
                    String countryCode = specificCountryConfiguration.optString(COUNTRY);
                    // A matching entry sets all five fields; if several entries match, the last
                    // one wins. optString never returns null, so a null user country matches
                    // nothing here.
                    if (TextUtils.equals(countryUser, countryCode)) {
                        String title = getOptString(jsonAditem, specificCountryConfiguration, TITLE);
                        ueAdItem.setTitle(title);
                        String subtitle = getOptString(jsonAditem, specificCountryConfiguration, SUBTITLE);
                        ueAdItem.setSubtitle(subtitle);
                        String bgColorLeft = getOptString(jsonAditem, specificCountryConfiguration, BG_COLOR_LEFT);
                        ueAdItem.setBgColorLeft(bgColorLeft);
                        String bgColorRight = getOptString(jsonAditem, specificCountryConfiguration, BG_COLOR_RIGHT);
                        ueAdItem.setBgColorRight(bgColorRight);
                        String titleColor = getOptString(jsonAditem, specificCountryConfiguration, TITLE_COLOR);
                        ueAdItem.setTitleColor(titleColor);
                    } else if (TextUtils.equals(countryCode, ALL)) {
                        definedCountryConfiguration = specificCountryConfiguration;
                    }

                }
                // The fallback applies whenever the title is still empty, even after a match: for
                // user "ES" with entries [{country:"FR"}, {country:"ALL", title:"X"}], the title
                // becomes "X". When nothing matches and there is no "ALL" entry, the five fields
                // are left unset.
                if (definedCountryConfiguration != null && TextUtils.isEmpty(ueAdItem.getTitle())) {
                    String title = getOptString(jsonAditem, definedCountryConfiguration, TITLE);
                    ueAdItem.setTitle(title);

                    String subtitle = getOptString(jsonAditem, definedCountryConfiguration, SUBTITLE);
                    ueAdItem.setSubtitle(subtitle);

                    String bgColorLeft = getOptString(jsonAditem, definedCountryConfiguration, BG_COLOR_LEFT);
                    ueAdItem.setBgColorLeft(bgColorLeft);
                    String bgColorRight = getOptString(jsonAditem, definedCountryConfiguration, BG_COLOR_RIGHT);
                    ueAdItem.setBgColorRight(bgColorRight);

                    String titleColor = getOptString(jsonAditem, definedCountryConfiguration, TITLE_COLOR);
                    ueAdItem.setTitleColor(titleColor);

                }


            } else {
                // Defaults are empty text and "#00000000", a fully transparent colour in Android's
                // #AARRGGBB notation.
                String title = jsonAditem.optString(TITLE, "");
                ueAdItem.setTitle(title);

                String subtitle = jsonAditem.optString(SUBTITLE, "");
                ueAdItem.setSubtitle(subtitle);

                String bgColorLeft = jsonAditem.optString(BG_COLOR_LEFT, "#00000000");
                ueAdItem.setBgColorLeft(bgColorLeft);
                String bgColorRight = jsonAditem.optString(BG_COLOR_RIGHT, "#00000000");
                ueAdItem.setBgColorRight(bgColorRight);

                String titleColor = jsonAditem.optString(TITLE_COLOR, "#00000000");
                ueAdItem.setTitleColor(titleColor);
            }
        } else {
            String title = jsonAditem.optString(TITLE, "");
            ueAdItem.setTitle(title);

            String subtitle = jsonAditem.optString(SUBTITLE, "");
            ueAdItem.setSubtitle(subtitle);

            String bgColorLeft = jsonAditem.optString(BG_COLOR_LEFT, "#00000000");
            ueAdItem.setBgColorLeft(bgColorLeft);
            String bgColorRight = jsonAditem.optString(BG_COLOR_RIGHT, "#00000000");
            ueAdItem.setBgColorRight(bgColorRight);

            String titleColor = jsonAditem.optString(TITLE_COLOR, "#00000000");
            ueAdItem.setTitleColor(titleColor);
        }
        return ueAdItem;
    }


    /**
     * The country entry's value wins, then the item's own value, then an empty string: an entry
     * without "subtitle" on an item with subtitle "Hi" gives "Hi".
     */
    private static String getOptString(JSONObject jsonAditem, JSONObject specificCountryConfiguration, String key) {
        return specificCountryConfiguration.optString(key, jsonAditem.optString(key));
    }

    /**
     * A missing key or value reads as an empty string.
     */
    private static UEAdParam parseParam(JSONObject jsonParam) {
        UEAdParam uedfpAdParam = new UEAdParam();
        String key = jsonParam.optString("key");
        String value = jsonParam.optString("value");
        uedfpAdParam.setKey(key);
        uedfpAdParam.setValue(value);
        return uedfpAdParam;
    }

    /**
     * A missing "h" or "w" reads as 0. The "amznUuid" value is stored as the size hash, and a
     * missing one reads as an empty string.
     */
    private static UEAdSize parseSize(JSONObject jsonSize) {
        UEAdSize adSize = new UEAdSize();
        int h = jsonSize.optInt("h");
        int w = jsonSize.optInt("w");
        String amazonUuid = null;
        amazonUuid = jsonSize.optString("amznUuid");
        String prebidAdUnit = jsonSize.optString("prebidAdUnit");
        adSize.setHeight(h);
        adSize.setWidth(w);
        adSize.setSizeHash(amazonUuid);
        adSize.setPrebidAdUnit(prebidAdUnit);
        return adSize;
    }

    /**
     * Copies each top-level entry as a string in key-iteration order; getString turns non-string
     * values into text, so a value 5 becomes "5".
     */
    public static Map<String, String> toAdUnitMap(JSONObject object) throws JSONException {
        Map<String, String> adUnitMap = new LinkedHashMap<>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            String value = object.getString(key);
            adUnitMap.put(key, value);
        }
        return adUnitMap;
    }


    /**
     * Positions already taken in the current section or model type; the value is always true and
     * only the presence of the key matters. parseSection and parseModel clear it before and after
     * each use.
     */
    private static HashMap<Integer, Boolean> tempOcupadas = new HashMap<>();
}
