/*
 * Shows a grand prix detail screen with two tabs: live commentary rendered as HTML in a WebView,
 * and a classification list backed by a cursor adapter. Data comes from loaders whose ids are
 * Datatype ordinals. Each tab change copies the fragment arguments into fields and restarts that
 * tab's loader once with the offline-only flag set. Pull-to-refresh and the no-data tap restart it
 * without that flag. A classification cursor that arrives before the list exists is parked under
 * PENDING_CURSOR_LOCK and handed to the adapter when the tab view is built.
 */
package com.telnoto.marca.ui.scoreboard.wheels;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.loader.scoreboard.WheelsLiveUrlLoader;
import com.telnoto.marca.loader.scoreboard.WheelsLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Stats;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.scoreboard.BaseScoreboardFragment;
import com.telnoto.marca.widget.adapter.PilotClassificationAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoreboardWheelsTabDetailFragment extends BaseScoreboardFragment<ScoreboardWheelsTabDetailFragment.Tab> {

    /**
     * Guards the handoff of mClassifCursor and mClassificationAdapter between onLoadFinished and
     * onCreateTabContent, so a cursor is either parked before the adapter exists or given straight
     * to it.
     */
    final Object				PENDING_CURSOR_LOCK				= new Object();

    /**
     * Listening to the Update actions
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnListViewRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onListViewPullDownToRefresh();
        }
    };
    /**
     * The list listener is attached when the classification tab is built and this one in
     * prepareWebView; both restart the current tab's loader in the same way.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnWebViewRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onWebViewPullDownToRefresh();
        }
    };

    protected LoaderManager	mLoaderManager;

    protected SwipeRefreshLayout	mCommentsSwipeRefreshLayout;
    protected SwipeRefreshLayout	mClassificationSwipeRefreshLayout;

    protected WebView				mCommentsView;

    protected ListView				plv;

    SimpleCursorAdapter	mClassificationAdapter;

    /**
     * Besides the creation-time handoff, mCommentsCursor is kept after rendering so reselecting
     * LIVE can redraw without a reload. mClassifCursor is cleared as soon as an adapter takes it.
     */
    Cursor				mCommentsCursor;		// Used to store the cursors that are available while we're
    Cursor				mClassifCursor;		// creating views.

    private Stats		stats;

    private String		mGpName;
    private TextView	mHeader;
    private boolean		mHeaderShowGPName;

    private String		mCompId;

    private int			mGpNum;

    private int			mGpPart;

    private String		mSeason;
    String				mPartName;

    /**
     * Set when stats tracking was put off because the part name was still empty; setHeader then
     * sends the pending tracking call.
     */
    private boolean		mWaitForPartName;

    /**
     * One flag per Tab ordinal. True means the tab's loader has not yet had its first,
     * offline-only restart.
     */
    private boolean[]	mRestartTabLoader;
    /**
     * Passes false for the offline-only flag, unlike the first load issued from
     * onScoreboardTabChanged. The loader id comes from getLoaderId, so it is the Datatype ordinal
     * of the current tab.
     */
    protected void onWebViewPullDownToRefresh() {
        int loaderId = getLoaderId(getCurrentTab());
        getLoaderManager().restartLoader(loaderId, createLoaderParams(loaderId, false), mLoaderCallbacks);
    }

    protected void onListViewPullDownToRefresh() {
        int loaderId = getLoaderId(getCurrentTab());
        getLoaderManager().restartLoader(loaderId, createLoaderParams(loaderId, false), mLoaderCallbacks);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mTabContentContainer != null){
            mTabContentContainer.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * loaderId indexes Datatype.values(), so it must be a valid ordinal. COMMENTS and SESSION_ALL
     * get competition, race, part, season and the offline flag, and any other type gets an empty
     * bundle. mGpPart is set only when CLASSIFICATION is selected, so a COMMENTS bundle carries
     * whatever value the field holds at that point.
     */
    protected Bundle createLoaderParams(int loaderId, boolean onlyOffline) {
        Bundle b = new Bundle();

        switch (ScoreboardWheelsFragment.Datatype.values()[loaderId]) {
            case COMMENTS:
            case SESSION_ALL:
                b.putString("_comp", mCompId);
                b.putInt("_race", mGpNum);
                b.putInt("_part", mGpPart);
                b.putBoolean("_loadonlyoffline", onlyOffline);
                b.putString("_season", mSeason);
                break;
        }

        return b;
    }

    /**
     * Restores the selected tab across recreation. All restart flags start true, so each tab
     * issues its first load the first time it is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentScoreboardTab = (Tab) savedInstanceState.getSerializable("mCurrentScoreboardTab");
        }

        mLoaderManager = getLoaderManager();
        mRestartTabLoader = new boolean[Tab.values().length];
        Arrays.fill(mRestartTabLoader, true);

        final boolean[] tabsEnabled = new boolean[Tab.values().length];

        Arrays.fill(tabsEnabled, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the banners once the activity exists.
        onAdsDataLoaded();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCurrentScoreboardTab", mCurrentScoreboardTab);
    }

    /**
     * Maps LIVE to COMMENTS and CLASSIFICATION to SESSION_ALL. The result is a boxed Integer that
     * is null for an unmapped tab, which onScoreboardTabChanged checks before loading.
     */
    private static Integer getLoaderId(Tab tab) {
        Integer loaderId = null;

        switch (tab) {
            case LIVE:
                loaderId = ScoreboardWheelsFragment.Datatype.COMMENTS.ordinal();
                break;
            case CLASSIFICATION:
                loaderId = ScoreboardWheelsFragment.Datatype.SESSION_ALL.ordinal();
                break;
        }

        return loaderId;
    }

    /**
     * Tears down every existing loader and drops view and cursor references. The race identifiers
     * are reset to -1 or null, so a rebuilt pager starts from the arguments again. Runs on
     * onDestroy and whenever the pager dataset changes.
     */
    private void destroyThings() {
        for (ScoreboardWheelsFragment.Datatype loader : ScoreboardWheelsFragment.Datatype.values()) {
            if (mLoaderManager.getLoader(loader.ordinal()) != null) {
                mLoaderManager.destroyLoader(loader.ordinal());
            }
        }

        if (mClassificationAdapter != null) {
            // changeCursor closes the cursor the adapter currently holds, releasing it before the
            // adapter reference is dropped.
            mClassificationAdapter.changeCursor(null);
        }

        if (mCommentsCursor != null && mCommentsCursor.isClosed()) {
            mCommentsCursor.close();
            mCommentsCursor = null;
        }

        mCommentsView = null;
        mClassifCursor = null;
        mClassificationAdapter = null;
        mGpName = null;
        plv = null;

        mGpPart = -1;
        mGpNum = -1;

        mCompId = null;
    }

    @Override
    public void onDestroy() {
        destroyThings();
        super.onDestroy();
    }

    /**
     * Also wires the comments pull-to-refresh, so mCommentsSwipeRefreshLayout must already be set.
     * JavaScript is enabled because the rendered page calls image_comments_resize() on load.
     */
    protected void prepareWebView(WebView webView) {
        //Swipe
        mCommentsSwipeRefreshLayout.setOnRefreshListener(mOnWebViewRefreshListener);
        //WEBVIEW
        if (Build.VERSION.SDK_INT >= 9) {
            // Each setting is guarded by the API level that introduced it, so older devices skip
            // it.
            webView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
    }

    @Override
    public void onPagerDatasetChanged() {
        // we must destroy things!
        destroyThings();
    }

    /**
     * With the GP name shown, a GP of X and part Q1 give "X: Q1"; otherwise the header shows only
     * "Q1". Any tracking that trackStats(true) put off is sent here, once the part name has
     * arrived from the classification data.
     */
    void setHeader() {
        if (mHeaderShowGPName) {
            mHeader.setText(mGpName + ": " + mPartName);
        } else {
            mHeader.setText(mPartName);
        }
        if (mWaitForPartName) {
            trackStats(false);
        }
    }

    /**
     * When asked to wait and no part name is known yet, only the flag is set and nothing is sent.
     * Otherwise the flag is cleared and section, title, competition, a fixed part title, the tab
     * name and GP name are reported from the arguments.
     */
    private void trackStats(boolean waitForPartName) {
        if (waitForPartName && TextUtils.isEmpty(mPartName)) {
            mWaitForPartName = true;
            return;
        }
        mWaitForPartName = false;

        String section = getArguments().getString("section_name");
        String date = getArguments().getString("title");
        String competition = getArguments().getString("name");
        // Always the first entry of the part titles, whichever tab is selected.
        String tab = getResources().getStringArray(R.array.scoreboard_gp_part_titles)[0];
        String partDetail = getCurrentTab().name();
        String unit = getArguments().getString("__wheels_gp_name");

        StatsTracker.track(section, date, competition, tab, partDetail, null, unit, false);
    }

    /**
     * Inflates each tab's layout and stores its widgets in fields that the loader callbacks and
     * tab-change code then use. Any tab not handled here gets an empty View.
     */
    @Override
    protected View onCreateTabContent(Tab tab, ViewGroup parent) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        switch (tab) {
            case LIVE:
                v = inflater.inflate(R.layout.scoreboard_wheels_live, parent, false);
                mCommentsView = (WebView) (v.findViewById(R.id.scoreboard_wheels_comments_list));
                mCommentsSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
                mCommentsSwipeRefreshLayout.setColorSchemeColors(
                        getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white));
                prepareWebView(mCommentsView);
                break;

            case CLASSIFICATION:
                v = inflater.inflate(R.layout.scoreboard_wheels_classification, parent, false);

                ((TextView) v.findViewById(R.id.scoreboard_wheels_classification_header_points)).setText(ScoreboardWheelsDetailFragment.HEADER_TIME);

                TextView onlyTeamHeaderTextView = ((TextView) v.findViewById(R.id.scoreboard_wheels_classification_header_team));
                onlyTeamHeaderTextView.setText(ScoreboardWheelsDetailFragment.HEADER_PILOTS);
                onlyTeamHeaderTextView.setVisibility(View.VISIBLE);

                plv = (ListView) v.findViewById(R.id.scoreboard_wheels_classification_list);

                mClassificationSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
                mClassificationSwipeRefreshLayout.setColorSchemeColors(
                        getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white));

                mHeader = (TextView) v.findViewById(R.id.scoreboard_wheels_classification_gpname);
                // Holds the GP name only until setHeader replaces it once classification data
                // arrives.
                mHeader.setText(mGpName);
                mHeader.setVisibility(View.VISIBLE);
                if (!mHeaderShowGPName) {
                    // When the GP name is hidden, the header font is halved, for example 40px
                    // becomes 20px.
                    mHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mHeader.getTextSize() * 0.5));
                    mHeader.invalidate();
                }
                {
                    // Creating the adapter under the lock stops onLoadFinished from parking a
                    // cursor between adapter creation and the check of mClassifCursor.
                    synchronized (PENDING_CURSOR_LOCK) {
                        initClasificationAdapter();
                    }

                }

                mClassificationSwipeRefreshLayout.setOnRefreshListener(mOnListViewRefreshListener);
                break;

            default:
                v = new View(getActivity());
        }
        return v;
    }

    /**
     * Builds the adapter with any parked cursor. With none, the refresh spinner runs until
     * onLoadFinished delivers data; with one, the header is updated and the field cleared because
     * the adapter now holds it. Callers hold PENDING_CURSOR_LOCK.
     */
    protected void initClasificationAdapter() {
        mClassificationAdapter = new PilotClassificationAdapter(getActivity(), mClassifCursor, true);
        plv.setAdapter(mClassificationAdapter);
        if(mClassifCursor == null){
            mClassificationSwipeRefreshLayout.setRefreshing(true);
        }else{
            setHeader();
            mClassifCursor = null;
        }
    }

    /**
     * Reads the race identifiers from the arguments on every change. sectionId is also set here,
     * which onAdsDataLoaded uses. Returns early for a tab with no loader.
     */
    @Override
    protected void onScoreboardTabChanged(Tab oldTab, Tab newTab) {
        Integer loaderId = getLoaderId(getCurrentTab());
        if (loaderId == null) {
            return;
        }

        Bundle args = getArguments();

        if (stats == null && args != null) {
            // The stats item is read from the arguments only once.
            stats = (Stats) getArguments().getSerializable("_key_stats_item");
        }
        mCompId = getArguments().getString("__wheels_comp");
        sectionId = mCompId;
        mGpNum = getArguments().getInt("__wheels_gp_no");

        mSeason = getArguments().getString("__wheels_season");

        switch (newTab) {
            case LIVE:
                // A cached open comments cursor is redrawn without reloading. With none, and the
                // first load already issued, a no-data message appears whose tap restarts the
                // loader without the offline flag.
                if (mCommentsCursor != null && !mCommentsCursor.isClosed()) {
                    mCommentsView.loadDataWithBaseURL(null, renderCommentaries(mCommentsCursor), "text/html", "UTF-8", "about:blank");
                    mCommentsSwipeRefreshLayout.setRefreshing(false);
                } else if (!mRestartTabLoader[newTab.ordinal()]) {
                    setNoDataAvailable(R.string.nodata_race);
                    mNoDataText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int loaderId = getLoaderId(getCurrentTab());
                            getLoaderManager().restartLoader(getCurrentTab().ordinal(), createLoaderParams(loaderId, false),
                                    mLoaderCallbacks);
                        }

                    });
                }
                // LIVE reports stats at once, while CLASSIFICATION waits for the part name that
                // its data supplies.
                trackStats(false);
                break;
            case CLASSIFICATION:
                mGpPart = getArguments().getInt("__wheels_gp_part");
                mGpName = getArguments().getString("__wheels_gp_name");
                mHeaderShowGPName = getArguments().getBoolean("__wheels_showgpname", true);
                // Drops any cursor parked from an earlier load before this tab's loader may run
                // again.
                mClassifCursor = null;
                trackStats(true);
                break;
        }

        // Only the first selection of a tab starts its loader, with the offline-only flag set.
        // Later selections use the cached data or pull-to-refresh.
        if (mRestartTabLoader[newTab.ordinal()]) {
            mLoaderManager.restartLoader(loaderId, createLoaderParams(loaderId, true), mLoaderCallbacks);
            mRestartTabLoader[newTab.ordinal()] = false;
        }

    }

    @Override
    protected Tab[] getAvailableTabs() {
        return Tab.values();
    }

    @Override
    protected Tab initialTab() {
        // Opens on the live commentary when the arguments mark the race as live, otherwise on the
        // classification.
        return (getArguments().getBoolean("_key_isracelive")) ? Tab.LIVE : Tab.CLASSIFICATION;
    }

    @Override
    protected String getTabTitle(Tab tab) {
        Integer resId = null;

        switch (tab) {
            case LIVE:
                resId = R.string.scoreboard_detail_directo;
                break;
            case CLASSIFICATION:
                resId = R.string.scoreboard_detail_clasif;
                break;
        }

        // An unmapped tab gets a null title.
        return (resId == null) ? null : getActivity().getString(resId);
    }

    @Override
    protected TabStatus getTabStatus(Tab tab) {
        return TabStatus.ENABLED;
    }

    @Override
    public void onStatsLoaded() {
        // no op
    }
    /**
     * Loads one banner per item of the "banner_detail" ad unit for the current section, and
     * nothing when that unit is absent.
     */
    @Override
    public void onAdsDataLoaded() {
        if(getAdUnit(sectionId, "banner_detail")!= null){
            for (int i=0; i < getAdUnit(sectionId,"banner_detail").getItems().length; i++) {
                loadBanner(sectionId,"banner_detail", i);
            }
        }
    }

    /**
     * The tabs of the detail view.
     */
    public enum Tab {
        LIVE, CLASSIFICATION
    }

    /**
     * Every loader id creates a WheelsLoader from the bundle built by createLoaderParams.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            ScoreboardWheelsFragment.Datatype.values()[id].ordinal();

            return new WheelsLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The loader id is a Datatype ordinal, so it maps back to the kind of data delivered.
            ScoreboardWheelsFragment.Datatype dtype = ScoreboardWheelsFragment.Datatype.values()[loader.getId()];

            switch (dtype) {
                case SESSION_ALL:
                    synchronized (PENDING_CURSOR_LOCK) {
                        // The part name for the header is taken from the first row. The cursor's
                        // position is left where moveToFirst put it.
                        if (data != null && data.moveToFirst()) {
                            int prevPos = data.getPosition();
                            mPartName = DBManager.getStringWithNull(data, Tables.ScoreboardWheelsClassification.PARTNAME);
                            data.moveToPosition(prevPos);
                        }

                        // Before the classification view exists the cursor is parked for
                        // initClasificationAdapter. Afterwards it replaces the adapter's cursor,
                        // which closes the previous one, and the header and spinner are updated.
                        if (mClassificationAdapter == null) {
                            mClassifCursor = data;
                        } else {
                            mClassificationAdapter.changeCursor(data);
                            setHeader();
                            mClassificationSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    break;
                case COMMENTS:
                    if (data != null) {
                        // A non-empty cursor is cached and rendered, and the break skips the
                        // no-data path. An empty cursor is closed, and it or a null result falls
                        // through to the no-data message with tap-to-retry.
                        if (data.moveToFirst()) {
                            mCommentsCursor = data;
                            mCommentsView.loadDataWithBaseURL(null, renderCommentaries(data), "text/html", "UTF-8", "about:blank");
                            mCommentsSwipeRefreshLayout.setRefreshing(false);
                            break;
                        } else if (!data.isClosed()) {
                            data.close();
                        }
                    }

                    setNoDataAvailable(R.string.nodata_race);
                    mNoDataText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int loaderId = getLoaderId(getCurrentTab());
                            getLoaderManager().restartLoader(getCurrentTab().ordinal(), createLoaderParams(loaderId, false),
                                    mLoaderCallbacks);
                        }

                    });
                    break;
            }

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Nothing to do here.
        }

    };


    /**
     * Returns an empty string when the cursor has no rows. It rewinds to before the first row, so
     * every row is read whatever the current position, and leaves the cursor past the last row.
     * Text, minute and icon are copied into comment items for the list renderer.
     */
    static String renderCommentaries(Cursor data) {
        int count = data.getCount();
        if (count <= 0) {
            return ("");
        }

        List<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlCommentItem> commentItems = new ArrayList<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlCommentItem>();

        data.moveToPosition(-1);

        while (data.moveToNext()) {
            WheelsLiveUrlLoader.LiveUrlItem.LiveUrlCommentItem commentItem = new WheelsLiveUrlLoader.LiveUrlItem.LiveUrlCommentItem();

            commentItem.text = DBManager.getStringWithNull(data, Tables.ScoreboardWheelsComments.TEXT);
            commentItem.minute = DBManager.getStringWithNull(data, Tables.ScoreboardWheelsComments.MINUTE);
            commentItem.icon = DBManager.getStringWithNull(data, Tables.ScoreboardWheelsComments.ICON);

            commentItems.add(commentItem);
        }

        return (renderCommentaries(commentItems));
    }

    /**
     * Builds a full HTML page: styles and image-resize script from raw resources, a "Comentarios"
     * header, then one table row per comment with minute, icon and text cells. If either resource
     * fails to load, it is left empty and the table is still produced.
     */
    protected static String renderCommentaries(List<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlCommentItem> items) {
        int count = items.size();
        if (count <= 0) {
            return "";
        }

        String matchCommentsStyles = "";
        String matchCommentsImagesScript = "";
        try {
            matchCommentsStyles = renderCommentsStyles();
            matchCommentsImagesScript = MarcaApplication.rawToString(R.raw.match_comments_images_script);
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();

        sb.append("<html><head><style type='text/css'>");
        sb.append(matchCommentsStyles);
        sb.append("</style>");
        sb.append(matchCommentsImagesScript);
        sb.append("</head>");
        sb.append("<body onload=\"image_comments_resize()\">");
        sb.append("<div class='headerGoal'>Comentarios</div><table>");

        for (WheelsLiveUrlLoader.LiveUrlItem.LiveUrlCommentItem item : items) {

            String txt = item.text == null ? "" : item.text;
            String minute = item.minute;
            String icon = item.icon;

            // Comments containing "</object>" are logged and left out of the table.
            if (txt.contains("</object>")) {
                Log.w("Live", "Invalid HTML for minute " + minute + ": " + txt);
                continue;
            }

            sb.append("<tr><td class='minute' >");
            // A null minute goes through StringBuilder.append as the text "null".
            sb.append(minute == null ? null : TextUtils.htmlEncode(minute));
            sb.append("</td>");

            //Si el icon es nulo o vacio introducir celda vacia
            if(TextUtils.isEmpty(icon)){
                sb.append("<td class='icon'></td>");
            }else{
                //Si no es vacio pero se rompe al detectar la imagen tambien introducir celda vacia

                try{
                    // The icon URL is HTML-escaped before going into the src attribute.
                    sb.append("<td class='icon'><img src='").append(TextUtils.htmlEncode(icon)).append("'/></td>");
                }catch(Exception e){
                    sb.append("<td class='icon'></td>");
                }
            }


            // añadimos la clase al objeto para que no sea mas grande del tamaño de la celda
            txt = txt.replace("<img", "<img class='commentImage'");

            sb.append("<td class='comment' >");
            // The comment text is appended as raw HTML, so any markup it contains is rendered.
            sb.append(txt);
            sb.append("</td></tr>");

        }
        sb.append("</table>");
        sb.append("</body>");

        return sb.toString();
    }

    /**
     * The raw style sheet is a format string filled in the order min, max, central. Phones get 16,
     * 50 and 12, tablets get 24, 75 and 20. With fontSizeFactor at 1 the casts leave these numbers
     * unchanged.
     */
    private static String renderCommentsStyles() throws IOException {
        String matchCommentsStyles = MarcaApplication.rawToString(R.raw.match_comments_styles);
        boolean isTablet = MarcaApplication.getApplication().getResources().getBoolean(R.bool.device_is_tablet);
        float fontSizeFactor = 1.f;

        int minSize = (int) (16 * fontSizeFactor);
        int centralSize = (int) (12 * fontSizeFactor);
        int maxSize = (int) (50 * fontSizeFactor);

        if(isTablet){
            minSize = (int) (24 * fontSizeFactor);
            centralSize = (int) (20 * fontSizeFactor);
            maxSize = (int) (75 * fontSizeFactor);
        }

        return String.format(matchCommentsStyles, minSize, maxSize, centralSize);
    }

}
