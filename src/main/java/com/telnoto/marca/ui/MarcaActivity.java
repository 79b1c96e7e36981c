/*
 * Main screen that shows one content fragment at a time and a separate menu fragment. `swap`
 * decides what is shown: it detaches or removes the current content, then reuses or adds the
 * single fragment tagged "PagedFragment" or a `MyTeamSelectionFragment`. After a section change it
 * calls itself with MENU to rebuild the menu. A drop-down panel of tab checkboxes and a radio
 * pop-up slide in and out; their animation-end listeners flip the open flags and reset the view
 * bounds through the shared `animParams`. `onResume` binds the lives service and registers local
 * broadcast receivers, and `onPause` undoes the binding. Current tab, last tab and the two open
 * flags are saved as ordinals or booleans and restored in `onCreate` before the layout and
 * fragments are set up.
 */
package com.telnoto.marca.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.model.lives.LivesHelper;
import com.telnoto.marca.model.radio.ContenidoRadio;
import com.telnoto.marca.model.radio.ProgramacionRadio;
import com.telnoto.marca.model.radio.RadioMarcaDay;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.radio.RadioController;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.fragment.ITabbedFragment;
import com.telnoto.marca.ui.fragment.MenuFragment;
import com.telnoto.marca.ui.fragment.PagedFragment;
import com.telnoto.marca.ui.lives.LivesCheckService;
import com.telnoto.marca.ui.lives.LivesCheckServiceBinder;
import com.telnoto.marca.ui.myteam.MyTeamSelectionFragment;
import com.telnoto.marca.ui.news.NewsListFragment;
import com.telnoto.marca.ui.news.WebViewActivity;
import com.telnoto.marca.ui.settings.SettingsActivity;
import com.telnoto.marca.ui.settings.fragment.SettingsFragment;
import com.telnoto.marca.utils.DFPAdHelper;
import com.telnoto.marca.utils.SharedHelper;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.FlagImageView;
import com.telnoto.marca.widget.NetworkedCacheableImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Receives fragment requests through `OnSwapFragmentsListener`, so fragments can switch sections,
 * return to the last one or open a web view.
 */
public class MarcaActivity extends MarcaBaseActivity implements ITabbedFragment.OnSwapFragmentsListener {
	/**
	 * Bundle keys shared with other classes; the two tab-position keys are the ones this class
	 * writes in `onSaveInstanceState` and reads back in `onCreate`.
	 */
	public static final String KEY_CURRENT_SECTION_ID = "_key_current_section_id";
	public static final String KEY_CURRENT_PAGE_NUMBER = "_key_current_page_number";
	public static final String KEY_CURRENT_TAB_POSITION = "_key_current_tab_position";
	public static final String KEY_CURRENT_MENU_SECTION_TITLE = "_key_current_menu_section_title";
	public static final String KEY_LAST_TAB_POSITION = "_key_last_tab_position";
	public static final String EXTRA_SHOWCHANGELOG = "__showcl";
	/**
	 * Preference key read by `checkFirstOpening` with a default of "true" and overwritten with
	 * "false" during the first `onCreate`.
	 */
	private static final String FIRST = "FIRST";
	/**
	 * Fallback duration in milliseconds for both slide animations, used when the platform short
	 * animation time cannot be read.
	 */
	private static final int MENU_SLIDE_TIME = 350;
	protected static final int SLIDE_MENU_RESULT = 0;
	/* package */static final String AD_FINISH = "AD_FINISH";
    private String mCurrentSectionId;
	private String mCurrentSectionName;
	private int mCurrentPageNumber;
	/**
	 * Ordinals are stored in saved state and compared in `swap` to choose the slide direction.
	 * Reordering constants changes how saved tabs restore and which way transitions slide; for
	 * example, going from SCOREBOARD (2) to NEWS (1) slides in from the left.
	 */
	public enum MainTab {
		MENU(R.string.menu_name),
		NEWS (R.string.news),
		SCOREBOARD (R.string.scoreboard),
		MARCA (R.string.mi_marca),
		MYTEAM (R.string.my_team),
		SETTINGS_MYTEAM_SELECTION (R.string.my_team),
		MYTEAM_SELECTION (R.string.my_team),
		SETTINGS (R.string.settings_title),
		MARCATV (R.string.marcatv_title),
		LIVES(R.string.lives),
        OPINION(R.string.opinion),
        SETTINGS_OPTIONS(R.string.settings_name),
        VIDEOS(R.string.videos_section_name);
		
		private int title;
		MainTab(int title) {
			this.title = title;
		}

		/**
		 * Resolves the string resource given to the constant, so it must be called with a live
		 * context.
		 */
		public String getSectionName(Context context) {
			return context.getString(title);
		}
	}

	/**
	 * Fetched once when the instance is created and used for every fragment lookup and transaction
	 * in this class.
	 */
	FragmentManager fm = getSupportFragmentManager();
	private MainTab mCurrentTab;
	private MainTab mLastTab;

	/**
	 * `tabsOut` is true while the drop-down tab panel is shown and is flipped only when its slide
	 * animation ends. `animatingTab` blocks a second toggle while one is running.
	 */
	boolean tabsOut;
	boolean animatingTab;
	/**
	 * Checkboxes for the panel tabs; tab6 opens settings and is kept as a local in `onCreate`
	 * because it never holds checked state.
	 */
	CheckBox tab1, tab2, tab3, tab4, tab5, tab7, tab8;
	View tabs;
	boolean showingTeams;
	private View backMenu;
	private boolean mSettingsOut;
	private Fragment mFragmentToRemove;
	private boolean mLockDrawer;

	TextView num_lives_textview;
	private Boolean mLastActivatedFlag = null;
	LivesCheckService mLivesService;
	/**
	 * Live-match count as text; null or "0" hides the badge in both the side menu and the action
	 * bar.
	 */
	private String mNumOfLives = "0";
	private Intent mIntentService;
	private View.OnKeyListener mAdditionalKeyListener;
	private DrawerLayout mDrawerLayout;
	private FrameLayout mMenuFrameContainer;
	private ActionBarDrawerToggle mDrawerToggle;
	String mCurrentMenuSectionTitle;
	private boolean mShowMyTeamsButton;
	private boolean mAvoidCloseDrawer;
	/**
	 * Takes the count from the KEY_NUM_LIVES extra, shows or hides the menu badge, and invalidates
	 * the options menu so `onCreateOptionsMenu` rebuilds the action-bar badge from `mNumOfLives`.
	 */
	private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The view is looked up lazily in case a broadcast arrives before `onCreate` has
			// assigned it.
			if (num_lives_textview == null) {
				num_lives_textview = (TextView) findViewById(R.id.menu_num_lives);
			}
			String numLivesStr = intent.getExtras().getString("KEY_NUM_LIVES");
			mNumOfLives = numLivesStr;
			if (numLivesStr != null && !"0".equals(numLivesStr)) {
				num_lives_textview.setVisibility(View.VISIBLE);
				num_lives_textview.setText(numLivesStr);
				supportInvalidateOptionsMenu();
			} else {
				num_lives_textview.setVisibility(View.INVISIBLE);
				supportInvalidateOptionsMenu();
			}
		}
	};

	/**
	 * A broadcast carrying the "mIsRadioStarted" extra sets the play state explicitly; one without
	 * extras toggles it. Either way the two radio icons are refreshed.
	 */
	private final BroadcastReceiver mRadioButtonsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getExtras() != null) { 
				mIsRadioStarted = intent.getExtras().getBoolean("mIsRadioStarted");
			} else {
				// Change radio button status: if it was playing, now is not, and vice versa
				mIsRadioStarted = !mIsRadioStarted;
			}
			switchRadioMarcaButton();
       }
	};
	private boolean mShowBackMenu = false;

	/**
	 * View animations move only the drawing, so on end the listener clears the animation and lays
	 * the panel out at the bounds stored in `animParams`.
	 */
	private final Animation.AnimationListener tabsAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			tabs.clearAnimation();
			// The flag is flipped here and not when the animation starts, so `tabsOut` reflects
			// what is on screen once the motion stops.
			tabsOut = !tabsOut;
			if (!tabsOut){
				tabs.setVisibility(View.GONE);
			}
			// When opening with a measured height of 120, `switchTabsAnimation` stored bounds
			// 0,0,w,240. When closing it stored 0,0,w,120 and the panel is already GONE.
			tabs.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
			animatingTab = false;
			// Lets the action bar refresh now that the panel state has changed.
			supportInvalidateOptionsMenu();
		}
	};

	/**
	 * Ends the dimming fade behind the tab panel. When the panel was hidden the background goes
	 * GONE and loses its click handler; when shown, a tap on it closes the panel again.
	 */
	private final Animation.AnimationListener tabsBackgroundAnimListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			backMenu.clearAnimation();
			if (!mShowBackMenu){
				backMenu.setVisibility(View.GONE);
				backMenu.setOnClickListener(null);
			} else{
				backMenu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switchTabsAnimation();
					}
				});
			}
		}
	};
	
	/**
	 * Bounds shared by the tab panel and the radio pop-up; each switch method writes them before
	 * starting its animations and the matching end listener reads them.
	 */
	final AnimParams animParams = new AnimParams();
	private View mRadioMarcaContainer;
	private boolean mRadioMarcaMenuOpen = false;
	
	/**
	 * Plain holder for the left, top, right and bottom layout bounds applied when a slide
	 * animation finishes.
	 */
	private static final class AnimParams {
		public AnimParams() {}
		int left;
		int top;
		int right;
		int bottom;
		
		public void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}
	
	/**
	 * Flips `mRadioMarcaMenuOpen` once the slide ends. On open it starts loading the programme
	 * info; on close it hides the container as INVISIBLE. It restores the layout bounds and
	 * releases the `animatingRadioMenu` guard.
	 */
	private final Animation.AnimationListener mRadioMarcaContainerAnimListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			mRadioMarcaContainer.clearAnimation();
			mRadioMarcaMenuOpen = !mRadioMarcaMenuOpen;
			if (!mRadioMarcaMenuOpen){
				mRadioMarcaContainer.setVisibility(View.INVISIBLE);
			} else {
				executeRadioMarcaAsync();
			}
			mRadioMarcaContainer.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
			animatingRadioMenu = false;
		}
	};
	
	/**
	 * Hides the dimming background once its fade-out finishes; after a fade-in the background is
	 * left visible.
	 */
	private final Animation.AnimationListener mRadioMarcaBackgroundAnimListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			mRadioMarcaBackgroundView.clearAnimation();
			if(!mRadioMarcaBackgroundShow){
				mRadioMarcaBackgroundView.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	/**
	 * `mRadioMarcaBackgroundShow` records which way the background fade is running;
	 * `animatingRadioMenu` blocks re-entry into `switchRadioMarcaMenu` until the slide ends.
	 */
	private boolean mRadioMarcaBackgroundShow = false;
	private boolean animatingRadioMenu = false;
	/**
	 * Tab click handler. Every tab except tab6 resets all checkboxes and re-checks the clicked
	 * one. Each case then disables its own tab so a second tap on the active tab does nothing. It
	 * sets the menu title and clears the section id and name so `swap` builds no section
	 * parameters, then switches.
	 */
	private final View.OnClickListener mMenuTabListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() != R.id.tab6) {
            	// clean frontpage cache
            	MarcaApplication.CLEAR_FRONTPAGE_CACHE = true;
				clearCheckedTabs();
				// `clearCheckedTabs` has just unchecked every tab, including the one that was
				// tapped, so it is checked again here.
				if (!((CheckBox)v).isChecked()) ((CheckBox)v).setChecked(true);
			} 
			switch (v.getId()) {
			case R.id.tab1:
				StatsTracker.trackFabricCustomEvents(2, "Noticias");
				tab1.setEnabled(false);
				mCurrentMenuSectionTitle = getString(R.string.news);
				mCurrentSectionName = null;
				mCurrentSectionId = null;
				swap(MainTab.NEWS);
				break;
			case R.id.tab2:
				StatsTracker.trackFabricCustomEvents(3, "Marcadores");
				tab2.setEnabled(false);
				mCurrentMenuSectionTitle = getString(R.string.scoreboard);
				mCurrentSectionName = null;
				mCurrentSectionId = null;
				swap(MainTab.SCOREBOARD);
				break;
			case R.id.tab5:
				StatsTracker.trackFabricCustomEvents(4, "Directos");
				tab5.setEnabled(false);
				mCurrentMenuSectionTitle = getString(R.string.lives);
				mCurrentSectionName = null;
				mCurrentSectionId = null;
				StatsTracker.track(mCurrentMenuSectionTitle, null, null, null, null, null, null, false);
				swap(MainTab.LIVES);
				break;
			case R.id.tab4:
				StatsTracker.trackFabricCustomEvents(5, "Mi Equipo");
				tab4.setEnabled(false);
				mCurrentMenuSectionTitle = getString(R.string.my_team);
				mCurrentSectionName = null;
				mCurrentSectionId = null;
				swap(MainTab.MYTEAM);
				break;
			case R.id.tab7:
				StatsTracker.trackFabricCustomEvents(6, "Marca TV");
				tab7.setEnabled(false);
				mCurrentMenuSectionTitle = getString(R.string.marcatv_title);
				mCurrentSectionName = null;
				mCurrentSectionId = null;
				swap(MainTab.MARCATV);
				break;
			case R.id.tab8:
				StatsTracker.trackFabricCustomEvents(7, "Opini\u00f3n");
				tab8.setEnabled(false);
				mCurrentMenuSectionTitle = getString(R.string.opinion);
				mCurrentSectionName = null;
				mCurrentSectionId = null;
				swap(MainTab.OPINION);
				break;
			case R.id.tab3:
				StatsTracker.trackFabricCustomEvents(8, "Mi Marca");
				tab3.setEnabled(false);
				mCurrentMenuSectionTitle = getString(R.string.mi_marca);
				mCurrentSectionName = null;
				mCurrentSectionId = null;
				swap(MainTab.MARCA);
				break;
			// Settings opens as a separate activity, so the current tab's checked and disabled
			// state is left untouched.
			case R.id.tab6:
				StatsTracker.trackFabricCustomEvents(9, "Configuraci\u00f3n");
				swap(MainTab.SETTINGS);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Once bound, casts the binder to the generic `LivesCheckServiceBinder`, keeps the service and
	 * starts its checking. The reference is dropped on disconnect and again in `onPause`.
	 */
	private final ServiceConnection sc = new ServiceConnection() {
		
		public void onServiceConnected(ComponentName name, IBinder service) {
			@SuppressWarnings("unchecked")
			LivesCheckServiceBinder<LivesCheckService> livesBinder = (LivesCheckServiceBinder<LivesCheckService>) service;
			mLivesService = livesBinder.getService();
			mLivesService.startChecking();
		}

		public void onServiceDisconnected(ComponentName name) {
			mLivesService = null;
		}
	};
	RadioController mRadioController;
	private View mRadioMarcaActionButton;
	private View mOpenRadioMarcaAppButton;
	private RadioMarcaDataAsync radioMarcaDataAsync;
	private NetworkedCacheableImageView mRadioMarcaPlaingImage;
	private TextView mRadioMarcaPlayingName;
	private TextView mRadioMarcaPlayingPresenterName;
	private View mRadioMarcaProgress;
	private View mRadioMarcaBackgroundView;
    private View mRadioMarcaPlayButton;
    private boolean mIsRadioStarted;
	
	/**
	 * Loads the radio schedule and the programme index, picks the schedule for today's weekday,
	 * asks it for the programme id at the current hour, and returns the matching programme.
	 */
	class RadioMarcaDataAsync extends AsyncTask<Void, Void, ContenidoRadio> {

		private static final String DATE_PATTERN = "(\\d{1,2})/(\\d{1,2})(?:/(\\d{4})){0,1} (\\d{1,2}){0,1}(?::(\\d{2})){0,1}"; 
		private Pattern dateMatcher;
		@SuppressLint("SimpleDateFormat")
		private final SimpleDateFormat DATEFORMAT_WITH_HOUR = new SimpleDateFormat("dd/MM HH:mm"); 
		@SuppressLint("SimpleDateFormat")
		private final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("EEEdd"); 

		
		/**
		 * Any missing step, such as a null stream, null parsed result or null day, falls through
		 * to the final null. Each reader is closed in a finally block even when parsing throws.
		 * IO, JSON syntax and IllegalAccess failures are logged and also yield null.
		 */
		@Override
		protected ContenidoRadio doInBackground(Void... params) {
			try {
			InputStream inProgramacion = Utils.fetchJsonUrl("http://content.example/radio/programacion.json");
			Gson gson = new GsonBuilder().create();
			if (inProgramacion != null) {
				InputStreamReader readerProgramacion = new InputStreamReader(inProgramacion);
				ProgramacionRadio programacion;
				try {
					programacion = gson.fromJson(readerProgramacion, ProgramacionRadio.class);
				} finally {
					readerProgramacion.close();
				}
				
				if (programacion != null) {
					InputStream inContenido = Utils.fetchJsonUrl("http://content.example/radio/indice-programas.json");
					
					if (inContenido != null) {
						InputStreamReader readerContenido = new InputStreamReader(inContenido);
						// A `TypeToken` subclass is needed so Gson gets the full List of
						// `ContenidoRadio` type, including its element type, rather than an
						// untyped list.
						Type type = new TypeToken<List<ContenidoRadio>>(){}.getType();
						List<ContenidoRadio> contenido;
						try {
							contenido = gson.fromJson(readerContenido, type);
						} finally {
							readerContenido.close();
						}
							
						if (contenido != null) {
							//Getting current date.
							Calendar calendar = Calendar.getInstance();
							// Getting day
							int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
							// Uses the device's default calendar and zone. For example, a
							// Wednesday at 14:30 gives the weekday schedule and hour 14.
							int hour = calendar.get(Calendar.HOUR_OF_DAY);
						
							RadioMarcaDay currentDay = null;
							// Monday to Friday share the weekday schedule; Saturday and Sunday
							// have their own. The default branch leaves `currentDay` null, so null
							// is returned.
							switch (dayOfWeek) {
							case Calendar.MONDAY:
							case Calendar.TUESDAY:
							case Calendar.WEDNESDAY:
							case Calendar.THURSDAY:
							case Calendar.FRIDAY:
								currentDay = programacion.getDiario();
								break;
							case Calendar.SATURDAY: 
								currentDay = programacion.getSabado();
								break;
							case Calendar.SUNDAY:
								currentDay = programacion.getDomingo();
								break;
							default:
								break;
							}
							if (currentDay != null) {
								String id = currentDay.getIdFromHour(hour);
								return getContenidoRadioFromId(id,contenido);
							}
						}
					}
				}
			}
			} catch (IOException | IllegalAccessException | JsonSyntaxException e) {
				e.printStackTrace();
			}
			return null;
			
		}
		
		/**
		 * Runs on the main thread. The progress indicator is hidden in every case, but the image
		 * and the two text views are shown and filled only when a programme was found.
		 */
		@Override
		protected void onPostExecute(ContenidoRadio contenidoRadio) {
			super.onPostExecute(contenidoRadio);
			mRadioMarcaProgress.setVisibility(View.GONE);
			
			if (contenidoRadio != null) {
				mRadioMarcaPlaingImage.setVisibility(View.VISIBLE);
				mRadioMarcaPlayingName.setVisibility(View.VISIBLE);
				mRadioMarcaPlayingPresenterName.setVisibility(View.VISIBLE);
				
				mRadioMarcaPlaingImage.loadImage(contenidoRadio.getImagenPrograma());
				mRadioMarcaPlayingName.setText(contenidoRadio.getNombre());
				mRadioMarcaPlayingPresenterName.setText(contenidoRadio.getPresentado());
			}
		}

		/**
		 * Linear scan returning the first entry whose id equals the requested one, or null when
		 * none matches.
		 */
		private ContenidoRadio getContenidoRadioFromId(String id, List<ContenidoRadio> contenido) {
	        for (int i = 0 ; i < contenido.size() ; i++ ) {
	        	if (id.equals(contenido.get(i).getId())) {
	        		return contenido.get(i);
	        	}
	        }
	        return null;
		}
    };
	
	private String mVideoUrl;
	private String mVideoTitle;
	
	/**
	 * Restores state first, then inflates the layout, wires the views, reattaches or creates the
	 * content and menu fragments, and re-opens any panels saved as open.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved ordinals map back through `MainTab.values()`, so the enum order must match the
		// order at save time.
		if (savedInstanceState != null) {
			// retrieve last tab position, before rotating maybe
			int currentTabOrder = savedInstanceState.getInt(KEY_CURRENT_TAB_POSITION);
			mCurrentTab = MainTab.values()[currentTabOrder];
			int lastTabOrder = savedInstanceState.getInt(KEY_LAST_TAB_POSITION);
			mLastTab = MainTab.values()[lastTabOrder];
			tabsOut = savedInstanceState.getBoolean("tabsOut");
			mRadioMarcaMenuOpen = savedInstanceState.getBoolean("mRadioMarcaMenuOpen");
		}
		MarcaApplication.FROM_NOTIFICATION = false;
		MarcaApplication.mIsInForegroundMode = true;
		ITabbedFragment currentPagedFragment = null;
		// The restored tab decides which fragment tag holds the content: the selection screen has
		// its own tag, and every other tab shares "PagedFragment". With no saved state, the
		// selection tag is checked first.
		if (mCurrentTab == null || mCurrentTab == MainTab.MYTEAM_SELECTION) {
			currentPagedFragment = (ITabbedFragment) fm.findFragmentByTag(MainTab.MYTEAM_SELECTION.name());
		} else {
			currentPagedFragment = (ITabbedFragment) fm.findFragmentByTag("PagedFragment");
		}
		
		setContentView(R.layout.main);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
		    setSupportActionBar(toolbar);

		    //noinspection ConstantConditions
		    if (currentPagedFragment != null && MainTab.MARCATV == currentPagedFragment.getTab()) {
		    	toolbar.setLogo(R.drawable.ic_marcatv);
		    } else {
		    	toolbar.setLogo(R.drawable.ic_logo);
		    }
		    
		    final ActionBar ab = getSupportActionBar();
		    ab.setDisplayUseLogoEnabled(true);
		    ab.setDisplayShowTitleEnabled(false);
		    ab.setHomeButtonEnabled(true);
		}
		// Broadcast on an action built from the package name, telling any open live-match activity
		// to finish.
		sendBroadcast(new Intent(getPackageName() + "_key_finish_live_activity_broadcast"));

		// The controller is attached here and detached in `onDestroy`.
		mRadioController = new RadioController(this);
        mRadioController.attach();
		
		// Fragments
		if (mCurrentMenuSectionTitle == null) {
			mCurrentMenuSectionTitle = getString(R.string.news);
		}
		
		tabs = findViewById(R.id.main_tabs);
		backMenu = findViewById(R.id.menu_background_view);
		mFloatingActionButton = findViewById(R.id.page_floating_action_button);
		mRadioMarcaProgress = findViewById(R.id.radio_marca_progress_playing_info);
		mRadioMarcaPlaingImage = (NetworkedCacheableImageView) findViewById(R.id.radio_marca_playing_image);
		mRadioMarcaPlayingName = (TextView) findViewById(R.id.radio_marca_playing_title);
		mRadioMarcaPlayingPresenterName = (TextView) findViewById(R.id.radio_marca_playing_presenter_name);
		mOpenRadioMarcaAppButton = findViewById(R.id.radio_marca_open_app_button);
		mRadioMarcaBackgroundView = findViewById(R.id.radio_container_background_view);
		mRadioMarcaPlayButton = findViewById(R.id.radio_marca_button_play);
		mRadioMarcaContainer = findViewById(R.id.radio_container);
		mRadioMarcaActionButton = findViewById(R.id.actionbar_radio_marca);
		
		mFloatingActionButton.setOnClickListener(mOnFloatingClickListener);
		// Opens the external radio app by its package launch intent. If it is not installed, a
		// store view intent is used instead; if starting the activity throws, it falls back to
		// opening the store page in a browser.
		mOpenRadioMarcaAppButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent i = getApplicationContext().getPackageManager()
							.getLaunchIntentForPackage("com.telnoto.radiomarca");
			    	if ( i == null ) {
			    			i = new Intent(Intent.ACTION_VIEW);
			    			i.setData(Uri.parse("market://details?id=com.telnoto.radiomarca"));
			    	}
				    startActivity(i);
				}
				catch (Exception e){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse("https://play.google.com/store/apps/details?id=com.telnoto.radiomarca"));
					startActivity(browserIntent);
					e.printStackTrace();
				}
			}
		});
		
		mRadioMarcaBackgroundView.setOnClickListener(mOnSwitchRadioMarcaMenuClickListener);
		View radioMarcaBackButton = findViewById(R.id.radio_marca_popup_back_button);
		if(radioMarcaBackButton != null){
			radioMarcaBackButton.setOnClickListener(mOnSwitchRadioMarcaMenuClickListener);
		}
		// The state is inverted first so the icons, pop-up and playback all act on the new value:
		// a stopped radio starts playing and a playing one stops.
		mRadioMarcaPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Invert state - Switch button icon
				mIsRadioStarted = !mIsRadioStarted;
				switchRadioMarcaButton();
				// Switch popup
				switchRadioMarcaMenu();
				// Play/Stop radio
				if(!mIsRadioStarted){
					mRadioController.stop();
				} else {
					mRadioController.play();
				}
			}
		});
		mRadioMarcaActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchRadioMarcaMenu();
			}
		});
		// myTeam button
		setMyTeamImage();
		// Tabs
		tab1 = (CheckBox) findViewById(R.id.tab1);
		// All tabs start enabled. `setCurrentTabState` then checks and disables the restored one,
		// and the click listeners are attached to all eight tabs afterwards.
		tab1.setEnabled(true);
		tab2 = (CheckBox) findViewById(R.id.tab2);
		tab2.setEnabled(true);
		tab3 = (CheckBox) findViewById(R.id.tab3);
		tab3.setEnabled(true);
		tab4 = (CheckBox) findViewById(R.id.tab4);
		tab4.setEnabled(true);
		tab5 = (CheckBox) findViewById(R.id.tab5);
		tab5.setEnabled(true);
		CheckBox tab6 = (CheckBox) findViewById(R.id.tab6);
		tab6.setEnabled(true);
		tab7 = (CheckBox) findViewById(R.id.tab7);
		tab7.setEnabled(true);
		tab8 = (CheckBox) findViewById(R.id.tab8);
		tab8.setEnabled(true);
		// MYTEAM and MYTEAM_SELECTION both mark tab4. Tabs without a checkbox of their own, such
		// as MARCATV or VIDEOS, fall back to marking tab1, as does the case with no restored tab.
		if (mCurrentTab != null) {
			switch (mCurrentTab) {
			case NEWS:
				setCurrentTabState(tab1);
				break;
			case SCOREBOARD:
				setCurrentTabState(tab2);
				break;
			case MARCA:
				setCurrentTabState(tab3);
				break;
			case MYTEAM:
			case MYTEAM_SELECTION:
				setCurrentTabState(tab4);
				break;
			case LIVES:
				setCurrentTabState(tab5);
				break;
            case OPINION:
                setCurrentTabState(tab8);
                break;
			default:
				setCurrentTabState(tab1);
				break;
			}
		} else {
			setCurrentTabState(tab1);
		}
		tab1.setOnClickListener(mMenuTabListener);
		tab2.setOnClickListener(mMenuTabListener);
		tab3.setOnClickListener(mMenuTabListener);
		tab4.setOnClickListener(mMenuTabListener);
		tab5.setOnClickListener(mMenuTabListener);
		tab6.setOnClickListener(mMenuTabListener);
		tab7.setOnClickListener(mMenuTabListener);
		tab8.setOnClickListener(mMenuTabListener);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuFrameContainer = (FrameLayout) findViewById(R.id.main_menu_fragments_container);
		// The first launch only records that the app has been opened; nothing else depends on it
		// here.
		if (checkFirstOpening()){ 
			SharedHelper sh = MarcaApplication.getSharedPreferences();
			sh.saveValueForKey(FIRST, String.valueOf(false));
		}

		num_lives_textview = (TextView) findViewById(R.id.menu_num_lives);
		// Seeds the badge from the cached count so it is right before the first LIVESCHECK
		// broadcast arrives.
		String numLivesStr = LivesHelper.getInstance(getApplicationContext()).getmNumLives();
		mNumOfLives = numLivesStr;
		if (numLivesStr != null && !"0".equals(numLivesStr)) {
			num_lives_textview.setVisibility(View.VISIBLE);
			num_lives_textview.setText(numLivesStr);
			supportInvalidateOptionsMenu();
		} else {
			num_lives_textview.setVisibility(View.INVISIBLE);
		}
		// avoid activating toggle when in lives or in my team selection and it's not your first time
		if (mDrawerLayout != null) {
			// The condition reduces to: the current tab is not LIVES, and it is not the team
			// selection unless a team id is already saved. Otherwise the drawer toggle is left
			// uninitialised, and `swap` creates it lazily.
			if ((mCurrentTab == null || (mCurrentTab != null && mCurrentTab != MainTab.LIVES))
					&& (mCurrentTab != MainTab.MYTEAM_SELECTION 
						|| MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id") != null)) {
	            initToggle();
	        }
		}
		// With nothing to restore, NEWS is built fresh. Otherwise the existing fragment is
		// reattached and its pager listener re-pointed to this instance, since the old listener
		// belonged to the destroyed activity.
		if (currentPagedFragment == null) {
			swap(MainTab.NEWS);
		} else {
			if (currentPagedFragment instanceof PagedFragment) {
				((PagedFragment) currentPagedFragment).setOnMenuItemChangedListener(mOnPagerItemChangedListener);
			}
			if (mCurrentTab != null && mCurrentTab == MainTab.MYTEAM && !mShowMyTeamsButton) {
				mShowMyTeamsButton = true;
				supportInvalidateOptionsMenu();
			}
			// The selection screen sits over the paged content, so the "PagedFragment" behind it
			// is reattached as well.
			if (mCurrentTab == MainTab.MYTEAM_SELECTION) {
				Fragment backFragment = fm.findFragmentByTag("PagedFragment");
				if (backFragment != null) {
					attachFragment(backFragment, false);
				}
			} else if (mCurrentTab == MainTab.MYTEAM) {
				mFloatingActionButton.setVisibility(View.VISIBLE);
			} else {
				mFloatingActionButton.setVisibility(View.GONE);
			}
			attachFragment(currentPagedFragment, false);
			// A layout without a drawer shows the menu inline. The inline menu is hidden on LIVES
			// and on the selection screen, and the home button is disabled.
			if (mDrawerLayout == null) {
				getSupportActionBar().setHomeButtonEnabled(false);
				if (mCurrentTab != MainTab.LIVES && mCurrentTab != MainTab.MYTEAM_SELECTION) {
					mMenuFrameContainer.setVisibility(View.VISIBLE);
				} else {
					mMenuFrameContainer.setVisibility(View.GONE);
				}
			}
		}
		
		// Creates the menu through `swap(MENU)` on first launch. After recreation it reuses the
		// existing menu fragment and its listener, which `mOnPagerItemChangedListener` forwards
		// to.
		Fragment currentMenuFragment = fm.findFragmentByTag(MainTab.MENU.name());
		if (currentMenuFragment == null) {
			swap(MainTab.MENU);
		} else {
			mOnMenuItemChangedListener = ((MenuFragment)currentMenuFragment).getOnMenuItemChangedListener();
			attachFragment(currentMenuFragment, false);
		}
		// Panels saved as open are shown at their final position without animation, and the radio
		// pop-up reloads its programme info.
		if (tabsOut) {
			tabs.setVisibility(View.VISIBLE);
			backMenu.setVisibility(View.VISIBLE);
		}
		if (mRadioMarcaMenuOpen) {
			executeRadioMarcaAsync();
			mRadioMarcaContainer.setVisibility(View.VISIBLE);
			mRadioMarcaBackgroundView.setVisibility(View.VISIBLE);
		}
		sendMessage(AD_FINISH);
		// Sets the application-wide ad blocking flag to false.
		avoidNewsAds(false);
		FacebookSdk.sdkInitialize(this);
		// The callback manager receives every activity result in `onActivityResult`.
		callbackManager = CallbackManager.Factory.create();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * Creates a new task on each call, because an `AsyncTask` can run only once, and keeps the
	 * reference so `switchRadioMarcaMenu` and `onDestroy` can cancel it. API 11 and above use the
	 * thread pool so the task runs in parallel with other tasks.
	 */
	private void executeRadioMarcaAsync() {
		radioMarcaDataAsync = new RadioMarcaDataAsync();
		if (Build.VERSION.SDK_INT >= 11) {
			radioMarcaDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			radioMarcaDataAsync.execute();
		}
	}

	public void updateMenu() {
		MenuFragment currentMenuFragment = (MenuFragment)fm.findFragmentByTag(MainTab.MENU.name());
		if (currentMenuFragment != null) {
			currentMenuFragment.updateMenu();
		}
	}
	
	/**
	 * Builds the drawer toggle and sets the drawer lock mode for the current tab.
	 */
	private void initToggle() {
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerOpened(View drawerView) {
            	super.onDrawerOpened(drawerView);
            	mAvoidCloseDrawer = false;
            	StatsTracker.trackFabricCustomEvents(0, "Open Main Menu");
            }
            
			@Override
			public void onDrawerStateChanged(int newState) {
				super.onDrawerStateChanged(newState);
				// Settling while the drawer is still closed means it is starting to open. The tab
				// panel is closed first, and `mAvoidCloseDrawer` makes the `closeDrawer` call
				// inside `switchTabsAnimation` skip closing the drawer that is opening.
				if (newState == DrawerLayout.STATE_SETTLING && !mDrawerLayout.isDrawerOpen(mMenuFrameContainer)) {
					if (tabsOut) {
						// drawer was before displaying menu tabs, close them before opening!
						switchTabsAnimation();
						mAvoidCloseDrawer = true;
					}
					if (mCurrentTab == MainTab.MYTEAM_SELECTION) {
						// simulate back submission to go back (exit) "My Team Selection"
						performBack(); 
					}
				}
			}
        };
        
        // LIVES and the selection screen get no home/up affordance and a drawer locked closed;
        // every other tab unlocks the drawer.
        if ((mCurrentTab != null && mCurrentTab == MainTab.LIVES) || mCurrentTab == MainTab.MYTEAM_SELECTION) {
        	getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
        	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
        	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        // Posted so the toggle icon syncs after the drawer has been laid out.
        mDrawerLayout.post(new Runnable() {

        	@Override
        	public void run() {
        		mDrawerToggle.syncState();
        	}
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
	        mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

	/**
	 * Shows a tab as active: checked, disabled, and with its click listener removed.
	 */
	private void setCurrentTabState(CheckBox tab) {
		tab.setOnClickListener(null);
		tab.setChecked(true);
		tab.setEnabled(false);
	}

	private static void avoidNewsAds(boolean blockAds) {
		MarcaApplication.blockAds = blockAds;
	}

	/**
	 * Reads the FIRST preference, so an absent value counts as the first opening.
	 */
	private static boolean checkFirstOpening() {
		return Boolean.parseBoolean(MarcaApplication.getSharedPreferences().getValueForKey(FIRST, "true"));
	}
	/**
	 * The lives service is bound again on each resume, because `onPause` stops and unbinds it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		bindLivesCheckService();
		// Bus control to refresh unread notifications button
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(mMessageReceiver, new IntentFilter(getPackageName() + ".LIVESCHECK"));
		// Bus control for changing radio marca play/stop button; drop any earlier registration first
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRadioButtonsReceiver);
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(mRadioButtonsReceiver, new IntentFilter(getPackageName() + ".RADIO_BUTTON"));
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onPause();
		// The service is stopped and unbound only if a bind was requested. mRadioButtonsReceiver
		// stays registered until onDestroy.
		if (mIntentService != null) {
			stopService(mIntentService);
			unbindService(sc);
			mLivesService = null;
			mIntentService = null;
		}
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * Shows the saved team's flag in grayscale. When no team id is stored, the image view is left
	 * as it is.
	 */
	public void setMyTeamImage() {

		String myTeamId = MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id");
		if (!TextUtils.isEmpty(myTeamId)) {
			FlagImageView imageView = (FlagImageView) findViewById(R.id.main_bt_myTeam_imageview);
			imageView.setTransformToGrayScale(true);
			imageView.loadImage(myTeamId, CompetitionType.FOOTBALL_ES);
		}
	}

	/**
	 * A key listener set through `setInterceptorOnKeyListener` sees every key first, and returning
	 * true consumes it. Otherwise BACK goes to `performBack`, and only when that reports nothing
	 * handled does the superclass get the event.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mAdditionalKeyListener == null || !mAdditionalKeyListener.onKey(null, keyCode, event)) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (performBack()) {
					return true;
				}
				break;
			}
			return super.onKeyUp(keyCode, event);
		}
		return true;

	}

	/**
	 * Back handling in priority order: close the drawer, then the tab panel, then the radio
	 * pop-up, then leave the team selection screen, then return to NEWS by clicking tab1. It
	 * returns false only when none applies, meaning already on NEWS or no tab set, so the system
	 * default runs.
	 */
	boolean performBack() {
		boolean returnVale;
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mMenuFrameContainer)) {
			mDrawerLayout.closeDrawer(mMenuFrameContainer);
			returnVale = true;
		} else if (tabsOut) {
			switchTabsAnimation();
			returnVale = true;
		} else if (mRadioMarcaMenuOpen) {
			switchRadioMarcaMenu();
			returnVale = true;
		} else {
			Fragment f = fm.findFragmentByTag(MainTab.MYTEAM_SELECTION.name());
			if (f != null) {
				mLockDrawer = false;
				// With no team saved, leaving the selection screen goes through
				// `swap(MainTab.MYTEAM)`. With a team saved, the selection fragment is removed in
				// place and the MYTEAM state, drawer and floating button are restored by hand.
				if (MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id") == null) {
					swap(MainTab.MYTEAM);
				} else {
					removeFragment(f);
					if (!mShowMyTeamsButton) {
						mShowMyTeamsButton = true;
						supportInvalidateOptionsMenu();
					}
					if (mDrawerLayout == null) {
						mMenuFrameContainer.setVisibility(View.VISIBLE);
					} else if (mDrawerToggle != null) {
						getSupportActionBar().setDisplayHomeAsUpEnabled(true);
						mDrawerLayout.post(new Runnable() {
				
							@Override
							public void run() {
								mDrawerToggle.syncState();
							}
						});
						mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					} else {
						initToggle();
					}
					mCurrentTab = MainTab.MYTEAM;
					if (mFloatingActionButton != null) {
						mFloatingActionButton.setVisibility(View.VISIBLE);
					}
					showingTeams = false;
				}
				returnVale = true;
			} else {
				if (mSettingsOut) {
					mSettingsOut = false;
				}
				if (mCurrentTab != null && mCurrentTab != MainTab.NEWS) {
					tab1.performClick();
					returnVale = true;
				} else {
					returnVale = false;
				}
			}
		}
		return returnVale;
	}
 
	private boolean mForceReloadFrontpage;
	private boolean mForceReload;
	/**
	 * Marks the next content swap to rebuild the fragment. This applies when no section is given
	 * or the given id matches the current section: with current section "a", `forceReload(true,
	 * "a")` sets both flags, while `forceReload(true, "b")` sets neither.
	 */
	public void forceReload(boolean reloadFrontPage, String section_id) {
		if ( section_id == null || (mCurrentSectionId != null && mCurrentSectionId.equals(section_id))) {
			mForceReload = true;
			if (reloadFrontPage) mForceReloadFrontpage = true; //plus frontpage of this section
		}
	}
	
	public void setCurrentSection(String section_id) {
		mCurrentSectionId = section_id;
	}

	/**
	 * Toggles the tab panel by sliding it over its own measured height and fading the background.
	 * Opening makes both views visible before animating; closing leaves hiding to the end
	 * listeners. A call made while an animation runs is ignored.
	 */
	void switchTabsAnimation() {
		if (!animatingTab) {
			animatingTab = true;
			final int w = tabs.getMeasuredWidth();
			final int h = tabs.getMeasuredHeight();
			final Animation anim;
			final Animation alphaAnim;
			if (tabsOut) {
				// Closing slides from 0 to -h and sets bounds to 0,0,w,h. Opening slides from -h
				// to 0 with bounds 0,0,w,2h, for example 0,0,w,240 when h is 120.
				anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -h);
				alphaAnim = new AlphaAnimation(1, 0);
				mShowBackMenu = false;
				animParams.init(0, 0, w, h); 
			} else {
				StatsTracker.trackFabricCustomEvents(1, "Open Right Menu");
				anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -h, Animation.ABSOLUTE, 0);
				alphaAnim = new AlphaAnimation(0, 1);
				animParams.init(0, 0, w, h + h);
				mShowBackMenu = true;
				tabs.setVisibility(View.VISIBLE);
				backMenu.setVisibility(View.VISIBLE);
			}
			// Uses the platform short animation time when it can be read, otherwise
			// `MENU_SLIDE_TIME`.
			int shortAnimTime = MENU_SLIDE_TIME;
			try {
				Resources res = getResources();
				shortAnimTime = res.getInteger(android.R.integer.config_shortAnimTime); 
			} catch (Exception e) {
				//skip
			}
			anim.setDuration(shortAnimTime);
			anim.setAnimationListener(tabsAnimListener);
			alphaAnim.setDuration(shortAnimTime);
			alphaAnim.setAnimationListener(tabsBackgroundAnimListener);
			tabs.startAnimation(anim);
			backMenu.startAnimation(alphaAnim);
			closeDrawer();
		}
	}
	/**
	 * `mAvoidCloseDrawer` suppresses exactly one close: when set, the drawer is left open and the
	 * flag is cleared. The flag is also cleared whenever the drawer was not open.
	 */
	private void closeDrawer() {
		if (!mAvoidCloseDrawer && mDrawerLayout != null && mMenuFrameContainer != null && mDrawerLayout.isDrawerOpen(mMenuFrameContainer)) {
			mDrawerLayout.closeDrawer(mMenuFrameContainer);
		} else {
			mAvoidCloseDrawer = false;
		}
	}
	
	public void setInterceptorOnKeyListener(View.OnKeyListener additionalOnKeyListener) {
		mAdditionalKeyListener = additionalOnKeyListener;
	}

	/**
	 * Pops entries from the top down, each by id and inclusive, and immediately, so the stack is
	 * empty before the caller's next transaction.
	 */
	private void emptyStack() {
		int queueSize = fm.getBackStackEntryCount();
		for (int i = queueSize - 1; i >= 0; i--) {
			int id = fm.getBackStackEntryAt(i).getId();
			fm.popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	/**
	 * Marks a real exit so `onDestroy` also clears the application-wide foreground, ad and page
	 * state. `onSaveInstanceState` resets the mark for destroys that will be recreated.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mDataHasToBeDestroyed = true;
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a pending programme fetch so `onPostExecute` does not touch views of a destroyed
		// activity.
		if (radioMarcaDataAsync != null) {
			radioMarcaDataAsync.cancel(true);
		}
		if (mRadioController != null) {
			// Dettach receiver
			mRadioController.dettach();
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRadioButtonsReceiver);
		super.onDestroy();
		if (mDataHasToBeDestroyed) {
			MarcaApplication.mIsInForegroundMode = false;
			MarcaApplication.mLastOmniturePage = null;
			DFPAdHelper.destroyInstance();
			destroyAdAvoidingValues();
		}
	}

	/**
	 * Leaves an empty map stored under the ad-dates key, whether or not one existed before.
	 */
	private void destroyAdAvoidingValues() {
		SharedHelper sh = MarcaApplication.getSharedPreferences();
		HashMap<String, Long> containerAdsShowed = (HashMap<String, Long>) sh.getObjectForKey("KEY_DATE_FOR_ALLOW_ADS");
		if (containerAdsShowed == null) {
			containerAdsShowed = new HashMap<String, Long>();
		}
		containerAdsShowed.clear();
		sh.saveObjectForKey("KEY_DATE_FOR_ALLOW_ADS", containerAdsShowed);
	}

	/**
	 * True only for the duration of `swapToLast`'s `swap(null)` when the section id differs,
	 * forcing `swap` to rebuild the content even if the tab is unchanged.
	 */
	private boolean swapToOtherSection;
	@Override
	public void swapToLast(String sectionId, int pageNum, String sectionName) {
		if (!TextUtils.equals(mCurrentSectionId, sectionId)) {
			swapToOtherSection = true;
		} else {
			swapToOtherSection = false;
		}
		mCurrentSectionId = sectionId;
		mCurrentSectionName = sectionName;
		mCurrentPageNumber = pageNum;
		swap(null);
		swapToOtherSection = false;
	}

	@Override
	public void openWebView(String sectionId, int pageNum, boolean isContest) {
		// An empty section id opens nothing, but an open drawer is still closed.
		if(!TextUtils.isEmpty(sectionId)){
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("WebViewActivity_SECTION_ID_KEY", sectionId);
			i.putExtra("WebViewActivity_SECTION_PAGE_KEY", pageNum);
			i.putExtra("WebViewActivity_SECTION_PAGE_CONTEST", isContest);
			startActivity(i);
		} 
		if (mDrawerLayout != null && mMenuFrameContainer != null && mDrawerLayout.isDrawerOpen(mMenuFrameContainer)) {
			mDrawerLayout.closeDrawer(mMenuFrameContainer);
		}
	}
	@Override
	public void swap(MainTab to) {
		swap(to, null);
	}
	
	/**
	 * Central section switch: resolves the target, configures the drawer and home button, replaces
	 * or reloads the content fragment, records the new tab and, on a section change, rebuilds the
	 * menu through a recursive `swap(MENU)`.
	 */
	@Override
	public synchronized void swap(MainTab to, Bundle params) {
		onHideBanner();
		// The toggle is created lazily here when `onCreate` skipped it for LIVES or the selection
		// screen.
		if (mDrawerLayout != null && mDrawerToggle == null) {
			initToggle();
		}
		ITabbedFragment current = null;
		// For SETTINGS_OPTIONS no current fragment is looked up, so `current` stays null.
		if (to != MainTab.SETTINGS_OPTIONS) {
			current = (ITabbedFragment)fm.findFragmentById(R.id.main_fragments_container);
		}
		// An interceptor key listener belongs to the outgoing screen and is dropped on every swap.
		mAdditionalKeyListener = null;
		// A null target means the last tab; with no last tab recorded yet, the call does nothing.
		if (to == null) {
			// if last tab was selected, get it again
			if (mLastTab == null) {
				return;
			}
			to = mLastTab;
		}
		if (tabsOut) {
			switchTabsAnimation();
		}
		// `changeSection` is computed before `mCurrentTab` is updated near the end, and it later
		// decides whether the menu is rebuilt.
		boolean changeSection;
		if (mCurrentTab == to) {
			changeSection = false;
		} else {
			changeSection = true;
		}
		if (to != MainTab.MYTEAM && to != MainTab.MENU) {
			mShowMyTeamsButton = false;
			supportInvalidateOptionsMenu();
		}
		// Without caller parameters, the current section id and page are carried over whenever a
		// section id is set; both branches put the same values.
		if (params == null) {
			params = new Bundle();
			if (current != null && mCurrentSectionId != null) {
				params.putString("section_id", mCurrentSectionId);
				params.putInt("page_number", mCurrentPageNumber);
			} else if (mCurrentTab != null && mCurrentSectionId != null) {
				params.putString("section_id", mCurrentSectionId);
				params.putInt("page_number", mCurrentPageNumber);
			}
		}
		params.putString("menu_section_title",  mCurrentMenuSectionTitle);
		params.putSerializable("from_maintab", mCurrentTab);
		params.putBoolean("_key_has_to_change_section", changeSection);
		// hide myteam fab button here for every section but my team
		if (to != MainTab.MYTEAM && to != MainTab.MENU && mFloatingActionButton != null) {
			mFloatingActionButton.setVisibility(View.GONE);
		}
		// LIVES through MYTEAM deliberately fall through into the VIDEOS/MARCATV/OPINION block, so
		// MYTEAM's pre-checks run before the shared drawer and fragment handling.
		switch (to) {
		case LIVES:
		case NEWS:
		case SCOREBOARD:
		case MARCA:
		case MYTEAM:
			if (to == MainTab.MYTEAM) {
				if (mLastTab == MainTab.MYTEAM_SELECTION) {
					Fragment l = fm.findFragmentByTag(MainTab.MYTEAM.name());
					if (l != null) {
						removeFragment(l);
					}
				}
				// With no team saved, MYTEAM redirects to the selection screen and returns early;
				// the nested swap records the tab itself.
				if (MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id") == null) {
					if (current != null) {
						removeFragment(current);
					}
					swap(MainTab.MYTEAM_SELECTION);
					return;
				} else if (!mShowMyTeamsButton) {
					mShowMyTeamsButton = true;
					supportInvalidateOptionsMenu();
				}
				if (mFloatingActionButton != null) {
					mFloatingActionButton.setVisibility(View.VISIBLE);
				}
			}
		case VIDEOS:
		case MARCATV:
		case OPINION:
			// LIVES locks the drawer closed and detaches its listener. Every other tab re-syncs
			// the toggle after layout and re-installs it, clearing the previous listener first.
			if(mDrawerLayout != null){
			    if (to == MainTab.LIVES) {
			    	getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		            mDrawerLayout.setDrawerListener(null);
		            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	            } else {
	            	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        		mDrawerLayout.post(new Runnable() {
	            			
	            		@Override
	            		public void run() {
	            			mDrawerToggle.syncState();
	            		}
	            	});
	            	mDrawerLayout.setDrawerListener(null);
		            mDrawerLayout.setDrawerListener(mDrawerToggle);
		            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	            }
		    } else {
		    	getSupportActionBar().setHomeButtonEnabled(false);
		    			    	
		    	if (to == MainTab.LIVES) {
			    	mMenuFrameContainer.setVisibility(View.GONE);
				} else {
					mMenuFrameContainer.setVisibility(View.VISIBLE);
			    }
		    }
		    // only swap when something changed, otherwise the current fragment keeps the new params
		    if (mForceReload || current == null || current.getTab() != to || swapToOtherSection ) {
				// Taken before `current` is reassigned; MENU when no tabbed fragment is showing.
				MainTab prevSection = getPreviousTab(current);
				// clear backstack
				emptyStack();
				// Settings and selection fragments are removed outright, and leaving the selection
				// for a tab other than MYTEAM also removes the MYTEAM-tagged fragment. Other
				// content is only detached so it can be reattached, except on a forced reload.
				if (current != null) {
					FragmentTransaction ft = fm.beginTransaction();
					if (current instanceof SettingsFragment) {
						ft.remove(current);
					} else if (current instanceof MyTeamSelectionFragment) {
						ft.remove(current);
						if (to != MainTab.MYTEAM) {
							current = (ITabbedFragment) fm.findFragmentByTag(MainTab.MYTEAM.name());
							if (current != null) {
								ft.remove(current);
							}
						}
					} else {
						if (!mForceReload) {
							ft.detach((Fragment) current);
						}
					}
					ft.commitAllowingStateLoss();
				}
				// A single "PagedFragment" serves every paged tab: it is created once and
				// afterwards fed new arguments.
				current = (ITabbedFragment)fm.findFragmentByTag("PagedFragment");
				if ( current == null) {
					// NEWS, MARCA and SCOREBOARD open at their front page when the paged fragment
					// is first created.
					if (to == MainTab.NEWS || to == MainTab.MARCA || to == MainTab.SCOREBOARD) {
						params.putBoolean("tofrontpage", true);
					}
    				current = PagedFragment.newInstance(to, params);
    				
    				current.setCurrentSectionName(to.getSectionName(this));
    				
	    			((PagedFragment)current).setOnMenuItemChangedListener(mOnPagerItemChangedListener);
	    			((PagedFragment)current).setmOnMarcaLaunchVideoActivityListener(mOnMarcaLaunchVideoActivityListener);
	    			// Slides in from the left when the previous tab's ordinal is higher. From MENU
	    			// (0) to NEWS (1) gives false, so the content enters from the right.
	    			this.addFragment(current, current.getTab() == null || prevSection.ordinal() > current.getTab().ordinal(), "PagedFragment");
	    		} else {
	    			// On reuse, the front page is forced by a pending `forceReload(true, …)` or by
	    			// entering NEWS, MARCA or SCOREBOARD from a different tab; the front-page flag
	    			// is consumed here.
	    			if (mForceReloadFrontpage || (mCurrentTab != to && (to == MainTab.NEWS || to == MainTab.MARCA || to == MainTab.SCOREBOARD))) {
	    				mForceReloadFrontpage = false;
	    				params.putBoolean("tofrontpage", true);
	    			}
	    			// pass the section to reload the arguments
	    			params.putSerializable("_privateTabKeyToAvoidLintWarnings", to);
	    			
	    			// The target tab travels inside the arguments so the reused fragment can
	    			// switch to it.
	    			current.reloadArguments(params);
	    			((PagedFragment)current).setOnMenuItemChangedListener(mOnPagerItemChangedListener);
	    			((PagedFragment)current).setmOnMarcaLaunchVideoActivityListener(mOnMarcaLaunchVideoActivityListener);
	    			attachFragment((Fragment) current, current.getTab() == null || prevSection.ordinal() > current.getTab().ordinal());
	    		}
	    	}
			// The my-teams action button is shown only on MYTEAM.
			if (to == MainTab.MYTEAM) {
				if (!mShowMyTeamsButton) {
					mShowMyTeamsButton = true;
					supportInvalidateOptionsMenu();
				}
			} else if (mShowMyTeamsButton) {
				mShowMyTeamsButton = false;
				supportInvalidateOptionsMenu();
			}

			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		    if (toolbar != null && to == MainTab.MARCATV) {
		    	toolbar.setLogo(R.drawable.ic_marcatv);
		    } else if (toolbar != null) {
		    	toolbar.setLogo(R.drawable.ic_logo);
		    }
			// The forced reload is consumed by this swap whether or not it rebuilt the fragment.
			mForceReload = false;
			break;
		case MYTEAM_SELECTION:
			if (mDrawerLayout == null) {
				mMenuFrameContainer.setVisibility(View.GONE);
			} else if (MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id") == null) {
            	getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				mDrawerLayout.setDrawerListener(null);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
			// Requesting the selection while it is already showing leaves it: tab4 is reset and a
			// tab1 click navigates to NEWS.
			if (current instanceof MyTeamSelectionFragment) {
				tab4.setChecked(false);
				tab4.setEnabled(true);
				tab1.performClick();
				return;
			} else {
				MainTab prevSection = getPreviousTab(current);
				emptyStack();
				current = (ITabbedFragment)fm.findFragmentByTag(to.name());
    			if (current == null) {
    				current = MyTeamSelectionFragment.newInstance(params);
	    			// The selection is added with its own tag and sliding direction, again by
	    			// comparing the previous tab's ordinal with the selection fragment's tab
	    			// ordinal.
	    			this.addFragment(
	    					(Fragment) current
	    					, prevSection.ordinal() > MyTeamSelectionFragment.TAB.ordinal()
	    					, to.name());
	    		} else {
	    			current.reloadArguments(params);
	    			attachFragment((Fragment) current, prevSection.ordinal() > MyTeamSelectionFragment.TAB.ordinal());
	    		}
				mLockDrawer = true;
			}
			break;
		case MENU:
			mLockDrawer = false;
			// The menu is told which content tab it belongs to. When the content is the menu or
			// the selection screen, the last real tab is used instead.
			mLastTab = getPreviousTab(current);
			if (mLastTab == MainTab.MENU) {
    			mLastTab = mCurrentTab;
    		} else if (mLastTab == MainTab.MYTEAM_SELECTION) {
    			mLastTab = mCurrentTab;
    		}
				
			String tag = MainTab.MENU.name();
			
			params.putSerializable("tab_id", mLastTab);
			Fragment newFragment = MenuFragment.newInstance(params);
			
			mOnMenuItemChangedListener = ((MenuFragment)newFragment).getOnMenuItemChangedListener();
			
			// Replace, so the menu container holds one menu fragment at a time, committed allowing
			// state loss.
			addFragmentToMenu(newFragment, tag, false, null);
			break;
		case SETTINGS:
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
		// MENU and SETTINGS never become the current tab, so returning from the menu or settings
		// keeps the content tab.
		if (to != MainTab.MENU && to != MainTab.SETTINGS) {
			if (current instanceof PagedFragment) {
				((PagedFragment)current).setCurrentMenuSectionTitle(mCurrentMenuSectionTitle);
				((PagedFragment)current).setCurrentMenuSectionSubTitle(mCurrentSectionName);
			}
			mCurrentTab = to;
			MarcaApplication.getApplication().setCurrentTab(mCurrentTab);
		}
		if (mDrawerLayout != null && mMenuFrameContainer != null && mDrawerLayout.isDrawerOpen(mMenuFrameContainer)) {
			mDrawerLayout.closeDrawer(mMenuFrameContainer);
		}
		if (to != MainTab.LIVES && to != MainTab.MYTEAM_SELECTION) {
			if (mMenuFrameContainer != null) {
				mMenuFrameContainer.setVisibility(View.VISIBLE);
			}
			// MENU and SETTINGS are excluded here, which keeps the recursive `swap(MENU)` from
			// recursing again.
			if (to != MainTab.MENU && to != MainTab.SETTINGS && changeSection) {
				// changing from one section to other
				swap(MainTab.MENU);
			}
		}
	}

	public MainTab getCurrentTab() {
		return mCurrentTab;
	}

	private void addFragment (Fragment replacing, boolean toLeft, String tag) {
		this.addFragment(replacing, toLeft, tag, false, null);
	}
	
	/**
	 * Null-tolerant reattach using the directional slide animation, committed allowing state loss.
	 */
	private void attachFragment (Fragment replacing, boolean toLeft) {
		if (replacing != null) {
			FragmentTransaction ft = animateTransaction(toLeft);
			ft.attach(replacing);
			ft.commitAllowingStateLoss();
		}
	}
	
	/**
	 * The first pair animates entering and exiting and the second pair animates popping, so a pop
	 * slides the opposite way.
	 */
	private FragmentTransaction animateTransaction(boolean toLeft) {
		FragmentTransaction ft = fm.beginTransaction();
		if (toLeft) {
			ft.setCustomAnimations(
					R.anim.slide_in_left, R.anim.slide_out_right,
					R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			ft.setCustomAnimations(
					R.anim.slide_in_right, R.anim.slide_out_left,
					R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return ft;
	}

	/**
	 * Pops the top back-stack entry synchronously, then queues the removal with a plain commit.
	 */
	private void removeFragment(Fragment fragment) {
		FragmentTransaction ft = animateTransaction(false);
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
			fm.popBackStackImmediate();
			ft.remove(fragment);
		ft.commit();
	}
	
	/**
	 * Adds into the content container, so several content fragments can coexist until `swap`
	 * removes or detaches the old one.
	 */
	private void addFragment (Fragment replacing, boolean toLeft, String tag, boolean addToBack, String backTag) {
		FragmentTransaction ft = animateTransaction(toLeft);
		ft.add(R.id.main_fragments_container, replacing, tag);
		if (addToBack) ft.addToBackStack(backTag);
		ft.commit();
	}

	private void addFragmentToMenu (Fragment replacing, String tag, boolean addToBack, String backTag) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.main_menu_fragments_container, replacing, tag);
		if (addToBack) ft.addToBackStack(backTag);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Non-tabbed or null fragments count as MENU, ordinal 0, which makes the next transition slide
	 * in from the right.
	 */
	private static MainTab getPreviousTab (Fragment fragment) {
		return ( fragment instanceof ITabbedFragment ? ((ITabbedFragment)fragment).getTab() : MainTab.MENU);
	}

	/**
	 * Re-enables and unchecks every panel tab except tab6, which never holds state.
	 */
	void clearCheckedTabs() {
		tab1.setEnabled(true);
		tab2.setEnabled(true);
		tab3.setEnabled(true);
		tab4.setEnabled(true);
		tab5.setEnabled(true);
		tab7.setEnabled(true);
		tab8.setEnabled(true);
		tab1.setChecked(false);
		tab2.setChecked(false);
		tab3.setChecked(false);
		tab4.setChecked(false);
		tab5.setChecked(false);
		tab7.setChecked(false);
		tab8.setChecked(false);
	}

	/**
	 * Broadcasts a local intent whose action is the package name plus ".MARCAADS", with no extras.
	 */
	void sendMessage(String msg) {
		Intent intent = new Intent(getPackageName() + ".MARCAADS");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * A non-null `mIntentService` marks a pending binding for `onPause` to stop and unbind.
	 */
	void bindLivesCheckService() {
		mIntentService = new Intent(this, LivesCheckService.class);
		bindService(mIntentService, sc, Context.BIND_AUTO_CREATE);
	}

	public LivesCheckService getLivesService() {
		return mLivesService;
	}

	/**
	 * When the live count is non-zero, the dropdown item gets a badge layout showing the count,
	 * and tapping it toggles the tab panel. A null or zero count leaves the item as the superclass
	 * menu built it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		if (mNumOfLives != null && !"0".equals(mNumOfLives)) {
			MenuItem msgItem = menu.findItem(R.id.actionbar_dropdown_button);
			MenuItemCompat.setActionView(msgItem, R.layout.common_messages_indicator);
			TextView textView = (TextView) ((MenuItemCompat.getActionView(msgItem))).findViewById(R.id.actionbar_num_lives);
			textView.setText(mNumOfLives);
			MenuItemCompat.getActionView(msgItem).findViewById(R.id.actionbar_layout_dropdown_button)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							switchTabsAnimation();
						}
					});
			
		}
		
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		// The drawer toggle handles the home icon first; only unhandled items reach the dropdown
		// check and the superclass.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			returnValue = true;
		} else {
			switch (item.getItemId()) {
			case R.id.actionbar_dropdown_button:
				switchTabsAnimation();
				break;
			default:
				break;
			}
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}
	
	private View.OnClickListener mOnSwitchRadioMarcaMenuClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switchRadioMarcaMenu();
		}
	};
	
	/**
	 * Toggles the radio pop-up the same way as the tab panel, but keeps the container at its left
	 * margin. For example, leftMargin 40, w 300 and h 500 give bounds 40,0,340,500. Closing
	 * cancels a running fetch, and any open tab panel or drawer is closed as well.
	 */
	public void switchRadioMarcaMenu() {
		if (!animatingRadioMenu) {
			animatingRadioMenu = true;
			final int w = mRadioMarcaContainer.getMeasuredWidth();
			final int h = mRadioMarcaContainer.getMeasuredHeight();
			// get element x
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRadioMarcaContainer.getLayoutParams();
			int leftMargin = params.leftMargin;

			final Animation anim;
			final Animation alphaAnim;
			if (mRadioMarcaMenuOpen) {
				// Cancel async if menu is already open
				if (radioMarcaDataAsync != null) {
					radioMarcaDataAsync.cancel(true);
				}
				anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -h);
				alphaAnim = new AlphaAnimation(1, 0);
				animParams.init(leftMargin, 0, leftMargin + w, h);
				mRadioMarcaBackgroundShow = false;
			} else {
				anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -h, Animation.ABSOLUTE, 0);
				alphaAnim = new AlphaAnimation(0, 1);
				animParams.init(leftMargin, 0, leftMargin + w, h);
				mRadioMarcaBackgroundShow = true;
				mRadioMarcaContainer.setVisibility(View.VISIBLE);
				mRadioMarcaBackgroundView.setVisibility(View.VISIBLE);
			}
			int shortAnimTime = MENU_SLIDE_TIME;
			try {
				Resources res = getResources();
				shortAnimTime = res.getInteger(android.R.integer.config_shortAnimTime); 
			} catch (Exception e) {
				//skip
			}
			anim.setDuration(shortAnimTime);
			anim.setAnimationListener(mRadioMarcaContainerAnimListener);
			alphaAnim.setDuration(shortAnimTime);
			alphaAnim.setAnimationListener(mRadioMarcaBackgroundAnimListener);
			mRadioMarcaContainer.startAnimation(anim);
			mRadioMarcaBackgroundView.startAnimation(alphaAnim);
			closeDrawer();
			if (tabsOut) {
				switchTabsAnimation();
			}
		}
		
	}
	
	/**
	 * Picks the play and action-bar icon pair that matches `mIsRadioStarted`.
	 */
	public void switchRadioMarcaButton() {
      	 if (mIsRadioStarted) {
      		((ImageView) mRadioMarcaPlayButton).setImageDrawable(getResources().getDrawable(R.drawable.ic_radiomarca01a));
  	   		((ImageView) mRadioMarcaActionButton).setImageDrawable(getResources().getDrawable(R.drawable.ic_radiomarca02c)); 
      	 } else {
      		((ImageView) mRadioMarcaPlayButton).setImageDrawable(getResources().getDrawable(R.drawable.ic_radiomarca01));
      		((ImageView) mRadioMarcaActionButton).setImageDrawable(getResources().getDrawable(R.drawable.ic_radiomarca02d));
      	 }
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Syncs the toggle icon after the activity restored its drawer state.
	 */
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
         if (mDrawerToggle != null) {
        	 mDrawerToggle.syncState();
         }
    }

    /**
     * Saves the tab ordinals and the panel flags read back in `onCreate`, and clears the exit mark
     * so a destroy after saving skips the application-wide teardown.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_TAB_POSITION, mCurrentTab.ordinal());
		outState.putInt(KEY_LAST_TAB_POSITION, mLastTab.ordinal());
		outState.putBoolean("tabsOut", tabsOut);
		outState.putBoolean("mRadioMarcaMenuOpen", mRadioMarcaMenuOpen);
		mDataHasToBeDestroyed = false;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Every result is forwarded to the Facebook callback manager. Request code 99 is the
		 // video player launched below, and its return clears the stored video URL and title.
		 super.onActivityResult(requestCode, resultCode, data);
		 callbackManager.onActivityResult(requestCode, resultCode, data);
		 if (requestCode == 99) {
			 mVideoUrl = null;
			 mVideoTitle = null;
		 }
		 
	 }

	CallbackManager callbackManager;
    private MenuFragment.OnMenuItemChangedListener mOnMenuItemChangedListener;
	/**
	 * Opens the video URL with a generic view intent typed "video/3gpp" and waits for a result
	 * under request code 99.
	 */
	private NewsListFragment.OnMarcaLaunchVideoActivityListener mOnMarcaLaunchVideoActivityListener = new NewsListFragment.OnMarcaLaunchVideoActivityListener() {
    	
    	@Override
		public void onLaunchVideoActivity(String videoUrl, String videoTitle) {
    		mVideoUrl = videoUrl;
    		mVideoTitle = videoTitle;
    		
			Intent intent 	= new Intent(Intent.ACTION_VIEW);
			final Uri data = Uri.parse(videoUrl);
			
			intent.setDataAndType(data, "video/3gpp");
			startActivityForResult(intent, 99);
    	}
    };
    
    /**
     * Given to the paged fragment and forwarding to whichever menu listener is current. The
     * indirection lets a recreated menu fragment take over without rewiring the pager; nothing
     * happens while no menu exists.
     */
    private MenuFragment.OnMenuItemChangedListener mOnPagerItemChangedListener = new MenuFragment.OnMenuItemChangedListener() {
		
		@Override
		public void onMenuChanged(String currentSection, int position) {
			if (mOnMenuItemChangedListener != null) {
				mOnMenuItemChangedListener.onMenuChanged(currentSection, position);
			}
		}
	};
	private View mFloatingActionButton;

	/**
	 * The floating button opens the team selection screen and marks that teams are being shown.
	 */
	private View.OnClickListener mOnFloatingClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// forward to myteamselectionfragment
			swap(MainTab.MYTEAM_SELECTION);
			showingTeams = true;
		}
	};
    
}
