package com.telnoto.marca.model.trophy;

/**
 * A trophy table (Pichichi, Zamora) of a league.
 */
public abstract class TrophyType {

    protected String trophyTitle;
    protected String liga;
    protected String id;

    public abstract String getTrophyTitle();

    public abstract String getLiga();

    public abstract void setLiga(String liga);

    public abstract String getId();

    public abstract void setId(String id);
}
