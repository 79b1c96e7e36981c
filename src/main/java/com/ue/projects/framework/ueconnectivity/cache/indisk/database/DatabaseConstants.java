package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

/**
 * Tables of the persistent cache database.
 */
public class DatabaseConstants {
    public static final String TABLE_CACHE = "cachetable";

    public static final String[] tables = {TABLE_CACHE};
}
