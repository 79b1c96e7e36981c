/*
 * Room entity for the visits table: seven boolean flags and lastDate, with no typeQuery. VisitsDAO
 * and DataLocal therefore read it without a key.
 */
package com.telnoto.marca.data.database.localdatabase.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "visits")
public class VisitsData {
    /**
     * The boxed Long allows a null id, and with a null id Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public boolean days25of7;
    public boolean days50of14;
    public boolean days100of28;
    public boolean days200of60;
    public boolean days300of90;
    public boolean days600of180;
    public boolean days1200of365;
    public Date lastDate;

    /**
     * All flags start false, and id and lastDate start null.
     */
    public VisitsData() {
    }

    public VisitsData(Long id, boolean days25of7, boolean days50of14, boolean days100of28, boolean days200of60, boolean days300of90, boolean days600of180, boolean days1200of365, Date lastDate) {
        this.id = id;
        this.days25of7 = days25of7;
        this.days50of14 = days50of14;
        this.days100of28 = days100of28;
        this.days200of60 = days200of60;
        this.days300of90 = days300of90;
        this.days600of180 = days600of180;
        this.days1200of365 = days1200of365;
        this.lastDate = lastDate;
    }
}
