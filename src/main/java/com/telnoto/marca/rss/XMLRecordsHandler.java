/*
 * Fetches and parses the feed inside the constructor, so a subclass's data is ready as soon as the
 * object is built, and the network read blocks the calling thread. SAX callbacks fill records,
 * with one list per registered tag, and fill document, collecting text between element events.
 * Subclasses read the results through getRecords or document.
 */
package com.telnoto.marca.rss;

import android.os.Bundle;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an XML feed into Bundles: one per element of each record tag, holding its attributes and the
 * text of its child elements by name. Text outside records goes into one document Bundle. Any error
 * leaves what was read so far.
 */
class XMLRecordsHandler extends DefaultHandler {

	/**
	 * Only tags passed to the constructor get a list, so getRecords returns null for any other
	 * tag.
	 */
	private final Map<String, ArrayList<Bundle>> records = new HashMap<String, ArrayList<Bundle>>();
	protected final Bundle document = new Bundle();
	private final StringBuilder text = new StringBuilder();
	private Bundle current;
	private String currentTag;

	XMLRecordsHandler(String xmlUrl, String encoding, String... recordTags) {
		for (String tag : recordTags) records.put(tag, new ArrayList<Bundle>());
		InputStream in = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xr = spf.newSAXParser().getXMLReader();
			try {
				// External entities are turned off. If the reader rejects these features, the
				// parse goes on without them.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {}
			xr.setContentHandler(this);
			in = new URL(xmlUrl).openStream();
			InputSource is = new InputSource(in);
			// A given encoding overrides the one the stream declares.
			if (encoding != null) is.setEncoding(encoding);
			xr.parse(is);
		} catch (Exception e) {
		} finally {
			if (in != null) try { in.close(); } catch (Exception e) {}
		}
	}

	protected ArrayList<Bundle> getRecords(String tag) {
		return records.get(tag);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		// text is reset at every start and end tag, so an element keeps only the text after its
		// last child: in <a>x<b>y</b>z</a>, b gets "y" and a gets "z".
		text.setLength(0);
		// While a record is open, no new one starts, and an inner element with another record tag
		// is stored as a plain field.
		if (current == null && records.containsKey(localName)) {
			current = new Bundle();
			currentTag = localName;
			for (int i = 0; i < atts.getLength(); i++) current.putString(atts.getLocalName(i), atts.getValue(i));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (current != null && localName.equals(currentTag)) {
			records.get(currentTag).add(current);
			current = null;
		} else {
			(current != null ? current : document).putString(localName, text.toString().trim());
		}
		text.setLength(0);
	}
}
