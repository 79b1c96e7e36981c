/*
 * Downloads lists of players by status (out, doubtful, returning) as one JSON document on a
 * background AsyncTask, parses them into a map keyed by tab name, and shows the current tab's list
 * in a ListView. A refresh runs when the view is created and on each swipe-to-refresh gesture, and
 * every refresh cancels the task still running. The map is replaced only after a successful load.
 * After that, switching tabs just swaps the ListView adapter to another list from the map, with no
 * new download. The URL, the current tab (mCurrentaTab) and mDestroyed come from the base class.
 */
package com.telnoto.marca.ui.news;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnoto.marca.R;
import com.telnoto.marca.adapter.news.NewsAltasAltasJugadoresAdapter;
import com.telnoto.marca.model.news.JugadorEstado;
import com.telnoto.marca.widget.MarcaCustomSwipeRefreshLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAltasBajasFragment extends BaseNewsAltasBajastFragment<NewsAltasBajasFragment.Tab> {

    private ListView altas_bajas_tab_content;
    private MarcaCustomSwipeRefreshLayout swipe_container;

    private NewsAltasAltasJugadoresAdapter adapter;

    /**
     * Keys are Tab constant names ("BAJAS", "DUDAS", "ALTAS"). This is null until the first
     * successful load, and each later success swaps in a whole new map.
     */
    private HashMap<String,ArrayList<JugadorEstado>> jugadoresEstado;
    /**
     * Holds at most one load task at a time, so refrescarDatos can cancel it before starting the
     * next one.
     */
    private LoaderAltasBajas tareaLoaderAltasBajas;

    /**
     * Stores the section name in the fragment arguments under the key "mCurrentSectionName".
     */
    public static NewsAltasBajasFragment newInstance(String sectionName) {
        NewsAltasBajasFragment fragment = new NewsAltasBajasFragment();
        Bundle args = new Bundle();
        args.putString("mCurrentSectionName",sectionName);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsAltasBajasFragment() {
    }
    public enum Tab {
        BAJAS(R.string.news_altasbajas_bajas),
        DUDAS(R.string.news_altasbajas_duda),
        ALTAS(R.string.news_altasbajas_altas);

        final int title;

        Tab(int title) {
            this.title = title;
        }

        /**
         * Returns the first length constants in declaration order, for example 2 gives BAJAS,
         * DUDAS. A length of 3 returns the values() array itself. A length above 3 throws
         * ArrayIndexOutOfBoundsException in the copy loop, and a negative length throws
         * NegativeArraySizeException.
         */
        static Tab[] values(int length) {
            Tab[] tabs = new Tab[length];
            Tab[] values = values();
            if (length == values.length) {
                tabs = values;
            } else {
                for (int i = 0; i < length; i++) {
                    tabs[i] = values[i];
                }
            }
            return tabs;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resets the base class's mDestroyed flag every time the view is rebuilt, before the base
        // class inflates it.
        mDestroyed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipe_container = (MarcaCustomSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        altas_bajas_tab_content = (ListView) view.findViewById(R.id.altas_bajas_tab_content);
        // Starts with an empty list, so nothing shows until the first load finishes.
        adapter = new NewsAltasAltasJugadoresAdapter(getActivity(),new ArrayList<JugadorEstado>());
        altas_bajas_tab_content.setAdapter(adapter);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refrescarDatos();
            }
        });
        // Queues the first load on the UI thread so it runs after onViewCreated returns, rather
        // than inside it.
        swipe_container.post(new Runnable() {
            @Override
            public void run() {
                refrescarDatos();
            }
        });
    }

    @Override
    protected void onAdsDataLoaded() {

    }

    /**
     * A task cancelled through AsyncTask.cancel never gets onPostExecute, so a slower, older
     * request can't overwrite the newer results or stop the spinner early.
     */
    public void refrescarDatos() {
        if(tareaLoaderAltasBajas!= null) {
            tareaLoaderAltasBajas.cancel(true);
            tareaLoaderAltasBajas = null;
        }

        tareaLoaderAltasBajas = new LoaderAltasBajas();

        // On HONEYCOMB and later, the thread pool runs this task alongside other AsyncTasks
        // instead of queueing it behind them on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tareaLoaderAltasBajas.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlaltasBajas);
        } else {
            tareaLoaderAltasBajas.execute(urlaltasBajas);

        }
    }

    @Override
    protected NewsAltasBajasFragment.Tab initialTab() {
        return Tab.BAJAS;
    }

    @Override
    protected TabStatus getTabStatus(NewsAltasBajasFragment.Tab tab) {
        return TabStatus.ENABLED;
    }
    @Override
    protected NewsAltasBajasFragment.Tab[] getAvailableTabs() {
        // Offers all three tabs.
        return Tab.values(3);
    }
    @Override
    protected void onAltasBajasTabChanged(Tab oldTabId, Tab newTabId) {
        // Before the first successful load the map is null and the list stays as it is. After a
        // load, each of the three keys is present, because doInBackground always puts all of them.
        if(this.jugadoresEstado!= null
                && this.altas_bajas_tab_content != null
                && this.jugadoresEstado.containsKey(newTabId.name()))
        {
            adapter = new NewsAltasAltasJugadoresAdapter(getActivity(), this.jugadoresEstado.get(newTabId.name()));
            this.altas_bajas_tab_content.setAdapter(null);
            this.altas_bajas_tab_content.setAdapter(adapter);
        }
    }


    @Override
    protected String getTabTitle(Tab tab) {
        return getActivity().getString(tab.title);
    }

    /**
     * Takes the URL as its only parameter and reports success as a Boolean. The Integer progress
     * type is never published.
     */
    private class LoaderAltasBajas extends AsyncTask<String, Integer,  Boolean> {

        private HashMap<String,ArrayList<JugadorEstado>> jugadoresEstado;

        @Override
        protected void onPreExecute() {
            swipe_container.setRefreshing(true);
        }

        @Override
        protected void onPostExecute(Boolean exito) {

            swipe_container.setRefreshing(false);
            // On failure the spinner still stops, and the fragment keeps its previous map and
            // list.
            if (!exito) {
                return;
            }
            NewsAltasBajasFragment.this.jugadoresEstado = jugadoresEstado;
            // If mCurrentaTab is null, the new map is stored but the list only changes on the next
            // tab switch.
            if (jugadoresEstado!= null && mCurrentaTab!= null && jugadoresEstado.containsKey(mCurrentaTab.name())) {
                adapter = new NewsAltasAltasJugadoresAdapter(getActivity(), jugadoresEstado.get(mCurrentaTab.name()));
                altas_bajas_tab_content.setAdapter(null);
                altas_bajas_tab_content.setAdapter(adapter);
            }

        }

        @Override
        protected Boolean doInBackground(String... params) {

            // The task fills its own map, which is handed to the fragment in onPostExecute. Until
            // then, tab changes keep showing the previous lists.
            jugadoresEstado = new HashMap<String, ArrayList<JugadorEstado>>();

            String urlTxt = params[0];

            URL url;
            BufferedReader reader = null;
            ArrayList<JugadorEstado> jugadores = null;

            try {
                url = new URL(urlTxt);
                URLConnection urlConnection = url.openConnection();

                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                // Lines are joined without separators. This is harmless for JSON, where line
                // breaks only act as whitespace.
                StringBuffer bufferString = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    bufferString.append(line);
                }

                // A body that isn't a JSON object throws JSONException here, so the load counts as
                // failed.
                JSONObject objeto = new JSONObject(bufferString.toString());

                // A missing list key becomes an empty list for its tab, so every tab key exists
                // after a successful parse. Note that "listaReaparecen" feeds the ALTAS tab.
                if (objeto.has("listaBajas")) {
                    jugadores = parseJugadorEstadosFromJSON(objeto,"listaBajas");
                    jugadoresEstado.put(Tab.BAJAS.name(),jugadores);
                } else {
                    jugadoresEstado.put(Tab.BAJAS.name(), new ArrayList<JugadorEstado>());

                }
                if (objeto.has("listaDudas")) {
                    jugadores = parseJugadorEstadosFromJSON(objeto,"listaDudas");
                    jugadoresEstado.put(Tab.DUDAS.name(),jugadores);
                } else {
                    jugadoresEstado.put(Tab.DUDAS.name(), new ArrayList<JugadorEstado>());

                }
                if (objeto.has("listaReaparecen")) {
                    jugadores = parseJugadorEstadosFromJSON(objeto,"listaReaparecen");
                    jugadoresEstado.put(Tab.ALTAS.name(),jugadores);
                } else {
                    jugadoresEstado.put(Tab.ALTAS.name(), new ArrayList<JugadorEstado>());

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            } finally {
                // A close error is ignored because the result has already been decided by this
                // point.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }

            return true;
        }

        /**
         * Builds one JugadorEstado per array element, in array order. codigo, nombre and the eight
         * fields read at the end are required, so one missing key throws JSONException and fails
         * the whole load. "equipo" and "estado" are optional, but when either is present, all of
         * its sub-keys are required.
         */
        private ArrayList<JugadorEstado> parseJugadorEstadosFromJSON(JSONObject objeto,String nameLista) throws JSONException {
            JSONArray jugadoresJSON;
            ArrayList<JugadorEstado> jugadores;
            jugadores = new ArrayList<JugadorEstado>();
            jugadoresJSON = objeto.getJSONArray(nameLista);
            int count = jugadoresJSON.length();

            for (int i = 0; i < count; i++) {

                JSONObject jugJSON = jugadoresJSON.getJSONObject(i);

                JugadorEstado jugador = new JugadorEstado();

                jugador.setCodigo(jugJSON.getString("codigo"));
                jugador.setNombre(jugJSON.getString("nombre"));

                if (jugJSON.has("equipo")) {
                    jugador.setEqCodigo(jugJSON.getJSONObject("equipo").getString("codigo"));
                    jugador.setEqNombre(jugJSON.getJSONObject("equipo").getString("nombre"));
                    jugador.setEqAcronimo(jugJSON.getJSONObject("equipo").getString("acronimo"));
                    jugador.setEqPortadilla(jugJSON.getJSONObject("equipo").getString("portadilla"));
                }
                if (jugJSON.has("estado")) {
                    jugador.setEstCodigo(jugJSON.getJSONObject("estado").getString("codigo"));
                    jugador.setEstImagen(jugJSON.getJSONObject("estado").getString("imagen"));
                    jugador.setEstDescripcion(jugJSON.getJSONObject("estado").getString("descripcion"));

                }

                jugador.setNombreNormalizado(jugJSON.getString("nombreNormalizado"));
                jugador.setTemporada(jugJSON.getString("temporada"));
                jugador.setDemarcacion(jugJSON.getString("demarcacion"));
                jugador.setUrlEstadisticas(jugJSON.getString("urlEstadisticas"));
                jugador.setFechaActualizacion(jugJSON.getString("fechaActualizacion"));
                jugador.setObservaciones(jugJSON.getString("observaciones"));
                jugador.setUrlNoticias(jugJSON.getString("urlNoticia"));
                jugador.setDestacado(jugJSON.getString("destacado"));
                jugadores.add(jugador);
            }
            return jugadores;
        }


    }


}
