/*
 * Shows the list of notification services with on/off switches, and stores the user's current team
 * subscriptions in shared preferences. When the view is created it either repopulates from lists
 * it already holds or runs GetSuscriptionsTask, which loads the service catalogue and the active
 * ids; populate then builds the adapter. Two league loaders fill mTeamsList while a device
 * subscription request returns team ids through mOnPost, and saveSubscribedTeams writes only once
 * the ids and both leagues are in, whatever order they arrive in. Toggling a switch marks the
 * service as pending and runs ChangeSuscriptionTask, whose result updates activedServices and
 * refreshes that row.
 */
package com.telnoto.marca.ui.settings.notifications;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.gcm.PrivateServer;
import com.telnoto.marca.loader.PagesLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.notifications.ListaServiciosNotificaciones;
import com.telnoto.marca.model.notifications.MarcaSubscriptions;
import com.telnoto.marca.model.notifications.ServicioNotificaciones;
import com.telnoto.marca.model.notifications.Suscripcion;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsNotificationOptionListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, OnServicioNotificacionesIteractionListener {

    View mProgressDialog;
    View mViewSelectTeam;
    View mViewTutorial;

    private RecyclerView mRecyclerViewObservable;
    private SettingsNotificationOptionAdapter mAdapter;
    private View mErrorView;
    /**
     * Full service catalogue shown in the list; sorted in place by populate.
     */
    private List<ServicioNotificaciones> allServices;
    /**
     * Ids of the services the server reports the user as subscribed to; changed only in
     * onFinalStatus after a toggle request returns.
     */
    private List<String> activedServices;
    private GetSuscriptionsTask mTask;
    /**
     * Ids of services with a toggle request in flight; their rows are bound with a false second
     * argument to onBind until onFinalStatus removes them.
     */
    private List<String> servicesWaitingResponse;
    /**
     * Loader ids for the two league team lists; onCreateLoader and onLoadFinished both switch on
     * them to pick the league section.
     */
    private static final int LIGA_BBVA_LOADER = 28072767;
    private static final String KEY_TEAM_SECTION = "key_team_section";
    /**
     * League section id passed to PagesLoader; generateTeamList gives teams of this league group
     * "1" and any other league group "2".
     */
    private static final String LIGA_BBVA_ID = "2.1.1";
    private static final int LIGA_ADELANTE_LOADER = 7101107;
    private static final String LIGA_ADELANTE_ID = "2.1.2";
    private static final MarcaActivity.MainTab TAB = MarcaActivity.MainTab.SETTINGS_MYTEAM_SELECTION;
    /**
     * Last list written to shared preferences under MYTEAM_SELECTION_LIST_KEY by
     * saveSubscribedTeams.
     */
    ArrayList<Suscripcion> mIdsOldList = new ArrayList<>();
    private ArrayList<Suscripcion> mTeamsList = new ArrayList<>();
    /**
     * Team ids received from the server; null until mOnPost gets a non-empty team list.
     */
    private ArrayList<String> mSubscribedTeamIds;
    /**
     * Set only when the matching loader delivers a non-null cursor; saveSubscribedTeams waits for
     * both flags.
     */
    private boolean mBbvaLoaded;
    private boolean mAdelanteLoaded;
    //Servicio de notificaciones
    static final String PROPERTY_REG_ID = "registration_id";
    static final int NOTIFICATION_NEWS_UNCHECKED = 0;
    static final int NOTIFICATION_NEWS_CHECKED = 1;
    static final int NOTIFICATIONS_USER_SUBSCRIBED = 2;
    /**
     * SharedPreferences key to store whether news notifications are checked or not
     */
    static final String NEWS_NOTIFICATION_CHECK_KEY = "NEWS_NOTIFICATION_CHECK_KEY";

    /**
     * Callback for the device subscription request: args[0] is the JSON body and args[1] the
     * action type as a decimal string. An empty body counts as a network failure and only shows a
     * toast.
     */
    final OnPostActionListener mOnPost = new OnPostActionListener() {
        @Override
        public void onPostAction(String... args) {
            // The progress view is hidden whatever the outcome, before the body is checked.
            if (mProgressDialog != null) {
                mProgressDialog.setVisibility(View.GONE);
            }
            final String jsonSuscripciones = args[0];
            String tipoAccion = args[1];

            if (TextUtils.isEmpty(jsonSuscripciones)) {
                final MarcaApplication context = MarcaApplication.getApplication();
                Toast.makeText(context, context.getString(R.string.settings_notification_network_error), Toast.LENGTH_LONG).show();
            } else {
                final Gson gson = new GsonBuilder().create();

                // Only NOTIFICATIONS_USER_SUBSCRIBED is handled; any other action code changes
                // nothing.
                switch (Integer.parseInt(tipoAccion)) {
                    case NOTIFICATIONS_USER_SUBSCRIBED:
                        //Obtenemos los equipos a los que el usuario esta suscrito.
                        final MarcaSubscriptions subs = gson.fromJson(jsonSuscripciones, MarcaSubscriptions.class);

                        if (subs != null && subs.getEquipos() != null) {

                            // An empty team list leaves mSubscribedTeamIds as it was, so no save
                            // is attempted.
                            if (subs.getEquipos() != null && subs.getEquipos().size() > 0) {
                                // Only ids that match a team in mTeamsList are kept, plus the news
                                // id "0". Saving waits until both league loaders have delivered.
                                mSubscribedTeamIds = (ArrayList<String>) subs.getEquipos();
                                saveSubscribedTeams();
                            }
                        }

                        break;
                }

            }
        }
    };


    public SettingsNotificationOptionListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        servicesWaitingResponse = new ArrayList<>();
        StatsTracker.track("Ajustes", "Notificaciones", null, null, null, null, null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_notification_option_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerViewObservable = (RecyclerView) view.findViewById(R.id.settings_notifications_recycler);
        mRecyclerViewObservable.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mErrorView = view.findViewById(R.id.settings_notifications_error);
        mProgressDialog = view.findViewById(R.id.settings_team_selection_progress);
        // Falls back to an empty string when no registration id is stored; it is still passed to
        // getDeviceSubscription.
        String registrationId = MarcaApplication.getSharedPreferences().getValueForKey(PROPERTY_REG_ID, "");
        // The lists are fragment fields, so after the view is recreated they can be reused without
        // another network fetch.
        if (allServices != null && allServices.size() > 0 && activedServices != null) {
            populate();
        } else {
            launchGetSupscriptions();
        }

        // initLoader reuses an existing loader with the same id, so onLoadFinished may be called
        // again with its cached cursor.
        getLoaderManager().initLoader(LIGA_BBVA_LOADER, null, this);
        getLoaderManager().initLoader(LIGA_ADELANTE_LOADER, null, this);
        //Obtenemos los ids de los equipos que tiene seleccionado el usuario y los guardamos en preferencias.
        Utils.getDeviceSubscription(getActivity(), registrationId, mOnPost, NOTIFICATIONS_USER_SUBSCRIBED);
    }

    /**
     * Called from both mOnPost and onLoadFinished, so whichever of the three results arrives last
     * triggers the write; later calls overwrite the saved list.
     */
    private void saveSubscribedTeams() {
        if (mSubscribedTeamIds != null && mBbvaLoaded && mAdelanteLoaded) {
            mIdsOldList = getSuscripcionesFromIds(mSubscribedTeamIds);
            MarcaApplication.getSharedPreferences().saveObjectForKey("MYTEAM_SELECTION_LIST_KEY", mIdsOldList);
        }
    }

    /**
     * Convierte los ids de suscripción en objetos Suscripcion, manteniendo el orden recibido.
     *
     * @return ArrayList con las suscripciones de los ids encontrados.
     */
    private ArrayList<Suscripcion> getSuscripcionesFromIds(ArrayList<String> equipos) {
        // Ids with no match in mTeamsList are dropped: with ids ["0", "15", "99"] and only team
        // "15" loaded, the result is [news entry, team 15].
        ArrayList<Suscripcion> res = new ArrayList<>();
        for (int i = 0; i < equipos.size(); ++i) {
            String idSuscripcion = equipos.get(i);

            //La suscripción de noticias siempre es 0
            if ("0".equals(idSuscripcion)) {
                Suscripcion noticias = new Suscripcion("", "0");
                res.add(noticias);
            } else {
                boolean added = false;
                // Stops at the first match, so each requested id adds at most one Suscripcion.
                for (int j = 0; j < mTeamsList.size() && !added; ++j) {
                    final Suscripcion temp = mTeamsList.get(j);
                    if (temp.getEquipo().equals(idSuscripcion)) {
                        res.add(temp);
                        added = true;
                    }
                }
            }
        }
        return res;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Bundle extras = new Bundle();
        // An unknown id leaves extras empty, so the loader gets no section.
        switch (id) {
            case LIGA_BBVA_LOADER:
                extras.putString(KEY_TEAM_SECTION, LIGA_BBVA_ID);
                break;
            case LIGA_ADELANTE_LOADER:
                extras.putString(KEY_TEAM_SECTION, LIGA_ADELANTE_ID);
                break;
        }
        return new PagesLoader(getActivity(), TAB, extras);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor sets no flag, so saving keeps waiting for that league.
        if (data != null) {
            switch (loader.getId()) {
                case LIGA_BBVA_LOADER:
                    generateTeamList(data, LIGA_BBVA_ID);
                    mBbvaLoaded = true;
                    break;
                case LIGA_ADELANTE_LOADER:
                    generateTeamList(data, LIGA_ADELANTE_ID);
                    mAdelanteLoaded = true;
                    break;
            }
            saveSubscribedTeams();
        }
    }

    private void generateTeamList(final Cursor data, String idLeague) {
        // Reads from the cursor's current position to its end and only appends; mTeamsList is
        // never cleared here.
        while (data.moveToNext()) {
            String teamId = DBManager.getStringWithNull(data, Tables.Team.ID.fieldName);
            Suscripcion suscripcion = new Suscripcion(LIGA_BBVA_ID.equals(idLeague) ? "1" : "2", teamId);
            mTeamsList.add(suscripcion);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onServicioNotificacionesSwitchChange(ServicioNotificaciones servicioNotificaciones, boolean isChecked) {
        // Added before the task starts so any rebind during the request sees the row as pending.
        servicesWaitingResponse.add(servicioNotificaciones.getId());
        new ChangeSuscriptionTask(isChecked, servicioNotificaciones).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * finalStatus.first is the state the server now holds. Example: turning on an inactive service
     * returns true on success and the id is added; on failure it returns false, the id is already
     * absent, so the snackbar shows and the list stays the same.
     */
    private void onFinalStatus(Pair<Boolean, ServicioNotificaciones> finalStatus) {
        servicesWaitingResponse.remove(finalStatus.second.getId());
        if (finalStatus.first) {
            if (!activedServices.contains(finalStatus.second.getId())) {
                activedServices.add(finalStatus.second.getId());
            } else {
                showSnackbarError();
            }
        } else {
            if (activedServices.contains(finalStatus.second.getId())) {
                activedServices.remove(finalStatus.second.getId());
            } else {
                showSnackbarError();
            }
        }
        // mAdapter is null until populate has run, which happens if a request returns before the
        // list was built.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(finalStatus.second);
        }
    }

    private void showSnackbarError() {
        // The task may finish after the fragment is detached or its view destroyed; no snackbar is
        // shown then.
        if (!isAdded() || getView() == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.settings_error_suscripcion_notificaciones));
        Snackbar.make(mRecyclerViewObservable, builder, Snackbar.LENGTH_LONG).show();
    }

    private void populate() {
        if (isAdded()) {
            // Shows the error view instead of the list when the catalogue is null or empty, or
            // activedServices is null.
            if (allServices != null && allServices.size() > 0 && activedServices != null) {
                Collections.sort(allServices);
                mAdapter = new SettingsNotificationOptionAdapter(getContext(), allServices);
                mRecyclerViewObservable.setAdapter(mAdapter);
                showError(false);
            } else {
                showError(true);
            }
        }
    }

    private void showError(boolean show) {
        if (mErrorView != null) {
            int visibility = show ? View.VISIBLE : View.GONE;
            mErrorView.setVisibility(visibility);
        }
    }

    private void launchGetSupscriptions() {
        // Cancels any running fetch; a cancelled task skips populate in onPostExecute, so only the
        // latest fetch fills the list.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        mTask = new GetSuscriptionsTask();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://static.example/notificaciones-servicios/9/servicios.json");
    }

    /**
     * Groups services into sections by category, puts a select-team row in place of the item with
     * id "-999", and shows no ad slots.
     */
    private class SettingsNotificationOptionAdapter extends SectionablePublicidadRecyclerAdapter<ServicioNotificaciones, Void> {


        public static final int SELECT_TEAM_TYPE = 0;
        public static final int NOTIFICATION_TYPE = 1;

        public SettingsNotificationOptionAdapter(Context context, List<ServicioNotificaciones> objects) {
            super(context, objects, ServicioNotificaciones.class, Void.class);
        }

        @Override
        public boolean isTheSameSection(ServicioNotificaciones previous, ServicioNotificaciones currrent) {
            // Any "Noticias" item counts as continuing the current section; otherwise the category
            // is compared with the previous item's, and with no previous item a non-news item
            // counts as a new section.
            return TextUtils.equals(currrent.getCategoria(), "Noticias") ||
                    (previous != null && previous.getCategoria().equals(currrent.getCategoria()));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // An unknown view type yields a null holder.
            switch (viewType) {
                case SELECT_TEAM_TYPE:
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_notification_select_team_item, parent, false);
                    holder = new SelectTeamNotificationsViewHolder(v);
                    break;
                case NOTIFICATION_TYPE:
                    holder = ServicioNotificacionesViewHolder.onCreate(parent);
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            return ServicioNotificacionesSectionViewHolder.onCreate(parent);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int position, ServicioNotificaciones item) {
            if (viewHolder instanceof ServicioNotificacionesViewHolder) {
                // If either list is missing the row is left unbound.
                if (servicesWaitingResponse != null && activedServices != null) {
                    ((ServicioNotificacionesViewHolder) viewHolder).onBind(item, !servicesWaitingResponse.contains(item.getId()), activedServices.contains(item.getId()), SettingsNotificationOptionListFragment.this);
                }
            }
        }

        @Override
        public void startLoadHueco(View convertView, Void item) {

        }

        @Override
        public View getHuecoView(int position, Void item, ViewGroup parent) {
            return null;
        }

        @Override
        public void resumeHueco(View convertView) {

        }

        @Override
        public void pauseHueco(View convertView) {

        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder viewHolder, int position, ServicioNotificaciones item) {
            ((ServicioNotificacionesSectionViewHolder) viewHolder).onBind(item.getCategoria());
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewTypeCustomization(int position) {
            ServicioNotificaciones item = (ServicioNotificaciones) getItem(position);
            // Only the item whose id is "-999" uses the select-team layout; every other item gets
            // a switch row.
            return TextUtils.equals(item.getId(), "-999") ? SELECT_TEAM_TYPE : NOTIFICATION_TYPE;
        }

        class SelectTeamNotificationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;

            public SelectTeamNotificationsViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                title = (TextView) itemView.findViewById(R.id.settings_notification_select_team);
            }

            @Override
            public void onClick(View v) {
                // Opens the team selector screen, which sends its selection itself.
                startActivity(new Intent(getActivity(), SettingsNotificationTeamsSelectorActivity.class));
            }
        }

        public void notifyItemChanged(ServicioNotificaciones servicioNotificaciones) {
            // Section headers shift adapter positions, so the data index is mapped back through
            // itemPositions (adapter position to data index). Example: with a header at 0, data
            // item 0 sits at 1, so indexOfValue(0) finds the entry whose key is 1.
            int positionInData = allServices.indexOf(servicioNotificaciones);
            int positionInSparse = itemPositions.indexOfValue(positionInData);
            int positionToNotify = itemPositions.keyAt(positionInSparse);
            notifyItemChanged(positionToNotify);
        }
    }

    private class ChangeSuscriptionTask extends AsyncTask<Void, Void, Pair<Boolean, ServicioNotificaciones>> {
        private boolean newState;
        private ServicioNotificaciones mServicioNotificaciones;

        public ChangeSuscriptionTask(boolean newState, ServicioNotificaciones servicioNotificaciones) {
            this.newState = newState;
            this.mServicioNotificaciones = servicioNotificaciones;
        }

        @Override
        protected Pair<Boolean, ServicioNotificaciones> doInBackground(Void... voids) {
            // An empty response counts as failure, and the pair then holds the opposite of the
            // requested state, i.e. the state before the toggle.
            String result = PrivateServer.addServiceSupcription(getContext(), newState, mServicioNotificaciones.getId());
            if (!TextUtils.isEmpty(result)) {
                return new Pair<>(newState, mServicioNotificaciones);
            } else {
                return new Pair<>(!newState, mServicioNotificaciones);
            }
        }

        @Override
        protected void onPostExecute(Pair<Boolean, ServicioNotificaciones> finalStatus) {
            // Runs on the main thread, so activedServices and the adapter are changed there.
            onFinalStatus(finalStatus);
        }
    }

    private class GetSuscriptionsTask extends AsyncTask<String, Void, List<String>> implements ListaServiciosNotificaciones.OnListaServiciosNotificacionesTaskListener {


        @Override
        protected List<String> doInBackground(String... params) {
            // Uses the shared catalogue if it is ready; otherwise starts loading it with this task
            // as listener, and the listener stores the list when it arrives.
            if (!ListaServiciosNotificaciones.getInstance().isReady()) {
                ListaServiciosNotificaciones.init(getContext(), true, this);
            } else {
                allServices = ListaServiciosNotificaciones.getInstance().getServiciosNotificaciones();
            }
            return PrivateServer.getSuscriptionsList(getContext());
        }

        @Override
        protected void onPostExecute(List<String> result) {
            // Cleared before the cancellation check so a later launch does not try to cancel a
            // finished task.
            mTask = null;
            if (!isCancelled()) {
                activedServices = result;
                populate();
            }
        }

        @Override
        public void onListaServiciosNotificacionesPostExecute(List<ServicioNotificaciones> serviciosNotificaciones) {
            // Unregisters first so this task receives the catalogue only once.
            ListaServiciosNotificaciones.getInstance().removeCallback(this);
            allServices = serviciosNotificaciones;
        }
    }
}
