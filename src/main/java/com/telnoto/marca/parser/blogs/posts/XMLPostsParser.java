/*
 * Reads an XML feed into a CMSList of PostItem objects with the same pull parser walk: each item
 * element gets a new PostItem, and recognised children are read with ParseUtils.readCDataText. The
 * item is added at its closing tag. The description is wrapped as a small HTML paragraph and, when
 * formatting rules are supplied, split into paragraphs by Utils.getCells; otherwise it becomes one
 * plain text paragraph. The publication date is reformatted into a separate day string and hour
 * string. parseItem is not implemented and returns null.
 */
package com.telnoto.marca.parser.blogs.posts;

import android.text.TextUtils;
import android.util.Xml;

import com.telnoto.marca.datatypes.blogs.PostItem;
import com.telnoto.marca.parser.ParseUtils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement;
import com.ue.projects.framework.uecmsparser.parsers.reglas.ReglasParser;
import com.ue.projects.framework.uecmsparser.utils.Utils;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLPostsParser extends PostParser {

    @Override
    public CMSList parseList(String response, HashMap<String, List<Regla>> hashMapReglas) {
        // Empty or null input gives null, and a parse or read error stops the walk and returns the
        // items completed so far.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        StringReader in = new StringReader(response);
        CMSList cmsList = new CMSList();

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in);

            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if ("item".equals(parser.getName())) {
                    parser.require(XmlPullParser.START_TAG, null, "item");
                    parser.next();
                    PostItem postItem = new PostItem();
                    // Ends at the closing item tag. The child end tags left by readCDataText, and
                    // any other events, are stepped over one at a time.
                    while (!TextUtils.equals(parser.getName(), "item")) {
                        String name = parser.getName();
                        if (name != null && parser.getEventType() != XmlPullParser.END_TAG) {

                            if ("title".equals(name)) {
                                postItem.setTitulo(ParseUtils.readCDataText(parser));
                            } else if ("link".equals(name)) {
                                postItem.setLink(ParseUtils.readCDataText(parser));
                            } else if ("description".equals(name)) {
                                List<Paragraph> texto;
                                // Wrapping the text in html and p tags gives the rule-based
                                // splitter a whole document with one paragraph around the raw
                                // description.
                                String textParser = String.format("<html><p>%s</p></html>", ParseUtils.readCDataText(parser));
                                // Rules are applied only when the map has at least one entry. A
                                // null or empty map, or any exception from Utils.getCells, yields
                                // one Paragraph that holds the wrapped markup as a single
                                // ElementTexto.
                                if (hashMapReglas != null && hashMapReglas.size() > 0) {
                                    try {
                                        texto = Utils.getCells(textParser, hashMapReglas, ReglasParser.validacionesHtml, null, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        texto = new ArrayList<>();
                                        Paragraph paragraph = new Paragraph("", 0, false);
                                        ArrayList<ParagraphElement> paragraphElementArrayList = new ArrayList<>();
                                        paragraphElementArrayList.add(new ElementTexto(textParser));
                                        paragraph.setElements(paragraphElementArrayList);
                                        texto.add(paragraph);
                                    }
                                } else {
                                    texto = new ArrayList<>();
                                    Paragraph paragraph = new Paragraph("", 0, false);
                                    ArrayList<ParagraphElement> paragraphElementArrayList = new ArrayList<>();
                                    paragraphElementArrayList.add(new ElementTexto(textParser));
                                    paragraph.setElements(paragraphElementArrayList);
                                    texto.add(paragraph);
                                }
                                postItem.setTexto(texto);
                            } else if ("pubDate".equals(name)) {
                                String pubDateString = ParseUtils.readCDataText(parser);
                                String pubDateFinal = pubDateString;
                                String hoursFinal = "";

                                // kk reads hours 1–24, with 24 taken as midnight; the hour is
                                // printed with HH as 00–23. The zone comes from the "z" field of the text, and
                                // output uses the device zone.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy kk:mm:ss z",
                                        Locale.getDefault());
                                // Month names are both parsed and printed in the device locale, so
                                // the date is read only when the feed's month names match that
                                // locale.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy",
                                        Locale.getDefault());
                                SimpleDateFormat hoursFormat = new SimpleDateFormat("HH:mm",
                                        Locale.getDefault());

                                // If the text is null or cannot be parsed, firstPublishedAt keeps
                                // the raw text (null when the text is absent) and publishedAt
                                // stays "", so the hour slot is empty rather than wrong.
                                if (pubDateString != null) {
                                    try {
                                        // Everything up to the first comma is dropped and the rest
                                        // is trimmed, so a leading weekday and comma never reach
                                        // the pattern; with no comma, indexOf gives -1 and the
                                        // whole string is used. "sep" is then rewritten as "sept"
                                        // before matching.
                                        Date date = simpleDateFormat.parse(
                                                pubDateString.substring(pubDateString.indexOf(',') + 1).trim()
                                                        .replace("sep", "sept"));
                                        pubDateFinal = dateFormat.format(date);
                                        hoursFinal = hoursFormat.format(date);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The day string goes to firstPublishedAt and the hour to
                                // publishedAt. For example, an input ending in 21:05:00 prints
                                // 21:05 when the device is in the same zone as the feed.
                                postItem.setFirstPublishedAt(pubDateFinal);
                                postItem.setPublishedAt(hoursFinal);
                            } else if ("guid".equals(name)) {
                                // The guid doubles as the post id, so two items with the same guid
                                // share an id.
                                postItem.setGuid(ParseUtils.readCDataText(parser));
                                postItem.setId(postItem.getGuid());
                            } else {
                                parser.next();
                            }
                        } else {
                            parser.next();
                        }
                    }
                    // Steps off the closing item tag; otherwise the outer loop would meet the name
                    // item on an end tag and require would throw.
                    parser.next();

                    cmsList.add(postItem);
                } else {
                    parser.next();
                }
            }

        } catch (XmlPullParserException | IOException e) {
            // The item that was being filled when the error occurred is not added to the list.
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cmsList;
    }

    @Override
    public PostItem parseItem(String response) {
        // Always returns null; single post responses are not parsed here.
        return null;
    }
}
