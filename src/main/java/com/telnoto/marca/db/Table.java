/*
 * Produces SQLite CREATE TABLE text by reflection from subclasses that keep their schema in static
 * fields. tableName reads the static _tablename field. schema(Class) walks the class's declared
 * fields and appends the schema() text of each whose type is a SchemaObject, such as Column,
 * PrimaryKey, Unique or ForeignKey. Column composes a column definition from type, constraint text
 * and an optional DEFAULT clause; the key classes render table constraints from column names.
 * Reflection and validation failures surface as SQLiteSchemaException.
 */
package com.telnoto.marca.db;

import android.database.sqlite.SQLiteException;

import java.lang.reflect.Field;

/**
 * Should only be used to declare SQL Table classes.
 * <br />
 * Programmers <b>MUST</b> declare a public static field <code>_tablename</code> with the
 * name of the table.
 * <br />
 * Schema fields should be declared static 
 * and should be one of the following:
 * 
 * <ul>
 * <li>Column</li>
 * <li>PrimaryKey</li>
 * <li>Unique</li>
 * <li>ForeignKey</li>
 * </ul>
 */
public class Table {

	private static final String TABLE_NAME = "_tablename";
	
	public static enum ColumnType {
		INTEGER, TEXT, REAL, BLOB
	}
	
	public static enum ColumnConstraint {
		PK_ASC("PRIMARY KEY ASC"),
		PK_DESC("PRIMARY KEY DESC"),
		NOTNULL("NOT NULL"),
		UNIQUE("UNIQUE")
		;
		/**
		 * SQL text appended to a column definition, e.g. PK_ASC contributes PRIMARY KEY ASC.
		 */
		public final String schema;
		ColumnConstraint(String schema) { this.schema = schema; }
		public final String schema() { return schema; }
	}
	
	
	/**
	 * name() is written verbatim after ON CONFLICT, so the constants spell SQLite's conflict
	 * resolution keywords.
	 */
	protected static enum ConflictPolicy {
		ROLLBACK, ABORT, FAIL, IGNORE, REPLACE 
	}
	
	
	/**
	 * Base type that schema(Class) looks for; static fields of any other type are skipped.
	 */
	abstract static class SchemaObject { abstract public String schema(); }
	
	
	@Override
	public final String toString() { return schema(); }
	
	/**
	 * Uses the runtime class, so on a subclass instance it renders that subclass's static fields.
	 */
	public final String schema() { return schema(this.getClass()); }
	
	/**
	 * getField finds only a public field, and get(null) needs it to be static. A missing field, a
	 * non-String value or any other failure is rethrown as SQLiteSchemaException naming the class.
	 */
	public static String tableName(Class<? extends Table> clz) throws SQLiteSchemaException {
		try {
			Field f = clz.getField(TABLE_NAME);
			f.setAccessible(true);
			return (String)f.get(null);
		} catch (Exception e) { throw new SQLiteSchemaException("Could not read table name: " + clz.getSimpleName(), e); }
	}
	
	public static String schema(Class<? extends Table> clz) throws SQLiteSchemaException {
		try {
			StringBuilder sb = new StringBuilder();
			String tableName = "";
			boolean firstField = true;
			// getDeclaredFields returns only fields declared by clz itself, including non-public
			// ones, in an order the Java API does not specify; column and constraint order follows
			// what the runtime returns.
			for (java.lang.reflect.Field f : clz.getDeclaredFields()) {
				f.setAccessible(true);
				// _tablename is consumed here and never emitted as a column definition.
				if (f.getName().equals(TABLE_NAME)) { tableName = (String)f.get(null); continue; }
				if (!SchemaObject.class.isAssignableFrom(f.getType())) continue;
				if (firstField) firstField = false;
				else sb.append(", ");
				// get(null) requires a static field, so an instance field fails the whole call.
				// Columns id (INTEGER, PK_ASC) and name (TEXT, NOTNULL) give CREATE TABLE t (id
				// INTEGER PRIMARY KEY ASC, name TEXT NOT NULL).
				sb.append(((SchemaObject)f.get(null)).schema());
			}
			return "CREATE TABLE " + tableName + " (" + sb.toString() + ")";
		} catch (Exception e) {
			throw new SQLiteSchemaException("Exception during table schema creation", e);
		}
	}
	
	
	public static final class Column extends SchemaObject {
		public final String fieldName;
		public final ColumnType type;
		public final String constraints;
		public String defaultValue;
		public Column(String fieldName, ColumnType type, String constraints) {
			if (fieldName == null || type == null || constraints == null) throw new NullPointerException();
			this.fieldName = fieldName;
			this.type = type;
			// The leading space lets schema() join name, type and constraints directly, e.g. name
			// TEXT NOT NULL.
			this.constraints = " " + constraints;
			defaultValue = "";
		}
		public Column(String fieldName, ColumnType type, ColumnConstraint... constraints) {
			if (fieldName == null || type == null || constraints == null) throw new NullPointerException();
			if (constraints.length > 0) {
				StringBuilder sb = new StringBuilder();
				// Starting false puts a space before every constraint, including the first.
				// NOTNULL, UNIQUE gives " NOT NULL UNIQUE", the same leading-space form the string
				// constructor produces.
				boolean firstConstr = false;
				for (ColumnConstraint constr : constraints) {
					if (firstConstr) firstConstr = false;
					else sb.append(" ");
					sb.append(constr.schema());
				}
				this.constraints = sb.toString();
			} else this.constraints = "";
			this.fieldName = fieldName;
			this.type = type;
			defaultValue = "";
		}
		/**
		 * Checks value against the column type before storing " DEFAULT v" for schema() to append.
		 * INTEGER takes Integer, Byte, Short, Long or a digit string such as -12. REAL takes
		 * Double, Float or a decimal string such as 3.5, so Integer 1 is rejected there. TEXT
		 * wraps any CharSequence in single quotes, and BLOB is appended unchecked. A later call
		 * replaces the earlier default.
		 */
		public Column DEFAULT(Object value) throws SQLiteSchemaException {
			final StringBuilder sb = new StringBuilder(" DEFAULT ");
			switch (type) {
				
				case INTEGER:
					if (!(
							value instanceof Integer || value instanceof Byte || value instanceof Short
								|| value instanceof Long
								|| (value instanceof CharSequence && value.toString().matches("^-?\\d*$"))
						))
						throw new SQLiteSchemaException("Column " + fieldName + " declared as " + type +
								" cannot have default value " + value);
					sb.append(value); break;
				
				case REAL:
					if (!(
							value instanceof Double || value instanceof Float
								|| (value instanceof CharSequence
											&& value.toString().matches("-?\\d+(\\.\\d+)?"))
						))
						throw new SQLiteSchemaException("Column " + fieldName + " declared as " + type +
								" cannot have default value " + value);
					sb.append(value); break;
				
				case TEXT:
					if (!(value instanceof CharSequence))
						throw new SQLiteSchemaException("Column " + fieldName + " declared as " + type +
						" cannot have default value " + value);
					sb.append('\'').append(value).append('\'');
					break;
				
				case BLOB: sb.append(value); break;
			}
			defaultValue = sb.toString();
			return this;
		}
		/**
		 * Unqualified form; the qName variants prefix the table.
		 */
		public String AS(String alias) { return fieldName + " AS " + alias; }
		@Override public String schema() { return fieldName + " " + type + constraints + defaultValue; }
		@Override public String toString() { return fieldName; }
		/**
		 * Scans the public Column-typed fields of declaringTable and compares by fieldName rather
		 * than identity, so any column with the same name matches. The result is table.field, e.g.
		 * users.id. No match and any reflection error are both wrapped in SQLiteSchemaException.
		 */
		public String qName(Class<? extends Table> declaringTable) throws SQLiteSchemaException{
			try {
				for (Field f : declaringTable.getFields()) {
					if (!Column.class.isAssignableFrom(f.getType())) continue;
					if (((Column)f.get(null)).fieldName.equals(fieldName)) return qName(tableName(declaringTable));
				}
				throw new IllegalArgumentException("Column not declared in specified table!");
			} catch (Exception e) {
				throw new SQLiteSchemaException("Could not find declaring table", e);
			}
		}
		public String qName(String table) { return table + "." + fieldName; }
		public String qNameAs(Class<? extends Table> declaringTable, String alias) {
			return qName(declaringTable) + " AS " + alias;
		}
		public String qNameAs(String table, String alias) { return table + "." + fieldName + " AS " + alias; }
	}
	
	/**
	 * T is the concrete subclass, so ONCONFLICT can return it for chaining. At least one column is
	 * required, and a null policy omits the ON CONFLICT part.
	 */
	private static abstract class AbstractUnique<T> extends SchemaObject {
		private final String keyType;
		private ConflictPolicy policy;
		private final Column[] fields;
		
		AbstractUnique(String keyType, ConflictPolicy policy, Column... fields) {
			if (keyType == null) throw new NullPointerException();
			if (fields.length < 1) throw new IllegalArgumentException(
					"A Primary Key must reference at least one field");
			this.fields = fields;
			this.policy = policy;
			this.keyType = keyType;
		}
		
		/**
		 * Replaces any policy given at construction; null is rejected here, although the
		 * constructors accept it.
		 */
		public final T ONCONFLICT(ConflictPolicy policy) {
			if (policy == null) throw new NullPointerException();
			this.policy = policy;
			return (T)this;
		}
	
		@Override public final String schema() {
			StringBuilder sb = new StringBuilder();
			boolean firstField = true;
			for (Column field : fields) {
				if (firstField) firstField = false;
				else sb.append(", ");
				sb.append(field.fieldName);
			}
			// Columns a, b with REPLACE render as PRIMARY KEY(a, b) ON CONFLICT REPLACE.
			String schema = keyType + "(" + sb.toString() + ")";
			if (policy != null) schema += " ON CONFLICT " + policy.name();
			return schema;
		}
	}
	
	/** A PRIMARY KEY() table constraint, optionally with ONCONFLICT() */
	public static final class PrimaryKey extends AbstractUnique<PrimaryKey> {
		private static final String KEY_TYPE = "PRIMARY KEY";
		/**
		 * Package-private, so outside code sets a policy through ONCONFLICT instead.
		 */
		PrimaryKey(ConflictPolicy policy, Column... fields) { super(KEY_TYPE, policy, fields); }
		public PrimaryKey(Column... fields) { super(KEY_TYPE, null, fields); }
	}
	
	public static final class Unique extends AbstractUnique<Unique> {
		private static final String KEY_TYPE = "UNIQUE";
		public Unique(ConflictPolicy policy, Column... fields) { super(KEY_TYPE, policy, fields); }
		public Unique(Column... fields) { super(KEY_TYPE, null, fields); }
	}
	
	/**
	 * Stores only column names. valid records whether the referenced table and columns are set,
	 * and schema() refuses to render until they are.
	 */
	public static final class ForeignKey extends SchemaObject {
		private final String[] fields;
		private final String[] referencedFields;
		private String referencedTable;
		private boolean valid;
// FOREIGN KEY(trackartist, album) REFERENCES albumartist(artist, album) 
		/** Incomplete foreign key, to be completed with REFERENCES() */
		public ForeignKey(Column... fields) {
			this.fields = new String[fields.length];
			// Sized from the local columns, so REFERENCES must supply exactly that many.
			this.referencedFields = new String[fields.length];
			for (short i = 0; i < fields.length; i++) this.fields[i] = fields[i].fieldName;
			this.valid = false;
		}
		
		/** Define a complete FOREIGN KEY object, without the need of REFERENCES() */
		public ForeignKey(Column[] fields, String referencedTable, Column... referencedFields) {
			if (fields.length != referencedFields.length)
				throw new IllegalArgumentException("Fields and referenced fields arrays must have the same length");
			if (referencedTable == null) throw new NullPointerException("Referenced table is null");
			this.fields = new String[fields.length];
			this.referencedTable = referencedTable;
			this.referencedFields = new String[referencedFields.length];
			for (short i = 0; i < fields.length; i++) {
				this.fields[i] = fields[i].fieldName;
				this.referencedFields[i] = referencedFields[i].fieldName;
			}
			valid = true;
		}
		
		/**
		 * Can complete the key only once; a second call, or a call on a key built with the
		 * complete constructor, throws IllegalStateException.
		 */
		public ForeignKey REFERENCES(String tableName, Column... fields) {
			if (valid) throw new IllegalStateException("Foreign key already has referenced table and fields");
			if (fields.length != referencedFields.length) throw new IllegalArgumentException(
						"Fields and referenced fields arrays must have the same length");
			if (tableName == null) throw new NullPointerException("Referenced table must not be null");
			this.referencedTable = tableName;
			for (short i = 0; i < fields.length; i++) this.referencedFields[i] = fields[i].fieldName;
			this.valid = true;
			return this;
		}

		@Override public String schema() {
			if (!valid) throw new IllegalStateException("Incomplete definition of foreign key");
			StringBuilder sb = new StringBuilder();
			StringBuilder rsb = new StringBuilder();
			boolean firstField = true;
			for (short i = 0; i < fields.length; i++) {
				if (firstField) firstField = false;
				else {
					sb.append(", ");
					rsb.append(", ");
				}
				sb.append(fields[i]);
				rsb.append(referencedFields[i]);
			}
			// Columns pair by position: a, b referencing other's x, y gives FOREIGN KEY(a, b)
			// REFERENCES other(x, y).
			return "FOREIGN KEY(" + sb.toString() + ") REFERENCES " + referencedTable
						+ "(" + rsb.toString() + ")";
		}
	}

	/**
	 * Extends SQLiteException, which is unchecked, so schema methods throw it without declaring
	 * it. When a cause is given it is attached with initCause after construction.
	 */
	public static class SQLiteSchemaException extends SQLiteException {
		private static final long serialVersionUID = -910425831616852816L;

		public SQLiteSchemaException(String errorMsg, Throwable cause) {
			super(errorMsg); initCause(cause);
		}
		public SQLiteSchemaException(String errorMsg) { super(errorMsg); }
		public SQLiteSchemaException(Throwable cause) { this(); initCause(cause); }
		public SQLiteSchemaException() { super(); }
	}
}
