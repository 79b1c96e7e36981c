package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

/**
 * Statements that create the persistent cache database: one row per cached id.
 */
public class DatabaseConfiguration {
    public static final String[] creates = {
            "CREATE TABLE IF NOT EXISTS " + DatabaseConstants.TABLE_CACHE + " (id_item TEXT PRIMARY KEY, value TEXT, "
                    + "lasttimemodificatiion INTEGER, insertiontime INTEGER, recycle INTEGER)"
    };
}
