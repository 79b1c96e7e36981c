/*
 * SAX handler that gathers the fields of an RSS item into strings and builds a single Item from
 * them in endDocument. Each element name is mapped to a Tag and pushed on a stack, so the handler
 * knows how deeply it is nested. URLs are read from attributes at start tags, and text is read at
 * end tags from a buffer that is cleared at every start tag. Fields are overwritten by later
 * matches, so a later item replaces whatever values it also sets. Another thread can raise the
 * stop flag, which is checked at each start tag.
 */
package com.telnoto.marca.loader.news;

import android.content.Context;
import android.text.TextUtils;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads a single news item from an RSS feed.
 */
public class NewsNotificationRssHandler extends DefaultHandler {
    /**
     * Attribute that decides whether a content element holds a video or some other medium.
     */
    private static final String XML_ATTR_MEDIA_MEDIUM = "medium";
    /**
     * Attribute that carries the URL for all media elements.
     */
    private static final String XML_ATTR_MEDIA_URL = "url";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
    "dd M yyyy HH:mm:ss Z", MarcaApplication.SPANISH_LOCALE
            );
    private final LinkedStack<Tag> stack;
    private final Context mContext;
    /**
     * Volatile, so a write made by stopParsing on another thread is seen by the parsing thread.
     */
    private volatile boolean stopParsing;
    private String title;
    private String desc;
    private String mediaTitle;
    private String mediaDescription;
    private String date;
    private String creator;
    private String mediaContent;
    private String mediaThumbnail;
    private String url;
    private String mediaVideo;
    private String live;
    private String mediaHiRes;
    
    private String mediaPortadaTitle;
    private String mediaPortadaDescription;
    private String mediaPortadaContent;
    private String mediaPortadaThumbnail;
    private String mediaPortadillaTitle;
    private String mediaPortadillaDescription;
    private String mediaPortadillaContent;
    private String mediaPortadillaThumbnail;
    private String mediaNoticiaTitle;
    private String mediaNoticiaContent;
    private String mediaNoticiaThumbnail;

    /**
     * Text of the current element, cleared at each start tag. Only the text after the last child's
     * start survives: <title>a<b/>c</title> yields "c".
     */
    private StringBuilder sb = new StringBuilder();

    private Item mItem;

    public Item getItem() {
        return mItem;
    }

    public NewsNotificationRssHandler(final Context ctx) {

        mContext = ctx;
        stack = new LinkedStack<Tag>();
    }

    /**
     * Parsing ends at the next start tag, not at once.
     */
    public synchronized void stopParsing() {
        stopParsing = true;

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver the text of one element in several chunks, so each chunk is appended.
        sb.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs)
            throws SAXException {

        if (stopParsing) {
            throw new RSSHandlerStopException("Force stop Exception");
        }
        sb.setLength(0);

        // Utils.extractEnumTag maps the local name to a Tag, with _DEFAULT passed as the fallback.
        Tag tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
        stack.push(tag);

        // Attributes are read only while an ITEM is on the stack, so media elements outside items
        // are ignored.
        if (stack.contains(Tag.ITEM)) {
            switch (tag) {

                // medium="video" fills mediaVideo and any other medium fills mediaContent; with no
                // medium the URL goes to url, which a later LINK end tag can overwrite.
                case CONTENT:
                    String medium = attrs.getValue(XML_ATTR_MEDIA_MEDIUM);
                    if (medium != null) {
                        if ("video".equalsIgnoreCase(medium)) {
                            mediaVideo = attrs.getValue(XML_ATTR_MEDIA_URL);
                        } else {
                            mediaContent = attrs.getValue(XML_ATTR_MEDIA_URL);

                        }
                    } else {
                        url = attrs.getValue(XML_ATTR_MEDIA_URL);
                    }

                    break;
                case MEDIAHIRES:
                    mediaHiRes = attrs.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_PORTADA_CONTENT:
                    mediaPortadaContent = attrs.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_PORTADA_THUMBNAIL:
                    mediaPortadaThumbnail = attrs.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_PORTADILLA_CONTENT:
                    mediaPortadillaContent = attrs.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_PORTADILLA_THUMBNAIL:
                    mediaPortadillaThumbnail = attrs.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_NOTICIA_CONTENT:
                    mediaNoticiaContent = attrs.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_NOTICIA_THUMBNAIL:
                    mediaNoticiaThumbnail = attrs.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case THUMBNAIL:
                    mediaThumbnail = attrs.getValue(XML_ATTR_MEDIA_URL);
                    break;
            }
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Tag tag = stack.pop();
        // Only root-level elements, direct children of ITEM, or ITEM itself are handled:
        // item/group/title is skipped because its parent is not ITEM.
        if (stack.isEmpty() || stack.peek() == Tag.ITEM || tag == Tag.ITEM) {

            String text;
            switch (tag) {

                case TITLE:
                    // Only titles are HTML-unescaped; every other text field is stored raw.
                    text = Utils.unescapeHTML(sb.toString());
                    // An element with no namespace URI is the plain RSS title; a namespaced one
                    // fills mediaTitle.
                    if (TextUtils.isEmpty(uri)) {
                        title = text;
                    } else {
                        mediaTitle = text;
                    }
                    break;
                case LINK:
                    if (TextUtils.isEmpty(uri)) {
                        url = sb.toString();
                    }
                    break;
                case DESCRIPTION:
                    if (TextUtils.isEmpty(uri)) {
                        desc = sb.toString();
                    } else {
                        mediaDescription = sb.toString();
                    }
                    break;
                case CREATOR:
                    creator = sb.toString();
                    break;
                case DIRECTO:
                    live = sb.toString();
                    break;
                case PUBDATE:
                    date = sb.toString();
                    break;

                case MEDIA_PORTADA_TITLE:
                    mediaPortadaTitle = sb.toString();
                    break;
                case MEDIA_PORTADA_DESCRIPTION:
                    mediaPortadaDescription = sb.toString();
                    break;
                case MEDIA_PORTADILLA_TITLE:
                    mediaPortadillaTitle = sb.toString();
                    break;
                case MEDIA_PORTADILLA_DESCRIPTION:
                    mediaPortadillaDescription = sb.toString();
                    break;
                case MEDIA_NOTICIA_TITLE:
                    mediaNoticiaTitle = sb.toString();
                    break;
                default:
                    break;

            }

        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        stack.clear();
        sb.setLength(0);
        sb = null;

        // Fields never matched stay null in the Item.
        mItem = new Item(title, url, desc, mediaTitle, mediaContent, mediaThumbnail, mediaDescription,
                mediaVideo, creator, date, live, mediaHiRes, mediaPortadaTitle, mediaPortadaDescription, 
                mediaPortadaContent, mediaPortadaThumbnail, mediaPortadillaTitle, mediaPortadillaDescription,
                mediaPortadillaContent, mediaPortadillaThumbnail, mediaNoticiaTitle, mediaNoticiaContent, mediaNoticiaThumbnail);

    }

    /**
     * Thrown from startElement once stopping is requested, so that the parse is aborted; mError
     * keeps the message.
     */
    public static class RSSHandlerStopException extends SAXException {
        private static final long serialVersionUID = 438569837442568485L;
        final String mError;

        public RSSHandlerStopException() {
            super();
            mError = "Force stop parsing";
        }

        public RSSHandlerStopException(final String err) {
            super(err);
            mError = err;
        }

        public String getError() {
            return mError;
        }

    }

    /**
     * ITEM marks item scope for the nesting checks, and _DEFAULT stands for any unrecognised
     * element.
     */
    private enum Tag {
        ITEM, MEDIA, LASTBUILDDATE, TITLE, DESCRIPTION, LINK, CREATOR, CONTENT, THUMBNAIL, PUBDATE, ENCLOSURE, DIRECTO, MEDIAHIRES, MEDIA_PORTADA_TITLE, MEDIA_PORTADA_DESCRIPTION, MEDIA_PORTADA_CONTENT, MEDIA_PORTADA_THUMBNAIL, MEDIA_PORTADILLA_TITLE, MEDIA_PORTADILLA_DESCRIPTION, MEDIA_PORTADILLA_CONTENT, MEDIA_PORTADILLA_THUMBNAIL, MEDIA_NOTICIA_TITLE, MEDIA_NOTICIA_CONTENT, MEDIA_NOTICIA_THUMBNAIL, _DEFAULT
    }
}
