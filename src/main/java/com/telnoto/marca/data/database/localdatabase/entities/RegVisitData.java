/*
 * Room entity for the regVisits table: a category plus an int day. Unlike in RegDayData, day is a
 * primitive here, so it defaults to 0.
 */
package com.telnoto.marca.data.database.localdatabase.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "regVisits")
public class RegVisitData {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String category;
    public int day;

    public RegVisitData() {
    }

    public RegVisitData(Long id, String category, int day) {
        this.id = id;
        this.category = category;
        this.day = day;
    }
}
