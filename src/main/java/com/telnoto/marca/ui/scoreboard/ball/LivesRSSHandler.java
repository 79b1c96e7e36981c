/*
 * Downloads one XML feed and parses it with SAX inside the constructor, collecting a live event's
 * header values (teams, scores, status, date, writer, sport type and many links) plus two lists of
 * repeated blocks, one for each gol element and one for each comentario element. startElement
 * clears the text buffer and reads the id and url attributes, characters appends text, and
 * endElement stores the buffered text either in a top-level field or in the map of the block
 * currently open. Once the constructor returns, callers read the results through the getters.
 * getItem copies the fields into a ScoreboardItem once and caches it. Any parse or network error
 * is logged and swallowed, so fields reached before the failure keep their values and the rest
 * stay null or -1.
 */
package com.telnoto.marca.ui.scoreboard.ball;

import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.model.scoreboard.ScoreboardItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LivesRSSHandler extends DefaultHandler
{

	// =========================================== Constants
	private static final String XML_TIPO_DEPORTE = "tipodeporte";
	/**
	 * Element local names, compared with equalsIgnoreCase, so "GOL" and "gol" are treated alike;
	 * estado, equipolocal, equipovisitante and enlace also carry attributes that startElement
	 * reads.
	 */
	private static final String XML_PREVIA_CRONICA = "previacronica";
	private static final String XML_RIDERS_LIST_URL = "listado_corredores";
	private static final String XML_LAP_FILM_URL = "pelicula_etapa";
	private static final String XML_LAP_KILOMETER = "kilometro_etapa";
	private static final String XML_URL_CLASIFICACION = "tiemposDirecto";
	private static final String XML_CARRERA = "carrera";
	private static final String XML_URL_ALIGNMENT = "alineaciones";
	private static final String XML_URL_PREVIA = "previaurl";
	private static final String XML_URL_CRONICA = "cronicaurl";
	private static final String XML_URL_COMENTARIOS = "comentariosLectores";
	private static final String XML_URL_STATS = "estadisticas";
	private static final String XML_URL_STATS_BASKET = "estadisticasBaloncesto";
	private static final String XML_LOCAL_IMG = "escudoLocal";
	private static final String XML_VISITOR_IMG = "escudoVisitante";
	private static final String XML_STATUS = "estado";
	private static final String XML_STATUS_CODIGO = "codigoestado";
	private static final String XML_LOCAL = "equipolocal";
	private static final String XML_VISITOR = "equipovisitante";
	private static final String XML_LOCAL_SCORE = "resultadolocal";
	private static final String XML_VISITOR_SCORE = "resultadovisitante";
	private static final String XML_GOAL = "gol";
	private static final String XML_COMMENT = "comentario";
	private static final String XML_DATE = "fecha";
	private static final String XML_PARCIAL = "parcial";
	private static final String XML_PATH = "pathDirecto";
	private static final String XML_ID = "id";
	private static final String XML_EVENTO = "evento";
	private static final String XML_NAME = "nombre";
	private static final String XML_URL = "url";
	private static final String XML_NOMBRE_REDACTOR = "nombreRedactor";
	private static final String XML_FOTO_REDACTOR = "fotoRedactor";
	private static final String XML_ENLACE = "enlace";
	
	// ================================================ Variables
	private boolean in_goal;
	private boolean in_commentary;
	private	ArrayList<HashMap<String, String>> m_arrayGoals;
	private	ArrayList<HashMap<String, String>> m_arrayCommentaries;
	/**
	 * Map for the gol or comentario block being read, keyed by child local name; a new map is
	 * created at each block start, so earlier blocks keep their own maps.
	 */
	private	HashMap<String, String> currentNode;
	/**
	 * Cleared at every startElement, so for an element that has children it holds only the text
	 * gathered since the last child began, not the element's whole text.
	 */
	private String currentNodeStr;
	private String mTv;
	private String mDate;
	private String mLocalName;
	private String mVisitorName;
	private String mLocalScore;
	private String mVisitorScore;
	private String mPreviaUrl;
	private String mCronicaUrl;
	private String mAlignmentUrl;
	private String mClassificationF1Url;
	private String mCarrera;
	private String mPreviaCronica;
	private String mStatsUrl;
	private String mStatsBasketUrl;
	private String mLocalFlag;
	private String mVisitorFlag;
	private String mComentariosURL;
	private int countEventTag = 0;
	private String mNombreRedactor;
	private String mFotoRedactor;
	private String mRidersListUrl;
	private String mLapFilmUrl;
	private String mLapKilometerUrl;
	private String mTipoDeporte;
	private String mIdLocal;
	private String mIdVisitor;
	private String mEventName;
	private String mBetLink;
	private String mParcial; 
	private String mPath;
	private String mStatusStr;
	/**
	 * Both stay -1 when the feed has no estado or codigoestado element.
	 */
	private int mStatus = -1;
	private int mTipoCodificacionStatus = -1;
	
	/**
	 * Built lazily by getItem and then reused on every later call.
	 */
	private ScoreboardItem mItem;


	
//**************************************************************************	
// CONSTRUCTOR
//**************************************************************************		
	
	public LivesRSSHandler(String feedUrl) {
		// The network read and the parse both run synchronously on the calling thread, so the
		// caller blocks until the whole feed is consumed.
		InputStream in = null;
		try {
			// Fabrica de parser SAX
			URL url = new URL(feedUrl);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which every handler method
			// matches on.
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
	        // Forcing UTF-8 on the InputSource takes precedence over any encoding named in the XML
	        // declaration.
	        is.setEncoding("UTF-8");
			
	        xr.parse(is);
	        
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "WeatherQueryError", e);
		} finally {
			// in is still null when the URL or parser setup failed before the stream was opened.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("Error", "WeatherQueryError", e);
				}
			}
		}
	}
	
	
//**************************************************************************	
// MANEJADOR DE EVENTOS
//**************************************************************************	

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		// The lists exist only once the parse has started; if it never starts they stay null, and
		// getGoalsData and getCommentariesData handle that case.
		this.m_arrayGoals 			= new ArrayList<HashMap<String,String>>();
		this.m_arrayCommentaries 	= new ArrayList<HashMap<String,String>>();
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
							 String qName, Attributes atts) throws SAXException
	{
		this.currentNodeStr = "";
		if (localName.equalsIgnoreCase(LivesRSSHandler.XML_GOAL))
		{
			in_goal = true;
			currentNode = new HashMap<String, String>(); 
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_COMMENT))
		{
			in_commentary = true;
			currentNode = new HashMap<String, String>();
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_STATUS))
		{
			// A missing or non-numeric id makes parseInt throw, which ends the whole parse through
			// the constructor's catch.
			mStatus = Integer.parseInt(atts.getValue(LivesRSSHandler.XML_ID));
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_LOCAL))
		{
			// The team's id comes from the attribute here, and its display name comes from the
			// element text in endElement.
			mIdLocal = atts.getValue(LivesRSSHandler.XML_ID);
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_VISITOR))
		{
			mIdVisitor = atts.getValue(LivesRSSHandler.XML_ID);
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_ENLACE))
		{
			mBetLink = atts.getValue(LivesRSSHandler.XML_URL);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
	throws SAXException
	{
		super.endElement(uri, localName, name);

		// gol, estado, codigoestado and comentario are tested before the in-block branch, so they
		// are handled the same way inside or outside a block; every other tag inside a block goes
		// to currentNode, so a fecha inside a gol lands in that gol's map, not in mDate.
		if (localName.equalsIgnoreCase(LivesRSSHandler.XML_GOAL))
		{
			in_goal = false;
			m_arrayGoals.add(currentNode);
			
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_STATUS)) 
		{
			// The status text is taken here, while the numeric status came from the id attribute
			// at the start tag.
			mStatusStr = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_STATUS_CODIGO)) 
		{
			// Empty or non-numeric text makes parseInt throw and stops the parse.
			mTipoCodificacionStatus 	= Integer.parseInt(currentNodeStr);
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_COMMENT)) 
		{
			in_commentary = false;
			m_arrayCommentaries.add(currentNode);
		}
		else if (in_goal || in_commentary)
		{
			// For example, <gol><minuto>23</minuto></gol> yields the map {minuto=23}; a repeated
			// child name keeps only its last value.
			currentNode.put(localName, currentNodeStr);
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_DATE))
		{
			// A top-level tag that appears more than once keeps only its last value, because each
			// end tag overwrites the field.
			mDate = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_LOCAL)) 
		{
			mLocalName = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_VISITOR)) 
		{
			mVisitorName = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_LOCAL_SCORE)) 
		{
			mLocalScore = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_VISITOR_SCORE)) 
		{
			mVisitorScore = currentNodeStr;
		}
		else if(localName.equalsIgnoreCase(LivesRSSHandler.XML_PREVIA_CRONICA))
		{
			mPreviaCronica = currentNodeStr;
		}
		
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_URL_STATS)) 
		{
			mStatsUrl = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_URL_STATS_BASKET))
		{
			mStatsBasketUrl = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_URL_ALIGNMENT)) 
		{
			mAlignmentUrl = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_URL_PREVIA))
		{
			mPreviaUrl = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_URL_CRONICA)) 
		{
			mCronicaUrl = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_URL_COMENTARIOS)) 
		{
			mComentariosURL = currentNodeStr;
		}
		
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_LOCAL_IMG))
		{
			mLocalFlag = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_VISITOR_IMG)) 
		{
			mVisitorFlag = currentNodeStr;
		}
		
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_TIPO_DEPORTE))
		{
			mTipoDeporte = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_NOMBRE_REDACTOR))
		{
			mNombreRedactor = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_FOTO_REDACTOR))
		{
			mFotoRedactor = currentNodeStr;
		}
		
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_NAME)) 
		{
			mEventName = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_RIDERS_LIST_URL))
		{
			mRidersListUrl = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_LAP_FILM_URL))
		{
			mLapFilmUrl = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_LAP_KILOMETER)) 
		{
			mLapKilometerUrl = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_URL_CLASIFICACION))
		{
			mClassificationF1Url = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_CARRERA))
		{
			mCarrera = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_PARCIAL))
		{
			mParcial = currentNodeStr;
		}
		else if (localName.equalsIgnoreCase(LivesRSSHandler.XML_PATH))
		{
			mPath = currentNodeStr;
		}
	}

	@Override
	public void characters(char ch[], int start, int length)
	{
		String theString = new String(ch, start, length);
		// SAX may split one text node across several characters calls, so chunks are appended
		// rather than assigned.
		currentNodeStr += theString;
	}
	
	
//**************************************************************************	
// GETTERS
//**************************************************************************	

	public ArrayList<HashMap<String, String>> getGoalsData()
	{
		// Returns a new empty list when the parse never started, and otherwise the handler's own
		// list object rather than a copy.
		if (this.m_arrayGoals == null)
			return new ArrayList<HashMap<String, String>>();
		else
			return this.m_arrayGoals;
	}
	
	public ArrayList<HashMap<String, String>>getCommentariesData()
	{
		if (this.m_arrayCommentaries == null)
			return new ArrayList<HashMap<String, String>>();
		else
			return this.m_arrayCommentaries;
	}

	
	public ScoreboardItem getItem() 
	{
		// Values are copied only on the first call, so setmTipoDeporte or any later change does
		// not reach an item that is already cached.
		if (mItem == null) {

			mItem = new ScoreboardItem();
			mItem.setTv(mTv);
			mItem.setDate(mDate);
			// Status
			mItem.setStatus(mStatus);
			mItem.setStatusStr(mStatusStr);
			// Local y Visitante
			mItem.setLocalTeamId(mIdLocal);
			mItem.setVisitTeamId(mIdVisitor);
			mItem.setLocalTeamName(mLocalName);
			mItem.setVisitTeamName(mVisitorName);
			// Score Local y Visitante
			mItem.setLocalTeamScore(mLocalScore);
			mItem.setVisitTeamScore(mVisitorScore);
			// Url items
			mItem.setPreviaUrl(mPreviaUrl);
			mItem.setCronicaUrl(mCronicaUrl);
			mItem.setAlignmentUrl(mAlignmentUrl);
			mItem.setStatsUrl(mStatsUrl);
			mItem.setmStatsBasketUrl(mStatsBasketUrl);
			mItem.setLocalFlagURL(mLocalFlag);
			mItem.setVisitorFlagURL(mVisitorFlag);
			mItem.setCommentsURL(mComentariosURL);
			mItem.setSportType(mTipoDeporte);
			mItem.setmNombreRedactor(mNombreRedactor);
			mItem.setmFotoRedactor(mFotoRedactor);
			mItem.setmStatsBasketUrl(mStatsBasketUrl);
			mItem.setTipoCodificacionEstado(mTipoCodificacionStatus);
			mItem.setEventName(mEventName);
			mItem.setRidersListUrl(mRidersListUrl);
			mItem.setLapFilmUrl(mLapFilmUrl);
			mItem.setLapKilometerUrl(mLapKilometerUrl);
			mItem.setClassificationF1Url(mClassificationF1Url);
			mItem.setCarrera(mCarrera);
			mItem.setPreviaCronica(mPreviaCronica);
			mItem.setmBetLink(mBetLink);
			mItem.setmParcial(mParcial);
			mItem.setmPath(mPath);
			
			

		}

		return mItem;
	}
	
	public String getPreviaCronica(){
		return mPreviaCronica;
		}
	
	public int getPreviaCronicaInt(){
		
		// -1 is returned for null, empty or non-digit text; "12" gives 12, while "-3" gives -1
		// because '-' fails isDigitsOnly.
		int can = -1;
		
		if (!TextUtils.isEmpty(mPreviaCronica) && TextUtils.isDigitsOnly(mPreviaCronica))
		{
			can = Integer.parseInt(mPreviaCronica);
		}
		return can;
		
		
	}
	/**
	 * These static accessors expose the tag strings so other code can refer to the same element
	 * names.
	 */
	public static String getXmlLocalImg(){
		return LivesRSSHandler.XML_LOCAL_IMG;
	}
	public static String getXmlVisitorImg(){
		return LivesRSSHandler.XML_VISITOR_IMG;
	}

	public static String getXmlUrlStats() {
		return LivesRSSHandler.XML_URL_STATS;
	}
	public static String getXmlUrlAlignment() {
		return LivesRSSHandler.XML_URL_ALIGNMENT;
	}
	public static String getXmlUrlPrevia() {
		return LivesRSSHandler.XML_URL_PREVIA;
	}
	public static String getXmlUrlCronica() {
		return LivesRSSHandler.XML_URL_CRONICA;
	}
	public static String getXmlUrlClasificacion() {
		return LivesRSSHandler.XML_URL_CLASIFICACION;
	}
	public static String getXmlCarrera() {
		return LivesRSSHandler.XML_CARRERA;
	}

	
	public String getmTipoDeporte() {
		return mTipoDeporte;
	}
	/**
	 * Changes only the field; an item already built by getItem keeps its old sport type.
	 */
	public void setmTipoDeporte(String mTipoDeporte) {
		this.mTipoDeporte = mTipoDeporte;
	}
	
	public String getmFotoRedactor() {
		return mFotoRedactor;
	}

	public String getmNombreRedactor() {
		return mNombreRedactor;
	}



	

}
