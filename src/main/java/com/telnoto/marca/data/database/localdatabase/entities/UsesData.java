/*
 * Room entity for the uses table, looked up by typeQuery through UsesDAO. Its layout follows
 * DaysData, but it has seven differently named flags and no registered or isMarcaPro fields.
 */
package com.telnoto.marca.data.database.localdatabase.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "uses")
public class UsesData {
    /**
     * A null id lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String typeQuery;
    public boolean days5of7;
    public boolean days10of14;
    public boolean days20of28;
    public boolean days40of60;
    public boolean days60of90;
    public boolean days120of180;
    public boolean days240of365;
    /**
     * Room can store this Date column only through a Date-to-Long converter such as DateConverter.
     */
    public Date lastDate;

    public UsesData() {
    }

    public UsesData(Long id, String typeQuery, boolean days5of7, boolean days10of14, boolean days20of28, boolean days40of60, boolean days60of90, boolean days120of180, boolean days240of365, Date lastDate) {
        this.id = id;
        this.typeQuery = typeQuery;
        this.days5of7 = days5of7;
        this.days10of14 = days10of14;
        this.days20of28 = days20of28;
        this.days40of60 = days40of60;
        this.days60of90 = days60of90;
        this.days120of180 = days120of180;
        this.days240of365 = days240of365;
        this.lastDate = lastDate;
    }
}
