/*
 * The static parse method downloads an XML feed in the given encoding and returns a flat map of
 * the text of every element nested inside a cronica or previa element, keyed by that element's
 * local name. A private instance is created for each call and acts as the SAX handler. A single
 * flag tracks whether parsing is inside either block, so the contents of both blocks end up in one
 * map. The method returns null on any failure.
 */
package com.telnoto.marca.ui.scoreboard.ball;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ScoreboardBallDetailRSSHandler extends DefaultHandler {

	// =========================================== Variables
	private StringBuilder  currentNodeStr;
	private HashMap<String, String> mData;
	
	/**
	 * The key under which endElement stores text; it is the local name of the element that started
	 * most recently inside the block.
	 */
	private String finalLocalName;

	private boolean in_chronicle;

	/**
	 * The constructor is private, so instances exist only inside parse.
	 */
	private ScoreboardBallDetailRSSHandler() {
		// Vacio
	}

	/**
	 * data is assigned only after a successful parse, so any exception, including one raised
	 * mid-parse, makes the method return null.
	 */
	public static HashMap<String, String> parse(String feedUrl, String encode) {

		HashMap<String, String> data = null;
		try {
			// Fabrica de parser SAX
			URL url = new URL(feedUrl);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			// Obtener el lector XML
			XMLReader xr = sp.getXMLReader();
			// Sin entidades externas
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Crear el manejador y asignar este manejador al XMLReader
			ScoreboardBallDetailRSSHandler parser = new ScoreboardBallDetailRSSHandler();
			xr.setContentHandler(parser);
			// Parsear el fichero
			InputStream in = url.openStream();
			try {
				InputSource is = new InputSource(in);
				is.setEncoding(encode);
				xr.parse(is);
			} finally {
				// The inner finally closes the stream even when parse throws; the exception still
				// reaches the outer catch.
				in.close();
			}

			// Info
			data = parser.mData;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public void startDocument() throws SAXException {
		this.currentNodeStr = new StringBuilder();
		mData = new HashMap<String, String>();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Reset string builder bits for each element
		if ("cronica".equals(localName) || "previa".equals(localName)){
			in_chronicle = true;
		}
		else if (in_chronicle)
		{
			// The buffer is cleared only for elements inside a block, so text outside cronica and
			// previa is never stored.
			currentNodeStr.setLength(0);
			finalLocalName = localName;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if ("cronica".equals(localName) || "previa".equals(localName)){
			in_chronicle = false;
		}
		else if (in_chronicle){
			// A repeated child name overwrites its earlier value, and the same happens when a name
			// occurs in both cronica and previa.
			mData.put(finalLocalName, currentNodeStr.toString());
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		currentNodeStr.append(ch, start, length);
	}


}
