/*
 * Fetches a cycling riders XML feed from the given URL and parses it in the constructor into a map
 * from rider number to LiveCyclingRider. Team attributes are held while a team element is open and
 * are combined with each rider's attributes when that rider closes. Each closing element clears
 * the fields it set, and closing riders clears both the team and rider fields. A tag stack mirrors
 * element nesting so endElement knows which element ended.
 */
package com.telnoto.marca.loader.lives;

import android.util.Log;

import com.telnoto.marca.model.lives.LiveCyclingRider;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import java.io.FileNotFoundException;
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

public class LiveCyclingRidersXMLHandler extends DefaultHandler {

	private String teamNumber;
	private String code;
	private String name;
	private String director;
	private String codirector;
	private String teamNationality;
	private String riderNumber;
	private String shortname;
	private String lastname;
	private String firstname;
	private String riderNationality;
	private String birthdate;
	private String uci;
	private String status;
	private static final String XML_ATTR_NUMBER = "number";
	private static final String XML_ATTR_CODE = "code";
	private static final String XML_ATTR_NAME = "name";
	private static final String XML_ATTR_DIRECTOR = "director";
	private static final String XML_ATTR_CODIRECTOR = "codirector";
	private static final String XML_ATTR_NATIONALITY = "nationality";
	private static final String XML_ATTR_SHORTNAME = "shortname";
	private static final String XML_ATTR_LASTNAME = "lastname";
	private static final String XML_ATTR_FIRSTNAME = "firstname";
	private static final String XML_ATTR_BIRTHDATE = "birthdate";
	private static final String XML_ATTR_UCI = "uci";
	private static final String XML_ATTR_STATUS = "status";
	private StringBuilder sb = new StringBuilder();
	
	/**
	 * Keyed by rider number. A repeated number replaces the earlier rider, and a rider without a
	 * number is stored under the null key, which HashMap allows.
	 */
	private HashMap<String, LiveCyclingRider> ridersList = new HashMap<String, LiveCyclingRider>();



	private final LinkedStack<Tag> stack = new LinkedStack<Tag>();
	
	
	/**
	 * The network fetch and the parse run on the calling thread, which must not be Android's main
	 * thread. Errors are printed and logged, and the riders parsed before the error are kept.
	 */
	public LiveCyclingRidersXMLHandler(String xml){
	    URL myURL;

		try {
			myURL     = new URL(xml);
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        // Do not resolve external entities, where the parser allows it
	        try {
	            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (Exception e) {
	            Log.v("Error", "External entity features not supported");
	        }
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();

	          //Creamos un nuevo contentHandler y lo aplicamos al XMLReader
	        xr.setContentHandler(this);
	        InputStream in = myURL.openStream();
	        try {
	            InputSource is = new InputSource(in);
	            is.setEncoding("UTF-8");
	            xr.parse(is);
	        } finally {
	            in.close();
	        }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
	          Log.e("Error", "WeatherQueryError", e);

		}
		

	}

	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		super.characters(ch, start, length);
		sb.append(ch, start, length);

	}
	
	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
		// Resetting here keeps sb limited to the text of the current element.
		sb.setLength(0);
		final Tag tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
		stack.push(tag);
		
		 switch(tag){
		 
		 case TEAM:
			 // Team and rider both use the "number" and "nationality" attribute names, so their
			 // values are kept in separate fields.
			 teamNumber = attributes.getValue(XML_ATTR_NUMBER);
			 code = attributes.getValue(XML_ATTR_CODE);
			 name = attributes.getValue(XML_ATTR_NAME);
			 director = attributes.getValue(XML_ATTR_DIRECTOR);
			 codirector = attributes.getValue(XML_ATTR_CODIRECTOR);
			 teamNationality = attributes.getValue(XML_ATTR_NATIONALITY);
			 break;
			 
		 case RIDER:
			 riderNumber = attributes.getValue(XML_ATTR_NUMBER);
			 shortname = attributes.getValue(XML_ATTR_SHORTNAME);
			 lastname = attributes.getValue(XML_ATTR_LASTNAME);
			 firstname = attributes.getValue(XML_ATTR_FIRSTNAME);
			 riderNationality = attributes.getValue(XML_ATTR_NATIONALITY);
			 birthdate = attributes.getValue(XML_ATTR_BIRTHDATE);
			 uci = attributes.getValue(XML_ATTR_UCI);
			 status = attributes.getValue(XML_ATTR_STATUS);
			 break;

		 default:
			 break;

		 }
	}

	
	
	static private enum Tag {
		DATA,
		RIDERS,
		TEAM,
		RIDER,
		_DEFAULT;
	}

	
	
	
	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException {
		final Tag tag = stack.pop();
		
		switch(tag){

		 case RIDER:
			 // The team fields still hold the enclosing team element's values, so each rider
			 // carries its team's data.
			 final LiveCyclingRider rider = new LiveCyclingRider(teamNumber, code, name, director, codirector, teamNationality, riderNumber, shortname, lastname, firstname, riderNationality, birthdate, uci, status);
			 ridersList.put(riderNumber, rider);
			 // Rider fields are cleared so the next rider cannot pick up a missing attribute from
			 // this one.
			 riderNumber = null;
			 shortname = null;
			 lastname = null;
			 firstname = null;
			 riderNationality = null;
			 birthdate = null;
			 uci = null;
			 status = null;	 
			 break;
			 
		 case TEAM:
			 // Cleared so a rider outside any team gets null team fields.
			 teamNumber = null;
			 code = null;
			 name = null;
			 director = null;
			 codirector = null;
			 teamNationality = null;
			 break;
		 case DATA:
			 break;

		 case RIDERS:
			 // Clears both the rider and team fields when the whole riders section ends.
			 riderNumber = null;
			 shortname = null;
			 lastname = null;
			 firstname = null;
			 riderNationality = null;
			 birthdate = null;
			 uci = null;
			 status = null;	 
			 teamNumber = null;
			 code = null;
			 name = null;
			 director = null;
			 codirector = null;
			 teamNationality = null;
			 break;

		 default:
			 break;
			 
		}
		
	}
	
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		
		stack.clear();
		sb.setLength(0);
		// After the document ends, sb is null, so this instance takes no further parse.
		sb = null;
	}


	/**
	 * Returns the handler's own map, which is filled during construction.
	 */
	public HashMap<String, LiveCyclingRider> getRidersList() {
		return ridersList;
	}


	public void setRidersList(HashMap<String, LiveCyclingRider> ridersList) {
		this.ridersList = ridersList;
	}

}
