/*
 * Shows a scrollable list of CMS items for one menu item: it downloads the list from the menu
 * item's URL, parses it, puts in section links and custom views, and shows the result in a
 * RecyclerView. The inner CMSListArrayAdapter does the positioning of items, huecos and custom
 * views, and calls back into the fragment to create and bind every view holder, so subclasses
 * change the look by overriding the fragment's hooks. When more continuous-navigation pages
 * remain, a trailing BlankElement is appended to the list, and tapping its holder fetches the next
 * page from a stack. Analytics and hueco loading are held back until the fragment is visible to
 * the user, using the analiticaTracked, dataLoaded and mStartLoadHuecosPending flags, which both
 * the network callbacks and the visibility callbacks share.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.UEBlock;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadWithCustomViewsAdapter;
import com.ue.projects.framework.uecollections.adapters.WrapperRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.BlankElement;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEBlockExtraInfo;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.item_decorator.DividerItemDecoration;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.AlbumViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.AuthorHeaderViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.BlankViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.CarouselPortadillaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.CustomViewViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.OpinionViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListContinuousNavigatioRefreshListener;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.EmptyLayoutFragmentInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.OnUEBlockItemClickListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEScrollPositionListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEScrollToTopListener;
import com.ue.projects.framework.uecoreeditorial.utils.BlockViewUtils;
import com.ue.projects.framework.uecoreeditorial.utils.SectionLinkUtils;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils;
import com.ue.projects.framework.uemenu.datatypes.CustomView;
import com.ue.projects.framework.uemenu.datatypes.HtmlWidget;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.datatypes.NavegacionContinuaMenuItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;
import com.ue.projects.framework.uemenu.datatypes.VideoWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * HUECO is the element type of the huecos list passed to the adapter. The base class returns null
 * for that list, its class and its positions, and most hueco hooks do nothing, so subclasses
 * supply them.
 */
public class UECMSListFragment<HUECO> extends UEBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    UECMSListInteractionListener,
    UECMSListContinuousNavigatioRefreshListener,
    CustomViewViewHolder.VideoWidgetViewHolderListener,
    UECMSItemDetailFragment.OnDailyMotionClickListener, UEScrollToTopListener,
    UEScrollPositionListener, EmptyLayoutFragmentInterface {

  public static final String TAG = "UECMSListFragment";

  /**
   * Sentinel returned by the theme lookups when no resource can be resolved. It is also compared
   * against the mapped item position in onCMSItemSelected.
   */
  protected static final int NO_VALUE = -1;

  protected static final String ARG_MENU_ITEM = "arg_menu_item";
  protected static final String ARG_AUTO_LOAD = "arg_auto_load";
  protected static final String ARG_IS_FROM_TAG = "arg_from_tag";
  protected static final String ARG_IS_PREMIUM_ANUAL = "arg_premium_anual";
  /**
   * Number of items before the clicked one that getItemSoportados keeps in the list handed to the
   * listener. For example, a click on index 5 starts the window at index 2, while a click on index
   * 1 starts it at 0.
   */
  private static final int LIMIT_PREVIOUS_NEWS_NAVIGATION = 3;

  /**
   * Master config key read by getMaxLimitElements to cap how many supported items are handed over
   * on a click.
   */
  protected static final String KEY_MAX_BINDER_SIZE = "max_binder_size";

  /**
   * View types returned by getItemViewTypeCustomization. onCreateViewHolderItem has no branch for
   * TYPE_CRONICA or TYPE_NOTICIA, so both end up with a NoticiaViewHolder.
   */
  public static final int TYPE_NOTICIA = 0;
  public static final int TYPE_OPINION = 1;
  public static final int TYPE_ALBUM = 2;
  public static final int TYPE_CRONICA = 3;
  public static final int TYPE_BLANK = 4;

  /**
   * Filled lazily by loadHuecosList and kept afterwards, so getHuecosList is consulted only while
   * this is still null.
   */
  protected List<HUECO> mListHuecos;
  /**
   * Built once by getCustomViews from the menu item and reused by every later adapter creation and
   * update.
   */
  protected List<CustomView> mCustomViews;
  /**
   * Set when the scroll-to-top button is tapped and cleared when scrolling goes idle. While it is
   * set, the scroll listener keeps the button hidden during the smooth scroll.
   */
  protected boolean mIsScrollingToTop = false;

  protected MenuItem menuItem;
  protected boolean autoLoad;
  public CMSList mCMSList;
  protected OnUECMSIndexInteractionListener mListener;
  /**
   * Cleared at the end of finishListService.
   */
  protected boolean mIsAsynctaskRunning;
  /**
   * Set while a continuous-navigation page is being fetched, so repeated taps on the blank cell
   * start only one chain of requests. It is cleared once a non-empty page is parsed.
   */
  protected boolean mIsNavContinuaStarted = false;
  protected Button mScrollToTopButton;
  protected boolean isPremium = false;

  private ViewGroup errorView;
  private ViewGroup progressView;
  public static final String PORTADILLA = "portadilla";
  /**
   * Child views of bound HtmlWidget holders, keyed by the widget's position, so a recycled holder
   * gets the same views back instead of being rebound. onRefresh clears it.
   */
  private final Map<Integer, List<View>> mCustomViewsMap = new HashMap<>();

  protected CMSListArrayAdapter mAdapter;

  private HorizontalScrollView chipScroll = null;
  private ChipGroup chipGroup = null;

  /**
   * Holds the latest YouTube holder created by getVideoWidgetView. It is used for release on
   * refresh and for the fullscreen queries.
   */
  protected RecyclerView.ViewHolder mYoutubeCellViewHolder;
  /**
   * Makes sure only the first YouTube widget created after a refresh autoplays. onRefresh resets
   * it.
   */
  protected boolean mYoutubeAutoPlayed;
  /**
   * Pages still to load for continuous navigation. The top of the stack is the next page, in the
   * order the menu item lists them.
   */
  protected Stack<NavegacionContinuaMenuItem> navegacionContinuaMenuItems;
  private NavegacionContinuaMenuItem mCurrentContinuousNavigationItem;
  private TimelineListener timelineListener;

  /**
   * When true, a click hands over only a window of supported items. When false, it hands over the
   * whole list.
   */
  private boolean isNewsFilterActive = true;
  /*
   * Control para que la analitica y la publicidad de la portadilla no se
   * reenvie si volvemos a ella
   */
  protected boolean analiticaTracked;

  /**
   * True while the huecos still have to be started. startLoadHuecos clears it only after the
   * adapter has actually started them.
   */
  protected boolean mStartLoadHuecosPending;
  /**
   * Set by populateCMSList once content is shown. fragmentIsVisibleToUser uses it to choose
   * between the first population and resending analytics.
   */
  protected boolean dataLoaded;
  protected SwipeRefreshLayout refreshContainer;
  protected WrapperRecyclerAdapter wrapperRecyclerAdapter;
  protected RecyclerView mCMSItemRecyclerView;
  public ViewOutlineProvider outlineProvider;
  protected OnUEBlockItemClickListener mOnUEBlockItemClickListener;
  protected View emptyLayout;

  /**
   * Both booleans in the arguments are filled from autoLoad. menuItem is read back in onAttach and
   * onCreate.
   */
  public static UECMSListFragment newInstance(MenuItem menuItem, boolean autoLoad) {
    UECMSListFragment fragment = new UECMSListFragment<>();
    Bundle args = new Bundle();
    args.putParcelable(ARG_MENU_ITEM, menuItem);
    args.putBoolean(ARG_AUTO_LOAD, autoLoad);
    args.putBoolean(ARG_IS_PREMIUM_ANUAL, autoLoad);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Builds a MenuItem around the given URL, title and id, then delegates to the other factory.
   */
  public static UECMSListFragment newInstance(String url, String title, String id,
      boolean autoLoad) {
    MenuItem menuItem = new MenuItem("", 15, id, -1, -1, -1, null, url, "", "", "", "", title, "",
        true);
    return newInstance(menuItem, autoLoad);
  }

  /**
   * Reads the arguments and builds the continuous-navigation stack from the menu item. When the
   * saveTooLargeExc config is on, the instance is retained, which keeps mCMSList across
   * configuration changes.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (UEMaster.isConfigEnabled(getContext(), "saveTooLargeExc")) {
      setRetainInstance(true);
    }

    if (getArguments() != null) {
      menuItem = getArguments().getParcelable(ARG_MENU_ITEM);
      autoLoad = getArguments().getBoolean(ARG_AUTO_LOAD);
      isPremium = getArguments().getBoolean(ARG_IS_PREMIUM_ANUAL);
    }

    navegacionContinuaMenuItems = fillNavegacionContinuaQueue(menuItem);
    outlineProvider = createImageOutlineProvider();
  }

  @Override protected int getLayoutToLoad() {
    return R.layout.fragment_ue_cms_list;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The base class inflates getLayoutToLoad. If it returns no view, nothing below can be wired
    // up.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    if (view == null) return null;

    mCMSItemRecyclerView = (RecyclerView) view.findViewById(R.id.cms_list);
    mCMSItemRecyclerView.setLayoutManager(getLayoutManager());

    chipScroll = view.findViewById(R.id.chips_layout);
    chipGroup = view.findViewById(R.id.cms_list__chips_group);
    progressView = (ViewGroup) view.findViewById(R.id.ue_cms_list_progress);
    // The containers are cleared before the layouts are inflated, so creating the view again after
    // a retained instance does not stack duplicate progress or error layouts.
    if (progressView != null) {
      progressView.removeAllViews();
      progressView.addView(inflater.inflate(getProgresLayoutResource(), null));
    }
    errorView = (ViewGroup) view.findViewById(R.id.ue_cms_list_error);
    if (errorView != null) {
      errorView.removeAllViews();
      errorView.addView(inflater.inflate(getErrorLayoutResource(), null));
    }
    refreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.noticias_refresh_container);
    refreshContainer.setOnRefreshListener(this);
    emptyLayout = view.findViewById(R.id.empty_layout);
    // NO_VALUE means the theme attribute did not resolve, so the refresh layout keeps its default
    // colours.
    int resId = getColorSchemeResources();
    if (resId != NO_VALUE) {
      refreshContainer.setColorSchemeResources(resId);
    }
    resId = getProgressBackgroundColor();
    if (resId != NO_VALUE) {
      refreshContainer.setProgressBackgroundColorSchemeResource(resId);
    }
    RecyclerView.ItemDecoration itemDecoration = getItemDecorator();
    if (itemDecoration != null) {
      mCMSItemRecyclerView.addItemDecoration(itemDecoration);
    }

    // The progress view is shown first in either branch. populateCMSList or showErrorView replaces
    // it later, and huecos are marked pending so they start once the adapter exists.
    showProgressView();
    this.mStartLoadHuecosPending = true;

    // With no list, the list is fetched from the network. A list that is already there, kept by a
    // retained instance or set through setCMSList, is shown again without a request. Section links
    // are only added when the list was never shown, so they are not inserted twice.
    if (mCMSList == null) {
      launchCMSTask();
    } else {
      if (!dataLoaded) {
        addSectionLinks();
      }
      populateCMSList();
    }

    loadReturnToTopButton(view);

    return view;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * onAttach runs before onCreate, so menuItem is read from the arguments here when still null,
   * letting the listener receive it on attach.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnUECMSIndexInteractionListener) {
      mListener = (OnUECMSIndexInteractionListener) context;
      if (getArguments() != null) {
        if (menuItem == null) {
          menuItem = getArguments().getParcelable(ARG_MENU_ITEM);
        }
        mListener.onCMSIndexAttached(menuItem);
      }
    }

    // A parent fragment that handles block clicks takes precedence over the activity.
    if (getParentFragment() instanceof OnUEBlockItemClickListener) {
      mOnUEBlockItemClickListener = (OnUEBlockItemClickListener) getParentFragment();
    } else if (getActivity() instanceof OnUEBlockItemClickListener) {
      mOnUEBlockItemClickListener = (OnUEBlockItemClickListener) getActivity();
    }
  }

  /**
   * The adapter is null until configureAdapter runs and again after onDestroy, hence the check.
   */
  @Override public void onResume() {
    if (mAdapter != null) {
      mAdapter.resumeHuecos();
    }
    super.onResume();
  }

  /**
   * Stops any refresh spinner and pauses the adapter's huecos while the fragment is not in the
   * foreground.
   */
  @Override public void onPause() {
    if (refreshContainer != null) {
      refreshContainer.setRefreshing(false);
      refreshContainer.destroyDrawingCache();
      refreshContainer.clearAnimation();
    }
    if (mAdapter != null) {
      mAdapter.pauseHuecos();
    }
    super.onPause();
  }

  @Override public void onDetach() {
    mOnUEBlockItemClickListener = null;
    super.onDetach();
    mListener = null;
  }

  /**
   * Dropping the adapter here makes the null checks in onResume, onPause and updateCMSList skip it
   * afterwards.
   */
  @Override public void onDestroy() {
    mAdapter = null;

    super.onDestroy();
  }

  @Override public void refreshDataChildren() {
    launchCMSTask();
  }
  /**
   * Pull-to-refresh handler. It releases the current YouTube holder and allows autoplay again. It
   * clears the static CustomViewViewHolder state when the menu item has flex or premium widgets,
   * and the cached HtmlWidget views, so every custom view is rebuilt, then fetches the list again.
   */
  public void onRefresh() {
    mYoutubeAutoPlayed = false;
    if (mYoutubeCellViewHolder != null && mYoutubeCellViewHolder instanceof YoutubeCellViewHolder) {
      ((YoutubeCellViewHolder) mYoutubeCellViewHolder).release(this);
    }

    if ((menuItem.getFlexWidgets() != null && !menuItem.getFlexWidgets().isEmpty())
        || (menuItem.getModuloPremiumWidgets() != null && !menuItem.getModuloPremiumWidgets()
        .isEmpty())) {
      CustomViewViewHolder.clear();
    }

    mCustomViewsMap.clear();
    refreshDataChildren();
  }

  /**
   * The item argument is ignored; the item is looked up again from the adapter position.
   */
  public void onNewsClick(int position, CMSItem item, View view) {
    onCMSItemSelected(position, view);
  }

  public void onSectionLinkClick(SectionLink sectionLink) {
    onSectionLinkSelected(sectionLink);
  }

  @Override public void onContinuousNavigationRefresh() {
    launchCMSContinuousNavigation();
  }

  /**
   * Clips views to a rectangle with 4dp rounded corners. For example, at a display density of 2.0
   * the radius is 8 pixels. The outline is handed to the item holders when they bind.
   */
  protected ViewOutlineProvider createImageOutlineProvider() {
    return new ViewOutlineProvider() {
      @Override public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
      }
    };
  }

  protected RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
  }

  protected int getProgresLayoutResource() {
    return R.layout.ue_list_empty;
  }

  protected int getErrorLayoutResource() {
    return R.layout.ue_list_error;
  }

  /**
   * Resolves colorAccent from the activity theme. It returns NO_VALUE when detached, or when the
   * attribute is not a resource reference, because getResourceId then falls back to its default.
   */
  protected int getColorSchemeResources() {
    int[] attrs = new int[] { R.attr.colorAccent };
    if (getActivity() == null) return NO_VALUE;
    TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(attrs);
    int resId = typedArray.getResourceId(0, NO_VALUE);
    typedArray.recycle();
    return resId;
  }

  protected int getProgressBackgroundColor() {
    int[] attrs = new int[] { R.attr.colorPrimary };
    if (getActivity() == null) return NO_VALUE;
    TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(attrs);
    int resId = typedArray.getResourceId(0, NO_VALUE);
    typedArray.recycle();
    return resId;
  }

  /**
   * Needs a context for the divider drawable. Without one, onCreateView adds no decoration.
   */
  protected RecyclerView.ItemDecoration getItemDecorator() {
    if (getContext() != null) {
      return new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,
          getColorDividerResource(), getDividerHeight());
    }
    return null;
  }

  protected int getColorDividerResource() {
    Activity activity = getActivity();
    if (activity == null) return NO_VALUE;
    int[] attrs = new int[] { R.attr.colorAccent };
    TypedArray typedArray = activity.getTheme().obtainStyledAttributes(attrs);
    int resId = typedArray.getResourceId(0, NO_VALUE);
    typedArray.recycle();
    return resId;
  }

  /**
   * One dp in pixels, truncated. For example, a density of 2.75 gives 2 pixels and 0.75 gives 0.
   */
  protected int getDividerHeight() {
    if (getActivity() == null) return 0;
    return (int) getActivity().getResources().getDisplayMetrics().density;
  }

  /**
   * A section link at the mapped position is handled first. Otherwise the item's redirect link, or
   * its plain link, is used. Supported items go to the listener together with a window of
   * neighbouring supported items. Other items open externally when checkOpenInWebExternaly says
   * so, or else in a custom tab.
   */
  protected void onCMSItemSelected(int adapterPosition, View view) {
    // Converts the RecyclerView position into an index into mCMSList by leaving out the adapter's
    // extra rows.
    int position = mAdapter.getOriginalItemPosition(adapterPosition);

    SectionLink sectionLink =
            SectionLinkUtils.Companion.getSectionLinkOrNull(position, mCMSList.getCMSListItems(), mCustomViews);

    if (sectionLink != null) {
      onSectionLinkClick(sectionLink);
      return;
    }

    if (position == NO_VALUE || mCMSList == null) return;
    final CMSItem item = mCMSList.get(position);
    String redirectUrl;
    if (item.isRedireccion()) {
      redirectUrl = item.getLinkRedireccion();
    } else {
      redirectUrl = item.getLink();
    }
    // indexOf locates the clicked item inside the window, because the window usually starts before
    // it.
    if (mListener != null && isCMSItemSoportado(item)) {
      CMSList cmsListSoportados = getItemSoportados(position);
      int indexItem = cmsListSoportados.indexOf(item);
      mListener.onCMSIndexClicked(cmsListSoportados, indexItem, view);

    } else {
      if (getActivity() == null) return;
      if (checkOpenInWebExternaly(redirectUrl)) {
        openExternaly(addCustomParamsToURL(redirectUrl));
      } else {
        // The fallback opens a plain ACTION_VIEW intent when no custom tab service can take the
        // URL.
        Utils.openOnChromeCustomTab(getActivity(), addCustomParamsToURL(redirectUrl),
                new CustomTabActivityHelper.CustomTabFallback() {
                  @Override public void openUri(Activity activity, Uri uri) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                  }

                  @Override public String getCustomAction() {
                    return "android.support.customtabs.action.CustomTabsService";
                  }
                });
      }
    }
  }

  /**
   * Builds the list passed on a click. With the filter active it starts up to
   * LIMIT_PREVIOUS_NEWS_NAVIGATION items before the click and collects supported items until the
   * cap is reached. For example, a click at 5 with a cap of 4 and all items supported gives items
   * 2 to 5, and the clicked item sits at index 3.
   */
  private CMSList getItemSoportados(int currentPosition) {
    CMSList result = new CMSList();
    if (isNewsFilterActive) {
      int maxElements = getMaxLimitElements(mCMSList.size());
      ArrayList<CMSItem> items = mCMSList.getCMSListItems();
      int position = currentPosition;
      position = position >= LIMIT_PREVIOUS_NEWS_NAVIGATION ? position - LIMIT_PREVIOUS_NEWS_NAVIGATION : 0;
      if (items != null) {
        for (int i = position; i < items.size(); i++) {
          CMSItem item = items.get(i);
          if (isCMSItemSoportado(item)) {
            result.add(item);
            if (result.size() == maxElements) {
              break;
            }
          }
        }
      }
    } else if (mCMSList.getCMSListItems() != null) {
      result.addAll(mCMSList.getCMSListItems());
    }
    return result;
  }

  /**
   * Reads the cap from the master config, where a missing value defaults to "0". Any parse failure
   * falls back to the list size. For example, with 25 items a value of 10 gives 10, while 30, 0 or
   * -1 all give 25.
   */
  private int getMaxLimitElements(int listSize) {
    int max;
    try {
      String configMax = UEMaster.getMaster(getContext()).getConfigExtraParam(KEY_MAX_BINDER_SIZE, "0");
      max = Integer.parseInt(configMax);
    } catch (Exception e) {
      max = listSize;
    }

    //Check if max are positive and smaller
    if (max > 0 && max < listSize) {
      return max;
    }
    return listSize;
  }

  /**
   * Hook deciding which items the listener opens. By default every item is supported, so the
   * external and custom-tab path is not taken.
   */
  protected boolean isCMSItemSoportado(CMSItem item) {
    return true;
  }

  protected boolean checkOpenInWebExternaly(String urlRedirect) {
    return false;
  }

  protected void openExternaly(String url) {

  }

  protected String addCustomParamsToURL(String url) {
    return url;
  }

  /**
   * Creates the adapter with the items, the huecos, the custom views and the hueco positions
   * shifted for the custom views. It is wrapped with header and footer views before being set on
   * the RecyclerView.
   */
  protected void configureAdapter() {
    if(mCMSList == null) return;
    mAdapter = getArrayAdapter(getActivity(), menuItem.getId(), mCMSList.getCMSListItems(),
        loadHuecosList(), getCustomViews(), getHuecosPositionsWithCustomViews());
    wrapperRecyclerAdapter = new WrapperRecyclerAdapter(getHeaders(), getFooters(), mAdapter);
    mCMSItemRecyclerView.setAdapter(wrapperRecyclerAdapter);
    initRecyclerViewScrollListener(mCMSItemRecyclerView);
  }

  /**
   * An empty or missing list shows the error view instead of content. Otherwise it fills the
   * chips, builds the adapter and marks the data as loaded.
   */
  protected void populateCMSList() {
    if (mCMSList == null || mCMSList.size() <= 0) {
      showErrorView();
      return;
    }
    loadChips();
    configureAdapter();
    showContentView();
    dataLoaded = true;

    // Analytics and huecos start only when the page is visible. A fragment that is not yet visible
    // gets them later through fragmentIsVisibleToUser.
    if (getUserVisibleHint()) {
      Utils.logd(TAG,
          "populateCMSList: visibleHint=true > se llama a check analitica y huecos - Portadilla: "
              + getIdMenu());
      checkAnalitica();
      checkHuecos();
    } else {
      Utils.logd(TAG, "populateCMSList: visibleHint=false > no hacemos nada - Portadilla: " + getIdMenu());
    }
    TimelineManage.Companion.checkTimeLines(mCMSList, timelineListener);
  }

  /**
   * Rebuilds the chip row from the menu item's chips, removing earlier chips first, and hides the
   * row when there are none. Tapping a chip goes through onSectionLinkClick.
   */
  private void loadChips() {
    if (chipScroll == null || chipGroup == null) {
      return;
    }
    if (menuItem.getChips() != null && !menuItem.getChips().isEmpty()) {
      chipScroll.setVisibility(View.VISIBLE);
      chipGroup.removeAllViews();
      for (SectionLink link : menuItem.getChips()) {
        Chip chip = (Chip) View.inflate(chipGroup.getContext(), R.layout.cms_item_chip, null);
        chip.setText(link.getText());
        chip.setTag(link.getText());

        chip.setOnClickListener(view -> onSectionLinkClick(link));

        chip.setOnCheckedChangeListener((button, isChecked) -> {
          if (isChecked) {
            // Posted to the chip group, so the chip has been laid out and its getLeft value is
            // real before scrolling.
            chipGroup.post(() -> {
              // Scrolls so the chip's left edge, less its left padding, lines up with the start of
              // the scroll view.
              int scrollX = button.getLeft() - button.getPaddingLeft();
              int scrollY = button.getTop();
              chipScroll.smoothScrollTo(scrollX, scrollY);
            });
          }
        });

        chipGroup.addView(chip);
      }

      chipGroup.invalidate();
    } else {
      chipScroll.setVisibility(View.GONE);
    }
  }

  /**
   * Hook; the scroll-to-top button is wired up only when a subclass returns true.
   */
  protected boolean isReturnToTopButtonAvailable() {
    return false;
  }

  protected int getScrollButtonCounter() {
    return 15;
  }

  /**
   * Shows the button once the first visible position passes getScrollButtonCounter. With the
   * default of 15, position 16 shows it and position 15 hides it. A tap hides it, sends analytics
   * and smooth-scrolls to the top, and mIsScrollingToTop stops the listener from showing it again
   * until scrolling goes idle.
   */
  public void loadReturnToTopButton(final View view) {
    if (isReturnToTopButtonAvailable()) {
      mScrollToTopButton = (Button) view.findViewById(R.id.btn_scroll_to_top);
      if (mScrollToTopButton != null) {
        mScrollToTopButton.setOnClickListener(v -> {
          mIsScrollingToTop = true;
          sendScrollToTopAnalytics();
          mScrollToTopButton.setVisibility(View.GONE);
          mCMSItemRecyclerView.smoothScrollToPosition(0);
        });
      }
      mCMSItemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          if (mScrollToTopButton != null) {
            // Only linear layout managers can report the first visible position, so other managers
            // leave the button as it is.
            if (recyclerView.getLayoutManager() instanceof
                LinearLayoutManager) {

              LinearLayoutManager layoutManager =
                  ((LinearLayoutManager) recyclerView.getLayoutManager());
              int firstItem = layoutManager.findFirstVisibleItemPosition();
              if (firstItem > getScrollButtonCounter()) {
                if (!mIsScrollingToTop) {
                  mScrollToTopButton.setVisibility(View.VISIBLE);
                }
              } else {
                mScrollToTopButton.setVisibility(View.GONE);
              }
            }
          }
        }

        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mIsScrollingToTop) {
              mIsScrollingToTop = false;
            }
          }
        }
      });
    }
  }

  /**
   * Called when the page becomes visible. A list fetched without autoLoad that was never shown is
   * populated now. A page that was already shown gets its analytics sent again. It starts huecos
   * still pending, or resumes them and calls reloadAds.
   */
  @Override public void fragmentIsVisibleToUser() {
    if (!dataLoaded && !autoLoad && mCMSList != null && mCMSList.size() > 0) {
      addSectionLinks();
      populateCMSList();
    } else if (dataLoaded) {
      // reiniciamos publicidad para enviar datos
      Utils.logd(TAG,
          "fragmentIsVisibleToUser: fragmento pasa a visible, se reenvia analitica y publi - Portadilla: "
              + getIdMenu());
      // Resetting the flag is what lets checkAnalitica send again each time the page becomes
      // visible.
      analiticaTracked = false;
      checkAnalitica();
      if (mStartLoadHuecosPending) {
        checkHuecos();
      } else {
        if (mAdapter != null) {
          mAdapter.resumeHuecos();
        }
        reloadAds();
      }
    }
  }

  protected boolean reloadAdsWhenVisibilityChanges() {
    return false;
  }

  /**
   * Huecos start only while the fragment is visible to the user. startLoadHuecos itself keeps them
   * pending when the adapter is not ready.
   */
  private void checkHuecos() {
    if (getUserVisibleHint()) {
      startLoadHuecos();
    }
  }

  protected void reloadAds() {

  }

  /**
   * Sends analytics at most once until analiticaTracked is reset, which happens on a new load and
   * on each visibility change.
   */
  protected void checkAnalitica() {
    if (!analiticaTracked) {
      Utils.logd(TAG, "checkAnalitica: ANALITICA START - Portadilla: " + getIdMenu());
      sendAnalytics();
      analiticaTracked = true;
    }
  }

  /**
   * The impression is sent only when an analytics interface is registered and a list exists. The
   * survey check always runs, and gets null as the section id when there is no list.
   */
  public void sendAnalytics() {
    if (UECoreManager.Companion.getInstance().getAnalyticInterface() != null && mCMSList != null) {
      UECoreManager.Companion.getInstance().getAnalyticInterface()
          .trackGfkImpression(mCMSList.getIdSeccion());
    }
    checkAvailableSurvey(mCMSList != null ? mCMSList.getIdSeccion() : null);
  }

  /**
   * Appends a BlankElement when more pages remain, so its holder can trigger the next page. The
   * adapter is then re-initialised with the new items.
   */
  protected void populateNavigationContinuousList(CMSList newList) {
    if (!navegacionContinuaMenuItems.isEmpty()) {
      BlankElement blankElement = new BlankElement();
      newList.add(blankElement);
    }
    mCMSList = newList;

    if (mAdapter != null) {
      mAdapter.updateItems(newList.getCMSListItems());
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Replaces the list and re-initialises the adapter without adding a blank element.
   */
  protected void updateCMSList(CMSList newList) {
    mCMSList = newList;
    if (mAdapter != null) {
      mAdapter.updateItems(newList.getCMSListItems());
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    Utils.logd(TAG, "setUserVisibleHint: visible:" + String.valueOf(isVisibleToUser)
        + " - itemLoaded:" + String.valueOf(dataLoaded) + " - Portadilla: " + getIdMenu());
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Returns an empty id when the menu item has no JSON URL, even if it has a plain URL. The value
   * is used only in log lines here.
   */
  protected String getIdMenu() {
    if (menuItem == null || TextUtils.isEmpty(menuItem.getUrlJSON())) {
      return "";
    }
    return menuItem.getId();
  }

  public CMSList getCMSList() {
    return mCMSList;
  }

  public void setCMSList(CMSList mCMSList) {
    this.mCMSList = mCMSList;
  }

  public  NavegacionContinuaMenuItem getCurrentContinuousNavigationItem() {
    return mCurrentContinuousNavigationItem;
  }

  public void setCurrentContinuousNavigationItem(  NavegacionContinuaMenuItem mCurrentContinuousNavigationItem) {
    this.mCurrentContinuousNavigationItem = mCurrentContinuousNavigationItem;
  }

  public MenuItem getMenuItem() {
    return menuItem;
  }

  public void setMenuItem(MenuItem menuItem) {
    this.menuItem = menuItem;
  }

  /**
   * Fetches the list from the JSON URL, or from the plain URL when there is no JSON URL, and does
   * nothing when both are empty. On success it also fetches the edition's block-types document
   * when one is configured. Whether that second request succeeds or fails, finish parses the list,
   * passing null types when it fails.
   */
  protected void launchCMSTask() {
    String url = "";
    if (menuItem != null) {
      url = TextUtils.isEmpty(menuItem.getUrlJSON()) ? menuItem.getUrl() : menuItem.getUrlJSON();
    }

    if (TextUtils.isEmpty(url)) {
      return;
    }

    final String finalUrl = url;

    final ConnectionDataInterface dataInterface = UECoreManager.Companion.getInstance().getConnectionsDataInterface();
    dataInterface.getStringRequest(finalUrl, true,
        new ConnectionsInterface() {
          @Override public void onError(String message) {
            showErrorView();
          }

          @Override public void onSuccess(final String json) {
            if (TextUtils.isEmpty(json)) {
              showErrorView();
            } else {
              final String finalEditorialLibTypes =
                      UEMaster.getMaster(getContext()).getEdition().getUrlTypesBlocks();
              if(!TextUtils.isEmpty(finalEditorialLibTypes)) {
                dataInterface.getStringRequest(finalEditorialLibTypes, true,
                        new ConnectionsInterface() {
                          @Override
                          public void onError(String message) {
                            Log.d(TAG, "onError request urlTypesBlocks: " + finalEditorialLibTypes);
                            finish(json, finalUrl, null);
                          }

                          @Override
                          public void onSuccess(String editorialTypes) {
                            finish(json, finalUrl, editorialTypes);
                          }
                        });
              }
              else {
                finish(json, finalUrl, null);
              }
            }
          }
        });
  }

  /**
   * A URL ending in ".xml" is parsed as XML, and every other URL as JSON.
   */
  private void finish(String json, String finalUrl, String editorialTypes) {
    UECMSParser.TypeService typeService = UECMSParser.TypeService.JSON;
    if (finalUrl.endsWith(".xml")) {
      typeService = UECMSParser.TypeService.XML;
    }
    CMSList service = backgroundListService(json, editorialTypes, typeService);
    finishListService(service);
  }

  protected void sendMessage(Exception e) {

  }

  /**
   * Ignored while a page is already loading. The trailing BlankElement is removed first, so the
   * next page is added where it stood.
   */
  protected void launchCMSContinuousNavigation() {
    if (mIsNavContinuaStarted) return;
    mIsNavContinuaStarted = true;
    if (getCMSList() != null
        && !getCMSList().isEmpty()
        && getCMSList().get(getCMSList().size() -1) instanceof BlankElement) {
      getCMSList().remove(getCMSList().size() -1);
    }
    mCurrentContinuousNavigationItem = null;
    loadNextContinuousNavigation();
  }

  /**
   * Pops the next page and fetches it, together with the block types when configured. A failed
   * page request moves straight to the following page, so the chain runs until one page parses or
   * the stack is empty.
   */
  public void loadNextContinuousNavigation() {
    if (!navegacionContinuaMenuItems.isEmpty()) {
      mCurrentContinuousNavigationItem = navegacionContinuaMenuItems.pop();
      final ConnectionDataInterface dataI = UECoreManager.Companion.getInstance().
          getConnectionsDataInterface();
      if (dataI != null) {
        dataI.getStringRequest(mCurrentContinuousNavigationItem.getUrl(), true,
            new ConnectionsInterface() {
              @Override
              public void onError(String message) {
                loadNextContinuousNavigation();
              }

              @Override
              public void onSuccess(final String json) {
                String finalEditorialLibTypes =
                    UEMaster.getMaster(getContext()).getEdition().getUrlTypesBlocks();
                if(!TextUtils.isEmpty(finalEditorialLibTypes)) {
                  dataI.getStringRequest(finalEditorialLibTypes, true, new ConnectionsInterface() {
                    @Override public void onError(String message) {
                      finishLoadContinuousNavigation(json, null);
                    }

                    @Override public void onSuccess(String s) {
                      finishLoadContinuousNavigation(json, s);
                    }
                  });
                }
                else {
                  finishLoadContinuousNavigation(json, null);
                }
              }
            });
      }
    }
  }

  /**
   * Parses the page with the current list passed as beforeLf, using the page's own item count and
   * automatic-news flag. An empty result moves on to the next page. A non-empty one re-arms the
   * guard, shows the new list and stops the refresh spinner after 500 ms.
   */
  private void finishLoadContinuousNavigation(String json, String editorialTypes) {
    if (mCurrentContinuousNavigationItem != null) {
      UECMSParser.TypeService typeService = UECMSParser.TypeService.JSON;
      if (!TextUtils.isEmpty(mCurrentContinuousNavigationItem.getUrl())
          && mCurrentContinuousNavigationItem.getUrl().endsWith(".xml")) {
        typeService = UECMSParser.TypeService.XML;
      }

      CMSList currentLf = getCMSList() != null ? getCMSList() : new CMSList();
      CMSList cmsList = parseList(json, editorialTypes, typeService,
          getRulesJson(false), getRulesJson(true), mCurrentContinuousNavigationItem.getNumElementos(),
          Boolean.parseBoolean(mCurrentContinuousNavigationItem.getmFiltrarAutomaticas()), currentLf);
      if (cmsList == null || cmsList.isEmpty()) {
        loadNextContinuousNavigation();
      } else {
        mIsNavContinuaStarted = false;
        // The guard is re-armed before this check, so a fragment that was removed while loading
        // can still start continuous navigation again later.
        if (!isAdded()) {
          return;
        }
        populateNavigationContinuousList(cmsList);
        if (refreshContainer != null) {
          refreshContainer.postDelayed(new Runnable() {
            @Override public void run() {
              refreshContainer.setRefreshing(false);
            }
          }, 500);
        }
      }
    }
  }

  /**
   * Parsea el elemento introducido
   */
  protected CMSList parseItem(String json, String types, UECMSParser.TypeService typeService,
      String rulesJson, String rulesJsonExtra) {
    switch (typeService) {
      case JSON:
        UECMSParser parser = UECMSParser.getInstance(UECMSParser.TypeService.JSON,
            UEMaster.isUseAtomos(getContext()), UEMaster.isUseAtomosAds(getContext()));
        return parser.parseList(json, types, !isRedireccionAllowed(),rulesJson,rulesJsonExtra);
      case XML:
        return UECMSParser.getInstance(UECMSParser.TypeService.XML, false, false).
                parseList(json, types,  !isRedireccionAllowed(),rulesJson,rulesJsonExtra);
    }
    return null;
  }
  /**
   * Parsea el elemento introducido
   */
  protected CMSList parseList(String json, String editorialTypes, UECMSParser.TypeService typeService, String rulesJson,
      String rulesJsonExtra, int numElementos, boolean sacarNoticiasAutomaticas, CMSList beforeLf) {
    switch (typeService) {
      case JSON:
        UECMSParser parser = UECMSParser.getInstance(UECMSParser.TypeService.JSON,
            UEMaster.isUseAtomos(getContext()), UEMaster.isUseAtomosAds(getContext()));
        return parser.parseList(json, editorialTypes, !isRedireccionAllowed(), numElementos, sacarNoticiasAutomaticas,
            rulesJson, rulesJsonExtra, beforeLf);
      case XML:
        return UECMSParser.getInstance(UECMSParser.TypeService.XML, false, false).
            parseList(json, null, !isRedireccionAllowed(), numElementos, sacarNoticiasAutomaticas,
                rulesJson, rulesJsonExtra, beforeLf);
    }
    return null;
  }

  protected boolean isRedireccionAllowed() {
    return false;
  }

  /**
   * A false result when either menu item is null.
   */
  public boolean isTheSameItem(MenuItem menuItem) {
    if (menuItem != null && this.menuItem != null && menuItem.equals(this.menuItem)) {
      return true;
    }
    return false;
  }

  public void setIsNewFilterActive(boolean isNewFilterActive) {
    this.isNewsFilterActive = isNewFilterActive;
  }

  /**
   * Pushes the menu item's pages in reverse, so pop returns them in their original order. For
   * example, pages [A, B, C] are pushed as C, B, A and popped as A first. As well as returning the
   * stack, it assigns it to the field. It returns null when the menu item has no pages.
   */
  protected Stack<NavegacionContinuaMenuItem> fillNavegacionContinuaQueue(MenuItem menuItem) {
    if (menuItem != null
        && menuItem.getNavegacionContinuaMenuItem() != null
        && menuItem.getNavegacionContinuaMenuItem().length != 0) {
      navegacionContinuaMenuItems = new Stack<>();
      for (int i = menuItem.getNavegacionContinuaMenuItem().length - 1; i >= 0; i--) {
        navegacionContinuaMenuItems.push(menuItem.getNavegacionContinuaMenuItem()[i]);
      }
      return navegacionContinuaMenuItems;
    }
    return null;
  }

  /**
   * Rebuilds the continuous-navigation stack on each full load, so a refresh starts again from the
   * first extra page.
   */
  protected CMSList backgroundListService(String json, String editorialTypes,
      UECMSParser.TypeService typeService) {
    navegacionContinuaMenuItems = fillNavegacionContinuaQueue(menuItem);
    return parseItem(json, editorialTypes, typeService, getRulesJson(false), getRulesJson(true));
  }

  protected String getRulesJson(boolean getExtraRules) {
    return null;
  }

  /**
   * Parses JSON that is already at hand straight into mCMSList, with no network request and no
   * block types.
   */
  protected void parsePreloadedJSONData(String jsonList) {
    mCMSList = parseItem(jsonList, null, UECMSParser.TypeService.JSON, getRulesJson(false), getRulesJson(true));
  }

  /**
   * For a fragment still attached to its activity, it appends the blank element when the menu item
   * has continuous-navigation pages, stores the list, and re-arms hueco loading and analytics. It
   * populates the view now only with autoLoad or when visible; otherwise fragmentIsVisibleToUser
   * does it later.
   */
  protected void finishListService(CMSList cmsList) {
    if (isAdded() && cmsList != null) {
      if (menuItem.getNavegacionContinuaMenuItem() != null
          && menuItem.getNavegacionContinuaMenuItem().length > 0) {
        BlankElement blankElement = new BlankElement();
        cmsList.add(blankElement);
      }
      mCMSList = cmsList;

      mStartLoadHuecosPending = true;
      analiticaTracked = false;

      if (autoLoad || getUserVisibleHint()) {
        addSectionLinks();
        populateCMSList();
      }
      if (refreshContainer != null) {
        refreshContainer.postDelayed(() -> refreshContainer.setRefreshing(false), 500);
      }
    }
    mIsAsynctaskRunning = false;
  }

  /**
   * Stops the refresh spinner after 500 ms and swaps the progress view for the error view.
   */
  protected void showErrorView() {
    if (refreshContainer != null) {
      refreshContainer.postDelayed(new Runnable() {
        @Override public void run() {
          refreshContainer.setRefreshing(false);
        }
      }, 500);
    }
    Utils.changeVisibility(getContext(), errorView, progressView);
  }

  /**
   * Hides the list behind the progress view and cancels any spinner.
   */
  protected void showProgressView() {
    refreshContainer.setRefreshing(false);
    mCMSItemRecyclerView.setVisibility(View.GONE);
    Utils.changeVisibility(getContext(), progressView, errorView);
  }

  /**
   * Shows the list and hides both the progress and error views.
   */
  protected void showContentView() {
    mCMSItemRecyclerView.setVisibility(View.VISIBLE);
    progressView.setVisibility(View.GONE);
    Utils.changeVisibility(getContext(), refreshContainer, errorView, progressView);
  }

  /**
   * Caches the subclass's huecos list the first time it is requested, so the adapter and later
   * updates share the same list.
   */
  protected List<HUECO> loadHuecosList() {
    if (mListHuecos == null) {
      mListHuecos = getHuecosList();
    }
    return mListHuecos;
  }

  protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
    return null;
  }

  protected void onBindViewHolderSection(RecyclerView.ViewHolder holder, int sectionPosition,
      CMSItem content, UECMSListInteractionListener listener) {

  }

  /**
   * Recalcula las posiciones de los huecos teniendo en cuenta los custom views
   */
  protected Integer[] getHuecosPositionsWithCustomViews() {
    Integer[] huecosPositions = getHuecosPositions();
    List<CustomView> customViews = getCustomViews();

    if(customViews != null && !customViews.isEmpty() && huecosPositions != null) {
      for (int i = 0; i < huecosPositions.length; i++) {
        huecosPositions[i] = recalculatePositionWithCustomViews(huecosPositions[i], customViews);
      }
    }
    return huecosPositions;
  }

  /**
   * Walks the custom views in list order, and each one at or before the running position shifts it
   * by one. For example, position 5 with views at 2 and 6 gives 6 and then 7. With the same views
   * listed as 6 then 2, it gives 6, because the view at 6 was checked before the shift.
   */
  protected int recalculatePositionWithCustomViews(int position, List<CustomView> customViews) {
    // la posicion se desplaza por cada custom view anterior que no cuenta para DFP
    for (CustomView customView : customViews) {
      if (customView.getPosition() <= position && !customView.isContarParaDFP()) {
        position++;
      }
    }
    return position;
  }

  /**
   * YouTube widgets autoplay only when the widget asks for it and no earlier widget has
   * autoplayed. The first one to autoplay sets the flag. Dailymotion widgets pass their own
   * autoplay flag each time, and any other provider gets no holder.
   */
  public RecyclerView.ViewHolder getVideoWidgetView(VideoWidget videoWidget, ViewGroup parent) {
    if (videoWidget != null) {
      if (videoWidget.getVideoProvider().equalsIgnoreCase("youtube")) {
        boolean autoplay = videoWidget.getAutoplay() & !mYoutubeAutoPlayed;
        if (autoplay) {
          mYoutubeAutoPlayed = true;
        }
        mYoutubeCellViewHolder = onCreateYoutubeCellViewHolder(parent, autoplay);
        return mYoutubeCellViewHolder;
      } else if (videoWidget.getVideoProvider().equalsIgnoreCase("dailymotion")) {
        return onCreateDailymotionCellViewHolder(parent, videoWidget.getAutoplay());
      }
    }
    return null;
  }

  /**
   * Video widgets bind through the same dispatch as list items, which picks the branch by holder
   * type.
   */
  public void bindVideoWidgetView(RecyclerView.ViewHolder vh, int position, CMSItem item) {
    onBindViewHolderItem(vh, position, item);
  }

  @Override public void onVideoViewAttachedToWindow(RecyclerView.ViewHolder v) {
    if (v instanceof UEViewHolder) {
      ((UEViewHolder) v).onViewAttachedToWindow();
    }
  }

  @Override public void onVideoViewDetachedToWindow(RecyclerView.ViewHolder v) {
    if (v instanceof UEViewHolder) {
      ((UEViewHolder) v).onViewDetachedFromWindow();
    }
  }

  protected RecyclerView.ViewHolder onCreateYoutubeCellViewHolder(ViewGroup parent, boolean autoplay) {
    return YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(parent);
  }

  protected RecyclerView.ViewHolder onCreateDailymotionCellViewHolder(ViewGroup parent, boolean autoplay) {
    return DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(parent);
  }

  @Override public void onDailymotionVideoClick(String id) {
    UEMaster.getUeVideosInteractor().openExternalVideo(id, "dailymotion");
  }

  @Override public void scrollToTop() {
    if (mCMSItemRecyclerView != null) {
      mCMSItemRecyclerView.scrollToPosition(0);
    }
  }

  /**
   * Returns the scroll offset in pixels, not an item index, and 0 before the view exists.
   */
  @Override public int getScrollPosition() {
    if (mCMSItemRecyclerView != null) {
      return mCMSItemRecyclerView.computeVerticalScrollOffset();
    }
    return 0;
  }

  protected void sendScrollToTopAnalytics() {

  }

  /**
   * Custom views are gathered once in a fixed order: section links, flex, HTML, video, premium,
   * blogs, stories, most-read and breaking-news blocks. This order is the order
   * recalculatePositionWithCustomViews and fillListWithCustomViews walk them in.
   */
  protected List<CustomView> getCustomViews() {
    if (mCustomViews != null) {
      return mCustomViews;
    }
    mCustomViews = new ArrayList<>();
    if (menuItem.getSectionLinks() != null && !menuItem.getSectionLinks().isEmpty()) {
      mCustomViews.addAll(menuItem.getSectionLinks());
    }
    if (menuItem.getFlexWidgets() != null && !menuItem.getFlexWidgets().isEmpty()) {
      mCustomViews.addAll(menuItem.getFlexWidgets());
    }
    if (menuItem.getHtmlWidgets() != null && !menuItem.getHtmlWidgets().isEmpty()) {
      mCustomViews.addAll(menuItem.getHtmlWidgets());
    }
    if (menuItem.getVideoWidgets() != null && !menuItem.getVideoWidgets().isEmpty()) {
      mCustomViews.addAll(menuItem.getVideoWidgets());
    }
    if (menuItem.getModuloPremiumWidgets() != null && !menuItem.getModuloPremiumWidgets().isEmpty()) {
      mCustomViews.addAll(menuItem.getModuloPremiumWidgets());
    }
    if (menuItem.getBlogsWidget() != null) {
      mCustomViews.add(menuItem.getBlogsWidget());
    }
    if (menuItem.getStoriesWidget() != null) {
      mCustomViews.add(menuItem.getStoriesWidget());
    }
    if (menuItem.getBloqueMasLeidos() != null && !menuItem.getBloqueMasLeidos().isEmpty()) {
      mCustomViews.addAll(menuItem.getBloqueMasLeidos());
    }
    if (menuItem.getBloqueUltimaHora() != null && !menuItem.getBloqueUltimaHora().isEmpty())
      mCustomViews.addAll(menuItem.getBloqueUltimaHora());
    return mCustomViews;
  }

  /**
   * Mete los section links que hubiera en el menu item a la lista de noticias de la llamada
   */
  private void addSectionLinks() {
    if (menuItem.getSectionLinks() != null
        && !menuItem.getSectionLinks().isEmpty()
        && mCMSList.getCMSListItems() != null) {
      for (SectionLink sectionLink : menuItem.getSectionLinks()) {
        //Comprobando que no sea con imagen full container porque se aplicara directamente en el template de la noticia
        if (sectionLink.isImageFullContainer()) continue;
        NoticiaItem sectionLinkItem = new NoticiaItem();
        sectionLinkItem.setTitulo(sectionLink.getTitle());
        sectionLinkItem.setCintillo(sectionLink.getCintillo());
        sectionLinkItem.setFavAvailable(false);
        MultimediaImage image = new MultimediaImage();
        image.setUrl(sectionLink.getImageUrl());
        if (Utils.isDarkTheme(getContext()) && sectionLink.getImageUrlDark() != null){
          image.setUrl(sectionLink.getImageUrlDark());
        } else {
          image.setUrl(sectionLink.getImageUrl());
        }
        HashMap<String, Multimedia> multimediaHashMap = new HashMap<>();
        // The same key is stored as the thumbnail key, which lets the item find this image as its
        // thumbnail.
        multimediaHashMap.put("123", image);
        sectionLinkItem.setThumbnailKey("123");
        sectionLinkItem.setMultimedia(multimediaHashMap);

        if (mCMSList.getCMSListItems().size() > sectionLink.getPosition()) {
          mCMSList.getCMSListItems().add(sectionLink.getPosition(), sectionLinkItem);
        }
      }
    }
  }

  protected Integer[] getHuecosPositions() {
    return null;
  }

  protected Class<HUECO> getHuecosClass() {
    return null;
  }

  protected List<HUECO> getHuecosList() {
    return null;
  }

  protected View getHuecoView(int position, HUECO item, ViewGroup container) {
    return null;
  }

  protected void pauseHueco(View hueco) {

  }

  protected void resumeHueco(View hueco) {

  }

  /**
   * Starts the adapter's huecos only once per load. While the huecos list or the adapter is
   * missing, the start stays pending, and checkHuecos retries it after the next population.
   */
  public void startLoadHuecos() {
    if (mListHuecos != null && mAdapter != null) {
      if (mStartLoadHuecosPending) {
        Utils.logd(TAG, "startLoadHuecos: CARGA HUECOS - Portadilla: " + getIdMenu());
        mAdapter.startLoadHuecos();
        mStartLoadHuecosPending = false;
      }
    } else {
      // si los huecos aún no han sido cargados se deja en pendiente
      Utils.logd(TAG, "startLoadHuecos: No se han cargado - Portadilla: " + getIdMenu());
      mStartLoadHuecosPending = true;
    }
  }

  /**
   * Checks run in order: UEBlock by assigned block, then opinion and cronica news by type string,
   * then albums and blank elements. Everything else, including a null item, is TYPE_NOTICIA.
   */
  protected int getItemViewTypeCustomization(CMSItem item, int position) {
    if (item != null) {
      if (item instanceof UEBlock) {
        return getViewTypeByAssignedBlock(item.getAssignedBlock());
      } else if (item instanceof NoticiaItem && TextUtils.equals(item.getType(), "opinion")) {
        return TYPE_OPINION;
      } else if (item instanceof NoticiaItem && TextUtils.equals(item.getType(), "cronica")) {
        return TYPE_CRONICA;
      } else if (item instanceof AlbumItem) {
        return TYPE_ALBUM;
      } else if (item instanceof BlankElement) {
        return TYPE_BLANK;
      }
    }
    return TYPE_NOTICIA;
  }

  // Tipos de vista de los bloques: 1501 carrusel de canales TV, 1532 y 1533 bloques flex
  protected int getViewTypeByAssignedBlock(String assignedBlock) {
    int editorialType = 0;
    if ("flex_normal".equalsIgnoreCase(assignedBlock)) {
      editorialType = BlockViewUtils.VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL;
    } else if ("flex_horizontal_scroll".equalsIgnoreCase(assignedBlock)) {
      editorialType = BlockViewUtils.VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL;
    } else if ("flex_horizontal_fixed".equalsIgnoreCase(assignedBlock)) {
      editorialType = BlockViewUtils.VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL_FIX;
    } else if ("row_carousel_marca_tv".equalsIgnoreCase(assignedBlock)) {
      editorialType = BlockViewUtils.VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL_M_TV;
    }

    if (UEMaster.isInitialized()) {
      List<UEBlockExtraInfo> types =
          UEMaster.getMaster(getContext()).getEdition().getTypesCarousel();
      for (UEBlockExtraInfo extraInfo : types) {
        if (TextUtils.equals(extraInfo.getBlock(), assignedBlock) && extraInfo.getActive()) {
          if (extraInfo.isCanalesTV()) {
            return BlockViewUtils.VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL_M_TV;
          }
          return BlockViewUtils.VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL;
        }
      }
    }
    return editorialType;
  }

  protected int getViewTypeCount() {
    return 8;
  }

  /**
   * Hook creating the adapter. The positions are the hueco positions already shifted for custom
   * views.
   */
  protected CMSListArrayAdapter getArrayAdapter(final Context context, final String idMenu,
      List<CMSItem> list, List<HUECO> listHuecos, List<CustomView> customViews,
      final Integer... positions) {
    return new CMSListArrayAdapter(context, idMenu, list, customViews, listHuecos,
        CMSItem.class, getHuecosClass(), CustomView.class, positions);
  }

  protected boolean hasToPreload(HUECO hueco) {
    return false;
  }

  protected void startLoadHueco(View hueco, HUECO item) {

  }

  protected void reloadHueco(ViewGroup container, HUECO hueco) {

  }

  protected boolean isHuecoLoaded(View hueco, HUECO item) {
    return false;
  }

  protected boolean hasToRefreshHueco(HUECO hueco) {
    return false;
  }

  protected ArrayList<View> getHeaders() {
    return null;
  }

  protected ArrayList<View> getFooters() {
    return null;
  }

  protected boolean isTheSameSection(Object firstElement, Object secondElement) {
    return true;
  }

  public void setTimelineListener(TimelineListener timelineListener) {
    this.timelineListener = timelineListener;
  }

  protected void onSectionLinkSelected(SectionLink sectionLink) {

  }

  @Override public void onBlogWidgetItemClick(BlogItem item) {

  }

  @Override public View onCreateViewStoriesWidget(StoriesWidget storiesWidget) {
    return null;
  }

  @Override public void onFlexWidgetItemClick(String first, String second) {

  }

  @Override public void onHtmlWidgetUrlClicked(String first, String second) {

  }

  @Override public void onPremiumWidgetItemClick(View view) {

  }

  protected CustomViewViewHolder onCreateViewHolderCustomView(ViewGroup parent) {
    CustomViewViewHolder viewHolder = CustomViewViewHolder.onCreate(parent);
    viewHolder.setIsPremium(isPremium);
    return viewHolder;
  }

  /**
   * An HtmlWidget binds only the first time for its position. After that, the child views saved in
   * mCustomViewsMap are put back into the recycled holder, so the widget's content is not built
   * again. Other custom views bind every time.
   */
  protected void onBindViewHolderCustomView(CustomViewViewHolder holder, int position,
      CustomView customView, UECMSListInteractionListener listener) {

    // Los HtmlWidget reutilizan las vistas ya creadas para su posicion
    if (customView instanceof HtmlWidget) {
      if (mCustomViewsMap.containsKey(customView.getPosition())) {
        List<View> containerViewsCopy = mCustomViewsMap.get(customView.getPosition());
        if (containerViewsCopy != null) {
          holder.bindContainer(containerViewsCopy);
          return;
        }
      }

      holder.onBind(menuItem.getIdAnalitica(), customView, outlineProvider, listener, mListener, this);

      List<View> containerViewsCopy = new ArrayList<>();
      // Copies the children into a new list, so later changes to the container do not alter the
      // saved list.
      for (int i = 0; i < holder.getContainer().getChildCount(); i++) {
        View childView = holder.getContainer().getChildAt(i);
        containerViewsCopy.add(childView);
      }

      mCustomViewsMap.put(customView.getPosition(), containerViewsCopy);
    } else {
      holder.onBind(menuItem.getIdAnalitica(), customView, outlineProvider, listener, mListener, this);
    }
  }

  protected AlbumViewHolder onCreateViewHolderAlbumItem(ViewGroup parent, int viewType) {
    return AlbumViewHolder.onCreate(parent);
  }

  protected void onBindViewHolderAlbumItem(AlbumViewHolder holder, int position,
                                           CMSItem item, UECMSListInteractionListener listener) {
    holder.onBind(position, item, outlineProvider, listener);
  }

  protected OpinionViewHolder onCreateViewHolderOpinionItem(ViewGroup parent, int viewType) {
    return OpinionViewHolder.onCreate(parent);
  }

  protected void onBindViewHolderOpinionItem(OpinionViewHolder holder, int position, CMSItem item,
      UECMSListInteractionListener listener) {
    holder.onBind(position, item, outlineProvider, listener);
  }

  protected BlankViewHolder onCreateViewHolderBlackItem(ViewGroup parent) {
    return BlankViewHolder.onCreate(parent);
  }

  protected void onBindViewHolderBlankItem(BlankViewHolder holder, int position, CMSItem item,
      UECMSListContinuousNavigatioRefreshListener listener) {
    holder.onBind(listener);
  }

  /*
   * Se crea un viewHolder diferente para la noticia en funcion de si es opinion o no para asi
   * poder tener un estilo de noticia para ella
   */
  protected NoticiaViewHolder onCreateViewHolderNoticiaItem(ViewGroup parent, int viewType) {
    return NoticiaViewHolder.onCreate(parent);
  }

  protected void onBindViewHolderNoticiaItem(NoticiaViewHolder holder, int position, CMSItem item,
      UECMSListInteractionListener listener) {
    holder.onBind(position, item, outlineProvider, listener);
  }

  protected RecyclerView.ViewHolder onCreateViewHolderUEBlockItem(ViewGroup parent,
      int viewType, OnUEBlockItemClickListener listener) {
    return CarouselPortadillaViewHolder.onCreate(parent, listener);
  }

  protected void onBindViewHolderUeBlockItem(RecyclerView.ViewHolder holder, CMSItem item, int position) {
    if (holder instanceof CarouselPortadillaViewHolder) {
      ((CarouselPortadillaViewHolder) holder).onBindViewHolder(item);
    }
  }

  /*
   *
   * Enlaza el ViewHolder de una noticia con URL de YouTube
   *
   */
  protected void onBindViewHolderYoutubeCell(YoutubeCellViewHolder viewholder, int position, ElementYoutube modulo, MultimediaVideo video, CMSItem noticiaItem) {
    viewholder.onBindViewHolderYoutubeCell(modulo, (url) -> {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      startActivity(intent);
    });
  }

  /*
   *
   * Enlaza el ViewHolder de una noticia con URL Dailymotion
   *
   */
  protected void onBindViewHolderDailymotionCell(DailymotionCellViewHolder viewholder, int position, ElementDailymotion modulo, MultimediaVideo video) {
    viewholder.onBindViewHolderDailymotionCell(modulo, this);
  }

  /**
   * A UEBlock item is bound by item type first. Everything else is dispatched by holder type, so
   * the holder created for the view type decides the binding. A GraphWebViewCellViewHolder is
   * bound once for a Twitch video and again for a Vimeo one when the item has both.
   */
  protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSItem item) {
    if (item instanceof UEBlock) {
      onBindViewHolderUeBlockItem(holder, item, position);
    } else if (holder instanceof DailymotionCellViewHolder) {
      MultimediaVideo video = VideoUtils.Companion.getVideoDailymotion(item);
      if (video != null) {
        ElementDailymotion elementDailymotion = new ElementDailymotion();
        elementDailymotion.setVideoId(video.getId());
        onBindViewHolderDailymotionCell((DailymotionCellViewHolder) holder, position, elementDailymotion, video);
      }
    } else if (holder instanceof YoutubeCellViewHolder) {
      MultimediaVideo video = VideoUtils.Companion.getVideoYoutube(item);
      if (video != null) {
        ElementYoutube elementYoutube = new ElementYoutube();
        elementYoutube.setVideoId(video.getId());
        elementYoutube.setAutoplay(video.getAutoplay());
        onBindViewHolderYoutubeCell((YoutubeCellViewHolder) holder, position, elementYoutube, video, item);
      }
    } else if (holder instanceof GraphWebViewCellViewHolder) {
      MultimediaVideo videoTwitch = VideoUtils.Companion.getVideoTwitch(item);
      if (videoTwitch != null) {
        ElementWebViewGraph webview = VideoUtils.Companion.mapToTwitchWebview(item.getCintillo(), item.getTitulo(),
          videoTwitch.getAutoplay(), videoTwitch.getId(), videoTwitch.getChannelId(), videoTwitch.getProvider());
        ((GraphWebViewCellViewHolder) holder).onBindViewHolderWebViewCell(webview, item, this, position);
      }

      MultimediaVideo videoVimeo = VideoUtils.Companion.getVideoVimeo(item);
      if (videoVimeo != null) {
        ElementWebViewGraph webview = VideoUtils.Companion.mapToVimeoWebview(item.getCintillo(), item.getTitulo(),
          videoVimeo.getAutoplay(), videoVimeo.getId(), videoVimeo.getProvider());
        ((GraphWebViewCellViewHolder) holder).onBindViewHolderWebViewCell(webview, item, this, position);
      }

    } else if (holder instanceof OpinionViewHolder) {
      onBindViewHolderOpinionItem((OpinionViewHolder) holder, position, item, this);
      //en caso contrario, lo mostramos igual, pero con otro template
    } else if (holder instanceof NoticiaViewHolder) {
      onBindViewHolderNoticiaItem((NoticiaViewHolder) holder, position, item, this);
    } else if (holder instanceof AlbumViewHolder) {
      onBindViewHolderAlbumItem((AlbumViewHolder) holder, position, item, this);
    } else if (holder instanceof BlankViewHolder) {
      onBindViewHolderBlankItem((BlankViewHolder) holder, position, item, this);
    }
  }

  /**
   * Creates the holder for the album, opinion, blank and block view types. Any other type gets a
   * NoticiaViewHolder.
   */
  protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    if (viewType == TYPE_ALBUM) {
      holder = onCreateViewHolderAlbumItem(parent, viewType);
      // En caso de que sea opinión creamos un nuevo view holder para las noticias de opinion
    } else if (viewType == TYPE_OPINION) {
      holder = onCreateViewHolderOpinionItem(parent, viewType);
    } else if (viewType == TYPE_BLANK) {
      holder = onCreateViewHolderBlackItem(parent);
    } else if (BlockViewUtils.Companion.isBlockViewType(viewType)) {
      holder = onCreateViewHolderUEBlockItem(parent, viewType, mOnUEBlockItemClickListener);
    }
    if (holder == null) {
      return onCreateViewHolderNoticiaItem(parent, viewType);
    }
    return holder;
  }

  protected void onViewAttachedToWindow(RecyclerView.ViewHolder v) {
    if (v instanceof UEViewHolder) {
      ((UEViewHolder) v).onViewAttachedToWindow();
    }
  }

  protected void onViewDetachedFromWindow(RecyclerView.ViewHolder v) {
    if (v instanceof UEViewHolder) {
      ((UEViewHolder) v).onViewDetachedFromWindow();
    }
  }

  /**
   * False when no YouTube holder has been created.
   */
  public boolean isYouTubePlayerFullscreen() {
    return mYoutubeCellViewHolder instanceof YoutubeCellViewHolder &&
      ((YoutubeCellViewHolder) mYoutubeCellViewHolder).isYouTubePlayerFullscreen();
  }

  public void exitYouTubePlayerFullscreen() {
    if (mYoutubeCellViewHolder instanceof YoutubeCellViewHolder) {
      ((YoutubeCellViewHolder) mYoutubeCellViewHolder).exitYouTubePlayerFullscreen();
    }
  }

  public void showEmptyLayout(boolean showEmptyLayout) {
    if (emptyLayout != null) {
      emptyLayout.setVisibility(showEmptyLayout ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Handed to TimelineManage after each population together with the list.
   */
  public interface TimelineListener {
    String getTimelineUrl(CMSItem item);
    void onTimelineReceived(CMSItem item);
  }

  /**
   * Implemented by the host activity. It is told when the fragment attaches and when a supported
   * item is clicked.
   */
  public interface OnUECMSIndexInteractionListener {

    void onCMSIndexClicked(CMSList cmsList, int position, View view);

    void onCMSIndexAttached(MenuItem menuItem);
  }

  /**
   * Adapter that leaves the interleaving of items, huecos and custom views to its superclass and
   * sends every view-holder, section and hueco callback back to the fragment's overridable
   * methods.
   */
  public class CMSListArrayAdapter extends
      SectionablePublicidadWithCustomViewsAdapter<CMSItem, HUECO, CustomView> {

    public String idSection;

    public CMSListArrayAdapter(final Context context, final String idSection, List<CMSItem> items,
        List<CustomView> customViews, List<HUECO> listHuecos, Class<CMSItem> cmsItemClass,
        Class<HUECO> huecoClass, Class<CustomView> customViewClass, Integer... positions) {
      super(context, items, listHuecos, customViews, cmsItemClass, huecoClass, customViewClass,
          positions);
      this.idSection = idSection;
    }

    /**
     * Inserts each custom view at its own position, provided that index is below the current size.
     * Inserts are made one after another, so each position counts the custom views already
     * inserted before it.
     */
    @Override
    public List<Object> fillListWithCustomViews(List<Object> result, List<CustomView> customViews) {
      if(customViews != null) {
        for (CustomView customView : customViews) {
          if (result.size() > customView.getPosition()) {
            result.add(customView.getPosition(), customView);
          }
        }
      }
      return result;
    }

    /**
     * For an author list, every non-null element counts as the same section, so all items fall
     * under one author header. Otherwise the fragment's hook decides.
     */
    @Override
    public boolean isTheSameSectionCustomView(Object firstElement, Object secondElement) {
      if (getCMSList().getAuthor() != null) {
        return firstElement != null;
      }
      return UECMSListFragment.this.isTheSameSection(firstElement, secondElement);
    }

    @Override
    public boolean isTheSameSection(CMSItem firstElement, CMSItem secondElement) {
      if (getCMSList().getAuthor() != null) {
        return firstElement != null;
      }
      return UECMSListFragment.this.isTheSameSection(firstElement, secondElement);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
      return UECMSListFragment.this.onCreateViewHolderItem(parent, viewType);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSItem content) {
      UECMSListFragment.this.onBindViewHolderItem(holder, position, content);
    }

    /**
     * An author list gets an author header as its section view.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
      if (mCMSList.getAuthor() != null) {
        return AuthorHeaderViewHolder.onCreateViewHolderSection(parent);
      }
      return UECMSListFragment.this.onCreateViewHolderSection(parent);
    }

    @Override public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int sectionPosition,
        CMSItem content) {
      if (holder instanceof AuthorHeaderViewHolder) {
        ((AuthorHeaderViewHolder) holder).onBindViewHolderSection(mCMSList.getAuthor());
      }
      UECMSListFragment.this.onBindViewHolderSection(holder, sectionPosition, content, UECMSListFragment.this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderCustomView(ViewGroup parent) {
      return UECMSListFragment.this.onCreateViewHolderCustomView(parent);
    }

    @Override
    public void onBindViewHolderCustomView(RecyclerView.ViewHolder holder, int position, CustomView item) {
      UECMSListFragment.this.onBindViewHolderCustomView((CustomViewViewHolder) holder, position, item, UECMSListFragment.this);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      UECMSListFragment.this.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      super.onViewDetachedFromWindow(holder);
      UECMSListFragment.this.onViewDetachedFromWindow(holder);
    }

    @Override public View getHuecoView(int position, HUECO item, ViewGroup container) {
      return UECMSListFragment.this.getHuecoView(position, item, container);
    }

    @Override public void pauseHueco(View hueco) {
      UECMSListFragment.this.pauseHueco(hueco);
    }

    @Override public void resumeHueco(View hueco) {
      UECMSListFragment.this.resumeHueco(hueco);
    }

    /**
     * Elements that are not CMS items, such as huecos and custom views, report -1 here.
     */
    @Override public int getItemViewTypeCustomization(int position) {
      if (getItem(position) instanceof CMSItem) {
        return UECMSListFragment.this.getItemViewTypeCustomization((CMSItem) getItem(position),
            position);
      } else
        return -1;
    }

    @Override public int getViewTypeCount() {
      return UECMSListFragment.this.getViewTypeCount();
    }

    @Override public void startLoadHueco(View hueco, HUECO item) {
      UECMSListFragment.this.startLoadHueco(hueco, item);
    }

    @Override public void startLoadHuecos() {
      super.startLoadHuecos();
    }

    /**
     * Re-initialises the adapter with the new items and the same huecos and custom views. It does
     * nothing while the fragment has no context.
     */
    private void updateItems(List<CMSItem> newItems) {
      if (UECMSListFragment.this.getContext() != null)
        init(UECMSListFragment.this.getContext(), newItems, loadHuecosList(), getCustomViews(), CMSItem.class,
            getHuecosClass(), CustomView.class, getHuecosPositionsWithCustomViews());
    }

    @Override public boolean hasToPreload(HUECO hueco) {
      return UECMSListFragment.this.hasToPreload(hueco);
    }

    @Override public void reloadHueco(ViewGroup container, HUECO hueco) {
      UECMSListFragment.this.reloadHueco(container, hueco);
    }

    @Override public boolean isHuecoLoaded(View hueco, HUECO item) {
      return UECMSListFragment.this.isHuecoLoaded(hueco, item);
    }

    @Override public boolean hasToRefresh(HUECO hueco) {
      return UECMSListFragment.this.hasToRefreshHueco(hueco);
    }

    /**
     * Header count matches the views given to the wrapper adapter, so the two position mappings
     * stay aligned.
     */
    @Override public int getHeaderCount() {
      List<View> headers = UECMSListFragment.this.getHeaders();
      return headers != null ? headers.size() : 0;
    }

    @Override public void updateHuecosVisibility(RecyclerView recyclerView, int newState) {
      super.updateHuecosVisibility(recyclerView, newState);
    }

    private List<CustomView> getCustomViews(){
      return UECMSListFragment.this.getCustomViews();
    }

    /**
     * The index of the item in the adapter's objects list, -1 when absent and 0 if the lookup
     * throws.
     */
    public int getPositionOfElement(CMSItem item){
      try {
        return objects.indexOf(item);
      } catch (Exception e) {
        return 0;
      }
    }
  }
}
