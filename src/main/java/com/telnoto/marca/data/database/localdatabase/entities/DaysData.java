/*
 * Room entity for the days table, looked up by its typeQuery string through DaysDAO.getDays and
 * getLastDate. Each row holds nine boolean flags and a lastDate.
 */
package com.telnoto.marca.data.database.localdatabase.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "days")
public class DaysData {
    /**
     * The boxed Long can be null, and a null id lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String typeQuery;
    public boolean days3of7;
    public boolean days6of14;
    public boolean days12of28;
    public boolean days24of60;
    public boolean days36of90;
    public boolean days72of180;
    public boolean days144of365;
    public boolean registered;
    public boolean isMarcaPro;
    public Date lastDate;

    /**
     * A new DaysData() has every flag false and id, typeQuery and lastDate null. When both
     * constructors fit, Room uses this one to read rows and then sets the public fields.
     */
    public DaysData() {
    }

    public DaysData(Long id, String typeQuery, boolean days3of7, boolean days6of14, boolean days12of28, boolean days24of60, boolean days36of90, boolean days72of180, boolean days144of365, boolean registered, boolean isMarcaPro, Date lastDate) {
        this.id = id;
        this.typeQuery = typeQuery;
        this.days3of7 = days3of7;
        this.days6of14 = days6of14;
        this.days12of28 = days12of28;
        this.days24of60 = days24of60;
        this.days36of90 = days36of90;
        this.days72of180 = days72of180;
        this.days144of365 = days144of365;
        this.registered = registered;
        this.isMarcaPro = isMarcaPro;
        this.lastDate = lastDate;
    }
}
