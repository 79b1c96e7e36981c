/*
 * Turns the live-scores XML into rows of three tables: sports, competitions and events. The
 * constructor queues truncation of six lives tables into one SQLiteTransaction. The callbacks then
 * queue an insert per sport, competition and event, and endDocument commits the whole group, so
 * nothing is written unless parsing reaches the end. A tag stack lets endElement tell from the
 * parent which NOMBRE is being closed, while the fields hold the current sport, competition and
 * event until their rows are queued.
 */
package com.telnoto.marca.loader.lives;

import android.content.ContentValues;
import android.content.Context;

import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LivesXMLHandler extends DefaultHandler {

	private final static String XML_ATTR_DEPORTE_ID="id";
	private final static String XML_ATTR_DEPORTE_TYPE="type";
	private final static String XML_ATTR_COMPETICION_ID="id";
	private final static String XML_ATTR_EVENTO_ID="id";
	private static enum Tag{
		MARCADOR,
		DEPORTE,
		NOMBRE,
		COMPETICION,
		EVENTOS,
		EVENTO,
		RESULTADO,
		ENLACE,			
		_DEFAULT
		;
	}



	private StringBuilder sb = new StringBuilder();

	private int deporte_id;
	private String deporte_nombre;
	private String deporte_type;
	/**
	 * Not read from the feed but a running counter, bumped at each COMPETICION start, so the first
	 * competition gets 1 and the second gets 2, and events below take the current count.
	 */
	private int competicion_id;
	private String competicion_nombre;
	private String evento_id;
	private String evento_nombre;
	private String resultado;
	private String enlace;

	private final LinkedStack<Tag> stack = new LinkedStack<Tag>();
	private final SQLiteTransaction mQueryGroup;

	public LivesXMLHandler(final Context context) {
		     mQueryGroup = DBManager.getInstance(context).newSQLiteTransaction();
			// The truncates are queued before any insert, so once committed the feed fully
			// replaces the earlier contents.
			mQueryGroup.appendTruncate("DETAIL_LIVES_GOALS");
			mQueryGroup.appendTruncate("DETAIL_LIVES_COMMENTS");
			mQueryGroup.appendTruncate("DETAIL_LIVES");
			mQueryGroup.appendTruncate("LIVES_COMPETITIONS");
			mQueryGroup.appendTruncate("LIVES_SPORTS");
			mQueryGroup.appendTruncate("LIVES");
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		sb.append(ch,start,length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		sb.setLength(0);
		final Tag tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
		stack.push(tag);
		switch (tag){
		case DEPORTE:
			// A missing or non-numeric id throws NumberFormatException, which ends the parse
			// before endDocument, so no commit happens.
			deporte_id= Integer.valueOf(attrs.getValue(XML_ATTR_DEPORTE_ID));
			deporte_type=attrs.getValue(XML_ATTR_DEPORTE_TYPE);
			break;
		case COMPETICION:
			competicion_id++;
			break;			

		case EVENTO:
			evento_id=attrs.getValue(XML_ATTR_EVENTO_ID);
			break;
			
		default:
			break;


		}

	}
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		final Tag tag = stack.pop();
		switch (tag){
		case DEPORTE:
			deporte_nombre=null;
			break;

		case COMPETICION:
			competicion_nombre=null;
			break;
		case EVENTO:
			fillingLivesTable();
			break;

		case NOMBRE:
			// After the pop, peek gives the parent element; for example, a NOMBRE inside
			// COMPETICION names that competition.
			if (stack.peek()==Tag.COMPETICION){
				competicion_nombre= sb.toString();
				// The competition row is queued when its name closes, using the deporte_id of the
				// enclosing sport.
				fillingCompetitionTable();

			}else if (stack.peek()==Tag.DEPORTE){
				deporte_nombre=sb.toString();
				// A sport row is queued only when a NOMBRE directly under DEPORTE closes, so a
				// sport without one gets no row.
				fillingSportTable();

			}else if (stack.peek()==Tag.EVENTO){
				evento_nombre=sb.toString();
			}
			break;

		case RESULTADO:
			resultado=sb.toString();
			break;

		case ENLACE:
			enlace=sb.toString();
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
		sb=null;
		deporte_id=0;
		deporte_nombre=null;
		competicion_id=0;
		competicion_nombre=null;
		evento_id=null;
		resultado=null;
		enlace=null;
		// Runs the truncates and inserts queued since construction as one group.
		mQueryGroup.commit(1);
	}

	private void fillingSportTable(){
			ContentValues content = new ContentValues(3);
			content.put(Tables.LivesSports.ID.fieldName,deporte_id);
			content.put(Tables.LivesSports.DEPORTE_NOMBRE.fieldName,deporte_nombre);
			content.put(Tables.LivesSports.DEPORTE_TIPO.fieldName,deporte_type);
			mQueryGroup.appendInsert("LIVES_SPORTS", null, content, true);
	}

	private void fillingCompetitionTable(){
			ContentValues content = new ContentValues(3);
			content.put(Tables.LivesCompetitions.ID.fieldName,competicion_id);
			content.put(Tables.LivesCompetitions.COMPETICION_NOMBRE.fieldName,competicion_nombre);
			content.put(Tables.LivesCompetitions.DEPORTE_ID.fieldName,deporte_id);
			mQueryGroup.appendInsert("LIVES_COMPETITIONS", null, content, true);
	}

	private void fillingLivesTable(){
			ContentValues content = new ContentValues(4);
			content.put(Tables.Lives.COMPETICION_ID.fieldName, competicion_id);
			content.put(Tables.Lives.EVENTO_ID.fieldName, evento_id);
			content.put(Tables.Lives.EVENTO_NOMBRE.fieldName, evento_nombre);
			content.put(Tables.Lives.RESULTADO.fieldName, resultado);
			content.put(Tables.Lives.ENLACE.fieldName, enlace);
			
			
			mQueryGroup.appendInsert("LIVES", null, content, true);
		// These are cleared after each row, so an event missing its id, result or link stores null
		// instead of the previous event's value.
		evento_id=null;
		resultado=null;
		enlace=null;
	}

	
}
