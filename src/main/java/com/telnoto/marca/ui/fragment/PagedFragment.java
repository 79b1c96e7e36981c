/*
 * Shows one main tab as a swipeable pager of pages whose rows come from a Cursor that PagesLoader
 * builds from the tab and an argument Bundle. setupArguments turns the Bundle into section, page
 * and flag fields. The loader is started with those fields written back as extras. onLoadFinished
 * then either shows the no-data text or swaps the cursor into the CursorPagerAdapter, positions
 * the pager and refreshes the header title, subtitle and colour from the row of the current page.
 * mCurrentPageNumber of -1 means no chosen page and is read as page 0 everywhere. reloadArguments
 * resets this state and restarts the loader, and a background Runnable looks up section names and
 * posts the header refresh back to the UI thread.
 */
package com.telnoto.marca.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.common.OnLoadAdsListener;
import com.telnoto.marca.loader.PagesLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.MarcaActivity.MainTab;
import com.telnoto.marca.ui.fragment.MenuFragment.OnMenuItemChangedListener;
import com.telnoto.marca.ui.news.NewsListFragment.OnMarcaLaunchVideoActivityListener;
import com.telnoto.marca.utils.MarcaTypeFaces;
import com.telnoto.marca.widget.adapter.CursorPagerAdapter;
import com.telnoto.marca.widget.adapter.CursorPagerAdapter.OnPageTitleChanged;
import com.viewpagerindicator.CirclePageIndicator;

public class PagedFragment extends ITabbedFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = "PagedFragment";

    /**
     * One loader id is shared by initLoader, restartLoader and destroyLoader, so each restart
     * replaces the previous loader instead of adding a second one.
     */
    private static final int PAGES_LOADER = 944731441;

    /**
     * Bundle key under which newInstance stores the tab and from which setupArguments reads it
     * back.
     */
    public static final String KEY_MAINTAB = "_privateTabKeyToAvoidLintWarnings";

    /**
     * Section id sent to the loader as "section_id" on restart; after a load it is cleared for
     * MARCA and MYTEAM, and for the default tabs it is taken from the current row.
     */
    String mCurrentSection;
    private String mCurrentMenuSectionTitle;
    /**
     * Appended after the menu title in the header, separated by a space; loadSectionName fills it
     * from the database or a fixed string.
     */
    String mCurrentSectionTitle;

    /**
     * The same Bundle object is written into by onActivityCreated and restartLoader, so extras put
     * there once stay for later restarts and are saved with the state.
     */
    private Bundle currentArguments;

    MarcaActivity.MainTab TAB;
    private OnMarcaLaunchVideoActivityListener mOnMarcaLaunchVideoActivityListener;

    CursorPagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private View mPageBar;
    /**
     * Per-page titles reported by the adapter; they stay null until the first non-empty load sizes
     * them to the row count, and setupArguments clears them when the section changes.
     */
    String[] mPageTitles;
    /**
     * Index of the page shown; -1 means none was chosen, and every reader maps it to 0.
     */
    int mCurrentPageNumber;
    /**
     * Both flags come from "tofrontpage": this one is sent back to the loader and drives the MARCA
     * first-row lookup, while mInFrontPage only stops updateThings from replacing mCurrentSection.
     */
    private boolean mLoadFrontPage;
    private boolean mInFrontPage;
    private CirclePageIndicator mIndicator;
    /**
     * Set only while updateIndicator swaps the cursor, so page-selected events fired by the swap
     * don't overwrite mCurrentPageNumber.
     */
    boolean freezeIndicator;
    /**
     * Becomes true when a section arrives without a page number and stays true until resetFields,
     * adding "load_parent_rss" to every later loader request.
     */
    private boolean isParentWithoutChildren;
    /**
     * Tab read from "from_maintab" and passed back to the first loader request.
     */
    private MainTab from;
    private TextView mNoDataText;
    private TextView mPageTitle;
    private TextView mPageSubTitle;
    private View mPageColorView;
    private OnMenuItemChangedListener mOnMenuItemChangedListener;
    protected OnLoadAdsListener mOnLoadAdsListener;
    /**
     * Name column of the current row, kept after the header refresh so the swipe stats events can
     * include it.
     */
    private String mStitle;

    /**
     * The tab is stored into the caller's own Bundle, which then becomes the fragment arguments,
     * so params must not be null and is changed in place.
     */
    public static PagedFragment newInstance(MarcaActivity.MainTab tab,
            Bundle params) {
        PagedFragment fragment = new PagedFragment();
        params.putSerializable(KEY_MAINTAB, tab);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public MainTab getTab() {
        return TAB;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore the saved Bundle is used instead of getArguments, so arguments replaced
        // by reloadArguments survive recreation.
        if (savedInstanceState != null) {
            currentArguments = savedInstanceState.getBundle("currentArguments");
        } else {
            // get current values
            currentArguments = getArguments();
        }

        // setupArguments runs first and may reset the page number and titles; the saved values
        // read below then override those resets.
        setupArguments(currentArguments);

        if (savedInstanceState != null) {
            // get values if we can
            mCurrentPageNumber = savedInstanceState.getInt(
                    "mCurrentPageNumber", -1);
            mCurrentMenuSectionTitle = savedInstanceState.getString("mCurrentMenuSectionTitle");
            mCurrentSectionTitle = savedInstanceState.getString("mCurrentSectionTitle");
            mCurrentSection = savedInstanceState.getString("mCurrentSection");
            mPageTitles = savedInstanceState.getStringArray("mPageTitles");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key written here is read back under the same name in onCreate.
        outState.putInt("mCurrentPageNumber", mCurrentPageNumber);
        outState.putString("mCurrentMenuSectionTitle", mCurrentMenuSectionTitle);
        outState.putString("mCurrentSectionTitle", mCurrentSectionTitle);
        outState.putString("mCurrentSection", mCurrentSection);
        outState.putBundle("currentArguments", currentArguments);
        outState.putStringArray("mPageTitles", mPageTitles);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments a fresh Bundle is used; otherwise the extras below are written into
        // currentArguments itself.
        Bundle params = currentArguments;
        if (currentArguments == null) {
            params = new Bundle();
        }

        if (mLoadFrontPage) {
            params.putBoolean("tofrontpage", true);
        }

        params.putSerializable("from_maintab", from);

        if (TAB == MainTab.MYTEAM) {
            // The selected team id comes from shared preferences on each request, so a team
            // changed elsewhere is picked up by the next load.
            String team_id = MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id");
            params.putString("my_selected_team_id", team_id);
        }

        // initLoader keeps an existing loader with this id and its earlier arguments, so these
        // params only take effect when no loader exists yet.
        getLoaderManager().initLoader(PAGES_LOADER, params, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = (ViewPager) view.findViewById(R.id.details_pager);
        mNoDataText = (TextView) view.findViewById(R.id.default_text);
        mIndicator = (CirclePageIndicator) view
                .findViewById(R.id.page_indicator);
        mPageBar = view.findViewById(R.id.page_bar);
        mPageTitle = (TextView) view.findViewById(R.id.page_section);
        mPageSubTitle = (TextView) view.findViewById(R.id.page_sub_section);

        // The colour bar lives in the activity layout, not in this fragment's view, so it is
        // looked up through getActivity.
        mPageColorView = getActivity().findViewById(R.id.action_bar_page_color);
        // Run after the views are found, so the new adapter can be attached to the pager and the
        // indicator.
        setupPager();
    }

    /**
     * This drops the pager and indicator references and the loader. It detaches the cursor from
     * the adapter, so later updateIndicator and loadSectionName UI calls do nothing until
     * createNoDataAdvice or onViewCreated sets the pager up again.
     */
    private void destroyThings() {
        mPager = null;
        mIndicator = null;
        // Destroying the loader means the next restartLoader, for example from a tap on the
        // no-data text, creates a fresh one.
        getLoaderManager().destroyLoader(PAGES_LOADER);
        if (mPagerAdapter != null) {
            mPagerAdapter.swapCursor(null);
        }
        mPagerAdapter = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity that implements OnLoadAdsListener receives ad callbacks; full-screen
        // ads are cancelled as soon as this fragment attaches.
        if (activity instanceof OnLoadAdsListener) {
            mOnLoadAdsListener = (OnLoadAdsListener) activity;
            mOnLoadAdsListener.onCancelFullAds();
        }
    }

    @Override
    public void onDestroy() {
        // destroyThings also releases the adapter's cursor before the fragment is destroyed.
        destroyThings();
        super.onDestroy();
        getLoaderManager().destroyLoader(PAGES_LOADER);
    }

    @Override
    public void reloadArguments(Bundle params) {
        // resetFields must run first because setupArguments can set isParentWithoutChildren but
        // never clears it; setupPager then gives an empty adapter and restartLoader loads with the
        // new Bundle.
        resetFields();
        currentArguments = params;
        setupArguments(currentArguments);
        setupPager();
        restartLoader();
    }

    private void setupArguments(Bundle params) {
        int def_text_id = R.string.nodata_generic;

        // Example: a Bundle with section_id "s" and no page_number yields page -1, so
        // isParentWithoutChildren becomes true and "load_parent_rss" is written into the same
        // Bundle.
        String section = params.getString("section_id");
        mCurrentPageNumber = params.getInt("page_number", -1);
        mInFrontPage = params.getBoolean("tofrontpage", false);

        MainTab tab = (MainTab) params
                .getSerializable(KEY_MAINTAB);

        // The page number is kept only when "_key_has_to_change_section" is present and false; a
        // missing key counts as a section change.
        if (!params.containsKey("_key_has_to_change_section") || params.getBoolean("_key_has_to_change_section")) {
            mCurrentPageNumber = -1;
            mPageTitles = null;
        }
        TAB = tab;

        // MARCA gets the favourites text and the other listed tabs get the generic one; a null tab
        // or an unlisted tab falls back to def_text_id.
        Integer def_text = null;
        if (TAB != null) {
            switch (TAB) {
                case NEWS:
                    def_text = R.string.nodata_generic;
                    break;
                case MARCA:
                    def_text = R.string.nodata_favorites;
                    break;
                case MYTEAM:
                    def_text = R.string.nodata_generic;
                    break;
                case SCOREBOARD:
                    def_text = R.string.nodata_generic;
                    break;
                case LIVES:
                    def_text = R.string.nodata_generic;
                    break;
                case OPINION:
                    def_text = R.string.nodata_generic;
                    break;
                default:
                    break;
            }
        }

        // These views are null during onCreate and exist only on a later reloadArguments, so the
        // text and bar are updated only then.
        if (mNoDataText != null) {
            mNoDataText.setText(def_text != null ? def_text
                    : def_text_id);
        }

        if (mIndicator != null) {
            mPageBar.setVisibility(View.VISIBLE);
        }

        if (section != null && mCurrentPageNumber == -1) {
            isParentWithoutChildren = true;
        }
        if (isParentWithoutChildren) {
            params.putBoolean("load_parent_rss", true);
        }
        mCurrentSection = section;
        mLoadFrontPage = params.getBoolean("tofrontpage");
        from = (MainTab) params.getSerializable("from_maintab");
    }

    private void setupPager() {

        // The adapter starts with no cursor; rows arrive later through swapCursor in
        // updateIndicator. Without a pager, the adapter is created but not attached.
        mPagerAdapter = new CursorPagerAdapter(getChildFragmentManager(), null, getActivity(),mOnMarcaLaunchVideoActivityListener);
        if (mPagerAdapter != null) {
            mPagerAdapter.setOnPageChangeListener(mOnPageTitleChanged);
            mPagerAdapter.setTab(TAB);
            if (mPager != null) {
                mPager.setAdapter(mPagerAdapter);
                if (mIndicator != null) {
                    mIndicator.setViewPager(mPager);
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle params) {
        // The params are the Bundle given to initLoader or restartLoader, extras included.
        return new PagesLoader(getActivity(), TAB, params);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        boolean toUgdate = true;
        // A null or empty cursor shows the no-data text; because createNoDataAdvice returns false,
        // updateIndicator is skipped.
        if (cursor == null) {
            toUgdate = createNoDataAdvice();

        } else if (cursor.isClosed()) {
            // A closed cursor can't be read, so the data is requested again and the header is not
            // refreshed.
            restartLoader();
            return;
        } else if (cursor.getCount() == 0) {
            toUgdate = createNoDataAdvice();

        } else if (cursor.getCount() != 0) {
            if (mNoDataText != null) {
                mNoDataText.setVisibility(View.GONE);
            }
            if(mPager != null){
            	mPager.setVisibility(View.VISIBLE);
            }
            
            if (TAB == MainTab.MARCA) {
                // On the MARCA front page the first row's parent id, or its own id when there is
                // no parent, becomes the activity's current section.
                if (mLoadFrontPage && !cursor.isClosed() && cursor.moveToFirst()) {
                    String id = DBManager.getStringWithNull(cursor, Tables.Favorite.PARENT);
                    if (id == null) {
                        id = DBManager.getStringWithNull(cursor,Tables.Favorite.ID);
                    }

                    try {
                        ((MarcaActivity) getActivity()).setCurrentSection(id);
                        // Moving back from row 0 to -1 lets updateThings see a position below zero
                        // and move to the first row again.
                        cursor.moveToPrevious();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // An existing array, such as one restored from saved state, is kept as it is.
            if (mPageTitles == null) {
                mPageTitles = new String[cursor.getCount()];
            }

            updateThings(cursor);

        }

        if (toUgdate) {
            updateIndicator(mCurrentPageNumber, cursor);
        }

        updateCurrentSectionText();
    }

    /**
     * The old adapter and loader are dropped and an empty adapter is attached to the pager, so
     * pages from a previous cursor disappear. A tap on the text restarts the load.
     */
    private boolean createNoDataAdvice() {
        boolean toUgdate = false;
        destroyThings();
        View view = getView();
        if (view != null) {
            mPager = (ViewPager) view.findViewById(R.id.details_pager);
            mIndicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
            setupPager();
        }

        if (mNoDataText != null) {
            mNoDataText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    restartLoader();
                }
            });
            mNoDataText.setVisibility(View.VISIBLE);
        }
        switch (TAB) {
        case MARCA:
            if (mNoDataText != null) {
                mNoDataText.setText(R.string.nodata_favorites);
            }
            break;
        case NEWS:
        case MYTEAM:
        case SCOREBOARD:
        case OPINION:
            if (mNoDataText != null) {
                mNoDataText.setText(R.string.nodata_generic);
            }
            break;
        case LIVES:
            if (mNoDataText != null) {
                // LIVES uses its own background, text, style, colour and typeface; the other tabs
                // only change the text.
                mNoDataText.setBackgroundResource(R.drawable.lives_back_nodata);
                mNoDataText.setText(R.string.nodata_lives);
                mNoDataText.setTextAppearance(getActivity(), R.style.text_lives_nodata_style);
                
                mNoDataText.setTextColor(getResources().getColor(R.color.font_lives_gray));
                mNoDataText.setTypeface(MarcaTypeFaces.getYesyeryearRegular(getActivity()));
            }
            break;
        default:
            break;
        }
        // Always false, so onLoadFinished leaves the indicator alone after showing the no-data
        // text.
        return toUgdate;
    }

    private synchronized void updateThings(Cursor cursor) {
        boolean ok = cursor != null;
        // A cursor that has not been moved yet is placed on its first row; an empty one leaves ok
        // false and nothing below runs.
        if (cursor != null && !cursor.isClosed() && cursor.getPosition() < 0) {
            ok = cursor.moveToFirst();
        }

        if (ok) {
            // Example: with 3 rows a saved page of 5 is out of range, so the cursor stays on row
            // 0.
            if (mCurrentPageNumber > -1
                    && mCurrentPageNumber < cursor.getCount()) {
                cursor.moveToPosition(mCurrentPageNumber);
            }

            switch (TAB) {
            case MARCA:
                mCurrentSection = null;
                break;
            case MYTEAM:
                mCurrentSection = null;
                break;
            case SCOREBOARD:
                break;
			case LIVES:
				break;
            case OPINION:
                break;
            default:
                // Tabs not listed above, NEWS included, take the section id from the current row
                // unless the front page was requested.
                if (!mInFrontPage) {
                    mCurrentSection = cursor
                            .getString(cursor
                                    .getColumnIndex(Tables.NewsSection.ID.fieldName));
                }
                break;
            }

            // The name lookup queries the database, so a new thread is started for it on each
            // load.
            new Thread(loadSectionName).start();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

    }

    /**
     * Runs off the UI thread; an empty mCurrentSection means no lookup and no refresh.
     */
    private final Runnable loadSectionName = new Runnable() {

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mCurrentSection)) {
                switch (TAB) {
                case MARCA:
                    mCurrentSectionTitle = "";
                    break;
                case MYTEAM:
                    mCurrentSectionTitle = getString(R.string.my_team);
                    break;
                case SCOREBOARD:
                    mCurrentSectionTitle = DBManager.getInstance(getActivity())
                            .getParentSectionScoreboardName(mCurrentSection);
                    break;
				default:
					mCurrentSectionTitle = DBManager.getInstance(getActivity())
							.getParentSectionNewsName(mCurrentSection);
					break;
                }

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The refresh runs only if the adapter's cursor still sits on the
                            // current page; for page -1 the position must be 0.
                            if (mPagerAdapter != null
                                    && mPagerAdapter.getCursor() != null
                                    && mPagerAdapter.getCursor().getPosition() == (mCurrentPageNumber < 0 ? 0 : mCurrentPageNumber)) {
                                updateCurrentSectionText();
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * freezeIndicator stays true while the adapter takes the new cursor. Any onPageSelected fired
     * by that swap then leaves mCurrentPageNumber alone, and the setCurrentItem call below still
     * gets the remembered page (-1 falls back to 0). While mIndicator is null this does nothing.
     */
    private void updateIndicator(int pageNumberToSetAsCurrent, Cursor cursor) {
        if (mIndicator != null) {
            if (cursor != null && !cursor.isClosed()) {
                freezeIndicator = true;
                
                mPagerAdapter.swapCursor(cursor);
                
                freezeIndicator = false;

                if (mCurrentPageNumber == -1) {
                    mPager.setCurrentItem(0);
                } else {
                    mPager.setCurrentItem(mCurrentPageNumber);
                }

                // With one page there is nothing to swipe between, so the page bar is hidden.
                if (cursor.getCount() == 1) {
                    mPageBar.setVisibility(View.GONE);
                }
            } else {
                mPageBar.setVisibility(View.GONE);
            }

            // The listener is set on the indicator, which forwards page changes from the pager.
            mIndicator.setOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Reacts to a swipe: hides the banner, records the page unless frozen, tells the menu the new
     * page's section id, refreshes the header and logs a stats event.
     */
    private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int i) {
        	if(mOnLoadAdsListener!=null){
        		mOnLoadAdsListener.onHideBanner();
        	}
            
            if (!freezeIndicator) {
                mCurrentPageNumber = i;
            }
            
            if (mOnMenuItemChangedListener != null) {
                // The section id comes from the adapter item at the newly selected index.
                mOnMenuItemChangedListener.onMenuChanged(
                        mPagerAdapter.getItem(i).sectionId, i);
            }

            updateCurrentSectionText();
            
            /**
        	 * Tracking stats
        	 */
        	try {
	        	// Only "Noticias" and "Marcador" send events, using the subtitle kept in mStitle;
	        	// a null section name makes the String switch throw NullPointerException, which is
	        	// caught and logged.
	        	switch(mPagerAdapter.mTab.getSectionName(getActivity())){
		        	case "Noticias":
		        		StatsTracker.trackFabricCustomEvents(10, "Swipe to: "+ mStitle);
		        		break;
		        	case "Marcador":
		        		StatsTracker.trackFabricCustomEvents(11, "Swipe Marcador to: "+ mStitle);
		        		break;
		        	case "Opinión":
		        		break;
		        	case "Mi Equipo":
		        		break;
		        	 
		    	}
        	}catch(NullPointerException ex) {
        		Log.d("DEBUG", "Nullpointer en tab name");
        	}
       
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Moves the adapter cursor to the current page (-1 read as 0). Each tab picks a colour column
     * and a name column, and the header is built from the menu title, the section title and that
     * row.
     */
    void updateCurrentSectionText() {
        try {
            String currentNameField = null;
            String RGBField = null;
            Integer RGB = null;
            Cursor cursor = null;
            if (mPagerAdapter != null
                    && mPagerAdapter.getCursor() != null) {
                cursor = mPagerAdapter.getCursor();
                if (cursor.moveToPosition(mCurrentPageNumber < 0 ? 0 : mCurrentPageNumber)) {
                    switch (TAB) {
                    case NEWS:
                        RGBField = Tables.NewsSection.RGB.fieldName;
                        currentNameField = Tables.NewsSection.NAME.fieldName;
                        break;
                    case MARCA:
                        RGBField = Tables.NewsSection.RGB.fieldName;
                        currentNameField = Tables.Favorite.NAME.fieldName;
                        break;
                    case MYTEAM:
                        RGBField = Tables.NewsSection.RGB.fieldName;
                        currentNameField = Tables.MyTeam.TITLE.fieldName;
                        break;
                    case SCOREBOARD:
                        RGBField = Tables.Scoreboard.RGB.fieldName;
                        currentNameField = Tables.Scoreboard.NAME.fieldName;
                        break;
					case LIVES:
						currentNameField = null;
						break;
                    case OPINION:
                        RGBField = Tables.Opinion.RGB.fieldName;
                        currentNameField = Tables.Opinion.NAME.fieldName;
                        break;
                    // MARCATV takes the menu title from the row and leaves currentNameField null,
                    // so the subtitle is hidden.
                    case MARCATV:
                        RGBField = Tables.MarcaTV.COLOR.fieldName;
                        mCurrentMenuSectionTitle = cursor != null ? cursor
                                .getString(cursor.getColumnIndex(Tables.MarcaTV.NAME.fieldName)) : "";
                        break;
                    default:
						currentNameField = null;
						break;
                    }

                    if (RGBField != null && mPageColorView != null) {
                    	
                    	// Color.parseColor expects a colour string such as "#RRGGBB"; an empty
                    	// value leaves the bar and indicator unchanged.
                    	String rgbField = cursor.getString(cursor.getColumnIndex(RGBField));
                    	if(!TextUtils.isEmpty(rgbField)){
	                        RGB = Color.parseColor(cursor
	                                .getString(cursor
	                                        .getColumnIndex(RGBField)));
	                        mPageColorView.setVisibility(View.VISIBLE);
	                        mPageColorView.setBackgroundColor(RGB);
	                        mPageColorView.setVisibility(View.VISIBLE);
	                        mIndicator.setFillColor(RGB);
                    	}
                    } else if (currentNameField == null
                            && mPageColorView != null) {
                        mPageColorView.setVisibility(View.GONE);
                    }

                }
            }

            // Example: menu title "Sport" and section title "League" give "Sport League", with
            // characters 0 to 5 bold and, when a colour was read, all of it coloured.
            String text = mCurrentMenuSectionTitle + (mCurrentSectionTitle == null ? "" : " " + mCurrentSectionTitle);
			Spannable span = new SpannableString(text);
			StyleSpan style = new StyleSpan(Typeface.BOLD);
			span.setSpan(style, 0, mCurrentMenuSectionTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			if (RGB != null) {
				ForegroundColorSpan color = new ForegroundColorSpan(RGB);
				span.setSpan(color, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			mPageTitle.setText(span);
            if (currentNameField == null) {
                mPageSubTitle.setVisibility(View.GONE);
            } else {
            		mStitle = cursor != null ? cursor
                            .getString(cursor.getColumnIndex(currentNameField)) : "";
                    String title = mStitle;
                
                

                // The adapter-reported title of the current page, if present, is added after the
                // row name.
                if (mPageTitles != null && !TextUtils.isEmpty(mPageTitles[mCurrentPageNumber < 0 ? 0 : mCurrentPageNumber])) {
                    title += " " + mPageTitles[mCurrentPageNumber < 0 ? 0 : mCurrentPageNumber];
                }

                if (TAB == MainTab.MYTEAM){
                    title +=  " " + DBManager.getStringWithNull(cursor, Tables.Team.NAME);
                }

                Spannable spanSubTitle = new SpannableString(title);
                // Only the row-name part of the subtitle is bold, reusing the same bold style
                // object.
                spanSubTitle.setSpan(style, 0, mStitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mPageSubTitle.setText(spanSubTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Takes effect on the next updateCurrentSectionText; nothing is redrawn here.
     */
    public void setCurrentMenuSectionTitle(String currentMenuSectionTitle) {
        this.mCurrentMenuSectionTitle = currentMenuSectionTitle;
    }

    public void setCurrentMenuSectionSubTitle(String currentSectionName) {
        mCurrentSectionTitle = currentSectionName;
    }

    /**
     * Rebuilds the loader request from currentArguments plus the current tab, flags and section,
     * writing them into that Bundle, and replaces any running loader.
     */
    private void restartLoader() {
        Bundle params = currentArguments;
        if (currentArguments == null) {
            params = new Bundle();
        }
        params.putSerializable("from_maintab", TAB);
        params.putBoolean("KEY_AVOID_WEBVIEWS", true);

        if (isParentWithoutChildren) {
            params.putBoolean("load_parent_rss", true);
        }

        if (mLoadFrontPage) {
            params.putBoolean("tofrontpage", true);
        }

        // The section sent may come from the last loaded row rather than the original arguments.
        params.putString("section_id", mCurrentSection);

        if (TAB == MainTab.MYTEAM) {
            String team_id = MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id");
            params.putString("my_selected_team_id", team_id);
        }

        getLoaderManager().restartLoader(PAGES_LOADER, params, this);
    }

    /**
     * The pager is hidden and the no-data text shown until the next load finishes; fields are
     * returned to their no-page defaults.
     */
    private void resetFields() {
        try {
            if (mPager != null) {
                mPager.setVisibility(View.GONE);
            }

            if (mNoDataText != null) {
                mNoDataText.setVisibility(View.VISIBLE);
            }

            isParentWithoutChildren = false;
            mCurrentPageNumber = -1;
            mCurrentSection = null;
            mLoadFrontPage = false;
            freezeIndicator = false;
            from = null;
            mPageTitles = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCurrentSectionName() {
        return mCurrentSectionName;
    }

    @Override
    public void setCurrentSectionName(String currentSectionName) {
        mCurrentSectionName = currentSectionName;
    }

    /**
     * Called from onPageSelected; while this is null, page changes notify no menu.
     */
    public void setOnMenuItemChangedListener(
            OnMenuItemChangedListener onMenuItemChangedListener) {
        mOnMenuItemChangedListener = onMenuItemChangedListener;
    }

    /**
     * Stores each title the adapter reports. It ignores calls while the array is null or the
     * position is past its end, e.g. position 3 with length 3, and refreshes the header only for
     * the page shown (0 when the page is -1).
     */
    private final OnPageTitleChanged mOnPageTitleChanged = new OnPageTitleChanged() {

        @Override
        public void onTitleChanged(int position, String title) {
            if (mPageTitles != null && mPageTitles.length > position) {
                mPageTitles[position] = title;
                if (position == mCurrentPageNumber
                        || (position == 0 && mCurrentPageNumber == -1)) {
                    updateCurrentSectionText();
                }
            }
        }
    };

	public OnMarcaLaunchVideoActivityListener getmOnMarcaLaunchVideoActivityListener() {
		return mOnMarcaLaunchVideoActivityListener;
	}

	/**
	 * The listener reaches an adapter only when setupPager creates one, so it must be set before
	 * onViewCreated or reloadArguments to take effect.
	 */
	public void setmOnMarcaLaunchVideoActivityListener(
			OnMarcaLaunchVideoActivityListener mOnMarcaLaunchVideoActivityListener) {
		this.mOnMarcaLaunchVideoActivityListener = mOnMarcaLaunchVideoActivityListener;
	}
}
