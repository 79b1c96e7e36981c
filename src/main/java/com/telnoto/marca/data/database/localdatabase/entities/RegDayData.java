/*
 * Room entity for the regDays table: a boxed Boolean day under a category string, so day can also
 * be null. Room fills in the id when it is null.
 */
package com.telnoto.marca.data.database.localdatabase.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "regDays")
public class RegDayData {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String category;
    public Boolean day;

    public RegDayData() {
    }

    public RegDayData(Long id, String category, Boolean day) {
        this.id = id;
        this.category = category;
        this.day = day;
    }
}
