/*
 * Shows one live sports event: a header that changes with the sport (ball, tennis, motor, cycling
 * or a generic title) above a pager of content tabs such as preview, lineup, live commentary,
 * statistics, race film and chronicle. onViewCreated reads the arguments through one of two paths
 * and then posts the first refresh. The lives-section path takes the sport and feed URL from the
 * bundle; the scoreboard path fills the feed URL from the item's template. Each refresh runs
 * LoadDetailLiveUrlAsyncTask, which parses the feeds off the main thread, builds (Tab, content)
 * pairs and records each tab's page index in tabsPositions; onPostExecute hands everything to
 * LiveTabAdapter, updates the header and picks the starting tab. A later refresh reloads only the
 * visible tab, unless that tab is DIRECTO or no tabs exist yet. The share menu sends chosen
 * targets to per-app share methods whose titles depend on mCurrentTab and on headlines captured
 * while parsing.
 */
package com.telnoto.marca.ui.lives;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.adapter.lives.LiveTabAdapter;
import com.telnoto.marca.db.AsyncQuery;
import com.telnoto.marca.loader.lives.LiveCyclingFilmXMLHandler;
import com.telnoto.marca.loader.lives.LiveCyclingRidersXMLHandler;
import com.telnoto.marca.loader.lives.LiveDetailsSectionIdLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Stats;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.model.scoreboard.PlayerStats;
import com.telnoto.marca.model.scoreboard.ScoreboardItem;
import com.telnoto.marca.model.scoreboard.Scorers;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.ui.scoreboard.ball.LivesRSSHandler;
import com.telnoto.marca.ui.scoreboard.ball.ScoreboardBallDetailRSSHandler;
import com.telnoto.marca.ui.scoreboard.ball.StatisticsBasketLivesXMLHandler;
import com.telnoto.marca.ui.scoreboard.ball.StatisticsLivesXMLHandler;
import com.telnoto.marca.ui.scoreboard.wheels.StatisticsF1LivesJSONHandler;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.AdvancedViewPager;
import com.telnoto.marca.widget.AutoResizeTextView;
import com.telnoto.marca.widget.FlagImageView;
import com.telnoto.marca.widget.share.UEShareActionProvider;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveFragment extends PageFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Loader id for the section-id query started in initDataFromLives and destroyed in
     * destroyThings.
     */
    final static int LOADER_ONLINE = 0;
    /**
     * Argument keys read by initDataFromScoreboards; a Bundle passed to newInstance must use these
     * exact strings for the scoreboard path to find its item, stats, feed URL and competition
     * type.
     */
    public static final String KEY_ITEM = "__sc_ball_item";
    public static final String KEY_STATS_ITEM = "_key_stats_item";
    public static final String KEY_LIVE_URL = "_key_live_url";
    public static final String KEY_COMPETITION_TYPE = "_key_comptype";

    final ArrayList<HashMap<String, String>> arrayComments = new ArrayList<HashMap<String, String>>();

    /**
     * Ball-sport header views, looked up in initBallSportsHeaderViews; the update methods
     * null-check each one before writing to it.
     */
    TextView mLocalText;
    TextView mVisitText;
    LinearLayout mLocalvisitorScoresContainer;
    FlagImageView mLocalImg;
    FlagImageView mVisitImg;
    TextView mLocalScore;
    TextView mVisitScore;
    TextView mLocalVisitorStatus;
    LinearLayout mGenericSportsDetailTitle;
    TextView mSportsTypeGenericLiveDetailTitleTextview;
    RelativeLayout mBallSportsDetailTitle;
    LinearLayout mTennisDetailTitle;
    LinearLayout mMotorSportDetailContainer;
    TextView mMotorDetailTitle;
    View mCyclingScoreTitle;
    LinearLayout mLocalVisitorTvContainer;
    TextView mDetailLiveDateTextView;
    LinearLayout mScoreboardTennisMatchPlayer1;
    LinearLayout mScoreboardTennisMatchPlayer2;

    /**
     * The indicator shows one title per page of mLiveTabsPager; onPostExecute hides it when a load
     * yields fewer than two tabs.
     */
    TabPageIndicator mLiveTabsIndicator;
    AdvancedViewPager mLiveTabsPager;
    /**
     * Holds the (Tab, content) pairs in page order; doInBackground starts from its current list
     * and onPostExecute replaces it with setData.
     */
    LiveTabAdapter mAdapter;
    /**
     * True until onPostExecute first moves the pager to the starting tab; set back to true when a
     * load changes the number of tabs, so the starting tab is chosen again.
     */
    boolean mIsFirstEntry = true;
    /**
     * Set when a saved tab is restored, so the next onPostExecute jumps to that tab once even
     * though mIsFirstEntry is false.
     */
    private boolean mIsRecreating = false;
    private boolean mIsRefreshing = false;
    /**
     * Makes the tracking and ad calls for a single-tab event run on the first such load only, not
     * on every refresh.
     */
    private boolean mIsFirstEntryWithOneTab = false;
    /**
     * Maps each tab to its page index. fillDetailOnTab puts entries during full reloads and
     * nothing removes them, so a tab built by an earlier load keeps its key. Its size decides
     * whether the indicator shows and whether the feed may choose the starting tab.
     */
    private EnumMap<Tab, Integer> tabsPositions;

    /**
     * True when the arguments contain the live-type key, whatever its value; it selects
     * initDataFromLives over initDataFromScoreboards.
     */
    private boolean mIsFromLivesSection;
    /**
     * Section id from the arguments, given to the adapter and used for every ad-unit lookup.
     */
    private String mSectionId;

    /**
     * Chooses the header group and the per-sport refresh in onPostExecute. On the lives path it
     * comes from the bundle and is forced to 1 for notifications. It is overwritten whenever the
     * feed item carries a numeric sport type. On the scoreboard path it stays 0 until then, which
     * changeHeaderVisibility treats as generic.
     */
    int sportType;

    /**
     * Content and progress views; the end of onPostExecute switches between them through
     * changeVisibility.
     */
    View mDetailView;
    View mProgressView;

    // Motor
    private TextView mMotorLapNumberTextView;

    // Cycling
    private TextView mLapTitleTextView;
    /**
     * Cycling header values written by refreshCyclingUI; the two title views are hidden when no
     * film handler was parsed and their value views are empty.
     */
    private TextView mLapDateTextView;
    private TextView mLapNumberTextView;
    private TextView mLapTotalDistanceTextView;
    private TextView mLapCurrentTimeTextView;
    private TextView mLapCurrentDistanceTextView;
    private TextView mLapDistanceToEndTextView;
    private TextView mLapCurrentDistanceTitleTextView;
    private TextView mLapDistanceToEndTitleTextView;

    // Info ficha partido
    private String mItemDate;
    private String mItemTV;

    /**
     * Task currently loading, or null; onDestroyView cancels it and the end of onPostExecute
     * clears it.
     */
    private LoadDetailLiveUrlAsyncTask mLoadDetailLiveUrlAsyncTask;
    // URLs
    String mUrl;
    /**
     * Feed URL handed to LivesRSSHandler on each full reload, taken from the arguments or built
     * from the event template.
     */
    String mLiveUrl;
    /**
     * "Local - Visit" names, used in share titles and passed to StatsTracker.track.
     */
    private String mMatchName;
    String mVisitId;
    String mLocalId;
    /**
     * Preview and chronicle URLs built from the event template on the scoreboard path; they fill
     * in the feed item's own URLs when those are empty, and stay null on the lives path.
     */
    String mPreviaUrl;
    String mCronicaUrl;
    String mClasificacionUrl;
    private String mEventName;
    /**
     * Set only when the arguments carry the notification key; onAdsDataLoaded then requests an
     * interstitial and the detail banner instead of the list banner.
     */
    boolean mFromNotif;

    /**
     * Bet link, shown only when the refreshed item has a bet URL.
     */
    TextView mBetLink;
    // Títulos y URL para compartir el directo
    String mCronicaTitle;
    /**
     * The two titles are written by getHTMLFromData on the background thread and read by
     * getShareTitle; each stays null until its article has parsed. mPathDirecto is the item's
     * path, set in onPostExecute; the share methods fall back to the site home page while it is
     * empty.
     */
    String mPreviaTitle;
    String mPathDirecto;

    /**
     * Tab the user is on. It is saved in onSaveInstanceState and set from the item's status, the
     * feed's state or the visible page, with DIRECTO as the fallback. onStatsLoaded reads its
     * title, so it must be non-null whenever tracking runs.
     */
    Tab mCurrentTab;

    /**
     * Titles are read once when the enum class loads and are not refreshed afterwards.
     */
    public enum Tab {
        /**
         * Constant order does not set page order; getContentsFromItem adds tabs in its own fixed
         * sequence. ESTADISTICAS and ESTADISTICAS_BALONCESTO share one title.
         */
        PREVIA(MarcaApplication.getResourceString(R.string.preview)), ALINEACION(
                MarcaApplication.getResourceString(R.string.alignment)), DIRECTO(
                MarcaApplication.getResourceString(R.string.live)), LIBRES(
                MarcaApplication.getResourceString(R.string.libres)), QUALIFICATION(
                MarcaApplication.getResourceString(R.string.qualification)), RACE(
                MarcaApplication.getResourceString(R.string.race)), PELICULA(
                MarcaApplication.getResourceString(R.string.race_situation)), COMENTARIOS(
                MarcaApplication.getResourceString(R.string.live_comments)), ESTADISTICAS(
                MarcaApplication.getResourceString(R.string.statistics)), ESTADISTICAS_BALONCESTO(
                MarcaApplication.getResourceString(R.string.statistics)), CRONICA(
                MarcaApplication.getResourceString(R.string.chronic));

        /**
         * Read directly by onStatsLoaded as the tracked second sub-level.
         */
        String enumTitle;

        Tab(String title) {
            this.enumTitle = title;
        }

        public String getEnumTitle() {
            return enumTitle;
        }
    };

    /**
     * Parsed live feed, replaced on each full reload; updateOneSection and refreshTennisUI read
     * its item, so they rely on a full reload having run first.
     */
    private LivesRSSHandler mXmlLiveHandler;

    /**
     * Event shown in the header; it comes from the arguments at first and is replaced by the
     * feed's item after each full reload.
     */
    ScoreboardItem mItem;

    /**
     * Statistics object from the arguments, the lives bundle, or the async query with key 6.
     */
    Stats stats;

    /**
     * Values compared with sportType, which may come straight from the feed's numeric sport type;
     * any other value, SPORT_TYPE_OTHER included, gets the generic header.
     */
    public final static int SPORT_TYPE_BALL = 1;
    public final static int SPORT_TYPE_TENNIS = 2;
    public final static int SPORT_TYPE_OTHER = 3;
    public final static int SPORT_TYPE_MOTOR = 46;
    public final static int SPORT_TYPE_CYCLING = 14;

    /**
     * onViewCreated reads the arguments without a null check, so callers must pass a non-null
     * Bundle.
     */
    public static LiveFragment newInstance(Bundle args) {
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.live_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu, which installs the share provider.
        setHasOptionsMenu(true);
        mDetailView = view.findViewById(R.id.detail_live_container);
        mProgressView = view.findViewById(R.id.detail_live_progress);
        // Views must exist before either init path runs, because both write into the header
        // through changeHeaderVisibility or populateUIFromItem.
        initViews(view);

        Bundle bundle = getArguments();
        // Only the key's presence is tested here; initDataFromLives reads its value as the sport
        // type.
        mIsFromLivesSection = bundle.containsKey("_key_live_type_item");
        mSectionId = (String) bundle.getSerializable("_key_scoreboard_section_id");
        mAdapter = new LiveTabAdapter(getChildFragmentManager(), getActivity(), mSectionId);
        mLiveTabsPager.setAdapter(mAdapter);
        mLiveTabsIndicator.setViewPager(mLiveTabsPager);
        mLiveTabsIndicator.setSmoothScroll(false);
        // Keeps mCurrentTab in step with the visible page and tracks each page view.
        mLiveTabsIndicator.setOnPageChangeListener(mAdsOnPageChangeListener);
        if (mIsFromLivesSection) {
            initDataFromLives(bundle);
        } else {
            initDataFromScoreboards();
        }
        // A restored tab overrides what the init path chose; mIsRecreating makes onPostExecute
        // move the pager to it.
        if (savedInstanceState != null && savedInstanceState.containsKey("mCurrentTab")) {
            mCurrentTab = (Tab) savedInstanceState.getSerializable("mCurrentTab");
            if (mCurrentTab != null) {
                mIsFirstEntry = false;
                mIsRecreating = true;
            }
        }
        // Posting runs the first load after onViewCreated returns, once the pager, adapter and
        // arguments are all set up.
        mLiveTabsPager.post(new Runnable() {
            @Override
            public void run() {
                refreshData();

            }
        });
        // Ads are requested at once, without waiting for the feed.
        onAdsDataLoaded();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.action_share);
        UEShareActionProvider mShareActionProvider = (UEShareActionProvider) MenuItemCompat.getActionProvider(item);
        // The default intent is built from mItem at menu-creation time; if mItem is still null it
        // carries only its text/plain type.
        mShareActionProvider.setShareIntent(getDefaultIntent());
        // The share listener gets the first look at each chosen target before the provider shares
        // it.
        mShareActionProvider.setmOnShareListener(mOnShareListener);
        mShareActionProvider.setOnShareTargetSelectedListener(new UEShareActionProvider.OnShareTargetSelectedListener() {
            @Override
            public boolean onShareTargetSelected(UEShareActionProvider shareActionProvider, Intent intent) {
                return false;
            }

        });
        super.onCreateOptionsMenu(menu, menuInflater);


    }

    /**
     * Logs the chosen app's label, then picks a share method by the package-name prefix of the
     * resolved component. The mail branch also passes the exact package, so its chooser is limited
     * to that app. Any unmatched package is left to the provider.
     */
    private UEShareActionProvider.OnShareListener mOnShareListener = new UEShareActionProvider.OnShareListener() {
        @Override
        public boolean willHandleShareTarget(UEShareActionProvider ueShareActionProvider, Intent n) {
            boolean handledByUECore = true;

            StatsTracker.trackSocial("nav_redsocial", LiveFragment.this.getAppName(n));
            if (n.getComponent().getPackageName().startsWith("com.facebook")) {
                shareFb(mItem);
            } else if (n.getComponent().getPackageName().startsWith("com.twitter.android")) {
                shareTwitter(mItem);
            } else if (n.getComponent().getPackageName().startsWith("com.whatsapp")) {
                shareWhatsapp(mItem);
            } else if (n.getComponent().getPackageName().startsWith("com.google.android.gm")) {
                shareMail(mItem, n.getComponent().getPackageName());
            } else {
                handledByUECore = false;
            }
            // true if the share is handled here
            // false if the provider does the share
            return handledByUECore;
        }
    };

    /**
     * Builds the ACTION_SEND intent the share provider lists targets for. With local "A" and visit
     * "B" the subject is "A-B en vivo y en directo". With no local name the site name is used
     * instead. The text is the item's event URL.
     */
    private Intent getDefaultIntent() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        if (mItem != null) {
            String toShare = (TextUtils.isEmpty(mItem.getLocalTeamName()) ? "Marca.com" : mItem.getLocalTeamName() + "-" + mItem.getVisitTeamName()) + " en vivo y en directo";
            intent.putExtra(Intent.EXTRA_SUBJECT, toShare);
            intent.putExtra(Intent.EXTRA_TEXT, mItem.getEventUrl());
        }
        intent.setType("text/plain");
        return intent;
    }

    /**
     * Returns the label of the first activity that resolves the intent, or null when none does;
     * used only for the tracking call.
     */
    private String getAppName(Intent intent) {

        String applicationName = null;

        List<ResolveInfo> resolveInfoList = getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            applicationName = resolveInfoList.get(0).loadLabel(getContext().getPackageManager()).toString();
        }
        return applicationName;
    }

    /**
     * Preview and chronicle titles come from the parsed articles and fall back to the default
     * prefix until those have loaded. Other tabs use the default prefix while mItem is null.
     */
    private String getShareTitle() {
        String share = "Marca.com ";
        if (mCurrentTab == Tab.PREVIA) {
            if (mPreviaTitle != null) {
                share = mPreviaTitle;
            }

        } else if (mCurrentTab == Tab.CRONICA) {
            if (mCronicaTitle != null) {
                share = mCronicaTitle;
            }
        } else {
            if (mItem == null || TextUtils.isEmpty(mItem.getLocalTeamName()) || TextUtils.isEmpty(mItem.getVisitTeamName())) {
                share += getResources().getString(R.string.share_directo);
            } else {
                // With both names present the default prefix is replaced by mMatchName, e.g. "A -
                // B", followed by the share_directo string.
                share = mMatchName + getResources().getString(R.string.share_directo);
            }
        }
        return share;
    }

    private void shareMail(ScoreboardItem item) {
        shareMail(item, null);
    }

    /**
     * The message/rfc822 type limits the chooser to mail clients, and a package narrows it to one
     * app. The HTML body passes through Html.fromHtml, so the extra is styled text with links.
     * When nothing can handle the intent, the store page of the mail app opens instead.
     */
    private void shareMail(ScoreboardItem item, String packageName) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        String title = getShareTitle();
        if (!TextUtils.isEmpty(packageName)) {
            i.setPackage(packageName);
        }
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(createBodyContent(item)));
        try {
            startActivity(Intent.createChooser(i,
                    getString(R.string.settings_suggestions_sendingmail)));
        } catch (ActivityNotFoundException ex) {
            // No mail app available
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.google.android.gm"));
            startActivity(intent);
        }
    }

    /**
     * Both %s slots receive the same URL, so the heading link's text and target match:
     * mPathDirecto when set, otherwise the site home page.
     */
    private String createBodyContent(ScoreboardItem item) {
        String shareUrl;
        String html;
        if (!TextUtils.isEmpty(mPathDirecto)) {
            shareUrl = mPathDirecto;
        } else {
            shareUrl = "http://www.marca.com";
        }
        html = "<html><h2><a href=\"%s\">%s</a></h2><br/>" +
                "¡Descárgate ya la app de <a href=\"http://www.marca.com\">Marca.com</a> " +
                "en tu Android a través de <a href=\"https://play.google.com/store/apps/details?id=com.telnoto.marca\">" +
                "Google Play</a>!</html>";
        return String.format(html, shareUrl, shareUrl);
    }

    /**
     * Sends the share title and the URL on two lines to one package. When isApkInstaled reports
     * that package missing, its store page opens instead.
     */
    private void shareWhatsapp(ScoreboardItem item) {
        String shareUrl;
        if (!TextUtils.isEmpty(mPathDirecto)) {
            shareUrl = mPathDirecto;
        } else {
            shareUrl = "http://www.marca.com";
        }
        String msg = getShareTitle() + "\n"
                + shareUrl;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (isApkInstaled(sendIntent, "com.whatsapp")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.whatsapp"));
            startActivity(intent);

        }
    }

    /**
     * Form-encodes with UTF-8, so "A - B" becomes "A+-+B"; returns null only if UTF-8 were
     * unsupported.
     */
    private static String urlEncode(String stringToEncode) {
        String encodedString = null;
        try {
            encodedString = URLEncoder.encode(stringToEncode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // should Never get here because the UTF-8 should always be supported
            Log.wtf("UE", "UTF-8 should always be supported", e);
        }
        return encodedString;
    }

    /**
     * Opens the Twitter web intent in whatever handles ACTION_VIEW. Encoding title and URL keeps
     * spaces, '&' or '=' in them from breaking the query string.
     */
    private void shareTwitter(ScoreboardItem item) {
        String title = getShareTitle();
        String shareUrl;
        if (!TextUtils.isEmpty(mPathDirecto)) {
            shareUrl = mPathDirecto;
        } else {
            shareUrl = "http://www.marca.com";
        }
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s&via=marca", urlEncode(title), urlEncode(shareUrl));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        startActivity(intent);
    }

    /**
     * Queries default-category activities for a text/plain copy of the intent, leaving the
     * caller's intent untouched, then lets Utils.isAppInstaled judge that list against the package
     * name.
     */
    private boolean isApkInstaled(Intent i, String apk) {
        final PackageManager packageManager = getContext().getPackageManager();
        Intent newIntent = new Intent(i).setType("text/plain");

        final List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(newIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        return Utils.isAppInstaled(i, resolveInfo, apk);
    }

    /**
     * Does nothing when item is null. The share title fills both title and description, and the
     * link is mPathDirecto or the home page. A toast reports when the Facebook dialog cannot show
     * link content.
     */
    private void shareFb(ScoreboardItem item) {
        if (item != null) {
            String name = getShareTitle();
            String caption;
            if (!TextUtils.isEmpty(mPathDirecto)) {
                caption = mPathDirecto;
            } else {
                caption = "http://www.marca.com";
            }

            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(name)
                        .setContentDescription(name)
                        .setContentUrl(Uri.parse(caption))
                        .build();

                ShareDialog.show(getActivity(), linkContent);
            } else {
                Toast.makeText(getActivity(), "En estos momentos no es posible compartir por Facebook", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the scoreboard arguments and derives the feed URL. For basketball competitions the
     * item's template is always used, and each placeholder gets a zero-padded number: competition
     * id 7 becomes 00007 and phase 1 becomes 01. mItem must be present and these ids numeric, or
     * parseInt and the getters fail.
     */
    private void initDataFromScoreboards() {
        mItem = (ScoreboardItem) getArguments().getSerializable(LiveFragment.KEY_ITEM);
        stats = (Stats) getArguments().getSerializable(LiveFragment.KEY_STATS_ITEM);
        mLiveUrl = (String) getArguments().getSerializable(LiveFragment.KEY_LIVE_URL);
        mEventName = getArguments().getString("_key_event_name_item");
        CompetitionType mCompetitionType = (CompetitionType) getArguments().getSerializable(LiveFragment.KEY_COMPETITION_TYPE);
        // Generamos la URL a partir de la plantilla del evento
        if (mCompetitionType == CompetitionType.BASKET_ACB || mCompetitionType == CompetitionType.BASKET_NBA || mCompetitionType == CompetitionType.BASKET_NOFLAGS) {
            // This local hides the field of the same name; only mLiveUrl gets the result.
            String mUrl = mItem.getEventUrl();
            mUrl = mUrl.replace("[competicion]", String.format("%05d", Integer.parseInt(mItem.getCompetitionId())));
            mUrl = mUrl.replace("[fase]", String.format("%02d", Integer.parseInt(mItem.getPhase())));
            mUrl = mUrl.replace("[jornada]", String.format("%02d", Integer.parseInt(mItem.getDay())));
            mUrl = mUrl.replace("[id_local]", String.format("%05d", Integer.parseInt(mItem.getLocalTeamId())));
            mUrl = mUrl.replace("[id_visitante]", String.format("%05d", Integer.parseInt(mItem.getVisitTeamId())));
            mLiveUrl = mUrl;
        } else {
            // Si no tenemos URL y tenemos plantilla generamos la URL
            if (mLiveUrl == null && mItem.getEventUrl() != null) {
                String mUrl = mItem.getEventUrl();
                mUrl = mUrl.replace("[temporada]", mItem.getSeason());
                mUrl = mUrl.replace("[fase]", mItem.getPhase());
                mUrl = mUrl.replace("[jornada]", mItem.getDay());
                mUrl = mUrl.replace("[evento]", mItem.getEventId());
                mLiveUrl = mUrl.replace("[parte]", "directo");
                mPreviaUrl = mUrl.replace("[parte]", "previa");
                mCronicaUrl = mUrl.replace("[parte]", "cronica");
                if (mItem.getPreviaUrl() == null) {
                    mItem.setPreviaUrl(mPreviaUrl);
                }
                if (mItem.getCronicaUrl() == null) {
                    mItem.setCronicaUrl(mCronicaUrl);
                }
            }

        }

        if (mItem != null) {
            // Leemos el último estado del partido
            switch (mItem.getInfo()) {
                case 0:
                    mCurrentTab = Tab.PREVIA;
                    break;

                case 2:
                    mCurrentTab = Tab.CRONICA;
                    break;

                default:
                    mCurrentTab = Tab.DIRECTO;
                    break;
            }
            mItem.setCompetitionType(mCompetitionType);
            populateUIFromItem(mItem);
            // Set after populating; share titles and tracking read it.
            mMatchName = mItem.getLocalTeamName() + " - " + mItem.getVisitTeamName();
        }
    }

    /**
     * Lives path: starts on DIRECTO and defaults to the ball header. A notification forces
     * sportType to 1, SPORT_TYPE_BALL, whatever the bundle said, until the feed supplies its own
     * type.
     */
    private void initDataFromLives(Bundle bundle) {
        mCurrentTab = Tab.DIRECTO;
        sportType = bundle.getInt("_key_live_type_item",
                LiveFragment.SPORT_TYPE_BALL);
        mEventName = bundle.getString("_key_event_name_item");
        mLiveUrl = bundle.getString("_key_url_item");
        if (bundle.containsKey("_key_from_notification_key")) {
            mFromNotif = bundle.getBoolean("_key_from_notification_key");
            sportType = 1;
        }
        stats = (Stats) bundle.get("key_stats_object");
        // There is no item to populate yet, so only the header group is switched here.
        changeHeaderVisibility();
        // Si no tenemos objeto en el bundle,
        // lanzamos la query para recuperar el objeto de la BBDD
        if (stats == null) {
            // The loader finds a section id, then an AsyncQuery with key 6 fills stats; that
            // callback does not call onStatsLoaded.
            getLoaderManager().restartLoader(LOADER_ONLINE, null, mSectionIdLivesDetail);
        } else {
            // mCurrentTab is already DIRECTO, so onStatsLoaded has a title to track.
            onStatsLoaded();
        }
    }

    /**
     * Looks up the header views of every sport, whatever the current one is;
     * changeHeaderVisibility later shows a single group.
     */
    private void initViews(View root) {
        // Views de deportes balón
        initBallSportsHeaderViews(root);

        // Views de deportes genéricos
        initGenericSportsHeaderViews(root);

        // Views de tenis
        initTennisSportHeaderViews(root);

        // Views de deportes de motor
        initMotorSportHeaderViews(root);

        // Views de ciclismo
        initCyclingSportHeaderViews(root);

        mLiveTabsIndicator = (TabPageIndicator) root.findViewById(R.id.live_tabs_indicator);
        mLiveTabsPager = (AdvancedViewPager) root.findViewById(R.id.live_tabs_pager);
        mDetailLiveDateTextView = (TextView) root.findViewById(R.id.detail_live_date_textView);
    }

    private void initCyclingSportHeaderViews(View root) {
        mCyclingScoreTitle = root.findViewById(R.id.live_score_cycling_inc_container);
        mLapTitleTextView = (TextView) root
                .findViewById(R.id.live_score_cycling_inc_lap_title);
        mLapDateTextView = (TextView) root.findViewById(R.id.live_score_cycling_inc_lap_date);
        mLapNumberTextView = (TextView) root
                .findViewById(R.id.live_score_cycling_inc_lap_number);
        mLapTotalDistanceTextView = (TextView) root
                .findViewById(R.id.live_score_cycling_inc_lap_distance);
        mLapCurrentTimeTextView = (TextView) root
                .findViewById(R.id.live_score_cycling_inc_lap_hour);
        mLapCurrentDistanceTextView = (TextView) root
                .findViewById(R.id.live_score_cycling_inc_current_distance);
        mLapCurrentDistanceTitleTextView = (TextView) root
                .findViewById(R.id.live_score_cycling_inc_current_distance_title);
        mLapDistanceToEndTextView = (TextView) root
                .findViewById(R.id.live_score_cycling_inc_distance_to_end);
        mLapDistanceToEndTitleTextView = (TextView) root
                .findViewById(R.id.live_score_cycling_inc_distance_to_end_title);
    }

    private void initTennisSportHeaderViews(View root) {
        mScoreboardTennisMatchPlayer1 = (LinearLayout) root
                .findViewById(R.id.scoreboard_tennis_match_player1);
        mScoreboardTennisMatchPlayer2 = (LinearLayout) root
                .findViewById(R.id.scoreboard_tennis_match_player2);
        mTennisDetailTitle = (LinearLayout) root
                .findViewById(R.id.tennis_detail_title);
    }

    private void initMotorSportHeaderViews(View root) {
        mMotorLapNumberTextView = (TextView) root
                .findViewById(R.id.live_score_motor_inc_lap_number);
        mMotorDetailTitle = (TextView) root
                .findViewById(R.id.sports_type_motor_live_detail_title_textview);
        mMotorSportDetailContainer = (LinearLayout) root
                .findViewById(R.id.motor_sports_detail_title);
    }

    private void initGenericSportsHeaderViews(View root) {
        mSportsTypeGenericLiveDetailTitleTextview = (TextView) root
                .findViewById(R.id.sports_type_generic_live_detail_title_textview);
        mGenericSportsDetailTitle = (LinearLayout) root
                .findViewById(R.id.generic_sports_detail_title);
    }

    private void initBallSportsHeaderViews(View root) {
        mLocalImg = (FlagImageView) root.findViewById(R.id.localImg);
        mLocalText = (TextView) root.findViewById(R.id.localText);
        mLocalVisitorStatus = (TextView) root
                .findViewById(R.id.localvisitor_status);
        mLocalVisitorTvContainer = (LinearLayout) root
                .findViewById(R.id.localvisitor_tv_container);
        mLocalScore = (TextView) root.findViewById(R.id.localScore);
        mVisitScore = (TextView) root.findViewById(R.id.visitScore);
        mLocalvisitorScoresContainer = (LinearLayout) root
                .findViewById(R.id.localvisitor_scores_container);
        mVisitImg = (FlagImageView) root.findViewById(R.id.visitImg);
        mVisitText = (TextView) root.findViewById(R.id.visitText);
        mBallSportsDetailTitle = (RelativeLayout) root.findViewById(R.id.ball_sports_detail_title);
        mBetLink= (TextView) root.findViewById(R.id.live_score_ball_bet_link);
    }

    /**
     * Only the current tab is saved; the rest is rebuilt from the arguments and a fresh load, and
     * onViewCreated restores the tab.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCurrentTab", mCurrentTab);
    }

    /**
     * Actualiza la cabecera con los datos del item pasado por parámetro,
     * cambiando solo los valores que difieren de los mostrados.
     */
    public void refreshUIFromItem(final ScoreboardItem item) {
        // getString and getResources below need an attached fragment, so a detached fragment skips
        // the whole update.
        if (isAdded()) {
            if (!TextUtils.isEmpty(item.getLocalTeamName()) && mLocalText != null
                    && !item.getLocalTeamName().equals(mLocalText.getText())) {
                mLocalText.setText(item.getLocalTeamName());
            }
            if (!TextUtils.isEmpty(item.getVisitTeamName()) && mVisitText != null
                    && !item.getVisitTeamName().equals(mVisitText.getText())) {
                mVisitText.setText(item.getVisitTeamName());
            }
            if (!TextUtils.isEmpty(item.getLocalTeamScore()) && mLocalScore != null
                    && !item.getLocalTeamScore().equals(mLocalScore.getText())) {
                mLocalScore.setText(item.getLocalTeamScore());
            }
            // The listener is set again on each refresh, so a click opens the latest item's bet
            // URL.
            if (mBetLink != null) {
                if (TextUtils.isEmpty(item.getmBetLink())) {
                    mBetLink.setVisibility(View.GONE);
                } else {
                    mBetLink.setVisibility(View.VISIBLE);
                    mBetLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                            intentUrl.setData(Uri.parse(item.getmBetLink()));
                            startActivity(intentUrl);

                        }
                    });
                }
            }

            if (!TextUtils.isEmpty(item.getVisitTeamScore()) && mVisitScore != null
                    && !item.getVisitTeamScore().equals(mVisitScore.getText())) {
                mVisitScore.setText(item.getVisitTeamScore());
            }
            String statusStr = "";

            int status = item.getStatus();
            if (getResources() != null) {
                // There are two status encodings. When getTipoCodificacionEstado is 1 the GECA
                // tables are searched; otherwise the plain tables are, and only for status >= 0.
                // binarySearch needs each table sorted ascending, and a result >= 0 means the
                // status is in it. A status found in none leaves statusStr empty and the
                // background as it was.
                if (item.getTipoCodificacionEstado() == 1) {
                    if (Arrays.binarySearch(
                            Tables.ScoreboardBallEvent.STATUS_GECA_NOT_STATED, status) >= 0) {
                        statusStr = getString(R.string.live_status_no_started);
                        Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                                getResources().getDrawable(
                                        R.drawable.background_scoreboard_not_start));
                    } else if (Arrays.binarySearch(
                            Tables.ScoreboardBallEvent.STATUS_GECA_PLAYING, status) >= 0) {
                        statusStr = getString(R.string.live_status_started);
                        Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                                getResources()
                                        .getDrawable(R.drawable.background_scoreboard_live));
                    } else if (Arrays.binarySearch(
                            Tables.ScoreboardBallEvent.STATUS_GECA_FINISHED, status) >= 0) {
                        statusStr = getString(R.string.live_status_finished);
                        Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                                getResources().getDrawable(
                                        R.drawable.background_scoreboard_finished));
                    }
                } else {
                    if (status >= 0) {
                        if (Arrays.binarySearch(
                                Tables.ScoreboardBallEvent.STATUS_NOT_STARTED, status) >= 0) {
                            statusStr = getString(R.string.live_status_no_started);
                            Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                                    getResources()
                                            .getDrawable(
                                                    R.drawable.background_scoreboard_not_start));
                        } else if (Arrays.binarySearch(
                                Tables.ScoreboardBallEvent.STATUS_PLAYING, status) >= 0) {
                            statusStr = getString(R.string.live_status_started);
                            Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                                    getResources().getDrawable(
                                            R.drawable.background_scoreboard_live));
                        } else if (Arrays.binarySearch(
                                Tables.ScoreboardBallEvent.STATUS_FINISHED, status) >= 0) {
                            statusStr = getString(R.string.live_status_finished);
                            Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                                    getResources().getDrawable(
                                            R.drawable.background_scoreboard_finished));
                        }
                    }
                }
            }

            // A status text sent by the feed wins over the derived label, though the background
            // chosen above stays.
            if (!TextUtils.isEmpty(item.getStatusStr())) {
                statusStr = item.getStatusStr();
            }
            if (!TextUtils.isEmpty(item.getLocalFlagURL()) && mLocalImg != null
                    && !item.getLocalFlagURL().equals(mLocalImg.getUrl())) {
                mLocalImg.loadImageFromURL(item.getLocalFlagURL());
            }
            if (!TextUtils.isEmpty(item.getVisitorFlagURL()) && mVisitImg != null
                    && !item.getVisitorFlagURL().equals(mVisitImg.getUrl())) {
                mVisitImg.loadImageFromURL(item.getVisitorFlagURL());
            }

            // Guardamos el valor de la fecha y si no es nula y es distinta
            // actualizamos el dato guardado
            mItemDate = (!TextUtils.isEmpty(item.getDate())
                    && item.getDate() != null && !item.getDate().equals(mItemDate)) ? item
                    .getDate() : mItemDate;
            // Guardamos el valor de la tv y si no es nula y es distinta
            // actualizamos el dato guardado
            mItemTV = (!TextUtils.isEmpty(item.getTv())
                    && item.getTv() != null && !item.getTv().equals(mItemTV)) ? item.getTv()
                    : mItemTV;
            // With a date D and no TV this gives "D ", the trailing space included.
            String headerText = (mItemDate != null ? mItemDate : "") + " "
                    + (mItemTV != null ? mItemTV : "");
            if (!TextUtils.isEmpty(headerText)
                    && mDetailLiveDateTextView != null
                    && !headerText.equals(mDetailLiveDateTextView.getText())) {
                mDetailLiveDateTextView
                        .setText(headerText);
            }
            if (mLocalVisitorStatus != null) {
                // An empty statusStr leaves the previous label in place, so the container below
                // keeps the visibility that label gives it.
                if (!TextUtils.isEmpty(statusStr)
                        && !statusStr.equals(mLocalVisitorStatus.getText())) {
                    mLocalVisitorStatus.setText(statusStr);
                }
                if (mLocalVisitorTvContainer != null) {
                    // INVISIBLE keeps the container's space in the layout, unlike GONE.
                    if (TextUtils.isEmpty(mLocalVisitorStatus.getText())) {
                        mLocalVisitorTvContainer.setVisibility(View.INVISIBLE);
                    } else {
                        mLocalVisitorTvContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
            // sportType may have changed from the feed, so the header group is switched again.
            changeHeaderVisibility();
        }
    }

    /**
     * Each branch hides every other header group and shows one: tennis, ball, cycling, motor, and
     * the generic title for anything else. The cycling and generic branches also copy mEventName
     * into their title when it is non-empty. refreshMotorUI may hide the motor container again.
     */
    private void changeHeaderVisibility() {
        // Intercambio de headers según el deporte
        if (sportType == SPORT_TYPE_TENNIS) {
            if (mBallSportsDetailTitle != null) {
                mBallSportsDetailTitle.setVisibility(View.GONE);
            }
            if (mGenericSportsDetailTitle != null) {
                mGenericSportsDetailTitle.setVisibility(View.GONE);
            }
            if (mCyclingScoreTitle != null) {
                mCyclingScoreTitle.setVisibility(View.GONE);
            }

            if (mMotorDetailTitle != null) {
                mMotorDetailTitle.setVisibility(View.GONE);
            }

            if (mMotorSportDetailContainer != null) {
                mMotorSportDetailContainer.setVisibility(View.GONE);
            }

            if (mTennisDetailTitle != null) {
                mTennisDetailTitle.setVisibility(View.VISIBLE);
            }
        } else if (sportType == SPORT_TYPE_BALL) {
            if (mTennisDetailTitle != null) {
                mTennisDetailTitle.setVisibility(View.GONE);
            }
            if (mGenericSportsDetailTitle != null) {
                mGenericSportsDetailTitle.setVisibility(View.GONE);
            }
            if (mCyclingScoreTitle != null) {
                mCyclingScoreTitle.setVisibility(View.GONE);
            }

            if (mMotorDetailTitle != null) {
                mMotorDetailTitle.setVisibility(View.GONE);
            }

            if (mMotorSportDetailContainer != null) {
                mMotorSportDetailContainer.setVisibility(View.GONE);
            }

            if (mBallSportsDetailTitle != null) {
                mBallSportsDetailTitle.setVisibility(View.VISIBLE);
            }
        } else if (sportType == SPORT_TYPE_CYCLING) {

            if (mBallSportsDetailTitle != null) {
                mBallSportsDetailTitle.setVisibility(View.GONE);
            }

            if (mTennisDetailTitle != null) {
                mTennisDetailTitle.setVisibility(View.GONE);
            }

            if (mGenericSportsDetailTitle != null) {
                mGenericSportsDetailTitle.setVisibility(View.GONE);
            }

            if (mMotorDetailTitle != null) {
                mMotorDetailTitle.setVisibility(View.GONE);
            }

            if (mMotorSportDetailContainer != null) {
                mMotorSportDetailContainer.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mEventName) && mLapTitleTextView != null) {
                mLapTitleTextView.setText(mEventName);
            }
            if (mCyclingScoreTitle != null) {
                mCyclingScoreTitle.setVisibility(View.VISIBLE);
            }
        } else if (sportType == SPORT_TYPE_MOTOR) {
            if (mBallSportsDetailTitle != null) {
                mBallSportsDetailTitle.setVisibility(View.GONE);
            }

            if (mTennisDetailTitle != null) {
                mTennisDetailTitle.setVisibility(View.GONE);
            }

            if (mGenericSportsDetailTitle != null) {
                mGenericSportsDetailTitle.setVisibility(View.GONE);
            }

            if (mCyclingScoreTitle != null) {
                mCyclingScoreTitle.setVisibility(View.GONE);
            }

            if (mMotorSportDetailContainer != null) {
                mMotorSportDetailContainer.setVisibility(View.VISIBLE);
            }

            if (mMotorDetailTitle != null) {
                mMotorDetailTitle.setVisibility(View.VISIBLE);
            }

        } else {
            if (mBallSportsDetailTitle != null) {
                mBallSportsDetailTitle.setVisibility(View.GONE);
            }
            if (mTennisDetailTitle != null) {
                mTennisDetailTitle.setVisibility(View.GONE);
            }
            if (mMotorDetailTitle != null) {
                mMotorDetailTitle.setVisibility(View.GONE);
            }

            if (mMotorSportDetailContainer != null) {
                mMotorSportDetailContainer.setVisibility(View.GONE);
            }
            if (mCyclingScoreTitle != null) {
                mCyclingScoreTitle.setVisibility(View.GONE);
            }

            if (mGenericSportsDetailTitle != null) {
                mGenericSportsDetailTitle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(mEventName) && mSportsTypeGenericLiveDetailTitleTextview != null) {
                mSportsTypeGenericLiveDetailTitleTextview.setText(mEventName);
            }
        }
    }

    /**
     * Rellena la cabecera con los datos del item pasado por parámetro.
     */
    void populateUIFromItem(final ScoreboardItem item) {
        // Called from initDataFromScoreboards during onViewCreated. Unlike refreshUIFromItem, it
        // writes every value, empty ones included, and does not touch the bet link or the header
        // group.
        if (!isAdded() || item == null) {
            return;
        }
        if (mLocalText != null) {
            mLocalText.setText(item.getLocalTeamName());
        }
        if (mVisitText != null) {
            mVisitText.setText(item.getVisitTeamName());
        }
        if (mLocalScore != null) {
            mLocalScore.setText(item.getLocalTeamScore());
        }
        if (mVisitScore != null) {
            mVisitScore.setText(item.getVisitTeamScore());
        }
        int status = item.getStatus();
        String statusStr = "";
        if (getResources() != null) {
            if (item.getTipoCodificacionEstado() == 1) {
                if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_GECA_NOT_STATED,
                        status) >= 0) {
                    statusStr = getString(R.string.live_status_no_started);
                    Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                            getResources().getDrawable(
                                    R.drawable.background_scoreboard_not_start));
                } else if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_GECA_PLAYING,
                        status) >= 0) {
                    statusStr = getString(R.string.live_status_started);
                    Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                            getResources().getDrawable(
                                    R.drawable.background_scoreboard_live));
                } else if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_GECA_FINISHED,
                        status) >= 0) {
                    statusStr = getString(R.string.live_status_finished);
                    Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                            getResources().getDrawable(
                                    R.drawable.background_scoreboard_finished));
                }
            } else {
                // Here the plain tables are searched without first requiring status >= 0.
                if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_NOT_STARTED, status) >= 0) {
                    statusStr = getString(R.string.live_status_no_started);
                    Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                            getResources().getDrawable(
                                    R.drawable.background_scoreboard_not_start));
                } else if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_PLAYING, status) >= 0) {
                    statusStr = getString(R.string.live_status_started);
                    Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                            getResources().getDrawable(
                                    R.drawable.background_scoreboard_live));
                } else if (Arrays
                        .binarySearch(Tables.ScoreboardBallEvent.STATUS_FINISHED, status) >= 0) {
                    statusStr = getString(R.string.live_status_finished);
                    Utils.setBackgroundDrawable(mLocalvisitorScoresContainer,
                            getResources().getDrawable(
                                    R.drawable.background_scoreboard_finished));
                }
            }
        }

        if (!TextUtils.isEmpty(item.getStatusStr())) {
            statusStr = item.getStatusStr();
        }
        if (!TextUtils.isEmpty(item.getLocalFlagURL()) && mLocalImg != null) {
            mLocalImg.loadImageFromURL(item.getLocalFlagURL());
        }
        if (!TextUtils.isEmpty(item.getVisitorFlagURL()) && mVisitImg != null) {
            mVisitImg.loadImageFromURL(item.getVisitorFlagURL());
        }
        // Guardamos el valor de la fecha, o cadena vacía si no hay
        mItemDate = TextUtils.isEmpty(item.getDate()) ? "" : item.getDate();
        // Guardamos el valor de la tv, o cadena vacía si no hay
        mItemTV = TextUtils.isEmpty(item.getTv()) ? "" : item.getTv();
        if (mDetailLiveDateTextView != null) {
            // With both values empty the line shows a single space.
            mDetailLiveDateTextView.setText(mItemDate + " " + mItemTV);
        }
        if (mLocalVisitorStatus != null) {
            mLocalVisitorStatus.setText(statusStr);
            if (mLocalVisitorTvContainer != null) {
                if (TextUtils.isEmpty(mLocalVisitorStatus.getText())) {
                    mLocalVisitorTvContainer.setVisibility(View.INVISIBLE);
                } else {
                    mLocalVisitorTvContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * mIsRefreshing allows only one load at a time. Extra refresh requests are dropped until
     * onPostExecute or onDestroyView clears it.
     */
    private void refreshData() {
        // Tracked on every call, including those dropped by the guard below.
        StatsTracker.trackFabricCustomEvents(12, "Refresco Directo");
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            mLoadDetailLiveUrlAsyncTask = new LoadDetailLiveUrlAsyncTask();
            // mLiveUrl is read only by a full reload; a partial reload ignores it.
            mLoadDetailLiveUrlAsyncTask.execute(mLiveUrl);
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Page index, used by doInBackground to find the visible tab in the adapter contents.
     */
    private int getAdapterCurrentItem() {
        return mLiveTabsPager.getCurrentItem();
    }

    /**
     * Rebuilds the tennis header from the feed's partial result, a list of per-set "games-games"
     * entries. A set counts as won with 7 games when it is not the last entry, or with 6 or more
     * and a two-game lead. For "6-4,3-6,7-6", set one goes to player 1 and set two to player 2.
     * The last 7-6 counts for nobody, being the last entry with a one-game lead, so sets stand 1-1
     * over 3 entries. finished is never set to true here.
     */
    private void refreshTennisUI() {
        MatchHolder holder = new MatchHolder(
                preparePlayer(mScoreboardTennisMatchPlayer1),
                preparePlayer(mScoreboardTennisMatchPlayer2));

        boolean finished = false;
        String[] resultL = null;
        String[] resultV = null;
        int resultP1 = 0;
        int resultP2 = 0;
        int max_sets = 0;
        String mCurrentResult = mXmlLiveHandler.getItem().getmParcial();
        if (!TextUtils.isEmpty(mCurrentResult)) {
            try {
                String separator = ",";
                // ';' becomes the separator only when it appears after the first character;
                // otherwise ',' is used.
                if (mCurrentResult.indexOf(';') > 0) {
                    separator = ";";
                }
                String[] m = mCurrentResult.split(separator);

                // A leading separator leaves an empty first element, and the whole result is then
                // treated as having no sets.
                if (TextUtils.isEmpty(m[0])) {
                    m = new String[0];
                }

                resultL = new String[m.length];
                resultV = new String[m.length];
                int len = m.length;
                for (int p = 0; p < len; p++) {
                    // An entry without '-' makes substring throw; the empty catch below ends
                    // parsing there, leaving later slots null.
                    int valOffset = m[p].indexOf('-');
                    resultL[p] = m[p].substring(0, valOffset);
                    resultV[p] = m[p].substring(valOffset + 1);

                    int valOne = 0;
                    int valTwo = 0;
                    // Sides with non-digit characters count as 0 when deciding the set but are
                    // still passed on as text.
                    if (TextUtils.isDigitsOnly(resultL[p])) {
                        valOne = Integer.parseInt(resultL[p]);
                    }
                    if (TextUtils.isDigitsOnly(resultV[p])) {
                        valTwo = Integer.parseInt(resultV[p]);
                    }
                    // Set ganado: 7 juegos (tie-break) en un set cerrado o 6+ con dos de ventaja
                    if (valOne > valTwo
                            && (valOne == 7 && p != m.length - 1
                            || valOne >= 6 && valOne - valTwo >= 2)) {
                        resultP1++;
                    } else if (valTwo > valOne
                            && (valTwo == 7 && p != m.length - 1
                            || valTwo >= 6 && valTwo - valOne >= 2)) {
                        resultP2++;
                    }

                }
            } catch (Exception e) {
            }
            // Equals the number of entries, even when parsing stopped early.
            max_sets = resultL.length;
        }

        // Names come from the feed item held by mXmlLiveHandler.
        holder.player1.player.setText(mXmlLiveHandler.getItem()
                .getLocalTeamName());
        holder.player1.setScore(String.valueOf(resultP1), resultL, finished, max_sets);
        holder.player2.player.setText(mXmlLiveHandler.getItem()
                .getVisitTeamName());
        holder.player2.setScore(String.valueOf(resultP2), resultV, finished, max_sets);
    }

    /**
     * Expects the player row's child 2 to be the total-score view and children 3 onward to be the
     * per-set views, one for each holder.scores slot. Each may shrink to a third of its current
     * text size. mutate() gives each background its own state, so recolouring one does not change
     * other views sharing the drawable.
     */
    private MatchHolder.MatchPlayerHolder preparePlayer(View player) {
        AutoResizeTextView score = (AutoResizeTextView) ((ViewGroup) player).getChildAt(2);
        score.setMinTextSize(score.getTextSize() / 3);
        score.getBackground().mutate();
        MatchHolder.MatchPlayerHolder holder = new MatchHolder.MatchPlayerHolder(
                (FlagImageView) player.findViewById(R.id.scoreboard_tennis_flag),
                (TextView) player.findViewById(R.id.scoreboard_tennis_name),
                score);

        for (int i = 0; i < holder.scores.length; i++) {
            AutoResizeTextView partial = (AutoResizeTextView) ((ViewGroup) player).getChildAt(i + 3);
            partial.setMinTextSize(partial.getTextSize() / 3);
            partial.getBackground().mutate();
            holder.scores[i] = partial;
        }

        return holder;
    }

    /**
     * The date goes through Utils.translateDate and loses its first five characters. It is then
     * parsed as day, Spanish month name and year and shown as dd/MM/yy; a parse failure clears the
     * label. Stage, total distance and hour come from the film handler when one was parsed.
     */
    private void refreshCyclingUI(LiveCyclingFilmXMLHandler handler, ScoreboardItem item) {
        if (item != null) {
            String date = "";
            if (!TextUtils.isEmpty(item.getDate())) {
                SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", MarcaApplication.SPANISH_LOCALE);
                SimpleDateFormat OUTOPUT_DATE_FORMAT = new SimpleDateFormat("dd/MM/yy", MarcaApplication.SPANISH_LOCALE);
                Date d;
                try {
                    d = DATE_FORMAT.parse(Utils.translateDate(item.getDate()).substring(5));
                    date = OUTOPUT_DATE_FORMAT.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mLapDateTextView.setText(date);
            }
            mLapTitleTextView.setText(item.getmEventName());
        }
        if (handler != null) {
            mLapCurrentDistanceTitleTextView.setVisibility(View.VISIBLE);
            mLapDistanceToEndTitleTextView.setVisibility(View.VISIBLE);
            String etapa = "Etapa %d";
            String etapaNumeroStr;
            // The last two characters of the stage are dropped and the rest must be digits: "05ab"
            // gives "Etapa 5". Shorter values, or ones with other characters left, keep the
            // previous label.
            if (!TextUtils.isEmpty(handler.getStage()) && handler.getStage().length() - 2 > 0) {
                etapaNumeroStr = handler.getStage().substring(0, handler.getStage().length() - 2);
                if (TextUtils.isDigitsOnly(etapaNumeroStr)) {
                    int numero = Integer.valueOf(etapaNumeroStr);
                    etapa = String.format(etapa, numero);
                    mLapNumberTextView.setText(etapa);
                }


            }
            String fromStart;
            String toEnd;
            // Missing distances count as "0": 120.5 from the start and 45 to go give 165.5 Km.
            // String.format uses the default locale, so the decimal separator follows the device.
            fromStart = !TextUtils.isEmpty(handler.getFromStart()) ? handler.getFromStart() : "0";
            toEnd = !TextUtils.isEmpty(handler.getToEnd()) ? handler.getToEnd() : "0";
            float totalDistance = Float.parseFloat(fromStart) + Float.parseFloat(toEnd);
            String totalDistanceStr = "%.1f Km";
            mLapTotalDistanceTextView.setText(String.format(totalDistanceStr, totalDistance));
            String finalHour;
            if (!TextUtils.isEmpty(handler.getHour())) {
                // Drops the seconds at the last ':', so "14:35:20" shows "14:35"; the value must
                // contain a ':'.
                int index = handler.getHour().lastIndexOf(':');
                finalHour = handler.getHour().substring(0, index);
                mLapCurrentTimeTextView.setText(finalHour);

            }
            // These show the raw values, unlike the total above, which used "0" for missing ones.
            mLapCurrentDistanceTextView.setText(handler.getFromStart());
            mLapDistanceToEndTextView.setText(handler.getToEnd());
        } else {
            // Without a film handler, a title is hidden only when its value is empty, so values
            // from an earlier load keep their titles.
            if (TextUtils.isEmpty(mLapCurrentDistanceTextView.getText())) {
                mLapCurrentDistanceTitleTextView.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(mLapDistanceToEndTextView.getText())) {
                mLapDistanceToEndTitleTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the motor container only when the item names a race. The lap counter reads
     * "current/total", e.g. "12/58", when the JSON has a current lap. A non-null json must carry a
     * grand prix.
     */
    private void refreshMotorUI(StatisticsF1LivesJSONHandler json, ScoreboardItem item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getCarrera())) {
                mMotorSportDetailContainer.setVisibility(View.VISIBLE);
                mMotorDetailTitle.setText(item.getCarrera());
                if (json != null && !TextUtils.isEmpty(json.getGrandPrix().getVueltaActual())) {
                    mMotorLapNumberTextView.setText(json.getGrandPrix().getVueltaActual() + "/" + json.getGrandPrix().getVueltasTotales());
                }
            } else {
                mMotorSportDetailContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the raw style template with three sizes in this order: minutes text, minutes cell,
     * comment text. fontSize is fixed at 1.0, so phones get 16, 50 and 12 and tablets 24, 75 and
     * 20. The template's placeholders must match that order.
     */
    private String renderCommentsStyles() throws IOException {
        String styles;

        styles = MarcaApplication.rawToString(R.raw.match_comments_styles);
        boolean device_is_tablet = getResources().getBoolean(R.bool.device_is_tablet);
        float fontSize = 1.0f;
        int styleMinutesSize = (int) (16 * fontSize);
        int styleCommentSize = (int) (12 * fontSize);
        int styleMinutesCellSize = (int) (50 * fontSize);
        if (device_is_tablet) {
            styleMinutesSize = (int) (24 * fontSize);
            styleCommentSize = (int) (20 * fontSize);
            styleMinutesCellSize = (int) (75 * fontSize);
        }
        return String.format(styles, styleMinutesSize, styleMinutesCellSize, styleCommentSize);
    }

    @Override
    public void onStatsLoaded() {
        if (getArguments().containsKey("section_name")) {
            String section = getArguments().getString("section_name");
            String category = getArguments().getString("title");
            String sub = getArguments()
                    .getString("name");
            String sub2 = mCurrentTab.enumTitle;
            String label = null;

            if (category == null && sub2 != null) {
                category = sub2;
                sub2 = null;
            }
            StatsTracker.track(
                    section,
                    category,
                    sub,
                    sub2,
                    label,
                    null, mMatchName, false);
        }
    }


    /**
     * Handles only query key 6, the key the section-id loader uses, and stores the stats. A
     * failure is logged and leaves stats as it was. The result is not pushed to the screen or to
     * tracking.
     */
    private final AsyncQuery.AsyncQueryResponse mQueryResponse = new AsyncQuery.AsyncQueryResponse() {
        @Override
        public void onQueryResult(int queryKey, boolean finalResponse,
                                  Bundle bundle) {
            switch (queryKey) {
                case 6:
                    try {
                        stats = (Stats) bundle
                                .getSerializable("key_stats_object");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    //region Asynctask
    private class LoadDetailLiveUrlAsyncTask extends
            AsyncTask<String, Void, ArrayList<Pair<Tab, String>>> {
        /**
         * These handler fields belong to one task run and start null. onPostExecute therefore
         * pushes only data this run parsed; a partial reload sets only the handlers of the visible
         * tab.
         */
        private LiveCyclingFilmXMLHandler mXmlFilmHandler;
        private LiveCyclingRidersXMLHandler mXmlRidersHandler;
        private StatisticsF1LivesJSONHandler mJsonStatsF1Handler;
        private StatisticsLivesXMLHandler mXmlStatsHandler;
        private StatisticsBasketLivesXMLHandler mBasketLivesXMLHandler;

        @Override
        protected ArrayList<Pair<Tab, String>> doInBackground(String... params) {
            // Starts from the adapter's current list so a partial reload changes just the visible
            // tab's pair.
            ArrayList<Pair<Tab, String>> contents = mAdapter.getContents();
            String content = "";
            // Starting values for getContentsFromItem: empty live content and page index 0.
            int n = 0;

            if (tabsPositions == null) {
                tabsPositions = new EnumMap<Tab, Integer>(Tab.class);
            }

            Tab currentEnumTab = null;
            // On the first load the adapter is empty, so the visible tab is null and a full reload
            // follows.
            if (mAdapter.getCount() > 0) {
                currentEnumTab = mAdapter.getContents().get(getAdapterCurrentItem()).first;
            }

            // A visible tab other than DIRECTO is reloaded alone and becomes mCurrentTab. DIRECTO,
            // or no tab at all, reloads the live feed and rebuilds every tab.
            if (currentEnumTab != null && currentEnumTab != Tab.DIRECTO) {
                // Solo se recarga la pestaña visible
                mCurrentTab = currentEnumTab;
                if (isAdded()) {
                    updateOneSection(contents, currentEnumTab);
                }

            } else {
                // The live feed is read from params[0]; its item, goals and commentaries drive the
                // rest of the full reload.
                mXmlLiveHandler = new LivesRSSHandler(params[0]);

                ScoreboardItem item = mXmlLiveHandler.getItem();
                if (item != null) {
                    mMatchName = item.getLocalTeamName() + " - " + item.getVisitTeamName();
                    // Fills empty preview and chronicle URLs from the template-built ones, which
                    // are null on the lives path.
                    if (TextUtils.isEmpty(item.getPreviaUrl())) {
                        item.setPreviaUrl(mPreviaUrl);
                    }
                    if (TextUtils.isEmpty(item.getCronicaUrl())) {
                        item.setCronicaUrl(mCronicaUrl);
                    }
                    if (!TextUtils.isEmpty(item.getSportType()) && TextUtils.isDigitsOnly(item.getSportType())) {
                        sportType = Integer.parseInt(item.getSportType());
                    }
                }

                // With no item the adapter's previous list is returned unchanged.
                if (isAdded() && item != null) {
                    contents = getContentsFromItem(item, content, n);
                }
            }
            return contents;
        }




        @Override
        protected void onPostExecute(ArrayList<Pair<Tab, String>> contents) {

            if (isAdded()) {

                // A change in tab count outside recreation re-arms first entry, so the starting
                // tab is chosen again.
                if (mAdapter.getCount() != contents.size() && !mIsRecreating) {
                    mIsFirstEntry = true;
                }

                // Riders and gaps are passed only when this run parsed both.
                if (mXmlFilmHandler != null && mXmlRidersHandler != null) {
                    mAdapter.setRidersList(mXmlRidersHandler.getRidersList());
                    mAdapter.setGapsRider(mXmlFilmHandler.getGapsRider());

                }
                if (mXmlStatsHandler != null) {
                    mAdapter.setLocalTeamStats(mXmlStatsHandler.getLocalStats());
                    mAdapter.setVisitorTeamStats(mXmlStatsHandler.getVisitorStats());
                }
                if (mJsonStatsF1Handler != null) {
                    mAdapter.setGrandPrix(mJsonStatsF1Handler.getGrandPrix());
                }
                if (mBasketLivesXMLHandler != null) {
                    mAdapter.setmNameLocal(mBasketLivesXMLHandler.getmNameLocal());
                    mAdapter.setmNameVisitor(mBasketLivesXMLHandler.getmNameVisitor());
                    ArrayList<PlayerStats> playertLocalTeam = mBasketLivesXMLHandler.getLocalStats();
                    if (playertLocalTeam != null) {
                        // Sorts players by getJugando, highest first; equal values keep their
                        // order since Collections.sort is stable.
                        Collections.sort(playertLocalTeam, new Comparator<PlayerStats>() {
                            @Override
                            public int compare(PlayerStats lhs, PlayerStats rhs) {
                                return rhs.getJugando() < lhs.getJugando() ? -1 : (rhs.getJugando() == lhs
                                        .getJugando() ? 0 : 1);
                            }
                        });
                        mAdapter.setmLocalBasketTeamStats(playertLocalTeam);
                    }
                    ArrayList<PlayerStats> playerVisitorTeam = mBasketLivesXMLHandler.getVisitorStats();
                    if (playerVisitorTeam != null) {
                        Collections.sort(playerVisitorTeam, new Comparator<PlayerStats>() {
                            @Override
                            public int compare(PlayerStats lhs, PlayerStats rhs) {
                                return rhs.getJugando() < lhs.getJugando() ? -1 : (rhs.getJugando() == lhs
                                        .getJugando() ? 0 : 1);
                            }
                        });
                        mAdapter.setmVisitorBasketTeamStats(playerVisitorTeam);
                    }

                }

                mAdapter.setData(contents);

                if (mXmlLiveHandler != null) {

                    // With two or more tabs on first entry, the feed's state picks the tab: 0
                    // gives PREVIA, 2 gives CRONICA, anything else DIRECTO.
                    if (mXmlLiveHandler.getItem() != null && tabsPositions.size() > 1 && mIsFirstEntry) {
                        switch (mXmlLiveHandler.getPreviaCronicaInt()) {
                            case 0:
                                mCurrentTab = Tab.PREVIA;
                                break;

                            case 2:
                                mCurrentTab = Tab.CRONICA;
                                break;

                            default:
                                mCurrentTab = Tab.DIRECTO;
                                break;
                        }
                    }

                    // A tab no load has built, or no tab at all, falls back to DIRECTO;
                    // EnumMap.containsKey returns false for null.
                    if (!tabsPositions.containsKey(mCurrentTab) || mCurrentTab == null) {
                        mCurrentTab = Tab.DIRECTO;
                    }

                    // After a partial reload mXmlLiveHandler is still the one from the last full
                    // reload, so mItem becomes that item again.
                    mItem = mXmlLiveHandler.getItem();

                    if (mItem != null) {
                        // The share methods read this path.
                        mPathDirecto = mItem.getmPath();
                        refreshUIFromItem(mItem);

                        // Per-sport extras run after the common header refresh.
                        if (sportType == SPORT_TYPE_CYCLING) {
                            refreshCyclingUI(mXmlFilmHandler, mItem);
                        } else if (sportType == SPORT_TYPE_MOTOR) {
                            refreshMotorUI(mJsonStatsF1Handler, mItem);
                        } else if (sportType == SPORT_TYPE_TENNIS) {
                            refreshTennisUI();
                        }
                    }
                }

                Integer currentTabPosition = tabsPositions.get(mCurrentTab);
                // The pager moves only on first entry or after recreation, so a later refresh
                // leaves the user on their page.
                if (currentTabPosition != null && (mIsFirstEntry || mIsRecreating)) {
                    mLiveTabsPager.setCurrentItem(currentTabPosition, false);
                    mIsFirstEntry = false;
                    mIsRecreating = false;
                }
                // With fewer than two tabs the indicator is hidden and tracking and ads run once;
                // otherwise it is rebound so new titles show.
                if (tabsPositions.size() < 2) {
                    if (!mIsFirstEntryWithOneTab) {
                        LiveFragment.this.onStatsLoaded();
                        LiveFragment.this.onAdsDataLoaded();
                        mIsFirstEntryWithOneTab = true;
                    }
                    mLiveTabsIndicator.setVisibility(View.GONE);
                } else {
                    mLiveTabsIndicator.setViewPager(mLiveTabsPager);
                }


            }
            // Cleared even when detached, so the next refreshData is not blocked.
            mIsRefreshing = false;
            mLoadDetailLiveUrlAsyncTask = null;
            // Swaps from the progress view to the content.
            com.ue.projects.framework.uecoreeditorial.utils.Utils.changeVisibility(getContext(), mDetailView, mProgressView);
        }

        /**
         * Reloads only the visible tab and swaps its pair in. Preview and chronicle are fetched
         * and rendered again, while lineup and comments just take the item's URL. For statistics,
         * race film and basketball statistics the pair holds a fixed string, and the parsed data
         * reaches the adapter through the handler fields in onPostExecute. Other tabs are left as
         * they were.
         */
        private void updateOneSection(ArrayList<Pair<Tab, String>> contents, Tab currentEnumTab) {
            mItem = mXmlLiveHandler.getItem();
            switch (currentEnumTab) {
                case PREVIA:
                    // Re-fetching the article also refreshes mPreviaTitle for sharing.
                    updateTabContent(contents, new Pair<Tab, String>(Tab.PREVIA, getDataFromItem(mItem.getPreviaUrl(), false)));
                    break;

                case ALINEACION:
                    updateTabContent(contents, new Pair<Tab, String>(Tab.ALINEACION, mItem.getAlignmentUrl()));
                    break;

                case COMENTARIOS:
                    updateTabContent(contents, new Pair<Tab, String>(Tab.COMENTARIOS, mItem.getCommentsURL()));
                    break;

                case ESTADISTICAS:
                    // Without a stats URL the old statistics pair stays as it was.
                    if (!TextUtils.isEmpty(mItem.getStatsUrl())) {
                        mXmlStatsHandler = new StatisticsLivesXMLHandler(
                                mItem.getStatsUrl());
                        updateTabContent(contents, new Pair<Tab, String>(Tab.ESTADISTICAS, "stats"));
                    }
                    break;

                case PELICULA:
                    if (!TextUtils.isEmpty(mItem.getRidersListUrl())) {
                        mXmlRidersHandler = new LiveCyclingRidersXMLHandler(
                                mItem.getRidersListUrl());
                    }

                    // The film is parsed only when a riders list with at least one rider was
                    // parsed.
                    if (!TextUtils.isEmpty(mItem.getLapFilmUrl()) && mXmlRidersHandler != null
                            && mXmlRidersHandler.getRidersList().size() > 0) {
                        mXmlFilmHandler = new LiveCyclingFilmXMLHandler(
                                mItem.getLapFilmUrl());
                    }
                    updateTabContent(contents, new Pair<Tab, String>(Tab.PELICULA, "film"));
                    break;

                case ESTADISTICAS_BALONCESTO:
                    if (!TextUtils.isEmpty(mItem.getmStatsBasketUrl())) {
                        mBasketLivesXMLHandler = new StatisticsBasketLivesXMLHandler(mItem.getmStatsBasketUrl());
                        updateTabContent(contents, new Pair<Tab, String>(Tab.ESTADISTICAS_BALONCESTO, "stats_basket"));
                    }
                    break;

                case CRONICA:
                    updateTabContent(contents, new Pair<>(Tab.CRONICA, getDataFromItem(mItem.getCronicaUrl(), true)));
                    break;

                default:
                    break;
            }
        }

        /**
         * Builds a new list in a fixed order, each tab only when its source exists: preview,
         * lineup, live, the F1 classification tab, comments, statistics, race film, basketball
         * statistics and chronicle. fillDetailOnTab gives each the next page index, so with only
         * preview, live and chronicle they get 0, 1 and 2.
         */
        private ArrayList<Pair<Tab, String>> getContentsFromItem(ScoreboardItem item, String content, int n) {
            ArrayList<Pair<Tab, String>> contents = new ArrayList<>();

            if (!TextUtils.isEmpty(item.getSportType()) && TextUtils.isDigitsOnly(item.getSportType())) {
                sportType = Integer.parseInt(item.getSportType());
            }
            if (!TextUtils.isEmpty(item.getPreviaUrl())) {
                n = fillDetailOnTab(getDataFromItem(item.getPreviaUrl(), false), n, contents, Tab.PREVIA);
            }

            // Si tenemos URL de alineación
            if (!TextUtils.isEmpty(item.getAlignmentUrl())) {
                n = fillDetailOnTab(item.getAlignmentUrl(), n, contents, Tab.ALINEACION);
            }

            // Si hay algo que parsear (goles o comentarios)
            if (mXmlLiveHandler.getGoalsData().size() != 0
                    || mXmlLiveHandler.getCommentariesData().size() != 0) {
                content = renderGoalsAndComments(mXmlLiveHandler.getGoalsData(),
                        mXmlLiveHandler.getCommentariesData(), mXmlLiveHandler.getmNombreRedactor(), mXmlLiveHandler.getmFotoRedactor());
            } else {
                try {
                    content = Scorers.renderError();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(content)) {
                n = fillDetailOnTab(content, n, contents, Tab.DIRECTO);
            }

            // The tab's title follows the grand prix test id: "1" gives RACE, "5" QUALIFICATION,
            // anything else LIBRES. No tab is added when the JSON has no grand prix or no id.
            if (sportType == SPORT_TYPE_MOTOR && !TextUtils.isEmpty(item.getClassificationF1Url())) {
                mJsonStatsF1Handler = new StatisticsF1LivesJSONHandler(item.getClassificationF1Url());
                if (mJsonStatsF1Handler.getGrandPrix() != null && mJsonStatsF1Handler.getGrandPrix().getIdPrueba() != null) {
                    if (mJsonStatsF1Handler.getGrandPrix().getIdPrueba().equals("1")) {
                        n = fillDetailOnTab("clasif", n, contents, Tab.RACE);
                    } else if (mJsonStatsF1Handler.getGrandPrix().getIdPrueba().equals("5")) {
                        n = fillDetailOnTab("clasif", n, contents, Tab.QUALIFICATION);
                    } else {
                        n = fillDetailOnTab("clasif", n, contents, Tab.LIBRES);
                    }
                }

            }

            // Si tenemos URL de comentarios
            if (!TextUtils.isEmpty(item.getCommentsURL())) {
                n = fillDetailOnTab(item.getCommentsURL(), n, contents, Tab.COMENTARIOS);

            }
            // Si tenemos URL de estadísticas
            if (!TextUtils.isEmpty(item.getStatsUrl())) {
                mXmlStatsHandler = new StatisticsLivesXMLHandler(
                        item.getStatsUrl());
                n = fillDetailOnTab("stats", n, contents, Tab.ESTADISTICAS);

            }
            // Si tenemos URL de listado ciclistas
            if (!TextUtils.isEmpty(item.getRidersListUrl())) {
                mXmlRidersHandler = new LiveCyclingRidersXMLHandler(
                        item.getRidersListUrl());
            }
            // Si tenemos URL de película
            if (!TextUtils.isEmpty(item.getLapFilmUrl()) && mXmlRidersHandler != null
                    && mXmlRidersHandler.getRidersList() != null && mXmlRidersHandler.getRidersList().size() > 0) {
                mXmlFilmHandler = new LiveCyclingFilmXMLHandler(
                        item.getLapFilmUrl());
            }
            // The film tab appears as soon as a riders URL exists, even if no film was parsed.
            if (mXmlFilmHandler != null || mXmlRidersHandler != null) {
                n = fillDetailOnTab("film", n, contents, Tab.PELICULA);
            }

            if (!TextUtils.isEmpty(item.getmStatsBasketUrl())) {
                mBasketLivesXMLHandler = new StatisticsBasketLivesXMLHandler(item.getmStatsBasketUrl());
                n = fillDetailOnTab("stats_basket", n, contents, Tab.ESTADISTICAS_BALONCESTO);
            }
            if (!TextUtils.isEmpty(item.getCronicaUrl())) {
                // The returned index is not needed after the last tab.
                fillDetailOnTab(getDataFromItem(item.getCronicaUrl(), true), n, contents, Tab.CRONICA);
            }

            return contents;
        }

        /**
         * Appends the pair and records n as its page index, returning n + 1; with n = 2 the tab
         * gets page 2 and the caller continues from 3. Adding the same tab twice overwrites its
         * index.
         */
        private int fillDetailOnTab(String content, int n, ArrayList<Pair<Tab, String>> contents, Tab currentTab) {
            contents.add(new Pair<Tab, String>(currentTab, content));
            tabsPositions.put(currentTab, n++);
            return n;
        }

        /**
         * Swaps the pair for the same tab at its old index so page order holds; an unknown tab is
         * appended without a tabsPositions entry.
         */
        private void updateTabContent(ArrayList<Pair<Tab, String>> contents, Pair<Tab, String> pairContent) {
            int index = -1;
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i).first == pairContent.first) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                contents.add(pairContent);

            } else {
                contents.remove(index);
                contents.add(index, pairContent);
            }
        }

        /**
         * Fetches and parses the article as UTF-8 and renders it, using the error page when
         * rendering yields nothing, then rewrites video divs. Rendering also stores the preview or
         * chronicle share title.
         */
        private String getDataFromItem(String url, boolean isCronica) {
            String content;
            HashMap<String, String> parsedData = ScoreboardBallDetailRSSHandler.parse(url, "UTF-8");
            content = getHTMLFromData(parsedData, isCronica);
            if (TextUtils.isEmpty(content)) {
                try {
                    content = Scorers.renderError();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return transformHtml(content);
        }


        private String transformHtml(String orginalHtml) {
            String result;
            // Only HTML containing "video resize" past its first character is rewritten;
            // everything else, null included, is returned as is.
            if (orginalHtml != null && orginalHtml.length() > 0 && orginalHtml.indexOf("video resize") > 0) {
                String sPattern = "<div[^>]+></div>";
                result = changeVideoPattern(sPattern, orginalHtml);
            } else
                result = orginalHtml;
            return result;
        }

        /**
         * Replaces each empty div of class "video resize" with a clickable poster that calls
         * playVideo with a stream manifest URL. The poster width is the screen width in scaled
         * pixels minus 40, or 80 on tablets: 1080 pixels at scaledDensity 3 gives 360 - 40 = 320.
         * A missing portal id takes a fixed default; a div with no video id is left untouched.
         */
        private String changeVideoPattern(String sPattern, String text) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            boolean device_is_tablet = getResources().getBoolean(R.bool.device_is_tablet);
            int width = (int) (dm.widthPixels / Utils.precision(2, dm.scaledDensity)) - (device_is_tablet ? 80 : 40);
            Pattern pattern = Pattern.compile(sPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(text);
            String videoText = text;
            // Matching runs over the original text while replacements go into videoText;
            // String.replace swaps every identical copy of the div.
            while (matcher.find()) {
                String divVideo = text.substring(matcher.start(), matcher.end());

                // indexOf > 0 suffices because the class attribute can never start a div tag.
                if (divVideo.indexOf("class=\"video resize\"") > 0) {

                    String idPortal = content("id_portal=\"([^\"]*)\"", divVideo);
                    if (idPortal == null || idPortal.length() == 0)
                        idPortal = "110";
                    String idVideo = content("id_video=\"([^\"]*)\"", divVideo);
                    if (idVideo == null) idVideo = "";
                    String image = content("fotograma=\"([^\"]*)\"", divVideo);
                    if (image == null) image = "";

                    // Portal id and video id fill fixed path segments of the manifest URL.
                    String urlVideo = String.format("http://k.uecdn.es/p/%s/sp/0/playManifest/entryId/%s/format/applehttp/", idPortal, idVideo);
                    String video = String.format("<div style=\"position: relative; text-align: center;\" onClick=\"playVideo('%s');\"><img src=\"%s\"/ style=\"height: auto; width:%dpx; position:relative; z-index: -1\"><img class='play_video' align='middle' src='file:///android_asset/img_play.png' style=\"overflow: auto;\n" +
                            "   margin: auto;\n" +
                            "   position: absolute;\n" +
                            "    align-content: center;\n" +
                            "   top: 0; left: 0; bottom: 0; right: 0;\" /></div > ", urlVideo, image, width);

                    if (!TextUtils.isEmpty(idVideo) && idVideo.length() > 0)
                        videoText = videoText.replace(divVideo, video);


                }
            }

            return videoText;
        }

        /**
         * Returns the quoted value of the first attribute match with its double quotes removed, so
         * id_video="abc" gives abc. Without a quoted part the whole match is returned; with no
         * match, null.
         */
        private String content(String sPattern, String text) {
            Pattern pattern = Pattern.compile(sPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(text);
            String result;
            if (matcher.find()) {
                // Valor entre comillas del atributo encontrado
                pattern = Pattern.compile("([\"'])(?:(?=(\\\\?))\\2.)*?\\1", Pattern.CASE_INSENSITIVE);
                // The pattern takes an opening quote and lazily runs to the same closing quote,
                // stepping over backslash-escaped characters.
                Matcher nMatcher = pattern.matcher(text.substring(matcher.start(), matcher.end()));
                if (nMatcher.find()) {
                    result = text.substring(matcher.start(), matcher.end()).substring(nMatcher.start(), nMatcher.end()).replace("\"", "");
                } else {
                    result = text.substring(matcher.start(), matcher.end());
                }

            } else result = null;
            return result;
        }

        /**
         * Wraps the feed's goals and comments in one HTML page with the styles, the image script
         * and a body that resizes images on load. Goals alone render only goals; goals and
         * comments render both, goals first. Comments without goals leave the body empty. An
         * IOException returns null, which getContentsFromItem treats as empty.
         */
        private String renderGoalsAndComments(ArrayList<HashMap<String, String>> goals,
                                              ArrayList<HashMap<String, String>> comments, String nombreComentalista, String fotoComentalista) {
            String ret = null;
            try {
                String matchCommentsStyles;
                String script;
                StringBuilder commentariesHTML = new StringBuilder();
                if (goals != null || comments != null) {
                    matchCommentsStyles = renderCommentsStyles();
                    script = MarcaApplication.rawToString(R.raw.match_comments_images_script);
                    commentariesHTML.append("<html><head><style type='text/css'>");
                    commentariesHTML.append(matchCommentsStyles);
                    commentariesHTML.append("</style>");
                    commentariesHTML.append(script);
                    Scorers scorers = new Scorers();
                    scorers.setGoals(goals);
                    scorers.setCommentaries(comments);
                    scorers.setNameJournalist(nombreComentalista);
                    commentariesHTML.append("<body onload=\"image_comments_resize()\">");
                    if (goals != null && comments == null) {
                        commentariesHTML.append(scorers.renderGoals());
                    } else if (goals != null) {
                        commentariesHTML.append(scorers.renderGoals());
                        commentariesHTML
                                .append(scorers
                                        .renderCommentaries(getActivity()));

                    }
                    commentariesHTML.append("</body></html>");
                }
                ret = commentariesHTML.toString();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Returns null when there is no "texto" and on any exception, so getDataFromItem falls
         * back to the error page. The style template gets 19 values in a fixed order; the news
         * template then gets the styles, headline, lead and body. Both templates must keep that
         * placeholder order. The headline also becomes the preview or chronicle share title.
         */
        protected String getHTMLFromData(HashMap<String, String> data, boolean isCronica) {
            String newsTemplate, styleTemplate, ret = null;
            try {
                if (data == null || TextUtils.isEmpty(data.get("texto"))) return ret;
                // White body and black text, turned into hex strings by Utils.intColorToHex.
                int bodyColor = 0xFFFFFF;
                int fontColor = 0;
                String textAlign = "left";
                newsTemplate = MarcaApplication.rawToString(R.raw.scoreboard_details_template);
                styleTemplate = MarcaApplication.rawToString(R.raw.news_details_styles);
                boolean device_is_tablet = getResources().getBoolean(R.bool.device_is_tablet);
                float fontSize = 1.0f;
                int styleTitleSize = (int) (23 * fontSize);
                int styleSubTitleSize = (int) (9 * fontSize);
                int styleDateTimeSize = (int) (11 * fontSize);
                int styleHeaderSize = (int) (17 * fontSize);
                int styleTextSize = (int) (15 * fontSize);
                int stylePhotoCommentSize = (int) (12 * fontSize);
                int styleAutorSize = (int) (11 * fontSize);
                int styleTextMargin = 0;
                // Tablets get larger sizes; the header size is 17 on both.
                if (device_is_tablet) {
                    styleTitleSize = (int) (32 * fontSize);
                    styleSubTitleSize = (int) (28 * fontSize);
                    styleDateTimeSize = (int) (15 * fontSize);
                    styleHeaderSize = (int) (17 * fontSize);
                    styleTextSize = (int) (24 * fontSize);
                    stylePhotoCommentSize = (int) (16 * fontSize);
                    styleAutorSize = (int) (15 * fontSize);
                }

                String header = prepareHtmlString(data.get("titular"));
                if (isCronica) {
                    mCronicaTitle = header;
                } else {
                    mPreviaTitle = header;
                }
                String title = prepareHtmlString(data.get("entradilla"));
                String description = prepareHtmlString(data.get("texto"));
                String styleBodyColor = Utils.intColorToHex(bodyColor);
                String styleFontColor = Utils.intColorToHex(fontColor);
                styleTemplate = String.format(styleTemplate, styleBodyColor, styleFontColor, styleTitleSize, styleSubTitleSize, styleFontColor,
                        styleDateTimeSize, styleFontColor, styleFontColor, styleHeaderSize, textAlign,
                        styleFontColor, styleTextSize, styleTextMargin, styleTextMargin, stylePhotoCommentSize, styleFontColor,
                        styleAutorSize, styleFontColor, "visible");

                ret = String.format(newsTemplate, styleTemplate, header, title, description);
            } catch (Exception e) {
            }
            return ret;
        }

        /**
         * null gives "", and newlines become <br/> so line breaks survive in the HTML.
         */
        private String prepareHtmlString(String htmlString) {
            return htmlString == null ? "" : htmlString.replace("\n", "<br/>");
        }


    }
    //endregion

    //region LoaderCallback
    private final LoaderManager.LoaderCallbacks<Cursor> mSectionIdLivesDetail = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new LiveDetailsSectionIdLoader(getActivity());

        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Reads the ID column of the first row as the section id and starts AsyncQuery key 6
            // with it; a null or empty cursor leaves stats null.
            if (data != null && data.getCount() > 0) {
                data.moveToFirst();
                String sectionId = DBManager.getStringWithNull(data,
                        Tables.LiveUrls.ID.fieldName);
                Bundle b = new Bundle();
                b.putString("section_id", sectionId);
                new AsyncQuery(getActivity(), mQueryResponse,
                        6, b).execute();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

    };
    //endregion

    private ViewPager.OnPageChangeListener mAdsOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // tabsPositions is null until the first doInBackground, and mCurrentTab keeps its
            // value until then.
            if (tabsPositions != null) {
                // Page position p maps to the tab at index p of the adapter contents, which are
                // stored in page order.
                mCurrentTab = mAdapter.getContents().get(position).first;
            }
            // Tracks every selected page under its tab title.
            onStatsLoaded();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onPagerDatasetChanged() {
        destroyThings();
    }

    @Override
    public void onDestroyView() {
        destroyThings();
        // cancel(true) interrupts the background work and keeps onPostExecute from running, so the
        // guard is reset here for a recreated view to load again.
        if (mLoadDetailLiveUrlAsyncTask != null) {
            mLoadDetailLiveUrlAsyncTask.cancel(true);
            mLoadDetailLiveUrlAsyncTask = null;
            mIsRefreshing = false;
        }
        super.onDestroyView();
    }

    /**
     * Errors from destroying the loader are only logged.
     */
    private void destroyThings() {
        try {
            getLoaderManager().destroyLoader(LOADER_ONLINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdsDataLoaded() {
        boolean isNotif = false;
        if (mFromNotif) {
            isNotif = true;

        }
        if (isNotif) {
            if (getAdUnit(mSectionId, "interstitial") != null) {
                loadInterstitial(mSectionId);
            }
            if (getAdUnit(mSectionId, "banner_detail") != null) {
                loadBanner(mSectionId, "banner_detail", 0);
            }
        } else {
            if (getAdUnit(mSectionId, "banner_list") != null) {
                loadBanner(mSectionId, "banner_list", 0);
            }
        }
    }
}
