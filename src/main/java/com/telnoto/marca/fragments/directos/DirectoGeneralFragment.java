/*
 * Hosts the narration view of a live sporting event. Once the host supplies an EventoDeportivo, it
 * puts a NarracionFragment into its container; otherwise it shows an error view. refreshData
 * downloads the event XML from the URL given to newInstance and parses it off the main thread with
 * rules read from default_parser_rules.json. It then hands the result to the host through
 * onSetDirecto and repopulates, and later populate calls refresh the existing child instead of
 * adding a new one. Analytics names from children are passed up to the parent fragment or the
 * activity.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.asyncs.GeneralAsyncTask;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.parser.directos.detalle.LivesDetailParser;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;

import java.util.HashMap;
import java.util.List;

public class DirectoGeneralFragment extends BaseFragment implements UERefreshFrame, AnalyticTrack {

    public static final String TAG_CONTENT = "tag_content_evento_deportivo";
    /**
     * The same URL is also saved under key_url_directo so it survives recreation.
     */
    private static final String ARG_URL_DIRECTO = "arg_url_directo";

    private String mUrlDirecto;
    private FrameLayout mContainerView;
    private View mErrorView;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    private NarracionFragment mNarracionFragment;
    private AnalyticTrack mAnaliticaTrackListener;

    public static DirectoGeneralFragment newInstance(String mUrlDirecto) {
        Bundle arg = new Bundle();
        arg.putString(ARG_URL_DIRECTO, mUrlDirecto);
        DirectoGeneralFragment fragment = new DirectoGeneralFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrlDirecto = args.getString(ARG_URL_DIRECTO);
        }
        // A saved URL replaces the value read from the arguments.
        if(savedInstanceState != null) {
            mUrlDirecto = savedInstanceState.getString("key_url_directo");
        }
        // On each creation, the action bar elevation is set from the dimension resource when the
        // activity has a support action bar.
        float mActionBarElevation = getResources().getDimension(R.dimen.action_bar_default_elevation);
        if (getActivity() instanceof AppCompatActivity
                && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {

            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

            if(actionBar!=null) {
                actionBar.setElevation(mActionBarElevation);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_directo_detalle_general, container, false);

        mErrorView = rootView.findViewById(R.id.directo_detalle_general_error);
        mContainerView = rootView.findViewById(R.id.directo_detalle_general_container);
        return rootView;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content needs only a live event from the host; without a host or an event the error view
        // is shown and no download is started here.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto()!=null) {
            populate();
        } else {
            showErrorView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        outState.putString("key_url_directo", mUrlDirecto);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            analiticaStart();
        }
    }
    /**
     * Tracks nothing itself even though setUserVisibleHint calls it; names reach analytics only
     * through onAnalyticTrack.
     */
    @Override
    public void analiticaStart() {

    }
    @Override
    public void onAnalyticTrack(String name) {
        // Children whose onAttach finds this fragment as an AnalyticTrack parent reach the outer
        // listener through this forward; with no listener the name is dropped.
        if (mAnaliticaTrackListener != null) {
            mAnaliticaTrackListener.onAnalyticTrack(name);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is preferred over the activity, the same order the children use.
        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (context instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) context;
        }

        if(context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {
            //Try to get the HostActivity recursively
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
    public void refreshData(Bundle args) {
        // Unlike onViewCreated, this always downloads the event again before repopulating.
        launchGetData();
    }

    private void populate(){
        showContentView();
        // The child is added only once. commitAllowingStateLoss lets the transaction run even
        // after state has been saved, for instance when a download finishes late. Later calls go
        // to refreshDataChildren instead of adding another child.
        if (mNarracionFragment == null) {
            mNarracionFragment = NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision),true);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.directo_detalle_general_container, mNarracionFragment, TAG_CONTENT)
                    .commitAllowingStateLoss();
        }else {
            refreshDataChildren();
        }
    }

    private void showContentView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mContainerView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mContainerView);
    }

    //region Ejecutar la llamada para descargar y parsear el XML del evento deportivo
    /**
     * Método que hacer la llamada al servicio y después parsear el resultado para obtener un objeto EventoDeportivo
     * */
    private void launchGetData() {
        // The request goes to the URL kept from newInstance or saved state; a network error shows
        // the error view.
        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(mUrlDirecto,true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String result) {
                new GeneralAsyncTask<>(new GeneralAsyncTask.OnTaskListener<Object>() {
                    @Override
                    public Object doInBackground(String... params) {
                        // The rules file is read inside the background task, so that work stays
                        // off the main thread; a null response is parsed as an empty string.
                        HashMap<String, List<Regla>> reglas = Utils.getReglas(getContext(), "default_parser_rules.json", false);
                        String data = params[0];
                        return LivesDetailParser.getInstance(LivesDetailParser.TypeService.XML).parseEventItem(data == null ? "" : data, reglas);
                    }

                    @Override
                    public void onFinish(Object result) {
                        // The result can arrive after the fragment has been removed; isAdded keeps
                        // it from touching the host or the views then.
                        if (isAdded()) {
                            if (result != null && mOnDirectosInteractionListener != null) {
                                // The cast expects the parser to return an EventoDeportivo; the
                                // host stores the new event before populate rebuilds or refreshes
                                // the content.
                                mOnDirectosInteractionListener.onSetDirecto((EventoDeportivo) result);
                                populate();

                            } else {
                                showErrorView();
                            }
                        }
                    }
                }).execute(result);
            }

            @Override
            public void onError(VolleyError error) {
                showErrorView();
            }
        });
    }
    //endregion
}
