/*
 * SAX handler for the live-count feed. Element text collects in a builder that is cleared at each
 * start tag, and a stack of recognised tags tells endElement which value the text belongs to.
 * NUMERODIRECTOS and FECHAACTUALIZACION set the two fields, and endDocument writes them to shared
 * preferences under "num_lives" and "date_last_update".
 */
package com.telnoto.marca.loader.lives;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.SharedHelper;
import com.telnoto.marca.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LivesCheckXMLHandler extends DefaultHandler {

	private static enum Tag{
		MARCADOR,
		NUMERODIRECTOS,
		FECHAACTUALIZACION,
		_DEFAULT
		;
	}



	private StringBuilder sb = new StringBuilder();
	/**
	 * These defaults are saved unchanged when the feed lacks either tag.
	 */
	private String num_lives="0";
	private String date_lastUpdate= "01/01/1970 00:00";

	private final LinkedStack<Tag> stack = new LinkedStack<Tag>();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		sb.append(ch,start,length);

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		// Clearing here means a leaf element's text is exactly what sb holds at its end tag.
		sb.setLength(0);

		final Tag tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
		stack.push(tag);

	}
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		final Tag tag = stack.pop();
		switch (tag){
		case NUMERODIRECTOS:
			num_lives=sb.toString();
			break;

		case FECHAACTUALIZACION:
			date_lastUpdate=sb.toString();
			break;

		default:
			break;
		}

	}
	
	public String getNum_lives(){
		return num_lives;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		SharedHelper sh = MarcaApplication.getSharedPreferences(false);
		sh.saveValueForKey("num_lives",num_lives);
		sh.saveValueForKey("date_last_update",date_lastUpdate);
		
		stack.clear();
		sb.setLength(0);
		// After this, the instance serves one parse only.
		sb=null;
		date_lastUpdate=null;

	}

}
