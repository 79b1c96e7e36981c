/*
 * Declares the SQLite schema for the app's local data as nested Table subclasses. Each subclass
 * gives its table name in _tablename, its columns as typed Column constants with constraints, and
 * any PrimaryKey, ForeignKey or Unique objects as static fields. getDeclaredTables finds every
 * public nested class that extends Table on its first call and caches that set in a static field.
 * createTables and dropTables both walk the same cached set and put one statement per table into a
 * single SQLiteTransaction, which is committed only after every statement has been added. A new
 * table therefore needs only a new public nested Table subclass here, and both methods pick it up
 * without other changes in this file.
 */
package com.telnoto.marca.model;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.db.Table;
import com.telnoto.marca.utils.LinkedStack;

public final class Tables {

	/**
	 * The private constructor stops callers from creating instances; everything the class offers
	 * is static.
	 */
	private Tables() {
	}

	/**
	 * Cache of the Table subclasses found by getDeclaredTables. It is null until the first call
	 * fills it, and after that the same stack is handed to createTables and dropTables, so both
	 * walk exactly the same set of classes.
	 */
	private static LinkedStack<Class<? extends Table>> tables = null;

	/**
	 * Builds the cache on the first call by scanning Tables.class.getClasses(). That call returns
	 * only public member classes, so a nested Table subclass that is not public is silently never
	 * created or dropped. The unchecked cast cannot fail because the isAssignableFrom test runs
	 * just before it. getClasses promises no particular order, and iteration then follows
	 * LinkedStack's own order, so callers must not expect tables in source order.
	 */
	private static Iterable<Class<? extends Table>> getDeclaredTables() {
		if (tables == null) {
			tables = new LinkedStack<Class<? extends Table>>();
			for(Class<?> clazz: Tables.class.getClasses()) {
				// Table itself is not a member of this class, so only the subclasses below pass
				// this test, and any public nested helper class added here that does not extend
				// Table is skipped.
				if (Table.class.isAssignableFrom(clazz)) {
					tables.push((Class<? extends Table>) clazz);
				}
			}
		}
		// Later calls return the cached stack without scanning again, so the class list is
		// computed once and reused by every later caller.
		return tables;
	}

	/**
	 * Maps each versionable content name to the version text last stored for it. The primary key
	 * on NAME allows only one row per name, so storing a new version for, say, TEAMS cannot add a
	 * second TEAMS row beside the first.
	 */
	public static final class Version extends Table {

		/* Versionables */

		public static final String CALENDAR = "calendar";
		/**
		 * The CALENDAR to ADS constants are String values meant for the NAME column; they are not
		 * Column objects, so they name rows, not columns.
		 */
		public static final String SCOREBOARDS = "scoreboards";
		public static final String TEAMS = "teams";
		public static final String SECTIONS = "sections";
		public static final String BLOG = "blog";
		public static final String LIVES = "lives";
		public static final String MARCATV = "marcatv";
		public static final String TROPHIES = "trophies";
		public static final String ADS = "ads";

		/* Columns */

		public static final String _tablename = "VERSION";

		public static final Column NAME = new Column("tname", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column VERSION = new Column("tversion",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(NAME);
	}

	/**
	 * Section tree. PARENT names another row's ID in this same SECTION table, so sections can nest
	 * to any depth, and a top-level section simply leaves the nullable PARENT empty. ORDER
	 * (view_order) is required, so every section must be given a sort value when it is inserted.
	 */
	public final static class NewsSection extends Table {

		public static final String _tablename = "SECTION";

		/**
		 * ID is declared TEXT and NOT NULL; its uniqueness comes from the PrimaryKey field below,
		 * not from the column itself.
		 */
		public static final Column ID = new Column("_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column NAME = new Column("title",
				ColumnType.TEXT,ColumnConstraint.NOTNULL);
		public static final Column RSS_URL = new Column("rss_url", ColumnType.TEXT);
		public static final Column PARENT = new Column("parent",
				ColumnType.TEXT);
		public static final Column ORDER = new Column("view_order",
				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column DATE = new Column("lastBuildDate", ColumnType.INTEGER);
		public static final Column RGB = new Column("rgb", ColumnType.TEXT);
		public static final Column IS_WEBVIEW = new Column("is_webview", ColumnType.INTEGER);
		public static final Column VIDEO_LIST = new Column("video_list", ColumnType.TEXT);
		public static final Column BLOG_LIST = new Column("blog_list", ColumnType.INTEGER);
		/**
		 * DEFAULT(0) fills viewer_type when an insert leaves it out, so such rows read back as 0
		 * rather than null.
		 */
		public static final Column VIEWER_TYPE = new Column("viewer_type", ColumnType.INTEGER).DEFAULT(0);
		public static final Column ICON = new Column("icon", ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * Passing this class's own _tablename and ID makes PARENT point back into SECTION itself.
		 * The NEW, VIDEONEWS, FAVORITE and TEAM keys also reference NewsSection.ID, so a change to
		 * this column's name or type affects all four.
		 */
		protected static final ForeignKey fk_parent = new ForeignKey(PARENT).REFERENCES(_tablename, ID);
	}

	/**
	 * One row per news item. No PrimaryKey field is declared; the row key comes from the PK_ASC
	 * constraint on ID. SECTION is required and must match a SECTION._id through fk_section.
	 */
	public final static class New extends Table {
		public static final String _tablename = "NEW";

		/**
		 * ID is protected, so only this package and Table subclasses can refer to it, while the
		 * other columns are public.
		 */
		protected static final Column ID = new Column("_id", ColumnType.INTEGER, ColumnConstraint.PK_ASC);
		public static final Column TITLE = new Column("title", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DESCRIPTION = new Column("description", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column CREATOR = new Column("creator", ColumnType.TEXT);
		public static final Column URL = new Column("url", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DATE = new Column("date", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column MEDIA_TITLE = new Column("media_title", ColumnType.TEXT);
		public static final Column MEDIA_DESCRIPTION = new Column("media_description", ColumnType.TEXT);
		public static final Column MEDIA_CONTENT = new Column("media_content", ColumnType.TEXT);
		public static final Column MEDIA_THUMBNAIL = new Column("media_thumbnail", ColumnType.TEXT);
		public static final Column MEDIA_VIDEO = new Column("media_video", ColumnType.TEXT);
		public static final Column SECTION = new Column("section", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		
		/**
		 * Every column from here to the end of the class may be null. The two INTEGER flags
		 * IS_FROM_VIDEO_LIST and IS_SUPERCRONICA default to 0 when an insert leaves them out.
		 */
		public static final Column LIVE = new Column("live", ColumnType.TEXT);
		public static final Column MEDIAHIRES = new Column("mediaHiRes", ColumnType.TEXT);
		public static final Column MEDIA_PORTADA_TITLE = new Column("mediaPortadaTitle", ColumnType.TEXT);
		public static final Column MEDIA_PORTADA_DESCRIPTION = new Column("mediaPortadaDescription", ColumnType.TEXT);
		public static final Column MEDIA_PORTADA_CONTENT = new Column("mediaPortadaContent", ColumnType.TEXT);
		public static final Column MEDIA_PORTADA_THUMBNAIL = new Column("mediaPortadaThumbnail", ColumnType.TEXT);
		public static final Column MEDIA_PORTADILLA_TITLE = new Column("mediaPortadillaTitle", ColumnType.TEXT);
		public static final Column MEDIA_PORTADILLA_DESCRIPTION = new Column("mediaPortadillaDescription", ColumnType.TEXT);
		public static final Column MEDIA_PORTADILLA_CONTENT = new Column("mediaPortadillaContent", ColumnType.TEXT);
		public static final Column MEDIA_PORTADILLA_THUMBNAIL = new Column("mediaPortadillaThumbnail", ColumnType.TEXT);
		public static final Column MEDIA_NOTICIA_TITLE = new Column("mediaNoticiaTitle", ColumnType.TEXT);
		public static final Column MEDIA_NOTICIA_CONTENT = new Column("mediaNoticiaContent", ColumnType.TEXT);
		public static final Column MEDIA_NOTICIA_THUMBNAIL = new Column("mediaNoticiaThumbnail", ColumnType.TEXT);
		public static final Column IS_FROM_VIDEO_LIST = new Column("is_from_video_list", ColumnType.INTEGER).DEFAULT(0);
		
		/**
		 * The PORTADA, PORTADILLA and NOTICIA groups below each follow the same pattern of three
		 * text columns: title, entradilla and cintillo.
		 */
		public static final Column PORTADA_TITLE		= new Column("portadaTitle", ColumnType.TEXT);
		public static final Column PORTADA_ENTRADILLA	= new Column("portadaEntradilla", ColumnType.TEXT);
		public static final Column PORTADA_CINTILLO		= new Column("portadaCintillo", ColumnType.TEXT);
		
		
		public static final Column PORTADILLA_TITLE			= new Column("portadillaTitle", ColumnType.TEXT);
		public static final Column PORTADILLA_ENTRADILLA	= new Column("portadillaEntradilla", ColumnType.TEXT);
		public static final Column PORTADILLA_CINTILLO		= new Column("portadillaCintillo", ColumnType.TEXT);
		
		public static final Column NOTICIA_TITLE		= new Column("noticiaTitle", ColumnType.TEXT);
		public static final Column NOTICIA_ENTRADILLA	= new Column("noticiaEntradilla", ColumnType.TEXT);
		public static final Column NOTICIA_CINTILLO		= new Column("noticiaCintillo", ColumnType.TEXT);
		
		public static final Column TIENE_COMENTARIOS = new Column("tieneComentarios", ColumnType.TEXT);
		public static final Column IS_SUPERCRONICA = new Column("isSuperCronica", ColumnType.INTEGER).DEFAULT(0);
		/**
		 * The constant MEDIA_PORTADILLA_ICON maps to the column named hasIcon. Queries should use
		 * the constant rather than either name written by hand, so that the Java name and the SQL
		 * name stay matched.
		 */
		public static final Column MEDIA_PORTADILLA_ICON = new Column("hasIcon", ColumnType.TEXT);
		
		/* Keys */

		protected static final ForeignKey fk_section = new ForeignKey(SECTION).REFERENCES(NewsSection._tablename, NewsSection.ID);
	}

	/**
	 * Same layout as NEW, cut down to the video fields with ENLACE added. Rows are keyed by the
	 * PK_ASC ID, and SECTION is tied to SECTION._id in the same way as in NEW.
	 */
	public final static class VideoNews extends Table {
		public static final String _tablename = "VIDEONEWS";


		protected static final Column ID = new Column("_id", ColumnType.INTEGER, ColumnConstraint.PK_ASC);
		public static final Column TITLE = new Column("title", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DESCRIPTION = new Column("description", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column CREATOR = new Column("creator", ColumnType.TEXT);
		public static final Column URL = new Column("url", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DATE = new Column("date", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column MEDIA_TITLE = new Column("media_title", ColumnType.TEXT);
		public static final Column MEDIA_CONTENT = new Column("media_content", ColumnType.TEXT);
		public static final Column MEDIA_THUMBNAIL = new Column("media_thumbnail", ColumnType.TEXT);
		public static final Column MEDIA_VIDEO = new Column("media_video", ColumnType.TEXT);
		public static final Column ENLACE = new Column("enlace", ColumnType.TEXT);
		public static final Column SECTION = new Column("section", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column IS_FROM_VIDEO_LIST = new Column("is_from_video_list", ColumnType.INTEGER).DEFAULT(0);

		/* Keys */

		protected static final ForeignKey fk_section = new ForeignKey(SECTION).REFERENCES(NewsSection._tablename, NewsSection.ID);
	}


	/**
	 * Stores favorites of several kinds in one table, with TYPE telling the kinds apart. ID is NOT
	 * NULL and UNIQUE, but no PrimaryKey field is declared, so the column constraint is the only
	 * thing that prevents duplicate IDs. fk_id ties every favorite ID to a SECTION._id.
	 */
	public final static class Favorite extends Table {

		/* Types */

		public static final int TYPE_MARCATV = 4;
		/**
		 * The type codes run from 1 to 4 with no 0, so a 0 read back from TYPE matches none of
		 * these constants.
		 */
		public static final int TYPE_FRONTPAGE = 3;
		public static final int TYPE_SCOREBOARD = 2;
		public static final int TYPE_NEWS = 1;

		/* Aliases */
		public static final String ALIAS_FAV = "fav";

		/* Columns */

		public static final String _tablename = "FAVORITE";

		public static final Column ID = new Column("_id", ColumnType.TEXT, ColumnConstraint.NOTNULL,
				ColumnConstraint.UNIQUE);
		public static final Column NAME = new Column("content_name",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column TYPE = new Column("type",
				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column ORDER = new Column("view_order",
				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		/**
		 * PARENT and CONTENT are the only columns a favorite may leave null.
		 */
		public static final Column PARENT = new Column("parent",
				ColumnType.TEXT);
		public static final Column CONTENT = new Column("content",
				ColumnType.TEXT);

		/* Keys */

		protected static final ForeignKey fk_id = new ForeignKey(ID)
		.REFERENCES(NewsSection._tablename, NewsSection.ID);
	}

	/**
	 * One row per team, keyed by ID. ALIAS_COMP_NAME is a plain String, not a column, so it adds
	 * nothing to the table itself.
	 */
	public final static class Team extends Table {

		/* Aliases */

		public static final String ALIAS_COMP_NAME 	= "comp_name";

		public static final String _tablename = "TEAM";

		public static final Column ID = new Column("_id", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column COMP = new Column("comp",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column NAME = new Column("name", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column ACRONYM = new Column("name_short",
				ColumnType.TEXT);
		public static final Column RSS = new Column("url_rss",
				ColumnType.TEXT);
		public static final Column VIDEOS = new Column("url_video",
				ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * COMP references NewsSection.ID, not Scoreboard.ID. When foreign keys are enforced, a
		 * team's competition must therefore already exist as a SECTION row.
		 */
		protected static final ForeignKey fk_comp = new ForeignKey(COMP)
		.REFERENCES(NewsSection._tablename, NewsSection.ID);
	}

	/**
	 * Competitions grouped under scoreboard sections. PARENT points into SCOREBOARD_SECTION, and
	 * TYPE holds TYPE_BALL (1) or TYPE_WHEEL (2). Rank, color, group and trophy rows all reference
	 * Scoreboard.ID.
	 */
	public final static class Scoreboard extends Table {

		/* Types */

		public static final int TYPE_BALL = 1;
		public static final int TYPE_WHEEL = 2;

		/* Columns */

		public static final String _tablename = "SCOREBOARD";

		public static final Column ID = new Column("_id", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column NAME = new Column("name", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column PARENT = new Column("parent",
				ColumnType.TEXT);
		public static final Column TYPE = new Column("competition_type",
				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column ORDER = new Column("view_order",
				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column RGB = new Column("rgb", ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * PARENT is nullable, so a scoreboard that belongs to no section still satisfies this key.
		 */
		protected static final ForeignKey fk_parent = new ForeignKey(PARENT)
		.REFERENCES(ScoreboardSection._tablename, ScoreboardSection.ID);
	}

	/**
	 * Top level of the scoreboard hierarchy. Its ID is the target of Scoreboard.PARENT, and NAME
	 * is the only column here that may be null.
	 */
	public final static class ScoreboardSection extends Table {

		/* Columns */

		public static final String _tablename = "SCOREBOARD_SECTION";

		public static final Column ID = new Column("_id", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column NAME = new Column("name", ColumnType.TEXT);
		public static final Column ORDER = new Column("view_order",
				ColumnType.INTEGER, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * One row of URL templates per competition. The TOKEN_* strings are bracketed placeholders,
	 * and each name appears in two distinct spellings: a plain one and one with 0 right after the
	 * opening bracket, for example "[fase]" and "[0fase]".
	 */
	public final static class ScoreboardUrl extends Table {

		/* Tokens */

		public static final String TOKEN_SEASON 	= "[temporada]";
		public static final String TOKEN_SEASON0 	= "[0temporada]";
		public static final String TOKEN_PHASE 		= "[fase]";
		public static final String TOKEN_PHASE0 	= "[0fase]";
		public static final String TOKEN_DAY 		= "[jornada]";
		public static final String TOKEN_DAY0 		= "[0jornada]";
		public static final String TOKEN_EVENT 		= "[evento]";
		public static final String TOKEN_EVENT0 	= "[0evento]";

		/**
		 * The wheels tokens follow the same plain-and-0 pairing as the general tokens above.
		 */
		public static final String TOKEN_WHEELS_NUMGP 	= "[numgp]";
		public static final String TOKEN_WHEELS_NUMGP0 	= "[0numgp]";
		public static final String TOKEN_WHEELS_PART 	= "[partegp]";
		public static final String TOKEN_WHEELS_PART0 	= "[0partegp]";

		/* Columns */

		public static final String _tablename = "SCOREBOARD_URL";

		/**
		 * COMPETITION is both the primary key and the column named in fk_group, so each
		 * competition has at most one URL row. The phase, wheels, cycling and tennis tables below
		 * all reference this column.
		 */
		public static final Column COMPETITION = new Column("comp",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column MASTER = new Column("url_master",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column CLASSIFICATION = new Column("url_classification",
				ColumnType.TEXT);
		public static final Column COMMENTS = new Column("url_comments",
				ColumnType.TEXT);
		public static final Column TOKEN = new Column("token",
				ColumnType.TEXT);
		public static final Column DAY_EVENTS = new Column("day_events",
				ColumnType.TEXT);
		public static final Column DAY_CLASSIFICATION = new Column("day_clasif",
				ColumnType.TEXT);
		/**
		 * Apart from the key, MASTER and EVENT are the only required URLs; every other URL and
		 * name column may be null.
		 */
		public static final Column EVENT = new Column("url_event",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column CALENDAR = new Column("url_calendar",
				ColumnType.TEXT);
		public static final Column TROPHY_URL = new Column("url_trophy",
				ColumnType.TEXT);
		public static final Column TROPHY_NAME = new Column("trophy_name",
				ColumnType.TEXT);
		public static final Column RANKING_NAME = new Column("ranking_name",
				ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION);
		protected static final ForeignKey fk_group = new ForeignKey(COMPETITION)
		.REFERENCES(Scoreboard._tablename, NewsSection.ID);
	}

	/**
	 * Named rankings per competition. The composite key (COMPETITION, ID) lets the same ID appear
	 * under different competitions but only once within a single competition. Unlike most tables
	 * here, pk and fk_comp are public.
	 */
	public final static class ScoreboardRank extends Table {

		/* Columns */

		public static final String _tablename = "SCOREBOARD_RANK";

		public static final Column COMPETITION = new Column("comp",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column ID = new Column("_id",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column NAME = new Column("name",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column RANK_URL = new Column("rank_url",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);

		/* Keys */

		public static final PrimaryKey pk = new PrimaryKey(COMPETITION, ID);
		public static final ForeignKey fk_comp = new ForeignKey(COMPETITION)
		.REFERENCES(Scoreboard._tablename, Scoreboard.ID);
	}

	/**
	 * One color per table position per competition. For example, competition A at position 1 and
	 * competition A at position 2 are separate rows, while a second row for A at position 1 breaks
	 * the key.
	 */
	public final static class ScoreboardClassificationColor extends Table {

		/* Columns */

		public static final String _tablename = "CLASSIFICATION_COLOR";

		public static final Column COMPETITION = new Column("comp",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column POSITION = new Column("pos",
				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column COLOR = new Column("rgb",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);

		/* Keys */

		public static final PrimaryKey pk = new PrimaryKey(COMPETITION, POSITION);
		public static final ForeignKey fk_comp = new ForeignKey(COMPETITION)
		.REFERENCES(Scoreboard._tablename, Scoreboard.ID);
	}

	/**
	 * Groups numbered within a competition. The key (COMPETITION, NUMBER) is what
	 * CLASSIFICATION_BALL and EVENT_BALL point to through their own (GROUP, COMPETITION) columns.
	 */
	public final static class ScoreboardCompetitionGroup extends Table {

		/* Columns */

		public static final String _tablename = "COMPETITION_GROUP";

		public static final Column NAME = new Column("name", ColumnType.TEXT);
		public static final Column NUMBER = new Column("no",
				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column COMPETITION = new Column("comp",
				ColumnType.TEXT, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION, NUMBER);
		protected static final ForeignKey fk_comp = new ForeignKey(COMPETITION)
		.REFERENCES(Scoreboard._tablename, Scoreboard.ID);
	}

	/**
	 * Standings rows. The six-column key holds one row per rank, group, competition, season, phase
	 * and day, so rows for different days sit side by side instead of overwriting one another.
	 */
	public final static class ScoreboardBallClassification extends Table {

		/* Columns */

		public static final String _tablename = "CLASSIFICATION_BALL";

		/**
		 * ID has no constraint and is not part of the primary key, so nothing stops two rows from
		 * sharing it.
		 */
		protected static final Column ID = new Column("_id", ColumnType.INTEGER);
		public static final Column RANK 	= new Column("rank",			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column GROUP 	= new Column("group_id",		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column COMPETITION = new Column("comp", 		ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column TEAM 	= new Column("team", 			ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column SEASON	= new Column("season", 			ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column PHASE	= new Column("phase", 			ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column DAY 		= new Column("day", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column POINTS 	= new Column("points", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column PLAYED 	= new Column("played", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column WON 		= new Column("won", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		/**
		 * DRAWN is the only count column here that may be null; every other result count is
		 * required.
		 */
		public static final Column DRAWN 	= new Column("drawn", 			ColumnType.INTEGER);
		public static final Column LOST 	= new Column("lost", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column GF 		= new Column("goals_scored", 	ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column GC 		= new Column("goals_received",	ColumnType.INTEGER, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(RANK, GROUP, COMPETITION, SEASON, PHASE, DAY);
		/**
		 * The two column lists pair up by position: GROUP with NUMBER, and COMPETITION with
		 * COMPETITION. Reordering either list alone would pair the wrong columns.
		 */
		protected static final ForeignKey fk_group = new ForeignKey(GROUP, COMPETITION)
		.REFERENCES(ScoreboardCompetitionGroup._tablename, ScoreboardCompetitionGroup.NUMBER, ScoreboardCompetitionGroup.COMPETITION);
	}

	/**
	 * Match rows for ball sports, keyed by ID and tied to a competition group through (GROUP,
	 * COMPETITION). The int constants describe values that the status, info and detail columns can
	 * hold.
	 */
	public final static class ScoreboardBallEvent extends Table {

		/* Constants */

		public static final int[] 	STATUS_NOT_STARTED 		= {0, 9, 100};
		public static final int[] 	STATUS_PLAYING 			= {1, 2, 4, 6, 7, 8};
		public static final int[] 	STATUS_FINISHED 		= {3, 5};
		public static final int[] 	STATUS_GECA_NOT_STATED 	= {0, 6, 100};
		public static final int[] 	STATUS_GECA_PLAYING 	= {1, 2, 3, 4, 5, 10, 11, 12, 13};
		public static final int[] 	STATUS_GECA_FINISHED 	= {7, 8, 9};

		/* Info & Detail */

		public static final int INFO_NONE 	= -1;
		public static final int INFO_PREV 	= 0;
		public static final int INFO_LIVE 	= 1;
		public static final int INFO_REPORT = 2;
		public static final int DETAIL_NONE 	= -1;
		public static final int DETAIL_PREV 	= 0;
		public static final int DETAIL_LIVE 	= 1;
		public static final int DETAIL_REPORT 	= 2;

		/* Columns */

		public static final String _tablename = "EVENT_BALL";

		public static final Column DAY 				= new Column("day", 				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column SEASON			= new Column("season", 				ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column PHASE			= new Column("phase", 				ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column ID 				= new Column("_id", 				ColumnType.INTEGER);
		public static final Column GROUP 			= new Column("group_id", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column COMPETITION 		= new Column("comp", 				ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		/**
		 * COMPETITION and COMPETITION_ID are separate required columns, and fk_group uses
		 * COMPETITION, not COMPETITION_ID.
		 */
		public static final Column COMPETITION_ID 	= new Column("comp_id", 			ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column DATE 			= new Column("date", 				ColumnType.TEXT);
		public static final Column TV 				= new Column("tv", 					ColumnType.TEXT);
		public static final Column LOCAL_ID			= new Column("local_id", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column LOCAL_FLAG 		= new Column("local_flag", 			ColumnType.TEXT);
		public static final Column VISITOR_ID 		= new Column("visitor_id", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column VISITOR_FLAG 	= new Column("visitor_flag", 		ColumnType.TEXT);
		public static final Column LOCAL_NAME 		= new Column("local_name", 			ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column VISITOR_NAME		= new Column("visitor_name", 		ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column SCORE_LOCAL 		= new Column("local_score", 		ColumnType.INTEGER);
		public static final Column SCORE_VISITOR	= new Column("visitor_score", 		ColumnType.INTEGER);
		public static final Column STATUS			= new Column("status", 				ColumnType.TEXT);
		public static final Column NUMERIC_STATUS 	= new Column("statusnum", 			ColumnType.INTEGER);
		public static final Column INFO 			= new Column("available_info", 		ColumnType.INTEGER);
		/**
		 * DETAIL is required while INFO may be null, even though both take the same -1 to 2 range
		 * of constants.
		 */
		public static final Column DETAIL 			= new Column("detail", 				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column VIEW_ORDER		= new Column("view_order", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column QUOTE_LOCAL		= new Column("bet_quote_local", 	ColumnType.TEXT);
		public static final Column QUOTE_EQUAL		= new Column("bet_quote_equal", 	ColumnType.TEXT);
		public static final Column QUOTE_VISITANT	= new Column("bet_quote_visitant", 	ColumnType.TEXT);
		public static final Column BET_LINK		 	= new Column("bet_link", 			ColumnType.TEXT);
		public static final Column PREVIACRONICA	= new Column("preview_report",		ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * The columns match by position in the same way as in CLASSIFICATION_BALL: GROUP goes with
		 * NUMBER, and COMPETITION goes with COMPETITION.
		 */
		protected static final ForeignKey fk_group = new ForeignKey(GROUP, COMPETITION)
		.REFERENCES(ScoreboardCompetitionGroup._tablename, ScoreboardCompetitionGroup.NUMBER, ScoreboardCompetitionGroup.COMPETITION);
	}

	/**
	 * Events for the selected team across competitions. Competition and phase names are stored in
	 * the row itself, and no foreign key is declared, so these rows do not depend on group or
	 * scoreboard rows existing.
	 */
	public final static class ScoreboardMyTeamEvent extends Table {

		/* Columns */

		public static final String _tablename = "EVENT_BALL_TEAM";

		public static final Column DAY 				= new Column("day", 					ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column SEASON			= new Column("season", 					ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column PHASE			= new Column("phase", 					ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column PHASE_NAME		= new Column("phase_name", 				ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column ID 				= new Column("_id", 					ColumnType.INTEGER);
		public static final Column GROUP 			= new Column("group_id", 				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column COMPETITION 		= new Column("comp", 					ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column COMPETITION_ID 	= new Column("comp_id", 				ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column COMPETITION_NAME	= new Column("comp_name", 				ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column DATE 			= new Column("date", 					ColumnType.TEXT);
		public static final Column DATE_MILLIS 		= new Column("date_millis", 			ColumnType.TEXT);
		public static final Column TV 				= new Column("tv", 						ColumnType.TEXT);
		public static final Column LOCAL_ID			= new Column("local_id", 				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column VISITOR_ID 		= new Column("visitor_id", 				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column LOCAL_NAME 		= new Column("local_name", 				ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column VISITOR_NAME		= new Column("visitor_name", 			ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column SCORE_LOCAL 		= new Column("local_score", 			ColumnType.INTEGER);
		public static final Column SCORE_VISITOR	= new Column("visitor_score", 			ColumnType.INTEGER);
		public static final Column STATUS			= new Column("status", 					ColumnType.TEXT);
		public static final Column NUMERIC_STATUS 	= new Column("statusnum", 				ColumnType.INTEGER);
		public static final Column VIEW_ORDER		= new Column("view_order", 				ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column INFO 			= new Column("available_info", 			ColumnType.INTEGER);
		/**
		 * The two calendar columns are nullable, and the Unique key spans both of them. SQLite
		 * treats NULLs as distinct in a UNIQUE index, so many rows without a calendar entry can
		 * coexist, while two rows with the same calendar id and event id collide.
		 */
		public static final Column EVENT_CALENDAR_CALENDARID	= new Column("calendar_event_calid", 	ColumnType.INTEGER);
		public static final Column EVENT_CALENDAR_EVENTID		= new Column("calendar_event_eventid", 	ColumnType.INTEGER);
		public static final Column DETAIL 			= new Column("detail", 					ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column DETAIL_URL		= new Column("url", 					ColumnType.TEXT);
		public static final Column LOCAL_FLAG 		= new Column("local_flag", 				ColumnType.TEXT);
		public static final Column VISITOR_FLAG 	= new Column("visitor_flag", 			ColumnType.TEXT);
		public static final Column QUOTE_LOCAL		= new Column("bet_quote_local", 		ColumnType.TEXT);
		public static final Column QUOTE_EQUAL		= new Column("bet_quote_equal", 		ColumnType.TEXT);
		public static final Column QUOTE_VISITANT	= new Column("bet_quote_visitant", 		ColumnType.TEXT);
		public static final Column BET_LINK		 	= new Column("bet_link", 				ColumnType.TEXT);

		/* Keys */

		protected static final Unique uniq = new Unique(EVENT_CALENDAR_CALENDARID, EVENT_CALENDAR_EVENTID);
		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * Phases of a competition, keyed by (COMPETITION, ORDER) rather than by the nullable p_id.
	 * ORDER is therefore the value that subphases refer to.
	 */
	public final static class ScoreboardCalendarPhase extends Table {

		/* Columns */

		public static final String _tablename = "COMP_PHASE";

		public static final Column ID 			= new Column("p_id", 	ColumnType.TEXT);
		public static final Column COMPETITION 	= new Column("comp_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column NAME 		= new Column("p_name", 	ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DATE 		= new Column("date", 	ColumnType.TEXT);
		public static final Column URL_SCORES 	= new Column("url_sc",	ColumnType.TEXT);
		public static final Column URL_CLASSIFICATION = new Column("url_clasif",	ColumnType.TEXT);
		public static final Column TOKEN_SCORES_DAY = new Column("token_sc_day",	ColumnType.TEXT);
		public static final Column TOKEN_CLASSIFICATION_DAY = new Column("token_cl_day",	ColumnType.TEXT);
		/**
		 * DAY_START and DAY_END mark the span of days in a phase, and both may be null.
		 */
		public static final Column DAY_START 	= new Column("day_start",ColumnType.INTEGER);
		public static final Column DAY_END 		= new Column("day_end", ColumnType.INTEGER);
		public static final Column ORDER 		= new Column("p_order", ColumnType.INTEGER, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION, ORDER);
		/**
		 * COMPETITION must match a SCOREBOARD_URL.comp, so a phase can only belong to a
		 * competition that has a URL row.
		 */
		protected static final ForeignKey fk = new ForeignKey(COMPETITION)
		.REFERENCES(ScoreboardUrl._tablename, ScoreboardUrl.COMPETITION);
	}

	/**
	 * Subphases inside a phase. The key (COMPETITION, PHASE) points at a phase's (COMPETITION,
	 * ORDER), so PHASE must hold the parent's p_order value, not its p_id.
	 */
	public final static class ScoreboardCalendarSubphase extends Table {

		/* Columns */

		public static final String _tablename = "COMP_SUBPHASE";

		public static final Column ID 			= new Column("sp_id", 	ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column COMPETITION 	= new Column("comp_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column NAME 		= new Column("sp_name", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column PHASE 		= new Column("sp_phase",ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column URL 			= new Column("sp_url",	ColumnType.TEXT, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION, PHASE, ID);
		protected static final ForeignKey fk = new ForeignKey(COMPETITION, PHASE)
		.REFERENCES(ScoreboardCalendarPhase._tablename, ScoreboardCalendarPhase.COMPETITION, ScoreboardCalendarPhase.ORDER);
	}

	/**
	 * Race calendar per competition. EVENT_ID maps to _id and, because of the composite key, is
	 * unique only within its own competition.
	 */
	public final static class ScoreboardCalendarWheelsEvent extends Table {

		/* Columns */

		public static final String _tablename = "CALENDAR_WHEELS_EVENT";

		public static final Column COMPETITION 	= new Column("comp", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column EVENT_ID 	= new Column("_id", 		ColumnType.INTEGER);
		public static final Column CIRCUIT 		= new Column("circuit", 	ColumnType.TEXT);
		public static final Column NAME 		= new Column("name", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DATE 		= new Column("date", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column FLAG 		= new Column("countryflag", ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION, EVENT_ID);
		protected static final ForeignKey fk = new ForeignKey(COMPETITION)
		.REFERENCES(ScoreboardUrl._tablename, ScoreboardUrl.COMPETITION);
	}

	/**
	 * Race calendar per competition. ORDER maps to the _id column and forms the key together with
	 * COMPETITION. Every URL and day column is required; only FLAG and the last three id columns
	 * may be null.
	 */
	public final static class ScoreboardCalendarCyclingEvent extends Table {

		/* Columns */

		public static final String _tablename = "CALENDAR_CYCLING_RACE";

		public static final Column COMPETITION 	= new Column("comp", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column ORDER	 	= new Column("_id", 		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column NAME 		= new Column("name", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column URL_MASTER 	= new Column("master", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column URL_PER_STAGE=new Column("dynamic", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column URL_TOKEN 	= new Column("token", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DAY_START 	= new Column("d_start", 	ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column DAY_END 		= new Column("d_end", 		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column DATE 		= new Column("date", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column FLAG 		= new Column("countryflag",	ColumnType.TEXT);
		public static final Column NIELSEN_SCORE_ID = new Column("nsco",	ColumnType.TEXT);
		public static final Column NIELSEN_CLASIF_ID = new Column("ncls",	ColumnType.TEXT);
		public static final Column YOC_ID 		= new Column("yoc", 		ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION, ORDER);
		protected static final ForeignKey fk = new ForeignKey(COMPETITION)
		.REFERENCES(ScoreboardUrl._tablename, ScoreboardUrl.COMPETITION);
	}

	/**
	 * Tournaments per competition, keyed by (COMPETITION, ID). The TOKEN_* and GENRE_* constants
	 * are plain Strings, not columns.
	 */
	public final static class ScoreboardCalendarTennisTournament extends Table {

		/* Tokens */

		public static final String TOKEN_GENRE		= "[genero]";
		public static final String TOKEN_DAY		= "[jornadaId]";

		/* Genres */

		public static final String GENRE_F 			= "femenino";
		public static final String GENRE_M 			= "masculino";

		/* Columns */

		public static final String _tablename = "CALENDAR_TENNIS_TOURNAMENT";

		public static final Column ID 					= new Column("_id", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column COMPETITION 			= new Column("comp", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column URL_MASTER 			= new Column("url_master",	ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column URL_DAY 				= new Column("url_day", 	ColumnType.TEXT);
		public static final Column URL_SCOREPATTERN		= new Column("url_sc_ptrn", ColumnType.TEXT);
		public static final Column URL_GENREPATTERN		= new Column("url_gn_ptrn", ColumnType.TEXT);
		public static final Column NAME 				= new Column("name", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DATE 				= new Column("date", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column FLAG 				= new Column("flag",		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		/**
		 * Every column from NAME on is required, including the three tag columns, so an insert
		 * with any of them missing fails.
		 */
		public static final Column TAG_NIELSENRESULTS	= new Column("nl_rs", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column TAG_NIELSENROUNDS	= new Column("nl_ro", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column TAG_YOC				= new Column("yoc",			ColumnType.TEXT, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION, ID);
		protected static final ForeignKey fk = new ForeignKey(COMPETITION)
		.REFERENCES(ScoreboardUrl._tablename, ScoreboardUrl.COMPETITION);
	}

	/**
	 * Rounds of a tournament, linked to it by the TOURNAMENT and COMPETITION columns. No
	 * PrimaryKey or ForeignKey field is declared here, and ORDER, which maps to _id, is NOT NULL
	 * but not marked unique.
	 */
	public final static class ScoreboardCalendarTennisRound extends Table {

		/* Columns */

		public static final String _tablename = "CALENDAR_TENNIS_ROUND";

		public static final Column NAME 		= new Column("r_name", 		ColumnType.TEXT);
		public static final Column NAME_SHORT	= new Column("r_sname", 	ColumnType.TEXT);
		public static final Column ORDER 		= new Column("_id", 		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column TOURNAMENT 	= new Column("t_id", 		ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column COMPETITION 	= new Column("t_cmp", 		ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column DAY 			= new Column("day", 		ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column URL 			= new Column("r_url", 		ColumnType.TEXT);
	}

	/**
	 * Tennis matches keyed by (COMPETITION, TOURNAMENT, DAY, ID). The same match ID may therefore
	 * appear on different days or in different tournaments.
	 */
	public final static class ScoreboardTennisMatch extends Table {

		/* Columns */

		public static final String _tablename = "TENNIS_MATCH";

		public static final Column SEASON 				= new Column("m_s", 			ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column DAY 					= new Column("m_d", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column GENRE 				= new Column("m_gnr", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column DATE 				= new Column("m_date", 			ColumnType.TEXT);
		public static final Column DAYNAME 				= new Column("m_dn", 			ColumnType.INTEGER);
		public static final Column ID 					= new Column("_id", 			ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column PHASEID 				= new Column("m_phid", 			ColumnType.TEXT);
		public static final Column PHASENAME 			= new Column("m_phname", 		ColumnType.TEXT);
		public static final Column TOURNAMENT 			= new Column("m_trnmnt", 		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column COMPETITION 			= new Column("m_cmp", 			ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column COMPETITION_NAME 	= new Column("m_cmpn", 			ColumnType.TEXT);
		public static final Column COMPETITION_ORIGINALID = new Column("m_cmp_oid", 	ColumnType.TEXT);
		public static final Column LOCAL_PLAYERID 		= new Column("m_localid", 		ColumnType.TEXT);
		public static final Column LOCAL_PLAYERNAME 	= new Column("m_localname", 	ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column LOCAL_PLAYERCOUNTRY 	= new Column("m_localflag", 	ColumnType.TEXT);
		public static final Column LOCAL_SCORE 			= new Column("m_localscore", 	ColumnType.TEXT);
		public static final Column VISITOR_PLAYERID 	= new Column("m_visitid", 		ColumnType.TEXT);
		public static final Column VISITOR_PLAYERNAME 	= new Column("m_visitname", 	ColumnType.TEXT, 	ColumnConstraint.NOTNULL);
		public static final Column VISITOR_PLAYERCOUNTRY = new Column("m_visitflag", 	ColumnType.TEXT);
		public static final Column VISITOR_SCORE 		= new Column("m_visitscore", 	ColumnType.TEXT);
		public static final Column SCORE 				= new Column("m_sco", 			ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION, TOURNAMENT, DAY, ID);
		/**
		 * Only COMPETITION is tied to SCOREBOARD_URL; the TOURNAMENT column has no key to the
		 * tournament table.
		 */
		protected static final ForeignKey fk = new ForeignKey(COMPETITION)
		.REFERENCES(ScoreboardUrl._tablename, ScoreboardUrl.COMPETITION);
	}

	/**
	 * COMPETITION alone is the key, so there is one row per competition. Storing another day for
	 * the same competition runs into that key instead of adding a second row.
	 */
	public final static class ScoreboardLastDay extends Table {

		/* Columns */

		public static final String _tablename = "LAST_DAY";

		public static final Column COMPETITION 	= new Column("comp", 	ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column SEASON 		= new Column("season", 	ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column PHASE 		= new Column("phase",	ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column DAY 			= new Column("day",		ColumnType.INTEGER, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION);
	}

	/**
	 * Race and championship standings. TYPE holds TYPE_RACE (0), TYPE_GENERAL_PILOTS (1) or
	 * TYPE_GENERAL_TEAMS (2), and PART tells the parts of a race apart.
	 */
	public final static class ScoreboardWheelsClassification extends Table {

		/* Types */

		public static final int TYPE_RACE 			= 0;
		public static final int TYPE_GENERAL_PILOTS = 1;
		public static final int TYPE_GENERAL_TEAMS 	= 2;

		/* Part */

		public static final int PART_NONE 	= -1;

		/* Columns */

		public static final String _tablename = "CLASIF_WHEELS";

		protected static final Column ID = new Column("_id", ColumnType.INTEGER);

		public static final Column RANK 		= new Column("rank", 		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column COMPETITION  = new Column("comp", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column SEASON 		= new Column("season", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column RACE 		= new Column("race",		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column PILOT 		= new Column("pilot",		ColumnType.TEXT);
		public static final Column TEAM 		= new Column("team",		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column RESULT 		= new Column("result", 		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column COUNTRY 		= new Column("country", 	ColumnType.TEXT);
		public static final Column TYPE 		= new Column("type",		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		/**
		 * PART is NOT NULL with default PART_NONE (-1) and is part of the primary key. A row with
		 * no part therefore stores -1 rather than null, so two such rows at the same rank collide
		 * on the key instead of being treated as distinct NULLs.
		 */
		public static final Column PART			= new Column("part",		ColumnType.INTEGER, ColumnConstraint.NOTNULL).DEFAULT(PART_NONE);
		public static final Column PARTNAME		= new Column("partname", 	ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(COMPETITION, SEASON, RACE, TYPE, PART, RANK);
	}

	/**
	 * Commentary lines for a race classification, keyed by ID. fk matches four columns by
	 * position: COMPETITION, SEASON, RACE and TYPE, in the same order in both lists.
	 */
	public final static class ScoreboardWheelsComments extends Table {

		/* Columns */

		public static final String _tablename = "CLASIF_COMMENTS";

		public static final Column ID 			= new Column("_id", 		ColumnType.INTEGER);
		public static final Column COMPETITION  = new Column("comp", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column SEASON 		= new Column("season", 		ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column RACE 		= new Column("race",		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column TYPE 		= new Column("type",		ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column ICON 		= new Column("icon",		ColumnType.TEXT);
		public static final Column MINUTE 		= new Column("minute", 		ColumnType.TEXT);
		public static final Column TEXT 		= new Column("text",		ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk = new ForeignKey(COMPETITION, SEASON, RACE, TYPE)
		.REFERENCES(ScoreboardWheelsClassification._tablename, ScoreboardWheelsClassification.COMPETITION,
				ScoreboardWheelsClassification.SEASON, ScoreboardWheelsClassification.RACE,
				ScoreboardWheelsClassification.TYPE);
	}

	/**
	 * Entries for the selected team's menu. ID_NEWS (1) and ID_SCOREBOARD (2) are fixed values for
	 * ID, and the two aliases are plain Strings, not columns.
	 */
	public final static class MyTeam extends Table {

		/* Constant IDs */

		public static final int ID_NEWS 	= 1;
		public static final int ID_SCOREBOARD 	= 2;

		/* Aliases */

		public static final String ALIAS_TEAM_ID	= "teamId";
		public static final String ALIAS_CONTENT 	= "content";

		/* Columns */

		public static final String _tablename = "MYTEAM";

		public static final Column ID = new Column("_id", ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column TITLE = new Column("title", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column ORDER = new Column("view_order", ColumnType.INTEGER, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * Trophy holders, keyed by ID. LEAGUE_ID, not LEAGUE, carries the key to SCOREBOARD._id, and
	 * because it is nullable a row without it still passes the key.
	 */
	public final static class Trophies extends Table {

		/* Columns */

		public static final String _tablename = "TROPHIES";

		public static final Column ID 				= new Column("_id",				ColumnType.INTEGER);
		public static final Column TROPHY_ID 		= new Column("trophy_id",		ColumnType.TEXT);
		public static final Column LEAGUE 			= new Column("league",			ColumnType.TEXT);
		public static final Column LEAGUE_ID 		= new Column("league_id",		ColumnType.TEXT);
		public static final Column PLAYER_NAME 		= new Column("player_name",		ColumnType.TEXT);
		public static final Column PLAYER_TEAM 		= new Column("player_team",		ColumnType.TEXT);
		public static final Column GOALS 			= new Column("player_goals",	ColumnType.INTEGER);
		public static final Column GOALS_FOOT 		= new Column("goals_foot",		ColumnType.INTEGER);
		public static final Column GOALS_HEAD 		= new Column("goals_head",		ColumnType.INTEGER);
		public static final Column GOALS_PENALTY 	= new Column("goals_penalty",	ColumnType.INTEGER);
		public static final Column GOALS_FAULT 		= new Column("goals_fault",		ColumnType.INTEGER);
		public static final Column IMAGE 			= new Column("image",			ColumnType.TEXT);
		public static final Column COEFFICIENT 		= new Column("coefficient",		ColumnType.TEXT);
		public static final Column MATCHES 			= new Column("matches",			ColumnType.INTEGER);
		public static final Column TROPHY_TYPE		= new Column("trophy_type", 	ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_comp = new ForeignKey(LEAGUE_ID)
		.REFERENCES(Scoreboard._tablename, Scoreboard.ID);
	}

	/**
	 * Live events. COMPETICION_ID points to LIVES_COMPETITIONS, which in turn points to
	 * LIVES_SPORTS, so the chain runs event, then competition, then sport. REAL_ID is a plain
	 * String, not a column.
	 */
	public final static class Lives extends Table {

		/* Constants */

		public static final String REAL_ID = "REAL_ID";

		/* Columns */

		public static final String _tablename = "LIVES";

		public static final Column ID 				= new Column("_id", 			ColumnType.INTEGER);
		public static final Column EVENTO_ID 		= new Column("event_id", 		ColumnType.TEXT);
		public static final Column EVENTO_NOMBRE 	= new Column("name", 			ColumnType.TEXT);
		public static final Column RESULTADO 		= new Column("result", 			ColumnType.TEXT);
		public static final Column ENLACE 			= new Column("url", 			ColumnType.TEXT);
		public static final Column COMPETICION_ID 	= new Column("competition_id", 	ColumnType.INTEGER);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_comp = new ForeignKey(COMPETICION_ID)
		.REFERENCES(LivesCompetitions._tablename, LivesCompetitions.ID);
	}

	/**
	 * Competitions for live events, each tied to a sport through DEPORTE_ID. FIRST_ID is an int
	 * constant with the value 1.
	 */
	public final static class LivesCompetitions extends Table {

		/* Constants */

		public static final int FIRST_ID = 1;

		/* Columns */

		public static final String _tablename = "LIVES_COMPETITIONS";

		public static final Column ID 					= new Column("_id", 				ColumnType.INTEGER);
		public static final Column COMPETICION_NOMBRE 	= new Column("competition_name", 	ColumnType.TEXT);
		public static final Column DEPORTE_ID 			= new Column("sport_id", 			ColumnType.INTEGER);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_dep = new ForeignKey(DEPORTE_ID)
		.REFERENCES(LivesSports._tablename, LivesSports.ID);
	}

	/**
	 * The end of the lives chain; it has no foreign key of its own.
	 */
	public final static class LivesSports extends Table {

		/* Constants */

		public static final int FIRST_ID = 1;

		/* Columns */

		public static final String _tablename = "LIVES_SPORTS";

		public static final Column ID 				= new Column("_id", 		ColumnType.INTEGER);
		public static final Column DEPORTE_NOMBRE 	= new Column("sport_name", 	ColumnType.TEXT);
		public static final Column DEPORTE_TIPO 	= new Column("sport_type", 	ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * Detail for a live event, keyed by a TEXT ID. DIRECTO_ID points back to LIVES._id, and the
	 * goals and comments tables below point to this table's ID.
	 */
	public final static class DetailLives extends Table {

		/* Columns */

		public static final String _tablename = "DETAIL_LIVES";

		public static final Column ID 					= new Column("_id", 			ColumnType.TEXT);
		public static final Column FECHA 				= new Column("date", 			ColumnType.TEXT);
		public static final Column ESTADO_ID 			= new Column("state_id", 		ColumnType.TEXT);
		public static final Column ESTADO 				= new Column("state", 			ColumnType.TEXT);
		public static final Column EQUIPOLOCAL_ID 		= new Column("local_team_id", 	ColumnType.TEXT);
		public static final Column EQUIPOLOCAL 			= new Column("local_team", 		ColumnType.TEXT);
		public static final Column EQUIPOVISITANTE_ID 	= new Column("visit_team_id", 	ColumnType.TEXT);
		public static final Column EQUIPOVISITANTE 		= new Column("visit_team", 		ColumnType.TEXT);
		public static final Column RESULTADOLOCAL 		= new Column("local_result", 	ColumnType.TEXT);
		public static final Column RESULTADOVISITANTE 	= new Column("visit_result", 	ColumnType.TEXT);
		public static final Column PARCIAL 				= new Column("parcial", 		ColumnType.TEXT);
		public static final Column ARBITRO 				= new Column("referee", 		ColumnType.TEXT);
		public static final Column PREVIACRONICA 		= new Column("preview_report", 	ColumnType.TEXT);
		public static final Column PATHDIRECTO 			= new Column("path_directo", 	ColumnType.TEXT);
		public static final Column COMENTARIOS 			= new Column("comments", 		ColumnType.TEXT);
		public static final Column DIRECTO_ID 			= new Column("lives_id", 		ColumnType.INTEGER);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * DIRECTO_ID is INTEGER to match LIVES._id, while this table's own ID is TEXT.
		 */
		protected static final ForeignKey fk_direc = new ForeignKey(DIRECTO_ID)
		.REFERENCES(Lives._tablename, Lives.ID);
	}

	/**
	 * Goal rows for a live detail. DETALLE_DIRECTO_ID is TEXT so that it matches DetailLives.ID.
	 */
	public final static class DetailLivesGoals extends Table {

		/* Columns */

		public static final String _tablename = "DETAIL_LIVES_GOALS";

		public static final Column ID 					= new Column("_id", 				ColumnType.INTEGER);
		public static final Column PARTE 				= new Column("part", 				ColumnType.TEXT);
		public static final Column MINUTO 				= new Column("minute", 				ColumnType.TEXT);
		public static final Column EQUIPO 				= new Column("team", 				ColumnType.TEXT);
		public static final Column JUGADOR 				= new Column("jugador", 			ColumnType.TEXT);
		public static final Column RESULTADOPARCIAL 	= new Column("resultadoparcial", 	ColumnType.TEXT);
		public static final Column DETALLE_DIRECTO_ID 	= new Column("lives_detail_id", 	ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_det_direc = new ForeignKey(DETALLE_DIRECTO_ID)
		.REFERENCES(DetailLives._tablename, DetailLives.ID);
	}

	/**
	 * Commentary rows for a live detail, linked the same way as the goal rows.
	 */
	public final static class DetailLivesComments extends Table {

		/* Columns */

		public static final String _tablename = "DETAIL_LIVES_COMMENTS";

		public static final Column ID 					= new Column("_id", 			ColumnType.INTEGER);
		public static final Column ICONO 				= new Column("icon", 			ColumnType.TEXT);
		public static final Column MINUTO 				= new Column("minute", 			ColumnType.TEXT);
		public static final Column TEXTO 				= new Column("text", 			ColumnType.TEXT);
		public static final Column DETALLE_DIRECTO_ID 	= new Column("lives_detail_id", ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_det_direc = new ForeignKey(DETALLE_DIRECTO_ID)
		.REFERENCES(DetailLives._tablename, DetailLives.ID);
	}

	/**
	 * One row per ID with a name, URL and color, all of which may be null.
	 */
	public final static class MarcaTV extends Table {

		/* Columns */

		public static final String _tablename = "MARCATV";

		public static final Column ID = new Column("_id", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column NAME = new Column("name", ColumnType.TEXT);
		public static final Column URL = new Column("url", ColumnType.TEXT);
		public static final Column COLOR = new Column("color", ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * One row per ID, with one nullable text column per kind of screen. SCOREBOARD maps to the
	 * column named scoreboar, so SQL written by hand must use that spelling.
	 */
	public final static class Stats extends Table {

		/* Columns */

		public static final String _tablename = "STATS";

		public static final Column ID 			= new Column("_id", ColumnType.TEXT);
		public static final Column SECTION 		= new Column("section", ColumnType.TEXT);
		public static final Column FRONTPAGE 	= new Column("frontpage", ColumnType.TEXT);
		public static final Column DETAIL 		= new Column("detail", ColumnType.TEXT);
		public static final Column COMMENTS		= new Column("comments", ColumnType.TEXT);
		public static final Column SCORE		= new Column("score", ColumnType.TEXT);
		public static final Column CLASSIFICATION	= new Column("classification", ColumnType.TEXT);
		public static final Column CALENDAR		= new Column("calendar", ColumnType.TEXT);
		public static final Column PREV			= new Column("prev", ColumnType.TEXT);
		public static final Column CHRONICLE	= new Column("chronicle", ColumnType.TEXT);
		public static final Column LIVE			= new Column("live", ColumnType.TEXT);
		public static final Column OPINION		= new Column("opinion", ColumnType.TEXT);
		public static final Column OPINION_POST_MENU		= new Column("opinionPostMenu", ColumnType.TEXT);
		public static final Column OPINION_POST_DETAIL		= new Column("opinionPostDetail", ColumnType.TEXT);
		public static final Column OPINION_POST_COMMENTS	= new Column("opinionPostComments", ColumnType.TEXT);
		public static final Column OPINION_CHAT 			= new Column("opinionChats", ColumnType.TEXT);
		public static final Column NEWS						= new Column("news", ColumnType.TEXT);
		public static final Column NEWS_COMMENTS			= new Column("newsComments", ColumnType.TEXT);
		public static final Column SCOREBOARD				= new Column("scoreboar", ColumnType.TEXT);
		public static final Column VIDEOS					= new Column("videos", ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * Lookup from ID to URL. The three String constants at the top are not columns.
	 */
	public final static class LiveUrls extends Table {

		/* Concrete Lives */

		public static final String LIVE_CHECK 	= "354654";
		public static final String LIVE_RGB 	= "rgb";
		public static final String LIVE_SECTION_TITLE = "title";

		/* Columns */

		public static final String _tablename = "LIVE_URLS";

		public static final Column ID = new Column("_id", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column URL = new Column("url",
				ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * Advert settings keyed by ID. The column groups follow the comments inside the class, and the
	 * MYTEAM_*_ID strings at the end are plain constants, not columns.
	 */
	public final static class Adverts extends Table {

		/* Columns */

		public static final String _tablename = "ADVERTS";

		// general
		public static final Column ID = new Column("_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column NAME = new Column("name", ColumnType.TEXT);
		public static final Column ADUNITID = new Column("adunitid", ColumnType.TEXT);

		// specifics for big adverts
		public static final Column INTERSTITIAL_PARAMS 	= new Column("interstitial_params", ColumnType.TEXT);
		public static final Column RICHMEDIA_PARAMS 	= new Column("richmedia_params", ColumnType.TEXT);

		// list adverts
		public static final Column BANNER_PARAMS = new Column("banner_params", ColumnType.TEXT);
		public static final Column LIST_PARAM = new Column("list_param", ColumnType.TEXT);
		public static final Column DETAIL_PARAM = new Column("detail_param", ColumnType.TEXT);

		// section tag
		public static final Column SECTION_RESULTS_TAG = new Column("section_results_tag", ColumnType.TEXT);
		public static final Column SECTION_CLASIF_TAG = new Column("section_clasif_tag", ColumnType.TEXT);
		public static final Column SECTION_CALENDAR_TAG = new Column("section_calendar_tag", ColumnType.TEXT);

		// vast
		public static final Column VAST_PREROLL_URL = new Column("vast_preroll_url", ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);

		/* Constants */

		public static final String MYTEAM_NEWS_ID = "-8943";
		public static final String MYTEAM_VIDEOS_ID = "-8944";
		public static final String MYTEAM_GAMES_ID = "-8945";
	}

	/**
	 * Opinion entries of two kinds: TYPE holds TYPE_BLOGS (1) or TYPE_TALKS (2), and ORDER is
	 * required.
	 */
	public final static class Opinion extends Table {

		/* Types */

		public static final int TYPE_BLOGS 	= 1;
		public static final int TYPE_TALKS 	= 2;

		/* Columns */

		public static final String _tablename = "OPINION";

		public static final Column ID 	= new Column("_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column NAME	= new Column("name", ColumnType.TEXT, ColumnConstraint.NOTNULL);
		public static final Column TYPE	= new Column("type", ColumnType.INTEGER, ColumnConstraint.NOTNULL);
		public static final Column URL 	= new Column("url", ColumnType.TEXT);
		public static final Column RGB 	= new Column("rgb", ColumnType.TEXT);
		public static final Column ORDER 	= new Column("view_order", ColumnType.INTEGER, ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * Blogs, keyed by ID. URL is UNIQUE, and that is what lets POST use it as the parent column of
	 * a foreign key.
	 */
	public final static class Blog extends Table {

		/* Columns */

		public static final String _tablename = "BLOG";

		public static final Column ID 		 = new Column("_id", ColumnType.INTEGER);
		public static final Column TITLE	 = new Column("title", ColumnType.TEXT);
		public static final Column URL 		 = new Column("url", ColumnType.TEXT, ColumnConstraint.UNIQUE);
		public static final Column DESCRIPTION = new Column("description", ColumnType.TEXT);
		public static final Column AUTHOR = new Column("author", ColumnType.TEXT);
		public static final Column IMAGE = new Column("image", ColumnType.TEXT);
		public static final Column DATE = new Column("date", ColumnType.TEXT);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
	}

	/**
	 * Posts of a blog. BLOG holds the parent blog's URL, not its numeric ID, because fk targets
	 * Blog.URL. Each post's own URL is UNIQUE, and GUID is required.
	 */
	public final static class Post extends Table {

		/* Columns */

		public static final String _tablename = "POST";

		public static final Column ID 		 	= new Column("_id", ColumnType.INTEGER,
				ColumnConstraint.NOTNULL);
		public static final Column TITLE	 	= new Column("title", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column URL 		 	= new Column("url", ColumnType.TEXT,
				ColumnConstraint.UNIQUE);
		public static final Column DESCRIPTION 	= new Column("description", ColumnType.TEXT);
		public static final Column IMAGE 		= new Column("image", ColumnType.TEXT);
		public static final Column DATE 		= new Column("date", ColumnType.TEXT);
		public static final Column BLOG 		= new Column("blog", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);
		public static final Column GUID 		= new Column("guid", ColumnType.TEXT,
				ColumnConstraint.NOTNULL);

		/* Keys */

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk = new ForeignKey(BLOG)
		.REFERENCES(Blog._tablename, Blog.URL);
	}

	/**
	 * Creates new instances of every Table subclass declared in this class
	 * and calls their .schema() method, appending the CREATE TABLE statement
	 * to a new transaction
	 *
	 * @param db the database the tables are created in
	 * @throws SQLiteException
	 * @throws Table.SQLiteSchemaException
	 */
	static void createTables(SQLiteDatabase db)
			throws SQLiteException {
		// Every CREATE statement goes into this one transaction. commit is reached only after
		// every class has produced its schema, so when one class fails, this method never commits.
		SQLiteTransaction t = new SQLiteTransaction(db);
		Table tmp;
		// SQLite accepts a REFERENCES clause that names a table which does not exist yet, so the
		// unspecified visiting order here need not follow the foreign-key graph.
		for (Class<? extends Table> clazz : getDeclaredTables()) {
			try {
				// newInstance needs an accessible no-argument constructor, which each nested class
				// gets implicitly. Any exception here or in schema() is replaced by an error
				// naming the class, for example "Exception thrown during table creation: Team".
				tmp = clazz.newInstance();
				t.appendRawSQL(tmp.schema());
			} catch (Exception e) {
				throw new Table.SQLiteSchemaException(
						"Exception thrown during table creation: "
								+ clazz.getSimpleName());
			}

		}
		// Reached only when the loop finished with no exception, so the tables are created all
		// together.
		t.commit();
	}

	static void dropTables(SQLiteDatabase db)
			throws SQLiteException {
		// Uses the same cached class set as createTables, so the tables dropped here are exactly
		// the tables that createTables would create.
		SQLiteTransaction t = new SQLiteTransaction(db);
		for (Class<? extends Table> clazz : getDeclaredTables()) {
			try {
				// IF EXISTS stops the statement from failing when a table is missing from the
				// database, for example one added to this class after the database was created.
				// Table.tableName takes the name from the class, so no instance is built here.
				t.appendRawSQL("DROP TABLE IF EXISTS " + Table.tableName(clazz));
			} catch (Exception e) {
				throw new Table.SQLiteSchemaException(
						"Exception thrown during table drop: "
								+ clazz.getSimpleName());
			}

		}
		// Commits only after every DROP statement has been added without an exception.
		t.commit();
	}
}
