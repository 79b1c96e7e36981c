/*
 * Downloads a JSON feed of live sports events from the menu item's URL, parses it on a background
 * task into a list of Deporte, and shows the events in a sectioned RecyclerView with ad slots. A
 * refresh starts in onResume or on swipe: launchGetData sends a Volley GET, the success callback
 * starts GetDirectosAsynctask, and its onPostExecute compares the new list with the previous one
 * before calling populateList. The flags mIsActive, loaded, mIsAsyncTaskRunning and mPopulateList
 * are shared between the lifecycle callbacks and the task, and they decide when the list is
 * rebuilt. Football, basketball, handball and rugby events whose score text parses as a result use
 * a separate result row layout.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.CMSSingleDetailActivity;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.holders.directos.DirectoNormalItemViewHolder;
import com.telnoto.marca.holders.directos.DirectoResultadoItemViewHolder;
import com.telnoto.marca.holders.directos.DirectosSectionViewHolder;
import com.telnoto.marca.holders.directos.OnDirectosClickListener;
import com.telnoto.marca.holders.menu.OnMoveViewPagerPortadaTabs;
import com.telnoto.marca.parser.directos.listado.DirectosListParser;
import com.telnoto.marca.stats.FabricEvent;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widgets.home.MCDividerItemDecoration;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Deporte;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventType;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EventoDeportivoVista;
import com.ue.projects.framework.ueeventosdeportivos.mapper.DirectosMapper;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment that have the list of sport in progress
 */
//Patron para organizar y parsear un marcador -> (.*)\\s+([0-9]+)\\s*-\\s*([0-9]+)\\s+(.*)
public class DirectosListFragment extends BaseFragment implements OnDirectosClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * View type ids returned by getItemViewTypeCustomization and checked in
	 * onCreateViewHolderItem; TYPE_RESULTADOS selects the score row layout.
	 */
	public static final int TYPE_RESULTADOS = 0;
	public static final int TYPE_NORMAL = 1;
	/**
	 * Four groups: text, digits, a dash, digits, text. For example, "Madrid 2 - 1 Sevilla" gives
	 * "Madrid", "2", "1" and "Sevilla"; whitespace is required before the first number and after
	 * the second.
	 */
	public static final String PATTERN_RESULTADO = "(.*)\\s+([0-9]+)\\s*-\\s*([0-9]+)\\s+(.*)";
	
	/**
	 * Handle to the current parse task; launchGetData cancels it before each new request. The flag
	 * below is set in launchGetData and cleared on error, cancel or post-execute, and it stops
	 * fragmentBecomeActive from populating while a load is in flight.
	 */
	private GetDirectosAsynctask mGetDirectosAsynctask;
	private boolean mIsAsyncTaskRunning;

	private MenuItem mMenuItem;

	/**
	 * Mirrors setUserVisibleHint; it defaults to true, so analytics and full-screen ads still run
	 * if no hint is ever delivered.
	 */
	private boolean mIsVisible = true;

	/**
	 * Set by fragmentBecomeActive, or in onPostExecute when the parent menu id is "tabs-directos";
	 * populate does nothing while it is false.
	 */
	private boolean mIsActive;

	private View mErrorView, mProgressView;

	/**
	 * Becomes true after the first populate; setUserVisibleHint only starts analytics once this is
	 * true.
	 */
	private boolean loaded;

	private RecyclerView mRecyclerView;
	private OnDirectosInteractionListener mListener;
	private DirectosAdapter mAdapter;
	/**
	 * Last parsed list; each new result is compared with it to decide whether the adapter must be
	 * rebuilt.
	 */
	private ArrayList<Deporte> mDeporteItems;
	private SwipeRefreshLayout refreshContainer;
	private ViewGroup mBannerLay;

	/**
	 * True means populate builds a new adapter; false keeps the current adapter and only reloads
	 * the header banner. populate resets it to true every time.
	 */
	private boolean mPopulateList = true;
	private OnMoveViewPagerPortadaTabs mListenerTabs;

	public DirectosListFragment() {
		//required
	}

	/**
	 * The menu item is stored under "arg_menu_item"; both onCreate and onAttach read it back from
	 * there.
	 */
	public static DirectosListFragment newInstance(MenuItem menuItem) {

		Bundle arguments = new Bundle();
		arguments.putParcelable("arg_menu_item", menuItem);

		DirectosListFragment fragment = new DirectosListFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onDirectoClick(String idEvento, String nombreCompeticion, int tipoDeporte) {
		// guardamos el id del directo que se debe mostrar
		final Bundle bundle = new Bundle();
		bundle.putString("arg_url_cms_item", idEvento);
		bundle.putBoolean("arg_is_directo", true);
		bundle.putString("arg_nombre_evento", nombreCompeticion);
		bundle.putInt("arg_tipo_deporte", tipoDeporte);

		// iniciamos el activity para mostrar el evento seleccionado en el listado.
		final Intent i = new Intent(getContext(), CMSSingleDetailActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		if(arguments != null) {
			// onAttach may already have set this, since it runs before onCreate.
			mMenuItem = arguments.getParcelable("arg_menu_item");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// If the parent fragment implements OnMoveViewPagerPortadaTabs (set in onAttach), tapping
		// the error text moves the pager to the next tab.
		View v = inflater.inflate(R.layout.fragment_marcadores, container, false);

		mErrorView = v.findViewById(R.id.directos_error);
		mProgressView = v.findViewById(R.id.directos_progress);
		refreshContainer = (SwipeRefreshLayout) v.findViewById(R.id.directos_refresh_container);
		refreshContainer.setOnRefreshListener(this);
		mRecyclerView = (RecyclerView) v.findViewById(R.id.directos_list);
		mRecyclerView.addItemDecoration(new MCDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, getColorDividerResource(), getDividerHeight()));

		mBannerLay = (ViewGroup) v.findViewById(R.id.banner_layout);
		// The header banner container is hidden when no DFP ad structure is available, so
		// getHuecosPositions loads into a hidden view.
		if (!AdHelper.isDFPStructureAvailable()) {
			mBannerLay.setVisibility(View.GONE);
		}

		TextView errorText = (TextView) mErrorView.findViewById(R.id.ue_cms_item_link_error_text);

		errorText.setOnClickListener(clickedView -> {
			//prevent multi click
			Utils.preventMultiClick(clickedView);
			if (mListenerTabs != null) {
				mListenerTabs.onNextTab();
			}
		});

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The progress view stays up until the first download either populates the list or fails.
		showProgressView();
	}

	@Override
	public void fragmentBecomeActive(String idSection, String from) {
		super.fragmentBecomeActive(idSection, from);

		this.mIsActive = true;

		// Populates only if parsed data has not been shown yet and no download is running; while a
		// load is in flight, onPostExecute populates instead.
		if(mPopulateList && !loaded && !mIsAsyncTaskRunning) {
			populateList();
		}

	}

	/**
	 * Manage to populate the adapter. This could be called from 2 flows: <br>
	 * - Terminate the get data process and mIsActive is true (so we are seeing this section).<br>
	 * - Onclick on the viewPager focused on this section and where loaded is false.
	 */
	private void populateList() {

		// The size event is sent before the list is built, on every populate, including when
		// populate later shows the error view.
		sendFabricDirectosListSize(mDeporteItems);

		populate();

	}

	private void sendFabricDirectosListSize(ArrayList<Deporte> deportes) {

		if (deportes != null) {

			// Counts flattened events rather than sports. For example, 3 events send "3", 12 send
			// "10+", and a null or empty list sends the NO event with "0".
			final ArrayList<EventoDeportivoVista> objects = DirectosMapper.deporteToEventoItems(deportes);

			if (objects.size() > 0) {

				int size = objects.size();

				String directosListSize = size < 10 ? String.valueOf(size) : "10+";

				StatsTracker.trackFabricDirectosList(getContext(), FabricEvent.LISTADO_DIRECTOS_YES, directosListSize);

			} else {

				StatsTracker.trackFabricDirectosList(getContext(), FabricEvent.LISTADO_DIRECTOS_NO, "0");

			}
		} else {

			StatsTracker.trackFabricDirectosList(getContext(), FabricEvent.LISTADO_DIRECTOS_NO, "0");

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Analytics start here only after the list has loaded; before that, populate starts them.
		mIsVisible = isVisibleToUser;

		if (isVisibleToUser && loaded) {
			analiticaStart();
		}
	}

	protected void showFullScreenAds() {
		// Needs an activity, visibility and a menu item; when the menu item has no web URL, a
		// fixed default URL is passed instead.
		if (getActivity() != null && mIsVisible && mMenuItem != null) {
			AdHelper.getInstance().requestFullScreenAds(getActivity(), mMenuItem.getId(), mMenuItem.getAdModel(), !TextUtils.isEmpty(mMenuItem.getUrlWeb()) ? mMenuItem.getUrlWeb() : "http://www.news-portal.example", null);
		}
	}

	@Override
	public void analiticaStart() {
		// Requests full-screen ads, records a GfK impression when an analytics interface exists,
		// then sends a page view when the menu item yields analytics tags.
		if (getActivity() != null && mIsVisible) {
			showFullScreenAds();
			String[] analitica = Utils.getAnaliticaTags(mMenuItem);
			UEAnalyticInterface interaceAnalitica = UECoreManager.Companion.getInstance().getAnalyticInterface();
			if (interaceAnalitica != null && mMenuItem != null) {
				interaceAnalitica.trackGfkImpression(mMenuItem.getActionType());
			}

			if (analitica != null) {
				String urlToTrack = Analitica.getGalrerelUrlToTrack(mMenuItem);
				HashMap<String, String> customGalrerelTracking = new HashMap<>();
				// The tag value depends on whether ad consent is disabled for this context.
				customGalrerelTracking.put("be_page_publi", DidomiUtils.Companion.haveConsentDisabled(getContext()) ?
						"sin publi - consent denied"
						: "con publi");
				Analitica.sendAnalyticPageView(getActivity(), analitica, null, null, null, null, "clasificados", null, null, null, null, null, null, false, urlToTrack, customGalrerelTracking);
			}
		}

	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnDirectosInteractionListener; otherwise the cast
			// failure is rethrown with a readable message.
			mListener = (OnDirectosInteractionListener) activity;
			if (getArguments() != null) {
				if (mMenuItem == null) {
					mMenuItem = getArguments().getParcelable("arg_menu_item");
				}
				// The activity is notified only when arguments exist, and it may receive a null
				// menu item if the argument is absent.
				mListener.onDirectosFragmentAttached(mMenuItem);
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity + " must implement OnDirectosInteractionListener");
		}

		if (getParentFragment() instanceof OnMoveViewPagerPortadaTabs) {
			mListenerTabs = (OnMoveViewPagerPortadaTabs) getParentFragment();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume starts a fresh download, so returning to the screen reloads the list.
		onRefresh();

		if (mAdapter != null) {
			mAdapter.resumeHuecos();
		}

	}

	@Override
	public void onPause() {
		if (mAdapter != null) {
			// Banners in list ad slots are paused before the fragment pauses and resumed in
			// onResume.
			mAdapter.pauseHuecos();
		}
		super.onPause();
	}

	@Override
	public void onDetach() {
		mListener = null;

		super.onDetach();
	}

	@Override
	public void onRefresh() {
		launchGetData();
	}

	public interface OnDirectosInteractionListener {
		void onDirectosFragmentAttached(MenuItem menuItem);
	}

	/**
	 * Parses the raw response string off the main thread into a list of Deporte; only the instance
	 * held in mGetDirectosAsynctask counts as current.
	 */
	private class GetDirectosAsynctask extends CoroutinesTask<String, Void, ArrayList<Deporte>> {

		public GetDirectosAsynctask() {
			super("GetDirectosAsync");
		}

		@Override
		public void onPreExecute() {
			if (refreshContainer != null) {
				// Posted to the view's queue so that setRefreshing runs on the main thread.
				refreshContainer.post(() -> refreshContainer.setRefreshing(true));
			}
		}

		@Override
		public ArrayList<Deporte> doInBackground(String... params) {
			// params[0] is the raw response body handed over by the Volley success callback.
			return DirectosListParser.getInstance().parseSportList(params[0]);
		}

		@Override
		public void onCancelled(ArrayList<Deporte> deportes) {
			super.onCancelled(deportes);

			// Clears the running flag only while this task is still the current one, so an older
			// cancelled task cannot clear a newer load's flag.
			if (mGetDirectosAsynctask == this) {
				mIsAsyncTaskRunning = false;
			}
		}

		@Override
		public void onPostExecute(ArrayList<Deporte> deportes) {
			// A cancelled task drops its result and leaves the running flag unchanged.
			if (this.isCancelled()) {
				return;
			}

			if (isAdded()) {

				if (refreshContainer != null) {
					// The spinner is stopped 500 ms later.
					refreshContainer.postDelayed(() -> refreshContainer.setRefreshing(false), 500);
				}

				mPopulateList = true;

				//Compruebo si la lista de los datos que he parseado en la ultima llamada es igual
				//que la última que se populo lo que hará que no haya que notificar al adapter
				if (mDeporteItems != null && mIsActive) {
					if (!mDeporteItems.equals(deportes)) {
						mDeporteItems.clear();
					} else if (mDeporteItems.size() > 0) {
						if (mAdapter != null) {
							mPopulateList = false;
						}
					} else {
						mPopulateList = false;
					}
				}

				mDeporteItems = deportes;

				// Under the "tabs-directos" parent, the fragment counts as active as soon as data
				// arrives, without waiting for fragmentBecomeActive.
				if (mMenuItem != null && mMenuItem.getParent() != null && TextUtils.equals(((MenuItem) mMenuItem.getParent()).getId(), "tabs-directos")) {
					mIsActive = true;
				}

				if (mIsActive) {
					populateList();
				}
			}

			// Cleared even when the fragment is no longer added, so later loads are not blocked.
			mIsAsyncTaskRunning = false;
		}
	}

	private void populate() {

		// Three outcomes: a new adapter and the content view, an unchanged adapter with the header
		// banner reloaded, or no events and the error view; each of them then starts analytics and
		// marks the list as loaded.
		if (mIsActive) {

			if (mDeporteItems != null && mDeporteItems.size() > 0) {

				if (mPopulateList) {
					// The adapter receives the flattened events, the ad list and their positions;
					// getHuecosPositions also loads the header banner along the way.
					mAdapter = new DirectosAdapter(getContext(), DirectosMapper.deporteToEventoItems(mDeporteItems), getHuecosList(), getHuecosPositions());

					LinearLayoutManager lm = new LinearLayoutManager(getContext());

					mRecyclerView.setLayoutManager(lm);
					mRecyclerView.setAdapter(mAdapter);
					showContentView();
				} else {
					getHuecosPositions();
				}
			} else {
				getHuecosPositions();
				showErrorView();
			}

			analiticaStart();

			loaded = true;
			mPopulateList = true;
		}

	}

	/**
	 * Call the AdHelper to build the list of ad views to show in the datalist
	 * @return the ad list
	 */
	protected List<UEAdItem> getHuecosList() {
		// Reads mMenuItem without a null check, so populate must only run after the menu item is
		// set.
		return AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), mMenuItem.getId(), mMenuItem.getAdModel(), mMenuItem.getUrlWeb());
	}

	protected Integer[] getHuecosPositions() {
		// A position of -1 marks a header slot: the ad at the same index in the ad list is loaded
		// into mBannerLay if its id is "banner". For example, positions {-1, 3} send the ad at
		// index 0 to the header. The whole array is still returned to the adapter.
		Integer[] positions = AdHelper.getInstance().getAdsPositionsByModel(mMenuItem.getId(), mMenuItem.getAdModel());

		List<UEAdItem> huecosList = getHuecosList();
		int huecosNumber = positions.length;
		for (int i = 0; i < huecosNumber; i++) {
			if (positions[i] == -1) {

				final UEAdItem ueAdItem = huecosList.get(i);

				if (TextUtils.equals(ueAdItem.getId(), "banner")) {
					showBannerOnHeaderPosition(ueAdItem);
				}

			}
		}
		return positions;
	}

	public void showBannerOnHeaderPosition(UEAdItem item) {

		// Sizes the header container for the ad, then starts loading it with mAdapter; that
		// adapter may still be null or the previous one.
		AdHelper.getInstance().setMaxSize(item, mBannerLay);

		AdHelper.getInstance().startLoadDefaultHuecoList(mBannerLay, item, mAdapter, false);
	}

	private void showContentView() {
		// The three show* helpers differ only in the order in which they pass the same three views
		// to changeVisibility.
		com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mRecyclerView, mProgressView, mErrorView);
	}

	private void showErrorView() {
		com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mRecyclerView, mProgressView);
	}

	private void showProgressView() {
		com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mProgressView, mRecyclerView, mErrorView);
	}

	private void launchGetData() {

		mIsAsyncTaskRunning = true;

		if (mGetDirectosAsynctask != null) {
			mGetDirectosAsynctask.cancel(true);
			mGetDirectosAsynctask = null;
		}

		// Each call first cancels any pending parse task. On success a new task parses the body;
		// on failure the spinner stops, the running flag clears and the error view replaces
		// whatever was shown.
		VolleyConnection.Companion.getInstance().createGetRequest(mMenuItem.getUrlJSON(), true, new VolleyConnectionListener() {
			@Override
			public void onSuccess(String response) {
				mGetDirectosAsynctask = new GetDirectosAsynctask();
				mGetDirectosAsynctask.executeOnExecutor(response);
			}

			@Override
			public void onError(VolleyError error) {
				if (refreshContainer != null) {
					refreshContainer.setRefreshing(false);
				}
				mIsAsyncTaskRunning = false;
				showErrorView();
			}
		});

	}

	private int getColorDividerResource(){
		return R.color.gray_3;
	}

	protected int getDividerHeight(){
		return 1;
	}

	/**
	 * Delegates row creation, binding, sections and view types to the fragment's protected
	 * methods. Its ad load, reload and refresh hooks do nothing, because getDefaultHuecoView
	 * starts loading each ad when its view is built.
	 */
	private class DirectosAdapter extends SectionablePublicidadRecyclerAdapter<EventoDeportivoVista, UEAdItem> {

		private DirectosAdapter(Context context, List<EventoDeportivoVista> objects, List<UEAdItem> huecos, Integer... positions) {
			super(context, objects, huecos, EventoDeportivoVista.class, UEAdItem.class, positions);
		}

		@Override
		public boolean isTheSameSection(EventoDeportivoVista item1, EventoDeportivoVista item2) {
			return DirectosListFragment.this.isTheSameSection(item1, item2);
		}

		@Override
		public void startLoadHueco(View hueco, UEAdItem item) {
			//Don't load
		}

		@Override
		public boolean isHuecoLoaded(View hueco, UEAdItem item) {
			return false;
		}

		@Override
		public void reloadHueco(ViewGroup viewGroup, UEAdItem item) {
			//Don't reload
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
			return DirectosListFragment.this.onCreateViewHolderItem(parent, viewType);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
			return DirectosListFragment.this.onCreateViewHolderSection(parent);
		}

		@Override
		public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, EventoDeportivoVista item) {
			DirectosListFragment.this.onBindViewHolderItem(holder, item);
		}

		@Override
		public int getItemViewTypeCustomization(int position) {
			// The adapter's item is cast to EventoDeportivoVista; the fragment method treats a
			// null item as a normal row.
			return DirectosListFragment.this.getItemViewTypeCustomization((EventoDeportivoVista) getItem(position));
		}

		@Override
		public int getViewTypeCount() {
			// Matches the two view types, TYPE_RESULTADOS and TYPE_NORMAL.
			return 2;
		}

		@Override
		public boolean hasToRefresh(UEAdItem uePublicidad) {
			return false;
		}

		@Override
		public View getHuecoView(int position, UEAdItem item, ViewGroup parent) {
			return DirectosListFragment.this.getHuecoView(item);
		}

		@Override
		public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, EventoDeportivoVista item) {
			DirectosListFragment.this.onBindViewHolderSection((DirectosSectionViewHolder) holder, item);
		}

		@Override
		public void pauseHueco(View hueco) {
			DirectosListFragment.this.pauseHueco(hueco);
		}

		@Override
		public void resumeHueco(View hueco) {
			DirectosListFragment.this.resumeHueco(hueco);
		}

	}

	protected View getHuecoView(UEAdItem uePublicidad) {
		return getDefaultHuecoView(uePublicidad);
	}

	protected void resumeHueco(View hueco) {
		// Ad views without a UEBannerView under R.id.bannerview are left untouched, both here and
		// in pauseHueco.
		UEBannerView bannerView = hueco.findViewById(R.id.bannerview);

		if (bannerView != null) {
			bannerView.resume();
		}
	}

	protected void pauseHueco(View hueco) {
		UEBannerView bannerView = hueco.findViewById(R.id.bannerview);

		if (bannerView != null) {
			bannerView.pause();
		}
	}

	protected View getDefaultHuecoView(final UEAdItem uePublicidad) {
		// Each call inflates a new ad row, sizes it for the ad and starts loading it immediately,
		// tied to the current mAdapter.
		View viewAd = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);

		AdHelper.getInstance().setMaxSize(uePublicidad, viewAd);

		AdHelper.getInstance().startLoadDefaultHuecoList(viewAd, uePublicidad, mAdapter, false);

		return viewAd;
	}

	protected void onBindViewHolderSection(DirectosSectionViewHolder holder, EventoDeportivoVista item) {
		// Section headers show the sport name, the competition name, its element count and the
		// sport type.
		holder.onBind(item.getDeporteNombre(), item.getCompeticionNombre(), item.getNumElements(), item.getTipoDeporte());
	}


	protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
		return DirectosSectionViewHolder.onCreate(parent);
	}

	protected boolean isTheSameSection(EventoDeportivoVista item1, EventoDeportivoVista item2) {
		// Rows share a section when their competition names match; a null first item always starts
		// a new section.
		return item1 != null && TextUtils.equals(item1.getCompeticionNombre(), item2.getCompeticionNombre());
	}

	protected int getItemViewTypeCustomization(EventoDeportivoVista item) {
		//Por defecto mostramos todos como normales
		int typeDirecto = TYPE_NORMAL;

		// Only these four sports can get the result layout; every other sport stays TYPE_NORMAL.
		if(item != null && (EventType.BALONCESTO.contains(item.getCodigoDeporteUnificado()) || EventType.FUTBOL.contains(item.getCodigoDeporteUnificado())
				|| EventType.BALONMANO.contains(item.getCodigoDeporteUnificado()) || EventType.RUGBY.contains(item.getCodigoDeporteUnificado()))) {

			Pattern pattern = Pattern.compile(PATTERN_RESULTADO);
			// The pattern always has four groups, so find() decides alone. For example, "Madrid 2
			// - 1 Sevilla" matches and gives TYPE_RESULTADOS, while a score text without two
			// numbers stays normal.
			Matcher machs = pattern.matcher(item.getMarcador());

			if (machs.find() && machs.groupCount() == 4) {
				//Solo añadimos al resultado si contiene dos numeros que son el marcador del partido
				typeDirecto = TYPE_RESULTADOS;
			}
		}

		return typeDirecto;
	}

	protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, EventoDeportivoVista item) {
		// The holder's class, created from the view type, decides which bind runs; any other
		// holder type is left unbound.
		if (holder instanceof DirectoNormalItemViewHolder) {
			((DirectoNormalItemViewHolder) holder).onBind(item,  DirectosListFragment.this);
		} else if (holder instanceof DirectoResultadoItemViewHolder) {
			((DirectoResultadoItemViewHolder) holder).onBind(item, DirectosListFragment.this);
		}
	}

	protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
		// Any view type other than TYPE_RESULTADOS falls back to the normal row holder.
		if (viewType == TYPE_RESULTADOS) {
			return DirectoResultadoItemViewHolder.onCreate(parent);
		} else {
			return DirectoNormalItemViewHolder.onCreate(parent);
		}
	}

}
