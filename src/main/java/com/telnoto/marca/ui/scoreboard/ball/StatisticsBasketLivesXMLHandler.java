/*
 * The constructor downloads basketball statistics XML and parses it with SAX into two lists of
 * PlayerStats, one for the home team and one for the away team, and it also reads each team's name
 * from the team element's nombre attribute. Every start tag is converted to a Tag through
 * Utils.extractEnumTag, with _DEFAULT as the fallback, and pushed onto a stack. endElement pops
 * that stack to learn which element closed and then converts the buffered text for the matching
 * PlayerStats setter. An equipoLocal or equipoVisitante element selects the list that the
 * following jugador blocks are appended to.
 */
package com.telnoto.marca.ui.scoreboard.ball;

import android.text.Html;
import android.util.Log;

import com.telnoto.marca.model.scoreboard.PlayerStats;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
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

public class StatisticsBasketLivesXMLHandler extends DefaultHandler {
	
	// =========================================== Variables
		private String mNameLocal;
		private String mNameVisitor;
		/**
		 * Points to mLocalStats or mVisitorStats, whichever team element opened last; jugador
		 * elements must therefore appear after a team element has started.
		 */
		private ArrayList<PlayerStats> currentNode;
		private ArrayList<PlayerStats> mLocalStats;
		/**
		 * Created when a jugador starts; each stat element that closes after that writes into it.
		 */
		private PlayerStats currentPlayerStats;
		private ArrayList<PlayerStats> mVisitorStats;
		private String currentNodeStr;
		private boolean mFileNotFound;
		/**
		 * Every element is pushed, including unrecognised ones mapped to _DEFAULT, so each pop in
		 * endElement matches its own start tag.
		 */
		private final LinkedStack<Tag> stack = new LinkedStack<Tag>();
		// ================================================ XML Tags
		private static final String XML_ASISTENCIAS = "asistencias";
		private static final String XML_ROBOS = "robos";
		private static final String XML_TAPONES = "tapones";
		private static final String XML_PERDIDAS_BALON = "perdidasBalon";
		private static final String XML_FALTASCOMETIDAS = "faltasCometidas";
		private static final String XML_STATS = "estadisticas";
		private static final String XML_LOCALTEAM = "equipoLocal";
		private static final String XML_VISITORTEAM = "equipoVisitante";
		private static final String XML_NOMBRE = "nombre";
		private static final String XML_JUGADOR = "jugador";
		private static final String XML_JUGANDO = "jugando";
		private static final String XML_CINCOINICIAL = "cincoInicial";
		private static final String XML_DORSAL = "dorsal";
		private static final String XML_DEMARCACION = "demarcacion";
		private static final String XML_PUNTOS = "puntos";
		private static final String XML_TIEMPOJUGADO = "tiempoJugado";
		private static final String XML_TIRO1OK = "tiro1OK";
		private static final String XML_TIRO1KO = "tiro1KO";
		private static final String XML_MEDIATIRO1 = "mediaTiro1";
		private static final String XML_TIRO2OK = "tiro2OK";
		private static final String XML_TIRO2KO = "tiro2KO";
		private static final String XML_MEDIATIRO2 = "mediaTiro2";
		private static final String XML_TIRO3OK = "tiro3OK";
		private static final String XML_TIRO3KO = "tiro3KO";
		private static final String XML_MEDIATIRO3 = "mediaTiro3";
		private static final String XML_REBOTES = "rebotes";


	// =========================================== Enumerado de tags
	private enum Tag
	{
		_DEFAULT,
		EQUIPOLOCAL,
		EQUIPOVISITANTE,
		ESTADISTICA,
		JUGADOR,
		JUGANDO,
		CINCOINICIAL,
		NOMBRE,
		DORSAL,
		DEMARCACION,
		PUNTOS,
		TIEMPOJUGADO,
		TIRO1OK,
		TIRO1KO,
		MEDIATIRO1,
		TIRO2OK,
		TIRO2KO,
		MEDIATIRO2,
		TIRO3OK,
		TIRO3KO,
		MEDIATIRO3,
		REBOTES,
		ASISTENCIAS,
		ROBOS,
		TAPONES,
		PERDIDASBALON,
		FALTASCOMETIDAS;
	}
	
	//Getters y Setters
	public ArrayList<PlayerStats> getVisitorStats() {
		return mVisitorStats;
	}

	public ArrayList<PlayerStats> getLocalStats() {
		return mLocalStats;
	}
	public String getmNameLocal() {
		return mNameLocal;
	}
	public String getmNameVisitor() {
		return mNameVisitor;
	}
	
	/**
	 * startDocument replaces both lists when a parse begins, so a list set before construction is
	 * discarded.
	 */
	public void setLocalStats(ArrayList<PlayerStats> localStats) {
		this.mLocalStats = localStats;
	}
	
	public boolean isFileNotFound() {
		return mFileNotFound;
	}

	public void setFileNotFound(boolean fileNotFound) {
		this.mFileNotFound = fileNotFound;
	}
	
	
	/**
	 * The fetch and the parse run synchronously in the constructor and block the caller.
	 */
	public StatisticsBasketLivesXMLHandler(String feedUrl) {

		InputStream in = null;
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
			xr.setContentHandler(this);
			// Parsear el fichero
			in = url.openStream();
			InputSource is = new InputSource(in);
			is.setEncoding("UTF-8");

			xr.parse(is);

		}catch (FileNotFoundException e) {
			// openStream raises FileNotFoundException for a missing resource, such as an HTTP 404.
			// Only the flag is set here, and both lists stay null because startDocument never ran.
			mFileNotFound = true;

		}
		
		catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "WeatherQueryError", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("Error", "WeatherQueryError", e);
				}
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mLocalStats = new ArrayList<PlayerStats>();
		mVisitorStats = new ArrayList<PlayerStats>();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		
		Tag tag;
		// The buffer is cleared at every start tag, so a stat value holds only its own text.
		currentNodeStr = "";
		// ************************************************************************
		tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
		stack.push(tag);
		// ************************************************************************

		switch (tag) {
		case EQUIPOLOCAL:
			currentNode = mLocalStats;
			// The team name comes from the nombre attribute; the same tag name as an element sets
			// a player's name instead.
			mNameLocal = atts.getValue(StatisticsBasketLivesXMLHandler.XML_NOMBRE);
			break;
		case EQUIPOVISITANTE:
			currentNode = mVisitorStats;
			mNameVisitor = atts.getValue(StatisticsBasketLivesXMLHandler.XML_NOMBRE);
			break;
		case JUGADOR:
			currentPlayerStats = new PlayerStats();
			break;
		default:
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		Tag tag;
		// ********************************************************************
		tag = stack.pop();
		// ********************************************************************

		switch (tag) {
		case JUGADOR:
			// The player is appended at its end tag, after all its child values have been set.
			currentNode.add(currentPlayerStats);
			break;
		case NOMBRE:
			// Decoded twice to undo double escaping: the text &amp;aacute; becomes &aacute; after
			// the first pass and á after the second.
			currentPlayerStats.setNombre(Html.fromHtml(Html.fromHtml(currentNodeStr).toString()).toString());
			break;
		case JUGANDO:
			// Integer fields go through parseInt, so "12" becomes 12, while empty or non-numeric
			// text throws and ends the parse with the lists filled only up to that point.
			currentPlayerStats.setJugando(Integer.parseInt(currentNodeStr));
			break;
		case CINCOINICIAL:
			currentPlayerStats.setCincoInicial(Integer.parseInt(currentNodeStr));
			break;
		case DORSAL:
			currentPlayerStats.setDorsal(Integer.parseInt(currentNodeStr));
			break;
		case DEMARCACION:
			// Position text is decoded only once, unlike the name.
			currentPlayerStats.setDemarcacion(Html.fromHtml(currentNodeStr).toString());
			break;
		case PUNTOS:
			currentPlayerStats.setPuntos(Integer.parseInt(currentNodeStr));
			break;
		case TIEMPOJUGADO:
			// Playing time and the three media values are stored as raw strings without
			// conversion.
			currentPlayerStats.setTiempoJugado(currentNodeStr);
			break;
		case TIRO1OK:
			currentPlayerStats.setTiro1OK(Integer.parseInt(currentNodeStr));
			break;
		case TIRO1KO:
			currentPlayerStats.setTiro1KO(Integer.parseInt(currentNodeStr));
			break;
		case MEDIATIRO1:
			currentPlayerStats.setMediaTiro1(currentNodeStr);
			break;
		case TIRO2OK:
			currentPlayerStats.setTiro2OK(Integer.parseInt(currentNodeStr));
			break;
		case TIRO2KO:
			currentPlayerStats.setTiro2KO(Integer.parseInt(currentNodeStr));
			break;
		case MEDIATIRO2:
			currentPlayerStats.setMediaTiro2(currentNodeStr);
			break;
		case TIRO3OK:
			currentPlayerStats.setTiro3OK(Integer.parseInt(currentNodeStr));
			break;
		case TIRO3KO:
			currentPlayerStats.setTiro3KO(Integer.parseInt(currentNodeStr));
			break;
		case MEDIATIRO3:
			currentPlayerStats.setMediaTiro3(currentNodeStr);
			break;
		case REBOTES:
			currentPlayerStats.setRebotes(Integer.parseInt(currentNodeStr));
			break;
		case ASISTENCIAS:
			currentPlayerStats.setAsistencias(Integer.parseInt(currentNodeStr));
			break;
		case ROBOS:
			currentPlayerStats.setRobos(Integer.parseInt(currentNodeStr));
			break;
		case TAPONES:
			currentPlayerStats.setTapones(Integer.parseInt(currentNodeStr));
			break;
		case PERDIDASBALON:
			currentPlayerStats.setPerdidasBalon(Integer.parseInt(currentNodeStr));
			break;
		case FALTASCOMETIDAS:
			currentPlayerStats.setFaltasCometidas(Integer.parseInt(currentNodeStr));
			break;
		default:
			break;
		}

	}

	@Override
	public void characters(char ch[], int start, int length) {
		String theString = new String(ch, start, length);
		// Text can arrive in several chunks, so each chunk is appended to the buffer.
		currentNodeStr += theString;
	}
}
