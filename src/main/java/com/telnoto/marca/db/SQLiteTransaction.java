/*
 * Collects database write operations in a singly linked chain and runs them together inside one
 * SQLiteDatabase transaction. Each public append method wraps its arguments in a statement node
 * and links it after lastStatement. commit walks the chain from firstStatement and calls each
 * node's execute. Its flags decide whether a failure aborts and rolls back, is logged, or is
 * ignored. getSQL and affectsTable walk the same chain without touching the database, using each
 * node's getRawSQL text or table name. The public append and commit methods are synchronized on
 * the instance, and a database must be set before commit.
 */
package com.telnoto.marca.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.utils.AsyncTask;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

public class SQLiteTransaction {
	public static final int FLAG_SILENT = 0b01;
	/**
	 * Private, so outside callers get rollback-on-error only through FLAGS_DEFAULT. The bits are
	 * independent and can be OR-ed, e.g. FLAGS_DEFAULT | FLAG_RUN_ON_BACKGROUND gives 0b110.
	 */
	private static final int FLAG_ROLLBACK_ON_ERROR = 0b10;
	public static final int FLAG_RUN_ON_BACKGROUND = 0b100;
	
	public static final int FLAGS_DEFAULT = FLAG_ROLLBACK_ON_ERROR;
	
	private SQLiteDatabase db;
	
	/**
	 * Head and tail of the statement chain, linked through nextQuery, so each append takes
	 * constant time and commit runs statements in append order.
	 */
	private SimplifiedSQLiteStatement firstStatement, lastStatement;
	
	/**
	 * Builds display text by replacing each '?' with the next element of args. Numbers are inlined
	 * bare and everything else is wrapped in single quotes, e.g. "id = ? AND name = ?" with {5,
	 * "bob"} gives id = 5 AND name = 'bob'. args must hold at least as many entries as there are
	 * '?' characters.
	 */
	static String bindArguments(String parametrizedStr, Object[] args) {
		StringBuilder sb = new StringBuilder();
		int strlen = parametrizedStr.length();
		int pos = 0;
		for (int i = 0; i < strlen; i++) {
			char c = parametrizedStr.charAt(i);
			if (c == '?') {
				if (args[pos] instanceof Number == false) sb.append('\'');
				sb.append(args[pos]);
				if (args[pos] instanceof Number == false) sb.append('\'');
				pos++;
			}
			else sb.append(c);
		}
		return sb.toString();
	}
	
	
	private SQLiteTransaction() { firstStatement = null; }
	
	public SQLiteTransaction(SQLiteDatabase db) {
		this();
		this.db = db;
	}
	
	/**
	 * Replaces only the database; the queued statements stay, so the same chain can be committed
	 * against another database.
	 */
	public final void setSQLiteDatabase(SQLiteDatabase newDb) { db = newDb; }
	
	/** Closes the underlying database, if any. */
	public final void closeSQLiteDatabase() { if (db != null) db.close(); }
	
	/**
	 * On an empty chain both ends point at q; otherwise q is linked after the current tail.
	 * Returns this so append calls can be chained.
	 */
	private SQLiteTransaction appendStatement(SimplifiedSQLiteStatement q) {
		if (firstStatement == null) {
			firstStatement = lastStatement = q;
		} else {
			if (lastStatement != null) lastStatement.nextQuery = q;
			lastStatement = q;
		}
		return this;
	}
	
	public final synchronized SQLiteTransaction appendInsert(String table, String nullColumnHack, ContentValues values, boolean replaceIfPresent) {
		return appendStatement(new Insert(table, nullColumnHack, values, replaceIfPresent));
	}
	
	public final synchronized SQLiteTransaction appendDelete(String table, String whereClause, String... whereArgs) {
		return appendStatement(new Delete(table, whereClause, whereArgs));
	}
	
	public final synchronized SQLiteTransaction appendUpdate(String table, ContentValues values,
				String whereClause, String... whereArgs) {
		return appendUpdate(false, table, values, null, whereClause, whereArgs);
	}
	
	/**
	 * With orInsert true the node updates first and inserts only when no row matched.
	 * nullColumnHack is used only by that insert, which is why the shorter overload passes null.
	 */
	public final synchronized SQLiteTransaction appendUpdate(boolean orInsert, String table,
				ContentValues values, String nullColumnHack,
				String whereClause, String... whereArgs) {
		return orInsert
			? appendStatement(new UpdateOrInsert(table, nullColumnHack, values, whereClause, whereArgs))
			: appendStatement(new Update(table, values, whereClause, whereArgs));
	}
	
	public final synchronized SQLiteTransaction appendRawSQL(String sql, Object... bindObjects) {
		return appendStatement(new RawSQL(sql, bindObjects));
	}
	
	/**
	 * A Delete with no where clause removes every row of the table; its text is DELETE FROM table.
	 */
	public final synchronized SQLiteTransaction appendTruncate(String table) {
		return appendStatement(new Delete(table, null, null));
	}
	
	/**
	 * Links other's first node after this tail and adopts other's tail, so the node objects are
	 * shared rather than copied. A later append to either transaction changes nextQuery links the
	 * other also walks. An empty other leaves this unchanged; a null other throws
	 * NullPointerException.
	 */
	public final synchronized SQLiteTransaction appendStatements(SQLiteTransaction other) {
		if (other == null) throw new NullPointerException();
		if (other.firstStatement == null) return this;
		SQLiteTransaction itself = appendStatement(other.firstStatement);
		lastStatement = other.lastStatement;
		return itself;
	}
	
	/**
	 * Executes all appended statements inside a single database transaction.
	 * With {@link #FLAG_RUN_ON_BACKGROUND} the commit runs on a background task,
	 * otherwise it blocks until finished.
	 * 
	 * @param flags combination of {@link #FLAG_SILENT}, {@link #FLAG_ROLLBACK_ON_ERROR}
	 *              and {@link #FLAG_RUN_ON_BACKGROUND}
	 * @throws SQLiteException if a statement fails and errors are rolled back
	 * 
	 * @see #FLAG_RUN_ON_BACKGROUND
	 * @see #FLAG_ROLLBACK_ON_ERROR
	 */
	public final synchronized void commit(int flags) throws SQLiteException {
		// Clears the background bit with XOR, so the task's own commit call takes the synchronous
		// branch with the remaining flags, e.g. 0b110 becomes 0b010.
		if ((flags & FLAG_RUN_ON_BACKGROUND) > 0) new AsyncTaskImpl(flags ^ FLAG_RUN_ON_BACKGROUND).execute(this);
		else {
			final boolean silent = (flags & FLAG_SILENT) > 0;
			final boolean rollback_on_err = (flags & FLAG_ROLLBACK_ON_ERROR) > 0;
			SQLiteException err = null;
			boolean finished = false;
			try {
				db.beginTransaction();
				SimplifiedSQLiteStatement st = firstStatement;
				while (st != null) {
					SQLiteException sqe = null;
					// Starts at -1, so a statement that throws counts the same as one returning
					// -1. Update and Delete return row counts and RawSQL returns 0, so for them
					// only an exception counts as a failure.
					long res = -1;
					try { res = st.execute(db); }
					catch (SQLiteException _e) { sqe = _e; }
					if (res == -1) {
						String sql = null;
						// Guarded so that a failure while building the text cannot replace the
						// original error; in that case the message reads Bad query null.
						try { sql = st.getRawSQL(); }
						catch (Exception someException) { someException.printStackTrace(); }
						SQLiteException __e = new SQLiteException("Bad query " + sql);
						if (sqe != null) __e.initCause(sqe);
						// Silent mode drops the failure and continues, even with rollback set, so
						// the other statements are still committed. Otherwise, rollback keeps the
						// first failure for the finally block and stops. Without rollback the
						// failure is logged and the loop moves on.
						if (!silent) {
							if (rollback_on_err) {
								err = __e;
								break;
							}
							else Log.e("Transaction execution", "Exception thrown", __e);
						}
					}
					st = st.nextQuery;
				}
				// Also reached after the rollback break; the finally block then uses err to tell a
				// clean run from an aborted one.
				finished = true;
			} catch (SQLiteException e) { err = e; }
			finally {
				// Marks success unless an error was recorded or thrown under rollback, so
				// endTransaction either commits every statement or discards them all.
				if ((finished && err == null) || !rollback_on_err) db.setTransactionSuccessful();
				// Must run even after a failure, so the transaction opened by beginTransaction is
				// always closed; the recorded error is rethrown only afterwards.
				db.endTransaction();
				if (err != null) throw err;
			}
		}
	}
	
	/** @see #commit(int) */
	public final synchronized void commit() throws SQLiteException { commit(FLAGS_DEFAULT); }
	
	public final boolean isEmpty() { return firstStatement == null; }
	
	/**
	 * Joins each node's getRawSQL text, adding ';' after every statement and a line break between
	 * statements, e.g. two deletes give DELETE FROM a; and DELETE FROM b; on separate lines.
	 * Values are inlined as text, not bound.
	 */
	public final String getSQL() {
		StringBuilder sb = new StringBuilder();
		SimplifiedSQLiteStatement st = firstStatement;
		while (st != null) {
			sb.append(st.getRawSQL());
			sb.append(";");
			st = st.nextQuery;
			if (st != null) sb.append('\n');
		}
		return sb.toString();
	}
	
	/**
	 * Typed statements match by exact table name. When lookIntoRawQuerys is set, raw SQL matches
	 * by substring, so asking for t also matches a raw statement that mentions t_log. A null or
	 * empty name skips the loop and returns false; the first match ends the walk.
	 */
	public final boolean affectsTable(String tableName, boolean lookIntoRawQuerys) {
		SimplifiedSQLiteStatement st = firstStatement;
		if (TextUtils.isEmpty(tableName)) st = null;
		boolean present = false;
		while (st != null) {
			String tname = null;
			if (st instanceof Delete) tname = ((Delete)st).table;
			else if (st instanceof Insert) tname = ((Insert)st).table;
			else if (st instanceof Update) tname = ((Update)st).table;
			else if (st instanceof UpdateOrInsert) tname = ((UpdateOrInsert)st).table;
			else if ((st instanceof RawSQL) && lookIntoRawQuerys) {
				String sql = ((RawSQL)st).sql;
				if (!TextUtils.isEmpty(sql) && sql.contains(tableName)) return true;
			}
			
			if (tname != null && tableName != null && tname.equals(tableName)) {
				present = true;
				break;
			}
			else st = st.nextQuery;
		}
		return present;
	}
	
	
	
	/**
	 * Node of the statement chain; nextQuery is assigned only through appendStatement and
	 * appendStatements. commit inspects execute's return value only for -1.
	 */
	private static abstract class SimplifiedSQLiteStatement {
		SimplifiedSQLiteStatement nextQuery = null;
		SimplifiedSQLiteStatement() { }
		/** Should throw exceptions first, if any, then return error codes */
		abstract long execute(SQLiteDatabase db) throws SQLiteException;
		abstract String getRawSQL();
	}
	
	private static final class Insert extends SimplifiedSQLiteStatement {
		final String table;
		private final String nullColumnHack;
		private final ContentValues values;
		private final boolean replaceIfPresent;
		Insert(String table, String nullColumnHack, ContentValues values, boolean replaceIfPresent) {
			this.table = table;
			this.nullColumnHack = nullColumnHack;
			this.values = values;
			this.replaceIfPresent = replaceIfPresent;
		}
		/**
		 * replaceIfPresent selects replaceOrThrow, which replaces a row conflicting on a unique
		 * key, over insertOrThrow; either way the result is the new row id.
		 */
		@Override final long execute(SQLiteDatabase db) throws SQLiteException {
			return replaceIfPresent
					? db.replaceOrThrow(table, nullColumnHack, values)
					: db.insertOrThrow(table, nullColumnHack, values);
		}
		@Override final String getRawSQL() {
			// INSERT INTO table (cols) VALUES (values)
			LinkedList<String> cols = new LinkedList<String>();
			LinkedList<String> values = new LinkedList<String>();
			
			for (Map.Entry<String, Object> entry : this.values.valueSet()) {
				cols.add(entry.getKey());
				Object val = entry.getValue();
				if (val instanceof Number == false) val = "'" + val + "'";
				values.add(val.toString());
			}
			// Arrays.deepToString gives "[name, age]", and the substring strips the brackets.
			// Values {name="x", age=3} render as INSERT INTO t (name, age) VALUES ('x', 3), in
			// valueSet order.
			String colNames = Arrays.deepToString(cols.toArray());
			colNames = "(" + colNames.substring(1, colNames.length() - 1) + ")";
			
			String colValues = Arrays.deepToString(values.toArray());
			colValues = "(" + colValues.substring(1, colValues.length() - 1) + ")";
			
			return "INSERT INTO " + table + " " + colNames + " VALUES " + colValues;
		}
	} 
	private static final class Update extends SimplifiedSQLiteStatement {
		final String table, whereClause;
		private final String[] whereArgs;
		private final ContentValues values;
		Update(String table, ContentValues values, String whereClause, String[] whereArgs) {
			this.table = table;
			this.whereClause = whereClause;
			this.whereArgs = whereArgs;
			this.values = values;
		}
		@Override final long execute(SQLiteDatabase db) throws SQLiteException {
			return db.update(table, values, whereClause, whereArgs);
		}
		@Override final String getRawSQL() {
			// UPDATE table_name 
			// SET column1=value1,column2=value2,...
			// WHERE some_column=some_value 
			StringBuilder vals = new StringBuilder();
			for (Map.Entry<String, Object> entry : this.values.valueSet()) {
				vals.append(entry.getKey());
				vals.append("=");
				Object val = entry.getValue();
				if (val instanceof Number == false) vals.append('\'').append(String.valueOf(val)).append('\'');
				else vals.append(val);
				vals.append(",");
			}
			// Trims the trailing comma. values must be non-empty: with no entries lastIndexOf is
			// -1 and setLength throws.
			vals.setLength(vals.lastIndexOf(","));
			return "UPDATE " + table
					+ " SET " + vals
					+ (whereClause != null ? (" WHERE " + bindArguments(whereClause, whereArgs)) : "");
		}
	}
	private static final class Delete extends SimplifiedSQLiteStatement {
		final String table, whereClause;
		private final String[] whereArgs;
		Delete(String table, String whereClause, String[] whereArgs) {
			this.table = table;
			this.whereClause = whereClause;
			this.whereArgs = whereArgs;
		}
		@Override final long execute(SQLiteDatabase db) throws SQLiteException {
			return db.delete(table, whereClause, whereArgs);
		}
		/**
		 * A null whereClause gives DELETE FROM table, matching execute, where a null clause
		 * deletes every row.
		 */
		@Override final String getRawSQL() {
			return "DELETE FROM " + table 
					+ (whereClause != null ? (" WHERE " + bindArguments(whereClause, whereArgs)) : "");
		}
	}
	
	private static final class RawSQL extends SimplifiedSQLiteStatement {
		final String sql;
		private final Object[] bindArgs;
		RawSQL(String sql, Object[] bindArgs) {
			this.sql = sql;
			this.bindArgs = bindArgs;
		}
		@Override final long execute(SQLiteDatabase db) throws SQLiteException {
			// An empty bindArgs uses the single-argument execSQL. The method always returns 0, so
			// commit sees a raw statement as failed only when execSQL throws.
			if (bindArgs.length == 0) db.execSQL(sql);
			else db.execSQL(sql, bindArgs);
			return 0;
		}
		@Override final String getRawSQL() { return bindArguments(sql, bindArgs); }
	}
	
	private static final class UpdateOrInsert extends SimplifiedSQLiteStatement {
		final String table;
		private final String nullColumnHack;
		private final ContentValues values;
		private final String whereClause;
		private final String[] whereArgs;
		
		UpdateOrInsert(String table, String nullColumnHack, ContentValues values, String whereClause,
				String[] whereArgs) {
			this.table = table;
			this.nullColumnHack = nullColumnHack;
			this.values = values;
			this.whereClause = whereClause;
			this.whereArgs = whereArgs;
		}
		
		/**
		 * Tries the update first and falls back to insertOrThrow only when zero rows matched. The
		 * result is then either an updated-row count or a new row id.
		 */
		@Override final long execute(SQLiteDatabase db) throws SQLiteException {
			long ret;
			ret = db.update(table, values, whereClause, whereArgs);
			if (ret == 0) ret = db.insertOrThrow(table, nullColumnHack, values);
			return ret;
		}
		/**
		 * Descriptive text only, never executed: execute issues a plain update and insert instead.
		 * Values are rendered as in Insert, with the bound where clause shown as MATCHING (...).
		 */
		@Override final String getRawSQL() {
			// UPDATE OR INSERT INTO table (cols) VALUES (values) MATCHING (whereClause)
			LinkedList<String> cols = new LinkedList<String>();
			LinkedList<String> values = new LinkedList<String>();
			for (Map.Entry<String, Object> entry : this.values.valueSet()) {
				cols.add(entry.getKey());
				Object val = entry.getValue();
				if (val instanceof Number == false) val = "'" + val + "'";
				values.add(val.toString());
			}
			String colNames = Arrays.deepToString(cols.toArray());
			colNames = "(" + colNames.substring(1, colNames.length() - 1) + ")";
			
			String colValues = Arrays.deepToString(values.toArray());
			colValues = "(" + colValues.substring(1, colValues.length() - 1) + ")";
			
			return "UPDATE OR INSERT INTO " + table
					+ " " + colNames
					+ " VALUES " + colValues
					+ (whereClause != null ? (" MATCHING (" + bindArguments(whereClause, whereArgs) + ")") : "");
		}
	
	}
	
	
	/**
	 * Calls commit on params[0] with flags already stripped of the background bit, so the nested
	 * call cannot start another task.
	 */
	private static final class AsyncTaskImpl extends AsyncTask<SQLiteTransaction, Void, Void> {
		final int flags;
		AsyncTaskImpl(int flags) { this.flags = flags; }
		
		@Override
		protected Void doInBackground(SQLiteTransaction... params) {
			params[0].commit(flags);
			return null;
		}
		
	}
}
