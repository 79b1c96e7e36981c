/*
 * Turns an HTML article body, read as SAX events, into an ordered list of paragraph cells such as
 * text, images, videos, embeds, lists and fact boxes. While parsing, startElement, characters and
 * endElement build a tree of HTMLElementNative nodes. Inline tags (strong, em, a, i, span) do not
 * become nodes; they are written back as markup into the text of the enclosing block, so each
 * node's content holds only its own direct text and inline markup, never its child blocks' text.
 * When the document ends, the tree is walked depth-first and matched against rules keyed by tag
 * name, and each matched rule's builder adds cells to allCells. Read the result with getAllCells
 * after parsing finishes.
 */
package com.ue.projects.framework.uecmsparser.parsers.html;

import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.uecmsparser.datatypes.HTMLElementNative;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosarioTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLive;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOoyala;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HTMLRecursiveHandler extends DefaultHandler {

    /**
     * Root of the parsed tree, filled in by the first startElement and walked by endDocument.
     */
    private HTMLElementNative htmlRoot;
    /**
     * Node that new child elements are attached to; endElement resets it to the top of
     * elementsStack.
     */
    private HTMLElementNative currentParsedElement;
    /**
     * Open block elements from the root down to the current one; its size is 0 exactly when no
     * element is open.
     */
    private Stack<HTMLElementNative> elementsStack;
    /**
     * One text buffer per open element that keeps content (all but img, body and html). The top
     * entry collects characters and inline markup until that element's endElement stores it as
     * content and pops it.
     */
    private Stack<String> tmpContentStringStack = new Stack<>();
    /**
     * Output cells in document order; each Paragraph's number is its index in this list.
     */
    private ArrayList<Paragraph> allCells;
    /**
     * textElements are folded into the parent's text as markup; elementosSinContenido become nodes
     * but get no text buffer.
     */
    private List<String> textElements, elementosSinContenido;
    /**
     * Rules grouped by lowercase tag name; within a list, the first rule that matches wins.
     */
    private HashMap<String, List<Regla>> mReglas;
    /**
     * Scratch buffer used only inside characters and emptied at the end of every call.
     */
    private StringBuilder sb;
    /**
     * Question/answer pair being built by the interview builder; it stays set between dt, dd and p
     * nodes, and across calls.
     */
    private ElementEntrevistaPreguntaRespuesta currentParsedInterview;
    /**
     * Optional map from tag name to replacement HTML, used only for nodes no rule matches; may be
     * null.
     */
    private Map<String, String> mHtmlReplacements;

    /**
     * Both maps are kept by reference, not copied. The tag lists are fixed here and drive the
     * inline-versus-block split in startElement and endElement.
     */
    public HTMLRecursiveHandler(HashMap<String, List<Regla>> reglas, Map<String, String> htmlReplacement) {
        super();
        htmlRoot = new HTMLElementNative();
        textElements = Arrays.asList("strong", "em", "a", "i", "span");
        elementosSinContenido = Arrays.asList("img", "body", "html");
        elementsStack = new Stack<>();
        sb = new StringBuilder();
        allCells = new ArrayList<>();

        mReglas = reglas;
        mHtmlReplacements = htmlReplacement;
    }

    /**
     * Returns the live list, not a copy, so a later release empties what callers already hold.
     * Meaningful only after endDocument has run.
     */
    public ArrayList<Paragraph> getAllCells() {
        return allCells;
    }

    /**
     * Wraps the element in a Paragraph whose number is the list size before the add, so numbers
     * run 0, 1, 2 and match list positions. Callers that also call
     * setNumParagraph(allCells.size()) just before this get the same value.
     */
    private void addToCellsList(ParagraphElement element) {
        Paragraph paragraph = new Paragraph(allCells.size());
        paragraph.setElements(element);
        allCells.add(paragraph);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for text like "100%", so a
     * missing or non-integer value gives 0.
     */
    private int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Decides whether a rule string fits an element's attributes. It tries four checks in turn:
     * any attribute value equal to it ignoring case, an attribute named exactly it, an empty or
     * null rule (matches every element), or a plain substring of the map's text form.
     */
    private boolean isReglaInAttrs(HashMap<String, String> attrs, Regla regla) {
        String seccion = regla.getRegla();
        // Exact value test, e.g. rule "Video" matches class="video" but not class="video-box"; the
        // substring test further down catches the second case.
        for (String key : attrs.keySet()) {
            if (attrs.get(key).equalsIgnoreCase(seccion)) {
                return true;
            }
        }

        // Lets a bare attribute name act as the rule, e.g. rule "data-path" matches any element
        // that has that attribute.
        if (attrs.containsKey(seccion)) {
            return true;
        }

        // The map's toString lists keys and values together, so rule "box" matches {class=media
        // box} or even a key containing "box". This check is case-sensitive, unlike the value test
        // above.
        if (TextUtils.isEmpty(seccion) || attrs.toString().contains(regla.getRegla())) {
            return true;
        }

        return false;
    }

    /**
     * Returns the first rule registered for this tag whose string fits the attributes, or null if
     * the tag has no rules or none fits. Each candidate tried is written to the debug log.
     */
    private Regla validateHtmlElementWithRules(HTMLElementNative elementNative, HashMap<String, List<Regla>> reglas) {

        // Rules are keyed by the lowercase tag name that startElement stored, so keys in the map
        // must be lowercase too.
        List<Regla> elemento = reglas.get(elementNative.getName());

        if (elemento != null && elemento.size() > 0) {
            for (Regla regla : elemento) {
                Log.d("ElementNative", "elementNative: " + elementNative.getName() + " - regla: " + regla.getRegla());
                if (isReglaInAttrs(elementNative.getAttributes(), regla)) {
                    return regla;
                }
            }
        }

        return null;
    }

    /**
     * Runs the builder for the rule's product type and adds the resulting cells. The return value
     * is true when the builder has already walked the node's subtree; the caller then skips the
     * children so they are not turned into cells a second time. A false return (image, live,
     * youtube, dailymotion, ladillo, texto, an unknown product, and some branches below) lets the
     * generic walk visit the children afterwards.
     */
    private boolean createHtmlElementWithElementRule(HTMLElementNative htmlElementNative, Regla rule) {
        String htmlString;
        HTMLElementNative childIframeElement;
        boolean hasToProcessChildren = false;
        ElementMediaPro mediaPro;

        // Switch on a String compares with equals, so product names are case-sensitive; an unknown
        // name adds nothing and returns false.
        switch (rule.getProducto()) {
            case "video":
            case "videoct":
                MultimediaVideo video = new MultimediaVideo();
                createMultimediaVideoElement(htmlElementNative, video);
                addToCellsList(video);
                hasToProcessChildren = true;
                break;
            case "imagen":
                String imgSrc = htmlElementNative.getAttributes().get("src");
                if (!TextUtils.isEmpty(imgSrc)) {
                    MultimediaImage image = new MultimediaImage(imgSrc);
                    addToCellsList(image);
                }

                break;
            case "live":
                String liveUrl = htmlElementNative.getAttributes().get("data-path");
                if (!TextUtils.isEmpty(liveUrl)) {
                    ElementLive live = new ElementLive(liveUrl);
                    addToCellsList(live);
                }

                break;
            case "youtube":
                if (!TextUtils.isEmpty(htmlElementNative.getAttributes().get("src"))) {
                    // The cell gets only the element's rebuilt opening tag, with its attributes,
                    // and no children or closing tag.
                    htmlString = createHtmlStringWithElement(htmlElementNative);
                    ElementYoutube youtube = new ElementYoutube(htmlString);
                    addToCellsList(youtube);
                }
                break;
            case "dailymotion":
                ElementDailymotion dailymotion = new ElementDailymotion();
                createDailyMotionElement(htmlElementNative, dailymotion);
                addToCellsList(dailymotion);
                break;
            case "ooyala":
                // A script whose text contains "ooyalaplayer" goes to the script builder;
                // otherwise only an element whose src holds a DAZN player URL adds a video. In
                // that second branch the children are still walked afterwards.
                String scriptContent = htmlElementNative.getContent();
                if (!TextUtils.isEmpty(scriptContent) && scriptContent.contains("ooyalaplayer")) {
                    createOoyalaWithElement(htmlElementNative);
                    hasToProcessChildren = true;
                } else if (htmlElementNative.getAttributes() != null && htmlElementNative.getAttributes().containsKey("src")) {
                    String iframeContent = htmlElementNative.getAttributes().get("src");
                    if (iframeContent != null && iframeContent.contains("player.daznservices.com")) {
                        String splitContent = "#";
                        MultimediaVideo videoDazn = new MultimediaVideo();
                        String[] stringsSplitted = iframeContent.split(splitContent);
                        if (stringsSplitted.length > 1) {
                            videoDazn.setId(stringsSplitted[stringsSplitted.length - 1]);
                        }
                        videoDazn.setUrlDazn(iframeContent);
                        videoDazn.setVideoProvider("dazn");
                        addToCellsList(videoDazn);
                    }
                }
                break;
            case "ladillo":

                String ladillo = htmlElementNative.getContent();
                if (!TextUtils.isEmpty(ladillo)) {
                    ElementLadillo elementLadillo = new ElementLadillo();
                    elementLadillo.setTexto(ladillo);
                    addToCellsList(elementLadillo);
                }

                break;
            case "mediapro_video":

                String url = null;
                int height = 0, width = 0;

                // Reads the first child when it is an iframe. A height or width that is missing or
                // not an integer is stored as 0.
                childIframeElement = htmlElementNative.getElements().isEmpty() ? null : htmlElementNative.getElements().get(0);
                if (childIframeElement != null && childIframeElement.getName().equals("iframe")) {
                    url = childIframeElement.getAttributes().get("src");
                    height = parseIntOrZero(childIframeElement.getAttributes().get("height"));
                    width = parseIntOrZero(childIframeElement.getAttributes().get("width"));
                }

                // No cell is added without an iframe src, yet true is still returned, so the
                // children are not walked either way.
                if (!TextUtils.isEmpty(url)) {
                    mediaPro = new ElementMediaPro(url);
                    mediaPro.setUrl(url);
                    mediaPro.setHeight(height);
                    mediaPro.setWidth(width);

                    addToCellsList(mediaPro);
                }
                hasToProcessChildren = true;
                break;
            case "ulist":
                ElementUList ulist = new ElementUList();
                createUListWithElement(htmlElementNative, ulist);
                addToCellsList(ulist);
                hasToProcessChildren = true;
                break;
            case "texto":

                String texto = htmlElementNative.getContent();
                if (!TextUtils.isEmpty(texto)) {
                    ElementTexto elementTexto = new ElementTexto(texto);
                    addToCellsList(elementTexto);
                }
                break;
            case "ficha":
            case "fichas":
                ElementFicha ficha = new ElementFicha();
                createFichaWithElement(htmlElementNative, ficha);

                // A titled ficha adds a separate title cell before the ficha itself. With 3 cells
                // already present, the title gets number 3 and the ficha 4; only the first
                // subtitle is shown in the title.
                if (!TextUtils.isEmpty(ficha.getTitle())) {
                    String tmpSubtitle = "";
                    if (ficha.getSubtitles() != null && !ficha.getSubtitles().isEmpty()) {
                        tmpSubtitle = ficha.getSubtitles().get(0);
                    }

                    ElementFichaTitle fichaTitle = new ElementFichaTitle(ficha.getTitle(), tmpSubtitle);
                    fichaTitle.setNumParagraph(allCells.size());
                    addToCellsList(fichaTitle);
                }
                ficha.setNumParagraph(allCells.size());
                addToCellsList(ficha);
                hasToProcessChildren = true;
                break;
            case "twitter":
                createTwitterWithElement(htmlElementNative);
                hasToProcessChildren = true;
                break;
            case "instagram":
                createInstagramWithElement(htmlElementNative);
                hasToProcessChildren = true;
                break;
            case "olist":
                ElementOList orderedList = new ElementOList();
                createOrderedListWithElement(htmlElementNative, orderedList);
                orderedList.setNumParagraph(allCells.size());
                addToCellsList(orderedList);
                hasToProcessChildren = true;
                break;
            case "entrevista":
                createEntrevistaWithElement(htmlElementNative, rule);
                hasToProcessChildren = true;
                break;
            case "ranking":
                ElementRanking ranking = new ElementRanking();
                createRankingWithElement(htmlElementNative, ranking);
                if (!TextUtils.isEmpty(ranking.getTitle())) {
                    ElementRankingTitle elrank = new ElementRankingTitle(ranking.getTitle());
                    elrank.setNumParagraph(allCells.size());
                    addToCellsList(elrank);
                }
                ranking.setNumParagraph(allCells.size());
                addToCellsList(ranking);
                hasToProcessChildren = true;
                break;
            case "glosario":

                ElementGlosario glosario = new ElementGlosario("");
                createGlosarioWithElement(htmlElementNative, glosario);
                if (!TextUtils.isEmpty(glosario.getTitle())) {
                    ElementGlosarioTitle glosarioTitle = new ElementGlosarioTitle(glosario.getTitle());
                    glosarioTitle.setNumParagraph(allCells.size());
                    addToCellsList(glosarioTitle);
                }

                glosario.setNumParagraph(allCells.size());
                addToCellsList(glosario);
                hasToProcessChildren = true;
                break;
            case "citas":
                ElementCitas citas;
                List<HTMLElementNative> remainingStructure;
                citas = new ElementCitas();
                // Collects the quote's author and text, and gets back the nested elements that are
                // not quote parts.
                remainingStructure = createCitaElement(htmlElementNative, citas, false);

                // Those nested elements go through the full rule pipeline before the quote cell is
                // added, so any cells they produce come before the quote in the list.
                for (HTMLElementNative elementNative : remainingStructure) {
                    processHtmlNativeStructureWithRules(elementNative);
                }

                citas.setNumParagraph(allCells.size());
                addToCellsList(citas);
                hasToProcessChildren = true;

                break;
            case "claves":
                ElementClaves clave = new ElementClaves();

                createClavesElement(htmlElementNative, clave);

                if (!TextUtils.isEmpty(clave.getTitle())) {
                    String subtitle = "";
                    if (clave.getSubtitles() != null && !clave.getSubtitles().isEmpty()) {
                        subtitle = clave.getSubtitles().get(0);
                    }
                    ElementClavesTitle claveTitle = new ElementClavesTitle(clave.getTitle(), subtitle);
                    claveTitle.setNumParagraph(allCells.size());
                    addToCellsList(claveTitle);
                }

                // A second ElementClaves is filled from the first one's texts, subtitles and
                // title, and that second object is the one added as a cell.
                ElementClaves claveConTexto = new ElementClaves();
                claveConTexto.setTexts(clave.getTexts());
                claveConTexto.setSubtitles(clave.getSubtitles());
                claveConTexto.setTitle(clave.getTitle());
                claveConTexto.setNumParagraph(allCells.size());
                addToCellsList(claveConTexto);
                hasToProcessChildren = true;
                break;
            case "embedded_playBuzz":
                HashMap<String, String> atribManual = htmlElementNative.getAttributes();
                // With no attributes nothing is added and false is returned, so the children are
                // walked by the generic pass.
                if (atribManual != null && !atribManual.isEmpty()) {
                    createPlayBuzzElement(htmlElementNative);
                    hasToProcessChildren = true;
                }
                break;
        }

        return hasToProcessChildren;
    }

    /**
     * Walks the whole subtree and passes the content of every li that has text to setText, in
     * document order. Nested li items are visited as well.
     */
    private void createUListWithElement(HTMLElementNative nativeHtml, ElementUList ulist) {
        String elementName = nativeHtml.getName();
        String content = nativeHtml.getContent();

        if (elementName.equals("li")) {
            if (!TextUtils.isEmpty(content))
                ulist.setText(nativeHtml.getContent());
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createUListWithElement(childHtml, ulist);
            }
        }

    }

    /**
     * Fills one ficha from a subtree, choosing the field by tag name and, for div, aside and
     * snippet, by class. Later matches call the setters again, so how repeated titles or texts
     * combine is decided by ElementFicha.
     */
    private void createFichaWithElement(HTMLElementNative nativeHtml, ElementFicha ficha) {

        String content = nativeHtml.getContent();
        String nodeName = nativeHtml.getName();

        switch (nodeName) {
            case "h3":
            case "h2":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    ficha.setTitle(content);
                }
                break;
            case "div":
            case "aside":
            case "snippet":
                // Class tests use contains and run in a fixed order, so "accordion-title" counts
                // as accordion and "byline-body" as byline. The body branch rejects empty inline
                // markup, but the fallback branch accepts any non-empty text.
                String classAttr = nativeHtml.getAttributes().get("class");
                if (classAttr != null) {
                    if (classAttr.contains("accordion")) {
                        // accordion containers add nothing themselves
                    } else if (classAttr.contains("byline")) {
                        if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                            ficha.setSubtitle(content);
                        }

                    } else if (classAttr.contains("title")) {
                        if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                            ficha.setTitle(content);
                        }
                    } else if (classAttr.contains("body")) {
                        if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                            ficha.setText(content);
                        }
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            ficha.setText(content);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        ficha.setText(content);
                    }
                }
                break;
            case "li":
            case "dd":
            case "p":
                if (!TextUtils.isEmpty(content)) {
                    ficha.setText(content);
                }
                break;
            case "dt":
            case "h4":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    ficha.setSubtitle(content);
                }

                break;
            case "img":
                String srcImg = nativeHtml.getAttributes().get("src");
                if (!TextUtils.isEmpty(srcImg)) {
                    MultimediaImage imagen = new MultimediaImage(srcImg);
                    ficha.setMultimediaImagen(imagen);
                }

                break;
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createFichaWithElement(childHtml, ficha);
            }
        }

    }

    /**
     * Adds one Instagram cell for each div or p anywhere in the subtree whose own text holds a
     * post URL. Since content excludes child blocks, a URL is counted only once, at the node that
     * holds it directly.
     */
    private void createInstagramWithElement(HTMLElementNative nativeHtml) {

        if (nativeHtml.getName().equals("div") || nativeHtml.getName().equals("p")) {
            String urlRegex = "https://(www\\.)*instagram\\.com/p/(.*?)/";
            if (!TextUtils.isEmpty(nativeHtml.getContent())) {
                Matcher matcher = Pattern.compile(urlRegex).matcher(nativeHtml.getContent());
                if (matcher.find()) {
                    ElementInstagram instagram = new ElementInstagram();
                    instagram.setUrl(matcher.group(0));
                    addToCellsList(instagram);
                }
            }
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createInstagramWithElement(childHtml);
            }
        }
    }

    /**
     * Adds one Ooyala cell for each non-empty script node in the subtree.
     */
    private void createOoyalaWithElement(HTMLElementNative nativeHtml) {

        if (nativeHtml.getName().equals("script")) {
            if (!TextUtils.isEmpty(nativeHtml.getContent())) {
                ElementOoyala ooyala = new ElementOoyala();
                String content = nativeHtml.getContent();
                // The id is the second comma-separated piece with every character except letters,
                // digits and whitespace removed, then trimmed; e.g. "create('ooyalaplayer',
                // 'ab12', {})" gives "ab12". The script must contain at least one comma.
                ooyala.setVideoId(content.split(",")[1].replaceAll("[^a-zA-Z0-9\\s]", "").trim());
                addToCellsList(ooyala);
            }
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createOoyalaWithElement(childHtml);
            }
        }
    }

    /**
     * Reads only this element's data-* attributes, without looking at children; a missing data-id
     * is passed through as null.
     */
    private void createPlayBuzzElement(HTMLElementNative nativeHtml) {
        HashMap<String, String> underAttrs = nativeHtml.getAttributes();
        String data_id = underAttrs.get("data-id");
        String showShare = underAttrs.get("data-show-share");
        String showInfo = underAttrs.get("data-show-info");
        ElementPlayBuzz elementPlayBuzz = new ElementPlayBuzz();
        elementPlayBuzz.setPlayBuzzId(data_id);
        // Only the exact text "true" turns a flag on; "True", "1" or a missing attribute leave the
        // default.
        if (TextUtils.equals(showShare, "true")) {
            elementPlayBuzz.setShowShare(true);
        }
        if (TextUtils.equals(showInfo, "true")) {
            elementPlayBuzz.setShowInfo(true);
        }

        addToCellsList(elementPlayBuzz);
    }

    /**
     * Same depth-first walk as the unordered list: every li with text goes to setText.
     */
    private void createOrderedListWithElement(HTMLElementNative nativeHtml, ElementOList orderedList) {

        String nodeName = nativeHtml.getName();

        switch (nodeName) {
            case "li":
                if (!TextUtils.isEmpty(nativeHtml.getContent())) {
                    orderedList.setText(nativeHtml.getContent());
                }
                break;
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createOrderedListWithElement(childHtml, orderedList);
            }
        }
    }

    /**
     * Starts the walk with no parent name, so a span at the top node sets nothing.
     */
    private void createRankingWithElement(HTMLElementNative nativeHtml, ElementRanking ranking) {
        createRankingWithElement(nativeHtml, ranking, null);
    }

    /**
     * parentNodeName is the tag of the node directly above, which lets a span's text count as the
     * title under h3 or as the ladillo under h2.
     */
    private void createRankingWithElement(HTMLElementNative nativeHtml, ElementRanking ranking, String parentNodeName) {

        String content = nativeHtml.getContent();
        String nodeName = nativeHtml.getName();

        switch (nodeName) {
            case "h2":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    ElementLadillo ladillo = new ElementLadillo();
                    ladillo.setTexto(content);
                    ranking.setLadillo(ladillo);
                }

                break;
            case "h3":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    ranking.setTitle(content);
                }

                break;
            case "span":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    if (TextUtils.equals(parentNodeName, "h3")) {
                        ranking.setTitle(content);
                    } else if (TextUtils.equals(parentNodeName, "h2")) {
                        ElementLadillo ladillo = new ElementLadillo();
                        ladillo.setTexto(content);
                        ranking.setLadillo(ladillo);
                    }
                }

                break;
            case "li":
                if (!TextUtils.isEmpty(content)) {
                    ranking.addText(content);
                }

                break;
            case "img":
                String srcImg = nativeHtml.getAttributes().get("src");
                if (!TextUtils.isEmpty(srcImg)) {
                    MultimediaImage image = new MultimediaImage(srcImg);
                    ranking.setMultimediaImage(image);
                }

                break;
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                // Passes this node's tag down, so the parent-based rule looks only one level up.
                createRankingWithElement(childHtml, ranking, nativeHtml.getName());
            }
        }

    }

    /**
     * Adds one tweet cell per blockquote or p in the subtree whose text contains a tweet link.
     */
    private void createTwitterWithElement(HTMLElementNative nativeHtml) {

        String nodeName = nativeHtml.getName();

        switch (nodeName) {
            case "blockquote":
            case "p":
                String urlRegex = "<a href=\"https://twitter\\.com/(.*?)/status/(.*?)\"";
                Matcher matcher = Pattern.compile(urlRegex).matcher(nativeHtml.getContent());
                if (matcher.find()) {
                    String tweetId = matcher.group(2);
                    ElementTwitterTweet twitterTweet = new ElementTwitterTweet(tweetId);
                    addToCellsList(twitterTweet);
                }
                break;
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createTwitterWithElement(childHtml);
            }
        }
    }

    /**
     * Starts the interview walk with no parent tag.
     */
    private void createEntrevistaWithElement(HTMLElementNative nativeHtml, Regla rule) {
        createEntrevistaWithElement(nativeHtml, rule, null);
    }

    /**
     * Turns a subtree into interview cells: titles from h2 and h3, question/answer pairs from dt
     * and dd, images, and loose paragraphs as text. The pair under construction is kept in
     * currentParsedInterview, so dt must come before its dd.
     */
    private void createEntrevistaWithElement(HTMLElementNative nativeHtml, Regla rule, String parentNodeName) {

        String content = nativeHtml.getContent();
        String nodeName = nativeHtml.getName();

        switch (nodeName) {
            case "div":
            case "aside":
            case "snippet":
                HashMap<String, String> underAttrs = nativeHtml.getAttributes();
                // A container that does not itself match the interview rule is handed back to the
                // generic pipeline and is not walked as part of the interview. The top node passes
                // here, because it matched the same rule.
                if (!isReglaInAttrs(underAttrs, rule)) {
                    processHtmlNativeStructureWithRules(nativeHtml);
                    return;
                }

                break;
            case "h3":
            case "h2":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    ElementEntrevistaTitle title = new ElementEntrevistaTitle(content);
                    title.setNumParagraph(allCells.size());
                    addToCellsList(title);
                }
                break;
            case "dt":
                if (!TextUtils.isEmpty(content)) {
                    // Starts a new pair with an empty answer. The previous pair is dropped from
                    // this field, but if it was already added, its cell remains.
                    currentParsedInterview = new ElementEntrevistaPreguntaRespuesta(nativeHtml.getContent(), "");
                }

                break;
            case "dd":
                // The pair is added only when the dd has text and a question exists. The same
                // object is then appended to by any p under this dd, so those texts show up in the
                // cell already in the list.
                if (!TextUtils.isEmpty(content) && currentParsedInterview != null && !TextUtils.isEmpty(currentParsedInterview.getQuestion())) {
                    currentParsedInterview.setAnswer(nativeHtml.getContent());
                    currentParsedInterview.setNumParagraph(allCells.size());
                    addToCellsList(currentParsedInterview);
                }
                break;
            case "p":

                if (!TextUtils.isEmpty(content)) {
                    // A p under dt or dd extends the question or answer with a space; e.g.
                    // question "Why?" plus p "Really" becomes "Why? Really". Any other p becomes
                    // its own text cell.
                    if (TextUtils.equals(parentNodeName, "dt") && currentParsedInterview != null) {
                        String question = currentParsedInterview.getQuestion();
                        currentParsedInterview.setQuestion(question + " " + nativeHtml.getContent());
                    } else if (TextUtils.equals(parentNodeName, "dd") && currentParsedInterview != null) {
                        String answer = currentParsedInterview.getAnswer();
                        currentParsedInterview.setAnswer(answer + " " + nativeHtml.getContent());
                    } else {
                        addToCellsList(new ElementTexto(content));
                    }
                }
                break;
            case "img":
                String srcImg = nativeHtml.getAttributes().get("src");
                if (!TextUtils.isEmpty(srcImg)) {
                    MultimediaImage image = new MultimediaImage(srcImg);
                    addToCellsList(image);
                }

                break;
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createEntrevistaWithElement(childHtml, rule, nativeHtml.getName());
            }
        }

    }

    /**
     * Collects a glossary from a subtree: the last h2/h3 title set, each dt as a subtitle and each
     * dd as a text, in document order.
     */
    private void createGlosarioWithElement(HTMLElementNative nativeHtml, ElementGlosario glosario) {
        String content = nativeHtml.getContent();
        String nodeName = nativeHtml.getName();

        switch (nodeName) {
            case "h3":
            case "h2":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    glosario.setTitle(content);
                }
                break;
            case "dt":
                if (!TextUtils.isEmpty(content)) {
                    glosario.addSubtitle(content);
                }

                break;
            case "dd":
                if (!TextUtils.isEmpty(content)) {
                    glosario.addText(content);
                }
                break;
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createGlosarioWithElement(childHtml, glosario);
            }
        }

    }

    /**
     * Fills the quote from span, p and blockquote nodes and returns the other nodes found below
     * the top one, which are not walked here. At the top node (isElementFromDepth false), an
     * unmatched tag is skipped but its children are still searched, so the rule's container itself
     * is never returned.
     */
    private List<HTMLElementNative> createCitaElement(HTMLElementNative nativeHtml, ElementCitas citas, boolean isElementFromDepth) {

        List<HTMLElementNative> elements = new ArrayList<>();
        String nodeName = nativeHtml.getName();
        String content = null, classAttr = null;
        switch (nodeName) {
            case "span":
            case "p":
                classAttr = nativeHtml.getAttributes().get("class");
                content = nativeHtml.getContent();
                if (!TextUtils.isEmpty(content)) {
                    if (classAttr != null && classAttr.contains("author")) {
                        citas.setAutor(content);
                    } else if (!TextUtils.isEmpty(citas.getTexto())) {
                        citas.setTexto(citas.getTexto() + " " + content);
                    } else {
                        citas.setTexto(content);
                    }
                }
                break;
            case "blockquote":
                content = nativeHtml.getContent();
                // A blockquote whose text contains the class marker blockquote-author" is taken
                // whole as the author. Otherwise its text, which may be empty, is added to the
                // quote text after a space.
                if (!TextUtils.isEmpty(content) && content.contains("blockquote-author\"")) {
                    citas.setAutor(content);
                } else if (!TextUtils.isEmpty(citas.getTexto())) {
                    citas.setTexto(citas.getTexto() + " " + content);
                } else {
                    citas.setTexto(content);
                }
                break;
            default:
                // A non-quote node below the top is returned whole for the generic pipeline, and
                // its own children are not searched for quote parts.
                if (isElementFromDepth) {
                    elements.add(nativeHtml);
                    return elements;
                }

                break;
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                elements.addAll(createCitaElement(childHtml, citas, true));
            }
        }

        return elements;
    }

    /**
     * Fills a key-points box from a subtree with the same tag and class rules as the ficha
     * builder, plus a li rule and a p rule.
     */
    private void createClavesElement(HTMLElementNative nativeHtml, ElementClaves claves) {

        String content = nativeHtml.getContent();
        String nodeName = nativeHtml.getName();

        switch (nodeName) {
            case "h2":
            case "h3":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    claves.setTitle(content);
                }
                break;
            case "div":
            case "aside":
            case "snippet":
                String classAttr = nativeHtml.getAttributes().get("class");
                if (classAttr != null) {
                    if (classAttr.contains("accordion")) {
                        // accordion containers add nothing themselves
                    } else if (classAttr.contains("byline")) {
                        if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                            claves.setSubtitle(content);
                        }

                    } else if (classAttr.contains("title")) {
                        if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                            claves.setTitle(content);
                        }
                    } else if (classAttr.contains("body")) {
                        if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                            claves.setText(content);
                        }
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            claves.setText(content);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        claves.setText(content);
                    }
                }
                break;
            case "li":
                if (!TextUtils.isEmpty(content) && !isEmptyTag(content)) {
                    claves.setSubtitle(content);
                }

                break;
            case "p":

                if (!TextUtils.isEmpty(content)) {
                    // A p whose text contains "strong" anywhere, such as an inline <strong> tag,
                    // becomes a subtitle, unless it holds empty inline markup; all other p text
                    // goes to the texts.
                    if (isEmptyTag(content) || !content.contains("strong")) {
                        claves.setText(content);
                    } else {
                        claves.setSubtitle(content);
                    }
                }
                break;
        }

        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createClavesElement(childHtml, claves);
            }
        }

    }

    /**
     * Reads only this element's attributes and sets nothing when there is no src. The element is
     * still added by the caller, even if left unfilled.
     */
    private void createDailyMotionElement(HTMLElementNative nativeHtml, ElementDailymotion dailymotion) {
        HashMap<String, String> dailymotionAttrs = nativeHtml.getAttributes();

        if (dailymotionAttrs.size() > 0) {
            String width = dailymotionAttrs.get("width");
            String height = dailymotionAttrs.get("height");
            String src = dailymotionAttrs.get("src");
            String videoId = "";

            if (!TextUtils.isEmpty(src)) {
                // The id is everything after the last '/'; e.g. ".../video/abc" gives "abc", and a
                // src with no '/' becomes the id whole.
                int index = src.lastIndexOf("/") + 1;
                videoId = src.substring(index);

                // Width and height parse only when they are all digits, so "640" gives 640 while
                // "100%" or a missing value gives 0.
                dailymotion.setWidth(TextUtils.isEmpty(width) || !TextUtils.isDigitsOnly(width) ? 0 : Integer.parseInt(width));
                dailymotion.setHeight(TextUtils.isEmpty(height) || !TextUtils.isDigitsOnly(height) ? 0 : Integer.parseInt(height));
                dailymotion.setUrl(src);
                dailymotion.setVideoId(videoId);
            }
        }
    }

    /**
     * Fills one video from a subtree, parent before children, so a later node's setId can replace
     * an earlier one.
     */
    private void createMultimediaVideoElement(HTMLElementNative nativeHtml, MultimediaVideo video) {

        String nodeName = nativeHtml.getName();

        switch (nodeName) {
            case "figure":
                if (nativeHtml.getAttributes().containsKey("data-ue-idvideo")) {
                    String data_ue_idvideo = nativeHtml.getAttributes().get("data-ue-idvideo");
                    if (!TextUtils.isEmpty(data_ue_idvideo)) {
                        video.setId(data_ue_idvideo);
                    }
                }

                break;
            case "script":
                StringBuilder mediaProScriptTmp = new StringBuilder();
                String mediaProScript = nativeHtml.getContent();

                // An empty script takes the text of its child nodes, joined with <p> and </p>
                // removed, as the script source.
                if (TextUtils.isEmpty(mediaProScript) && nativeHtml.getElements().size() > 0) {

                    for (HTMLElementNative html : nativeHtml.getElements()) {
                        mediaProScriptTmp.append(html.getContent().replaceAll("<p>|</p>", ""));
                    }

                    mediaProScript = mediaProScriptTmp.toString();
                }

                if (!TextUtils.isEmpty(mediaProScript)) {
                    String videoId, title;
                    // Expects a call like .load('0_ab12cd34', 'Title'): group 1 is "0_" followed
                    // by exactly 8 letters or digits, and group 2 is the greedy text up to the
                    // last "')".
                    String videoPattern = "\\.load\\('(0_[0-9a-zA-Z]{8})',\\s?'(.*)'\\)";
                    Matcher matcherId = Pattern.compile(videoPattern).matcher(mediaProScript);

                    if (matcherId.find()) {
                        videoId = matcherId.group(1);
                        title = matcherId.group(2);
                        if (!TextUtils.isEmpty(videoId)) {
                            video.setId(videoId);
                        }
                        if (!TextUtils.isEmpty(title)) {
                            video.setTitle(title);
                        }
                    }


                    // Used only while no id has been set yet, including any set earlier by a
                    // figure. It takes the first quoted 0_ token anywhere in the script.
                    if (TextUtils.isEmpty(video.getId())) {
                        String idPattern = ".*'(0_[0-9a-zA-Z]{8})'.*";
                        matcherId = Pattern.compile(idPattern).matcher(mediaProScript);

                        if (matcherId.find()) {
                            videoId = matcherId.group(1);
                            if (!TextUtils.isEmpty(videoId)) {
                                video.setId(videoId);
                            }
                        }
                    }
                }

                break;
            case "amp-video-iframe":
                if (nativeHtml.getAttributes().containsKey("src")) {
                    String src = nativeHtml.getAttributes().get("src");
                    if (src != null && src.contains("player.daznservices.com")) {
                        String splitContent = "#";
                        String[] stringsSplitted = src.split(splitContent);
                        if (stringsSplitted.length > 1) {
                            video.setId(stringsSplitted[stringsSplitted.length - 1]);
                        }
                        video.setUrlDazn(src);
                        video.setVideoProvider("dazn");
                    }
                }
                break;
            case "div":
                if (nativeHtml.getAttributes().containsKey("class")) {
                    String classNameAttr = nativeHtml.getAttributes().get("class");
                    // The class must equal "mediapro_video" exactly. Each direct iframe child sets
                    // the id and URL to its src, so the last iframe wins.
                    if (!TextUtils.isEmpty(classNameAttr) && classNameAttr.equals("mediapro_video")) {

                        HTMLElementNative iframeElement;

                        for (int i = 0; i < nativeHtml.getElements().size(); i++) {
                            iframeElement = nativeHtml.getElements().get(i);
                            if (iframeElement != null && iframeElement.getName().equals("iframe")) {
                                String srcValue = iframeElement.getAttributes().get("src");
                                video.setId(srcValue);
                                video.setUrlMediaPro(srcValue);
                                video.setVideoProvider("graphic");
                            }
                        }
                    }
                }
                break;
        }

        // Always descends, so an iframe handled above is visited again, but no case matches it and
        // nothing changes.
        if (nativeHtml.getElements().size() > 0) {
            for (HTMLElementNative childHtml : nativeHtml.getElements()) {
                createMultimediaVideoElement(childHtml, video);
            }
        }

    }

    /**
     * Walks the tree pre-order. A node with a matching rule runs that rule's builder; a node
     * without one may add a WebView cell from the replacement map. The children are then walked
     * unless the builder reported it has already handled them.
     */
    private void processHtmlNativeStructureWithRules(HTMLElementNative nativeStructure) {

        boolean hasToProcessChildren = false;
        Regla rule = validateHtmlElementWithRules(nativeStructure, mReglas);

        if (rule != null) {
            hasToProcessChildren = createHtmlElementWithElementRule(nativeStructure, rule);
        } else {
            // The replacement HTML is passed as both the second and third argument. A node with no
            // rule and no replacement adds nothing, but its children are still visited.
            if (mHtmlReplacements != null && mHtmlReplacements.containsKey(nativeStructure.getName())) {
                addToCellsList(new ElementWebView(null, mHtmlReplacements.get(nativeStructure.getName()), mHtmlReplacements.get(nativeStructure.getName())));
            }
        }

        // hasToProcessChildren stays false when no rule matched, so unmatched nodes always have
        // their children walked.
        if (!hasToProcessChildren && nativeStructure.getElements().size() > 0) {
            for (HTMLElementNative elements : nativeStructure.getElements()) {
                processHtmlNativeStructureWithRules(elements);
            }
        }
    }

    /**
     * Tag names are lowercased so rules and tag lists match regardless of source case.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        String formatedTag = localName.toLowerCase();

        // An inline tag adds its opening markup to the enclosing block's buffer and creates no
        // node. With no buffer open, for example directly under body, the tag is dropped.
        if (textElements.contains(formatedTag)) {
            if (tmpContentStringStack.size() > 0) {
                String currentTmpTextToAppend = tmpContentStringStack.lastElement().concat(createHtmlStringWithElement(formatedTag, attributes));
                tmpContentStringStack.pop();
                tmpContentStringStack.push(currentTmpTextToAppend);
            }
        } else {

            // img, body and html get no buffer, so endElement must skip the pop for exactly these
            // tags to keep the two stacks in step.
            if (!elementosSinContenido.contains(formatedTag)) //No necesitamos guardar contenido
                tmpContentStringStack.push("");

            // The first element fills the preexisting root instead of creating a node, so htmlRoot
            // is the object endDocument will walk.
            if (elementsStack.size() == 0) {
                htmlRoot.setName(formatedTag);
                htmlRoot.setElements(new ArrayList<HTMLElementNative>());
                htmlRoot.setAttributes(createHashMapWithAttributes(attributes));
                currentParsedElement = htmlRoot;
                elementsStack.push(currentParsedElement);
            } else {
                // A new node starts with empty content; endElement fills it in from the buffer.
                HTMLElementNative newElement = new HTMLElementNative(formatedTag, createHashMapWithAttributes(attributes), new ArrayList<HTMLElementNative>(), "");
                elementsStack.push(newElement);
                currentParsedElement.addNewElement(newElement);
                currentParsedElement = newElement;
            }
        }
    }

    /**
     * Closing an inline tag adds its closing markup to the buffer. Closing a block stores the
     * buffer as the node's content and moves back to the parent node.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {

        String formatedTag = localName.toLowerCase();

        if (textElements.contains(formatedTag)) {

            if (tmpContentStringStack.size() > 0) {
                // trim runs on the whole buffer before "> " is added, removing whitespace at both
                // ends of the text gathered so far. E.g. " <em>Hi " becomes "<em>Hi</em> ".
                String currentTmpTextToAppend = tmpContentStringStack.lastElement().concat("</").concat(formatedTag).trim().concat("> ");
                tmpContentStringStack.pop();
                tmpContentStringStack.push(currentTmpTextToAppend);
            }

        } else {

            if (!elementosSinContenido.contains(formatedTag)) {
                // Newlines, tabs and carriage returns are deleted rather than turned into spaces,
                // so "a\nb" becomes "ab".
                String tmpStr = tmpContentStringStack.lastElement().replaceAll("[\n\t\r]", "");
                currentParsedElement.setContent(tmpStr);
                tmpContentStringStack.pop();
            }

            // The node stack is popped for every non-inline tag, including img, because
            // startElement pushed a node for each of them.
            elementsStack.pop();
            if (elementsStack.size() > 0) {
                currentParsedElement = elementsStack.lastElement();
            }
        }
    }

    /**
     * SAX may split one text run into several calls, so each call adds to the top buffer instead
     * of replacing it. The buffer is popped, put in front of the new text and pushed back.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        String str = new String(ch, start, length);

        if (tmpContentStringStack.size() > 0) {
            // With no open buffer, a new one holding just this text is pushed.
            sb.insert(0, tmpContentStringStack.pop());
        }

        if (!TextUtils.isEmpty(str)) {
            sb.append(str);
        }

        tmpContentStringStack.push(sb.toString());
        sb.setLength(0);
    }

    /**
     * Rules are applied only after the whole tree exists, since builders read descendants that are
     * not complete until parsing ends.
     */
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        processHtmlNativeStructureWithRules(htmlRoot);
    }

    /**
     * Rebuilds only an opening tag such as <name a="1">, with attributes in HashMap order and
     * values written as they are.
     */
    private String createHtmlStringWithElement(HTMLElementNative htmlE) {
        StringBuilder htmlString = new StringBuilder();

        htmlString.append("<").append(htmlE.getName());

        for (Map.Entry<String, String> attr : htmlE.getAttributes().entrySet()) {
            htmlString.append(" ").append(attr.getKey()).append("=\"").append(attr.getValue()).append("\"");
        }

        htmlString.append(">");

        return htmlString.toString();
    }

    /**
     * Inline form used in text buffers: the leading space keeps it apart from the previous word,
     * and attributes keep SAX order.
     */
    private String createHtmlStringWithElement(String name, Attributes attrs) {
        StringBuilder htmlString = new StringBuilder();

        htmlString.append(" <").append(name);

        for (int i = 0; i < attrs.getLength(); i++) {
            htmlString.append(" ").append(attrs.getLocalName(i)).append("=\"").append(attrs.getValue(i)).append("\"");
        }

        htmlString.append(">");

        return htmlString.toString();
    }

    /**
     * Attribute local names map to values; if a name repeats, the later value replaces the earlier
     * one.
     */
    private HashMap<String, String> createHashMapWithAttributes(Attributes attributes) {

        HashMap<String, String> attrs = new HashMap<>(attributes.getLength());

        for (int i = 0; i < attributes.getLength(); i++) {
            attrs.put(attributes.getLocalName(i), attributes.getValue(i));
        }

        return attrs;
    }

    /**
     * True when the trimmed text contains "></" after some "<" and before a later ">", i.e. an
     * inline tag with nothing inside, as in "Hi <a x=\"y\"></a> ". Text like "<em>Hi</em>" gives
     * false.
     */
    private boolean isEmptyTag(String tmpStr) {
        tmpStr = tmpStr.trim();
        String regex = "<.*?></.*?>";

        Matcher matcher = Pattern.compile(regex).matcher(tmpStr);
        return matcher.find();
    }

    /**
     * After this, getAllCells returns null and any further add would fail, so call it only once
     * the cells are no longer needed.
     */
    public void release() {
        this.allCells.clear();
        this.allCells = null;
    }

}
