/*
 * Downloads an XML document from a URL and parses it with SAX, collecting statistic name/value
 * pairs into two insertion-ordered maps, one for the home team and one for the visiting team. All
 * parsing happens inside the constructor, so the getters return finished results as soon as the
 * object exists. A stack of tags records which element is closing. startElement picks the target
 * map when a team element opens, and endElement stores a pair once both the name text and the
 * value text have been captured. A FileNotFoundException sets a flag instead of escaping, and any
 * other exception is only logged.
 */
package com.telnoto.marca.ui.scoreboard.ball;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StatisticsLivesXMLHandler extends DefaultHandler {

    /**
     * Element local names the handler reacts to; _DEFAULT is passed as the fallback for every
     * other element.
     */
    private enum Tag {
        EQUIPOLOCAL, EQUIPOVISITANTE, ESTADISTICA, NOMBRE, VALOR, _DEFAULT
    }

    private String mNombre;

    private String mValor;

    /**
     * Points at whichever team map the most recent team element selected, and every stored pair
     * goes into it.
     */
    private LinkedHashMap<String, String> currentNode;

    private final static String XML_LOCALTEAM = "equipoLocal";
    private final static String XML_VISITORTEAM = "equipoVisitante";
    private final static String XML_STATS = "estadisticas";
    private final static String XML_STAT = "estadistica";
    private final static String XML_NAME = "nombre";
    private final static String XML_VALUE = "valor";

    /**
     * Text gathered since the latest startElement; it is reset each time an element opens.
     */
    private String currentNodeStr;

    private LinkedHashMap<String, String> mLocalStats;
    private LinkedHashMap<String, String> mVisitorStats;

    public LinkedHashMap<String, String> getVisitorStats() {
        return mVisitorStats;
    }

    public void setVisitorStats(LinkedHashMap<String, String> visitorStats) {
        mVisitorStats = visitorStats;
    }

    public LinkedHashMap<String, String> getLocalStats() {
        return mLocalStats;
    }

    public void setLocalStats(LinkedHashMap<String, String> localStats) {
        mLocalStats = localStats;
    }

    /**
     * Holds one Tag per open element, so endElement can tell which element is closing by popping.
     */
    private final LinkedStack<Tag> stack = new LinkedStack<Tag>();
    private boolean mFileNotFound;

    public boolean isFileNotFound() {
        return mFileNotFound;
    }

    public void setFileNotFound(boolean fileNotFound) {
        mFileNotFound = fileNotFound;
    }

    public StatisticsLivesXMLHandler(String xmlUrl) {

        InputStream in = null;
        try {
            URL url = new URL(xmlUrl);
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // With namespace awareness on, SAX fills localName, which is the name startElement
            // matches against.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            xr.setContentHandler(this);
            in = url.openStream();
            InputSource is = new InputSource(in);
            // Tells the parser to decode the byte stream as UTF-8.
            is.setEncoding("UTF-8");
            xr.parse(is);
        } catch (FileNotFoundException e) {
            // Callers check isFileNotFound() to tell a missing resource apart from an empty
            // result.
            mFileNotFound = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", "WeatherQueryError", e);
        } finally {
            // in stays null if the URL or the parser setup failed before the stream was opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // The maps are created only here, so they stay null if parsing fails before the document
        // starts.
        mLocalStats = new LinkedHashMap<String, String>();
        mVisitorStats = new LinkedHashMap<String, String>();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentNodeStr = "";
        Tag tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
        stack.push(tag);
        switch (tag) {
            case EQUIPOLOCAL:
                currentNode = mLocalStats;
                break;
            case EQUIPOVISITANTE:
                currentNode = mVisitorStats;
                break;
            default:
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        Tag tag = stack.pop();
        switch (tag) {
            case NOMBRE:
                // Html.fromHtml decodes entities and strips markup, so the stored text is plain.
                mNombre = Html.fromHtml(currentNodeStr).toString();
                break;
            case VALOR:
                mValor = Html.fromHtml(currentNodeStr).toString();
                break;
            default:
                break;
        }

        // A pair is committed only when both parts are non-empty. Example: nombre "Posesión"
        // followed by valor "55%" stores Posesión=55% and clears both. A row whose name is
        // "Nombre" is cleared without being stored.
        if (!TextUtils.isEmpty(mNombre) && !TextUtils.isEmpty(mValor)) {
            if(!mNombre.equals("Nombre")) {
                currentNode.put(mNombre, mValor);
            }
            mNombre = "";
            mValor = "";
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one text node in several chunks, so the chunks are appended rather than
        // replaced.
        String str = new String(ch, start, length);
        currentNodeStr = currentNodeStr + str;
    }
}
