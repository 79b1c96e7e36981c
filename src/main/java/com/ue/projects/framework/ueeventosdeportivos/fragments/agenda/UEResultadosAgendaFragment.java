package com.ue.projects.framework.ueeventosdeportivos.fragments.agenda;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;

import java.util.List;

/**
 * Older name of the day's results list, whose callers hand the tournament catalogue in
 * mTournamentsFilter.
 */
public class UEResultadosAgendaFragment<T> extends UEResultsAgendaFragment<T> {

    protected List<Tournament> mTournamentsFilter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mEventTournaments == null) {
            mEventTournaments = mTournamentsFilter;
        }
    }

    /** The events shown, as kept by the last result load. */
    public List<EventoDeportivo> getEventosDeportivos() {
        return mEvents;
    }
}
