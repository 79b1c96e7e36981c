/*
 * Loads a live race scoreboard from an XML feed whose URL comes in the Bundle, parsing it with SAX
 * into a LiveUrlItem of team standings, driver standings, driver results and live comments.
 * loadInBackground parses the URL once, and when comments or driver standings come back empty it
 * fetches a variant URL with "marcador" and "directo" swapped and merges the lists. The handler
 * collects text into shared fields as end tags arrive and emits an item on each closing
 * COMENTARIO, PILOTO, RESULTADO or MARCA tag. The race name, live flag and which of three parts
 * were seen stay on the loader for its getters after a load.
 */
package com.telnoto.marca.loader.scoreboard;

import android.content.Context;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.telnoto.marca.loader.BaseXMLHandler;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WheelsLiveUrlLoader extends GenericLoader<WheelsLiveUrlLoader.LiveUrlItem> {
	public static final String KEY_URL_LIVE = "_url_live";
	private String mLiveUrl;
	private String mGpName;
	private boolean isRaceLive;
	/**
	 * One flag per part id 1 to 3, filled from the GRUPO ids of every parse in a load; null until
	 * a load reaches the end of its try block.
	 */
	private boolean[] presentTopThreeParts;
	
	public WheelsLiveUrlLoader(Context context, Bundle bundle){
		super(context);
		
		if(bundle!=null){
			mLiveUrl = bundle.getString(KEY_URL_LIVE);
		}
	}

	@Override
	protected boolean verifyLoad() {
		return true;
	}
	
	public boolean isRaceLive(){
		return isRaceLive;
	}
	
	public String getGPName(){
		return mGpName;
	}
	
	public boolean[] getGPPresentParts(){
		return presentTopThreeParts;
	}

	@Override
	public LiveUrlItem loadInBackground() {
		LiveUrlItem result = null;
		
		try{
			// Shared by all parseUrl calls of this load, so parts seen in either URL variant add
			// up.
			boolean[] gpParts = new boolean[3];
			Arrays.fill(gpParts, false);
			
			// One handler serves every parse, so gp_name and the part fields read after the calls
			// hold whatever the last parse left.
			XMLHandler handler = new XMLHandler();
			SAXException se = parseUrl(handler, mLiveUrl, gpParts);
			// The OR makes the flag sticky on this loader: once a first parse reports a live
			// group, later loads cannot clear it.
			isRaceLive = isRaceLive||handler.isRaceLive;
			if(se == null){
				result = handler.getResult();
				if(result != null && result.comments.isEmpty()){
					// When the first feed has no comments, the variant with "marcador" replaced by
					// "directo" supplies them, e.g. ".../marcador/x.xml" becomes
					// ".../directo/x.xml"; this call's return value is not checked.
					parseUrl(handler, mLiveUrl.replace("marcador", "directo"), gpParts);
					result.comments = handler.getResult().comments;
				}
				if(result != null && result.pilotRating.isEmpty()){
					// Without driver standings, the "marcador" variant is parsed, and on success
					// its whole item replaces the result while keeping the comments gathered so
					// far.
					if(parseUrl(handler, mLiveUrl.replace("directo", "marcador"), gpParts) == null){
						LiveUrlItem tmp = handler.getResult();
						tmp.comments = result.comments;
						result = tmp;
					}
				}
			}

			mGpName = handler.gp_name;
			presentTopThreeParts = gpParts;
			handler.finish();
		}catch (Exception e) {
			e.printStackTrace();
			Log.e(WheelsLiveUrlLoader.class.getSimpleName(),
				"Parsing not completed due to uncaught exception " + e.getClass().getSimpleName()+": "+e.getLocalizedMessage());
		}
		// Null when the first parse fails or an exception escapes.
		return result;
	}
	
	
	/**
	 * Returns null on success and a SAXException wrapping the failure otherwise, so callers test
	 * the return instead of catching. Fetch and parse errors are rethrown from the finally block
	 * after both streams are closed, then caught below and wrapped.
	 */
	private static SAXException parseUrl(XMLHandler handler, String url, boolean[] gpParts){
		SAXException e = null;
		InputStream is = null;
		Reader r = null;
		Exception exception = null;
		try {
			try {
				is = Utils.fetchUrl(url);
				r = new InputStreamReader(is, "UTF-8");

				InputSource isrc = new InputSource(r);
			    isrc.setEncoding("UTF-8");

			    SAXParserFactory spf = SAXParserFactory.newInstance();
			    SAXParser sp = spf.newSAXParser();
			    XMLReader xr = sp.getXMLReader();
			    // disable external entity resolution where the parser supports it
			    try {
			    	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    } catch (SAXException ex) {
			    	// features not supported by this parser
			    }
			    xr.setContentHandler(handler);
			    xr.parse(isrc);
			} catch (Exception ex) {
				exception = ex;
			} finally{
				if(is!=null) try{ is.close(); }catch (Exception ex) {}
				if(r!=null) try{ r.close(); }catch (Exception ex) {}
				if(exception!=null){
				    exception.printStackTrace();
				    throw new AndroidRuntimeException(exception);
				}
			}
		    
			// gp_part is -1 until a GRUPO id is read; ids 1 to 3 map to indexes 0 to 2, e.g. id 2
			// sets gpParts[1], and any other value is ignored.
			if (handler.gp_part >= 1 && handler.gp_part <=gpParts.length) {
				gpParts[handler.gp_part -1] = true;
			}
		} catch (Exception ex) {
			e = new SAXException(ex.getLocalizedMessage(), ex);
			Log.e("parseXMLFromUrl",
				"Could not parse xml: Exception " + e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
		}
	    return e;
	}
	
	
	/**
	 * comments is the only non-final list so the loader can graft comments from a second feed onto
	 * this item.
	 */
	public static class LiveUrlItem{
		public final List<LiveUrlScurderiaItem> scuderiaRating;
		public List<LiveUrlCommentItem> comments;
		public final List<LiveUrlDriverItem> pilotRating;
		public final List<LiveUrlDriverItem> pilotResultRating;
		
		public LiveUrlItem(){
			super();
			scuderiaRating = new ArrayList<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlScurderiaItem>();
			comments = new ArrayList<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlCommentItem>();
			pilotRating = new ArrayList<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlDriverItem>();
			pilotResultRating = new ArrayList<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlDriverItem>();
		}
		
		public static class LiveUrlScurderiaItem{
			public int rank;
			public String score;
			public String name;
		}

		public static class LiveUrlDriverItem{
			public int rank;
			public String name;
			public String score;
			public String team;
			public String country;
		}
		
		public static class LiveUrlCommentItem{
			public int id;
			public String icon;
			public String minute;
			public String text;
		}
	}
	
	private static enum XMLTag{
		MARCADOR,
		COMPETICION,
		PILOTO,
		NOMBRE,
		MARCA,
		CARRERA,
		FECHA,
		GRUPOS,
		GRUPO,
		RESULTADOS,
		RESULTADO,
		CLASIFICACION,
		NOMBRECLASIFICACION,
		PILOTOSCLASIFICACION,
		MARCASCLASIFICACION,
		COMENTARIO,
		COMENTARIOS,
		ICONO,
		MINUTO,
		TEXTO,
		RANK,
		NAME,
		PAIS,
		EQUIPO,
		PUNTOS,
		TIEMPO,

		_DEFAULT
	}
	
	/**
	 * Day and month of one or two digits, split by "-" or "/", then a four-digit year that is the
	 * only capture group.
	 */
	static final String DATE_PATTERN = "(?:\\d{1,2})[-/](?:\\d{1,2})[-/](\\d{4})";
	/**
	 * Compiled lazily on the first extractYear call and reused by every handler of this loader.
	 */
	Pattern dateMatcher;
	
	class XMLHandler extends BaseXMLHandler<XMLTag, LiveUrlItem>{
		
		private static final String ATTR_ID = "id";
		private static final String ATTR_LIVE = "esDirecto";

		// Operation data
		String icon;
		String text;
		String minute;
		String season;
		String gp_partname;
		String date, clasifName;
		String elem_name, elem_country, elem_team, elem_result;
		String gp_name;
		int comment_id, gp_num, gp_part, elem_rank, clasifOrder;
		LiveUrlItem liveUrlItem;
		boolean isRaceLive;
		
		public LiveUrlItem getResult(){
			return liveUrlItem;
		}
		
		@Override
		public void prepareParsing() {
			// -1 marks each counter as unset; clasifOrder is set to 0 by each GRUPO.
			comment_id = clasifOrder = elem_rank = gp_num = gp_part = -1;
			icon = text = minute = gp_partname = date = elem_result = elem_team = elem_country = elem_name = gp_name = null;
			isRaceLive = false;
			liveUrlItem = new LiveUrlItem();
		}

		@Override
		public void startTag(XMLTag currentTag, Attributes attributes) {
			switch (currentTag) {
				case CARRERA: gp_num = weakParsePositiveInt(attributes.getValue(ATTR_ID)); break;
				case GRUPO : 
					try{
						// parseBoolean yields true only for "true" in any case, and false for null
						// or any other text.
						isRaceLive = Boolean.parseBoolean(attributes.getValue(ATTR_LIVE));
					}catch (Exception e) {
						isRaceLive = false;
					}
					gp_part = weakParsePositiveInt(attributes.getValue(ATTR_ID)); 
					// Restarting the count per group makes that group's first CLASIFICACION number
					// 1 and its second number 2.
					clasifOrder = 0;
					break;
				// First block of a group holds driver standings, second holds team standings;
				// later blocks emit nothing from PILOTO.
				case CLASIFICACION: clasifOrder++; break;
				case COMENTARIO: comment_id = weakParsePositiveInt(attributes.getValue(ATTR_ID)); break;
				default: break;
			}
		}

		@Override
		public void endTag(XMLTag currentTag, String value) {
			// Every branch below sees trimmed text.
			value = value.trim();
			switch (currentTag) {
				case CARRERA: gp_name = value; break;
				case COMENTARIO:
					final LiveUrlItem.LiveUrlCommentItem commentItem = new LiveUrlItem.LiveUrlCommentItem();
					
					commentItem.icon=icon;
					commentItem.minute=minute;
					commentItem.id=comment_id;
					commentItem.text=text;
					
					liveUrlItem.comments.add(commentItem);
					
					// Cleared so the next comment cannot inherit fields its XML leaves out.
					icon = text = minute = null;
					comment_id = -1;
					break;
				// Part name is taken only when isParent reports GRUPO, so other NOMBRE tags are
				// dropped.
				case NOMBRE: if (isParent(XMLTag.GRUPO)) gp_partname = value; break;
				case NOMBRECLASIFICACION: 
				case MARCASCLASIFICACION: 
				case PILOTOSCLASIFICACION: clasifName = value; break;
				case RANK: elem_rank = weakParsePositiveInt(value); break;
				case PILOTO:
					if (isParent(XMLTag.CLASIFICACION)) {
						// A closing PILOTO in the first block turns the collected name, rank,
						// country, team and result into a driver standing and resets them.
						if(clasifOrder == 1) { 
							final LiveUrlItem.LiveUrlDriverItem driverItem = new LiveUrlItem.LiveUrlDriverItem();
							
							driverItem.country = elem_country;
							driverItem.name = elem_name;
							driverItem.rank = elem_rank;
							driverItem.score = elem_result;
							driverItem.team = elem_team;
							
							liveUrlItem.pilotRating.add(driverItem);
							
							elem_country = elem_team = elem_result = elem_name = null;
							elem_rank = -1;
						}else if(clasifOrder == 2) { 
							// In the second block the entry is routed through the MARCA branch, so
							// it lands in scuderiaRating with team and country dropped.
							endTag(XMLTag.MARCA, value);
						}
					} else {
						// Outside a standings block the PILOTO text is just the name, used later
						// when RESULTADO closes.
						elem_name = value; 
					}
					break;
				case NAME: elem_name = value; break;
				case PAIS: elem_country = value; break;
				case EQUIPO: elem_team = value; break;
				case TIEMPO : 
				// TIEMPO and PUNTOS both fill the score, so whichever closes last inside an entry
				// wins.
				case PUNTOS: elem_result = value; break;
				// Each closing RESULTADO adds one driver result built from the fields gathered
				// since the previous entry.
				case RESULTADO:
					final LiveUrlItem.LiveUrlDriverItem driverItem = new LiveUrlItem.LiveUrlDriverItem();
					
					driverItem.country = elem_country;
					driverItem.name = elem_name;
					driverItem.rank = elem_rank;
					driverItem.score = elem_result;
					driverItem.team = elem_team;
					
					liveUrlItem.pilotResultRating.add(driverItem);
					
					elem_country = elem_team = elem_result = elem_name = null;
					elem_rank = -1;
					break;
				case MARCA:
					final LiveUrlItem.LiveUrlScurderiaItem sc = new LiveUrlItem.LiveUrlScurderiaItem();

					sc.name = elem_name;
					sc.rank = elem_rank;
					sc.score = elem_result;
					
					liveUrlItem.scuderiaRating.add(sc);
					
					elem_country = elem_team = elem_result = elem_name = null;
					elem_rank = -1;
					break;
				// season holds the captured year, or null when the text has no day, month and
				// year.
				case FECHA: season = extractYear(value); date = value; break;
				case ICONO : icon = value; break;
				case MINUTO : minute = value; break;
				case TEXTO : text = value; break;
				default: break;
			}			
		}
		
		@Override
		protected XMLTag extractTag(String uri, String localName, String qName) {
			// Tag names are matched on localName, with _DEFAULT given as the fallback for names
			// not in XMLTag.
			return Utils.extractEnumTag(XMLTag.values(), XMLTag._DEFAULT, localName);
		}
		
		private String extractYear(String date){
			if(dateMatcher==null) dateMatcher = Pattern.compile(DATE_PATTERN);
			final Matcher m = dateMatcher.matcher(date);
			return m.find() ? m.group(1) : null;
		}		
	}
}
