package com.ue.projects.framework.ueeventosdeportivos.listeners;

import java.util.Calendar;

/**
 * Selección y desplazamiento de fechas en el calendario de la agenda.
 */
public interface UECalendarioListener {

    void onCalendarioDateSelected(Calendar date);

    void onCalendarioDateViewClicked(Calendar date);

    void onCalendarioSwipe(Calendar actualDate, Calendar newDate, boolean isNextMonth);
}
