/*
 * Gathers the favourites table name, its column-name keys, a cap on stored records and schema
 * upgrade statements.
 */
package com.telnoto.marca.data.database.favoritos;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseNoticiasConstants {

    /**
     * One row of four strings that alternate a label and an ALTER statement. SQLite rejects ADD
     * COLUMN for a name that already exists, and both columns already appear in the current CREATE
     * statement.
     */
    public static final String[][] DB_UPGRADES = {{"update1","ALTER TABLE favoritos_noticias ADD COLUMN location TEXT;","update2","ALTER TABLE favoritos_noticias ADD COLUMN downloaded integer;"}};
    public static final int MAX_FAV_DATABASE_RECORDS = 400;
    static final String FAVORITOS_TABLE = "favoritos_noticias";
    static ArrayList<String> tables = new ArrayList<>(Arrays.asList(FAVORITOS_TABLE));
    /**
     * Each key must match a column name in the CREATE statement exactly; for example,
     * FAVORITOS_KEY_AUTOR is authr.
     */
    public static final String FAVORITOS_KEY_ID = "id";
    public static final String FAVORITOS_KEY_SECCION = "seccion";
    public static final String FAVORITOS_KEY_CINTILLO = "cintillo";
    public static final String FAVORITOS_KEY_TITULAR = "titular";
    public static final String FAVORITOS_KEY_AUTOR = "authr";
    public static final String FAVORITOS_KEY_AUTOR_LOC = "location";
    public static final String FAVORITOS_KEY_FECHA = "fecha";
    public static final String FAVORITOS_KEY_MULTIMEDIA_URL = "multimedia_url";
    public static final String FAVORITOS_KEY_KALTURA_ID = "id_kaltura";
    public static final String FAVORITOS_KEY_TIENE_VIDEO = "tiene_video";
    public static final String FAVORITOS_KEY_TIPO_ELEMENTO = "tipo_elemento";
    public static final String FAVORITOS_KEY_ITEM_URL = "item_url";
    public static final String FAVORITOS_KEY_ITEM_JSON = "item_json";
    public static final String FAVORITOS_KEY_DOWNLOADED = "downloaded";
}
