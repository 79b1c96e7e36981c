/*
 * Shows a live race's driver results in a RecyclerView built in code, and forwards the tab's
 * analytics to a host. onAttach finds two hosts: an analytics listener, preferring the parent
 * fragment over the activity, and the live-event listener, taken from the activity or else from
 * Utils.getOnDirectosInteractionListenerFromParents with the parent fragment. populate asks that
 * host for the event each time the view is created or refreshData runs. It builds a new adapter
 * only when the view exists and the event is a GranPremio. onDetach clears both listeners, so
 * later tracking and populate calls do nothing.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.TimesMotorSectionViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.TimesMotorViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Classification tab of a live race: the drivers of the host's GranPremio (OnDirectosInteractionListener)
 * in result order, under a header; fase "19" (qualifying) shows session times.
 */
public class DirectoMotorClasificacionFragment extends BaseFragment implements AnalyticTrack, ScrollToTopListener {

    /**
     * newInstance writes with these keys and onCreate reads with them, so both sides must use the
     * same key or the field stays null.
     */
    private static final String ARG_FASE_ID = "arg_fase_id";
    private static final String ARG_TAB_NAME = "arg_key_tab_name";

    /**
     * Passed to every row holder; populate turns a null value into "" so the holders never receive
     * null.
     */
    private String mFaseId;
    private String mTabName;
    /**
     * Created in onCreateView and null before it, which is why populate and scrollToTop check it.
     */
    private RecyclerView mRecyclerView;
    /**
     * Set in onAttach and cleared in onDetach; onAnalyticTrack forwards nothing while it is null.
     */
    private AnalyticTrack mAnaliticaTrackListener;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;

    /**
     * The arguments go into a Bundle so the system can recreate the fragment with them; onCreate
     * reads them back.
     */
    public static DirectoMotorClasificacionFragment newInstance(String faseId, String tabName) {
        DirectoMotorClasificacionFragment fragment = new DirectoMotorClasificacionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FASE_ID, faseId);
        args.putString(ARG_TAB_NAME, tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null: populate then uses "" as the phase, and
        // analytics forwards a null name.
        if (getArguments() != null) {
            mFaseId = getArguments().getString(ARG_FASE_ID);
            mTabName = getArguments().getString(ARG_TAB_NAME);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is a vertical list, so no layout is inflated.
        mRecyclerView = new RecyclerView(inflater.getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populate();
    }

    private void populate() {
        // The event is fetched from the host on every call instead of being cached, so each
        // refresh shows the host's latest results.
        EventoDeportivo evento = mOnDirectosInteractionListener != null ? mOnDirectosInteractionListener.onGetDirecto() : null;
        // Leaves any earlier adapter in place when the view is gone or the event is not a race.
        if (mRecyclerView == null || !(evento instanceof GranPremio)) {
            return;
        }
        // A null result list becomes empty, which gives zero rows, header included.
        List<Piloto> pilotos = ((GranPremio) evento).getResultados();
        mRecyclerView.setAdapter(new TiemposAdapter(pilotos != null ? pilotos : new ArrayList<Piloto>(),
                mFaseId != null ? mFaseId : "", evento.getCodigoDeporteUnificado()));
    }

    /**
     * Each refresh sets a whole new adapter instead of updating the old one.
     */
    @Override
    public void refreshData(Bundle data) {
        super.refreshData(data);
        populate();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The parent fragment is checked first, so when both the parent and the activity implement
        // AnalyticTrack, events go to the parent.
        if (getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (context instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) context;
        }
        // Here the activity comes first, the opposite of analytics; if neither source gives a
        // listener, populate sees null and shows nothing.
        if (context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDetach() {
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks only when the tab becomes visible, as a pager reports; becoming hidden sends
        // nothing.
        if (isVisibleToUser) {
            analiticaStart();
        }
    }

    @Override
    public void analiticaStart() {
        // getActivity() is null before attach and after detach, so no tracking is sent then.
        if (getActivity() != null) {
            onAnalyticTrack(mTabName);
        }
    }

    @Override
    public void onAnalyticTrack(String name) {
        if (mAnaliticaTrackListener != null) {
            mAnaliticaTrackListener.onAnalyticTrack(name);
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /** Row 0 is the header (bound with the leader), then one row per driver. */
    private static class TiemposAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row 0 is the header, bound with the first driver; row n shows pilotos[n - 1]. For
         * example, three drivers give four rows, and row 3 shows pilotos[2].
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_PILOTO = 1;
        private final List<Piloto> pilotos;
        private final String faseId;
        private final int sportCode;

        TiemposAdapter(List<Piloto> pilotos, String faseId, int sportCode) {
            this.pilotos = pilotos;
            this.faseId = faseId;
            this.sportCode = sportCode;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_PILOTO;
        }

        @Override
        public int getItemCount() {
            // The header binds pilotos.get(0), so it needs at least one driver; an empty list
            // shows no header either.
            return pilotos.isEmpty() ? 0 : pilotos.size() + 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == TYPE_HEADER ? TimesMotorSectionViewHolder.onCreate(parent) : TimesMotorViewHolder.onCreate(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder's type picks the binding, and onCreateViewHolder gives position 0 the
            // section holder.
            if (holder instanceof TimesMotorSectionViewHolder) {
                ((TimesMotorSectionViewHolder) holder).onBind(0, pilotos.get(0), faseId, sportCode);
            } else {
                ((TimesMotorViewHolder) holder).onBind(position, pilotos.get(position - 1), faseId, sportCode);
            }
        }
    }
}
