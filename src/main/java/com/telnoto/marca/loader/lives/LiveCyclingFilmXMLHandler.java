/*
 * Fetches a live cycling gaps XML feed from the given URL and parses it inside the constructor.
 * The result is a flat list of LiveCyclingGroupRider entries plus the stage, hour and distance
 * values, read afterwards through the getters. Attributes of the open data, gaps, group and
 * gaps-rider elements are held in fields. Each closing gaps-rider emits one entry that merges
 * rider and group data, and a group that closes with no riders emits one entry of its own. Fetch
 * and parse errors are printed and logged, and whatever was collected before the error is kept.
 */
package com.telnoto.marca.loader.lives;

import android.util.Log;

import com.telnoto.marca.model.lives.LiveCyclingGroupRider;
import com.telnoto.marca.utils.LinkedStack;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LiveCyclingFilmXMLHandler extends DefaultHandler {
	
	private String stage;
	private String hour;
	private static final String XML_ATTR_STAGE = "stage";
	private static final String XML_ATTR_HOUR = "hour";
	private String fromStart;
	private String toEnd;
	private static final String XML_ATTR_FROMSTART = "fromstart";
	private static final String XML_ATTR_TOEND = "toend";
	private String position;
	private String name;
	private String nbrider;
	private String gap;
	private String number;
	private String standingPosition;
	private String standingTime;
	private String jersey;
	private static final String XML_ATTR_POSITION = "position";
	private static final String XML_ATTR_NAME = "name";
	private static final String XML_ATTR_NBRIDERS = "nbriders";
	private static final String XML_ATTR_GAP = "gap";
	private static final String XML_ATTR_NUMBER = "number";
	private static final String XML_ATTR_STANDING_POSITION = "standing-position";
	private static final String XML_ATTR_STANDING_TIME = "standing-time";
	private static final String XML_ATTR_JERSEY = "jersey";
	/**
	 * Character data collects here and is reset at each element start.
	 */
	private StringBuilder sb = new StringBuilder();
	private List<LiveCyclingGroupRider> gapsRider= new ArrayList<LiveCyclingGroupRider>();
	/**
	 * Counts the riders closed inside the current group, which decides whether the group's end
	 * adds its own entry.
	 */
	private int mNumRaidersGroup = 0;

	private final LinkedStack<Tag> stack = new LinkedStack<Tag>();
	
	
	/**
	 * The download and parse run synchronously on the calling thread. Android forbids network
	 * access on the main thread, so this constructor must be called from a background thread.
	 */
	public LiveCyclingFilmXMLHandler(String xml){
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
	            // The stream is closed whether or not the parse throws.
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
		// Clearing here makes sb hold only the text that follows the latest start tag.
		sb.setLength(0);
		final Tag tag = extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
		stack.push(tag);
		
		 switch(tag){

		 case GAPS:
			 hour = attributes.getValue(XML_ATTR_HOUR);
			 fromStart = attributes.getValue(XML_ATTR_FROMSTART);
			 toEnd = attributes.getValue(XML_ATTR_TOEND);
			 break;
			 
		 case DATA:
			 stage = attributes.getValue(XML_ATTR_STAGE);
			 break;

		 case GROUP:
			 position = attributes.getValue(XML_ATTR_POSITION);
			 name = attributes.getValue(XML_ATTR_NAME);
			 nbrider = attributes.getValue(XML_ATTR_NBRIDERS);
			 gap = attributes.getValue(XML_ATTR_GAP);
			 break;

		 case GAPS_RIDER:
			 number = attributes.getValue(XML_ATTR_NUMBER);
			 standingPosition = attributes.getValue(XML_ATTR_STANDING_POSITION);
			 standingTime = attributes.getValue(XML_ATTR_STANDING_TIME);
			 jersey = attributes.getValue(XML_ATTR_JERSEY);
			 break;

		 default:
			 break;
			 
		 }
	}

	
	/**
	 * Each constant carries its XML element name in enumName, and an unrecognised element maps to
	 * _DEFAULT.
	 */
	static private enum Tag {
		DATA("data"),
		GAPS("gaps"),
		GROUP("group"),
		GAPS_RIDER("gaps-rider"),
		_DEFAULT("default");
		
		Tag(final String enumName) {
			this.enumName = enumName;
		}

		String enumName;
	}

	
	/**
	 * Uses an exact, case-sensitive comparison with each enumName in order. For example,
	 * "gaps-rider" returns GAPS_RIDER, while "team" falls through to defaultTag.
	 */
	private Tag extractEnumTag(final Tag[] values, final Tag defaultTag, final String elementName) {
		for (final Tag tag : values) {
			if (elementName.equals(tag.enumName)) {
				return tag;
			}
		}

		return defaultTag;
	}
	
	
	
	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException {
		final Tag tag = stack.pop();
		
		switch(tag){
		
		case GROUP:
			
			// A group without riders is stored as a single entry
			if (mNumRaidersGroup == 0) {
				// Every gaps-rider end clears the rider fields, so they are normally null here and
				// the entry carries only the group's data.
				final LiveCyclingGroupRider group = new LiveCyclingGroupRider(number, standingPosition, standingTime,position,name,nbrider, gap, jersey);
				gapsRider.add(group);
			}
			
			// Reset so the next group counts its riders from zero.
			mNumRaidersGroup = 0;

			// Group fields are cleared so a later rider outside any group does not inherit this
			// group's values.
			position = null;
			name = null;
			nbrider = null;
			gap = null;	
			break;
			

			
		 case GAPS_RIDER:
			 // Merges the rider's attributes with those of the enclosing group. For example, a
			 // group in position 1 with two riders yields two entries, both with group 1's gap.
			 final LiveCyclingGroupRider ridersGroup = new LiveCyclingGroupRider(number, standingPosition, standingTime,position,name,nbrider, gap, jersey);
			 gapsRider.add(ridersGroup);
			 number = null;
			 standingPosition = null;
			 standingTime = null;
			 jersey = null;	
			 // Counting this rider stops the enclosing group from adding a separate riderless
			 // entry.
			 mNumRaidersGroup++;
				 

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
		// Once the document ends, sb is null, so this instance cannot take a further parse.
		sb = null;
	}

	public String getStage() {
		return stage;
	}


	public void setStage(String stage) {
		this.stage = stage;
	}


	public String getHour() {
		return hour;
	}


	public void setHour(String hour) {
		this.hour = hour;
	}


	public String getFromStart() {
		return fromStart;
	}


	public void setFromStart(String fromStart) {
		this.fromStart = fromStart;
	}


	public String getToEnd() {
		return toEnd;
	}


	public void setToEnd(String toEnd) {
		this.toEnd = toEnd;
	}


	/**
	 * Returns the handler's own list, which is filled during construction.
	 */
	public List<LiveCyclingGroupRider> getGapsRider() {
		return gapsRider;
	}


	public void setGapsRider(List<LiveCyclingGroupRider> gapsRider) {
		this.gapsRider = gapsRider;
	}

}
