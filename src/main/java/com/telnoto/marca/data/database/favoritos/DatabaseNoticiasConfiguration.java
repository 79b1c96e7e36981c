/*
 * Fixes the favourites database's version, file name and schema, with each CREATE TABLE statement
 * kept in the creates list.
 */
package com.telnoto.marca.data.database.favoritos;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseNoticiasConfiguration {

    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "NoticiasFavoritos.db";
    /**
     * id is the primary key, so a second row with the same id violates the constraint.
     */
    private static final String FAVORITOS = "create table favoritos_noticias(id text, seccion text, cintillo text, titular text, authr text, location text, fecha text, multimedia_url text, tiene_video integer, tipo_elemento text, id_kaltura text, item_url text, item_json text, downloaded integer, primary key (id));";
    public static ArrayList<String> creates = new ArrayList<>(Arrays.asList(FAVORITOS));

}
