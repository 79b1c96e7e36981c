/*
 * Room entity for the tooltipRM table, holding a start Date and an end Date, either of which
 * TooltipRMDAO can read alone. Both dates are null after the no-arg constructor.
 */
package com.telnoto.marca.data.database.localdatabase.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "tooltipRM")
public class TooltipRMData {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Date startDate;
    public Date endDate;

    public TooltipRMData() {
    }

    public TooltipRMData(Long id, Date startDate, Date endDate) {
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
