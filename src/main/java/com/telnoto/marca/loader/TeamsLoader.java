/*
 * Downloads the teams XML from the teams_xml_url resource and parses it with TeamsHandler, which
 * queues one TEAM insert and one STATS insert per team. loadInBackground returns a single
 * SQLiteTransaction that truncates TEAM, then runs those inserts, then records the new "teams"
 * version in VERSION. The handler compares the XML root version with the stored one and throws
 * IllegalVersionException to abort parsing when the feed is not newer. In that case, and on any
 * other failure, which is logged, the result is null.
 */
package com.telnoto.marca.loader;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class TeamsLoader extends GenericLoader<SQLiteTransaction> {

	static final String LOG_TAG = "TeamsLoader";

	public TeamsLoader(final Context context) {
		super(context);
	}

	@Override
	protected boolean verifyLoad() {
		// No input is needed, because freshness is decided by the version check during parsing.
		return true;
	}

	@Override
	public SQLiteTransaction loadInBackground() {

		SQLiteTransaction transaction = null;
		InputStream inputStream = null;

		try{

			/* Prepare xml */
			inputStream = Utils.fetchUrl(mContext.getString(R.string.teams_xml_url));
			// The stream is decoded explicitly as UTF-8 rather than with the platform default
			// charset.
			final Reader reader = new InputStreamReader(inputStream, "UTF-8");
			final InputSource isrc = new InputSource(reader);
			isrc.setEncoding("UTF-8");


			/* Get a SAXParser from the SAXPArserFactory. */
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			/* Do not resolve external entities, where the parser allows it */
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				Log.v(LOG_TAG, "External entity features not supported");
			}
			final SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			final XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader */
			final TeamsHandler th = new TeamsHandler(mContext);
			xr.setContentHandler(th);

			/* Parse the xml-data from our URL. */
			xr.parse( isrc );
			inputStream.close();


			final ContentValues content = new ContentValues();
			content.put(Tables.Version.NAME.fieldName, "teams");
			content.put(Tables.Version.VERSION.fieldName, th.version );
			// The truncate goes first, so the old TEAM rows are removed before the new inserts in
			// the same transaction.
			SQLiteTransaction pre_sql = DBManager.getInstance(mContext).newSQLiteTransaction();
			pre_sql.appendTruncate("TEAM");
			// The VERSION row is appended to the handler's group after every team insert, so it
			// comes last in the combined statements.
			th.mQueryGroup.appendInsert("VERSION", null, content, true);

			transaction = pre_sql.appendStatements( th.mQueryGroup );

		} catch(IllegalVersionException e){
			// Not an error: the handler stops parsing this way when the stored teams are already
			// current, and the result stays null.
			Log.v(LOG_TAG, "Version " + e.currv + " is up to date" );
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception during parse! ", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.v(LOG_TAG, "Could not close teams stream");
				}
			}
		}

		// Null when the data is already up to date or when fetching or parsing failed, and a
		// transaction otherwise.
		return transaction;
	}




	/**
	 * SAX handler that turns each EQUIPO element into a TEAM insert and a STATS insert keyed by
	 * the same team id. The TEAM insert is tagged with the id of the enclosing COMPETICION. A
	 * stack of tags mirrors element nesting, so endElement knows which element closed.
	 */
	public static class TeamsHandler extends DefaultHandler {


		static private enum Tag{
			EQUIPOS		,
			EQUIPO		,
			COMPETICION
			,_DEFAULT		;
		}

		private static final String XML_ATTR_VERSION = "version";
		private static final String XML_ATTR_ID = "id";
		private static final String XML_ATTR_RSS = "rss";
		private static final String XML_ATTR_NAME = "nombre";
		private static final String XML_ATTR_NAME_SHORT = "nombreCorto";
		private static final String XML_ATTR_YOC_FORMAT_ID = "yocformatidandroid";
		private static final String XML_ATTR_YOC_PAGE_ID = "yocpageidandroid";
		private static final String XML_ATTR_AD_FORMAT_ID = "bannerFormatIdDefault";
		private static final String XML_ATTR_N_NEWS = "tagnielsennoticias"; 
		private static final String XML_ATTR_N_NEWS_DETAIL = "tagnielsennoticiasdetalle";
		private static final String XML_ATTR_N_NEWS_COMMENTS = "tagnielsennoticiascomentarios";
		private static final String XML_ATTR_N_SCOREBOARD = "tagnielsenmarcador";
		private static final String XML_ATTR_N_SCOREBOARD_LIVE = "tagnielsenpartidodirecto";
		private static final String XML_ATTR_N_SCOREBOARD_PREV = "tagnielsenpartidoprevia";
		private static final String XML_ATTR_N_SCOREBOARD_CHRO = "tagnielsenpartidocronica";
		private static final String XML_ATTR_N_VIDEOS = "tagnielsenvideos";
		private static final String XML_ATTR_VIDEOS = "videos";

		private final Context mContext;

		/**
		 * A tag is pushed for every start element and popped for every end element, so the top of
		 * the stack is always the innermost open element.
		 */
		private final LinkedStack<Tag> stack = new LinkedStack<Tag>();

		/**
		 * The root version, set only when it is newer than the stored one. loadInBackground reads
		 * it for the VERSION row.
		 */
		long version;

		/**
		 * The id of the COMPETICION currently open, or null outside one.
		 */
		private String mCurrentCompetition;
		/**
		 * Collects the inserts while parsing. loadInBackground then adds the VERSION insert and
		 * merges the group after the TEAM truncate.
		 */
		final SQLiteTransaction mQueryGroup; 

		public TeamsHandler(final Context context) {
			mContext = context;
			mQueryGroup = DBManager.getInstance(context).newSQLiteTransaction();

		}


		@Override
		public void characters(char[] ch, int start, int length)throws SAXException {
			super.characters(ch, start, length);
		}

		@Override
		public void startElement(final String unused, final String localName, final String unused2, final Attributes attrs) throws SAXException {

			final Tag tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);

			stack.push(tag);
			switch (tag) {

			case EQUIPOS:
				final long curr_version = DBManager.getInstance(mContext).getVersion("teams");
				// Long.parseLong throws if the attribute is missing or not numeric. That ends the
				// parse, and the generic catch in loadInBackground turns it into a null result.
				// For example, stored 5 and XML 5 throws the version exception, while XML 6 sets
				// version to 6.
				final long xml_version = Long.parseLong(attrs.getValue(XML_ATTR_VERSION));
				if( curr_version >= xml_version  ){
					throw new IllegalVersionException(curr_version, curr_version);
				}

				version = xml_version;
				Log.v(LOG_TAG, "Teams version needs to be updated from v" + curr_version + " to v" + xml_version);
				break;


			case COMPETICION:
				mCurrentCompetition = attrs.getValue(XML_ATTR_ID);
				break;
			case EQUIPO:

				final ContentValues content = new ContentValues();
				content.put(Tables.Team.ID.fieldName, attrs.getValue(XML_ATTR_ID));
				// An EQUIPO outside any COMPETICION gets a null competition.
				content.put(Tables.Team.COMP.fieldName, mCurrentCompetition);
				content.put(Tables.Team.NAME.fieldName, attrs.getValue(XML_ATTR_NAME));
				content.put(Tables.Team.ACRONYM.fieldName, attrs.getValue(XML_ATTR_NAME_SHORT));
				content.put(Tables.Team.RSS.fieldName, attrs.getValue(XML_ATTR_RSS));
				content.put(Tables.Team.VIDEOS.fieldName, attrs.getValue(XML_ATTR_VIDEOS));

				mQueryGroup.appendInsert("TEAM", null, content, true);



				final ContentValues nContent = new ContentValues();
				// The stats row reuses the team id, so each TEAM row has a matching STATS row.
				nContent.put(Tables.Stats.ID.fieldName, attrs.getValue(XML_ATTR_ID));

				nContent.put(Tables.Stats.NEWS.fieldName, attrs.getValue(XML_ATTR_N_NEWS));
				nContent.put(Tables.Stats.DETAIL.fieldName, attrs.getValue(XML_ATTR_N_NEWS_DETAIL));
				nContent.put(Tables.Stats.NEWS_COMMENTS.fieldName, attrs.getValue(XML_ATTR_N_NEWS_COMMENTS));
				nContent.put(Tables.Stats.SCOREBOARD.fieldName, attrs.getValue(XML_ATTR_N_SCOREBOARD));
				nContent.put(Tables.Stats.PREV.fieldName, attrs.getValue(XML_ATTR_N_SCOREBOARD_PREV));
				nContent.put(Tables.Stats.LIVE.fieldName, attrs.getValue(XML_ATTR_N_SCOREBOARD_LIVE));
				nContent.put(Tables.Stats.CHRONICLE.fieldName, attrs.getValue(XML_ATTR_N_SCOREBOARD_CHRO));
				nContent.put(Tables.Stats.VIDEOS.fieldName, attrs.getValue(XML_ATTR_N_VIDEOS));


				mQueryGroup.appendInsert("STATS", null, nContent, true);
				break;
			default:
				break;
			}
		}


		@Override
		public void endDocument() throws SAXException {
			// Drops any tags left over if the elements were not all closed.
			stack.clear();
		}

		@Override
		public void endElement(final String unused, final String localName, final String unused2) throws SAXException {
			// Pops the tag pushed by the matching startElement, which relies on the XML being
			// properly nested.
			final Tag tag = stack.pop();
			switch (tag) {
			case COMPETICION:
				// Cleared so that teams after this competition closes are not tagged with it.
				mCurrentCompetition = null;
				break;
			default:
				break;
			}
		}


	}

}
