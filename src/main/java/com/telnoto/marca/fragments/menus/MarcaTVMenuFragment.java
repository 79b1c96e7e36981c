/*
 * Shows a pull-to-refresh list of channels, fetched as JSON from the URL carried by a MenuItem and
 * grouped into sections by parent id. onCreateView resolves the URL and calls launchSubMenuTask.
 * That method shows the progress view, issues a Volley GET, parses the body into MarcaTVCanal
 * objects through ParseDataTask and hands them to populate. populate builds a fresh adapter and
 * layout manager, switches to the content view and sends analytics. An empty result, a network
 * error or a detached fragment switches to the error view instead, and item taps reach the host
 * through OnMarcaTVMenuItemClickListener, which onAttach takes from the context.
 */
package com.telnoto.marca.fragments.menus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.datatypes.marcatv.MarcaTVCanal;
import com.telnoto.marca.fragments.MenuItemFragment;
import com.telnoto.marca.holders.marcatv.MarcaTVMenuItemViewHolder;
import com.telnoto.marca.holders.marcatv.MarcaTVMenuSectionItemViewHolder;
import com.telnoto.marca.parser.marcaTv.MarcaTVSubmenuParser;
import com.telnoto.marca.parserstasks.ParseDataTask;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widgets.home.MCDividerItemDecoration;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarcaTVMenuFragment extends MenuItemFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG_CONTENT = "tag_content_marcadores";
    /**
     * Bundle key under which newInstance stores the MenuItem; onCreate and onCreateView both read
     * it back, so all three must keep using this same key.
     */
    private static final String ARG_VIEW_ITEM = "viewitem";

    private MarcaTVAdapter mAdapter;

    private SwipeRefreshLayout refreshContainer;

    private RecyclerView mRecyclerView;
    private View mProgressView;
    private View mErrorView;

    private OnMarcaTVMenuItemClickListener mListener;
    private MenuItem mMenuItem;
    /**
     * Resolved URL kept from onCreateView so onRefresh can reload exactly what was first
     * requested; it stays null when no MenuItem was supplied.
     */
    private String mSubmenuJsonURL;

    /**
     * Starts true, so the analytics sent at the end of populate fire on the first load even if
     * setUserVisibleHint has never been called; setUserVisibleHint(false) then suppresses them
     * until the page becomes visible again.
     */
    private boolean mIsVisible = true;

    public static MarcaTVMenuFragment newInstance(MenuItem menuItem) {
        MarcaTVMenuFragment fragment = new MarcaTVMenuFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_VIEW_ITEM, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vRootView = (ViewGroup) inflater.inflate(R.layout.fragment_marcatv_menu, container, false);

        if (getArguments() != null) {
            mMenuItem = getArguments().getParcelable(ARG_VIEW_ITEM);
        }

        mErrorView = vRootView.findViewById(R.id.directos_error);
        mProgressView = vRootView.findViewById(R.id.directos_progress);
        refreshContainer = (SwipeRefreshLayout) vRootView.findViewById(R.id.directos_refresh_container);
        refreshContainer.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) vRootView.findViewById(R.id.directos_list);
        mRecyclerView.addItemDecoration(new MCDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,
                getColorDividerResource(), getDividerHeight()));

        if (mMenuItem != null) {
            // Placeholders are substituted first and the extension test runs on the substituted
            // string. If the extension does not equal "json" exactly (TextUtils.equals is
            // case-sensitive), a fixed channel-list URL is loaded instead, so a resolved address
            // ending in ".xml" falls back to the fixed list.
            String submenuJsonURL = UEUtils.Companion.replaceUrlReplacements(vRootView.getContext(), mMenuItem.getUrlJSON());
            if (!TextUtils.equals(Utils.getExtension(submenuJsonURL), "json")) {
                submenuJsonURL = "https://e00-apps-ue.uecdn.es/marca/marcatv/canales_marcatv.json";
            }
            mSubmenuJsonURL = submenuJsonURL;
            launchSubMenuTask(submenuJsonURL);
        } else {
            // Without a MenuItem nothing is requested and the error view is shown straight away.
            showErrorView();
        }
        return vRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnMarcaTVMenuItemClickListener, or this cast throws
        // ClassCastException during attach; the listener is later handed to every item view
        // holder.
        mListener = (OnMarcaTVMenuItemClickListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mMenuItem = args.getParcelable(ARG_VIEW_ITEM);
        }
    }

    @Override
    public void analiticaStart() {
        // Nothing is sent until a context exists and the page counts as visible. The GfK
        // impression needs both an analytics interface and a MenuItem, while the page view needs
        // only non-null tags. Its be_page_publi variable reads "sin publi - consent denied" when
        // DidomiUtils reports consent disabled and "con publi" otherwise.
        if (getContext() != null && mIsVisible) {
            String[] gaTags = Utils.getAnaliticaTags(mMenuItem);
            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (analyticInterface != null && mMenuItem != null) {
                analyticInterface.trackGfkImpression(mMenuItem.getActionType());
            }
            String pathUsuario = Analitica.getGalrerelUrlToTrack(mMenuItem);
            if (gaTags != null) {
                HashMap<String, String> bePageVarsMap = new HashMap<>();
                String typePubli = DidomiUtils.Companion.haveConsentDisabled(getContext()) ? "sin publi - consent denied" : "con publi";
                bePageVarsMap.put("be_page_publi", typePubli);
                Analitica.sendAnalyticPageView(getContext(), gaTags, null, null, null, null, "clasificados", null, null, null, null, null, null, false, pathUsuario, bePageVarsMap);
            }
        }
    }

    @Override
    public MenuItem getMenuItemSelected() {
        return mMenuItem;
    }

    @Override
    public void onRefresh() {
        // A refresh loads the same resolved URL that onCreateView loaded.
        launchSubMenuTask(mSubmenuJsonURL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Stored before the check so the analiticaStart call made at the end of populate sees the
        // latest visibility.
        mIsVisible = isVisibleToUser;

        if (isVisibleToUser) {
            analiticaStart();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Submenu
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void launchSubMenuTask(String urlToLoad) {
        // Bails out when detached, since VolleyConnection needs a context; the views keep whatever
        // state they had.
        if (getContext() == null) {
            return;
        }
        showProgressView();
        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(
                urlToLoad, true, new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String resultado) {
                        // The response body goes through parseJson and the resulting list arrives
                        // in onFinish. The fragment may have been detached while the request and
                        // parse ran, so attachment is checked again before any view is touched.
                        new ParseDataTask<ArrayList<MarcaTVCanal>>(new ParseDataTask.OnParseTaskListener<ArrayList<MarcaTVCanal>>() {
                            @Override
                            public void onFinish(ArrayList<MarcaTVCanal> objetos) {
                                if (getContext() != null && isAdded()) {
                                    populate(objetos);
                                } else {
                                    showErrorView();
                                }
                            }

                            @Override
                            public ArrayList<MarcaTVCanal> parseJson(String json) {
                                return MarcaTVSubmenuParser.getInstance().parseList(json);
                            }
                        }).executeOnExecutor(resultado);
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        showErrorView();
                    }
                });
    }

    private void populate(List<MarcaTVCanal> submenuItems) {
        // Re-checked here because the adapter and layout manager below are both built from the
        // context.
        if (getContext() == null || !isAdded()) return;

        // A null or empty list is handled like a failed request. Each successful load replaces
        // both the adapter and the layout manager rather than updating the old adapter, and the
        // adapter gets null for its ad list and no sectionable types.
        if (submenuItems != null && submenuItems.size() > 0) {
            mAdapter = new MarcaTVAdapter(getContext(), submenuItems, null);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            if (refreshContainer != null) {
                // Clears the pull-to-refresh spinner half a second after the new adapter is set.
                refreshContainer.postDelayed(() -> refreshContainer.setRefreshing(false), 500);
            }

            showContentView();
            analiticaStart();
        } else {
            showErrorView();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ViewHolder
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private class MarcaTVAdapter extends SectionablePublicidadRecyclerAdapter<MarcaTVCanal, UEAdItem> {

        /**
         * Passes the channel and ad classes on to SectionablePublicidadRecyclerAdapter. Section
         * grouping and item holder creation are routed back to the fragment's protected methods,
         * so a subclass can change them without touching the adapter.
         */
        private MarcaTVAdapter(Context context, List<MarcaTVCanal> objects, List<UEAdItem> thisHueco, Integer... seccionables) {
            super(context, objects, thisHueco, MarcaTVCanal.class, UEAdItem.class, seccionables);
        }

        @Override
        public boolean isTheSameSection(MarcaTVCanal object1, MarcaTVCanal object2) {
            return MarcaTVMenuFragment.this.isTheSameSection(object1, object2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return MarcaTVMenuFragment.this.onCreateViewHolderItem(parent);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            // Section headers are bound with the first channel of each group, as decided by
            // isTheSameSection.
            return MarcaTVMenuSectionItemViewHolder.onCreate(parent);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, MarcaTVCanal item) {
            if (holder instanceof MarcaTVMenuItemViewHolder) {
                ((MarcaTVMenuItemViewHolder) holder).onBind(item);
            }
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, MarcaTVCanal item) {
            ((MarcaTVMenuSectionItemViewHolder) holder).onBind(item);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Publicidad
        ////////////////////////////////////////////////////////////////////////////////////////////

        @Override
        public View getHuecoView(int position, UEAdItem hueco, ViewGroup parent) {
            // The ad-slot hooks from here on return no view, report every slot as not loaded and
            // never needing refresh, and do nothing on start, pause, resume or reload.
            return null;
        }

        @Override
        public void startLoadHueco(View huecoView, UEAdItem item) {

        }

        @Override
        public boolean isHuecoLoaded(View huecoView, UEAdItem hueco) {
            return false;
        }

        @Override
        public void pauseHueco(View huecoView) {

        }

        @Override
        public void resumeHueco(View huecoView) {

        }

        @Override
        public void reloadHueco(ViewGroup parent, UEAdItem hueco) {

        }

        @Override
        public boolean hasToRefresh(UEAdItem element) {
            return false;
        }
    }

    protected MarcaTVMenuItemViewHolder onCreateViewHolderItem(ViewGroup parent) {
        // Each item holder receives the host listener taken in onAttach, so a tap on a channel
        // ends up in onMarcaTVClick.
        return MarcaTVMenuItemViewHolder.onCreate(parent, mListener);
    }

    protected boolean isTheSameSection(MarcaTVCanal first, MarcaTVCanal second) {
        // Two channels share a section when their parent ids match; TextUtils.equals counts two
        // null ids as equal, and a null first channel never matches. For example, parent ids "5"
        // and "5" stay in one section, while "5" and "6" start a new one.
        return first != null && TextUtils.equals(first.getIdParent(), second.getIdParent());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Estados
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void showContentView() {
        // Each state helper passes the same three views to changeVisibility and differs only in
        // which view comes first, the one its name refers to.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), refreshContainer, mProgressView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, refreshContainer, mProgressView);
    }

    private void showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mProgressView, refreshContainer, mErrorView);
    }

    /**
     * Color and height here feed the MCDividerItemDecoration added in onCreateView;
     * getDividerHeight is protected, so a subclass can replace the 1 it returns.
     */
    private int getColorDividerResource() {
        return R.color.gray_3;
    }

    protected int getDividerHeight() {
        return 1;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnMarcaTVMenuItemClickListener {
        /**
         * Called by the item view holders with the channel that was tapped.
         */
        void onMarcaTVClick(MarcaTVCanal item);
    }
}
