package com.ue.projects.framework.dfplibrary.dfpparse.database;

/**
 * Tables of the ad timing database.
 */
public class DatabaseConstants {
    public static final String TABLE_TIMING = "timingtable";

    public static final String[] tables = {TABLE_TIMING};
}
