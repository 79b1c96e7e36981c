/*
 * Reads an RSS-style XML feed with the Android pull parser and turns each item element into a
 * NoticiaItem collected in a CMSList. The short parseList overloads fill in defaults and forward
 * to the eight-argument one, which walks the whole document and hands each item start tag to the
 * private parseItem. The overload taking a cmsList does the same walk but drops items whose id is
 * already in that list. parseItem reads child elements through readText, readCDataText and skip.
 * Each of these leaves the parser on the child's closing tag, so the item loop can tell the item's
 * own end tag apart. It then builds the multimedia map, byline, header fields and cleaned text.
 */
package com.ue.projects.framework.uecmsparser.parsers.noticias;

import android.text.TextUtils;
import android.util.Xml;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementBazar;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLCMSParser extends UECMSParser {

    /**
     * Type string set on every item built here.
     */
    private static String DEFAULT_TYPE_NOTICIA= "noticia";
    /**
     * Used both as the thumbnail image's id and as its key in the item's multimedia map.
     */
    private static String DEFAULT_THUMBNAIL_ID= "thumb_id";
    /**
     * While true, every video built here gets publicidad set to true.
     */
    private static boolean DEFAULT_VIDEO_HAS_ADS = true;


    @Override
    public NoticiaItem parseItem(String responseData, String seccion, String subSeccion) {
        return null;
    }

    @Override
    public NoticiaItem parseItem(String responseData, boolean isInternetAvailable, String seccion, String subSeccion) {
        return null;
    }

    @Override
    public NoticiaItem parseItem(String responseData, boolean isInternetAvailable, boolean isFromGCM, String seccion, String subSeccion) {
        return null;
    }

    @Override
    public CMSItem parseItem(String responseData, boolean isInternetAvailable, boolean isFromGCM, boolean isFromHome, String filter) {
        return null;
    }

    @Override
    public CMSItem parseItem(String responseData, boolean isInternetAvailable, boolean isFromGCM, boolean isInSavedContainer, String filter, String dashboardType) {
        return null;
    }

    @Override
    public CMSList parseList(String responseData, boolean isInternetAvailable, String dashboardType) {
        // Forwards to the five-argument overload with a null filter and a null section.
        return parseList(responseData,null, isInternetAvailable,dashboardType,null);
    }

    @Override
    public CMSList parseList(String responseData, String filter, String dashboardType, String seccion) {
        // Forwards with a null filter and true for the flag.
        return parseList(responseData, null, true, dashboardType, seccion);
    }

    @Override
    public CMSList parseList(String responseData, String filter, boolean isFromGCM, String dashboardType, String seccion) {
        // DEFAULT_PARSER_LIMIT makes the main loop add every item with a title.
        return parseList(responseData, null, isFromGCM, DEFAULT_PARSER_LIMIT, dashboardType, seccion);
    }

    @Override
    public CMSList parseList(String responseData, String filter, boolean isInternetAvailable, int limitList, String dashboardType, String seccion) {
        // Supplies fresh empty lists for contentAdded and filtersAdded.
        return parseList(responseData, filter, isInternetAvailable, limitList, dashboardType, seccion, new ArrayList<String>(), new ArrayList<String>());
    }

    @Override
    public CMSList parseList(String responseData, String filter,  boolean isInternetAvailable, int limitList, String dashboardType, String seccion, ArrayList<String> contentAdded, ArrayList<String> filtersAdded) {
        StringReader reader = new StringReader(responseData);
        CMSList mCMSList = null;
        try {
            mCMSList = new CMSList();

            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
            int totalCount = 0;
            // parser.next() runs before the limit test, so each pass moves one event. The loop
            // ends at the end of the document, or once totalCount reaches limitList. For example,
            // with limitList 2 it stops after the second added item. Items that parseItem rejects
            // are not counted.
            while(parser.next()!=XmlPullParser.END_DOCUMENT && ( limitList == -1 || totalCount < limitList )){
                // The inner if is the body of this one, so only start tags named item are handled,
                // at whatever depth they appear.
                if(parser.getEventType()==XmlPullParser.START_TAG)
                    if( parser.getName().equals("item")){
                        // parseItem consumes events up to this item's closing tag, so its children
                        // are never seen by this loop.
                        NoticiaItem takeItem = parseItem(parser);
                        if(takeItem!=null){
                            mCMSList.add(takeItem);
                            totalCount++;
                        }
                    }
            }


        } catch (XmlPullParserException e) {
            // A malformed document or a read error returns null rather than a partial list, so
            // callers must handle null.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                // Runs on every path, including the early null returns.
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return mCMSList;
    }

    /**
     * Linear scan over the list. TextUtils.equals counts two nulls as equal, so an item with a
     * null id matches any list entry with a null id. A null list throws NullPointerException,
     * which the calling parseList does not catch.
     */
    protected boolean isIdInList(String id,CMSList mCMSList){
        for (int i = 0; i < mCMSList.size(); i++) {
            if(TextUtils.equals(mCMSList.get(i).getId(),id)){
                return true;
            }
        }
        return false;
    }

    @Override
    public CMSList parseList(String responseData, String filter, boolean isFromGCM, int limitList, boolean isInHomeScreen, String dashboardType, String seccion, CMSList cmsList) {
        StringReader reader = new StringReader(responseData);
        CMSList mCMSList = null;
        try {
            mCMSList = new CMSList();

            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
            int totalCount = 0;
            while(parser.next()!=XmlPullParser.END_DOCUMENT && ( limitList == -1 || totalCount < limitList )){
                if(parser.getEventType()==XmlPullParser.START_TAG)
                if( parser.getName().equals("item")){
                    NoticiaItem takeItem = parseItem(parser);
                    // Duplicates are checked only against the caller's cmsList, not against items
                    // already added here. An id repeated within the response is therefore kept
                    // twice.
                    if(takeItem!=null && !isIdInList(takeItem.getId(),cmsList)) {
                        mCMSList.add(takeItem);
                        totalCount++;
                    }
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mCMSList;
    }

    @Override
    public List<ElementBazar> parseBazarElements(String responseData, List<ElementBazar> arrayElements) {
        return null;
    }

    private NoticiaItem parseItem(XmlPullParser parser){
        try {

            // Precondition: the parser sits on an item start tag. Otherwise require throws, and
            // the catch below turns that into a null result.
            parser.require(XmlPullParser.START_TAG, null, "item");

            // Subtitulos, ademas, apoyos and sumarios are never filled here. They are still set on
            // the item, so it carries empty lists instead of nulls.
            ArrayList<FirmaItem> firmas = new ArrayList<>();
            ArrayList<AdemasItem> ademas = new ArrayList<>();
            ArrayList<ApoyoItem> apoyos = new ArrayList<>();
            ArrayList<Sumario> sumarios = new ArrayList<>();
            ArrayList<SubtituloItem> subtitulos = new ArrayList<>();
            Map<String,Multimedia> multimedia = new LinkedHashMap<>();
            ArrayList<String> multimediaPrincipales = new ArrayList<>();

            String itemTitulo = null;
            String itemMediaType = null;
            String itemSeccion = null;
            String itemIdKaltura = null;
            boolean isVideoNoticia = false;
            String itemMediaHeight = null;
            String itemMediaWidth = null;
            String itemMediaDescription = null;
            String itemMediaContentDescription = null;
            String itemMediaTitle = null;
            String itemThumbHeight = null;
            String itemThumbWidth = null;
            String itemCreator = null;
            String itemDate = null;
            String itemMediaContent = null;
            String itemTexto = null;
            String itemThumbContent = null;
            int ttlComments = 0;
            String urlToShare = null;

            // Ends at the first END_TAG reached at this level. That is the item's own closing tag,
            // because every case below leaves the parser on its child's end tag.
            while (parser.next()!=XmlPullParser.END_TAG) {

                // Whitespace and other events between children are passed over.
                if (parser.getEventType() != XmlPullParser.START_TAG)
                    continue;


                String elementName = parser.getName();
                switch (elementName){
                    case "title":
                        itemTitulo = readCDataText(parser);
                        break;
                    case "description":
                        itemTexto = readCDataText(parser);
                        break;
                    case "link":
                        urlToShare = readText(parser);
                        break;
                    // Repeated categories are joined in order with a slash; categories "a" then
                    // "b" give "a/b".
                    case "category":
                        if(itemSeccion == null){
                            itemSeccion = readCDataText(parser);
                        }else {
                            itemSeccion+= "/" + readCDataText(parser);
                        }
                        break;
                    case "pubDate":
                        itemDate = readText(parser);
                        break;
                    // The names keep their prefixes, such as dc: and media:, because namespace
                    // processing is switched off when the parser is created.
                    case "dc:creator":
                        itemCreator = readCDataText(parser);
                        break;
                    case "media:description":
                        itemMediaDescription = readCDataText(parser);
                        break;
                    // For a video only idKaltura is kept. For any other type the url, width,
                    // height and descripcion attributes are kept, and a blank url is stored as
                    // null.
                    case "media:content":
                        itemMediaType = parser.getAttributeValue(null, "type");
                        if("video".equals(itemMediaType)){
                            itemIdKaltura = parser.getAttributeValue(null, "idKaltura");
                        }

                        if( !"video".equals(itemMediaType) ) {
                            itemMediaContent = parser.getAttributeValue(null, "url");
                            itemMediaContent = (itemMediaContent == null || itemMediaContent.trim().isEmpty())?null: itemMediaContent;
                            itemMediaWidth = parser.getAttributeValue(null, "width");
                            itemMediaHeight = parser.getAttributeValue(null, "height");
                            itemMediaContentDescription =  parser.getAttributeValue(null, "descripcion");
                        }

                        // Moves to the element's end tag. The element must hold nothing but
                        // whitespace, otherwise nextTag throws and the whole item becomes null.
                        parser.nextTag();
                        break;
                    case "media:thumbnail":
                        // Same blank-to-null rule as the media url, so a thumbnail with an empty
                        // url is not built.
                        itemThumbContent = parser.getAttributeValue(null, "url");
                        itemThumbContent = (itemThumbContent == null || itemThumbContent.trim().isEmpty())?null: itemThumbContent;
                        itemThumbWidth = parser.getAttributeValue(null, "width");
                        itemThumbHeight = parser.getAttributeValue(null, "height");

                        parser.nextTag();
                        break;
                    case "media:title":
                        itemMediaTitle = readCDataText(parser);
                        break;
                    case "valoracion":
                        // Read only to move past the element; its value is discarded.
                        readText(parser);
                        break;
                    case "ttl":
                        // An empty ttl leaves ttlComments at 0, and "12" gives 12. Non-numeric
                        // text throws NumberFormatException, which the generic catch turns into a
                        // null item.
                        String parsedData = readText(parser);
                        if(!parsedData.isEmpty()){
                            ttlComments = Integer.parseInt(parsedData);
                        }
                        break;
                    default:
                        skip(parser);
                        break;
                }

            }


            // Items without a title return null and are not added or counted by parseList.
            if(itemTitulo !=null){
                NoticiaItem takeItem = null;
                Multimedia takeMultimedia = null;
                MultimediaImage thumbImage = null;

                if( itemMediaType !=null ){

                    if( itemMediaType.equals( "video" ) ){
                        isVideoNoticia = true;
                        takeMultimedia = new MultimediaVideo();
                        //noinspection ConstantConditions
                        if(DEFAULT_VIDEO_HAS_ADS){
                            ((MultimediaVideo)takeMultimedia).setPublicidad(true);
                        }

                        ((MultimediaVideo)takeMultimedia).setIdFrame(null);
                    }else {
                        takeMultimedia = new MultimediaImage();

                        // Both sizes stay 0 when height fails to parse, because width is then
                        // never tried. A missing attribute counts as a failure, since
                        // parseInt(null) throws. For example, height "300" with no width gives 300
                        // and 0.
                        int mediaHeight = 0;
                        int mediaWidth = 0;
                        try{
                            mediaHeight = Integer.parseInt( itemMediaHeight );
                            mediaWidth = Integer.parseInt(itemMediaWidth);
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        ((MultimediaImage)takeMultimedia).setHeight(mediaHeight);
                        ((MultimediaImage)takeMultimedia).setWidth(mediaWidth);
                        ((MultimediaImage)takeMultimedia).setUrl(itemMediaContent);

                        ((MultimediaImage)takeMultimedia).setDescription(itemMediaContentDescription);

                        // An image with no usable url is dropped entirely, so no principal
                        // multimedia is recorded.
                        if(itemMediaContent == null) takeMultimedia = null;
                    }

                    if(takeMultimedia!=null){
                        takeMultimedia.setTitle(itemMediaDescription);
                        // The principal media is stored under DEFAULT_PRINCIPAL_POSITION and that
                        // key is listed in multimediaPrincipales. Its id is the Kaltura id, which
                        // is null for images.
                        takeMultimedia.setPosition(Multimedia.DEFAULT_PRINCIPAL_POSITION);
                        takeMultimedia.setId(itemIdKaltura);
                        multimedia.put(Multimedia.DEFAULT_PRINCIPAL_POSITION, takeMultimedia);
                        multimediaPrincipales.add(Multimedia.DEFAULT_PRINCIPAL_POSITION);
                    }
                }

                //thumbnail del item media:thumbnail
                if(itemThumbContent!=null){
                    // The thumbnail goes in the same map under DEFAULT_THUMBNAIL_ID, so it never
                    // replaces the principal entry. Because the map is a LinkedHashMap, it is
                    // ordered after that entry.
                    thumbImage = new MultimediaImage();

                    thumbImage.setUrl(itemThumbContent);
                    thumbImage.setPosition( Multimedia.DEFAULT_PRINCIPAL_POSITION );

                    int thumbHeight = 0;
                    int thumbWidth = 0;
                    try{
                        // Same fallback as the media sizes: a missing or bad height leaves both
                        // values at 0.
                        thumbHeight = Integer.parseInt( itemThumbHeight );
                        thumbWidth = Integer.parseInt(itemThumbWidth);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    thumbImage.setWidth( thumbWidth );
                    thumbImage.setHeight( thumbHeight );
                    thumbImage.setId(DEFAULT_THUMBNAIL_ID);
                }

                if(itemCreator!=null){
                    FirmaItem takeFirma = new FirmaItem();
                    takeFirma.setName(itemCreator);
                    firmas.add(takeFirma);
                }


                takeItem = new NoticiaItem();
                takeItem.setLink(urlToShare);
                takeItem.setPublishedAt( itemDate );

                if(itemMediaTitle!=null) {
                    // Splits on a literal pipe. "A|B" sets cintillo and sectionId to "A" and
                    // antetitulo to "B", and any third piece is ignored. "|" splits into no pieces
                    // at all, so nothing is set.
                    String[] splittedTitle = itemMediaTitle.split("\\|");
                    if (splittedTitle != null && splittedTitle.length > 0){
                        takeItem.setCintillo(splittedTitle[0]);
                        takeItem.setSectionId(takeItem.getCintillo());
                        if(splittedTitle != null && splittedTitle.length > 1){
                            takeItem.setAntetitulo(splittedTitle[1]);
                        }
                    }
                }



                if(thumbImage!=null){
                    multimedia.put(thumbImage.getId(), thumbImage);
                    takeItem.setThumbnailKey(thumbImage.getId());
                }

                // Removes every img tag and every link whose text is exactly Leer. With no
                // description element itemTexto is null, so this call throws and the item comes
                // back null.
                itemTexto = itemTexto.replaceAll("<img.+?>|<a[^>]+?>Leer</a>","");
                takeItem.setTexto(itemTexto);

                takeItem.setTitulo(itemTitulo);
                takeItem.setTtlComments( ttlComments );
                takeItem.setType(DEFAULT_TYPE_NOTICIA);
                takeItem.setMultimedia(multimedia);

                takeItem.setSubtitulos(subtitulos);
                takeItem.setFirmas(firmas);
                takeItem.setMultimediaPrincipales(multimediaPrincipales);
                takeItem.setHasVideo(isVideoNoticia);
                takeItem.setAdemas(ademas);
                takeItem.setApoyos(apoyos);
                takeItem.setSumarios(sumarios);


                return takeItem;
            }



        } catch (XmlPullParserException e) {
            // Any failure while reading or building an item is logged and the item is skipped by
            // returning null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    // Extracts the text value of the current tag.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Reads the merged text after the start tag (an empty string for an empty element) and
        // leaves the parser on the closing tag.
        String result = "";
        // For an empty element the next event is already the end tag, so the parser is left there
        // and "" is returned.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // Moves from the text to the closing tag so the caller's loop resumes after this
            // element.
            parser.nextTag();
        }
        return result;
    }


    // Extracts the CDATA or text value of the current tag; null if the tag is empty.
    private String readCDataText(XmlPullParser parser) throws IOException, XmlPullParserException {
        try {

            // Uses nextToken, which also reports CDATA sections, comments and entity references as
            // separate events.
            int eventType = nextToken(parser);
            // Passes over comments, processing instructions, whitespace-only text and other tokens
            // until text, CDATA or the closing tag.
            while((eventType != XmlPullParser.CDSECT && eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.TEXT)
                    || (eventType == XmlPullParser.TEXT && parser.isWhitespace())) {
                eventType = nextToken(parser);
            }
            // An element with no text, or only whitespace, gives null, for example an empty title.
            // The parser is then already on its closing tag.
            if(eventType==XmlPullParser.END_TAG) return null;

            // Joins the text, entity and CDATA pieces up to the closing tag, so an entity in the
            // text does not cut it short, and leaves the parser on that tag.
            StringBuilder result = new StringBuilder();
            while (eventType != XmlPullParser.END_TAG) {
                if (eventType == XmlPullParser.TEXT || eventType == XmlPullParser.CDSECT || eventType == XmlPullParser.ENTITY_REF)
                    result.append(parser.getText());
                eventType = nextToken(parser);
            }
            // Surrounding whitespace from the joined pieces is trimmed.
            return result.toString().trim();
        } catch (UnsupportedOperationException e) {
            parser.next();
            return null;
        }
    }

    /**
     * Falls back to next() when the parser does not support nextToken. next() reports CDATA as
     * plain text, which readCDataText still accepts.
     */
    private int nextToken(XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = 0;
        try {
            eventType = parser.nextToken();
        } catch (UnsupportedOperationException e) {
            eventType = parser.next();
        }
        return eventType;
    }

    /**
     * Consumes a whole element, nested children included, and leaves the parser on its closing
     * tag. For example, with <a><b/></a> the depth goes 1, 2, 1, 0 and stops on </a>. It must
     * start on a start tag, or it throws IllegalStateException.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
