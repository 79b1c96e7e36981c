/*
 * Parses an RSS news feed for one section with SAX and turns each item element into a queued
 * insert on the NEW table, replacing that section's rows. The constructor queues a delete of the
 * section's existing rows. startElement and endElement keep a stack of open tags and gather
 * attribute URLs and element text into per-item fields. When an item closes, they build one row
 * from those fields and clear them. A lastBuildDate outside items is compared with the date stored
 * for the section, and RSSHandlerStopException aborts the parse when the feed is not newer.
 * endDocument releases the per-parse state and commits the queued statements, so an aborted parse
 * never reaches the commit.
 */
package com.telnoto.marca.loader.news;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsRssHandler extends DefaultHandler {
    /**
     * Attribute names read on media elements: medium separates video from other content, and url
     * carries the link itself.
     */
    private final static String XML_ATTR_MEDIA_MEDIUM = "medium";
    private final static String XML_ATTR_MEDIA_URL = "url";
    
    
    /**
     * Shared by every handler instance, and SimpleDateFormat is not thread-safe, so the parse in
     * endElement locks on this object before using it.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd M yyyy HH:mm:ss Z", MarcaApplication.SPANISH_LOCALE);
    
    /**
     * Element names this handler reacts to. The lookup in startElement is given _DEFAULT as its
     * fallback, and endElement does nothing for that value.
     */
    private enum Tag {
        ITEM,
        MEDIA,
        LASTBUILDDATE,
        TITLE, DESCRIPTION, LINK, CREATOR, CONTENT, THUMBNAIL, PUBDATE, ENCLOSURE, DIRECTO, MEDIAHIRES,
        MEDIA_PORTADA_TITLE, MEDIA_PORTADA_DESCRIPTION, MEDIA_PORTADA_CONTENT, MEDIA_PORTADA_THUMBNAIL,
        MEDIA_PORTADILLA_TITLE, MEDIA_PORTADILLA_DESCRIPTION, MEDIA_PORTADILLA_CONTENT, MEDIA_PORTADILLA_THUMBNAIL,
        MEDIA_NOTICIA_TITLE, MEDIA_NOTICIA_CONTENT, MEDIA_NOTICIA_THUMBNAIL, 
        PORTADA_TITLE, PORTADA_ENTRADILLA, PORTADA_CINTILLO, 
        PORTADILLA_TITLE, PORTADILLA_ENTRADILLA, PORTADILLA_CINTILLO, 
        NOTICIA_TITLE, NOTICIA_ENTRADILLA, NOTICIA_CINTILLO,
        TIENE_COMENTARIOS,
        _DEFAULT
    }
    private final Context mContext;

    /**
     * Tags of the currently open elements, innermost on top. The parent checks in endElement rely
     * on each startElement push being matched by exactly one pop.
     */
    private final LinkedStack<Tag> stack;

    /**
     * Holds only the text received since the latest startElement, so for a leaf element it is that
     * element's full text. endDocument sets it to null, so an instance cannot parse a second
     * document.
     */
    private StringBuilder sb;
    private final String mSectionId;
    /**
     * Per-item values filled while inside an item and written out as one row when it closes. Each
     * is reset to null afterwards, so an item lacking some element does not inherit the previous
     * item's value.
     */
    private String title, desc, creator, url, date, mediaTitle, mediaDescription, mediaContent,
            mediaThumbnail, mediaVideo ,live, mediaHiRes, 
            mediaPortadaTitle, mediaPortadaDescription, mediaPortadaContent, mediaPortadaThumbnail,
            mediaPortadillaTitle, mediaPortadillaDescription, mediaPortadillaContent, mediaPortadillaThumbnail,
            mediaNoticiaTitle, mediaNoticiaContent, mediaNoticiaThumbnail,
            portadaTitle, portadaEntradilla, portadaCintillo,
            portadillaTitle, portadillaEntradilla, portadillaCintillo,
            noticiaTitle, noticiaEntradilla, noticiaCintillo;
    
    private String tieneComentarios;

    /**
     * Set from another thread through stopParsing() and volatile so the parsing thread sees the
     * change. It is checked only when an element starts, so the abort happens at the next opening
     * tag.
     */
    private volatile boolean stopParsing;

    /**
     * Collects the section delete, the item inserts and the section-date update. None of them is
     * applied until commit in endDocument.
     */
    private final SQLiteTransaction mQueryGroup;


    public NewsRssHandler(Context con, String section) {
        sb = new StringBuilder();
        mContext = con;
        stack = new LinkedStack<Tag>();
        mQueryGroup = DBManager.getInstance(con).newSQLiteTransaction();
        mSectionId = section;
        // Queued first, so the inserts queued later replace the section's old rows once the whole
        // queue is committed.
        mQueryGroup.appendDelete("NEW", Tables.New.SECTION
                + "= ?", mSectionId);
    }

    public synchronized void stopParsing() {
        stopParsing = true;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one element's text in several chunks, so chunks are appended rather than
        // assigned.
        sb.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        // Checked before any state changes, so a stop request ends the parse with an exception at
        // the next element.
        if (stopParsing) {
            Utils.showDebugMsg("Stop parsing  " + mSectionId);
            throw new RSSHandlerStopException("Force stop Exception");
        }
        sb.setLength(0);

        Tag t = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
        stack.push(t);
        // Attributes are read only while an item is open at any depth, so media elements at
        // channel level are ignored.
        if (stack.contains(Tag.ITEM)) {
            switch (t) {
                // A medium of "video" in any case stores the url as the video, and any other
                // medium stores it as media content. Content without a medium supplies the item
                // URL, and whichever of this and an item link is handled last wins.
                case CONTENT:
                    String medium = attributes.getValue(XML_ATTR_MEDIA_MEDIUM);
                    if (medium != null) {
                        if ("video".equalsIgnoreCase(medium)) {
                            mediaVideo = attributes.getValue(XML_ATTR_MEDIA_URL);
                        } else {
                            mediaContent = attributes.getValue(XML_ATTR_MEDIA_URL); 
                        }
                    } else {
                        url = attributes.getValue(XML_ATTR_MEDIA_URL);
                    }   
                break;
                case THUMBNAIL:
                    mediaThumbnail = attributes.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIAHIRES:
                    mediaHiRes = attributes.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_PORTADA_CONTENT:
                    mediaPortadaContent = attributes.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_PORTADA_THUMBNAIL:
                    mediaPortadaThumbnail = attributes.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_PORTADILLA_CONTENT:
                    mediaPortadillaContent = attributes.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_PORTADILLA_THUMBNAIL:
                    mediaPortadillaThumbnail = attributes.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_NOTICIA_CONTENT:
                    mediaNoticiaContent = attributes.getValue(XML_ATTR_MEDIA_URL);
                    break;
                case MEDIA_NOTICIA_THUMBNAIL:
                    mediaNoticiaThumbnail = attributes.getValue(XML_ATTR_MEDIA_URL);
                    break;
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
    throws SAXException {
        // After the pop, peek() returns the parent of the element that is closing.
        Tag t = stack.pop();
        // Handles an element only if it is the root, is an item or media element, or is a direct
        // child of one. For example, a title directly under item sets the item title, while a
        // title under any other parent falls through to the lastBuildDate branch and is ignored
        // there.
        if (stack.isEmpty() || stack.peek() == Tag.ITEM || t == Tag.ITEM || stack.peek() == Tag.MEDIA || t == Tag.MEDIA) {
            switch (t) {
                case TITLE: {
                    String title = Utils.unescapeHTML(sb.toString());
                    // An empty namespace URI marks a plain title, and a namespaced one goes to
                    // mediaTitle. Only titles are HTML-unescaped.
                    if (TextUtils.isEmpty(uri)) {
                        this.title = title;
                    } else {
                        this.mediaTitle = title;
                    }
                    break;
                }
                case LINK:
                    // Only an un-namespaced link sets the item URL, so a namespaced link is
                    // dropped.
                    if (TextUtils.isEmpty(uri)) {
                        this.url = sb.toString();
                    }
                    break;
                case DESCRIPTION:
                    if (TextUtils.isEmpty(uri)) {
                        this.desc = sb.toString(); 
                    } else {
                        this.mediaDescription = sb.toString();
                    }
                    break;
                case CREATOR:
                    this.creator = sb.toString();
                    break;
                case DIRECTO:
                    this.live = sb.toString();
                    break;
                case PUBDATE:
                    this.date = sb.toString();
                    break;

                case MEDIA_PORTADA_TITLE:
                    this.mediaPortadaTitle = sb.toString();
                    break;
                case MEDIA_PORTADA_DESCRIPTION:
                    this.mediaPortadaDescription = sb.toString();
                    break;
                case MEDIA_PORTADILLA_TITLE:
                    this.mediaPortadillaTitle = sb.toString();
                    break;
                case MEDIA_PORTADILLA_DESCRIPTION:
                    this.mediaPortadillaDescription = sb.toString();
                    break;
                case MEDIA_NOTICIA_TITLE:
                    this.mediaNoticiaTitle = sb.toString();
                    break;
                case PORTADA_TITLE:
                    this.portadaTitle = sb.toString();
                    break;
                case PORTADA_ENTRADILLA:
                    this.portadaEntradilla = sb.toString();
                    break;
                case PORTADA_CINTILLO:
                    this.portadaCintillo = sb.toString();
                    break;
                case PORTADILLA_TITLE:
                    this.portadillaTitle = sb.toString();
                    break;
                case PORTADILLA_ENTRADILLA:
                    this.portadillaEntradilla = sb.toString();
                    break;
                case PORTADILLA_CINTILLO:
                    this.portadillaCintillo = sb.toString();
                    break;
                case NOTICIA_TITLE:
                    this.noticiaTitle = sb.toString();
                    break;
                case NOTICIA_ENTRADILLA:
                    this.noticiaEntradilla = sb.toString();
                    break;
                case NOTICIA_CINTILLO:
                    this.noticiaCintillo = sb.toString();
                    break;
                case TIENE_COMENTARIOS:
                    this.tieneComentarios = sb.toString();
                    break;
                // Closing item: copies every collected field plus the section id into one row and
                // queues its insert. A new field has to be added here, to the reset below and to
                // endDocument.
                case ITEM:
                    ContentValues values = new ContentValues(24);
                    values.put(Tables.New.TITLE.fieldName, title);
                    values.put(Tables.New.DESCRIPTION.fieldName, desc);
                    values.put(Tables.New.CREATOR.fieldName, creator);
                    values.put(Tables.New.URL.fieldName, url);
                    values.put(Tables.New.DATE.fieldName, date);
                    values.put(Tables.New.MEDIA_TITLE.fieldName, mediaTitle);
                    values.put(Tables.New.MEDIA_DESCRIPTION.fieldName,
                            mediaDescription);
                    values.put(Tables.New.MEDIA_CONTENT.fieldName, mediaContent);
                    values.put(Tables.New.MEDIA_THUMBNAIL.fieldName,
                            mediaThumbnail);
                    values.put(Tables.New.MEDIA_VIDEO.fieldName, mediaVideo);
                    values.put(Tables.New.SECTION.fieldName, mSectionId);
                    values.put(Tables.New.LIVE.fieldName, live);
                    values.put(Tables.New.MEDIAHIRES.fieldName, mediaHiRes);
                    
                    values.put(Tables.New.MEDIA_PORTADA_CONTENT.fieldName, mediaPortadaContent);
                    values.put(Tables.New.MEDIA_PORTADA_DESCRIPTION.fieldName, mediaPortadaDescription);
                    values.put(Tables.New.MEDIA_PORTADA_THUMBNAIL.fieldName, mediaPortadaThumbnail);
                    values.put(Tables.New.MEDIA_PORTADA_TITLE.fieldName, mediaPortadaTitle);
                    
                    values.put(Tables.New.MEDIA_PORTADILLA_CONTENT.fieldName, mediaPortadillaContent);
                    values.put(Tables.New.MEDIA_PORTADILLA_DESCRIPTION.fieldName, mediaPortadillaDescription);
                    values.put(Tables.New.MEDIA_PORTADILLA_THUMBNAIL.fieldName, mediaPortadillaThumbnail);
                    values.put(Tables.New.MEDIA_PORTADILLA_TITLE.fieldName, mediaPortadillaTitle);

                    values.put(Tables.New.MEDIA_NOTICIA_CONTENT.fieldName, mediaNoticiaContent);
                    values.put(Tables.New.MEDIA_NOTICIA_THUMBNAIL.fieldName, mediaNoticiaThumbnail);
                    values.put(Tables.New.MEDIA_NOTICIA_TITLE.fieldName, mediaNoticiaTitle);
                    
                    values.put(Tables.New.PORTADA_TITLE.fieldName, portadaTitle);
                    values.put(Tables.New.PORTADA_ENTRADILLA.fieldName, portadaEntradilla);
                    values.put(Tables.New.PORTADA_CINTILLO.fieldName, portadaCintillo);
                    values.put(Tables.New.PORTADILLA_TITLE.fieldName, portadillaTitle);
                    values.put(Tables.New.PORTADILLA_ENTRADILLA.fieldName, portadillaEntradilla);
                    values.put(Tables.New.PORTADILLA_CINTILLO.fieldName, portadillaCintillo);
                    values.put(Tables.New.NOTICIA_TITLE.fieldName, noticiaTitle);
                    values.put(Tables.New.NOTICIA_ENTRADILLA.fieldName, noticiaEntradilla);
                    values.put(Tables.New.NOTICIA_CINTILLO.fieldName, noticiaCintillo);
                    
                    values.put(Tables.New.TIENE_COMENTARIOS.fieldName, tieneComentarios);
                    
                    mQueryGroup.appendInsert("NEW", null, values, true);
                    // Cleared so the next item starts with no values.
                    title = null;
                    desc = null;
                    creator = null;
                    url = null;
                    date = null;
                    mediaTitle = null;
                    mediaDescription = null;
                    mediaContent = null;
                    mediaThumbnail = null;
                    mediaVideo = null;
                    live = null;
                    mediaHiRes = null;
                    mediaPortadaTitle = null;
                    mediaPortadaDescription = null;
                    mediaPortadaContent = null;
                    mediaPortadaThumbnail = null;
                    
                    mediaPortadillaTitle = null;
                    mediaPortadillaDescription = null;
                    mediaPortadillaContent = null;
                    mediaPortadillaThumbnail = null;
                    
                    mediaNoticiaTitle = null;
                    mediaNoticiaContent = null;
                    mediaNoticiaThumbnail = null;
                    
                    portadaTitle = null;
                    portadaEntradilla = null;
                    portadaCintillo = null;
                    portadillaTitle = null;
                    portadillaEntradilla = null;
                    portadillaCintillo = null;
                    noticiaTitle = null;
                    noticiaEntradilla = null;
                    noticiaCintillo = null;
                    
                    tieneComentarios = null;
                    
                    break;
                case _DEFAULT:
                default:
                    break;

            }
        } else if (t == Tag.LASTBUILDDATE) {
            // Drops the first five characters of the translated date so the remainder has to match
            // DATE_FORMAT.
            final String lastBuildDate = Utils.translateDate(sb.toString()).substring(5);
            long new_version = 0;
            try {
                synchronized (DATE_FORMAT) {
                    new_version = DATE_FORMAT.parse(lastBuildDate).getTime();
                }
            } catch (ParseException e) {
                Log.d("RssHandler", "Error parsing last build date... parsing news by default");
                return;
            }
            
            long actual_version = DBManager.getInstance(mContext).getNewsBuildDate(mSectionId);
            
            // Stops when the stored date is equal or newer. With 1000 stored, a feed date of 1000
            // aborts, while 1500 queues an update of the section date to 1500 and parsing goes on.
            // The exception skips endDocument, so the queued delete is never committed and the
            // stored rows remain.
            if (actual_version >= new_version) {
                throw new RSSHandlerStopException("Ignoring equals or older version... ");    
            } else {
                ContentValues last_build_version = new ContentValues();
                last_build_version.put(Tables.NewsSection.DATE.fieldName, new_version);
                mQueryGroup.appendUpdate("SECTION", last_build_version,
                        Tables.NewsSection.ID + " = ?", mSectionId);
                        
            }
        }

    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // Frees the per-parse state before the commit. sb becomes null here, so this instance must
        // not be used again.
        stack.clear();
        sb.setLength(0);
        sb = null;
        title = null;
        desc = null;
        creator = null;
        url = null;
        date = null;
        mediaTitle = null;
        mediaDescription = null;
        mediaContent = null;
        mediaThumbnail = null;
        mediaVideo = null;
        live = null;
        mediaHiRes = null;
        mediaPortadaTitle = null;
        mediaPortadaDescription = null;
        mediaPortadaContent = null;
        mediaPortadaThumbnail = null;
        
        mediaPortadillaTitle = null;
        mediaPortadillaDescription = null;
        mediaPortadillaContent = null;
        mediaPortadillaThumbnail = null;
        
        mediaNoticiaTitle = null;
        mediaNoticiaContent = null;
        mediaNoticiaThumbnail = null;
        portadaTitle = null;
        portadaEntradilla = null;
        portadaCintillo = null;
        portadillaTitle = null;
        portadillaEntradilla = null;
        portadillaCintillo = null;
        noticiaTitle = null;
        noticiaEntradilla = null;
        noticiaCintillo = null;
        
        tieneComentarios = null;
        // The only commit point: the section delete, the item inserts and any date update are
        // handed over here, after the whole feed has been parsed.
        mQueryGroup.commit(1);
    }

    /**
     * Extends SAXException so it passes out through the parser callbacks and ends parse(). It is
     * thrown both for an external stop request and for a feed that is not newer than the stored
     * one.
     */
    public static class RSSHandlerStopException extends SAXException {
        
        private static final long serialVersionUID = 438569837442568485L;

        /**
         * Message returned by getError(). The no-argument constructor uses a fixed default text.
         */
        final String mError;
        
        public RSSHandlerStopException() {
            super();
            mError = "Force stop parsing";
        }
        
        public RSSHandlerStopException(String err) {
            super(err);
            mError = err;
        }
        
        public String getError() {
            return mError; 
        }
        
    }


}
