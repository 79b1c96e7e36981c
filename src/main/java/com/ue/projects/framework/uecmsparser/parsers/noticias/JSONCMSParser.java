package com.ue.projects.framework.uecmsparser.parsers.noticias;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.text.HtmlCompat;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.UEAuthor;
import com.ue.projects.framework.uecmsparser.datatypes.UEBlock;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCinemaCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingGastroCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingMusicCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAcastPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAlbum;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementBazar;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementJWPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOoyala;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPowerRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRelatedNews;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTiktok;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTriton;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement;
import com.ue.projects.framework.uecmsparser.parsers.reglas.ReglasParser;
import com.ue.projects.framework.uecmsparser.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONCMSParser extends UECMSParser {
    private static final String TAG = "JSONParser";
    /**
     * Key of the item array in list responses and in article objects; inside an article it holds
     * the items that snippet-related-content entries select from by id.
     */
    private static final String CTS = "cts";
    public static final String TYPE = "type";

    private static final String ID = "id";

    private static final String CONTENT = "content";

    private static final String CONTENT_BODY = "contentBody";

    private static final String MULTIMEDIA = "multimedia";

    private static final String SOURCE_ID = "sourceId";

    private static final String HEADLINE = "headline";

    private static final String PUBLISHED_AT = "publishedAt";

    /**
     * The body can arrive under either key; parseNoticiaObject takes the app key only when
     * useAtomosForAds is set, while parseAlbumNormalizeText prefers the app key whenever the
     * object has it.
     */
    private static final String NORMALIZEDTEXT = "normalizedtext";
    private static final String NORMALIZEDTEXT_APP = "normalizedtext_app";

    private static final String NORMALIZEDG_MULTIMEDIA = "normalizedgMultimedia";

    /**
     * Type names passed to checkType and used as keys into both rule maps, so changing one of
     * these strings changes which aliases and grouping flags apply to that type.
     */
    private static final String PARAGRAPH = "paragraph";
    public static final String IMAGE_TYPE_GRAPHIC = "graphic";
    private static final String IMAGE_REFERENCE = "image-reference";
    private static final String GALLERY_ITEM = "gallery-item";
    /**
     * Assigned-block value at which parseList with returnBeforeAutomatics stops and returns the
     * items gathered up to that point.
     */
    private static final String AUTOMATICAS = "automaticas";
    private static final String MOST_VIEWED = "mostViewed";
    private static final String PLAY_LIST = "playlist";
    public static final String BLOCKS_STRUCTURE = "blocks";
    private static final String POWER_RANKING = "powerranking";
    // Campos bazar
    private static final String BAZAR_AVAILABLE = "disponible";
    private static final String BAZAR_DISCOUNT = "descuento";
    private static final String BAZAR_CURRENCY = "divisa";
    private static final String BAZAR_PRICE = "precio";
    private static final String BAZAR_MEMBER = "afiliado";
    private static final String BAZAR_VALID = "valido";

    public static final String CRONICA_DE_BOLSA_SECTION_JSON = "mercados/cronica-bolsa";
    public static final String B_TYPE = "b-type";
    public static final String EXTRA = "extra";
    public static final String NAME = "name";
    public static final String IS_VERTICAL = "isVertical";
    private static final String VERTICAL = "vertical";

    /**
     * Buffer of elements for the cell being built; addElementsToCellList hands this list to a
     * Paragraph and replaces it with a new one, so code holding a reference must read the field
     * again after a flush.
     */
    protected List<ParagraphElement> elements;
    /**
     * Cells built so far in the current body parse; its size is also the index the next cell will
     * get, and ad slots and bazar elements record that size as their paragraph number.
     */
    protected List<Paragraph> allCells;
    /**
     * Ad positions collected during a normalized-text parse; an ad slot adds no element to the
     * buffer and only records allCells.size() at the moment it is met.
     */
    protected List<ElementAd> adsSlots;

    /**
     * useAtomos lets parseNoticiaObject build the body from the normalized-text array when one
     * exists; useAtomosForAds selects the app variant of that array when the item carries it. The
     * no-argument constructor turns both off, so bodies then come from the texto field.
     */
    protected final boolean useAtomos;
    protected final boolean useAtomosForAds;

    public JSONCMSParser(boolean useAtomos, boolean useAtomosForAds) {
        this.useAtomos = useAtomos;
        this.useAtomosForAds = useAtomosForAds;
    }
    public JSONCMSParser(){
        useAtomos = false;
        useAtomosForAds = false;
    }

    /**
     * Delegates to the six-argument overload with no widget JSON and -1, which that overload
     * treats as no item limit.
     */
    @Override
    public CMSList parseList(String result, boolean checkRedirection, String rules) {
        return parseList(result, null, checkRedirection, -1, rules, null);
    }

    @Override
    public CMSList parseList(String jsonContent, String jsonWidget, String jsonBlocks, String rules) {
        return parseList(jsonContent, jsonWidget, true, -1, jsonBlocks, rules);
    }

    /**
     * Starts with empty multimedia and video block lists, so with this overload only blocks named
     * in the response's extra array can form carousels.
     */
    @Override
    public CMSList parseList(String jsonContent, String jsonWidget, boolean checkRedirection, int numMaxItems, String jsonBlocks, String rules) {
        return parseList(jsonContent, jsonWidget, checkRedirection, numMaxItems, jsonBlocks, rules, new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public CMSList parseList(String jsonContent, String jsonWidget, boolean checkRedirection, String jsonBlocks, String rules) {
        return parseList(jsonContent, jsonWidget, checkRedirection, -1, jsonBlocks, rules);
    }

    /**
     * Appends items to a list supplied by the caller instead of building a new one, skipping any
     * item whose id that list already holds. Nothing is parsed unless returnBeforeAutomatics is
     * set or numMaxItems is positive. With returnBeforeAutomatics, parsing stops at the first item
     * assigned to the automatic block and the list is returned without that item. Any exception,
     * including malformed JSON, is logged and yields null, although items already appended stay in
     * the caller's list.
     */
    @Override
    public CMSList parseList(String jsonContent, String jsonWidget, boolean checkRedirection, int numMaxItems, boolean returnBeforeAutomatics, String jsonBlocks, String rules, CMSList cmsList) {
        try {
            JSONObject response = new JSONObject(jsonContent);
            // A response with no cts array skips the loop and returns the caller's list unchanged.
            JSONArray arrayItems = response.optJSONArray(CTS);

            if (arrayItems != null && (returnBeforeAutomatics || numMaxItems > 0)) {
                int numItemsMax;
                // -1, 0 or a limit above the array size all mean every entry; with 12 entries a
                // limit of 20 becomes 12 and a limit of 5 stays 5. A 0 only gets here when
                // returnBeforeAutomatics is set.
                if (numMaxItems == -1 || numMaxItems > arrayItems.length() || numMaxItems == 0) {
                    numItemsMax = arrayItems.length();
                } else {
                    numItemsMax = numMaxItems;
                }
                CMSItem itemCMS = null;
                int numItems = 0;
                // The limit counts accepted items, not array positions, so entries dropped as
                // hidden, redirected or already listed do not use up the quota.
                for (int i = 0; i < arrayItems.length() && numItems < numItemsMax; i++) {
                    JSONObject item = arrayItems.optJSONObject(i);

                    if (item != null) {
                        itemCMS = parseItemObject(item, checkRedirection, true, false, jsonBlocks, rules);
                        if (itemCMS != null && !cmsList.isIdInList(itemCMS.getId())) {
                            if (returnBeforeAutomatics) {
                                if (Objects.equals(itemCMS.getAssignedBlock(), AUTOMATICAS)) {
                                    return cmsList;
                                }
                                cmsList.add(itemCMS);
                            }else {
                                cmsList.add(itemCMS);
                            }
                            numItems++;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            sendMessage(e);
            return null;
        } catch (Exception ex) {
            sendMessage(ex);
            return null;
        }
        return cmsList;
    }

    /**
     * Builds a new CMSList carrying the response's id, title, section and author, then walks the
     * cts array. Runs of consecutive items whose block counts as a carousel are gathered and
     * emitted as a single UEBlock, which counts as one item against numMaxItems. Afterwards the
     * blocks array, if present, is parsed and merged using the widget JSON as rules, and
     * horizontal items are updated even when cts is absent. JSON or other exceptions are logged
     * and return null.
     */
    @Override
    public CMSList parseList(String jsonContent, String jsonWidget, boolean checkRedirection, int numMaxItems,
            String jsonBlocks, String rules, ArrayList<String> multimedia, ArrayList<String> video) {

        try {
            JSONObject response = new JSONObject(jsonContent);
            CMSList cmsList = new CMSList();

            // Header fields are set before any item is parsed, so they are present even when the
            // cts array is missing or empty.
            String id = Utils.optString(response, ID);
            String titulo = Utils.optString(response, "titulo");
            String idSeccion = Utils.optString(response, "sectionId");
            JSONObject author = response.optJSONObject("author");

            cmsList.setId(id);
            cmsList.setTitulo(titulo);
            cmsList.setIdSeccion(idSeccion);
            if (author != null) {
                cmsList.setAuthor(getAuthor(author));
            }

            JSONArray extraJson = response.optJSONArray(EXTRA);
            JSONArray arrayItems = response.optJSONArray(CTS);
            JSONArray arrayBlocks = response.optJSONArray(BLOCKS_STRUCTURE);

            if (arrayItems != null) {
                int numItemsMax;
                // -1 means all entries; any other value is capped at the array size, so a limit of
                // 0 admits no items and only the blocks step below can still change the list.
                if (numMaxItems == -1) {
                    numItemsMax = arrayItems.length();
                } else {
                    numItemsMax = Math.min(numMaxItems, arrayItems.length());
                }
                int numItems = 0;
                CMSItem item;
                // blocks holds the items of the open carousel run and blockId its assigned block;
                // alreadyParseBlocks records block ids already emitted as a UEBlock.
                ArrayList<CMSItem> blocks = new ArrayList<>();
                ArrayList<String> alreadyParseBlocks = new ArrayList<>();
                String blockId = null;
                for (int i = 0; i < arrayItems.length() && numItems < numItemsMax; i++) {
                    JSONObject itemObject = arrayItems.optJSONObject(i);
                    if (itemObject != null) {
                        // Items are parsed as lite versions, so no body is built and only the
                        // thumbnail multimedia is kept for each list entry.
                        item = parseItemObject(itemObject, checkRedirection, true, false, jsonBlocks, rules);
                        if (item != null) {
                            // A carousel item joins the open run when no run is open or it shares
                            // the run's block. Items with multimedia join only if addMultimedia
                            // accepts their date window, and rejected ones are dropped, not
                            // listed. For example, items A and B in carousel block x followed by
                            // plain item C give a UEBlock x holding A and B, then C, counting two
                            // toward the limit.
                            boolean isKindOfCarousel = isCarouselType(multimedia, video, extraJson, item);
                            if (isKindOfCarousel && (blockId == null || blockId.equals(item.getAssignedBlock()))) {
                                if (item.getMultimedia() != null && !item.getMultimedia().isEmpty()) {
                                    if (addMultimedia(item)) {
                                        blockId = item.getAssignedBlock();
                                        blocks.add(item);
                                    }
                                } else {
                                    blockId = item.getAssignedBlock();
                                    blocks.add(item);
                                }
                            } else {
                                // A non-matching item first closes the open run, unless that block
                                // id was already emitted; after emitting, the run is reset and
                                // blockId cleared so the current item can start a new run.
                                if (!blocks.isEmpty() && !alreadyParseBlocks.contains(blockId)) {
                                    cmsList.add(getUEBlock(blockId, blocks, extraJson));
                                    blocks = new ArrayList<>();
                                    alreadyParseBlocks.add(blockId);
                                    numItems ++;
                                    blockId = null;
                                }

                                // Same test as above, repeated after the previous run was emitted:
                                // blockId is then null, so an item of another carousel block
                                // starts its own run instead of being listed as a plain item.
                                if (isKindOfCarousel && (blockId == null || blockId.equals(item.getAssignedBlock()))) {
                                    if (item.getMultimedia() != null && !item.getMultimedia().isEmpty()) {
                                        if (addMultimedia(item)) {
                                            blockId = item.getAssignedBlock();
                                            blocks.add(item);
                                        }
                                    } else {
                                        blockId = item.getAssignedBlock();
                                        blocks.add(item);
                                    }
                                } else {
                                    cmsList.add(item);
                                    numItems++;
                                }
                            }
                        }
                    }
                }

                // A run still open when the array ends is emitted here; it is not counted against
                // the limit because the loop has already finished.
                if (blockId != null && !blocks.isEmpty()){
                    cmsList.add(getUEBlock(blockId, blocks, extraJson));
                    alreadyParseBlocks.add(blockId);
                }

                // Entries of the blocks array that BlocksParser cannot turn into a UEBlock are
                // skipped; the widget JSON, or an empty object when none is given, supplies the
                // rules used to merge the blocks into the list.
                if (arrayBlocks != null && arrayBlocks.length() > 0){
                    ArrayList<UEBlock> multientity = new ArrayList<>();
                    for (int i = 0; i < arrayBlocks.length(); i++) {
                        UEBlock block = BlocksParser.Companion.parseBlock(arrayBlocks.optJSONObject(i));
                        if (block != null){
                            multientity.add(block);
                        }
                    }
                    JSONObject jsonBlockRules = null;
                    if (jsonWidget != null){
                        jsonBlockRules = new JSONObject(jsonWidget);
                    }else{
                        jsonBlockRules = new JSONObject();
                    }
                    BlocksParser.Companion.updateCmsListByCmsBlocks(cmsList, multientity, jsonBlockRules);
                }
            }
            // Runs for every successful parse, including responses without a cts array.
            BlocksParser.Companion.getUpdateListWithHrzItems(cmsList);
            return cmsList;
        } catch (JSONException e) {
            sendMessage(e);
            return null;

        } catch (Exception ex) {
            sendMessage(ex);
            return null;
        }


    }

    /**
     * Decides by the item's assigned block, in this order: a match in the video list returns
     * false, a match in the multimedia list returns true, and otherwise a match against any extra
     * entry's block field returns true. A null assigned block returns false, because the block
     * field is read with optString and so is never null.
     */
    private boolean isCarouselType(ArrayList<String> multimedia, ArrayList<String> video, JSONArray extra,
            CMSItem item) {

        for (String type : video) {
            if (item.getAssignedBlock() != null && item.getAssignedBlock().equals(type)) {
                return false;
            }
        }

        for (String type : multimedia){
            if (item.getAssignedBlock() != null && item.getAssignedBlock().equals(type)) return true;
        }

        if (extra != null){
            for (int i = 0; i < extra.length(); i++){
                JSONObject block = extra.optJSONObject(i);
                String name = block.optString("block");
                if (TextUtils.equals(item.getAssignedBlock(), name)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps the run's items in a UEBlock and copies title, link and link text from the extra entry
     * whose block field equals blockId; when several entries match, the values of the last one
     * remain.
     */
    private UEBlock getUEBlock(String blockId, ArrayList<CMSItem> blockItems, JSONArray extra) {
        UEBlock blockCMS = new UEBlock(blockId, blockItems);
        if (extra != null){
            for (int i = 0; i < extra.length(); i++){
                JSONObject block = extra.optJSONObject(i);
                String name = block.optString("block");
                if (TextUtils.equals(blockId, name)){
                    blockCMS.setTitulo(block.optString("title"));
                    blockCMS.setLink(block.optString("url"));
                    blockCMS.setLinkText(block.optString("link_text"));
                }
            }
        }

        return blockCMS;
    }

    /**
     * Checks the publication window of the item's first multimedia entry, with dates as
     * epoch-millisecond strings compared to the current time; only an image or video is checked,
     * anything else is accepted. No dates accepts; a future end accepts when the start is empty or
     * already past; a start alone accepts once passed; every other case rejects. For example start
     * 1000 and end 5000 accept at 3000 and reject at 6000. A non-numeric date throws
     * NumberFormatException, which parseList catches, returning null.
     */
    private boolean addMultimedia(CMSItem item) {
        long timeNow = System.currentTimeMillis();

        String multimediaKey = null;
        if (item.getMultimedia() != null)
            multimediaKey = item.getMultimedia().keySet().iterator().next();
        if ((!TextUtils.isEmpty(multimediaKey) && item.getMultimedia().get(multimediaKey) instanceof MultimediaVideo) || item.getMultimedia().get(multimediaKey) instanceof MultimediaImage){
            Multimedia multimedia = item.getMultimedia().get(multimediaKey);
            // Caso por defecto. sin fechas
            if (TextUtils.isEmpty(multimedia.getDateEnd()) && TextUtils.isEmpty(multimedia.getDateInit())){
                return true;
                // Caso con fecha de fin
            }else if (!TextUtils.isEmpty(multimedia.getDateEnd()) && timeNow < Long.parseLong(Objects.requireNonNull(multimedia.getDateEnd()))){
                if (!TextUtils.isEmpty(multimedia.getDateInit()) && timeNow > Long.parseLong(Objects.requireNonNull(multimedia.getDateInit()))){
                    return true;
                    // Caso solo fecha de fin
                }else if (multimedia.getDateInit().isEmpty()){
                    return true;
                }
                //Caso solo fecha de inicio
            }else if (multimedia.getDateEnd().isEmpty() && !multimedia.getDateInit().isEmpty()){
                return timeNow > Long.parseLong(Objects.requireNonNull(multimedia.getDateInit()));
            }
            return false;
        }else {
            return true;
        }

    }

    /**
     * Maps the author object of a list response to a UEAuthor; the temas array goes through
     * parseTagsList, so a missing array gives an empty topic list.
     */
    private UEAuthor getAuthor(JSONObject items) {
        String nombre = items.optString("name");
        String imagen = items.optString("imagen");
        String puesto = items.optString("puesto");
        String localizacion = items.optString("localizacion");
        String presentacion = items.optString("presentacion");
        String texto = items.optString("texto");
        String idiomas = items.optString("idiomas");
        String email = items.optString("email");
        String twitter = items.optString("twitter");
        JSONArray jsonTags = items.optJSONArray("temas");
        ArrayList<Tag> temas = parseTagsList(jsonTags);
        String linkedIn = items.optString("linkedIn");
        String instagram = items.optString("instagram");
        return new UEAuthor(nombre, imagen, puesto, localizacion, presentacion, texto, idiomas, email, twitter,
                linkedIn, instagram, temas);
    }

    /**
     * Defaults checkRedirection to true, so an item that redirects comes back as null from this
     * overload.
     */
    @Override
    public CMSItem parseItem(String result, String rules, String atomosRules) {
        return parseItem(result, true, rules, atomosRules);
    }

    @Override
    public CMSItem parseItem(String result, boolean checkRedirection, String rules, String atomosRules) {
        return parseItem(result, checkRedirection, false, rules, atomosRules);
    }

    /**
     * withBazar true parses the item as a lite version without body, comments, support links or
     * subtitles; the shorter overloads pass false and so build a full item.
     */
    @Override
    public CMSItem parseItem(String result, boolean checkRedirection, boolean withBazar, String rules,
            String atomosRules) {
        return parseItem(result, checkRedirection, withBazar, false, rules, atomosRules);
    }

    @Override
    public CMSItem parseItem(String result, boolean checkRedirection, boolean withBazar, boolean externalContent,
            String rules) {
        return parseItem(result, checkRedirection, withBazar, externalContent, rules, null);
    }

    /**
     * Parses one item response and, for a NoticiaItem, removes repeated Instagram embeds from its
     * paragraphs. Unparseable JSON is logged and returns null, as does any item parseItemObject
     * rejects.
     */
    @Override
    public CMSItem parseItem(String result, boolean checkRedirection, boolean withBazar, boolean externalContent,
            String rules, String atomosRules) {
        JSONObject response;
        try {
            response = new JSONObject(result);
        } catch (Exception e) {
            sendMessage(e);
            return null;
        }
        CMSItem item = parseItemObject(response, checkRedirection, withBazar, externalContent, rules, atomosRules);
        if (item instanceof NoticiaItem) {
            NoticiaItem noticia = (NoticiaItem) item;

            // instagramUrl remembers the first embed URL seen across all paragraphs; a later embed
            // with the same URL is removed and clears the memory, while a different URL is kept
            // and leaves it unchanged. For example URLs A, A, A keep the first and third, and A,
            // B, A keep A and B. Removal waits until each paragraph's loop ends so the list is not
            // changed while it is iterated.
            if (noticia.getTexto() != null) {
                String instagramUrl = null;
                for (Paragraph parrafo: noticia.getTexto()) {
                    List<ParagraphElement> elementsToDelete = new ArrayList<>();
                    if (parrafo.getElements() != null) {
                        for (ParagraphElement element : parrafo.getElements()) {
                            if (element instanceof ElementInstagram) {
                                if (instagramUrl == null) {
                                    instagramUrl = ((ElementInstagram) element).getUrl();
                                } else {
                                    if (TextUtils.equals(instagramUrl, ((ElementInstagram) element).getUrl())) {
                                        elementsToDelete.add(element);
                                        instagramUrl = null;
                                    }
                                }
                            }
                        }
                    }
                    parrafo.getElements().removeAll(elementsToDelete);
                }
            }
        }
        return item;
    }

    /**
     * Per-item dispatcher used by every list and single-item path. Returns null for items flagged
     * noMostrarEnApp, for redirecting items when checkRedirection is set, for types that neither
     * the switch nor getDefaultItem handles, and for non-video items left without a usable link.
     * Exceptions are logged and the item built so far, possibly null, is returned.
     */
    protected CMSItem parseItemObject(JSONObject item, boolean checkRedirection, boolean withBazars,
            boolean externalContent, String rules, String atomosRules) {
        CMSItem cmsItem = null;
        if (item != null) {
            try {

                boolean hiddenItem = false;
                // Si el objeto contiene la propiedad noMostrarEnApp debe saltarse
                if (item.optBoolean("noMostrarEnApp", false)) {
                    return null;
                }
                // Both redirection values are read before the skip test so they can be stored on
                // the item when checkRedirection is false and the item is kept.
                boolean isRedirectionBlock = isRedirection(item);
                String redirectionUrl = getUrlRedirection(item);
                if (!checkRedirection || !isRedirectionBlock) {
                    String type = Utils.optString(item, TYPE);
                    // The album type gets an AlbumItem; the listed article-like types, and any
                    // other type flagged tipoWeb, get a NoticiaItem; everything else goes to
                    // getDefaultItem, which returns null in this class.
                    switch (type) {
                        case "album":
                            cmsItem = parseAlbumObject(item, withBazars, atomosRules);
                            break;
                        case "directoeditorial":
                        case "criticacine":
                        case "directobaloncesto":
                        case "opinion":
                        case "native":
                        case "blogpost":
                        case "video":
                        case "branded":
                        case "videoct":
                        case "cronicadirecto":
                        case "criticagastro":
                        case "criticamusica":
                        case "directomotor":
                        case "directotenis":
                        case "directo":
                        case "livestream":
                        case "noticia":
                            cmsItem = parseNoticiaObject(item, withBazars, externalContent, rules, atomosRules, type);
                            break;
                        default:
                            boolean isTipoWeb = item.optBoolean("tipoWeb", false);
                            if (isTipoWeb){
                                cmsItem = parseNoticiaObject(item, withBazars, externalContent, rules, atomosRules, type);
                            }else{
                                cmsItem = getDefaultItem(item, type, withBazars);
                            }
                            break;
                    }

                    // Types are normalized after parsing: livestream and videoct are stored as
                    // video, and videoct also sets the videoCT flag. parseNoticiaObject still
                    // receives the raw type and stores livestream as video itself, so
                    // parseMultimediaList sees livestream items as video but videoct items under
                    // their own type.
                    if (cmsItem != null) {
                        cmsItem.setVertical(item.optBoolean(IS_VERTICAL, false));
                        if (!type.equals("livestream")) {
                            if (type.equals("videoct")) {
                                cmsItem.setVideoCT(true);
                                type = "video";
                            }
                        } else  {
                            type = "video";
                        }

                        cmsItem.setType(type);
                        cmsItem.setRedireccion(isRedirectionBlock);
                        cmsItem.setLinkRedireccion(redirectionUrl);
                        // An item is hidden when it has no link, or when it redirects but has no
                        // redirection URL; video items are returned anyway because their URL may
                        // be absent.
                        hiddenItem = TextUtils.isEmpty(cmsItem.getLink())
                                || (cmsItem.isRedireccion() && TextUtils.isEmpty(cmsItem.getLinkRedireccion()));

                        // En video es posible que no se lea url pero el video deba mostrarse igual
                        if (hiddenItem && !type.equals("video")) {
                            return null;
                        }
                    }
                    return cmsItem;
                }

            } catch (Exception e) {
                sendMessage(e);
            }
        }

        return cmsItem;
    }

    /**
     * True when redireccion is 1 or a redirectionUrl is present; any other redireccion value falls
     * back to the URL test. The url_redireccion key read by getUrlRedirection does not by itself
     * make an item redirect.
     */
    private boolean isRedirection(JSONObject item) {
        // Hay que comprobar el flag redireccion y si la url esta informada
        return item.optInt("redireccion", 0) == 1 ? true : !TextUtils.isEmpty(Utils.optString(item, "redirectionUrl"));
    }

    /**
     * Prefers url_redireccion and falls back to redirectionUrl when the first is empty.
     */
    private String getUrlRedirection(JSONObject item) {
        String urlRedirection = Utils.optString(item, "url_redireccion");
        if (!TextUtils.isEmpty(urlRedirection)) {
            return urlRedirection;
        } else {
            return Utils.optString(item, "redirectionUrl");
        }
    }

    /**
     * Hook for types outside the switch; returning null here makes parseItemObject drop such
     * items, so supporting more types means overriding this in a subclass.
     */
    protected CMSItem getDefaultItem(JSONObject item, String type, boolean withBazars) {
        return null;
    }

    /**
     * Builds an AlbumItem from the item fields. withBazars sets the lite flag, which
     * parseMultimediaList reads to keep only the first keyed entry, so the flag must be set before
     * multimedia is parsed. Multimedia is parsed before the vertical-album text because
     * parseAlbumNormalizeText matches gallery images against the stored map. The rules argument
     * receives the caller's atom rules.
     */
    protected AlbumItem parseAlbumObject(JSONObject itemObject, boolean withBazars, String rules) {
        if (itemObject != null) {
            String id = Utils.optString(itemObject, "id");
            String antetitulo = Utils.optString(itemObject, "antetitulo");
            String cintillo = Utils.optString(itemObject, "cintillo");
            String entradilla = Utils.optString(itemObject, "entradilla");
            String firstPublishedAt = Utils.optString(itemObject, "firstPublishedAt");
            // publishedAt may be an object carrying a date field or a plain string; both shapes
            // are accepted.
            JSONObject publishedAtObject = itemObject.optJSONObject(PUBLISHED_AT);
            String publishedAt;
            if (publishedAtObject != null) {
                publishedAt = Utils.optString(publishedAtObject, "date");
            } else {
                publishedAt = Utils.optString(itemObject, PUBLISHED_AT);
            }
            String sectionId = Utils.optString(itemObject, "sectionId");
            // An explicit JSON null seccion becomes an empty string instead of the text that
            // optString returns for a JSON null.
            String sectionName = itemObject.isNull("seccion") ? "" : itemObject.optString("seccion");
            String titulo = Utils.optString(itemObject, "titulo");
            String link = Utils.optString(itemObject, "url");
            String model = Utils.optString(itemObject, "model");
            boolean isTipoWeb = itemObject.optBoolean("tipoWeb", false);
            boolean isPremium = itemObject.optBoolean("isPremium", false);
            boolean isSpecial = itemObject.optBoolean("isSpecial", false);
            boolean isPreview = itemObject.optBoolean("isPreview", false);
            boolean omitirCursiva = itemObject.optBoolean("omitir_cursiva", false);
            String tipoAcceso = itemObject.optString("tipoAcceso");
            String assignedBlock = itemObject.optString("assignedBlock");
            String typeBlock = itemObject.optString("typeBlock");
            JSONArray jsonFirmas = itemObject.optJSONArray("firmas");
            ArrayList<FirmaItem> firmas = parseFirmaList(jsonFirmas);
            JSONArray jsonTags = itemObject.optJSONArray("tags");
            ArrayList<Tag> tags = parseTagsList(jsonTags);
            JSONArray jsonHiddenTags = itemObject.optJSONArray("hiddenTags");
            ArrayList<Tag> hiddenTags = parseTagsList(jsonHiddenTags);
            List<String> iabTaxonomies = getIabTaxonomies(itemObject);
            AlbumItem albumItem = new AlbumItem();
            albumItem.setLiteVersion(withBazars);
            albumItem.setId(id);
            albumItem.setAntetitulo(antetitulo);
            albumItem.setCintillo(cintillo);
            albumItem.setEntradilla(entradilla);
            albumItem.setFirstPublishedAt(firstPublishedAt);
            albumItem.setPublishedAt(publishedAt);
            albumItem.setSectionId(sectionId);
            albumItem.setSectionName(sectionName);
            albumItem.setTitulo(titulo);
            albumItem.setAccessType(tipoAcceso);
            albumItem.setPremium(isPremium);
            albumItem.setSpecial(isSpecial);
            albumItem.setPreview(isPreview);
            albumItem.setOmitirCursiva(omitirCursiva);
            albumItem.setTipoWeb(isTipoWeb);
            albumItem.setLink(link);
            albumItem.setModel(model);
            albumItem.setFirmas(firmas);
            albumItem.setTags(tags);
            albumItem.setHiddenTags(hiddenTags);
            albumItem.setIabTaxonomies(iabTaxonomies);
            albumItem.setAssignedBlock(assignedBlock);
            albumItem.setTypeBlock(typeBlock);
            JSONArray arrayMultimedia = itemObject.optJSONArray(MULTIMEDIA);
            parseMultimediaList(albumItem, arrayMultimedia, true);
            String typeAlbum = itemObject.optString("typeAlbum");
            albumItem.setTypeAlbum(typeAlbum);
            if (TextUtils.equals(typeAlbum, VERTICAL)) {
                parseAlbumNormalizeText(itemObject, rules, albumItem);
            }

            return albumItem;
        }
        return null;
    }

    /**
     * Builds the vertical album's body and reorders its multimedia. Paragraph entries become
     * single-text cells; gallery-item entries attach the headline and paragraph text to each
     * matching album image and make each image its own ElementAlbum cell, numbered in order of
     * appearance. It resets the shared elements and allCells fields and sets the text only when at
     * least one cell was made.
     */
    private void parseAlbumNormalizeText(JSONObject itemObject, String rules, AlbumItem albumItem) {
        JSONArray jsonNormalizedText;
        if (!itemObject.has(NORMALIZEDTEXT_APP))
            jsonNormalizedText = itemObject.optJSONArray(NORMALIZEDTEXT);
        else
            jsonNormalizedText = itemObject.optJSONArray(NORMALIZEDTEXT_APP);

        if (jsonNormalizedText != null) {
            allCells = new ArrayList<>();
            elements = new ArrayList<>();
            int itemCount = 0;
            JSONArray jsonContentBody;
            LinkedHashMap<String, MultimediaImage> multimediaVerticalImages = new LinkedHashMap<>();
            Map<String, List<String>> reglasAtomos = ReglasParser.parseReglasAtomos(rules);
            for (int i = 0; i < jsonNormalizedText.length(); i++) {
                JSONObject currentItem = jsonNormalizedText.optJSONObject(i);
                String type = currentItem.optString(TYPE);
                // Each paragraph is flushed at once, so every text stays in its own cell; empty
                // text adds no element and so creates no cell.
                if (checkType(reglasAtomos, type, PARAGRAPH)) {
                    addElementText(currentItem.optString(CONTENT));
                    addElementsToCellList();
                } else if (checkType(reglasAtomos, type, GALLERY_ITEM)) {
                    String headLine = currentItem.optString(HEADLINE);
                    jsonContentBody = currentItem.optJSONArray(CONTENT_BODY);
                    if (jsonContentBody != null) {
                        for (int j = 0; j < jsonContentBody.length(); j++) {
                            JSONObject jsonItemContentBody = jsonContentBody.optJSONObject(j);
                            String normalizedTextType = jsonItemContentBody.optString(TYPE);
                            // The image loop runs once for each paragraph entry in contentBody,
                            // using that paragraph's content as the description, so with two
                            // paragraph entries the images are matched twice and the later text is
                            // the one left on them.
                            if (checkType(reglasAtomos, normalizedTextType, PARAGRAPH)) {
                                String description = jsonItemContentBody.optString(CONTENT);
                                JSONArray jsonNormalizedgMultimedia = currentItem.optJSONArray(NORMALIZEDG_MULTIMEDIA);
                                if (jsonNormalizedgMultimedia != null) {
                                    for (int k = 0; k < jsonNormalizedgMultimedia.length(); k++) {
                                        JSONObject jsonNormalizedgMultimediaItem = jsonNormalizedgMultimedia.optJSONObject(k);
                                        if (jsonNormalizedgMultimediaItem.optString(TYPE).equals(IMAGE_REFERENCE)) {
                                            String sourceId = jsonNormalizedgMultimediaItem.optString(ID);
                                            if (albumItem.getMultimedia() != null) {
                                                // Matching is by multimedia id against every stored
                                                // image; each match sets the headline and
                                                // description on that image and adds one
                                                // ElementAlbum with the next itemCount.
                                                for (String keyFoto: albumItem.getMultimedia().keySet()) {
                                                    MultimediaImage multimediaImage;
                                                    if (albumItem.getMultimedia().get(keyFoto) instanceof MultimediaImage
                                                            && TextUtils.equals(albumItem.getMultimedia().get(keyFoto).getId(), sourceId)) {
                                                        multimediaImage = (MultimediaImage) albumItem.getMultimedia().get(keyFoto);
                                                        multimediaImage.setTitle(headLine);
                                                        multimediaImage.setDescription(description);
                                                        multimediaVerticalImages.put(keyFoto, multimediaImage);
                                                        elements.add(new ElementAlbum(multimediaImage, itemCount));
                                                        addElementsToCellList();
                                                        itemCount++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Rebuilds the map as principal entries that are not gallery images, in principal
            // order, followed by gallery images in the order met. For example principal keys p1,
            // g1 and gallery images g1, g2 give p1, g1, g2; stored entries that are neither
            // principal nor in the gallery are dropped from the map.
            if (!multimediaVerticalImages.isEmpty()) {
                LinkedHashMap<String, Multimedia> multimediaList = new LinkedHashMap<>();
                if (albumItem.getMultimediaPrincipales() != null) {
                    for (String idMultimediaPrincipal : albumItem.getMultimediaPrincipales()) {
                        if (!multimediaVerticalImages.containsKey(idMultimediaPrincipal) && albumItem.getMultimedia().containsKey(idMultimediaPrincipal)) {
                            multimediaList.put(idMultimediaPrincipal, albumItem.getMultimedia().get(idMultimediaPrincipal));
                        }
                    }
                }
                multimediaList.putAll(multimediaVerticalImages);
                albumItem.setMultimedia(multimediaList);
            }
            if (!allCells.isEmpty())
                albumItem.setTexto(allCells);
        }
    }

    /**
     * Returns an empty list, never null, when the array is missing; each entry is taken as text
     * through optString.
     */
    private List<String> getIabTaxonomies(JSONObject itemObject) {
        List<String> iabTaxonomies = new ArrayList<>();
        JSONArray jsonIabTaxonomies = itemObject.optJSONArray("iabTaxonomies");
        if (jsonIabTaxonomies != null) {
            for (int i = 0; i < jsonIabTaxonomies.length(); i++) {
                iabTaxonomies.add(jsonIabTaxonomies.optString(i));
            }
        }
        return iabTaxonomies;
    }

    /**
     * Builds a NoticiaItem from an article-like object. Header fields, rating, related links,
     * signatures, tags and multimedia are always read; the body, comments code, ttlComments,
     * support links, subtitles and sumarios are only set when withBazars is false. The body comes
     * from texto unless atom parsing is on and a normalized array exists, and externalContent
     * hands texto to setTextoForWeb instead. Finally empty sumarios are pruned and hasVideo is
     * derived.
     */
    protected NoticiaItem parseNoticiaObject(JSONObject itemObject, boolean withBazars, boolean externalContent,
            String rules, String atomosRules, String type) {
        if (itemObject != null) {
            JSONArray jsonCTS = itemObject.optJSONArray(CTS);
            // Fields read through isNull first turn an explicit JSON null into an empty string; a
            // plain optString would return the text null for it.
            String id = itemObject.isNull("id") ? "" : itemObject.optString("id");
            String antetitulo = itemObject.isNull("antetitulo") ? "" : itemObject.optString("antetitulo");
            String cintillo = itemObject.isNull("cintillo") ? "" : itemObject.optString("cintillo");
            String codeComments = itemObject.isNull("codeComments") ? "" : itemObject.optString("codeComments");
            String entradilla = itemObject.isNull("entradilla") ? "" : itemObject.optString("entradilla");
            String sponsorIntro = itemObject.isNull("sponsorIntro") ? "" : itemObject.optString("sponsorIntro");
            String firstPublishedAt = itemObject.isNull("firstPublishedAt") ? "" : itemObject.optString("firstPublishedAt");
            JSONObject publishedAtObject = itemObject.optJSONObject(PUBLISHED_AT);
            String publishedAt;
            if (publishedAtObject != null) {
                publishedAt = publishedAtObject.optString("date");
            } else {
                publishedAt = itemObject.optString(PUBLISHED_AT);
            }
            String sectionId = itemObject.isNull("sectionId") ? "" : itemObject.optString("sectionId");
            String idApiSportEvent = itemObject.optString("idapisportevent");
            String patrocinio = itemObject.optString("patrocinio");
            String sectionName = itemObject.isNull("seccion") ? "" : itemObject.optString("seccion");
            String texto = itemObject.isNull("texto") ? "" : itemObject.optString("texto");
            String titulo = itemObject.isNull("titulo") ? "" : itemObject.optString("titulo");
            String link = itemObject.isNull("url") ? "" : itemObject.optString("url");
            String model = itemObject.isNull("model") ? "" : itemObject.optString("model");
            int property = itemObject.optInt("ttlComments");
            boolean showTimeLine = itemObject.optBoolean("showTimeline", false);
            boolean isDirectOrHasVideo = itemObject.optBoolean("hasVideo", false);
            boolean isTipoWeb = itemObject.optBoolean("tipoWeb", false);
            boolean isPremium = itemObject.optBoolean("isPremium", false);
            boolean isSpecial = itemObject.optBoolean("isSpecial", false);
            boolean isPreview = itemObject.optBoolean("isPreview", false);
            boolean omitirCursiva = itemObject.optBoolean("omitir_cursiva", false);
            String tipoAcceso = itemObject.optString("tipoAcceso");
            RatingCell rating = null;
            // A rating is built only when valoracion is present and not null, and only for the
            // criticacine, criticamusica and criticagastro types; other types leave it unset. A
            // non-numeric valoracion throws NumberFormatException, which parseItemObject logs
            // before dropping the item.
            if (!itemObject.isNull("valoracion")) {
                String nombre = Utils.optString(itemObject, "nombre");
                String genero = Utils.optString(itemObject, "genero");
                String ratingString = Utils.optString(itemObject, "valoracion");
                float valoracion;
                if (!TextUtils.isEmpty(ratingString)) {
                    valoracion = Float.parseFloat(ratingString);
                }else{
                    valoracion = 0.0f;
                }
                switch (type) {
                    case "criticacine":
                        String director = Utils.optString(itemObject, "director");
                        String anio = Utils.optString(itemObject, "anio");
                        String duracion = Utils.optString(itemObject, "duracion");
                        String nacionalidad = Utils.optString(itemObject, "nacionalidad");
                        String interpretes = Utils.optString(itemObject, "interpretes");
                        rating = new RatingCinemaCell(nombre, valoracion, genero, director, anio, duracion, nacionalidad,
                                interpretes);
                        break;
                    case "criticamusica":
                        String discografica = Utils.optString(itemObject, "discografica");
                        String artista = Utils.optString(itemObject, "artista");
                        rating = new RatingMusicCell(nombre, valoracion, genero, discografica, artista);
                        break;
                    case "criticagastro":
                        // Gastro scores are divided by 4 before storing, the overall score and
                        // every sub-score alike; for example a valoracion of 3 becomes 0.75.
                        // Missing sub-scores become 0.
                        valoracion = valoracion / 4; //Normalizamos el valor
                        String localidad = Utils.optString(itemObject, "localidad");
                        String precio = Utils.optString(itemObject, "precio");
                        String valoracionCocinaStr = Utils.optString(itemObject, "valoracionCocina");
                        float valoracionCocina;
                        if (!TextUtils.isEmpty(valoracionCocinaStr)) {
                            valoracionCocina = Float.parseFloat(valoracionCocinaStr) / 4;
                        }else{
                            valoracionCocina = 0.0f;
                        }
                        String valoracionBodegaStr = Utils.optString(itemObject, "valoracionBodega");
                        float valoracionBodega;
                        if (!TextUtils.isEmpty(valoracionBodegaStr)) {
                            valoracionBodega = Float.parseFloat(valoracionBodegaStr) / 4;
                        }else{
                            valoracionBodega = 0.0f;
                        }

                        String valoracionServicioStr = Utils.optString(itemObject, "valoracionServicio");
                        float valoracionServicio;
                        if (!TextUtils.isEmpty(valoracionServicioStr)) {
                            valoracionServicio = Float.parseFloat(valoracionServicioStr) / 4;
                        }else{
                            valoracionServicio = 0.0f;
                        }

                        String valoracionDecoracionStr = Utils.optString(itemObject, "valoracionDecoracion");
                        float valoracionDecoracion;
                        if (!TextUtils.isEmpty(valoracionDecoracionStr)) {
                            valoracionDecoracion = Float.parseFloat(valoracionDecoracionStr) / 4;
                        }else{
                            valoracionDecoracion = 0.0f;
                        }
                        rating = new RatingGastroCell(nombre, valoracion, genero, localidad, precio,
                                valoracionCocina, valoracionBodega, valoracionServicio, valoracionDecoracion);
                        break;
                }
            }

            String assignedBlock = itemObject.optString("assignedBlock");
            String typeBlock = itemObject.optString("typeBlock");

            // Obtener los ademas
            JSONArray jsonAdemas = itemObject.optJSONArray("ademas");
            // parseAdemasList never returns null, so the fallback runs whenever the ademas array
            // is missing or empty, and its result replaces the empty list even when relatedLinks
            // has no content array.
            ArrayList<AdemasItem> ademas = parseAdemasList(jsonAdemas);
            if (ademas == null || ademas.isEmpty()) {
                // Si no hay ademas, pueden estar en el campo relatedLinks
                JSONObject detalles = itemObject.optJSONObject("relatedLinks");
                if (detalles != null) {
                    ademas = parseAdemasList(detalles.optJSONArray("content"));
                }
            }


            JSONArray jsonApoyos = itemObject.optJSONArray("apoyos");
            ArrayList<ApoyoItem> apoyos = parseApoyoList(jsonApoyos);

            JSONArray jsonSubtitulos = itemObject.optJSONArray("subtitulos");
            ArrayList<SubtituloItem> subtitulos = parseSubtituloList(jsonSubtitulos);

            JSONArray jsonSumarios = itemObject.optJSONArray("sumarios");
            ArrayList<Sumario> sumarios = parseSumarioList(jsonSumarios);

            // Construir la noticia
            NoticiaItem noticia = new NoticiaItem();
            // livestream is stored as video here so that parseMultimediaList, which reads the item
            // type, treats it as a video item; parseItemObject sets the final type again later.
            noticia.setType(type.equals("livestream") ? "video" : type);
            noticia.setLiteVersion(withBazars);
            noticia.setId(id);
            noticia.setCintillo(cintillo);
            noticia.setSectionId(sectionId);
            noticia.setSectionName(sectionName);
            noticia.setTitulo(titulo);
            noticia.setLink(link);
            noticia.setModel(model);
            noticia.setTipoWeb(isTipoWeb);
            noticia.setAccessType(tipoAcceso);
            noticia.setShowTimeLine(showTimeLine);
            noticia.setPremium(isPremium);
            noticia.setSpecial(isSpecial);
            noticia.setPreview(isPreview);
            noticia.setOmitirCursiva(omitirCursiva);
            // The sport event id falls back to eventId when idapisportevent is empty; the
            // powerranking entry needs one of the two to produce an element.
            noticia.setIdApiSportEvent(TextUtils.isEmpty(idApiSportEvent) ? itemObject.optString("eventId") : idApiSportEvent);
            noticia.setPatrocinio(patrocinio);

            // A non-empty sponsor replaces the signature list with a single FirmaItem named after
            // it, and the firmas array is then not read.
            String sponsor = itemObject.isNull("sponsor") ? "" : itemObject.optString("sponsor");
            ArrayList<FirmaItem> firmas;
            if (!TextUtils.isEmpty(sponsor)) {
                // Obtener las firmas
                FirmaItem sponsorFirma = new FirmaItem();
                sponsorFirma.setName(sponsor);
                firmas = new ArrayList<>();
                firmas.add(sponsorFirma);
            } else {
                JSONArray jsonFirmas = itemObject.optJSONArray("firmas");
                firmas = parseFirmaList(jsonFirmas);
            }

            // Obtiene tags
            JSONArray jsonTags = itemObject.optJSONArray("tags");
            ArrayList<Tag> tags = parseTagsList(jsonTags);
            JSONArray jsonHiddenTags = itemObject.optJSONArray("hiddenTags");
            ArrayList<Tag> hiddenTags = parseTagsList(jsonHiddenTags);
            List<String> iabTaxonomies = getIabTaxonomies(itemObject);
            noticia.setFirmas(firmas);
            noticia.setTags(tags);
            noticia.setHiddenTags(hiddenTags);
            noticia.setIabTaxonomies(iabTaxonomies);
            noticia.setFirstPublishedAt(firstPublishedAt);
            noticia.setPublishedAt(publishedAt);
            noticia.setAntetitulo(antetitulo);

            if (rating != null) {
                noticia.setRating(rating);
            }
            noticia.setAssignedBlock(assignedBlock);
            noticia.setTypeBlock(typeBlock);
            noticia.setVertical(itemObject.optBoolean(IS_VERTICAL, false));

            // Multimedia is parsed after the type, lite flag, vertical flag and publishedAt are
            // set, because parseMultimediaList and parseMultimedia read all of them from the item.
            JSONArray arrayMultimedia = itemObject.optJSONArray(MULTIMEDIA);
            parseMultimediaList(noticia, arrayMultimedia, true);
            noticia.setAdemas(ademas);
            noticia.setEntradilla(entradilla);
            noticia.setSponsorIntro(sponsorIntro);

            // withBazars true means a lite item, so the whole body block is skipped and none of
            // its setters run.
            if (!withBazars) {

                noticia.setCodeComments(codeComments);

                // The app variant of the normalized text is used only with useAtomosForAds and
                // when the key exists; otherwise the plain array, which may be null.
                JSONArray jsonNormalizedText;
                if(useAtomosForAds && itemObject.has(NORMALIZEDTEXT_APP))
                    jsonNormalizedText = itemObject.optJSONArray(NORMALIZEDTEXT_APP);
                else
                    jsonNormalizedText = itemObject.optJSONArray(NORMALIZEDTEXT);
                String urlMostViewed = itemObject.isNull(MOST_VIEWED) ? "" : itemObject.optString(MOST_VIEWED);
                String urlPlayList = itemObject.isNull(PLAY_LIST) ? "" : itemObject.optString(PLAY_LIST);
                noticia.setUrlMostViewed(urlMostViewed);
                noticia.setUrlPlayList(urlPlayList);
                // Three body sources: externalContent wins and hands texto to setTextoForWeb;
                // without a usable normalized array, setTextoElements processes texto with the
                // rules; otherwise the normalized entries are parsed one by one into cells.
                boolean useNormalizedTextTag = (useAtomos && jsonNormalizedText != null);
                if (externalContent) {
                    noticia.setTextoForWeb(texto);
                } else if (!useNormalizedTextTag) {
                    noticia.setTextoElements(texto, rules);
                } else {

                    // The shared buffers are reset before the loop and sumarios is replaced by an
                    // empty list, so in this mode the parsed sumarios array is neither pruned nor
                    // set on the item.
                    sumarios = new ArrayList<>();
                    allCells = new ArrayList<>();
                    elements = new ArrayList<>();
                    adsSlots = new ArrayList<>();

                    boolean addCellToList = false;
                    // parseNormalizedElement returns true to keep the current cell open and false
                    // to close it after the element. The last entry always closes the cell, so
                    // trailing elements are never left in the buffer. For example paragraph,
                    // paragraph, ad-slot with no grouping flags set gives one cell holding both
                    // texts and one ad slot recorded with index 0.
                    for (int i = 0; i < jsonNormalizedText.length(); i++) {
                        JSONObject jsonItem = jsonNormalizedText.optJSONObject(i);
                        // numParagraph passed here is the entry's index in the array, not a cell
                        // index; ads and bazar elements record the cell count instead.
                        addCellToList = !parseNormalizedElement(noticia, i, jsonItem, rules, atomosRules, jsonCTS);
                        if (addCellToList || i == jsonNormalizedText.length() - 1){
                            addElementsToCellList();
                            addCellToList = true;
                        }
                    }
                    // addElementsToCellList ignores an empty buffer, so calling it again here
                    // cannot add an empty cell.
                    if (addCellToList)
                        addElementsToCellList();
                    // Cells and ad slots are handed over together so the ad indexes refer to this
                    // same cell list.
                    noticia.setTexto(allCells, adsSlots);
                }
                noticia.setTtlComments(property);
                noticia.setApoyos(apoyos);
                noticia.setSubtitulos(subtitulos);
                if (!useNormalizedTextTag) {
                    noticia.setSumarios(sumarios);
                }
            }

            // Walks backwards so removing an entry does not shift the ones still to visit. A
            // sumario is dropped when it has neither title nor body and its multimedia id does not
            // resolve on this item; parseSumario already discarded those with no id at all.
            for (int i = sumarios.size() - 1; i >= 0; i --) {
                Sumario sumario = sumarios.get(i);
                if (TextUtils.isEmpty(sumario.getTitle())
                        && TextUtils.isEmpty(sumario.getBody())
                        && noticia.findMultimediaById(sumario.getIdMultimedia()) == null) {
                    sumarios.remove(i);
                }
            }

            // Si no viene el flag hasVideo se calcula a partir de si la noticia tiene un video principal
            noticia.setHasVideo((isDirectOrHasVideo || (noticia.getFirstVideoPrincipal() != null)));

            return noticia;
        }
        return null;
    }


    /**
     * Metodo para parsear un elemento normalizado insertado en un parrafo
     *
     * @param noticia
     *            Noticia a la que pertenece el elemento
     * @param itemSpecial
     *            Objeto a parsear
     * @return Devuelve la lista de elementos parseados o null si no hay ninguno
     */
    public List<ParagraphElement> getParseNormalizedElement(NoticiaItem noticia, JSONObject itemSpecial, String rules,
            String atomosRules, JSONArray jsonCTS) {
        // Starts a fresh buffer so the result holds only what this entry produces. allCells and
        // adsSlots are not reset here, so entries that record cell indexes or flush cells, such as
        // ad slots, bazar links and interview items, need them initialized by an earlier body
        // parse.
        elements = new ArrayList<>();
        parseNormalizedElement(noticia, 0, itemSpecial, rules, atomosRules, jsonCTS);
        if (elements.size() > 0) {
            return elements;
        }
        return null;
    }

    /**
     * Converts one normalized-text entry into zero or more elements appended to the shared buffer.
     * The type is matched by checkType, which also accepts aliases from the atom rules, and the
     * first matching branch wins, so branch order matters where aliases overlap. Most branches
     * return their type's grouping flag, true when unset; branches that fall through return false,
     * which makes the caller close the current cell. Subclass custom types are handled first and
     * always keep the cell open.
     */
    protected boolean parseNormalizedElement(NoticiaItem noticia, int numParagraph, JSONObject itemSpecial,
            String rules, String atomosRules, JSONArray jsonCTS) {
        // Both rule maps are parsed from the same string on every call, including the recursive
        // calls made for summary children.
        Map<String, List<String>> reglasAtomos = ReglasParser.parseReglasAtomos(atomosRules);
        Map<String, Boolean> reglaAtomos = ReglasParser.parseReglasAtomosAdv(atomosRules);
        String normalizedTextType = itemSpecial.optString(TYPE);
        // The entry's url is kept for the image branch, which falls back to it when the id matches
        // no stored multimedia, and for the bazar branch.
        String defaultUrl = itemSpecial.optString("url");

        if (isCustomElement(normalizedTextType)) {
            if (noticia != null)
                parseCustomElement(noticia, numParagraph, itemSpecial);
            return true;
        } else if (checkType(reglasAtomos, normalizedTextType, PARAGRAPH)) {
            String content = itemSpecial.optString(CONTENT);
            JSONArray visualStates = itemSpecial.optJSONArray("visualStates");
            if (visualStates != null && !TextUtils.isEmpty(content)) {
                for (int i = 0; i < visualStates.length(); i++) {
                    if (TextUtils.equals(visualStates.optString(i), "entradilla")) {
                        ElementEntradilla elementEntradilla = new ElementEntradilla(content);
                        elements.add(elementEntradilla);
                        Boolean bBase = reglaAtomos.get("entradilla");
                        return bBase == null || bBase;
                    }
                }
            }
            addElementText(content);
            Boolean bBase = reglaAtomos.get(PARAGRAPH);
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, POWER_RANKING)) {
            String eventId = null;
            if (noticia != null)
                eventId = noticia.getIdApiSportEvent();
            if(TextUtils.isEmpty(eventId))
                return reglaAtomos.get(POWER_RANKING) == null || reglaAtomos.get(POWER_RANKING);
            ElementPowerRanking elementPowerRanking = new ElementPowerRanking();
            elementPowerRanking.setTitle(Utils.optString(itemSpecial, "title"));
            elementPowerRanking.setNumParagraph(numParagraph);
            elementPowerRanking.setEventId(eventId);
            elements.add(elementPowerRanking);
            return reglaAtomos.get(POWER_RANKING) == null || reglaAtomos.get(POWER_RANKING);
        }  else if (checkType(reglasAtomos, normalizedTextType, HEADLINE)) {
            String content = itemSpecial.optString(CONTENT);
            ElementLadillo elementLadillo = new ElementLadillo();
            elementLadillo.setTexto(content);
            elements.add(elementLadillo);
            Boolean bBase = reglaAtomos.get(HEADLINE);
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "twitter")) {
            String idTwitter = itemSpecial.optString(ID);
            ElementTwitterTweet elementTwitterTweet = new ElementTwitterTweet();
            elementTwitterTweet.setId(idTwitter);
            elements.add(elementTwitterTweet);
            Boolean bBase = reglaAtomos.get("twitter");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "tiktok")) {
            String idTiktok = itemSpecial.optString(ID);
            ElementTiktok elementTiktok = new ElementTiktok();
            elementTiktok.setId(idTiktok);
            elements.add(elementTiktok);
            Boolean bBase = reglaAtomos.get("tiktok");
            return bBase == null || bBase;
        }  else if (checkType(reglasAtomos, normalizedTextType, "playbuzz")) {
            String idPlayBuzz = itemSpecial.optString("data-id");
            String showShare = itemSpecial.optString("data-show-share");
            String showInfo = itemSpecial.optString("data-show-info");
            ElementPlayBuzz elementPlayBuzz = new ElementPlayBuzz();
            elementPlayBuzz.setPlayBuzzId(idPlayBuzz);
            if (TextUtils.equals(showShare, "true")) {
                elementPlayBuzz.setShowShare(true);
            }
            if (TextUtils.equals(showInfo, "true")) {
                elementPlayBuzz.setShowInfo(true);
            }
            elements.add(elementPlayBuzz);
            Boolean bBase = reglaAtomos.get("playbuzz");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "qualifio")) {
            String idQualifio = itemSpecial.optString("id");
            String qualifioWidth = itemSpecial.optString("width");
            String qualifioHeight = itemSpecial.optString("height");
            ElementQualifio elementQualifio = new ElementQualifio(idQualifio);
            elementQualifio.setWidth(qualifioWidth);
            elementQualifio.setHeight(qualifioHeight);
            elements.add(elementQualifio);
            Boolean bBase = reglaAtomos.get("qualifio");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "instagram")) {
            String idInstagram = itemSpecial.optString(ID);
            ElementInstagram elementInstagram = new ElementInstagram();
            elementInstagram.setUrl(getInstagramURL(idInstagram));
            elements.add(elementInstagram);
            Boolean bBase = reglaAtomos.get("instagram");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "video-embed")
                || checkType(reglasAtomos, normalizedTextType, "video-reference")) {
            Boolean bBase;
            String idVideo = itemSpecial.optString(ID);
            String caption = itemSpecial.optString("caption");
            String section = itemSpecial.optString("section");
            String videoProvider = itemSpecial.optString("videoProvider");
            String playlist = itemSpecial.optString("playlist");
            String provider = itemSpecial.optString("provider");
            String privacyStatus = itemSpecial.optString("privacyStatus");
            String privateId = itemSpecial.optString("privateId");
            Multimedia multimedia = null;
            if (noticia != null)
                multimedia = noticia.findMultimediaById(idVideo);
            if (multimedia == null) {
                multimedia = new MultimediaVideo();
                multimedia.setId(idVideo);
                multimedia.setTitle(caption);
                ((MultimediaVideo) multimedia).setCategoria(section);
                ((MultimediaVideo) multimedia).setVideoProvider(videoProvider);
                ((MultimediaVideo) multimedia).setPlaylist(playlist);
                ((MultimediaVideo) multimedia).setProvider(provider);
                ((MultimediaVideo) multimedia).setPrivacyStatus(privacyStatus);
                ((MultimediaVideo) multimedia).setPrivateId(privateId);
            }
            bBase = true;
            if (videoProvider.equalsIgnoreCase("mediapro")) {
                ((MultimediaVideo) multimedia).setUrlMediaPro(getMediaProURL(idVideo));
                ((MultimediaVideo) multimedia).setVideoProvider(videoProvider);
            } else if (videoProvider.equalsIgnoreCase("youtube")) {
                ElementYoutube elementYoutube = new ElementYoutube();
                elementYoutube.setVideoId(idVideo);
                elementYoutube.setNumParagraph(numParagraph);
                elements.add(elementYoutube);
                bBase = reglaAtomos.get("youtube") == null || reglaAtomos.get("youtube");
                return bBase;
            }
            // The multimedia object itself is added to the buffer, tagged with the entry index, so
            // the stored item and the body element are the same object when one was found.
            multimedia.setNumParagraph(numParagraph);
            elements.add(multimedia);

            if (checkType(reglasAtomos, normalizedTextType, "video-embed")) {
                bBase = reglaAtomos.get("video-embed");
            } else {
                bBase = reglaAtomos.get("video-reference");
            }
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "mediapro-video")) {
            String idMediaPro = itemSpecial.optString(ID);
            ElementMediaPro elementMediaPro = new ElementMediaPro();
            elementMediaPro.setVideoId(idMediaPro);
            elementMediaPro.setUrl(getMediaProURL(idMediaPro));
            Multimedia multimedia = null;
            if(noticia != null)
                multimedia = noticia.findMultimediaById(idMediaPro);
            if(multimedia instanceof MultimediaMediaPro)
                elementMediaPro.setUrl(((MultimediaMediaPro)multimedia).getUrl());
            elements.add(elementMediaPro);
            Boolean bBase = reglaAtomos.get("mediapro-video");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "youtube")) {
            String idYoutube = itemSpecial.optString(ID);
            String width = itemSpecial.optString("width");
            String height = itemSpecial.optString("height");
            ElementYoutube elementYoutube = new ElementYoutube();
            elementYoutube.setVideoId(idYoutube);
            elementYoutube.setNumParagraph(numParagraph);
            try {
                elementYoutube.setWidth(Integer.parseInt(width));
                elementYoutube.setHeight(Integer.parseInt(height));
            } catch (NumberFormatException e) {
                Log.d("JSONCMSParser", "parseNormalizedElement: " + e.toString());
            }
            elements.add(elementYoutube);
            Boolean bBase = reglaAtomos.get("youtube");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "dailymotion")) {
            String idYoutube = itemSpecial.optString(ID);
            String width = itemSpecial.optString("width");
            String height = itemSpecial.optString("height");
            ElementDailymotion elementYoutube = new ElementDailymotion();
            elementYoutube.setVideoId(idYoutube);
            elementYoutube.setNumParagraph(numParagraph);
            elements.add(elementYoutube);
            Boolean bBase = reglaAtomos.get("dailymotion");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "webview_player") || TextUtils.equals(normalizedTextType, "cuonda")) {
            String urlGraph = Utils.optString(itemSpecial,"url");
            ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(urlGraph, null);
            elements.add(elementWebViewGraph);
            Boolean bBase = reglaAtomos.get("cuonda");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "triton")) {
            String urlEmisora = Utils.optString(itemSpecial,"url");
            ElementTriton elementTriton = new ElementTriton(urlEmisora, null);
            elements.add(elementTriton);
        } else if (checkType(reglasAtomos, normalizedTextType, "acast")) {
            String urlPodcast = Utils.optString(itemSpecial,"url");
            ElementAcastPlayer elementPodcast = new ElementAcastPlayer(urlPodcast);
            elements.add(elementPodcast);
        } else if (TextUtils.equals(normalizedTextType, "ivoox")) {
            String urlGraph = "https://www.ivoox.com/player_ej_" + Utils.optString(itemSpecial,"id") + "_4_1.html?c1=ff0000";
            ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(urlGraph, null);
            elements.add(elementWebViewGraph);
        } else if (TextUtils.equals(normalizedTextType, "vimeo")) {
            String urlGraph = "https://player.vimeo.com/video/" + Utils.optString(itemSpecial,"id") + "?autoplay=" + itemSpecial.optBoolean("autoplay", false) + "&follow=0i&muted=1&title=0&byline=0&portrait=0";
            ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(urlGraph, null);
            elements.add(elementWebViewGraph);
        } else if (TextUtils.equals(normalizedTextType, "twitch")) {
            String channelReference = null;
            String tagId = Utils.optString(itemSpecial,"id");
            String tagChannel = Utils.optString(itemSpecial,"channel");
            if (!TextUtils.isEmpty(tagId)) {
                channelReference = "video=" + tagId;
            } else if (!TextUtils.isEmpty(tagChannel)) {
                channelReference = "channel=" + tagChannel;
            }

            if (channelReference != null) {
                String urlGraph = "https://player.twitch.tv/?parent=www.news-portal.example&" + channelReference;
                ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(urlGraph, null);
                elements.add(elementWebViewGraph);
            }
        } else if (TextUtils.equals(normalizedTextType, "facebook-video")) {
            String urlIframeFacebookVideo = "<iframe src=\"https://www.facebook.com/plugins/video.php?href=" + Utils.optString(itemSpecial, "url") + "\" width=\"100%\" height=\"330\" style=\"border:none;overflow:hidden\" ></iframe>";
            ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(null, urlIframeFacebookVideo);
            elements.add(elementWebViewGraph);
        } else if (TextUtils.equals(normalizedTextType, "facebook-post")) {
            String urlIframeFacebookVideo = "<iframe src=\"https://www.facebook.com/plugins/post.php?" + Utils.optString(itemSpecial, "url") + "\"  width=\"100%\" height=\"274\" style=\"border:none;overflow:hidden\" scrolling=\"no\" frameborder=\"0\" allowTransparency=\"true\" allow=\"encrypted-media\"></iframe>";
            ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(null, urlIframeFacebookVideo);
            elements.add(elementWebViewGraph);
        } else if (TextUtils.equals(normalizedTextType, "image-reference")
                || TextUtils.equals(normalizedTextType, "image-external")
                || TextUtils.equals(normalizedTextType, "graph-reference")
                || checkType(reglasAtomos, normalizedTextType, IMAGE_REFERENCE)) {
            String id = itemSpecial.optString(ID);
            Multimedia multimedia = null;
            if (noticia != null)
                multimedia = noticia.findMultimediaById(id);
            if (multimedia instanceof MultimediaGraphic) {

                // sizeElements lets the code tell afterwards whether any player element was
                // extracted; only when none was is the graphic shown through setGraphElement.
                int sizeElements = elements.size();

                MultimediaGraphic multimediaGraphic = (MultimediaGraphic) multimedia;
                String text = multimediaGraphic.getGraphic();

                // 34 is the length of the searched marker, so i then points just past its opening
                // double quote and the id runs up to the next double quote. text keeps the
                // remainder, so the media= search below only looks after the marker when one was
                // found.
                int i = text.indexOf("OO.Player.create('ooyalaplayer', \"");
                if (i != -1) {
                    i = i + 34;
                    text = text.substring(i);
                    String data = text.substring(0, text.indexOf("\""));
                    ElementOoyala elementOoyala = new ElementOoyala();
                    elementOoyala.setVideoId(data);
                    elementOoyala.setName(multimedia.getTitle());
                    elements.add(elementOoyala);
                }

                // The media= search also requires the snippet to mention jwplayer; 6 skips the
                // parameter name and the next eight characters are taken as the video id.
                i = text.indexOf("media=");
                if (text.contains("jwplayer") && i != -1) {
                    i = i + 6;
                    String id_media_pro = text.substring(i);
                    id_media_pro = id_media_pro.substring(0, 8);
                    ElementJWPlayer elementJWPlayer = new ElementJWPlayer();
                    elementJWPlayer.setVideoId(id_media_pro);
                    elementJWPlayer.setTitle(multimedia.getTitle());
                    elements.add(elementJWPlayer);
                }

                if (sizeElements == elements.size()) {
                    setGraphElement(multimediaGraphic);
                }

            } else if (multimedia instanceof MultimediaImage) {
                elements.add(multimedia);
            } else if (multimedia == null && !TextUtils.isEmpty(defaultUrl)) {
                MultimediaImage multimediaImage = new MultimediaImage();
                multimediaImage.setUrl(defaultUrl);
                elements.add(multimediaImage);
            }
            Boolean bBase = reglaAtomos.get(IMAGE_REFERENCE);
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "snippet-related-content")) {
            CMSList relatedNewsList = getRelatedNews(jsonCTS, rules, atomosRules);
            if (relatedNewsList != null) {
                CMSList listToAdd = new CMSList();
                String title = itemSpecial.optString("title","");
                JSONArray jsonContent = itemSpecial.optJSONArray("content");
                if (jsonContent != null) {
                    for (int i = 0; i < jsonContent.length(); i++) {
                        JSONObject jsonItem = jsonContent.optJSONObject(i);
                        String currentType = jsonItem.optString("type");
                        if (checkType(reglasAtomos, currentType, "snippet-related-content-item")) {
                            JSONArray jsonItemContent = jsonItem.optJSONArray("content");
                            if (jsonItemContent != null) {
                                for (int j = 0; j < jsonItemContent.length(); j++) {
                                    JSONObject jsonNewsId = jsonItemContent.optJSONObject(j);
                                    String idRelatedNews = jsonNewsId.optString("id");
                                    CMSItem newsToAdd = relatedNewsList.findById(idRelatedNews);
                                    if (newsToAdd != null)
                                        listToAdd.add(newsToAdd);
                                }
                            }
                        }
                    }
                }
                if (!listToAdd.isEmpty()) {
                    ElementRelatedNews relatedNewsElement = new ElementRelatedNews(title, listToAdd);
                    elements.add(relatedNewsElement);
                }
            }
            Boolean bBase = reglaAtomos.get(normalizedTextType);
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "snippet-keysblock") || TextUtils.equals(normalizedTextType,"snippet-keyblock")) {
            String title = Utils.optString(itemSpecial, "title");
            String autor = Utils.optString(itemSpecial, "byline");
            JSONObject jsonImage = itemSpecial.optJSONObject("img");
            MultimediaImage multimediaImage = null;
            if (jsonImage != null) {
                String idMultimedia = Utils.optString(jsonImage, "id");
                String urlImage = Utils.optString(jsonImage, "src");
                multimediaImage = new MultimediaImage();
                multimediaImage.setUrl(urlImage);
                multimediaImage.setId(idMultimedia);
            }
            if (!TextUtils.isEmpty(title)) {
                ElementClavesTitle elementClavesTitle = new ElementClavesTitle(title, autor);
                elementClavesTitle.setNumParagraph(numParagraph);
                elements.add(elementClavesTitle);
            }
            JSONArray jsonContent = itemSpecial.optJSONArray("content");
            if (jsonContent != null) {
                for (int i = 0; i < jsonContent.length(); i++) {
                    JSONObject jsonItem = jsonContent.optJSONObject(i);
                    String currentType = jsonItem.optString("type");
                    if (TextUtils.equals(currentType, "snippet-keysblock-item") || TextUtils.equals(currentType, "snippet-keyblock-item")) {
                        ElementClaves elementClaves = new ElementClaves();
                        List<String> titulosFicha = new ArrayList<>();
                        List<String> subtituloFicha = new ArrayList<>();
                        JSONArray jsonItemContent = jsonItem.optJSONArray("content");
                        if (jsonItemContent != null) {
                            subtituloFicha = new ArrayList<>();
                            // Keys fill the texts list and key descriptions the subtitles list;
                            // the two lists can differ in length when parts are missing.
                            loadSnippetItemValues(jsonItemContent, titulosFicha, subtituloFicha, "key", "key-description");
                            elementClaves.setTitle(title);
                            elementClaves.setTexts(titulosFicha);
                            elementClaves.setSubtitles(subtituloFicha);
                            elementClaves.setImg(multimediaImage);
                        } else {
                            String simpleContent = jsonItem.optString("content");
                            titulosFicha.add(simpleContent);
                            elementClaves.setTexts(titulosFicha);
                            elementClaves.setImg(multimediaImage);
                        }
                        elements.add(elementClaves);
                    }
                }
            } else {
                String simpleContent = itemSpecial.optString("content");
                List<String> titulosFicha = new ArrayList<>();
                titulosFicha.add(simpleContent);
                ElementClaves elementClaves = new ElementClaves();
                elementClaves.setTexts(titulosFicha);
                elementClaves.setImg(multimediaImage);
                elements.add(elementClaves);
            }
            Boolean bBase = reglaAtomos.get("snippet-keysblock");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "player-card-snippet")) {
            ElementCardPlayer elementCardPlayer = getElementPlayerCard(itemSpecial);
            elements.add(elementCardPlayer);
            Boolean bBase = reglaAtomos.get(normalizedTextType);
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "competitor-card-snippet")) {
            ElementCardCompetitor elementCardCompetitor = getElementCompetitorCard(itemSpecial);
            elements.add(elementCardCompetitor);
            Boolean bBase = reglaAtomos.get(normalizedTextType);
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "snippet-card")) {
            String fichaTitle = Utils.optString(itemSpecial, "title");
            String fichaSubtile = Utils.optString(itemSpecial, "byline");
            ElementFichaTitle elementFichaTitle = new ElementFichaTitle(fichaTitle, fichaSubtile);
            elementFichaTitle.setNumParagraph(numParagraph);
            elements.add(elementFichaTitle);
            JSONArray jsonContent = itemSpecial.optJSONArray("content");
            if (jsonContent != null) {
                for (int i = 0; i < jsonContent.length(); i++) {
                    JSONObject jsonItem = jsonContent.optJSONObject(i);
                    String currentType = jsonItem.optString("type");
                    boolean isFichaItem = TextUtils.equals(currentType, "snippet-card-item");
                    if (isFichaItem) {
                        JSONArray jsonItemContent = jsonItem.optJSONArray("content");
                        if (jsonItemContent != null) {
                            ElementFicha elementFicha = new ElementFicha();
                            ArrayList<String> titulosFicha = new ArrayList<>();
                            ArrayList<String> subtituloFicha = new ArrayList<>();
                            loadSnippetItemValues(jsonItemContent, titulosFicha, subtituloFicha, "term", "description");
                            elementFicha.setTitle(fichaTitle);
                            elementFicha.setTexts(subtituloFicha);
                            elementFicha.setSubtitles(titulosFicha);
                            elements.add(elementFicha);
                        } else {
                            String simpleContent = jsonItem.optString("content");
                            List<String> titulosFicha = new ArrayList<>();
                            titulosFicha.add(simpleContent);
                            ElementFicha elementFicha = new ElementFicha();
                            elementFicha.setTexts(titulosFicha);
                            elements.add(elementFicha);
                        }
                    }
                }
            } else {
                String simpleContent = itemSpecial.optString("content");
                List<String> titulosFicha = new ArrayList<>();
                titulosFicha.add(simpleContent);
                ElementFicha elementFicha = new ElementFicha();
                elementFicha.setTexts(titulosFicha);
                elements.add(elementFicha);
            }
            Boolean bBase = reglaAtomos.get("snippet-card");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "snippet-interview")) {
            String entrevistaTitle = Utils.optString(itemSpecial, "title");
            ElementEntrevistaTitle elementEntrevistaTitle = new ElementEntrevistaTitle(entrevistaTitle);
            elementEntrevistaTitle.setNumParagraph(numParagraph);
            elements.add(elementEntrevistaTitle);
            JSONArray jsonContent = itemSpecial.optJSONArray("content");
            if (jsonContent != null) {
                for (int i = 0; i < jsonContent.length(); i++) {
                    JSONObject jsonItem = jsonContent.optJSONObject(i);
                    String currentType = jsonItem.optString("type");
                    boolean isEntrevistaItem = TextUtils.equals(currentType, "snippet-interview-item");
                    if (isEntrevistaItem) {
                        JSONArray jsonItemContent = jsonItem.optJSONArray("content");
                        if (jsonItemContent != null) {
                            String pregunta = "";
                            String respuesta = "";
                            for (int j = 0; j < jsonItemContent.length(); j++) {
                                JSONObject jsonElement = jsonItemContent.optJSONObject(j);
                                String currentElementType = jsonElement.optString("type");
                                if (TextUtils.equals(currentElementType, "term")) {
                                    pregunta = jsonElement.optString(CONTENT);
                                } else if (TextUtils.equals(currentElementType, "description")) {
                                    respuesta = jsonElement.optString(CONTENT);
                                }
                            }
                            ElementEntrevistaPreguntaRespuesta elementEntrevistaPreguntaRespuesta = new ElementEntrevistaPreguntaRespuesta(pregunta, respuesta);
                            elementEntrevistaPreguntaRespuesta.setNumParagraph(numParagraph);
                            elements.add(elementEntrevistaPreguntaRespuesta);
                            addElementsToCellList();
                        }
                    } else if (checkType(reglasAtomos, currentType, "ad-slot")) {
                        // En caso de que el campo content del snippet incluya un ad-slot
                        ElementAd elementAd = new ElementAd();
                        elementAd.setNumParagraph(allCells.size());
                        adsSlots.add(elementAd);
                    }
                }
            }
            Boolean bBase = reglaAtomos.get("snippet-interview");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "snippet-quote")) {
            JSONArray jsonContent = itemSpecial.optJSONArray("content");
            if (jsonContent != null) {
                for (int i = 0; i < jsonContent.length(); i++) {
                    JSONObject jsonItem = jsonContent.optJSONObject(i);
                    String currentType = jsonItem.optString("type");
                    boolean isCitasItem = TextUtils.equals(currentType, "snippet-quote-item");
                    if (isCitasItem) {
                        ElementCitas elementCitas = new ElementCitas();
                        String autor = jsonItem.optString("author");
                        String texto = jsonItem.optString(CONTENT);
                        elementCitas.setAutor(autor);
                        elementCitas.setTexto(texto);
                        elementCitas.setNumParagraph(numParagraph);
                        elements.add(elementCitas);
                    }
                }
            } else {
                String texto = itemSpecial.optString(CONTENT);
                ElementTexto elementTexto = new ElementTexto();
                elementTexto.setTexto(texto);
                elements.add(elementTexto);
            }
            Boolean bBase = reglaAtomos.get("snippet-quote");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "orderlist") ||
                checkType(reglasAtomos, normalizedTextType, "unorderlist")) {
            Boolean bBase = true;
            JSONArray jsonContent = itemSpecial.optJSONArray("content");
            List<String> textos = new ArrayList<>();

            if (jsonContent != null) {
                for (int i = 0; i < jsonContent.length(); i++) {
                    JSONObject jsonItem = jsonContent.optJSONObject(i);
                    String texto = jsonItem.optString(CONTENT);
                    textos.add(texto);
                }
                ElementList list;
                if (checkType(reglasAtomos, normalizedTextType, "orderlist")) {
                    list = new ElementOList();
                    bBase = reglaAtomos.get("orderlist");
                } else {
                    list = new ElementUList();
                    bBase = reglaAtomos.get("unorderlist");
                }
                list.setTexts(textos);
                list.setNumParagraph(numParagraph);
                elements.add(list);
            }
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "snippet-ranking")) {
            String rankingTitle = Utils.optString(itemSpecial, "title");
            JSONArray jsonContent = itemSpecial.optJSONArray("content");
            if (jsonContent != null) {
                ElementRanking elementRanking = new ElementRanking();
                elementRanking.setTitle(rankingTitle);
                List<String> titulosRanking = new ArrayList<>();
                for (int i = 0; i < jsonContent.length(); i++) {
                    JSONObject jsonItem = jsonContent.optJSONObject(i);
                    String currentType = jsonItem.optString("type");
                    String currentContent = jsonItem.optString(CONTENT);
                    boolean isRankingItem = TextUtils.equals(currentType, "list-item");
                    if (isRankingItem) {
                        titulosRanking.add(currentContent);
                    }
                }
                elementRanking.setTexts(titulosRanking);
                elements.add(elementRanking);
            } else {
                ElementRankingTitle elementRankingTitle = new ElementRankingTitle(rankingTitle);
                elementRankingTitle.setNumParagraph(numParagraph);
                elements.add(elementRankingTitle);
            }
            Boolean bBase = reglaAtomos.get("snippet-ranking");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "summary")) {
            String summaryTitle = Utils.optString(itemSpecial, "title");
            if (!TextUtils.isEmpty(summaryTitle)) {
                addElementText(summaryTitle);
            }
            JSONArray jsonContent = itemSpecial.optJSONArray("content");
            if (jsonContent != null) {
                for (int i = 0; i < jsonContent.length(); i++) {
                    JSONObject jsonItem = jsonContent.optJSONObject(i);
                    parseNormalizedElement(noticia, numParagraph, jsonItem, rules, atomosRules, jsonCTS);
                }
            }
            Boolean bBase = reglaAtomos.get("summary");
            return bBase == null || bBase;
        } else if (checkType(reglasAtomos, normalizedTextType, "ad-slot")) {
            ElementAd elementAd = new ElementAd();
            elementAd.setNumParagraph(allCells.size());
            adsSlots.add(elementAd);
        } else if (checkType(reglasAtomos, normalizedTextType, "amazon") ||
                checkType(reglasAtomos, normalizedTextType, "aliexpress")||
                checkType(reglasAtomos, normalizedTextType, "afiliado")) {
            ElementBazar elementBazar = new ElementBazar();
            elementBazar.setUrl(defaultUrl);
            elementBazar.setName(Utils.optString(itemSpecial, "name"));
            elementBazar.setAsin(Utils.optString(itemSpecial, "asin"));
            elementBazar.setPrice(Utils.optString(itemSpecial, "price"));
            elementBazar.setDiscount(Utils.optString(itemSpecial, "save"));
            elementBazar.setDiscountCode(Utils.optString(itemSpecial, "discountCode"));
            elementBazar.setNumParagraph(allCells.size());
            elements.add(elementBazar);
        }
        return false;
    }

    /**
     * Returns null when the article has no cts array or parsing throws. Items are parsed with
     * withBazars true and externalContent false, and a repeated id keeps only the first item.
     */
    private CMSList getRelatedNews(JSONArray jsonCTS, String rules, String atomosRules) {
        if (jsonCTS != null) {
            try {
                CMSList news = new CMSList();
                for (int i = 0; i < jsonCTS.length(); i++) {
                    JSONObject jsonItem = jsonCTS.optJSONObject(i);
                    CMSItem item;
                    if (jsonItem != null) {
                        item = parseItemObject(jsonItem, false, true, false, rules, atomosRules);
                        if (item != null) {
                            if (!news.isIdInList(item.getId())) {
                                news.add(item);
                            }
                        }
                    }
                }
                return news;
            } catch (Exception e) {
                sendMessage(e);
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads each field as text and passes them in constructor order, which differs from the read
     * order, so positions must be checked against ElementCardPlayer when adding or moving a field.
     */
    private ElementCardPlayer getElementPlayerCard(JSONObject itemSpecial) {
        String playerName = Utils.optString(itemSpecial, "name");
        String playerNumber = Utils.optString(itemSpecial, "number");
        String playerPosition = Utils.optString(itemSpecial, "playerPosition");
        String playerAge = Utils.optString(itemSpecial, "age");
        String playerFirstNationality = Utils.optString(itemSpecial, "firstNationality");
        String teamLogo = Utils.optString(itemSpecial, "teamLogo");
        String teamName = Utils.optString(itemSpecial, "teamName");
        String playerImageUrl = Utils.optString(itemSpecial, "img");
        String playerFullLeague= Utils.optString(itemSpecial, "competitionName");
        String playerFullLeagueMatches = Utils.optString(itemSpecial, "playedGames");
        String playerFullLeagueMatchesTotal = Utils.optString(itemSpecial, "totalGames");
        String playerFullLeagueMatchesScored = Utils.optString(itemSpecial, "goals");
        String playerFullLeagueYellow = Utils.optString(itemSpecial, "yellowCards");
        String playerFullLeagueRed = Utils.optString(itemSpecial, "redCards");
        String playerFullLeagueCardsTotal = Utils.optString(itemSpecial, "totalCards");
        String playerFullLeagueCardsPerMatch = Utils.optString(itemSpecial, "avgCards");
        String playerFullLeagueMatchesScoredPerMatch = Utils.optString(itemSpecial, "avgGoals");
        String playerMainLink = Utils.optString(itemSpecial, "playerMainLink");
        String playerDetailLink = Utils.optString(itemSpecial, "playerDetailLink");
        String competitorMainLink = Utils.optString(itemSpecial, "competitorMainLink");

        String typeCardSnippet = Utils.optString(itemSpecial, "typeCardSnippet");

        return new ElementCardPlayer(
                playerName , teamLogo, typeCardSnippet, playerPosition,
                playerFirstNationality, playerFullLeague, playerImageUrl,
                playerFullLeagueMatches, playerFullLeagueMatchesScored, playerFullLeagueMatchesScoredPerMatch,
                playerNumber, playerAge, teamName, playerFullLeagueMatchesTotal,
                playerFullLeagueYellow, playerFullLeagueRed, playerFullLeagueCardsTotal,
                playerFullLeagueCardsPerMatch, playerMainLink, playerDetailLink, competitorMainLink);
    }

    /**
     * Same pattern as the player card; img feeds the leadership value and teamLogo the competitor
     * image, so keep these positions aligned with ElementCardCompetitor.
     */
    private ElementCardCompetitor getElementCompetitorCard(JSONObject itemSpecial) {

        String competitorName = Utils.optString(itemSpecial, "name");
        String competitorPosition = Utils.optString(itemSpecial, "teamPosition");
        String competitorCountry = Utils.optString(itemSpecial, "country");
        String competitorImageUrl =  Utils.optString(itemSpecial, "teamLogo");
        String competitorLeaderShip =  Utils.optString(itemSpecial, "img");
        String competitorLeagueName = Utils.optString(itemSpecial, "tournament");
        String competitorPoints = Utils.optString(itemSpecial, "competitionPoints");
        String competitorMatches = Utils.optString(itemSpecial, "playedGames");
        String competitorFullLeagueWin = Utils.optString(itemSpecial, "playedWon");
        String competitorFullLeagueDraw = Utils.optString(itemSpecial, "playedDrawn");
        String competitorFullLeagueLose = Utils.optString(itemSpecial, "playedLost");
        String competitorFullLeagueScored = Utils.optString(itemSpecial, "goals");
        String competitorFullLeagueReceived = Utils.optString(itemSpecial, "goalsConceded");
        String competitorMatchesScored = Utils.optString(itemSpecial, "avgGoalsF");
        String competitorMatchesReceived = Utils.optString(itemSpecial, "avgGoalsC");
        String competitorMainLink = Utils.optString(itemSpecial, "competitorMainLink");
        String competitorDetailLink = Utils.optString(itemSpecial, "competitorDetailLink");

        String typeCardSnippet = Utils.optString(itemSpecial, "typeCardSnippet");

        return new ElementCardCompetitor(competitorName, competitorImageUrl, typeCardSnippet, competitorPosition,
                competitorCountry, competitorLeagueName, competitorLeaderShip, competitorMatches,
                competitorFullLeagueScored, competitorMatchesScored, competitorPoints, competitorFullLeagueWin,
                competitorFullLeagueDraw, competitorFullLeagueLose, competitorFullLeagueReceived,
                competitorMatchesReceived, competitorMainLink, competitorDetailLink);
    }

    /**
     * True on an exact match, or when the rules list the type as an alias under key. For example,
     * if the map holds p under paragraph, an entry typed p counts as a paragraph; with null rules
     * only exact matches count.
     */
    private boolean checkType(Map<String, List<String>> reglas, String type, String key){
        if (TextUtils.equals(type, key)){
            return true;
        }else if (reglas != null) {
            List<String> division = reglas.get(key);
            return  division != null && division.contains(type);
        }
        return false;
    }

    /**
     * Builds the embed address with the id as the media query parameter and a fixed user
     * parameter.
     */
    private String getMediaProURL(String id) {
        String snippet = "media=" + id;
        return "https://playerclipslaliga.tv/embed?" + snippet + "&user=YOUR_MEDIAPRO_USER_ID";
    }

    /**
     * Appends the id to the post path; being protected, it can be overridden by a subclass.
     */
    protected String getInstagramURL(String id) {
        return "https://www.instagram.com/p/" + id;
    }

    /**
     * Sorts the parts of one snippet item by type: parts typed id go to the first list and parts
     * typed tagItem to the second, each as its content text, and other parts are ignored. Callers
     * pass key and key-description for keys blocks and term and description for cards.
     */
    private void loadSnippetItemValues(JSONArray jsonItemContent, List<String> titulosFicha,
            List<String> subtituloFicha, String id, String tagItem) {
        for (int j = 0; j < jsonItemContent.length(); j++) {
            JSONObject element = jsonItemContent.optJSONObject(j);
            String currentElementType = element.optString("type");
            if (TextUtils.equals(currentElementType, id)) {
                String title = element.optString(CONTENT);
                titulosFicha.add(title);
            } else if (TextUtils.equals(currentElementType, tagItem)) {
                String title = element.optString(CONTENT);
                subtituloFicha.add(title);
            }
        }
    }

    /**
     * Wraps a graphic in a web-view element, finding a URL when the multimedia has none. Double
     * and closing curly quotes become single quotes so the patterns can stop at the next single
     * quote. A graphic that is exactly one leading img tag yields its src; otherwise the first
     * iframe src is used. For example src="abc" becomes src='abc' and yields abc. A null graphic
     * keeps the stored URL and passes null markup.
     */
    private void setGraphElement(MultimediaGraphic multimediaGraphic) {
        String graphic = multimediaGraphic.getGraphic();
        String titulo = multimediaGraphic.getTitle();
        String autor = multimediaGraphic.getAuthor();
        String url = multimediaGraphic.getUrl();

        if (graphic != null) {
            graphic = graphic.replaceAll("\"", "'").replaceAll("\u201d", "'");
            if (TextUtils.isEmpty(url)) {
                Pattern p1 = Pattern.compile("<img.*?src='*([^']*)");
                Matcher m1 = p1.matcher(graphic);
                if (graphic.startsWith("<img ") && graphic.split("<img").length == 2) {
                    if (m1.find()) {
                        url = m1.group(1);
                    }
                }
            }

            if (TextUtils.isEmpty(url)) {
                Pattern p2 = Pattern.compile("<iframe.*?src='*([^']*)");
                Matcher m2 = p2.matcher(graphic);
                if (m2.find()) {
                    url = m2.group(1);
                }
            }
        }

        ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(url, graphic, graphic, titulo, autor);
        elements.add(elementWebViewGraph);
    }

    /**
     * Skips null or empty text so blank paragraphs create no element and, in turn, no cell.
     */
    private void addElementText(String texto) {
        if (TextUtils.isEmpty(texto))
            return;

        ElementTexto elementTexto = new ElementTexto();
        elementTexto.setTexto(texto);
        elements.add(elementTexto);
    }

    /**
     * Parses a bare multimedia array into a fresh NoticiaItem with clip parsing on, returning it
     * only when at least one entry was stored, otherwise null.
     */
    public NoticiaItem parseMultimediaList(JSONArray jsonMultimedia) {
        NoticiaItem noticiaItem = new NoticiaItem();
        parseMultimediaList(noticiaItem, jsonMultimedia, true);
        if(noticiaItem.getMultimedia().size() > 0)
            return noticiaItem;
        else
            return null;
    }

    /**
     * This form passes false for dumpImages, so image entries are parsed without reading their
     * clip lists.
     */
    protected void parseMultimediaList(CMSItem itemCMS, JSONArray jsonMultimedia) {
        parseMultimediaList(itemCMS, jsonMultimedia, false);
    }

    /**
     * Builds the item's multimedia map, principal-key list and thumbnail key, reading the item's
     * type and lite flag, which must be set beforehand. Entries are keyed by id, or by channelId
     * for videos without one. A video-type item keeps only its first video. A full NoticiaItem or
     * AlbumItem stores every keyed entry; a lite album keeps its first keyed entry and a lite
     * article its first entry with a position. dumpImages turns on clip parsing for images.
     */
    protected void parseMultimediaList(CMSItem itemCMS, JSONArray jsonMultimedia, boolean dumpImages) {
        Multimedia multimedia;
        String thumbnailKey = null;
        LinkedHashMap<String, Multimedia> multimediaMap = new LinkedHashMap<>();
        ArrayList<String> keysMultimediaImagenes = new ArrayList<>();
        if (jsonMultimedia != null) {
            for (int i = 0; i < jsonMultimedia.length(); i++) {
                multimedia = parseMultimedia(itemCMS, jsonMultimedia.optJSONObject(i), dumpImages);
                if (multimedia != null) {
                    String key = multimedia.getId();
                    // A video with no id is keyed by its channelId; livestreams take their id from
                    // videoId, so this covers those lacking one.
                    boolean isVideoCT = multimedia instanceof MultimediaVideo && (key == null || key.isEmpty());
                    // Si el video no tiene id se usa el channelId
                    if (isVideoCT) {
                        key = ((MultimediaVideo) multimedia).getChannelId();
                    }

                    if (key != null && !key.isEmpty()) {
                        if ("video".equals(itemCMS.getType())) {
                            if (!(multimedia instanceof MultimediaVideo)) {
                                continue;
                            }
                            thumbnailKey = key;
                            keysMultimediaImagenes.add(thumbnailKey);
                            multimediaMap.put(thumbnailKey, multimedia);
                            break;
                        } else {
                            if (!itemCMS.isLiteVersion()) {
                                multimediaMap.put(key, multimedia);
                                if (itemCMS instanceof NoticiaItem || itemCMS instanceof AlbumItem){
                                    // A vertical-position key goes to the front and skips the
                                    // principal test, so it is listed once even if also principal.
                                    // For example image a (principal), image b (vertical position)
                                    // and image c give the map a, b, c and principal keys b, a.
                                    if (multimedia.isVerticalPos()) {
                                        keysMultimediaImagenes.add(0, key);
                                        continue;
                                    }
                                    if (multimedia.isPrincipal())
                                        keysMultimediaImagenes.add(key);
                                }
                            } else {
                                if (itemCMS instanceof AlbumItem) {
                                    thumbnailKey = key;
                                    multimediaMap.put(key, multimedia);
                                    break;
                                } else if (itemCMS instanceof NoticiaItem) {
                                    if (multimedia.hasPosition()) {
                                        thumbnailKey = key;
                                        keysMultimediaImagenes.add(key);
                                        multimediaMap.put(key, multimedia);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (i == jsonMultimedia.length() - 1 && multimediaMap.isEmpty()) {
                        multimedia.setId("default");
                        thumbnailKey = multimedia.getId();
                        keysMultimediaImagenes.add(thumbnailKey);
                        multimediaMap.put(thumbnailKey, multimedia);
                    }
                }
            }
        }

        if (itemCMS instanceof NoticiaItem){
            ((NoticiaItem) itemCMS).setMultimediaPrincipales(keysMultimediaImagenes);
        }else if (itemCMS instanceof AlbumItem){
            ((AlbumItem) itemCMS).setMultimediaPrincipales(keysMultimediaImagenes);
        }

        itemCMS.setMultimedia(multimediaMap);

        // Full items recompute the thumbnail: an article uses its first principal image, else its
        // first principal video; an album uses the first stored entry. Lite items keep the key
        // chosen in the loop, which stays null when nothing matched.
        if (!itemCMS.isLiteVersion()) {
            if (itemCMS instanceof NoticiaItem) {
                multimedia = ((NoticiaItem) itemCMS).getFirstImagePrincipal();
                if (multimedia == null){
                    multimedia = ((NoticiaItem) itemCMS).getFirstVideoPrincipal();
                }

                thumbnailKey = multimedia != null ? multimedia.getId() : null;
            } else if (itemCMS instanceof AlbumItem) {
                thumbnailKey = multimediaMap.size() > 0 ? multimediaMap.values().iterator().next().getId() : null;
            }
        }

        itemCMS.setThumbnailKey(thumbnailKey);
    }

    /**
     * Creates one Multimedia from an entry by its type and then fills the shared fields; unknown
     * types return null, which parseMultimediaList skips. The vertical flag only controls clip
     * parsing for images. Video fields from videoData take priority, and top-level provider,
     * privacy, private id and playlist values only fill blanks.
     */
    protected Multimedia parseMultimedia(CMSItem itemCMS, JSONObject itemMultimedia, boolean vertical) {
        Multimedia multimedia = null;
        if (itemMultimedia != null) {
            JSONObject resourceJson = itemMultimedia.optJSONObject("resource");
            String mediaType = itemMultimedia.optString(TYPE);
            switch (mediaType) {
                case "image":
                    MultimediaImage multimediaImage = new MultimediaImage();
                    multimediaImage.setUrl(Utils.optString(itemMultimedia, "url"));
                    multimediaImage.setWidth(itemMultimedia.optInt("width"));
                    multimediaImage.setHeight(itemMultimedia.optInt("height"));
                    multimediaImage.setDescription(itemMultimedia.optString("descripcion"));
                    multimediaImage.setType(mediaType);
                    setPhantom(itemMultimedia, vertical, multimediaImage);
                    multimedia = multimediaImage;
                    break;
                case "graphic":
                    String url = Utils.optString(itemMultimedia, "url");
                    String graphicHtml = itemMultimedia.optString("graphic", "");
                    boolean isImage = false;

                    // A graphic with no markup but an image-extension URL is treated as an image;
                    // one specific logo file name is excluded and stays a graphic.
                    if (TextUtils.isEmpty(graphicHtml) && !TextUtils.isEmpty(url)) {
                        isImage = (Utils.isExtension(url, "jpg") || Utils.isExtension(url, "jpeg") || Utils.isExtension(url, "png") || Utils.isExtension(url, "gif")) && !url.contains("logoelmundo_rrss.png");
                    }

                    // Markup that getInfoMediaPro recognises as an embedded player becomes a
                    // video, checked before the image case; the split on semicolons is the input
                    // shape that method expects.
                    String mediaproUrl = getInfoMediaPro(graphicHtml.split(";"));
                    if (!TextUtils.isEmpty(mediaproUrl)) {
                        MultimediaVideo mediaproVideo = new MultimediaVideo();
                        multimedia = mediaproVideo;
                        mediaproVideo.setPublicidad(itemMultimedia.optBoolean("publicidad", true));
                        mediaproVideo.setDuration(Utils.optString(itemMultimedia, "duration"));
                        if (resourceJson != null) {
                            mediaproVideo.setIdFrame(Utils.optString(resourceJson, "idFrame"));
                        }
                        mediaproVideo.setUrlMediaPro(mediaproUrl);
                        mediaproVideo.setPublishedAtTimestamp(itemCMS != null ? itemCMS.getPublishedAtTimestamp() : 0);

                        mediaproVideo.setVideoProvider(Utils.optString(itemMultimedia, TYPE));
                        setVideoData(itemMultimedia, mediaproVideo);
                    } else if (isImage) {
                        MultimediaImage image = new MultimediaImage();
                        image.setWidth(itemMultimedia.optInt("width"));
                        image.setHeight(itemMultimedia.optInt("height"));
                        image.setDescription(itemMultimedia.optString("descripcion"));
                        image.setAuthor(itemMultimedia.optString("autor"));
                        image.setTitle(itemMultimedia.optString("titulo"));
                        image.setType(mediaType);
                        image.setUrl(url);
                        multimedia = image;
                    } else {
                        // Otherwise it stays a graphic holding the original markup, and a src is
                        // searched in a cleaned copy: the src of a single leading img tag, or else
                        // the first iframe src, which also becomes the graphic's URL. A src with
                        // an image extension, other than the excluded logo file, replaces the
                        // graphic with a plain image.
                        MultimediaGraphic multimediaGraphic = new MultimediaGraphic();
                        multimedia = multimediaGraphic;
                        multimediaGraphic.setGraphic(graphicHtml);
                        graphicHtml = stripHtml(graphicHtml).replaceAll("\"", "'").replaceAll("\u201d", "'");
                        Pattern pattern;
                        Matcher matcher;
                        String src = null;
                        pattern = Pattern.compile("<img.*?src='*([^']*)");
                        matcher = pattern.matcher(graphicHtml);
                        if (graphicHtml.startsWith("<img ") && graphicHtml.split("<img").length == 2 && matcher.find()) {
                            src = matcher.group(1);
                        } else {
                            pattern = Pattern.compile("<iframe.*?src='*([^']*)");
                            matcher = pattern.matcher(graphicHtml);
                            if (matcher.find()) {
                                src = matcher.group(1);
                                multimediaGraphic.setUrl(src);
                            }
                        }

                        if (src != null && (Utils.isExtension(src, "png") || Utils.isExtension(src, "jpg") || Utils.isExtension(src, "jpeg") || Utils.isExtension(src, "gif")) && !src.contains("logoelmundo_rrss.png")) {
                            MultimediaImage image = new MultimediaImage();
                            image.setAuthor(multimediaGraphic.getAuthor());
                            image.setTitle(multimediaGraphic.getTitle());
                            image.setType(mediaType);
                            image.setUrl(src);
                            multimedia = image;
                        }
                    }
                    break;
                case "video":
                    // The videoCT flag is copied from the item; parseItemObject only sets that
                    // flag after parsing, so videoct entries rely on their own type case below.
                    MultimediaVideo video = parseMultimediaVideo(itemMultimedia, resourceJson, itemCMS);
                    video.setVideoCT(itemCMS.isVideoCT());
                    multimedia = video;
                    break;
                case "videoct":
                    MultimediaVideo videoCT = parseMultimediaVideo(itemMultimedia, resourceJson, itemCMS);
                    videoCT.setVideoCT(true);
                    multimedia = videoCT;
                    break;
                // A livestream takes its id from videoId in the shared block below, and the
                // channelId stored here is the key fallback in parseMultimediaList.
                case "livestream":
                    MultimediaVideo liveStream = parseMultimediaVideo(itemMultimedia, resourceJson, itemCMS);
                    liveStream.setLiveStream(true);
                    liveStream.setChannelId(Utils.optString(itemMultimedia, "channelId"));
                    multimedia = liveStream;
                    break;
            }

            // Shared fields run after every type: the title always comes from titulo, overwriting
            // earlier values, while the author is only filled when still empty. Start and end
            // dates get an empty-string fallback, which addMultimedia treats as no limit.
            if (multimedia != null) {
                if (multimedia instanceof MultimediaVideo && ((MultimediaVideo) multimedia).isLiveStream()) {
                    multimedia.setId(Utils.optString(itemMultimedia, "videoId"));
                } else {
                    multimedia.setId(Utils.optString(itemMultimedia, ID));
                }
                multimedia.setTitle(Utils.optString(itemMultimedia, "titulo"));
                if (TextUtils.isEmpty(multimedia.getAuthor()))
                    multimedia.setAuthor(Utils.optString(itemMultimedia, "autor"));
                multimedia.setPosition(Utils.optString(itemMultimedia, "position"));

                // Videos inside a vertical item are marked vertical even when their own entry
                // lacks isVertical.
                if (itemCMS != null && itemCMS.isVertical() && multimedia instanceof MultimediaVideo) {
                    ((MultimediaVideo) multimedia).setVertical(true);
                }

                multimedia.setHasIcon(Utils.optString(itemMultimedia, "hasIcon"));
                multimedia.setDateInit(Utils.optString(itemMultimedia, "fechaInicio", ""));
                multimedia.setDateEnd(Utils.optString(itemMultimedia, "fechaFin", ""));

                if (multimedia instanceof MultimediaVideo){
                    if (TextUtils.isEmpty(((MultimediaVideo) multimedia).getVideoProvider()))
                        ((MultimediaVideo) multimedia).setVideoProvider(Utils.optString(itemMultimedia, "videoProvider"));
                }

                if (multimedia instanceof MultimediaVideo){
                    if (TextUtils.isEmpty(((MultimediaVideo) multimedia).getProvider()))
                        ((MultimediaVideo) multimedia).setProvider(Utils.optString(itemMultimedia, "provider"));
                }

                if (multimedia instanceof MultimediaVideo){
                    if (TextUtils.isEmpty(multimedia.getPrivacyStatus()))
                        multimedia.setPrivacyStatus(Utils.optString(itemMultimedia, "privacyStatus"));
                }

                if (multimedia instanceof MultimediaVideo){
                    if (TextUtils.isEmpty(multimedia.getPrivateId()))
                        multimedia.setPrivateId(Utils.optString(itemMultimedia, "privateId"));
                }

                if (multimedia instanceof MultimediaVideo){
                    if (TextUtils.isEmpty(((MultimediaVideo) multimedia).getPlaylist()))
                        ((MultimediaVideo) multimedia).setPlaylist(Utils.optString(itemMultimedia, "playlist"));
                }
            }
        }
        return multimedia;
    }

    /**
     * Reads the common video fields: url becomes the external image, videoOptions falls back to
     * autoplayOptions, and autoplay is on only for the integer 1. setVideoData runs last so
     * videoData values replace these where present, except that its image only fills an empty
     * external image.
     */
    private MultimediaVideo parseMultimediaVideo(JSONObject itemMultimedia, JSONObject resourceJson, CMSItem itemCMS) {
        MultimediaVideo multimediaVideo = new MultimediaVideo();
        multimediaVideo.setPublicidad(itemMultimedia.optBoolean("publicidad", true));
        multimediaVideo.setDuration(Utils.optString(itemMultimedia, "duration"));
        multimediaVideo.setExternalImg(Utils.optString(itemMultimedia, "url"));
        multimediaVideo.setVertical(itemMultimedia.optBoolean(IS_VERTICAL, false));
        multimediaVideo.setVideoOptions(Utils.optString(itemMultimedia, "videoOptions",
                Utils.optString(itemMultimedia, "autoplayOptions")));
        multimediaVideo.setAutoplay(itemMultimedia.optInt("autoplay", 0) == 1);
        multimediaVideo.setStreaming(itemMultimedia.optBoolean("isStreaming", false));

        if (resourceJson != null) {
            multimediaVideo.setIdFrame(Utils.optString(resourceJson, "idFrame"));
        }
        multimediaVideo.setPublishedAtTimestamp(itemCMS != null ? itemCMS.getPublishedAtTimestamp() : 0);
        setVideoData(itemMultimedia, multimediaVideo);
        return multimediaVideo;
    }

    /**
     * Only runs when vertical is set. A clipUrls array gives clips with a size and URL; a clips
     * object gives one clip per key with URL, square URL, width and height. When both exist,
     * setClipUrls is called twice and the list from the clips object is passed last.
     */
    private static void setPhantom(JSONObject itemMultimedia, boolean vertical, Multimedia multimedia) {
        if (vertical) {

            JSONArray clipJson = itemMultimedia.optJSONArray("clipUrls");
            if (clipJson != null) {
                List<Clip> clipUrls = new ArrayList<>();
                for (int o = 0; o < clipJson.length(); o++) {
                    JSONObject jsonItem = clipJson.optJSONObject(o);
                    int size = jsonItem.optInt("size", 0);
                    clipUrls.add(new Clip(size, jsonItem.optString("url")));
                }
                multimedia.setClipUrls(clipUrls);
            }

            JSONObject clipJsonPhantom = itemMultimedia.optJSONObject("clips");
            if (clipJsonPhantom != null) {
                List<Clip> clipUrls = new ArrayList<>();

                Iterator<String> keys = clipJsonPhantom.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject jsonItem = clipJsonPhantom.optJSONObject(key);
                    if (jsonItem != null) {
                        clipUrls.add(new Clip(key, jsonItem.optString("url"), jsonItem.optString("squareUrl"), jsonItem.optInt("width"), jsonItem.optInt("height")));
                    }
                }
                multimedia.setClipUrls(clipUrls);
            }
        }
    }

    /**
     * Reads videoData.elementoMultimedia; without it nothing changes. Category names are joined
     * with commas into the categoria field and video tags likewise into videoTags; non-empty
     * provider, player, playlist, privacy, iframe URL, headline and duration values override
     * earlier ones.
     */
    private void setVideoData(JSONObject itemMultimedia, MultimediaVideo multimediaVideo) {
        JSONObject videoData = itemMultimedia.optJSONObject("videoData");

        if (videoData != null) {
            JSONObject elementoMultimedia = videoData.optJSONObject("elementoMultimedia");
            StringBuilder tagsVideo = new StringBuilder();
            String catalogaciones = "catalogaciones";
            if (elementoMultimedia != null) {
                JSONArray categorias = elementoMultimedia.optJSONArray(catalogaciones);
                /*parse categorias*/
                for (int j = 0; categorias != null && j < categorias.length(); j++) {
                    // The comma is added before every entry after the first, even one without a
                    // name or not an object, so categories a, (none), b give a,,b.
                    if (j != 0)
                        tagsVideo.append(",");
                    JSONObject jsonCategoria = categorias.optJSONObject(j);
                    if (jsonCategoria == null)
                        continue;
                    String nombreCategoria = Utils.optString(jsonCategoria, "nombre");
                    if (!TextUtils.isEmpty(nombreCategoria))
                        tagsVideo.append(nombreCategoria);
                }

                /*Se obtienen las etiquetas adicionales*/
                JSONArray etiquetas = null;
                etiquetas = elementoMultimedia.optJSONArray("videoTags");
                StringBuilder stringBuilder = new StringBuilder();

                for (int j = 0; etiquetas != null && j < etiquetas.length(); j++) {
                    if (j != 0)
                        stringBuilder.append(",");
                    String item = etiquetas.optString(j);
                    stringBuilder.append(item);
                }
                String etiquetasVideo = stringBuilder.toString();

                String video_provider = Utils.optString(elementoMultimedia, "provider");
                String urlIframe = Utils.optString(elementoMultimedia, "urlIframe");
                String videoProvider = Utils.optString(elementoMultimedia, "videoProvider");
                String playlist = Utils.optString(elementoMultimedia, "playlist");
                String privacyStatus = Utils.optString(elementoMultimedia, "privacyStatus");
                String privateId = Utils.optString(elementoMultimedia, "privateId");
                String imagen = Utils.optString(elementoMultimedia, "urlImagen");
                String footer = Utils.optString(elementoMultimedia, "titular");
                String duration = Utils.optString(elementoMultimedia, "duracion");
                multimediaVideo.setCategoria(String.valueOf(tagsVideo));

                multimediaVideo.setVideoTags(etiquetasVideo);
                if (!TextUtils.isEmpty(video_provider)) {
                    multimediaVideo.setProvider(video_provider);
                }
                if (!TextUtils.isEmpty(videoProvider)) {
                    multimediaVideo.setVideoProvider(videoProvider);
                }
                if (!TextUtils.isEmpty(playlist)) {
                    multimediaVideo.setPlaylist(playlist);
                }
                if (!TextUtils.isEmpty(privateId)) {
                    multimediaVideo.setPrivateId(privateId);
                }
                if (!TextUtils.isEmpty(privacyStatus)) {
                    multimediaVideo.setPrivacyStatus(privacyStatus);
                }
                if (!TextUtils.isEmpty(urlIframe)) {
                    multimediaVideo.setUrlMediaPro(urlIframe);
                }
                if (!TextUtils.isEmpty(imagen) && TextUtils.isEmpty(multimediaVideo.getExternalImg())) {
                    multimediaVideo.setExternalImg(imagen);
                }
                if (!TextUtils.isEmpty(footer)) {
                    // The headline is converted from markup to plain text in legacy mode before
                    // being stored as the footer.
                    multimediaVideo.setFooter(HtmlCompat.fromHtml(footer, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
                }
                if (!TextUtils.isEmpty(duration)) {
                    multimediaVideo.setDuration(duration);
                }
            }
        }
    }

    /**
     * Splitting the HTML on ';' also breaks entities such as "&amp;" into "&amp" plus a separate
     * segment. That is why the bare "&amp" and "&quot" replacements exist after the full-entity
     * ones.
     */
    protected String getInfoMediaPro(String[] arr) {
        // Joins the segments from the first one containing http up to the first later one
        // containing user, dropping the semicolons, then unescapes entities. A mediapro mention in
        // any segment seen before the loop stops makes the result valid; otherwise null. For
        // example http…&amp and user=u&quot join to http…&ampuser=u&quot and end as http…&user=u.
        // With a mention but no http segment the empty string is returned; without a user segment
        // the joined text is returned unescaped.
        Boolean isUrl = false;
        Boolean isMediaPro = false;
        String cadena = "";
        for (int i = 0; i < arr.length; i++) {
            if (!isMediaPro)
                isMediaPro = arr[i].contains("mediapro");
            if (isUrl) {
                cadena += arr[i];
                if (arr[i].contains("user")) {
                    cadena = cadena.replaceAll("&quot;", "'").replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                            .replaceAll("&amp;", "&").replaceAll("&#039;", "'").replaceAll("&amp", "&")
                            .replaceAll("&quot", "");
                    break;
                }
            }
            if (arr[i].contains("http") && !isUrl) {
                isUrl = true;
                cadena = arr[i];
            }
        }
        return (isMediaPro) ? cadena : null;
    }

    /**
     * Like the other list parsers below, never returns null: a missing array gives an empty list
     * and entries that are not objects are skipped.
     */
    protected ArrayList<Tag> parseTagsList(JSONArray jsonTags) {
        ArrayList<Tag> tagArrayList = new ArrayList<>();
        if (jsonTags != null) {
            for (int i = 0; i < jsonTags.length(); i++) {
                JSONObject jsonItem = jsonTags.optJSONObject(i);
                Tag tag = parseTag(jsonItem);
                if (tag != null)
                    tagArrayList.add(tag);
            }
        }
        return tagArrayList;
    }

    protected Tag parseTag(JSONObject tags) {
        if (tags != null) {
            Tag tag = new Tag();
            tag.setNameTag(Utils.optString(tags, "nameTag"));
            tag.setRelevance(Utils.optString(tags, "relevance"));
            tag.setAutocoverUrl(Utils.optString(tags, "autocoverUrl"));
            tag.setIdTag(Utils.optString(tags, "idTag"));
            return tag;
        }
        return null;
    }

    protected ArrayList<AdemasItem> parseAdemasList(JSONArray jsonAdemas) {
        ArrayList<AdemasItem> ademasArrayList = new ArrayList<>();
        if (jsonAdemas != null) {
            for (int i = 0; i < jsonAdemas.length(); i++) {
                JSONObject jsonItem = jsonAdemas.optJSONObject(i);
                AdemasItem ademas = parseAdemas(jsonItem);
                if (ademas != null)
                    ademasArrayList.add(ademas);
            }
        }
        return ademasArrayList;
    }

    /**
     * Each field falls back to an alternate key, title, url or kicker, so both the ademas array
     * and the relatedLinks content can be read.
     */
    protected AdemasItem parseAdemas(JSONObject ademas) {
        if (ademas != null) {
            AdemasItem ademasItem = new AdemasItem();
            ademasItem.setTitulo(Utils.optString(ademas, "titulo", Utils.optString(ademas, "title")));
            ademasItem.setEnlace(Utils.optString(ademas, "enlace", Utils.optString(ademas, "url")));
            ademasItem.setCintillo(Utils.optString(ademas, "cintillo", Utils.optString(ademas, "kicker")));
            return ademasItem;
        }
        return null;
    }

    protected ArrayList<ApoyoItem> parseApoyoList(JSONArray jsonApoyos) {
        ArrayList<ApoyoItem> apoyoArrayList = new ArrayList<>();
        if (jsonApoyos != null) {
            for (int i = 0; i < jsonApoyos.length(); i++) {
                JSONObject jsonItem = jsonApoyos.optJSONObject(i);
                ApoyoItem apoyo = parseApoyo(jsonItem);
                if (apoyo != null)
                    apoyoArrayList.add(apoyo);
            }
        }
        return apoyoArrayList;
    }

    protected ApoyoItem parseApoyo(JSONObject apoyo) {
        if (apoyo != null) {
            ApoyoItem apoyoItem = new ApoyoItem();
            apoyoItem.setTitulo(Utils.optString(apoyo, "titulo"));
            apoyoItem.setEnlace(Utils.optString(apoyo, "enlace"));
            apoyoItem.setDescripcion(Utils.optString(apoyo, "descripcion"));
            return apoyoItem;
        }
        return null;
    }

    protected ArrayList<SubtituloItem> parseSubtituloList(JSONArray jsonSubtitulos) {
        ArrayList<SubtituloItem> subtituloArrayList = new ArrayList<>();
        if (jsonSubtitulos != null) {
            for (int i = 0; i < jsonSubtitulos.length(); i++) {
                JSONObject jsonItem = jsonSubtitulos.optJSONObject(i);
                SubtituloItem subtituloItem = parseSubtitulo(jsonItem);
                if (subtituloItem != null)
                    subtituloArrayList.add(subtituloItem);
            }
        }
        return subtituloArrayList;
    }

    protected SubtituloItem parseSubtitulo(JSONObject subtitulo) {
        if (subtitulo != null) {
            SubtituloItem subtituloItem = new SubtituloItem();
            subtituloItem.setCintillo(Utils.optString(subtitulo, "cintillo"));
            subtituloItem.setTitle(Utils.optString(subtitulo, "titulo"));
            subtituloItem.setLink(Utils.optString(subtitulo, "url"));
            return subtituloItem;
        }
        return null;
    }

    protected ArrayList<Sumario> parseSumarioList(JSONArray jsonSumarios) {
        ArrayList<Sumario> sumarios = new ArrayList<>();
        if (jsonSumarios != null) {
            for (int i = 0; i < jsonSumarios.length(); i++) {
                JSONObject jsonSumario = jsonSumarios.optJSONObject(i);
                Sumario sumario = parseSumario(jsonSumario);
                if (sumario != null)
                    sumarios.add(sumario);
            }
        }
        return sumarios;
    }

    /**
     * paragraph is read with optInt, so a missing value gives 0.
     */
    protected Sumario parseSumario(JSONObject sumario) {
        if (sumario != null) {
            Sumario s = new Sumario();
            s.setIdMultimedia(Utils.optString(sumario, "multimediaId"));
            s.setBody(Utils.optString(sumario, "body"));
            s.setPosition(Utils.optString(sumario, "position"));
            s.setParagraph(sumario.optInt("paragraph"));
            s.setSize(Utils.optString(sumario, "size"));
            s.setTitle(Utils.optString(sumario, "title"));
            s.setLink(Utils.optString(sumario, "link"));

            // Si sumario viene vacio se devuelve null
            if (TextUtils.isEmpty(s.getTitle())
                    && TextUtils.isEmpty(s.getBody())
                    && TextUtils.isEmpty(s.getIdMultimedia())) s = null;
            return s;
        }
        return null;
    }

    protected ArrayList<FirmaItem> parseFirmaList(JSONArray jsonFirmas) {
        ArrayList<FirmaItem> firmas = new ArrayList<>();
        if (jsonFirmas != null) {
            for (int i = 0; i < jsonFirmas.length(); i++) {
                JSONObject jsonItem = jsonFirmas.optJSONObject(i);
                FirmaItem firma = parseFirma(jsonItem);
                if (firma != null)
                    firmas.add(firma);
            }
        }
        return firmas;
    }

    /**
     * Contact details come from the nested author object and are left unset when it is absent.
     */
    protected FirmaItem parseFirma(JSONObject firma) {
        if (firma != null) {
            FirmaItem f = new FirmaItem();
            f.setName(Utils.optString(firma, "name"));
            f.setLocation(Utils.optString(firma, "location"));
            JSONObject jsonAuthor = firma.optJSONObject("author");
            if (jsonAuthor != null) {
                f.setTwitter(jsonAuthor.optString("twitter"));
                f.setAutocoverUrl(jsonAuthor.optString("autocoverUrl"));
                f.setLanguage(jsonAuthor.optString("idiomas"));
                f.setEmail(jsonAuthor.optString("email"));
                f.setLinkedin(jsonAuthor.optString("linkedIn"));
                f.setInstagram(jsonAuthor.optString("instagram"));
            }
            return f;
        }
        return null;
    }

    /**
     * Logs the exception message at debug level; exceptions without a message are not logged at
     * all.
     */
    protected void sendMessage(Exception e) {
        if (e != null && e.getMessage() != null)
            Log.d(TAG, e.getMessage());
    }

    /**
     * Subclass hook checked before all built-in types; returning true routes the entry to
     * parseCustomElement and keeps the current cell open.
     */
    protected boolean isCustomElement(String type) {
        return false;
    }

    protected void parseCustomElement(NoticiaItem noticia, int numParagraph, JSONObject itemSpecial) {

    }

    /**
     * Moves the buffer into a new Paragraph whose index is the number of cells before it, then
     * starts a fresh buffer so later elements cannot leak into the stored cell. Does nothing for
     * an empty buffer, so repeated calls never add empty cells.
     */
    private void addElementsToCellList() {
        if (!elements.isEmpty()) {
            Paragraph cellParagraph = new Paragraph(allCells.size());
            cellParagraph.setElements(elements);
            allCells.add(cellParagraph);
            elements = new ArrayList<>();
        }
    }

    /**
     * Updates each ElementBazar in place from the response object keyed by its asin; elements
     * without a matching object keep their values. Malformed JSON is printed and the same list is
     * returned unchanged, and validity and availability default to false when missing.
     */
    @Override
    public List<ElementBazar> parseBazarElements(String response, List<ElementBazar> elements) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            for (ElementBazar elementBazar : elements) {
                JSONObject bazarObject = jsonResponse.optJSONObject(elementBazar.getAsin());
                if (bazarObject != null) {
                    elementBazar.setMember(Utils.optString(bazarObject, BAZAR_MEMBER));
                    elementBazar.setValid(bazarObject.optBoolean(BAZAR_VALID, false));
                    elementBazar.setPrice(Utils.optString(bazarObject, BAZAR_PRICE));
                    elementBazar.setDiscount(Utils.optString(bazarObject, BAZAR_DISCOUNT));
                    elementBazar.setCurrency(Utils.optString(bazarObject, BAZAR_CURRENCY));
                    elementBazar.setAvailable(bazarObject.optBoolean(BAZAR_AVAILABLE, false));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return elements;
    }

    /**
     * Cuts an iframe snippet at its first closing tag, then decodes a few entities and percent
     * escapes. Adding the closing tag's length keeps the tag itself; if no closing tag exists,
     * indexOf gives -1 and only the first eight characters remain.
     */
    public String stripHtml(String html) {
        if (html.startsWith("<iframe")) {
            html = html.substring(0, html.indexOf("</iframe>") + "</iframe>".length());
        }

        String stripped = html.replaceAll("&quot;", "\"")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&#039;", "'")
                .replaceAll("&#47;", "/")
                .replaceAll("%3A", ":")
                .replaceAll("%2F", "/");

        if (!TextUtils.isEmpty(stripped)) {
            return stripped;
        }else
            return html;
    }
}
