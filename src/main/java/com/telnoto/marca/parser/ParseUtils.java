package com.telnoto.marca.parser;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class with handy methods to parse response data
 *
 */
public final class ParseUtils {

    /**
     * Private empty constructor of a utility class
     */
    private ParseUtils() {
    }

    /**
     * Returns the value mapped by name if it exists and it's not a null value.
     * Like {@link JSONObject#optString(String)} but will not return null if
     * field does not exists or it's a null value, returns empty string instead.
     *
     * @param json JSONObject to optString a field
     * @param name the name of the property
     * @return The value or a empty string if there is no mapping for name or if
     * it's a null value
     */
    public static String optString(final JSONObject json, final String name) {
        // Start from "" so a missing or JSON-null field never yields null.
        String result = "";

        // isNull is true both when the name is absent and when it maps to JSON null; plain
        // optString would turn a JSON null into the text "null".
        if (!json.isNull(name)) {
            result = json.optString(name);
        }
        return result;
    }

    /**
     * Returns the value mapped by name if it exists and it's not a null value.
     * Like {@link JSONObject#optString(String)} but will not return null if
     * field does not exists, it's a null value or is empty, returns default string
     * instead.
     *
     * @param json JSONObject to optString a field
     * @param name the name of the property
     * @return The value or the defaultString string if there is no mapping for name or if
     * it's a null value
     */
    public static String optString(final JSONObject json, final String name, final String defaultString) {

        String result = optString(json, name);
        // Only an empty result falls back; a whitespace-only value is returned as it is.
        if (TextUtils.isEmpty(result)) {
            result = defaultString;
        }
        return result;
    }

    /**
     * Returns the text of the current event and moves the parser to the next event.
     *
     * @param xmlPullParser a XmlPullParser with the cursor on a text event.
     * @return the text of the current event.
     * @throws IOException            next() can throw
     * @throws XmlPullParserException next() can throw
     */
    public static String readText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {

        String result = xmlPullParser.getText();
        // Advancing after reading leaves the cursor on the event after the text, so the caller
        // must not call next() again for it.
        xmlPullParser.next();
        return result;
    }

    /**
     * Read a text in the XmlPullParser. The text is surrounded by "<tag>" and "</tag>", optionally with CDATA marks
     * "<tag><![CDATA[ TEXT ]]></tag>"
     *
     * @param xmlPullParser a XmlPullParser with the cursor on the start tag.
     * @return the trimmed text between the "<tag>" and "</tag>", or null if the parser does not support tokens.
     * @throws IOException            nextToken() can throw
     * @throws XmlPullParserException nextToken() can throw
     */
    public static String readCDataText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int eventType;

        try {
            /* skip everything until CDATA, TEXT or END_TAG */
            eventType = nextToken(xmlPullParser);
            // nextToken reports CDATA as CDSECT, so both raw text and CDATA starts end this skip,
            // as does an element with no content.
            while ((eventType != XmlPullParser.CDSECT) && (eventType != XmlPullParser.END_TAG)
                    && (eventType != XmlPullParser.TEXT)) {
                eventType = nextToken(xmlPullParser);
            }

            StringBuilder sb = new StringBuilder();

            // Every token up to the next END_TAG is appended, so text split into several TEXT and
            // CDSECT pieces is joined. The cursor is left on that END_TAG.
            while (eventType != XmlPullParser.END_TAG) {

                sb.append(xmlPullParser.getText());
                eventType = nextToken(xmlPullParser);
            }
            return sb.toString().trim();
        } catch (UnsupportedOperationException e) {
            // On this path the parser moves one event and the caller gets null instead of text.
            xmlPullParser.next();
            return null;
        }
    }

    /**
     * Calls nextToken(), falling back to next() when the parser does not support nextToken().
     *
     * @param xmlPullParser a XmlPullParser with the cursor after the tag.
     * @return the next event.
     * @throws IOException            nextToken() or next() can throw
     * @throws XmlPullParserException nextToken() or next() can throw
     */
    private static int nextToken(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int eventType;
        try {
            // When nextToken is unsupported, next() folds CDATA into TEXT, so the callers' loops
            // still see TEXT and END_TAG.
            eventType = xmlPullParser.nextToken();
        } catch (UnsupportedOperationException e) {
            eventType = xmlPullParser.next();
        }
        return eventType;
    }

    /**
     * Skip the current element, including all its children. The cursor must be on a start tag.
     *
     * @param parser a XmlPullParser with the cursor on a start tag.
     * @throws XmlPullParserException next() can throw
     * @throws IOException            next() can throw
     * @throws IllegalStateException  if the cursor is not on a start tag
     */
    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open elements. For <a><b/></a>: a=1, <b> 2, </b> 1, </a> 0, so the cursor
        // ends on the skipped element's own END_TAG.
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
