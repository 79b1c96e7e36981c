/*
 * Shows one CMS item. onCreate reads the item and options from the arguments built by
 * getBundleArgs. onViewCreated picks the content view and calls initCMSItem, which either uses a
 * full item or fetches the JSON from a URL and parses it on a background task. Once loaded,
 * onCMSItemLoaded either hands a redirect to a hook, or builds the CMSArrayAdapter and passes it
 * to the subclass's fillListWith, whose content is revealed by onPopulateCMSItemFinish. Analytics
 * and hueco loading wait until the item is loaded and the fragment is visible, whichever happens
 * last. The adapter calls back into this fragment for view types, holders and huecos.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.EntradillaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UECMSDetailUpdatedListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEOnViewVisibilityListener;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Base detail screen of one CMS item (news, album, live...). It reads the item, or the URL to load
 * it from, out of its arguments, loads and parses it when needed and shows its cells (getCellsList)
 * through a CMSArrayAdapter, with ad slots of type H among them. The adapter asks this fragment for
 * each view type and view holder, so subclasses add cells by overriding the item hooks.
 */
public abstract class UECMSItemDetailFragment<H> extends UEBaseFragment implements UEOnViewVisibilityListener {

    /**
     * Values for setPagerDirection; this class only stores them in mPagerDirection.
     */
    public static final int DETAIL_PAGER_NO_DIRECTION = 0;
    public static final int DETAIL_PAGER_DIRECTION_LEFT = 1;
    public static final int DETAIL_PAGER_DIRECTION_RIGHT = 2;

    /**
     * Bundle keys written by getBundleArgs and read back in onCreate.
     */
    protected static final String ARG_CMS_ITEM = "arg_cms_item";
    protected static final String ARG_CMS_URL = "arg_cms_url";
    protected static final String ARG_NEXT_TITLE = "arg_next_title";
    protected static final String ARG_PREVIOUS_TITLE = "arg_previous_title";
    protected static final String ARG_AUTO_LOAD = "arg_auto_load";
    protected static final String ARG_ID_SECTION = "arg_id_section";
    protected static final String ARG_FROM = "arg_from";

    /**
     * View types of the cells drawn here; subclasses number theirs from getViewTypeCountCustomization.
     */
    protected static final int TYPE_TITLE = 0;
    protected static final int TYPE_ENTRADILLA = 1;
    protected static final int TYPE_FIRMAS = 2;
    protected static final int TYPE_TEXT = 3;
    /**
     * Returned by getViewTypeCountCustomization, so it is the first value free for a subclass
     * type, as the album fragment uses it.
     */
    private static final int NUM_BASE_TYPES = 4;

    /**
     * Null until it is given in the arguments or parsed. A lite item is replaced by the parsed
     * one.
     */
    protected CMSItem cmsItem;
    protected String cmsItemURL;
    protected String nextTitle;
    protected String previousTitle;
    /**
     * Defaults to true when the argument is absent; the album fragment passes it to each image
     * holder.
     */
    protected boolean autoLoad;
    protected String mSeccion;
    protected String mFrom;
    /**
     * Set once an item is ready, so that fragmentIsVisibleToUser can start analytics and huecos
     * for an item that loaded while hidden.
     */
    protected boolean itemLoaded;
    protected int mPagerDirection = DETAIL_PAGER_NO_DIRECTION;
    /**
     * Never set in this class, so onPause calls googleSearchApiStop only when a subclass sets it.
     */
    protected boolean googleSearchApiStarted;
    /**
     * Passed to the title holder when the title is bound.
     */
    protected boolean isMediaProNoticiaAndPremium;

    protected OnUECMSItemDetailListener mListener;
    protected UECMSDetailUpdatedListener mUecmsDetailUpdatedListener;
    /**
     * Null until populateCMSItem runs; every use here checks for null first.
     */
    protected CMSArrayAdapter mAdapter;
    /**
     * The hueco list handed to the adapter, taken from getHuecosList; it is null in this class.
     */
    protected List<H> mListHuecos;

    /**
     * Found in onCreateView and onViewCreated. The three show methods switch among content, error
     * and progress.
     */
    protected View contentView;
    protected View errorView;
    protected View progressView;
    protected TextView errorText;

    /**
     * Kept so onDetach can cancel a parse that is still running.
     */
    private CoroutinesTask<String, Void, CMSItem> mParseTask;

    /**
     * Nothing is checked here, so any value may be null. onCreate reads each key back, and uses
     * true when auto load is missing.
     */
    public static Bundle getBundleArgs(CMSItem cmsItem, String url, String nextTitle, String previousTitle,
                                       boolean autoLoad, String idSection, String from) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CMS_ITEM, cmsItem);
        args.putString(ARG_CMS_URL, url);
        args.putString(ARG_NEXT_TITLE, nextTitle);
        args.putString(ARG_PREVIOUS_TITLE, previousTitle);
        args.putBoolean(ARG_AUTO_LOAD, autoLoad);
        args.putString(ARG_ID_SECTION, idSection);
        args.putString(ARG_FROM, from);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cmsItem = args.getParcelable(ARG_CMS_ITEM);
            cmsItemURL = args.getString(ARG_CMS_URL);
            nextTitle = args.getString(ARG_NEXT_TITLE);
            previousTitle = args.getString(ARG_PREVIOUS_TITLE);
            autoLoad = args.getBoolean(ARG_AUTO_LOAD, true);
            mSeccion = args.getString(ARG_ID_SECTION);
            mFrom = args.getString(ARG_FROM);
        }
        // The saved font size applies to every cell holder.
        UEViewHolder.setTextSizeMod(getInitialFontSize());
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_marca_noticia_detail;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Any of these is null when the layout lacks its id; the show methods receive them as
            // found.
            errorView = view.findViewById(R.id.ue_cms_item_error_view);
            progressView = view.findViewById(R.id.ue_cms_item_progress_view);
            errorText = view.findViewById(R.id.ue_cms_item_error_text);
        }
        return view;
    }

    /**
     * The content view is read here, once every subclass has found its views, and the item is
     * shown or loaded.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the root view when the subclass has no separate content view, so the show
        // methods always have a content view to toggle.
        contentView = getContentView() != null ? getContentView() : view;
        initCMSItem();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent fragment that implements the listener takes priority over the activity. The
        // update listener comes only from the context.
        if (getParentFragment() instanceof OnUECMSItemDetailListener) {
            mListener = (OnUECMSItemDetailListener) getParentFragment();
        } else if (context instanceof OnUECMSItemDetailListener) {
            mListener = (OnUECMSItemDetailListener) context;
        }
        if (context instanceof UECMSDetailUpdatedListener) {
            mUecmsDetailUpdatedListener = (UECMSDetailUpdatedListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cancelling keeps a pending parse from reporting after detach; onPostExecute also checks
        // isAdded.
        if (mParseTask != null) {
            mParseTask.cancel(true);
            mParseTask = null;
        }
        // The listeners are dropped so the detached fragment keeps no reference to its host.
        mListener = null;
        mUecmsDetailUpdatedListener = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Huecos follow the fragment's lifecycle; before an adapter exists there is nothing to
            // pause or resume.
            mAdapter.resumeHuecos();
        }
    }

    @Override
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.pauseHuecos();
        }
        if (googleSearchApiStarted) {
            googleSearchApiStop();
        }
        super.onPause();
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // Visibility can arrive before or after the load. This branch covers a load that finished
        // first; onCMSItemLoaded covers the other order when fragmentActive is already true.
        if (itemLoaded) {
            sendAnalytics();
            googleSearchApiStart();
            startLoadHuecos();
        }
    }

    /**
     * A full item is shown at once; a lite item, or none, is loaded from getJSONFromUrl.
     */
    protected void initCMSItem() {
        // A lite item is treated like a missing one and fetched again from its link.
        if (cmsItem != null && !cmsItem.isLiteVersion()) {
            onCMSItemLoaded();
        } else {
            String url = getJSONFromUrl();
            // With no URL from either the arguments or the item, there is nothing to load.
            if (!TextUtils.isEmpty(url)) {
                showProgressView();
                launchCMSItemTask(url);
            } else {
                showErrorView();
            }
        }
    }

    /**
     * The JSON version of the URL given in the arguments, else of the item's link.
     */
    public String getJSONFromUrl() {
        // When both an argument URL and an item link exist, the argument URL wins.
        if (!TextUtils.isEmpty(cmsItemURL)) {
            return Utils.htmlToJsonNoticia(cmsItemURL);
        }
        return cmsItem != null && cmsItem.getLink() != null ? Utils.htmlToJsonNoticia(cmsItem.getLink()) : null;
    }

    /**
     * Downloads the item with the headers of getHeaders and parses it off the main thread.
     */
    protected void launchCMSItemTask(final String url) {
        // The request needs the core manager. If it is not initialized, the error view is shown
        // and nothing is requested.
        if (!UECoreManager.Companion.getInstance().isInitialized()) {
            showErrorView();
            return;
        }
        // One callback handles both outcomes. On success it starts the parse task; on error it
        // shows the error view, but only while the fragment is still added.
        ConnectionsInterface callback = new ConnectionsInterface() {
            @Override
            public void onSuccess(String json) {
                // The response may arrive after the fragment has left; its views are not touched
                // then.
                if (!isAdded()) {
                    return;
                }
                if (TextUtils.isEmpty(json)) {
                    showErrorView();
                    return;
                }
                // The rules are read here on the main thread and captured for the background
                // parse.
                final String rules = getRulesJson(false);
                final String atomosRules = getRulesJson(true);
                mParseTask = new CoroutinesTask<String, Void, CMSItem>("ParseCMSItem") {
                    @Override
                    public CMSItem doInBackground(String... params) {
                        // Any parse exception becomes a null result, which is shown as the error
                        // view.
                        try {
                            return parseItem(params[0], rules, atomosRules);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    public void onPostExecute(CMSItem result) {
                        if (!isAdded()) {
                            return;
                        }
                        if (result == null) {
                            showErrorView();
                        } else {
                            // The parsed item replaces any lite or earlier item before it is
                            // drawn.
                            cmsItem = result;
                            onCMSItemLoaded();
                        }
                    }
                };
                // The raw JSON is the only parameter and is read back as params[0].
                mParseTask.execute(json);
            }

            @Override
            public void onError(String error) {
                if (isAdded()) {
                    showErrorView();
                }
            }
        };
        // A subclass that returns headers switches to the request that sends them; null keeps the
        // plain request.
        Map<String, String> headers = getHeaders(url);
        if (headers != null) {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequestWithHeaders(url, headers, callback);
        } else {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, callback);
        }
    }

    /**
     * A redirect item is opened outside; any other is drawn, and tracked when visible.
     */
    private void onCMSItemLoaded() {
        // Set before the redirect check, so a redirect item also counts as loaded.
        itemLoaded = true;
        // All three must hold: a redirect item, a fragment that does not show redirects itself,
        // and a non-empty target. Otherwise the item is drawn here.
        if (cmsItem.isRedireccion() && !isRedireccionAllowed() && !TextUtils.isEmpty(cmsItem.getLinkRedireccion())) {
            openOnChromeCustomTab();
            return;
        }
        populateCMSItem();
        // If the fragment is not yet visible, fragmentIsVisibleToUser does this later, because
        // itemLoaded is now true.
        if (fragmentActive) {
            sendAnalytics();
            googleSearchApiStart();
        }
    }

    /**
     * Parses the JSON of the item. Atomos content is left out when ignoreAtomos says so.
     */
    protected CMSItem parseItem(String rawContent, String rules, String atomosRules) {
        // The ignoreAtomos check only applies when an item already existed. For example, with the
        // master setting on and ignoreAtomos returning true, Atomos is used when cmsItem was null
        // but not when a lite item was present.
        boolean useAtomos = UEMaster.isUseAtomos(getContext()) && !(cmsItem != null && ignoreAtomos(rawContent));
        // The parser is told the opposite of isRedireccionAllowed.
        return new JSONCMSParser(useAtomos, UEMaster.isUseAtomosAds(getContext()))
                .parseItem(rawContent, !isRedireccionAllowed(), rules, atomosRules);
    }

    protected boolean ignoreAtomos(String json) {
        return false;
    }

    /**
     * RedireccionDetailFragment overrides this to true because it shows the target itself; the
     * value also changes what the parser is told.
     */
    protected boolean isRedireccionAllowed() {
        return false;
    }

    /**
     * Returning a map makes launchCMSItemTask send it with the request.
     */
    protected Map<String, String> getHeaders(String urlToLoad) {
        return null;
    }

    /**
     * Called twice per load, with false for the main rules and true for the Atomos rules. Null
     * passes no rules.
     */
    protected String getRulesJson(boolean isAtomosRules) {
        return null;
    }

    protected void populateCMSItem() {
        // A detached fragment gets no adapter, so fillListWith is not called.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mAdapter = instanciateArrayAdapter();
        fillListWith(mAdapter);
    }

    protected CMSArrayAdapter instanciateArrayAdapter() {
        // Cells first: they set the counts the hueco positions are computed from.
        List<CMSCell> cells = getCellsList();
        mListHuecos = getHuecosList();
        // The hueco class, list and positions come from hooks that all return null in this class.
        return new CMSArrayAdapter(getContext(), cells, mListHuecos, getHuecosClass(), getHuecosPositions());
    }

    public CMSArrayAdapter getAdapter() {
        return mAdapter;
    }

    public CMSItem getCmsItem() {
        return cmsItem;
    }

    /**
     * Subclasses call this once fillListWith has drawn the cells. Huecos start now only if the
     * fragment is active; otherwise they start when it becomes visible.
     */
    protected void onPopulateCMSItemFinish() {
        showContentView();
        if (fragmentActive) {
            startLoadHuecos();
        }
    }

    /**
     * Called by the pager with the side the user swiped from.
     */
    public void setPagerDirection(int direction) {
        // Only stored here; subclasses read mPagerDirection.
        mPagerDirection = direction;
    }

    /**
     * The modifier is static, so every holder bound afterwards uses it. notifyDataSetChanged
     * rebinds the adapter's cells, and each text holder recomputes its size from its captured base
     * size.
     */
    public void changeFontSize(int percent) {
        UEViewHolder.setTextSizeMod(percent);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Zero by default; onCreate applies it to the shared modifier.
     */
    protected int getInitialFontSize() {
        return 0;
    }

    protected int getTopPaddingResource() {
        return R.dimen.abc_action_bar_default_height_material;
    }

    public void sendAnalytics() {
        // Needs both an analytics interface and an item, and records an impression for the item's
        // section.
        if (UECoreManager.Companion.getInstance().getAnalyticInterface() != null && cmsItem != null) {
            UECoreManager.Companion.getInstance().getAnalyticInterface().trackGfkImpression(cmsItem.getSectionId());
        }
    }

    protected void googleSearchApiStart() {
    }

    protected void googleSearchApiStop() {
    }

    /**
     * Reloads the item from its URL.
     */
    public void onRefresh() {
        // Unlike initCMSItem, this neither shows the progress view nor reacts to an empty URL.
        String url = getJSONFromUrl();
        if (!TextUtils.isEmpty(url)) {
            launchCMSItemTask(url);
        }
    }

    /**
     * Hook run when the item turns out to be a redirect to the web.
     */
    protected void openOnChromeCustomTab() {
    }

    /**
     * Hook for subclasses whose ads load again each time the page becomes visible.
     */
    protected boolean reloadAdsWhenVisibilityChanges() {
        return false;
    }

    /**
     * True when part of the view is on screen.
     */
    @Override
    public boolean isViewVisible(View view) {
        // isShown also requires every ancestor to be visible, and getLocalVisibleRect is true only
        // when some part of the view is not clipped.
        return view != null && view.isShown() && view.getLocalVisibleRect(new android.graphics.Rect());
    }

    protected void showContentView() {
        // Each of the three show methods passes the same three views, with the view it names
        // first.
        Utils.changeVisibility(getContext(), contentView, errorView, progressView);
    }

    protected void showErrorView() {
        Utils.changeVisibility(getContext(), errorView, contentView, progressView);
    }

    protected void showProgressView() {
        Utils.changeVisibility(getContext(), progressView, contentView, errorView);
    }

    // Cells

    public abstract View getContentView();

    public abstract List<CMSCell> getCellsList();

    public abstract int getCountBeforeElements();

    public abstract int getCountBeforeTitleLine();

    protected abstract void setCountBeforeElements(int countBeforeElements);

    protected abstract void setCountBeforeTitleLine(int countBeforeTitleLine);

    protected abstract void fillListWith(RecyclerView.Adapter adapter);

    public Multimedia getImagePrincipalVertical() {
        return null;
    }

    /**
     * A subclass adding types returns super plus its count and numbers its types from super's
     * value.
     */
    protected int getViewTypeCountCustomization() {
        return NUM_BASE_TYPES;
    }

    protected int getItemViewTypeCustomization(CMSCell cell, int position) {
        if (cell instanceof ElementTitulo) {
            return TYPE_TITLE;
        } else if (cell instanceof ElementEntradilla) {
            return TYPE_ENTRADILLA;
        } else if (cell instanceof ElementFirmas) {
            return TYPE_FIRMAS;
        }
        // Any other cell gets a text holder, which onBindViewHolderItem binds only for an
        // ElementTexto; other cells leave it unbound.
        return TYPE_TEXT;
    }

    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return onCreateViewHolderTitle(parent, viewType);
        } else if (viewType == TYPE_ENTRADILLA) {
            return onCreateViewHolderEntradilla(parent, viewType);
        } else if (viewType == TYPE_FIRMAS) {
            return onCreateViewHolderFirmas(parent, viewType);
        }
        // Any other type, including one no subclass handled, also gets a text holder.
        return onCreateViewHolderTextCell(parent, viewType);
    }

    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cmsCell) {
        // Dispatch goes by holder class, not by view type, so a subclass holder that extends one
        // of these is bound here too.
        if (holder instanceof TituloViewHolder) {
            onBindViewHolderTitle((TituloViewHolder) holder, position, cmsCell, !isMediaProNoticiaAndPremium);
        } else if (holder instanceof EntradillaViewHolder) {
            onBindViewHolderEntradilla((EntradillaViewHolder) holder, position, cmsCell);
        } else if (holder instanceof FirmasViewHolder) {
            onBindViewHolderFirmas((FirmasViewHolder) holder, position, cmsCell);
        } else if (holder instanceof TextCellViewHolder && cmsCell instanceof ElementTexto) {
            onBindViewHolderTextCell((TextCellViewHolder) holder, position, cmsCell);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        return TituloViewHolder.onCreateViewHolderTitle(parent, viewType);
    }

    protected void onBindViewHolderTitle(TituloViewHolder holder, int position, CMSCell cmsCell, boolean isNotAds) {
        holder.onBindViewHolderTitle(position, cmsCell, isMediaProNoticiaAndPremium);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        return new EntradillaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_detail_entradilla_cell, parent, false));
    }

    protected void onBindViewHolderEntradilla(EntradillaViewHolder holder, int position, CMSCell cmsCell) {
        holder.onBindViewHolderEntradilla(position, cmsCell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        return new FirmasViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_detail_firmas_cell, parent, false));
    }

    protected void onBindViewHolderFirmas(FirmasViewHolder holder, int position, CMSCell cmsCell) {
        // Only the date is set, and only when the layout has a date view and the cell is an
        // ElementFirmas.
        if (holder.getDateText() != null && cmsCell instanceof ElementFirmas) {
            holder.getDateText().setText(((ElementFirmas) cmsCell).getPublishedAt());
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        return TextCellViewHolder.onCreateViewHolderTextCell(parent, viewType);
    }

    protected void onBindViewHolderTextCell(TextCellViewHolder holder, int position, CMSCell cmsCell) {
        holder.onBindViewHolderTextCell(position, cmsCell);
    }

    // Huecos

    protected Class<H> getHuecosClass() {
        // The hueco hooks below are inert in this class: no class, list or positions, no views,
        // and no loading.
        return null;
    }

    protected List<H> getHuecosList() {
        return null;
    }

    protected Integer[] getHuecosPositions() {
        return null;
    }

    protected View getHuecoView(int position, H hueco, ViewGroup container) {
        return null;
    }

    protected void startLoadHueco(View huecoView, H hueco) {
    }

    protected void reloadHueco(ViewGroup huecoView, H hueco) {
    }

    protected void pauseHueco(View huecoView) {
    }

    protected void resumeHueco(View huecoView) {
    }

    protected boolean hasToPreload(H hueco) {
        return false;
    }

    public boolean isHuecoLoaded(View huecoView, H hueco) {
        return false;
    }

    public boolean hasToRefreshHueco(H hueco) {
        return false;
    }

    public void startLoadHuecos() {
        // Does nothing until populateCMSItem has built the adapter.
        if (mAdapter != null) {
            mAdapter.startLoadHuecos();
        }
    }

    /**
     * Adapter of the item's cells and huecos that asks the enclosing fragment for every view, so
     * subclasses customise the fragment rather than the adapter.
     */
    public class CMSArrayAdapter extends SectionablePublicidadRecyclerAdapter<CMSCell, H> {

        public CMSArrayAdapter(Context context, List<CMSCell> cells, List<H> huecos, Class<H> huecoClass, Integer... positions) {
            super(context, cells, huecos, CMSCell.class, huecoClass, positions);
        }

        /**
         * Same as the RecyclerView variant for a detail drawn in a scroll view: visible huecos
         * that ask for it are reloaded once refreshTime seconds have passed since their last load.
         */
        @SuppressWarnings("unchecked")
        public void updateHuecosVisibility(ScrollView scrollView, int refreshTime) {
            // Elapsed time since boot, which clock changes do not affect, compared with the stored
            // load times.
            long now = android.os.SystemClock.elapsedRealtime();
            for (int i = 0; i < rows.size(); i++) {
                // Only rows the base adapter marks as huecos are checked.
                if (!isHueco(i)) continue;
                H hueco = (H) rows.get(i);
                View view = huecoViews.get(hueco);
                Long loaded = huecoLoadTimes.get(hueco);
                // A hueco with no recorded load time, or whose view has no parent view group, is
                // never reloaded here.
                if (view != null && view.getParent() instanceof ViewGroup && isViewVisible(view) && hasToRefresh(hueco)
                        && isHuecoLoaded(view, hueco) && loaded != null && now - loaded >= refreshTime * 1000L) {
                    // With refreshTime 30 and a load at 10,000 ms, the reload happens once now
                    // reaches 40,000 ms. The time is stored before reloading, so the next reload
                    // waits another 30 s.
                    huecoLoadTimes.put(hueco, now);
                    reloadHueco((ViewGroup) view.getParent(), hueco);
                }
            }
        }

        @Override
        public boolean isTheSameSection(CMSCell previous, CMSCell current) {
            // Every cell counts as one section, and the section hooks below create and bind
            // nothing.
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            return null;
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, CMSCell item) {
        }

        @Override
        public int getViewTypeCount() {
            // Delegates so that a subclass raising the count, such as the album fragment to 5,
            // also sizes the adapter.
            return getViewTypeCountCustomization();
        }

        @Override
        public int getItemViewTypeCustomization(int position) {
            return UECMSItemDetailFragment.this.getItemViewTypeCustomization((CMSCell) getItem(position), position);
        }

        /**
         * This and the rest of the adapter forward to the enclosing fragment, which is where
         * subclasses change behaviour.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return UECMSItemDetailFragment.this.onCreateViewHolderItem(parent, viewType);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell item) {
            UECMSItemDetailFragment.this.onBindViewHolderItem(holder, position, item);
        }

        @Override
        public View getHuecoView(int position, H hueco, ViewGroup parent) {
            return UECMSItemDetailFragment.this.getHuecoView(position, hueco, parent);
        }

        @Override
        public void startLoadHueco(View huecoView, H hueco) {
            UECMSItemDetailFragment.this.startLoadHueco(huecoView, hueco);
        }

        @Override
        public void reloadHueco(ViewGroup container, H hueco) {
            UECMSItemDetailFragment.this.reloadHueco(container, hueco);
        }

        @Override
        public void pauseHueco(View huecoView) {
            UECMSItemDetailFragment.this.pauseHueco(huecoView);
        }

        @Override
        public void resumeHueco(View huecoView) {
            UECMSItemDetailFragment.this.resumeHueco(huecoView);
        }

        @Override
        public boolean hasToPreload(H hueco) {
            return UECMSItemDetailFragment.this.hasToPreload(hueco);
        }

        @Override
        public boolean hasToRefresh(H hueco) {
            // The names differ on each side: the adapter's hasToRefresh maps to the fragment's
            // hasToRefreshHueco.
            return hasToRefreshHueco(hueco);
        }

        @Override
        public boolean isHuecoLoaded(View huecoView, H hueco) {
            return UECMSItemDetailFragment.this.isHuecoLoaded(huecoView, hueco);
        }
    }

    /**
     * Host of the detail pages: page moves and scroll of the current page.
     */
    public interface OnUECMSItemDetailListener {
        void onNextClick();

        void onPreviousClick();

        void onNoticiaScroll(int scrollY, int oldScrollY, int contentTop, CMSItem item);

        void onScrollEnd();
    }

    public interface OnVideoYoutubeClickListener {
        void onYoutubeVideoClick(String url);
    }

    public interface OnDailyMotionClickListener {
        void onDailymotionVideoClick(String videoId);
    }

    /**
     * Actions the cell holders of a detail report.
     */
    public interface OnCMSHolderActionListener extends OnVideoYoutubeClickListener, OnDailyMotionClickListener {
        void onNoticiaImageClick(View view, MultimediaImage multimediaImage);

        void onMultimediaVideoClick(MultimediaVideo video, FrameLayout videoContainer, View view);

        void onMultimediaMPVideoClick(ElementMediaPro elementMediaPro);

        void onNewNoticiaDetailClick(int position);

        void onOoyalaVideoClick(String videoId);

        void onSumarioTitleClick(String url);

        void onSubtituloClick(String url);

        void onAlbumImageClick(View view, MultimediaImage multimediaImage);

        void onAlbumImageShareClick(View view, ImageView imageView, MultimediaImage multimediaImage);
    }
}
