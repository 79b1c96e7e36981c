/*
 * Builds a string map from an XML resource by walking pull-parser events. A start tag records the
 * current element name, text inside a key or value element is held, and the closing entry tag
 * stores the held pair and clears it. Any exception is logged, and the parser is closed whether or
 * not reading fails.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.parser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an XML resource of defaults, a list of {@code <entry><key>k</key><value>v</value></entry>}, into a map
 * of key to value. An unreadable resource gives the entries read so far.
 */
public class DfpXmlParser {

    /**
     * Private so the class is only used through its static method.
     */
    private DfpXmlParser() {
    }

    public static Map<String, String> getDefaultsFromXml(Context context, int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser xml = null;
        try {
            xml = context.getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        // An entry missing its key or its value adds nothing; a repeated key keeps
                        // the later value, since put replaces the earlier one.
                        if (key != null && value != null) {
                            defaults.put(key, value);
                        }
                        // Cleared so that a key from one entry can never pair with the value of
                        // the next.
                        key = null;
                        value = null;
                    }
                    // Any end tag clears the name, so text after </key> and before <value>, such
                    // as whitespace, is ignored.
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        // If an element gives several text events, only the last one is kept.
                        key = xml.getText();
                    } else if ("value".equals(tag)) {
                        value = xml.getText();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DfpXmlParser", "Error reading the defaults xml", e);
        } finally {
            // Null when getXml threw, so there is nothing to close.
            if (xml != null) {
                xml.close();
            }
        }
        return defaults;
    }
}
