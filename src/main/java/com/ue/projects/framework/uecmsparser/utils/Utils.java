package com.ue.projects.framework.uecmsparser.utils;

import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.parsers.html.HTMLRecursiveHandler;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerException;

public class Utils {

    /**
     * The value of key, or null when it is missing, JSON null or empty.
     */
    public static String optString(JSONObject json, String key) {
        return optString(json, key, null);
    }

    public static String optString(JSONObject json, String key, String fallback) {
        if (json == null || json.isNull(key)) return fallback;
        String value = json.optString(key);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * True when the URL path (query and fragment left out) ends with "." + extension, in any case.
     */
    public static boolean isExtension(String url, String extension) {
        if (url == null || extension == null) return false;
        String path = url.split("[?#]")[0].toLowerCase(Locale.ROOT);
        return path.endsWith("." + extension.toLowerCase(Locale.ROOT));
    }

    /**
     * Splits HTML into paragraphs of cells following the tag rules. The validaciones regexes are
     * applied first so the SAX parser accepts the HTML; with createParagraph, text that does not
     * start with a tag is wrapped in a p.
     */
    public static List<Paragraph> getCells(String html, HashMap<String, List<Regla>> reglas, Map<String, String> validaciones,
                                           Map<String, String> replacementHtml, boolean createParagraph)
            throws IOException, ParserConfigurationException, TransformerException, SAXException {
        String text = html == null ? "" : html.trim();
        if (validaciones != null) {
            for (Map.Entry<String, String> entry : validaciones.entrySet())
                text = text.replaceAll(entry.getKey(), entry.getValue());
        }
        if (createParagraph && !text.startsWith("<")) text = "<p>" + text + "</p>";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        HTMLRecursiveHandler handler = new HTMLRecursiveHandler(reglas != null ? reglas : new HashMap<String, List<Regla>>(), replacementHtml);
        factory.newSAXParser().parse(new InputSource(new StringReader("<body>" + text + "</body>")), handler);
        return handler.getAllCells();
    }

    /**
     * Reads a resource bundled next to the given class (class-path root), or null when missing.
     */
    public static String getResourceFromTestAssets(Class<?> clazz, String name) {
        try (InputStream in = clazz.getClassLoader().getResourceAsStream(name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
