/*
 * Turns the JSON body of a live-event service into the app's models: a Narracion for a match or a
 * DirectoEditorial for an editorial live blog, a Competicion, and two-string arrays for race
 * distance and circuit, and it also turns a DirectoEditorial into a DirectoNoticiaItem. Every
 * response parser first requires "status" to equal "success" and a "data" object. parseNarration
 * reads scorers and referee, then commentators, then each commentary through parseCommentary,
 * which builds Paragraphs via getComentariosNormalizadosList and getParrafoElement or from HTML.
 * It then puts seoText elements first and appends editorialIntro elements. getParrafoElement
 * numbers every element it returns from the instance counter numParrafo, which nothing resets, so
 * numbering runs on across all calls on one instance.
 */
package com.telnoto.marca.parser.directos.detalle;

import android.text.TextUtils;

import com.telnoto.marca.datatypes.directos.Comentario;
import com.telnoto.marca.datatypes.directos.DirectoEditorial;
import com.telnoto.marca.datatypes.directos.Period;
import com.telnoto.marca.datatypes.noticias.DirectoNoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAcastPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTiktok;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTriton;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement;
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser;
import com.ue.projects.framework.uecmsparser.parsers.reglas.ReglasParser;
import com.ue.projects.framework.uecmsparser.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Comentarista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Goleador;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Narracion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa;
import com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils.ParserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * The overrides that read the response are parseNarration, parseCompetition, parseNLaps and
 * parseCircuit. parseEventItem, parseEventsList and parseEtapaItem return null without reading
 * their input.
 */
public class JSONDirectoParser extends LivesDetailParser {

    public static final String URL = "url";
    public static final String TITULO = "titulo";
    public static final String AUTOR = "autor";
    public static final String TYPE = "type";
    public static final String SIZE = "size";
    public static final String CLIP_URLS = "clipUrls";
    /**
     * Three alternatives for an iframe src written with different quote styles. Capture group 1
     * belongs to the first alternative, and getElementWebViewGraph reads only group 1.
     */
    public static final String IFRAME_SRC_PATTERN = "<iframe.*?src=[\"]*([^[\"]]*)|<iframe.*?src='*([^']*)|<iframe.*?src=”*([^”]*)";
    /**
     * The same three-way shape for img tags. It is tried before the iframe pattern, so an img src
     * in a graphic's HTML wins over an iframe src.
     */
    public static final String IMG_SRC_PATTERN = "<img.*?src=[\"]*([^\"]*)|<img.*?src='*([^']*)|<img.*?src=”*([^”]*)";
    public static final String WEBVIEW_PLAYER = "webview_player";
    public static final String GRAPHIC = "graphic";
    public static final String CUONDA = "cuonda";
    public static final String TRITON = "triton";
    public static final String VIMEO = "vimeo";
    public static final String DESCRIPTION = "description";
    public static final String ACAST = "acast";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String EVENT_ID = "eventId";
    public static final String ID = "id";
    /**
     * Separator used to keep only the part of an extracted iframe src before its first space.
     */
    private static final String SPACE = " ";
    /**
     * Running paragraph number that getParrafoElement gives each element it builds. It only grows,
     * so a second parse on the same instance continues from where the first stopped.
     */
    private int numParrafo = 0;

    /**
     * Each call returns a fresh parser, so numParrafo starts at 0 for every instance obtained this
     * way.
     */
    public static JSONDirectoParser getInstance() {
        return new JSONDirectoParser();
    }

    /** Convierte un directo editorial en un item de noticia */
    public static CMSItem getDirectoNoticiaItem(DirectoEditorial narracion, String url) {
        // A null input gives null, not an empty item. The main media is chosen in the order video
        // provider, then graphic, then image URL: the first non-empty field wins and the others
        // are ignored. When all three are empty, no multimedia map, main list or thumbnail key is
        // set.
        if (narracion == null) {
            return null;
        }
        DirectoNoticiaItem noticiaItem = new DirectoNoticiaItem(narracion);
        noticiaItem.setLink(url);
        if (!TextUtils.isEmpty(narracion.getLastUpdate())) {
            noticiaItem.setPublishedAt(narracion.getLastUpdate());
        }
        // Shared by all three branches. Only one branch runs, so the map and the main list hold at
        // most one entry.
        ArrayList<String> principales = new ArrayList<>();
        LinkedHashMap<String, Multimedia> multimediaMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(narracion.getVideoProvider())) {
            // Video principal
            MultimediaVideo video = new MultimediaVideo();
            video.setPublicidad(true);
            video.setVideoProvider(narracion.getVideoProvider());
            video.setId(narracion.getVideoId());
            video.setTitle(narracion.getImageDescription());
            // The video id is the key in the map, the only entry of the main list and the
            // thumbnail key, so all three resolve to the same MultimediaVideo.
            multimediaMap.put(narracion.getVideoId(), video);
            noticiaItem.setMultimedia(multimediaMap);
            noticiaItem.setHasVideo(true);
            principales.add(narracion.getVideoId());
            noticiaItem.setMultimediaPrincipales(principales);
            noticiaItem.setThumbnailKey(narracion.getVideoId());
        } else if (!TextUtils.isEmpty(narracion.getGraphic())) {
            // Gráfico principal
            MultimediaGraphic multimediaGraphic = new MultimediaGraphic();
            // The author argument is passed empty, so the graphic's author always comes out as the
            // empty string. The URL stored below is the src taken from the decoded HTML, or the
            // image URL when no src is found.
            ElementWebViewGraph elementWebViewGraph = getElementWebViewGraph(narracion.getGraphic(),
                    narracion.getImageUrl(), narracion.getImageDescription(), "");
            multimediaGraphic.setGraphic(elementWebViewGraph.getContentHtml());
            multimediaGraphic.setUrl(elementWebViewGraph.getContentUrl());
            multimediaGraphic.setTitle(elementWebViewGraph.getSubtitle());
            multimediaGraphic.setAuthor(elementWebViewGraph.getAutor());
            // Graphic and image use the fixed key "1". Main list and thumbnail point to it the
            // same way the video id does in the first branch.
            multimediaMap.put("1", multimediaGraphic);
            noticiaItem.setMultimedia(multimediaMap);
            principales.add("1");
            noticiaItem.setMultimediaPrincipales(principales);
            noticiaItem.setThumbnailKey("1");
        } else if (!TextUtils.isEmpty(narracion.getImageUrl())) {
            // Imagen principal
            MultimediaImage multimediaImage = new MultimediaImage();
            multimediaImage.setUrl(narracion.getImageUrl());
            multimediaImage.setTitle(narracion.getImageDescription());
            // The size is fixed at 1240 by 698 whatever the real image is, so consumers get a
            // constant aspect ratio for the lead image.
            multimediaImage.setHeight(698);
            multimediaImage.setWidth(1240);
            multimediaImage.setPosition("Vertical");
            multimediaMap.put("1", multimediaImage);
            noticiaItem.setMultimedia(multimediaMap);
            principales.add("1");
            noticiaItem.setMultimediaPrincipales(principales);
            noticiaItem.setThumbnailKey("1");
        }
        if (!TextUtils.isEmpty(narracion.getCodeComments())) {
            noticiaItem.setCodeComments(narracion.getCodeComments());
        }
        // Firmas: "nombre;lugar" separadas por ";;"
        if (!TextUtils.isEmpty(narracion.getAuthor())) {
            ArrayList<FirmaItem> firmas = new ArrayList<>();
            for (String author : narracion.getAuthor().split(";;")) {
                FirmaItem firma = new FirmaItem();
                String[] authorParts = author.split(";");
                // String.split never returns an empty array for an empty input, so index 0 is
                // present. An empty segment gives a signature with an empty name.
                firma.setName(authorParts[0]);
                if (authorParts.length > 1) {
                    firma.setLocation(authorParts[1]);
                }
                firmas.add(firma);
            }
            noticiaItem.setFirmas(firmas);
        }
        return noticiaItem;
    }

    /** Parseo de item de lista de directos */
    @Override
    public Object parseEventItem(String response, HashMap<String, List<Regla>> detalleReglas) {
        // Gives null for every input.
        return null;
    }

    /** Devolvemos una narracion. */
    @Override
    public Narracion parseNarration(String response, String reglas, boolean fullCarrera, boolean isDirectoEditorial) {
        // Outcomes: null when the text is not JSON, when "data" is missing, when a match (not
        // editorial) has no "event", or when "narration" is missing. An empty Narracion comes back
        // when the status is not "success" or when any later step throws.
        JSONObject data;
        try {
            try {
                data = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            // The rules are parsed once here and handed to every commentary that is parsed from
            // HTML.
            HashMap<String, List<Regla>> reglasJSON = ReglasParser.parseReglas(reglas);

            // Only the exact value "success" continues. Any other status, including a missing one,
            // skips to the empty Narracion at the end.
            String status = data.optString("status");
            if (!TextUtils.isEmpty(status) && status.equals("success")) {
                JSONObject dataBody = data.optJSONObject("data");
                if (dataBody == null) {
                    return null;
                }
                JSONObject event = dataBody.optJSONObject("event");

                // Goleadores
                ArrayList<Goleador> goleadores = null;
                String nombreArbitro = "";
                // Editorial live blogs may lack "event". Only the match path requires it and reads
                // scorers and referee from it.
                if (!isDirectoEditorial) {
                    if (event == null) {
                        return null;
                    }
                    JSONObject scoreDetails = event.optJSONObject("scoreDetails");
                    if (scoreDetails != null) {
                        JSONObject goals = scoreDetails.optJSONObject("goals");
                        if (goals != null) {
                            JSONArray visitanteGoleadores = goals.optJSONArray("awayTeam");
                            JSONArray localGoleadores = goals.optJSONArray("homeTeam");
                            ArrayList<Goleador> visitanteListGoleadores;
                            // parseGoleadores always returns a list, possibly empty, so size() is
                            // safe. Away scorers go into the result before home scorers.
                            visitanteListGoleadores = parseGoleadores(visitanteGoleadores, false);
                            ArrayList<Goleador> localListGoleadores;
                            localListGoleadores = parseGoleadores(localGoleadores, true);
                            goleadores = new ArrayList<>();
                            if (visitanteListGoleadores.size() > 0) {
                                goleadores.addAll(visitanteListGoleadores);
                            }
                            if (localListGoleadores.size() > 0) {
                                goleadores.addAll(localListGoleadores);
                            }
                        }
                    }

                    // Arbitro
                    JSONObject sportEvent = event.optJSONObject("sportEvent");
                    if (sportEvent != null) {
                        JSONArray referees = sportEvent.optJSONArray("referees");
                        if (referees != null && referees.length() > 0) {
                            // Only the first entry of "referees" is kept. optString gives a string
                            // even when that entry is an object.
                            nombreArbitro = referees.optString(0);
                        }
                    }
                }

                // Comentario normalizado
                JSONObject narracionJson = dataBody.optJSONObject("narration");
                if (narracionJson == null) {
                    return null;
                }
                List<Comentarista> comentaristas = new ArrayList<>();
                JSONObject narrationHead = narracionJson.optJSONObject("narrationHead");
                // Without a narrationHead, or with any commOrder other than exactly "asc", the
                // array is read first to last.
                boolean commentaryOrderAsc = false;
                if (narrationHead != null) {
                    // Comentaristas
                    JSONArray commentators = narrationHead.optJSONArray("commentators");
                    if (commentators != null && commentators.length() > 0) {
                        // A commentator's position is its index in this array, and non-object
                        // entries are skipped without a position. getPositionOfCommentator later
                        // matches each commentary's author against this list by name.
                        for (int i = 0; i < commentators.length(); i++) {
                            JSONObject commentator = commentators.optJSONObject(i);
                            if (commentator != null) {
                                Comentarista comentarista = new Comentarista();
                                comentarista.setName(commentator.optString("name", ""));
                                comentarista.setRol(commentator.optString("rol", ""));
                                comentarista.setPosition(i);
                                comentaristas.add(comentarista);
                            }
                        }
                    }
                    // Descendente o ascendente
                    String commentaryOrder = narrationHead.optString("commOrder", "");
                    commentaryOrderAsc = TextUtils.equals(commentaryOrder, "asc");
                }
                JSONArray commentaries = narracionJson.optJSONArray("commentaries");
                ArrayList<Comentario> comentarios = new ArrayList<>();
                if (commentaries != null && commentaries.length() > 0) {
                    // With "asc" the array is walked from the end, so for three entries the order
                    // is 2, 1, 0. parseCommentary appends in call order, so comentarios follows
                    // this loop.
                    if (commentaryOrderAsc) {
                        for (int i = commentaries.length() - 1; i >= 0; i--) {
                            JSONObject jsonObject = commentaries.optJSONObject(i);
                            parseCommentary(fullCarrera, reglasJSON, comentaristas, comentarios, jsonObject);
                        }
                    } else {
                        for (int i = 0; i < commentaries.length(); i++) {
                            JSONObject jsonObject = commentaries.optJSONObject(i);
                            parseCommentary(fullCarrera, reglasJSON, comentaristas, comentarios, jsonObject);
                        }
                    }
                }
                // Builds a DirectoEditorial or a plain Narracion with the referee. The
                // commentators list is attached to both.
                Narracion parsedNarration = getNarration(isDirectoEditorial, dataBody, nombreArbitro);
                parsedNarration.setRedactoresList(comentaristas);

                // Marks which comments should show their commentator and copies them into an
                // Object list. Text elements are then inserted into this list in front of the
                // comments.
                ArrayList<Object> arrayList = showComentaristas(comentarios);
                // seoText is read from "event" when it exists, else from "data". Its elements go
                // at the front of the list.
                parseNormailizedTextNode("seoText", event, dataBody, arrayList);

                // Multimedia principal de la carrera
                ArrayList<Object> multimediaPrincipal = new ArrayList<>();
                // As with seoText, the event node takes priority and the data root is the fallback
                // for editorial responses without an event.
                JSONObject multimediaPrincipalNode = (event != null ? event.optJSONObject("mainMultimedia") : dataBody.optJSONObject("mainMultimedia"));
                parseMultimediaNode(multimediaPrincipalNode, multimediaPrincipal);

                // Entradilla editorial
                JSONObject editorialIntro = (event != null ? event.optJSONObject("editorialIntro") : dataBody.optJSONObject("editorialIntro"));
                if (editorialIntro != null) {

                    // Fecha de última actualización
                    String lastUpdate = editorialIntro.optString("timeModified");
                    // The intro's modification time is stored only on editorial narrations. It is
                    // later compared with the narration's own lastUpdate at the end of this
                    // method.
                    if (!TextUtils.isEmpty(lastUpdate) && parsedNarration instanceof DirectoEditorial) {
                        ((DirectoEditorial) parsedNarration).setLastUpdate(lastUpdate);
                    }

                    JSONArray normalizedText = editorialIntro.optJSONArray("normalizedText");
                    if (normalizedText != null && normalizedText.length() > 0) {
                        for (int i = 0; i < normalizedText.length(); i++) {
                            JSONObject jsonObject = normalizedText.optJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            // The intro node is passed as the multimedia source, so references
                            // inside its paragraphs resolve against the intro's "multimedia"
                            // array.
                            List<Paragraph> cells = getComentariosNormalizadosList(jsonObject, editorialIntro);
                            for (Paragraph paragraph : cells) {
                                if (paragraph.getElements() == null) {
                                    continue;
                                }

                                //Añadimos los elementos del párrafo en el mismo paragraph element (sin título)
                                arrayList.addAll(paragraph.getElements());
                            }
                        }
                    }
                }

                // Final order: seoText elements, then comments, then editorial intro elements.
                parsedNarration.setComentarios(arrayList);
                parsedNarration.setPrincipales(multimediaPrincipal);

                if (goleadores != null) {
                    parsedNarration.setGoleadores(goleadores);
                }
                if (parsedNarration instanceof DirectoEditorial) {
                    DirectoEditorial narracionBody = ((DirectoEditorial) parsedNarration);
                    // getAfterDate receives the stored lastUpdate, which may be the intro's time,
                    // and the narration's "lastUpdate", and its result replaces the stored value.
                    String editorialDate = DateUtils.Companion.getAfterDate(narracionBody.getLastUpdate(), narracionJson.optString("lastUpdate"));
                    narracionBody.setLastUpdate(editorialDate);
                }
                return parsedNarration;
            }
        } catch (Exception exception) {
            // Any failure after the initial JSON parse ends here and falls through to the empty
            // Narracion, so callers can tell a non-JSON body (null) from a later error (empty
            // object).
            exception.printStackTrace();
        }
        // Also the result when the status is not "success".
        return new Narracion();
    }

    /**
     * Añade al array de principales (multimedia principal) el CMSItem correspondiente al JSONObject json
     * partido.
     *
     * @param multimediaJson El JSONObject correspondiente
     * @param itemList       El array a rellenar con el CMSItem parseado
     */
    private void parseMultimediaNode(JSONObject multimediaJson, ArrayList<Object> itemList) {
        // A missing node adds nothing. Types other than "image" and "video" produce a plain
        // Multimedia that carries only the common fields set below.
        if (multimediaJson == null) {
            return;
        }
        String tipoPrincipal = multimediaJson.optString(TYPE);
        Multimedia multimedia = new Multimedia();
        if (tipoPrincipal.equals("image")) {
            multimedia = new MultimediaImage();
            MultimediaImage imagen = ((MultimediaImage) multimedia);
            // Fills width and height (560 by 315 when absent), the description and the clip URL
            // list from "clipUrls".
            setMultimediaImageClipsUrl(multimediaJson, imagen);
            imagen.setDescription(multimediaJson.optString(DESCRIPTION));
        } else if (tipoPrincipal.equals("video")) {
            multimedia = new MultimediaVideo();
            MultimediaVideo video = ((MultimediaVideo) multimedia);
            video.setProvider(multimediaJson.optString("provider"));
            video.setVideoProvider(multimediaJson.optString("videoProvider"));
            // Providers other than the one named here take their thumbnail from videoData's
            // miniature image URL. That provider gets no external image.
            if (!"kaltura".equalsIgnoreCase(video.getVideoProvider())) {
                JSONObject videoData = multimediaJson.optJSONObject("videoData");
                if (videoData != null) {
                    video.setExternalImg(videoData.optString("urlImagenMiniatura"));
                }
            }
        }
        // The common fields are written for every type, after the type-specific ones, onto
        // whichever subclass was created.
        multimedia.setId(multimediaJson.optString(ID));
        multimedia.setUrl(multimediaJson.optString(URL));
        multimedia.setPrivateId(multimediaJson.optString("privateId"));
        multimedia.setPrivacyStatus(multimediaJson.optString("privacyStatus"));
        multimedia.setTitle(multimediaJson.optString(TITULO));
        itemList.add(multimedia);
    }


    private static void parseStringNode(
            String nombreNodo,
            JSONObject event,
            JSONObject data,
            ArrayList<Object> arrayList,
            boolean isTitular) {

        // Reads from "event" when present, otherwise from "data". An empty value adds nothing.
        String titulo = (event != null ? event.optString(nombreNodo) : data.optString(nombreNodo));
        if (!TextUtils.isEmpty(titulo)) {
            CMSCell cell;
            if (isTitular) {
                // A headline cell carries the headband text from "editorialHeadband", or "" when
                // that node is absent.
                JSONObject cintilloOb = (event != null
                        ? event.optJSONObject("editorialHeadband")
                        : data.optJSONObject("editorialHeadband"));
                String cintillo = (cintilloOb != null ? cintilloOb.optString("headband") : "");
                cell = new ElementTitulo(titulo, cintillo);
            } else {
                cell = new ElementTexto(titulo);
            }
            // Inserted at index 0, so the cell goes in front of everything already in the list.
            arrayList.add(0, cell);
        }
    }

    /**
     * Inserts the node's elements at the front of the list while keeping their order. The counter
     * i moves one slot after each insert, so for a list [c1, c2] and elements e1, e2 the result is
     * [e1, e2, c1, c2].
     */
    private void parseNormailizedTextNode(String nombreNodo, JSONObject event, JSONObject data, ArrayList<Object> arrayList) {
        JSONObject nodo = (event != null ? event.optJSONObject(nombreNodo) : data.optJSONObject(nombreNodo));
        if (nodo != null) {
            JSONArray normalizedText = nodo.optJSONArray("normalizedText");
            if (normalizedText != null && normalizedText.length() > 0) {
                int i = 0;
                for (int j = 0; j < normalizedText.length(); j++) {
                    JSONObject jsonObject = normalizedText.optJSONObject(j);
                    if (jsonObject == null) {
                        continue;
                    }
                    List<Paragraph> cells = getComentariosNormalizadosList(jsonObject, nodo);
                    for (Paragraph paragraph : cells) {
                        if (paragraph.getElements() == null) {
                            continue;
                        }

                        //Añadimos los elementos del párrafo en el mismo paragraph element (sin título)
                        for (ParagraphElement element : paragraph.getElements()) {
                            // For "editorialTitle", subheadlines become title elements with no
                            // headband. For "editorialEntry", plain text becomes an entradilla
                            // that keeps its paragraph number. Everything else is inserted
                            // unchanged.
                            if (nombreNodo.equals("editorialTitle") && (element instanceof ElementLadillo)) {
                                //convertimos el ladillo en un título elemento
                                arrayList.add(i, new ElementTitulo(((ElementLadillo) element).getTexto(), ""));
                            } else if (nombreNodo.equals("editorialEntry") && (element instanceof ElementTexto)) {
                                //convertimos el texto en una entradilla
                                arrayList.add(i, new ElementEntradilla(element.getNumParagraph(), ((ElementTexto) element).getTexto()));
                            } else {
                                arrayList.add(i, element);
                            }
                            i++;
                        }
                    }
                }
            }
        }
    }

    private Narracion getNarration(boolean isDirectoEditorial, JSONObject dataBody, String nombreArbitro) {
        Narracion narracion;
        if (isDirectoEditorial) {
            DirectoEditorial narracionBody = new DirectoEditorial();
            // The id falls back to "_id" when "eventId" is absent. The values read here are the
            // defaults that the editorialInfo fields below override.
            String idEvento = dataBody.optString("eventId", dataBody.optString("_id"));
            String nombre = dataBody.optString("name");
            String descripcion = dataBody.optString("description");
            String seccion = dataBody.optString("section");
            String lastUpdate = dataBody.optString("lastUpdate");
            String codeComments = dataBody.optString("codeComments");

            narracionBody.setId(idEvento);
            narracionBody.setName(nombre);
            narracionBody.setDesc(descripcion);
            narracionBody.setSection(seccion);
            narracionBody.setLastUpdate(lastUpdate);

            JSONObject editorialInfo = dataBody.optJSONObject("editorialInfo");
            if (editorialInfo != null) {
                narracionBody.setSubtitles(parseSubtituloList(editorialInfo.optJSONArray("subtitulos")));

                // optString with a fallback keeps the root description when "tituloSEO" is absent.
                // The section and code comments follow the same rule.
                descripcion = editorialInfo.optString("tituloSEO", descripcion);
                narracionBody.setDesc(descripcion);

                seccion = editorialInfo.optString("sectionPrettyName", seccion);
                narracionBody.setSection(seccion);

                JSONArray entryText = editorialInfo.optJSONArray("entryText");
                if (entryText != null && entryText.length() > 0) {
                    // Only the first entry of "entryText" is used, and only its "content" string.
                    narracionBody.setEntryText(entryText.optJSONObject(0).optString("content"));
                }

                JSONObject multimedia = editorialInfo.optJSONObject("multimedia");
                if (multimedia != null) {
                    // The URL and description are stored whatever the type, so a video or graphic
                    // still records an image URL. getDirectoNoticiaItem then prefers video, then
                    // graphic, over that image.
                    String imgUrl = multimedia.optString("url");
                    String imgDesc = multimedia.optString("description");
                    narracionBody.setImageUrl(imgUrl);
                    narracionBody.setImageDescription(imgDesc);

                    String type = multimedia.optString("type");
                    if (TextUtils.equals(type, "video")) {
                        String videoId = multimedia.optString("id");
                        String videoProvider = multimedia.optString("videoProvider");
                        narracionBody.setVideoId(videoId);
                        narracionBody.setVideoProvider(videoProvider);
                    } else if (TextUtils.equals(type, "graphic")) {
                        narracionBody.setGraphic(multimedia.optString("graphic"));
                    }
                }

                codeComments = editorialInfo.optString("codeComments", codeComments);
                narracionBody.setCodeComments(codeComments);

                // Authors
                JSONArray signatures = editorialInfo.optJSONArray("signatures");
                // Builds the "name;location" list joined by ";;" that getDirectoNoticiaItem splits
                // again. Signatures {X, L} and {Y, no location} give "X;L;;Y". Entries with empty
                // names are skipped, and non-object entries are skipped too.
                if (signatures != null) {
                    String authors = "";
                    for (int i = 0; i < signatures.length(); i++) {
                        JSONObject signature = signatures.optJSONObject(i);
                        if (signature == null) {
                            continue;
                        }
                        String name = signature.optString("name");
                        String location = signature.optString("location");
                        String lugar = TextUtils.isEmpty(location) ? "" : ";" + location;
                        if (!TextUtils.isEmpty(name)) {
                            authors = TextUtils.isEmpty(authors) ? authors + name + lugar : authors + ";;" + name + lugar;
                        }
                    }

                    narracionBody.setAuthor(authors);
                }
            }
            narracion = narracionBody;
        } else {
            // Match narrations carry only the referee name from this method. Scorers, comments and
            // main media are set by the caller.
            narracion = new Narracion();
            narracion.setNombreArbitro(nombreArbitro);
        }
        return narracion;
    }

    //
    // Utils
    //
    private void parseCommentary(boolean fullCarrera, HashMap<String, List<Regla>> reglasJSON, List<Comentarista> comentaristas, List<Comentario> comentarios, JSONObject jsonComentario) throws JSONException {
        // A null entry, from a non-object in the array, adds nothing.
        if (jsonComentario != null) {
            /// Hora de publicación
            String id = jsonComentario.optString(ID);
            String texto = jsonComentario.optString("commentary");
            String hora = jsonComentario.optString("timePublished", "");
            String momentAction = jsonComentario.optString("momentAction", "");
            boolean destacado = jsonComentario.optBoolean("outstanding");
            boolean pinned = jsonComentario.optBoolean("anclado");

            /// Comentarista
            JSONObject commentatorJsonObject = jsonComentario.optJSONObject("commentator");
            Comentarista commentator = new Comentarista();
            if (commentatorJsonObject != null) {
                commentator.setName(commentatorJsonObject.optString("name"));
                commentator.setRol(commentatorJsonObject.optString("role"));
                // The position is the index of this name in the narration-head list, or -1 when
                // the name is not there. Without a "commentator" node the Comentarista stays
                // unnamed.
                commentator.setPosition(getPositionOfCommentator(comentaristas, commentator));
            }

            String type = jsonComentario.optString("type", "");
            /// Period
            JSONObject periodJsonObject = jsonComentario.optJSONObject("period");
            if (periodJsonObject != null) {
                Period period = new Period();
                String periodId = jsonComentario.optString(ID);
                String periodName = jsonComentario.optString("name");
                period.setId(periodId);
                period.setName(periodName);
            }


            List<Paragraph> cells = null;// las celdas a cargar desde el html
            try {
                // Structured content is used only when fullCarrera is set and a "content" array
                // exists. If it yields no paragraphs, or otherwise, the HTML in "commentary" is
                // parsed with the rules instead.
                if (fullCarrera && jsonComentario.optJSONArray("content") != null) {
                    cells = getComentariosNormalizadosList(jsonComentario, jsonComentario);
                    if (cells.isEmpty()) {//cuando viene vacio el normalized generar el paragraph igual desde el html
                        cells = Utils.getCells(texto, reglasJSON, ReglasParser.validacionesHtml, null, true);
                    }
                } else {
                    cells = Utils.getCells(texto, reglasJSON, ReglasParser.validacionesHtml, null, true);
                }
            } catch (NullPointerException | IOException | ParserConfigurationException | TransformerException | ConcurrentModificationException | SAXException e) {
                //Error parseando
                e.printStackTrace();
            }

            // Drops the first of two adjacent paragraphs that each hold one Instagram element with
            // the same URL. For [I(u), I(u), T] the result is [I(u), T]. Removal waits until after
            // the scan so the indices stay valid while it runs.
            if (cells != null && cells.size() > 1) {
                List<Paragraph> toRemove = new ArrayList<>();

                for (int i = 0; i < cells.size() - 1; i++) {
                    //leemos el html comprobando si hay 2 instagram seguidos
                    List<ParagraphElement> newElements = cells.get(i).getElements();
                    List<ParagraphElement> nextElements = cells.get(i + 1).getElements();

                    if (newElements != null && nextElements != null && newElements.size() == 1 &&
                            nextElements.size() == 1 && newElements.get(0) instanceof ElementInstagram
                            && nextElements.get(0) instanceof ElementInstagram) {

                        ElementInstagram instagramHtml = (ElementInstagram) newElements.get(0);
                        ElementInstagram instagramNoHtml = (ElementInstagram) nextElements.get(0);
                        if (TextUtils.equals(instagramHtml.getUrl(), instagramNoHtml.getUrl())) {
                            toRemove.add(cells.get(i));
                        }
                    }
                }

                if (!toRemove.isEmpty()) {
                    cells.removeAll(toRemove);
                }
            }

            // Commentaries that produced no paragraphs are skipped entirely.
            if (cells != null && !cells.isEmpty()) {
                Comentario comentario = new Comentario();
                comentario.setId(id);
                comentario.setTexto(cells);
                // The displayed time comes from "momentAction", not "timePublished". The type
                // string sets both the icon and the type.
                comentario.setHora(momentAction);
                comentario.setNarrador(commentator);
                comentario.setIcono(type);
                comentario.setDestacado(destacado);
                comentario.setPinned(pinned);
                comentario.setType(type);
                //añadimos en el mismo orden los comentarios porque puede ser asc o desc.El orden viene definido en JSONArray commentaries
                comentarios.add(comentario);
            }
        }
    }

    /**
     * A comment shows its commentator when the name differs from the previous comment's narrator
     * name. Names A, A, B give true, false, true. The first comment compares with "", and a
     * previous comment with no narrator keeps the older name.
     */
    private ArrayList<Object> showComentaristas(List<Comentario> comentarios) {
        if (comentarios != null) {
            String nombreComentaristaAnterior = "";

            for (int i = 0; i < comentarios.size(); i++) {
                Comentario comentarioAnterior = (i != 0) ? comentarios.get(i - 1) : null;
                Comentario comentarioActual = comentarios.get(i);
                if (comentarioAnterior != null && comentarioAnterior.getNarrador() != null) {
                    nombreComentaristaAnterior = comentarioAnterior.getNarrador().getName();
                }
                if (comentarioActual != null && comentarioActual.getNarrador() != null) {
                    boolean showComentarista = !TextUtils.equals(comentarioActual.getNarrador().getName(), nombreComentaristaAnterior);
                    comentarios.get(i).setShowComentarista(showComentarista);
                }
            }
            // Returns a new Object list so the caller can add other element types. A null input
            // gives an empty list.
            return new ArrayList<>(comentarios);
        }
        return new ArrayList<>();
    }

    /**
     * Devuelve el listado de normalizaciones de los comentarios.
     *
     * @param itemComentario      Comentarios normalizados, JSONObject correspondiente al item de comentario unico
     * @param narrationBodyObject JSONObject del que se lee el array de multimedia
     */
    private List<Paragraph> getComentariosNormalizadosList(JSONObject itemComentario, JSONObject narrationBodyObject) {
        // Paragraph indexes are the list size at creation, so they run 0, 1, 2 over the paragraphs
        // actually added.
        List<Paragraph> toAddList = new ArrayList<>();
        JSONArray content = itemComentario.optJSONArray("content");
        JSONArray multimedia = narrationBodyObject.optJSONArray("multimedia");

        if (content != null && content.length() > 0) {

            // The multimedia lookup array comes from the given body object first, then from the
            // item itself.
            if (multimedia == null) {
                multimedia = itemComentario.optJSONArray("multimedia");
            }

            for (int i = 0; i < content.length(); i++) {
                try {
                    Paragraph paragraph = new Paragraph("", toAddList.size(), true);
                    // Each content entry becomes one paragraph. getParrafoElement returns null
                    // only through the generic parser path. In that case the whole item is parsed
                    // once as a single element source, and the loop stops after a non-null result.
                    List<ParagraphElement> elements = getParrafoElement(multimedia, content.optJSONObject(i));
                    if (elements != null) {
                        paragraph.setElements(elements);
                        toAddList.add(paragraph);
                    } else {
                        elements = getParrafoElement(multimedia, itemComentario);
                        if (elements != null) {
                            paragraph.setElements(elements);
                            toAddList.add(paragraph);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failing entry is skipped and the remaining entries are still processed.
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Without a "content" array, "content" is a plain string. When the item itself
                // yields no elements, that string becomes a single text paragraph.
                String texto = itemComentario.optString("content");
                List<ParagraphElement> elements = getParrafoElement(multimedia, itemComentario);
                Paragraph paragraph;
                if (!TextUtils.isEmpty(texto) && elements.isEmpty()) { //Si no encontramos elementos leídos del normalized asignamos el texto del comentario.
                    paragraph = new Paragraph("", toAddList.size(), true);
                    paragraph.setElements(new ElementTexto(texto));
                } else {
                    paragraph = new Paragraph("", toAddList.size(), true);
                    paragraph.setElements(elements);
                }
                toAddList.add(paragraph);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toAddList;
    }

    private List<ParagraphElement> getParrafoElement(JSONArray multimedia, JSONObject jsonObject) {
        // Every field is read up front with optString, so missing keys give "" and the type checks
        // below never see null. Width and height default to 560 by 315.
        String content = jsonObject.optString("content");
        String url = jsonObject.optString("url");
        String id = jsonObject.optString("id");
        String type = jsonObject.optString("type");
        String videoProvider = jsonObject.optString("videoProvider");
        int width = jsonObject.optInt(WIDTH, 560);
        int height = jsonObject.optInt(HEIGHT, 315);
        ParagraphElement paragraphElement;
        List<ParagraphElement> paragraphElementList = new ArrayList<>();

        // The returned list may be empty for known types when required data is missing, such as an
        // empty id or no matching multimedia entry.
        switch (type) {
            case "twitter": {
                // Twitter
                paragraphElement = new ElementTwitterTweet(id);
                paragraphElementList.add(paragraphElement);
                break;
            }

            case "orderlist":
            case "unorderlist": {
                JSONArray contentArray = jsonObject.optJSONArray("content");
                List<String> texts = new ArrayList<>();
                if (contentArray != null) {
                    for (int i = 0; i < contentArray.length(); i++) {
                        // Each list item contributes only its own "content" string.
                        texts.add(contentArray.optJSONObject(i).optString("content"));
                    }
                    ElementList elementList;
                    if (type.equals("unorderlist")) {
                        elementList = new ElementUList();
                    } else {
                        elementList = new ElementOList();
                    }
                    elementList.setTexts(texts);
                    paragraphElementList.add(elementList);
                }
                break;
            }

            // Mensajes destacados
            case "snippet-keyblock": {
                // Key messages become two elements, a title with byline and then a block holding
                // the single content text. The card case below follows the same pair pattern.
                String titulo = jsonObject.optString("title");
                String byline = jsonObject.optString("byline");
                List<String> texts = new ArrayList<>();
                texts.add(content);
                ElementClavesTitle elementClavesTitle = new ElementClavesTitle(titulo, byline);
                paragraphElementList.add(elementClavesTitle);
                ElementClaves elementClaves = new ElementClaves();
                elementClaves.setTexts(texts);
                paragraphElementList.add(elementClaves);
                break;
            }

            case "snippet-card": {
                String titulo = jsonObject.optString("title");
                String byline = jsonObject.optString("byline");
                List<String> texts = new ArrayList<>();
                texts.add(content);
                ElementFichaTitle elementFichaTitle = new ElementFichaTitle(titulo, byline);
                paragraphElementList.add(elementFichaTitle);
                ElementFicha elementFicha = new ElementFicha();
                elementFicha.setTexts(texts);
                paragraphElementList.add(elementFicha);
                break;
            }

            case "subheadline": {
                // Ladillo
                ElementLadillo element = new ElementLadillo();
                element.setTexto(content);
                paragraphElementList.add(element);
                break;
            }

            // Fotos de SIN multimedia
            case "image-reference":
            case "image-external": {
                MultimediaImage multimediaImage;
                // Starts from the node's own URL when present. Every multimedia entry with the
                // same id then applies its size, description and clip URLs in array order.
                if (!url.isEmpty()) {
                    multimediaImage = new MultimediaImage(url);
                } else {
                    multimediaImage = new MultimediaImage();
                }
                if (multimedia != null && multimedia.length() > 0) {
                    for (int i = 0; i < multimedia.length(); i++) {
                        JSONObject jsonMultimedia = multimedia.optJSONObject(i);
                        if (TextUtils.equals(jsonMultimedia.optString(ID, ""), id)) {
                            setMultimediaImageClipsUrl(jsonMultimedia, multimediaImage);
                        }
                    }
                }
                paragraphElementList.add(multimediaImage);
                break;
            }

            // Youtube
            case "youtube": {
                paragraphElement = getYoutubeElement(id, height, width);
                paragraphElementList.add(paragraphElement);
                break;
            }

            // Vimeo
            case VIMEO: {
                // The embed URL is built from the id, with autoplay off and the player muted. No
                // size is passed.
                String newUrl = "https://player.vimeo.com/video/" + id + "?autoplay=false&follow=0i&muted=1&title=0&byline=0&portrait=0";
                paragraphElementList.add(new ElementWebViewGraph(newUrl, null));
                break;
            }

            // Dailymotion
            case "dailymotion": {
                // Uses the node URL and sets the video id from the node, unlike video-reference,
                // which builds the element from the id and the size.
                ElementDailymotion elementDailymotion = new ElementDailymotion(url);
                elementDailymotion.setVideoId(id);
                paragraphElementList.add(elementDailymotion);
                break;
            }

            // Acast audio
            case ACAST: {
                paragraphElement = new ElementAcastPlayer(url);
                paragraphElementList.add(paragraphElement);
                break;
            }

            // Gráficos
            case "graph-reference": {
                // A direct URL is shown as a web view as is. Otherwise each multimedia entry whose
                // id matches is added: as an image when it has no graphic HTML and its URL has an
                // image extension, or when the src extracted from its HTML has one, and as a web
                // view in all other cases.
                if (!url.isEmpty()) {
                    paragraphElement = new ElementWebViewGraph(url, null);
                    paragraphElementList.add(paragraphElement);
                } else {
                    if (multimedia != null && multimedia.length() > 0) {
                        //las extensiones de las imagenes
                        List<String> extensionList = Arrays.asList("png", "jpg", "jpeg", "gif");
                        for (int i = 0; i < multimedia.length(); i++) {
                            JSONObject multimediaObject = multimedia.optJSONObject(i);
                            if (multimediaObject == null) {
                                continue;
                            }
                            if (TextUtils.equals(multimediaObject.optString(ID, ""), id)) {
                                String graphic = multimediaObject.optString(GRAPHIC, "");
                                String multimediaUrl = multimediaObject.optString(URL, "");
                                String titulo = multimediaObject.optString(TITULO, "");
                                String autor = multimediaObject.optString(AUTOR, "");
                                String multimediaType = multimediaObject.optString(TYPE, "");

                                if (graphic.isEmpty() && isAnyOfExtensions(multimediaUrl, extensionList)) {
                                    //Imagen
                                    MultimediaImage multimediaImage = new MultimediaImage();
                                    multimediaImage.setAuthor(autor);
                                    multimediaImage.setTitle(titulo);
                                    multimediaImage.setType(multimediaType);
                                    multimediaImage.setUrl(multimediaUrl);
                                    paragraphElementList.add(multimediaImage);
                                } else {
                                    ElementWebViewGraph elementWebViewGraph = getElementWebViewGraph(graphic, multimediaUrl, titulo, autor);
                                    if (isAnyOfExtensions(elementWebViewGraph.getContentUrl(), extensionList)) {
                                        MultimediaImage multimediaImage = new MultimediaImage();
                                        multimediaImage.setAuthor(autor);
                                        multimediaImage.setTitle(titulo);
                                        multimediaImage.setType(multimediaType);
                                        multimediaImage.setUrl(elementWebViewGraph.getContentUrl());
                                        paragraphElementList.add(multimediaImage);
                                    } else {
                                        paragraphElementList.add(elementWebViewGraph);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }

            // mediaPro
            case "mediapro-video":
            case "sportian-video": {
                ElementMediaPro elementMediaPro = new ElementMediaPro();
                elementMediaPro.setVideoId(id);
                // The footer is set only when "titular" resolves to a non-null string.
                String titular = Utils.optString(jsonObject, "titular");
                if (titular != null) {
                    elementMediaPro.setFooter(titular);
                }
                paragraphElementList.add(elementMediaPro);
                break;
            }

            // Videos
            case "video-embed":
            case "video-reference": {
                // Providers are compared without case in this order. Every branch except the first
                // needs a non-empty id, and any other provider adds nothing.
                if (videoProvider.equalsIgnoreCase("mediapro") || videoProvider.equalsIgnoreCase("sportian")) {
                    ElementMediaPro elementMediaPro = new ElementMediaPro();
                    elementMediaPro.setVideoId(id);
                    paragraphElementList.add(elementMediaPro);
                } else if (videoProvider.equalsIgnoreCase("kaltura") && !id.isEmpty()) {
                    // The title is passed empty, and the provider string is stored as the video's
                    // provider.
                    paragraphElement = getMultimediaVideoElement(id, "", videoProvider);
                    paragraphElementList.add(paragraphElement);
                } else if (videoProvider.equalsIgnoreCase("youtube") && !id.isEmpty()) {
                    paragraphElement = getYoutubeElement(id, height, width);
                    paragraphElementList.add(paragraphElement);
                } else if (videoProvider.equalsIgnoreCase("dailymotion") && !id.isEmpty()) {
                    // Los videos privados usan su id privado
                    if (multimedia != null) {
                        // For a private video, the matching entry's "privateId" replaces the id.
                        // If several entries match, the last one wins.
                        for (int i = 0; i < multimedia.length(); i++) {
                            JSONObject multimediaObject = multimedia.optJSONObject(i);
                            if (multimediaObject != null) {
                                if (TextUtils.equals(id, multimediaObject.optString(ID))
                                        && videoProvider.equalsIgnoreCase(multimediaObject.optString("videoProvider"))
                                        && TextUtils.equals("private", multimediaObject.optString("privacyStatus"))) {
                                    id = multimediaObject.optString("privateId");
                                }
                            }
                        }
                    }
                    paragraphElement = getDailymotionElement(id, height, width);
                    paragraphElementList.add(paragraphElement);
                }
                break;
            }

            // Webview
            case WEBVIEW_PLAYER: {
                paragraphElement = new ElementWebViewGraph(url, null);
                paragraphElementList.add(paragraphElement);
                break;
            }

            // Webview
            case CUONDA: {
                paragraphElement = new ElementWebViewGraph(url, null);
                ((ElementWebViewGraph) paragraphElement).setAutor(type);
                paragraphElementList.add(paragraphElement);
                break;
            }

            // Webview
            case "twitch":
                // A video id takes priority over a channel. With neither, no element is added.
                String idTwitch = jsonObject.optString("id");
                String channel = jsonObject.optString("channel");

                String channelParam = null;
                if (!TextUtils.isEmpty(idTwitch)) {
                    channelParam = "video=" + idTwitch;
                } else if (!TextUtils.isEmpty(channel)) {
                    channelParam = "channel=" + channel;
                }
                if (channelParam != null) {
                    String twitchVideoUrl = "https://player.twitch.tv/?parent=www.sportsdaily.example&" + channelParam;
                    paragraphElementList.add(new ElementWebViewGraph(twitchVideoUrl, null));
                }
                break;

            case TRITON: {
                paragraphElement = new ElementTriton(url, null);
                paragraphElementList.add(paragraphElement);
                break;
            }

            case "tiktok": {
                paragraphElement = new ElementTiktok(id);
                paragraphElementList.add(paragraphElement);
                break;
            }

            case "paragraph": {
                paragraphElement = new ElementTexto(content);
                paragraphElementList.add(paragraphElement);
                break;
            }

            case "ivoox": {
                // An empty id adds nothing. Otherwise the player URL is built from the id.
                if (id.isEmpty()) {
                    break;
                }
                //// Url de una ivoox
                String ecId = "https://www.ivoox.com/player_ej_" + id + "_4_1.html?c1=ff0000";
                paragraphElementList.add(new ElementWebViewGraph(ecId, null));
                break;
            }

            case "instagram": {
                // The post URL is the fixed post path plus the node's id, and nothing else from
                // the node is used.
                paragraphElement = new ElementInstagram("https://www.instagram.com/p/" + id);
                paragraphElementList.add(paragraphElement);
                break;
            }

            // Citas
            case "cita": {
                // The element is created empty. The node's content is not passed to it.
                paragraphElement = new ElementCitas();
                paragraphElementList.add(paragraphElement);
                break;
            }

            case "qualifio":
                String idQualifio = jsonObject.optString("id");
                // Size is kept as strings, defaulting to "100%" wide and "1200" high, unlike the
                // integer sizes used for videos.
                String widthQualifio = jsonObject.optString(WIDTH, "100%");
                String heightQualifio = jsonObject.optString(HEIGHT, "1200");
                paragraphElement = getQualifioElement(idQualifio, widthQualifio, heightQualifio);
                paragraphElementList.add(paragraphElement);
                break;

            case "playbuzz":
                // Reads the hyphenated "data-" keys. Missing booleans default to false.
                String idPlaybuzz = jsonObject.optString("data-id");
                boolean showSharePlayBuzz = jsonObject.optBoolean("data-show-share");
                boolean showInfoPlayBuzz = jsonObject.optBoolean("data-show-info");
                paragraphElement = getPlayBuzzElement(idPlaybuzz, showSharePlayBuzz, showInfoPlayBuzz);
                paragraphElementList.add(paragraphElement);
                break;

            case "facebook-post": {
                // The node URL is placed after the plugin query start and wrapped in fixed iframe
                // HTML. The element receives that HTML and no content URL.
                String iframeCode = "<iframe src=\"https://www.facebook.com/plugins/post.php?"
                        + url
                        + "\"  width=\"100%\" height=\"274\" style=\"border:none;overflow:hidden\" scrolling=\"no\" frameborder=\"0\" allowTransparency=\"true\" allow=\"encrypted-media\"></iframe>";
                paragraphElementList.add(new ElementWebViewGraph(null, iframeCode));
                break;
            }

            case "facebook-video": {
                String iframeCode = "<iframe src=\"https://www.facebook.com/plugins/video.php?href="
                        + url
                        + "\" width=\"100%\" height=\"330\" style=\"border:none;overflow:hidden\" ></iframe>";
                paragraphElementList.add(new ElementWebViewGraph(null, iframeCode));
                break;
            }

            default: {
                // Unknown types go to the shared CMS parser, together with the multimedia list it
                // parses. Its result may be null, which getComentariosNormalizadosList handles.
                JSONCMSParser parser = new JSONCMSParser(true, false);
                //en principio ningun tipo de dataFailure, regla ni idCMS
                paragraphElementList = parser.getParseNormalizedElement(parser.parseMultimediaList(multimedia), jsonObject, null, null, null);
                break;
            }
        }

        // Numbers the elements in list order from the running counter. With the counter at 4, a
        // key-message node's two elements get 5 and 6.
        if (paragraphElementList != null) {
            for (int i = 0; i < paragraphElementList.size(); i++) {
                numParrafo++;
                paragraphElementList.get(i).setNumParagraph(numParrafo);
            }
        }

        return paragraphElementList;
    }

    // Utils multimedia

    /**
     * A la imagen que se pasa por parámetro ({@link MultimediaImage}) le setea las distintas urls
     * de recursos.
     *
     * @param jsonObject     El JSONObject con los datos
     * @param multimediaItem La MultimediaImage a cargar las distintas urls
     */
    private void setMultimediaImageClipsUrl(JSONObject jsonObject, MultimediaImage multimediaItem) {
        // Width and height default to 560 by 315 and overwrite any earlier values. Clips are
        // replaced only when "clipUrls" exists, with a missing size read as 0.
        JSONArray secondaryMultimedia = jsonObject.optJSONArray(CLIP_URLS);
        multimediaItem.setWidth(jsonObject.optInt(WIDTH, 560));
        multimediaItem.setHeight(jsonObject.optInt(HEIGHT, 315));
        multimediaItem.setDescription(jsonObject.optString(DESCRIPTION));
        if (secondaryMultimedia != null) {
            List<Clip> clipList = new ArrayList<>();
            for (int j = 0; j < secondaryMultimedia.length(); j++) {
                JSONObject json = secondaryMultimedia.optJSONObject(j);
                int size = json.optInt(SIZE, 0);
                clipList.add(new Clip(size, json.optString(URL)));
            }
            multimediaItem.setClipUrls(clipList);
        }
    }

    // Utils Elements normalizados
    private ParagraphElement getPlayBuzzElement(String idPlaybuzz, boolean showSharePlayBuzz, boolean showInfoPlayBuzz) {
        ElementPlayBuzz elementPlayBuzz = new ElementPlayBuzz();
        // The id is set only when non-empty, while the two flags are always set.
        if (!idPlaybuzz.isEmpty()) {
            elementPlayBuzz.setPlayBuzzId(idPlaybuzz);
        }
        elementPlayBuzz.setShowShare(showSharePlayBuzz);
        elementPlayBuzz.setShowInfo(showInfoPlayBuzz);
        return elementPlayBuzz;
    }

    /**
     * Mira si una url de una imagen.
     *
     * @param url        El {@link String} con una url.
     * @param extensions La lista de extensons de las imagenes a comprobar
     * @return true si es una imagen, false en caso contrario.
     */
    public static boolean isAnyOfExtensions(String url, List<String> extensions) {
        // True on the first extension that Utils.isExtension accepts. An empty list gives false.
        for (String extension : extensions) {
            if (Utils.isExtension(url, extension)) {
                return true;
            }
        }
        return false;
    }


    // Utils Elements
    private ParagraphElement getQualifioElement(String id, String width, String height) {
        ParagraphElement element;
        // The width and height strings go to the element unchanged.
        element = new ElementQualifio(id);
        ((ElementQualifio) element).setWidth(width);
        ((ElementQualifio) element).setHeight(height);
        return element;
    }

    private ParagraphElement getMultimediaVideoElement(String id, String title, String videoProvider) {
        // Builds a bare video element with only id, title and provider. No size and no advertising
        // flag are set.
        MultimediaVideo video = new MultimediaVideo();
        video.setId(id);
        video.setTitle(title);
        video.setProvider(videoProvider);
        return video;
    }


    private ParagraphElement getYoutubeElement(String id, int height, int width) {
        // Size and id come straight from the node, so missing sizes arrive here as 560 by 315.
        ParagraphElement element = new ElementYoutube();
        ((ElementYoutube) element).setHeight(height);
        ((ElementYoutube) element).setWidth(width);
        ((ElementYoutube) element).setVideoId(id);
        return element;
    }

    private ParagraphElement getDailymotionElement(String id, int height, int width) {
        // Called with the private id when the video-reference case found a private entry.
        ParagraphElement element = new ElementDailymotion();
        ((ElementDailymotion) element).setHeight(height);
        ((ElementDailymotion) element).setWidth(width);
        ((ElementDailymotion) element).setVideoId(id);
        return element;
    }


    private int getPositionOfCommentator(List<Comentarista> redactores, Comentarista comentarista) {
        int position = 0;
        boolean found = false;

        // Linear search by exact name. It returns the first index whose name matches, or -1. For
        // the list [A, B] and the name B it returns 1.
        while (!found && position < redactores.size()) {
            found = comentarista.getName().equals(redactores.get(position).getName());

            if (!found) {
                position++;
            }
        }

        if (!found) {
            position = -1;
        }

        return position;
    }

    private ArrayList<Goleador> parseGoleadores(JSONArray arrayGoleadores, boolean isLocal) {
        // Never returns null, so callers can call size() directly. Non-object entries are skipped,
        // and a missing period leaves the period id unset.
        ArrayList<Goleador> goleadores = new ArrayList<>();
        if (arrayGoleadores != null && arrayGoleadores.length() > 0) {
            for (int i = 0; i < arrayGoleadores.length(); i++) {
                JSONObject jsonGoleador = arrayGoleadores.optJSONObject(i);
                if (jsonGoleador == null) {
                    continue;
                }
                Goleador goleador = new Goleador();
                goleador.setName(jsonGoleador.optString("playerCommonName"));
                goleador.setTime(jsonGoleador.optString("matchTime"));
                JSONObject periodoJSON = jsonGoleador.optJSONObject("period");
                if (periodoJSON != null) {
                    goleador.setPeriodId(periodoJSON.optInt("id"));
                }
                goleador.setDate(jsonGoleador.optString("date"));
                JSONObject type = jsonGoleador.optJSONObject("type");
                if (type != null) {
                    goleador.setCause(type.optString("typeName"));
                    goleador.setAbbrCause(type.optString("abbr"));
                }
                // The side flag comes from the caller, because home and away scorers arrive in
                // separate arrays.
                goleador.setLocal(isLocal);
                goleadores.add(goleador);
            }
        }
        return goleadores;
    }

    /**
     * Devuelve el objeto {@link Competicion} a partir del response del directo.
     *
     * @param response El {@link String} con el json del directo
     * @return El {@link Competicion} con los datos de la fase y el id del torneo al que pertenece
     */
    @Override
    public Competicion parseCompetition(String response) {
        // Returns null for non-JSON input, a non-success status, or a missing data or event node.
        JSONObject data;
        try {
            data = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String status = data.optString("status");
        if (!TextUtils.isEmpty(status) && status.equals("success")) {
            JSONObject dataBody = data.optJSONObject("data");
            if (dataBody == null) {
                return null;
            }
            JSONObject event = dataBody.optJSONObject("event");
            if (event == null) {
                return null;
            }
            // The phase stays null unless sportEvent has a "classificationType". Its name comes
            // from ParserUtils.getAlternateName.
            Fase fase = null;
            JSONObject sportEvent = event.optJSONObject("sportEvent");
            if (sportEvent != null) {
                JSONObject classificationObject = sportEvent.optJSONObject("classificationType");
                if (classificationObject != null) {
                    String idFase = classificationObject.optString("id");
                    String nombreFase = ParserUtils.getAlternateName(classificationObject);
                    fase = new Fase(idFase, nombreFase);
                }
            }
            JSONObject tournament = event.optJSONObject("tournament");

            // With no tournament node the competition is still built, with an empty id.
            String torneoId = (tournament != null)
                    ? tournament.optString("id")
                    : ""; // El ID del torneo

            Competicion competicion = new Competicion(torneoId);
            competicion.setFase(fase);
            return competicion;
        }
        return null;
    }

    // Utils WebViews

    /**
     * Obtiene un  ElementWebViewGraph a partir del html de un graphic. Decodifica el html y obtiene la url
     * del src.
     *
     * @param graphicCode El html del grafico decodificaco de urlPRC
     * @param url          La URL del grafico
     * @param caption      El titulo
     * @param autor        El autor
     * @return El {@link ElementWebViewGraph} con los datos para ser mostrado en un WebView
     */
    private static ElementWebViewGraph getElementWebViewGraph(String graphicCode, String url, String caption, String autor) {
        // Entity replacements run in a fixed order before matching, so encoded tags become real
        // tags. For the decoded text <img src="a.png"> the image pattern yields a.png.
        String contentUrl = null;
        String content = graphicCode.
                replaceAll("&quot;", "\"").
                replaceAll("&lt;", "<").
                replaceAll("&gt;", ">").
                replaceAll("&#039;", "'").
                replaceAll("&#47;", "/");
        if (!TextUtils.isEmpty(content)) {
            // obtenemos la url de la imagen
            final Pattern patternImageSrc = Pattern.compile(IMG_SRC_PATTERN); // Esto detecta IMG con SRC en alguna parte del html
            final Matcher matchImagerSrc = patternImageSrc.matcher(content);
            if (matchImagerSrc.find()) {
                contentUrl = matchImagerSrc.group(1);
            }
            // The iframe pattern is tried only when no image src was found, or when the one found
            // is empty.
            if (TextUtils.isEmpty(contentUrl)) {
                //en el caso de los iframes
                final Pattern pattern = Pattern.compile(IFRAME_SRC_PATTERN); // Esto detecta IFRAME con SRC en alguna parte del html
                final Matcher match = pattern.matcher(content);
                if (match.find()) {
                    contentUrl = match.group(1);
                    //si viene la url con espacios nos quedamos con la primera parte
                    if (contentUrl != null && contentUrl.contains(SPACE)) {
                        // A src that runs past a space, such as an unquoted value followed by
                        // other attributes, is cut at the first space and has its double quotes
                        // removed.
                        contentUrl = contentUrl.split(SPACE)[0].replaceAll("\"", "");
                    }
                }
            }
        }
        // Without a match, the caller's URL is used. The element keeps both the decoded HTML and
        // the raw code.
        if (contentUrl == null) {
            contentUrl = url;
        }

        return new ElementWebViewGraph(contentUrl, content, graphicCode, caption, autor);
    }

    @Override
    public String[] parseNLaps(String response) {
        JSONObject data;
        try {
            data = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        String status = data.optString("status");
        if (!TextUtils.isEmpty(status) && status.equals("success")) {
            JSONObject dataBody = data.optJSONObject("data");
            if (dataBody == null) {
                return null;
            }
            JSONObject event = dataBody.optJSONObject("event");
            if (event == null) {
                return null;
            }
            JSONObject sportEvent = event.optJSONObject("sportEvent");
            String nameSportEvent = "";
            if (sportEvent != null) {
                nameSportEvent = sportEvent.optString("distance");
            }
            JSONObject score = event.optJSONObject("score");
            String currentDistance = "";
            if (score != null) {
                currentDistance = score.optString("currentDistance");
            }
            return new String[]{currentDistance, nameSportEvent};
        }
        return null;
    }

    @Override
    public String[] parseCircuit(String response) {
        // Returns [location name, event name] only when sportEvent and its location both exist.
        // Every other case returns null.
        JSONObject data;
        try {
            data = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String status = data.optString("status");
        if (!TextUtils.isEmpty(status) && status.equals("success")) {
            JSONObject dataBody = data.optJSONObject("data");
            if (dataBody == null) {
                return null;
            }
            JSONObject event = dataBody.optJSONObject("event");
            if (event == null) {
                return null;
            }
            JSONObject sportEvent = event.optJSONObject("sportEvent");

            if (sportEvent != null) {
                String nameSportEvent = sportEvent.optString("name");

                JSONObject location = sportEvent.optJSONObject("location");
                if (location != null) {
                    String nameLocation = location.optString("name");
                    return new String[]{nameLocation, nameSportEvent};
                }
            }
        }
        return null;
    }

    // Utils Subtitulos

    protected ArrayList<SubtituloItem> parseSubtituloList(JSONArray jsonSubtitulos) {
        // Non-object entries are skipped, so the result can be shorter than the array. A null
        // array gives an empty list.
        ArrayList<SubtituloItem> subtitulos = new ArrayList<>();
        if (jsonSubtitulos != null) {
            for (int i = 0; i < jsonSubtitulos.length(); i++) {
                SubtituloItem subtitulo = parseSubtitulo(jsonSubtitulos.optJSONObject(i));
                if (subtitulo != null) {
                    subtitulos.add(subtitulo);
                }
            }
        }
        return subtitulos;
    }

    /**
     * Maps the keys "cintillo", "titulo" and "enlace" through Utils.optString. A null input gives
     * null, which the list parser skips.
     */
    protected SubtituloItem parseSubtitulo(JSONObject jsonSubtitulo) {
        if (jsonSubtitulo != null) {
            SubtituloItem subtitulo = new SubtituloItem();
            subtitulo.setCintillo(Utils.optString(jsonSubtitulo, "cintillo"));
            subtitulo.setTitle(Utils.optString(jsonSubtitulo, "titulo"));
            subtitulo.setLink(Utils.optString(jsonSubtitulo, "enlace"));
            return subtitulo;
        }
        return null;
    }

    /**
     * Listado de eventos
     *
     * @param result       La respuesta del servicio
     * @param profileRules Las reglas de parseo
     * @return El {@link ArrayList<Object>}
     */
    @Override
    public ArrayList<Object> parseEventsList(String result, HashMap<String, List<Regla>> profileRules){
        // Gives null for every input.
        return null;
    }

    @Override
    public Etapa parseEtapaItem(String response) {
        // Gives null for every input.
        return null;
    }

}
