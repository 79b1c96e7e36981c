/*
 * Extends the shared JSON CMS parser to adapt front-page sections. Chronicles are parsed as news,
 * news and album items are wrapped in app-specific types that carry a supported flag, and an
 * optional blogs entry is appended after the parsed list. isItemSoportado sets that flag from a
 * configurable force_native type list, the redirect flag, the web-item check and a link check. The
 * class also parses sponsored live scoreboards, matching each event to a sponsored marker from the
 * shared DFP ad structure. A static helper turns motor brand and model JSON into two-level
 * MarcaMotorType lists.
 */
package com.telnoto.marca.parser.portadillas;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.application.UEApplication;
import com.telnoto.marca.datatypes.maramotor.MarcaMotorType;
import com.telnoto.marca.datatypes.portadilla.DirectoPatrocinado;
import com.telnoto.marca.datatypes.portadilla.MarcaAlbumItem;
import com.telnoto.marca.datatypes.portadilla.MarcaBlogsCMSItem;
import com.telnoto.marca.datatypes.portadilla.MarcaNoticiaItem;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdMarcador;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils.ParserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPortadillasParser extends JSONCMSParser {

    private static final String TAG = "JSONPortadillasParser";

    /**
     * Also used as the fallback key for the nested array in parserMarcaMotor.
     */
    public static final String MARCAMOTOR_MARCAS = "marcas";
    public static final String MARCAMOTOR_TIPOS = "tipos";

    /**
     * Link of the blogs entry appended by parseList. It is null when the no-argument constructor
     * is used, and then nothing is appended.
     */
    private String mUrlBlogs;

    /**
     * Static and not final: each parseList call that appends a blogs item overwrites it with that
     * item's position, so with several instances it reflects only the most recent call.
     */
    public static int INDEX_ITEM_BLOGS;

    private static final String ITEM_TYPE_BLOGS = "blogs";
    private static final String KEY_VIEW_CLASS = "viewClass";

    /**
     * Constructor sin URL de blogs
     */
    public JSONPortadillasParser() {
        super(false, false);
    }

    /**
     * Constructor con la URL de blogs que se añade al final del listado
     *
     * @param urlBlogs
     */
    public JSONPortadillasParser(String urlBlogs) {
        super(false, false);
        mUrlBlogs = urlBlogs;
    }

    /**
     * Las crónicas se parsean como noticias
     */
    @Override
    protected CMSItem getDefaultItem(JSONObject jsonObject, String type, boolean forWebView) {
        // Passes null for the puff and default-atom keys and the type as subtype. Because
        // parseNoticiaObject is overridden below, chronicles are also wrapped in MarcaNoticiaItem.
        if ("cronica".equals(type)) {
            return parseNoticiaObject(jsonObject, forWebView, false,null, null, type);
        } else {
            return (super.getDefaultItem(jsonObject, type, forWebView));
        }
    }

    @Override
    public CMSList parseList(String response, String typesFilter, boolean returnAll, int position, String KEY_PUFF,
                             String KEY_ATOMOS_DEFECTO, ArrayList<String> ignoreTypes, ArrayList<String> ignoreSubTypes) {
        try {
            CMSList cmsItems = super.parseList(response, typesFilter, returnAll, position, KEY_PUFF, KEY_ATOMOS_DEFECTO, ignoreTypes,
                                               ignoreSubTypes);

            // The blogs entry is added only when the base parse produced a list and a blogs URL
            // was given. It is marked as not supported.
            if (cmsItems != null && !TextUtils.isEmpty(mUrlBlogs)) {
                MarcaBlogsCMSItem itemBlogs = new MarcaBlogsCMSItem();
                itemBlogs.setLink(mUrlBlogs);
                itemBlogs.setSoportado(false);
                itemBlogs.setType(ITEM_TYPE_BLOGS);
                // Recorded before the add, so it equals the new item's index: with 12 parsed
                // items, the blogs item sits at index 12.
                INDEX_ITEM_BLOGS = cmsItems.size();
                cmsItems.add(itemBlogs);
            }

            return cmsItems;
        } catch (Exception ex) {
            sendMessage(ex);
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected AlbumItem parseAlbumObject(JSONObject jsonObject, boolean forWebView, String KEY_PUFF) {
        if (jsonObject == null) {
            return null;
        }
        // The base album is wrapped rather than rebuilt. It is then flagged as supported or not
        // from the same redirect and type fields used for news.
        MarcaAlbumItem innerItem = new MarcaAlbumItem(super.parseAlbumObject(jsonObject, forWebView, KEY_PUFF));
        // Only the value 1 counts as a redirect; a missing key defaults to 0.
        boolean redireccion = jsonObject.optInt("redireccion", 0) == 1;
        String type = jsonObject.optString("type", "");
        innerItem.setSoportado(isItemSoportado(innerItem, redireccion, type));
        return innerItem;
    }

    /**
     * Parses the "data" array of live events into sponsored scoreboards. Invalid JSON, or a
     * missing or empty array, gives null. An array with no usable entries gives an empty list.
     */
    public ArrayList<DirectoPatrocinado> parseMarcadoresPortada(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }

        JSONArray jsonArray = json.optJSONArray("data");
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }

        List<DirectoPatrocinado> resultados = new ArrayList<>();

        DirectoPatrocinado item;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tmpItem = jsonArray.optJSONObject(i);

            if (tmpItem != null) {
                item = null;
                JSONObject objectSport = tmpItem.optJSONObject("sport");
                String id = tmpItem.optString("id");
                String startDate = tmpItem.optString("startDate");
                // Entries without a "sport" object, or with an empty sport name, are dropped. The
                // sport object's id, not the entry id, is what ParserUtils receives.
                if (objectSport != null) {
                    String sportName = objectSport.optString("name");
                    String eventId = objectSport.optString("id");
                    if (!TextUtils.isEmpty(sportName)) {
                        item = parserDirectoPatrocinado(eventId, tmpItem);
                    }
                }
                if (item != null) {
                    // The top-level id and start date are written over whatever the sport-specific
                    // parse set on the event.
                    item.getEvent().setId(id);
                    item.getEvent().setFecha(startDate);
                    resultados.add(item);
                }
            }
        }

        return (ArrayList<DirectoPatrocinado>) resultados;
    }

    /**
     * Builds the event for the given sport id and attaches the sponsored marker whose sport equals
     * the event's id. Returns null when ParserUtils cannot build an event.
     */
    private DirectoPatrocinado parserDirectoPatrocinado(String sport, JSONObject jsonObject) {

        EventoDeportivo eventoDeportivo = ParserUtils.getEventoDeportivo(sport, jsonObject);
        if (eventoDeportivo == null) {
            return null;
        }
        DirectoPatrocinado directoPatrocinado = new DirectoPatrocinado(eventoDeportivo, null);
        String deporteId = eventoDeportivo.getId();

        //Buscamos el marcador patrocinado cuyo deporte coincide con el id
        UEDFPStructure dfpStructure = UEDFPStructureContainer.getInstance().getDfpStructure();
        // With no DFP structure or no sponsored markers, the scoreboard is returned without
        // sponsorship.
        if(dfpStructure!=null && dfpStructure.getMarcadoresPatrocinados()!=null) {
            // Every marker is checked and each match replaces the previous one, so the last
            // matching marker in the list wins.
            for (UEAdMarcador marcador : dfpStructure.getMarcadoresPatrocinados()) {
                try {
                    // Ids match either as equal strings or as equal integers, so "07" and "7"
                    // match. A marker whose sport is not a number is logged and skipped.
                    if (TextUtils.equals(marcador.getDeporte(), deporteId)
                            || (deporteId != null && Integer.valueOf(marcador.getDeporte()).intValue() == Integer.valueOf(deporteId).intValue())) {
                        directoPatrocinado.setPatrocinio(marcador);
                    }
                } catch (NumberFormatException nex) {
                    Log.d(TAG, "parseMarcadoresPortada: " + nex);
                }
            }
        }

        return directoPatrocinado;
    }

    private String getShield(boolean isNational, JSONObject jsonObject) {
        JSONObject objectImages = jsonObject.optJSONObject("images");

        if (objectImages != null) {
            JSONArray jsonShield = objectImages.optJSONArray("urlLogo");
            JSONArray jsonFlags = objectImages.optJSONArray("urlFlag");

            if (isNational) {
                if (jsonFlags != null) {
                    return jsonFlags.optString(0);
                } else {
                    Log.d("JSONPortadillas", "parseMarcadoresPortada: No hay bandera");
                }
            } else {
                if (jsonShield != null) {
                    return jsonShield.optString(0);
                }
            }
        }
        return null;
    }

    private String getTeamName(JSONObject jsonTeam) {
        String name = jsonTeam.optString("commonName");
        return (TextUtils.isEmpty(name)) ? jsonTeam.optString("fullName") : name;
    }

    /**
     * Decides whether an item can be shown natively. When the application context is available, a
     * type listed in the comma-separated force_native parameter is accepted first. Otherwise
     * redirected or web-type items are rejected, and the rest are accepted only when Utils accepts
     * their link. For example, with force_native set to "video,album", an album with redireccion 1
     * is still supported.
     */
    private boolean isItemSoportado(CMSItem cmsItem, boolean redireccion, String type) {

        Context context = UEApplication.getInstance().getApplicationContext();
        if(context != null) {
            String types = UEMaster.getMaster(context).getConfigExtraParam("force_native");
            if (!TextUtils.isEmpty(types)) {
                // split does not trim entries, so a list written as "a, b" holds " b" with a
                // leading space, which will not match the type "b".
                List<String> tiposNativos = Arrays.asList(types.split(","));
                if(tiposNativos.contains(type)) {
                    return true;
                }
            }
        }

        if (redireccion || cmsItem.isTipoWeb()) {
            return false;
        }
        if (Utils.isCMSItemNoticiaSoportada(cmsItem.getLink())) {
            return true;
        }

        return false;
    }

    @Override
    protected NoticiaItem parseNoticiaObject(JSONObject response, boolean replaceAtomsOrSubtypeRules, boolean returnAll, String KEY_PUFF,
                                             String KEY_ATOMOS_DEFECTO, String subType) {
        if (response == null) {
            return null;
        }
        // The base news item is wrapped. viewClass is copied only when present and non-empty, and
        // is not set here otherwise.
        MarcaNoticiaItem innerItem = new MarcaNoticiaItem(super.parseNoticiaObject(response, replaceAtomsOrSubtypeRules, returnAll, KEY_PUFF,
                                                                                   KEY_ATOMOS_DEFECTO, subType));
        String viewClass = response.optString(KEY_VIEW_CLASS, "");
        if (!TextUtils.isEmpty(viewClass)) {
            innerItem.setViewClass(viewClass);
        }

        boolean redireccion = (response.optInt("redireccion", 0) == 1);
        String type = response.optString("type", "");

        innerItem.setSoportado(isItemSoportado(innerItem, redireccion, type));
        return innerItem;
    }

    @Override
    protected void sendMessage(Exception e) {
    }

    /**
     * Reads the object under the key given by tipos and builds a MarcaMotorType for each value in
     * it that is a JSON object. Each one's children come from its "modelos" array, or from
     * "marcas" when "modelos" is absent. Values that are not objects are skipped. A JSONException
     * ends parsing and returns the entries collected so far, so the result can be an empty list
     * but is never null.
     */
    public static List<MarcaMotorType> parserMarcaMotor(String response, String tipos) {
        List<MarcaMotorType> resultados = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            object = object.optJSONObject(tipos);
            if (object != null) {
                Iterator<?> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (object.opt(key) instanceof JSONObject) {
                        JSONObject resultado = (JSONObject) object.get(key);

                        List<MarcaMotorType> modelos = new ArrayList<>();
                        JSONArray jarray = resultado.optJSONArray("modelos");
                        if(jarray == null){
                            jarray = resultado.optJSONArray(MARCAMOTOR_MARCAS);
                        }
                        if (jarray != null) {
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject object2 = jarray.optJSONObject(i);
                                // Children are built with a null sub-list, so the result is at
                                // most two levels deep.
                                modelos.add(new MarcaMotorType(
                                    object2.optString("nombre"), object2.optString("id"),
                                    object2.optString("url"), null));
                            }
                        }
                        resultados.add(
                            new MarcaMotorType(resultado.optString("nombre"), resultado.optString("id"),
                                               resultado.optString("url"), modelos));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultados;
    }
}
