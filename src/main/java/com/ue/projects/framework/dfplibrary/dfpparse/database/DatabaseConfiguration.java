package com.ue.projects.framework.dfplibrary.dfpparse.database;

/**
 * Statements that create the ad timing database: one row per section, ad unit type and position, so an insert
 * with the same three replaces the row.
 */
public class DatabaseConfiguration {
    public static final String[] creates = {
            "CREATE TABLE IF NOT EXISTS " + DatabaseConstants.TABLE_TIMING + " (id_section TEXT, ad_unit_type TEXT, "
                    + "position INTEGER, time_gap INTEGER, last_time INTEGER, PRIMARY KEY (id_section, ad_unit_type, position))"
    };
}
