package com.telnoto.marca.rss;

import android.content.Context;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parseador de los circuitos leidos de un recurso raw.
 */
public class CircuitosRSSHandler extends DefaultHandler{
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	private final String MY_DEBUG_TAG = "WeatherForcaster";
	
	private Bundle currentNode;
	private String currentNodeStr;
	private ArrayList<Bundle> m_array;
	private boolean in_circuito = false;
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public CircuitosRSSHandler(Context context, final int rawSourceId){	
		
		try {
			// Get a SAXParser from the SAXPArserFactory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			
			// Get the XMLReader of the SAXParser we created
			XMLReader xr = sp.getXMLReader();
			// Apply this handler as ContentHandler of the XML-Reader
			xr.setContentHandler(this);
			// Parse the xml-data from the raw resource
			InputStream in = context.getResources().openRawResource(rawSourceId);
			InputSource is = new InputSource(in);
	
			// Para evitar problemas del encoding
			is.setEncoding("ISO-8859-1");
			xr.parse(is);
			// Parsing has finished.
			
			in.close();
			
		} catch (Exception e) {}
	}
	
	public ArrayList<Bundle> getParsedData() {
			return m_array;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	/** Called when the document starts */
	public void startDocument() throws SAXException{
		this.m_array = new ArrayList<Bundle>();
	}
	
	/** Called when the document ends */ 
	public void endDocument() throws SAXException{
		
	}
	
	/** Called when tag starts ( ex:- <name>AndroidPeople</name>
	 * -- <name> )*/ 
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException{
		if (localName.equals("circuito")) {
			this.in_circuito = true;
			currentNode = new Bundle();
		} else if (in_circuito){
			currentNodeStr = "";
		}
	}
	
	/** Called when tag closing ( ex:- <name>AndroidPeople</name>
	 * -- </name> )*/
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
		if (localName.equals("circuito")) {
			this.in_circuito = false;
			this.m_array.add(this.currentNode);
		} else if (this.in_circuito){

			currentNode.putString(localName,
								  this.currentNodeStr);
		}
	}
	
	/** Called to get tag characters ( ex:- <name>AndroidPeople</name>
	 * -- to get AndroidPeople Character ) */
	public void characters(char ch[], int start, int length) {
		if (this.in_circuito) {
			String str = new String(ch, start, length);
			this.currentNodeStr += str;
		}
	}
}
