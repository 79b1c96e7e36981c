/*
 * Shows one agenda day. onCreate reads the date, preset, catalogue URL and autoload flag from the
 * arguments. onViewCreated either fetches the tournament catalogue first or calls
 * launchGetResults, which requests the day's events for the catalogue's ids. onResultLoaded
 * filters the parsed tournaments, and updateCMSList flattens them into header and event rows for
 * UEResultadoAgendaAdapter together with the huecos from the hook methods. showState switches
 * between list, empty, error and loader views.
 */
package com.ue.projects.framework.ueeventosdeportivos.fragments.agenda;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecollections.adapters.PublicidadRecyclerAdapter;
import com.ue.projects.framework.ueeventosdeportivos.R;
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;
import com.ue.projects.framework.ueeventosdeportivos.fragments.UECalendarFragment;
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.AgendaResultSectionViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.TypeBgAgenda;
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaEncuentroViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaTennisViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.cycling.UEAgendaCyclingViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.motor.UEAgendaMotorViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.listeners.RequestListener;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaVisibleHintListener;
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseEventsTask;
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseTournamentsTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Events of one day of the agenda, grouped under a header per tournament, with ad slots (huecos of
 * type T) placed by the subclass. Taps, links and pins go to the parent fragment or activity.
 */
public class UEResultsAgendaFragment<T> extends Fragment implements UEAgendaEncuentroClickListener,
        UEAgendaEventPinListener, UEAgendaVisibleHintListener {

    protected static final String ARG_DATE = "ARG_DATE";
    protected static final String ARG_PRESET = "ARG_PRESET";
    protected static final String ARG_TOURNAMENTS_URL = "ARG_TOURNAMENTS_URL";
    protected static final String ARG_AUTOLOAD = "ARG_AUTOLOAD_ITEM";
    /**
     * View types returned by getItemViewTypeCustomization and switched on in
     * onCreateViewHolderItem. They must stay distinct, or two row kinds would share one holder and
     * be cast wrongly on bind.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_MATCH = 2;
    private static final int TYPE_TENNIS = 3;
    private static final int TYPE_MOTOR = 4;
    private static final int TYPE_CYCLING = 5;

    protected Calendar mDate;
    protected String mPreset;
    protected String mTournamentsUrl;
    protected boolean mAutoload = true;
    /**
     * Catalogue whose ids go into the events request and which ParseEventsTask receives.
     * newInstance sets it directly rather than through the arguments, so a fragment rebuilt from
     * its arguments starts with it null and takes the catalogue URL path in onViewCreated.
     */
    protected List<Tournament> mEventTournaments;
    /**
     * Tournaments left after filtering in onResultLoaded, each holding only its shown events.
     * updateCMSList and getRealPositionByTournamentsAndEvents walk it in order.
     */
    protected List<Tournament> mResultTournaments;
    /**
     * Flat list of shown events, kept so reloadAds can rebuild rows without a new request.
     */
    protected List<EventoDeportivo> mEvents;
    protected List<T> mListHuecos;
    /**
     * Built on the first non-empty result and re-initialised afterwards. It is null before that,
     * which the lifecycle and hueco calls check.
     */
    protected UEResultadoAgendaAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected View mEmptyView;
    protected View mErrorView;
    protected View mLoaderView;
    protected UECalendarFragment.OnResultsListener mOnResultListener;
    protected Boolean showPin = true;
    protected boolean isFirstTime = true;

    public static UEResultsAgendaFragment newInstance(Calendar date, String preset, List<Tournament> tournaments,
                                                      String urlTournaments, boolean autoload) {
        Bundle args = new Bundle();
        // Only the instant in milliseconds is stored, and onCreate reads it into
        // Calendar.getInstance(), so the restored Calendar uses the device's default time zone.
        args.putLong(ARG_DATE, date.getTimeInMillis());
        args.putString(ARG_PRESET, preset);
        args.putString(ARG_TOURNAMENTS_URL, urlTournaments);
        args.putBoolean(ARG_AUTOLOAD, autoload);
        UEResultsAgendaFragment fragment = new UEResultsAgendaFragment();
        fragment.setArguments(args);
        fragment.mEventTournaments = tournaments;
        return fragment;
    }

    public List<Tournament> getMEventTournaments() {
        return mEventTournaments;
    }

    public void setMEventTournaments(List<Tournament> tournaments) {
        mEventTournaments = tournaments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a date argument the day defaults to now; a missing autoload flag reads as true.
        mDate = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            mDate.setTimeInMillis(args.getLong(ARG_DATE, mDate.getTimeInMillis()));
            mPreset = args.getString(ARG_PRESET);
            mTournamentsUrl = args.getString(ARG_TOURNAMENTS_URL);
            mAutoload = args.getBoolean(ARG_AUTOLOAD, true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_results_calendar, container, false);
        // Each view is looked up by id and may be null; showState and updateCMSList skip null
        // views.
        mRecyclerView = root.findViewById(R.id.ed_results_calendar__rv__items);
        mEmptyView = root.findViewById(R.id.ed_results_calendar__inc__empty);
        mErrorView = root.findViewById(R.id.ed_results_calendar__inc__error);
        mLoaderView = root.findViewById(R.id.ed_results_calendar__inc__loader);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        return root;
    }

    /**
     * Without the tournament catalogue it is fetched first (ResultsViewCreatedListener then
     * launches the results).
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The catalogue is fetched only when none is held and the URL is non-empty. With neither,
        // launchGetResults runs with an empty id list.
        if (mEventTournaments == null && !TextUtils.isEmpty(mTournamentsUrl)) {
            showState(mLoaderView);
            // The fetched JSON goes to ParseTournamentsTask, whose result is delivered to
            // ResultsViewCreatedListener holding this fragment.
            requestString(mTournamentsUrl, json -> new ParseTournamentsTask(new ResultsViewCreatedListener(this)).execute(json));
        } else {
            launchGetResults();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Huecos resume after the fragment resumes and pause before it pauses; until the first
        // non-empty result there is no adapter and so nothing to toggle.
        if (mAdapter != null) mAdapter.resumeHuecos();
    }

    @Override
    public void onPause() {
        if (mAdapter != null) mAdapter.pauseHuecos();
        super.onPause();
    }

    /**
     * Asks for the day's events of the catalogue's tournaments and parses them.
     */
    public void launchGetResults() {
        // getContext and the state views need an attached fragment, so a detached one skips the
        // request.
        if (!isAdded()) return;
        showState(mLoaderView);
        List<String> ids = new ArrayList<>();
        if (mEventTournaments != null) {
            for (Tournament t : mEventTournaments) ids.add(t.getId());
        }
        // The case-insensitive sort makes the joined ids independent of catalogue order: ids "b"
        // and "A" always give "A,b".
        Collections.sort(ids, String.CASE_INSENSITIVE_ORDER);
        // Formatted as year-month-day with zero padding, so month 3 becomes "03".
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mDate.getTime());
        String url = UEDeportivosManager.getInstance().getFinalUrlEventAgenda(date, mPreset, TextUtils.join(",", ids));
        // The events JSON goes to ParseEventsTask along with the same catalogue, and its result
        // goes to ResultsLaunchListener.
        requestString(url, json -> new ParseEventsTask(getContext(), mEventTournaments, new ResultsLaunchListener(this)).executeOnExecutor(json));
    }

    private interface OnJson {
        void onJson(String json);
    }

    private void requestString(String url, OnJson onJson) {
        // Without a connection interface no request is made, and the error view shows at once.
        if (UEDeportivosManager.getInstance().getConnectionsDataInterface() == null) {
            showState(mErrorView);
            return;
        }
        UEDeportivosManager.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                // A response can arrive after the fragment is detached; both callbacks then do
                // nothing, so no view or context is touched.
                if (isAdded()) onJson.onJson(json);
            }

            @Override
            public void onError(String message) {
                if (isAdded()) showState(mErrorView);
            }
        });
    }

    /**
     * Keeps the tournaments and the events that hasToShowEvent accepts, in tournament order.
     */
    public void onResultLoaded(List<Tournament> tournaments) {
        if (!isAdded()) return;
        mResultTournaments = new ArrayList<>();
        List<EventoDeportivo> events = new ArrayList<>();
        if (tournaments != null) {
            for (Tournament t : tournaments) {
                List<EventoDeportivo> shown = new ArrayList<>();
                if (t.getEventosDeportivos() != null) {
                    for (EventoDeportivo e : t.getEventosDeportivos()) if (hasToShowEvent(e)) shown.add(e);
                }
                if (!shown.isEmpty()) {
                    // Replaces each tournament's own event list with the filtered one, changing
                    // the passed objects in place. A tournament with 3 events of which 1 is
                    // rejected keeps 2; one with 0 left is dropped and gets no header.
                    t.setEventosDeportivos(shown);
                    mResultTournaments.add(t);
                    events.addAll(shown);
                }
            }
        }
        // A null tournaments list reaches here as an empty list and shows the empty view.
        updateCMSList(events);
    }

    protected void updateCMSList(List<EventoDeportivo> result) {
        // mEvents is stored before the listener call and the empty check, so reloadAds can replay
        // even an empty result.
        mEvents = result;
        if (mOnResultListener != null) mOnResultListener.onCalendarResult(mResultTournaments);
        if (result == null || result.isEmpty()) {
            showState(mEmptyView);
            return;
        }
        showState(mRecyclerView);
        // Rows are each tournament followed by its events: A with 2 events and B with 1 give [A,
        // a1, a2, B, b1]. Hueco positions go to the adapter beside these rows.
        List<Object> rows = new ArrayList<>();
        for (Tournament t : mResultTournaments) {
            rows.add(t);
            rows.addAll(t.getEventosDeportivos());
        }
        // Huecos and their positions are asked for again on every update, so the hooks may return
        // new slots each time.
        mListHuecos = getHuecosList();
        Integer[] positions = getHuecosPositions();
        // The first update builds the adapter; later updates call init on the same instance and
        // reattach it only if the RecyclerView holds a different adapter.
        if (mAdapter == null) {
            mAdapter = new UEResultadoAgendaAdapter(getContext(), rows, mListHuecos, positions);
            if (mRecyclerView != null) mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.init(getContext(), rows, mListHuecos, Object.class, getHuecosClass(), positions);
            if (mRecyclerView != null && mRecyclerView.getAdapter() != mAdapter) mRecyclerView.setAdapter(mAdapter);
        }
        startLoadHuecos();
    }

    private void showState(View visible) {
        // Shows the given view and hides the others; passing null hides all four.
        for (View v : new View[]{mRecyclerView, mEmptyView, mErrorView, mLoaderView}) {
            if (v != null) v.setVisibility(v == visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Row in the list of the n-th event, counting the tournament headers before it.
     */
    public int getRealPositionByTournamentsAndEvents(int eventPosition) {
        // Counts the rows of the first eventPosition events plus one header per tournament
        // reached; hueco rows are not counted. With A holding 2 events and B holding 3,
        // eventPosition 3 gives A, a1, a2, B, b1 = 5, the row of b2. eventPosition 2 stops at 3,
        // the row of B's header, and 0 gives 0.
        int row = 0;
        int events = 0;
        if (mResultTournaments != null) {
            for (Tournament t : mResultTournaments) {
                if (events >= eventPosition) break;
                row++;
                int size = t.getEventosDeportivos().size();
                int taken = Math.min(size, eventPosition - events);
                row += taken;
                events += taken;
            }
        }
        return row;
    }

    public void startLoadHuecos() {
        if (mAdapter != null) mAdapter.startLoadHuecos();
    }

    /**
     * Filter hook for onResultLoaded; this version drops only null events.
     */
    public boolean hasToShowEvent(EventoDeportivo ed) {
        return ed != null;
    }

    protected String getUrlFlags() {
        return "";
    }

    /**
     * The default hueco hooks add no slots: an empty list, no positions, a null class and no view.
     */
    public List<T> getHuecosList() {
        return new ArrayList<>();
    }

    public Integer[] getHuecosPositions() {
        return new Integer[0];
    }

    public Class<T> getHuecosClass() {
        return null;
    }

    public View getHuecoView(int positionInList, T hueco, ViewGroup parent) {
        return null;
    }

    protected void startLoadHueco(View viewHueco, T hueco) {
    }

    public void pauseHueco(View view) {
    }

    public void resumeHueco(View view) {
    }

    /**
     * The remaining hueco hooks do nothing or answer false here, so there is no preload, refresh
     * or loaded state unless a subclass overrides them.
     */
    public boolean hasToPreload(T hueco) {
        return false;
    }

    public void reloadHueco(ViewGroup huecoView, T hueco) {
    }

    public boolean isHuecoLoaded(View huecoView, T hueco) {
        return false;
    }

    public boolean hasToRefresh(T hueco) {
        return false;
    }

    /**
     * Returning true makes every fragmentIsVisibleToUser call rebuild the list through reloadAds.
     */
    protected boolean reloadAdsWhenVisibilityChanges() {
        return true;
    }

    protected void reloadAds() {
        // Does nothing before the first result. Because it goes through updateCMSList, the huecos
        // are requested again and mOnResultListener is called again.
        if (mEvents != null) updateCMSList(mEvents);
    }

    protected void sendAnalytics() {
    }

    public void sendAnalyticsFilterLives() {
    }

    public void sendAnalyticsFilterSports(List<String> sports) {
    }

    public void sendAnalyticsFilterCompetitions(List<String> competitions) {
    }

    public boolean isInternetAvailable() {
        return true;
    }

    @Override
    public void fragmentIsVisibleToUser() {
        sendAnalytics();
        if (reloadAdsWhenVisibilityChanges()) reloadAds();
    }

    /**
     * Limit hook for pinning. The count passed is the number of events saved before the new pin,
     * and false means no limit.
     */
    public boolean maxEventPinnedExceeded(int count) {
        return false;
    }

    /**
     * Pins or unpins the event locally and returns its new state. Pinning stops at the maximum
     * given by maxEventPinnedExceeded.
     */
    @Override
    public boolean onPinClickListener(EventoDeportivo event) {
        UEDeportivosManager manager = UEDeportivosManager.getInstance();
        // The new state is the opposite of the stored one. Only pinning is checked against the
        // limit; a refused pin returns false and the event stays unpinned.
        boolean pin = !checkEventIsPinned(event);
        if (pin && maxEventPinnedExceeded(manager.getEventsLocallySaved(getContext()).size())) {
            return false;
        }
        manager.saveUpdateOrRemoveEventLocally(getContext(), event, pin);
        return pin;
    }

    @Override
    public boolean checkEventIsPinned(EventoDeportivo event) {
        // Linear scan of the saved events by id. TextUtils.equals treats two null ids as equal.
        for (EventoDeportivo e : UEDeportivosManager.getInstance().getEventsLocallySaved(getContext())) {
            if (TextUtils.equals(e.getId(), event.getId())) return true;
        }
        return false;
    }

    @Override
    public boolean checkEventPinIsVisible(EventoDeportivo event) {
        // Only a UECalendarFragment parent decides pin visibility; with any other parent, or none,
        // pins are reported hidden.
        Fragment parent = getParentFragment();
        return parent instanceof UECalendarFragment && ((UECalendarFragment) parent).checkEventPinIsVisible(event);
    }

    @Override
    public void onEventClickListener(String name, String competition, String local, String visit, String url,
                                     String urlChronicle, String urlPreview, Integer sportEventUnify, String eventId) {
        // Clicks go only to a parent fragment implementing UEAgendaEncuentroClickListener and are
        // dropped otherwise; the cuota and enlace handlers below follow the same rule.
        if (getParentFragment() instanceof UEAgendaEncuentroClickListener) {
            ((UEAgendaEncuentroClickListener) getParentFragment()).onEventClickListener(name, competition, local, visit,
                    url, urlChronicle, urlPreview, sportEventUnify, eventId);
        }
    }

    @Override
    public void onCuotaClickListener(String competitionName, String local, String visit, String url) {
        if (getParentFragment() instanceof UEAgendaEncuentroClickListener) {
            ((UEAgendaEncuentroClickListener) getParentFragment()).onCuotaClickListener(competitionName, local, visit, url);
        }
    }

    @Override
    public void onEnlaceClickListener(String nombreEnlace, String idParent, String idTab) {
        if (getParentFragment() instanceof UEAgendaEncuentroClickListener) {
            ((UEAgendaEncuentroClickListener) getParentFragment()).onEnlaceClickListener(nombreEnlace, idParent, idTab);
        }
    }

    /**
     * Tournament headers and their events, with the fragment's huecos among them.
     */
    public class UEResultadoAgendaAdapter extends PublicidadRecyclerAdapter<Object, T> {

        UEResultadoAgendaAdapter(Context context, List<Object> rows, List<T> huecos, Integer[] positions) {
            // Rows are typed as Object because they mix Tournament headers with event objects; the
            // hueco class comes from getHuecosClass and is null by default.
            super(context, rows, huecos, Object.class, getHuecosClass(), positions);
        }

        @Override
        public int getItemViewTypeCustomization(int position) {
            Object row = getItem(position);
            // Checks run in this order and anything else falls back to TYPE_MATCH, so a new row
            // class needs its own check before the fallback.
            if (row instanceof Tournament) return TYPE_HEADER;
            if (row instanceof PartidoTenis) return TYPE_TENNIS;
            if (row instanceof GranPremio) return TYPE_MOTOR;
            if (row instanceof Etapa) return TYPE_CYCLING;
            return TYPE_MATCH;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_HEADER:
                    return AgendaResultSectionViewHolder.Companion.onCreate(parent);
                case TYPE_TENNIS:
                    return UEAgendaTennisViewHolder.Companion.onCreate(parent, false);
                case TYPE_MOTOR:
                    return UEAgendaMotorViewHolder.onCreate(parent);
                case TYPE_CYCLING:
                    return UEAgendaCyclingViewHolder.Companion.onCreate(parent);
                default:
                    return UEAgendaEncuentroViewHolder.onCreate(parent, false, false);
            }
        }

        /**
         * The background marks the first and last event of each tournament block.
         */
        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, Object item) {
            UEResultsAgendaFragment<T> f = UEResultsAgendaFragment.this;
            if (item instanceof Tournament) {
                Tournament t = (Tournament) item;
                ((AgendaResultSectionViewHolder) holder).onBind(t.getSportId(), t.getSportName(), t.getName());
                return;
            }
            // Each event looks back for its header to get the competition name and native ids,
            // both null when no header precedes it.
            Tournament t = tournamentOf(position);
            // A block ends wherever the neighbouring row is not an EventoDeportivo. In [A, a1, a2,
            // B, b1], a1 is FIRST and a2 is LAST, and b1 is ONLY when a non-event follows it.
            boolean first = !(getItem(position - 1) instanceof EventoDeportivo);
            boolean last = !(getItem(position + 1) instanceof EventoDeportivo);
            TypeBgAgenda bg = first && last ? TypeBgAgenda.ONLY : first ? TypeBgAgenda.FIRST : last ? TypeBgAgenda.LAST : TypeBgAgenda.ITEM;
            String competition = t != null ? t.getName() : null;
            List nativeIds = t != null ? t.getNativeIds() : null;
            if (item instanceof PartidoTenis) {
                ((UEAgendaTennisViewHolder) holder).onBind((PartidoTenis) item, nativeIds, f, f, bg, null, null, false);
            } else if (item instanceof GranPremio) {
                ((UEAgendaMotorViewHolder) holder).onBind((GranPremio) item, nativeIds, f, f, bg, null, null, false, false, 10);
            } else if (item instanceof Etapa) {
                ((UEAgendaCyclingViewHolder) holder).onBind((Etapa) item, nativeIds, f, f, bg, null, null, false, false, 10);
            } else if (item instanceof Encuentro) {
                ((UEAgendaEncuentroViewHolder) holder).onBind((Encuentro) item, competition, nativeIds, f, f, bg, null, null, false);
            }
        }

        private Tournament tournamentOf(int position) {
            // Walks back to the nearest header, at most position + 1 steps, and returns null if
            // none precedes the row.
            for (int i = position; i >= 0; i--) {
                if (getItem(i) instanceof Tournament) return (Tournament) getItem(i);
            }
            return null;
        }

        @Override
        public View getHuecoView(int position, T hueco, ViewGroup parent) {
            // Each hueco callback forwards to the fragment method of the same name, so subclasses
            // customise huecos by overriding the fragment, not the adapter.
            return UEResultsAgendaFragment.this.getHuecoView(position, hueco, parent);
        }

        @Override
        public void startLoadHueco(View huecoView, T hueco) {
            UEResultsAgendaFragment.this.startLoadHueco(huecoView, hueco);
        }

        @Override
        public void pauseHueco(View huecoView) {
            UEResultsAgendaFragment.this.pauseHueco(huecoView);
        }

        @Override
        public void resumeHueco(View huecoView) {
            UEResultsAgendaFragment.this.resumeHueco(huecoView);
        }

        @Override
        public void reloadHueco(ViewGroup container, T hueco) {
            UEResultsAgendaFragment.this.reloadHueco(container, hueco);
        }

        @Override
        public boolean hasToPreload(T hueco) {
            return UEResultsAgendaFragment.this.hasToPreload(hueco);
        }

        @Override
        public boolean hasToRefresh(T hueco) {
            return UEResultsAgendaFragment.this.hasToRefresh(hueco);
        }

        @Override
        public boolean isHuecoLoaded(View huecoView, T hueco) {
            return UEResultsAgendaFragment.this.isHuecoLoaded(huecoView, hueco);
        }
    }
}
