/*
 * Reads an XML feed into a CMSList of BlogItem objects in a single pull parser pass. parseList
 * walks every event, and on each element named item it fills a new BlogItem from the child
 * elements it recognises. Their text is read through ParseUtils.readCDataText, and the item is
 * added once its closing tag is reached. parseItem is not implemented and returns null.
 */
package com.telnoto.marca.parser.blogs;

import android.text.TextUtils;
import android.util.Xml;

import com.telnoto.marca.datatypes.blogs.BlogItem;
import com.telnoto.marca.parser.ParseUtils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLBlogsParser extends BlogParser {

    @Override
    public CMSList parseList(String response) {
        // Empty or null input gives null, while input that fails partway gives the list built so
        // far, possibly empty.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        StringReader in = new StringReader(response);
        CMSList cmsList = new CMSList();

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in);

            // Advances one event at a time until the end of the document; only item elements
            // produce entries, and everything else is stepped over.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if ("item".equals(parser.getName())) {
                    parser.require(XmlPullParser.START_TAG, null, "item");
                    parser.next();
                    BlogItem blogItem = new BlogItem();
                    // Stops at the next event named item, which is the closing tag of the current
                    // item. readCDataText leaves the cursor on each child's end tag, and those end
                    // tags fall to the else branch and are stepped past.
                    while (!TextUtils.equals(parser.getName(), "item")) {
                        String name = parser.getName();
                        if (name != null && parser.getEventType() != XmlPullParser.END_TAG) {

                            // A repeated child overwrites the earlier value. Elements inside
                            // unrecognised children are still visited, so a matching name at any
                            // depth within the item is read.
                            if ("title".equals(name)) {
                                blogItem.setLastPost(ParseUtils.readCDataText(parser));
                            } else if ("link".equals(name)) {
                                blogItem.setLink(ParseUtils.readCDataText(parser));
                            } else if ("description".equals(name)) {
                                blogItem.setTitulo(ParseUtils.readCDataText(parser));
                            } else if ("url".equals(name)) {
                                MultimediaImage multimediaImage = new MultimediaImage();
                                multimediaImage.setUrl(ParseUtils.readCDataText(parser));
                                Map<String, Multimedia> map = new HashMap<>();
                                // The image is stored under "Principal" and that same key is set
                                // as the thumbnail key, so the lookup finds it.
                                map.put("Principal", multimediaImage);
                                blogItem.setMultimedia(map);
                                blogItem.setThumbnailKey("Principal");
                            } else if ("author".equals(name)) {
                                FirmaItem firmaItem = new FirmaItem();
                                firmaItem.setName(ParseUtils.readCDataText(parser));
                                ArrayList<FirmaItem> firmaItemArrayList = new ArrayList<>();
                                firmaItemArrayList.add(firmaItem);
                                blogItem.setFirmas(firmaItemArrayList);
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

                    cmsList.add(blogItem);
                } else {
                    parser.next();
                }
            }

        } catch (XmlPullParserException | IOException e) {
            // A parse or read error ends the walk, and an item that was still being filled is not
            // added to the list.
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
    public BlogItem parseItem(String response) {
        // Always returns null; this class parses only list responses.
        return null;
    }
}
