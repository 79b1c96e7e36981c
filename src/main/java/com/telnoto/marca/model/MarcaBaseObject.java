/*
 * Base model that fills a subclass's String and Integer fields from a database cursor row by
 * matching field names to column names, and carries an item-type tag.
 */
package com.telnoto.marca.model;

import android.database.Cursor;

import java.lang.reflect.Field;

public class MarcaBaseObject {
	  
	public static enum ITEMTYPES{
		NEWSITEM,BLOGITEM,BLOGLIST,VIDEOITEM,VIDEOLIST,NEWCMSITEM
	}
	
	protected ITEMTYPES itemType;

	/**
	 * Only fields declared on the runtime class are seen, so inherited ones, itemType included,
	 * stay unset, and primitive int fields are skipped. The cursor must already be on a row.
	 * Returns this, so the call can be chained.
	 */
	public MarcaBaseObject createFromCursor(Cursor cursor) throws IllegalAccessException {
		Class<?> modelClass = this.getClass();
		Field[] fields = modelClass.getDeclaredFields();
		for(Field f : fields) {
			if(f.getType() == String.class) {
				if(cursor.getColumnIndex(f.getName()) >= 0) {
					f.setAccessible(true);
					String val = DBManager.getStringWithNull(cursor,  f.getName());
					f.set(this, val);
				}
			} else if(f.getType() == Integer.class) {
				if(cursor.getColumnIndex(f.getName()) >= 0) {
					f.setAccessible(true);
					Integer val = DBManager.getIntWithNull(cursor,  f.getName());
					f.set(this, val);
				}
			}
		}
		return this;
	}

	public ITEMTYPES getItemType() {
		return itemType;
	}

	public void setItemType(ITEMTYPES itemType) {
		this.itemType = itemType;
	}

}
