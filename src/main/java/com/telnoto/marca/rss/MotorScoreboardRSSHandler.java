/*
 * Parses a motor race results feed into two lists of Bundles: results from resultado elements
 * inside grupo, and standings from piloto elements inside clasificacion. The race, date and group
 * name are kept as public strings. The constructor does all the work synchronously. Online, it
 * reads the given URL; offline, it reads the copy at MARCA/<id>.xml on external storage. After an
 * online parse, it downloads the feed again on a background thread to refresh that copy. On any
 * failure both lists are null, so callers can tell a failure from an empty feed.
 */
package com.telnoto.marca.rss;

import android.os.Bundle;
import android.os.Environment;

import com.telnoto.marca.Marca;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parseador de los resultados y la clasificacion de una carrera de motor.
 */
public class MotorScoreboardRSSHandler extends DefaultHandler{
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	private final String MY_DEBUG_TAG = "WeatherForcaster";
	
	private String _xmlUrl;
	private String _id;
	private int _mode;
	private Bundle currentNode;
	private String currentNodeStr;
	private ArrayList<Bundle> m_arrayEventos;
	private ArrayList<Bundle> m_arrayClasificacion;
	
	private boolean in_grupo = false;
	private boolean in_clasificacion = false;
	private boolean in_piloto = false;
	private boolean in_resultado = false;
	
	public String carrera;
	public String fecha;
	public String nombre;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public MotorScoreboardRSSHandler(String xmlUrl, String id, int mode){	
		
		try {
			this._xmlUrl = xmlUrl;
			this._id = id;
			this._mode = mode;
			URL url;
			if (mode == Marca.ON_LINE_MODE) {				
				url = new URL(xmlUrl);
			} else {
				// Reads the file that writeFile saves, so it exists only after an earlier online
				// load with the same id.
				url = new URL("file://" + Environment.getExternalStorageDirectory() + "/MARCA/" +id+".xml");
			}
			
			// Get a SAXParser from the SAXPArserFactory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			
			// Get the XMLReader of the SAXParser we created
			XMLReader xr = sp.getXMLReader();
			// Apply this handler as ContentHandler of the XML-Reader
			xr.setContentHandler(this);
			// Parse the xml-data from our URL
			InputStream stream = url.openStream();
			try {
				InputSource is = new InputSource(stream);
				
				// Para evitar problemas del encoding
				is.setEncoding("UTF-8");
				// The SAX callbacks below fill the lists and public fields while this call runs.
				xr.parse(is);
			} finally {
				stream.close();
			}
			
			// Parsing has finished.
			if (mode == Marca.ON_LINE_MODE) {		
				// The thread is named after the id; it fetches the URL a second time rather than
				// reusing the parsed stream.
				Thread thread = new Thread(null, writeFile, "loadRSSXML_" + id);			
				thread.start();
			}
		} catch (Exception e) {
			// Clears lists that startDocument may already have created, so a partial parse is not
			// returned.
			this.m_arrayEventos = null;
			this.m_arrayClasificacion = null;
		}
	}
	
	private Runnable writeFile = new Runnable() {		
		public void run() {
			writeFile();
		}
	};
	
	private void writeFile() {
		// The constructor starts this only for ON_LINE_MODE, so the check passes on every call
		// shown.
		if (_mode  != Marca.OFF_LINE_MODE) {
			try {
				URL url = new URL(this._xmlUrl);
				InputSource is = new InputSource(url.openStream());				
				InputStream in = is.getByteStream();
				
				//Path to write
				File fileOutput = new File(Environment.getExternalStorageDirectory(), "MARCA/"+_id+".xml");
												
				// Make dir
				fileOutput.mkdirs();
				
				// Rewrite file
				fileOutput.delete();
				// mkdirs on the full path makes sure MARCA exists. The delete then clears either
				// an old copy or the empty directory mkdirs created at that path, so createNewFile
				// can make the file.
				fileOutput.createNewFile();
				
				FileOutputStream finalOut = new FileOutputStream(fileOutput);
				
				// Writing
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while ((len = in.read(buf)) > 0) {
					finalOut.write(buf, 0, len);
				}
				
				in.close();
				finalOut.close();
				
			} catch (Exception e) {}				
		}
	}
	
	public ArrayList<Bundle> getScoreBoardData() {
			return this.m_arrayEventos;
	}
	
	public ArrayList<Bundle> getStandingsData() {
		return this.m_arrayClasificacion;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	/** Called when the document starts */
	public void startDocument() throws SAXException{
		this.m_arrayEventos = new ArrayList<Bundle>();
		this.m_arrayClasificacion = new ArrayList<Bundle>();
	}
	
	/** Called when the document ends */ 
	public void endDocument() throws SAXException{
		
	}
	
	/** Called when tag starts ( ex:- <name>AndroidPeople</name>
	 * -- <name> )*/ 
	public void startElement(String namespaceURI, String localName, 
			String qName, Attributes atts) throws SAXException{
		// Reset on every start tag, so at an end tag currentNodeStr holds only that element's own
		// text when it has no children.
		this.currentNodeStr = "";
		// grupo and clasificacion only set flags; a new Bundle starts only for piloto inside
		// clasificacion or resultado inside grupo.
		if (localName.equals("grupo")) {
			this.in_grupo = true;
		} else if (localName.equals("clasificacion")) {
			this.in_clasificacion = true;
		} else if (localName.equals("piloto") && this.in_clasificacion) {
			this.in_piloto = true;
			this.currentNode = new Bundle();
		} else if (localName.equals("resultado") && this.in_grupo) {
			this.in_resultado= true;
			this.currentNode = new Bundle();
		}
	}
	
	/** Called when tag closing ( ex:- <name>AndroidPeople</name>
	 * -- </name> )*/
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
		// These names are matched before the bundle fallback. A nombre inside a resultado
		// therefore sets the group name field instead of a bundle key, and carrera or fecha never
		// reach a bundle.
		if (localName.equals("carrera")) {
			this.carrera = this.currentNodeStr;
		} else if (localName.equals("fecha")) {
			this.fecha = this.currentNodeStr;
		} else if (localName.equals("nombre")) {
			if (in_grupo) {
				this.nombre = this.currentNodeStr;
			}
		} else if (localName.equals("grupo")) {
			this.in_grupo = false;
		} else if (localName.equals("clasificacion")) {
			this.in_clasificacion = false;
		} else if (localName.equals("piloto") && this.in_clasificacion) {
			this.in_piloto = false;
			if (this.in_clasificacion) {
				this.m_arrayClasificacion.add(this.currentNode);
			}
		} else if (localName.equals("resultado") && this.in_grupo) {
			this.in_resultado= false;
			this.m_arrayEventos.add(this.currentNode);
		} else if ((this.in_piloto && this.in_clasificacion) || (this.in_resultado && this.in_grupo)){
			// Any other leaf inside an open piloto or resultado becomes a key. For
			// <resultado><pos>1</pos></resultado> inside grupo, the results list gets a Bundle
			// with pos = "1"; a repeated child name keeps its last value.
			currentNode.putString(localName,
								  this.currentNodeStr);
		}
		
	}
	
	/** Called to get tag characters ( ex:- <name>AndroidPeople</name>
	 * -- to get AndroidPeople Character ) */
	public void characters(char ch[], int start, int length) {
		String str = new String(ch, start, length);
		// Text is appended in every context and may arrive in several chunks, which is why it
		// accumulates rather than replaces.
		this.currentNodeStr += str;
	}
}
