/*
 * Shows a photo album as a detail page on top of UEAlbumDetailFragment, adding ad slots,
 * favourites, image sharing, analytics and app indexing through that base class's hooks. Ad slots
 * are built once by getHuecosList, with shared targeting parameters. getHuecosPositions then maps
 * each slot to an adapter position, reading that same list by index, so the list must exist first.
 * The host, the parent fragment if it qualifies and else the activity, must implement
 * OnAlbumDetailListener. It is bound in onAttach and released in onDetach, and gets image clicks,
 * favourite requests and the snackbar call. Page analytics go out in sendAnalytics, and the
 * Welredor tracker is closed in onPause.
 */
package com.telnoto.marca.fragments.detalles;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.analitica.WelredorTracker;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.dialogs.ShareAlbumFragmentDialog;
import com.telnoto.marca.holders.noticias.AlbumImagenViewHolder;
import com.telnoto.marca.holders.noticias.FirmasViewHolder;
import com.telnoto.marca.holders.noticias.TituloViewHolder;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecoreeditorial.noticias.UEAlbumDetailFragment;
import com.ue.projects.framework.ueregistro.UERegistroManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumDetailFragment extends UEAlbumDetailFragment<UEAdItem> implements FirmasViewHolder.OnCommentsItemListener {

    /**
     * Ad slots for this album, built lazily by getHuecosList and cleared in onDetach, so a later
     * attach builds them again; getHuecosPositions indexes it in step with the positions array.
     */
    private List<UEAdItem> mListHuecos;
    private static final String AD_TEMA_KEY = "t";
    private static final String AD_TAGS_KEY = "tag";
    /**
     * Both the ad unit and the ad model are "album", and AdHelper receives them as separate
     * arguments.
     */
    private static final String AD_MODEL_ALBUM = "album";
    private static final String AD_UNIT = "album";

    /**
     * Fragment tag for the share dialog, used to find an open dialog and avoid showing a second
     * one.
     */
    private static final String TAG_SHARE_FRAGMENT = "tag_share";

    private OnAlbumDetailListener mOnAlbumDetailListener;


    private MenuItem menuFavItem, menuShareActionItem;
    /**
     * Comment count stored by updateNumComments and read back by getNumComments; it stays empty
     * until the byline reports a value.
     */
    private String numComments = "";


    /**
     * Main factory: every other overload ends here, and the arguments are packed into a Bundle by
     * the base class's getBundleArgs.
     */
    public static AlbumDetailFragment newInstance(AlbumItem albumItem, String url, String nextTitle, String previousTitle, boolean shareable, String sectionId, String from) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        fragment.setArguments(getBundleArgs(albumItem, url, nextTitle, previousTitle, shareable, sectionId, from));
        return fragment;
    }

    public static AlbumDetailFragment newInstance(AlbumItem albumItem, String nextTitle, String previousTitle, boolean shareable, String sectionId, String from) {
        return newInstance(albumItem, null, nextTitle, previousTitle, shareable, sectionId, from);
    }

    /**
     * Defaults: no url, shareable true and no origin.
     */
    public static AlbumDetailFragment newInstance(AlbumItem albumItem, String nextTitle, String previousTitle, String sectionId) {
        return newInstance(albumItem, null, nextTitle, previousTitle, true, sectionId, null);
    }

    public static AlbumDetailFragment newInstance(AlbumItem albumItem, String sectionId) {
        return newInstance(albumItem, null, null, null, true, sectionId, null);
    }

    /**
     * Takes the section from the album itself, so albumItem must not be null here.
     */
    public static AlbumDetailFragment newInstance(AlbumItem albumItem) {
        return newInstance(albumItem, null, null, null, true, albumItem.getSectionId(), null);
    }

    /**
     * Loads the album from a url alone, with no AlbumItem, section or titles.
     */
    public static AlbumDetailFragment newInstance(String url) {
        return newInstance(null, url, null, null, true, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The options menu is enabled here so onCreateOptionsMenu receives the fav and share
        // items.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // Menu icons are updated before the early return, so they change even while the item is
        // still loading.
        updateMenuIcons();
        if (getActivity() == null || !itemLoaded) {
            return;
        }
        //No cargar huecos hasta que no se sepa si la noticia tiene publi o no!!!
        Bundle bundleAdditional = new Bundle();
        // The full-screen ad request carries the item's IAB taxonomies joined by Utils and the
        // item's link.
        bundleAdditional.putString("iab_taxonomy", Utils.getIabTaxonomies(cmsItem.getIabTaxonomies()));
        AdHelper.getInstance().requestFullScreenAds(
                "", getActivity(), "album", AD_MODEL_ALBUM, cmsItem.getLink(),
                bundleAdditional, null);

        // Cargar la snackbar para favoritos
        if (mOnAlbumDetailListener != null)
            mOnAlbumDetailListener.onAlbumShowFavSnackBar(getView());

    }

    private void updateMenuIcons() {
        if(menuFavItem != null)
            menuFavItem.setVisible(true);
        if(menuShareActionItem != null)
            menuShareActionItem.setIcon(R.drawable.ic_share);
    }

    @Override
    protected void reloadHueco(ViewGroup viewGroupHueco, UEAdItem item) {
        Log.d("AUTORELOAD_ADS", "reloadHueco: " + item.getId()+ " p=" + item.getParams().get("p"));

        // rfrsh=1 is added only once; later reloads of the same item find the key and leave the
        // params alone.
        if (!item.getParams().containsKey("rfrsh")) {
            Bundle bundle = new Bundle();
            bundle.putString("rfrsh", "1");
            item.addParams(bundle);
        }

        startLoadHueco(viewGroupHueco, item);
    }

    @Override
    public boolean isHuecoLoaded(View viewHuecoItem, UEAdItem item) {
        Log.d("AUTORELOAD_ADS", "isHuecoLoaded: " + item.getId()+ " p=" + item.getParams().get("p"));
        // A slot counts as loaded only when the fragment is not in background and the slot view
        // holds a bannerview whose banner reports loaded; a missing view or banner gives false.
        return !isBackground && viewHuecoItem != null && viewHuecoItem.findViewById(R.id.bannerview) != null && ((UEBannerView) viewHuecoItem.findViewById(R.id.bannerview)).isLoaded();
    }

    @Override
    public boolean hasToRefreshHueco(UEAdItem item) {
        return item != null && item.isRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment takes precedence over the context; if neither implements the
        // listener, attaching fails with ClassCastException.
        if (getParentFragment() != null && getParentFragment() instanceof OnAlbumDetailListener)
            mOnAlbumDetailListener = (OnAlbumDetailListener) getParentFragment();
        else if (context instanceof OnAlbumDetailListener)
            mOnAlbumDetailListener = (OnAlbumDetailListener) context;
        else
            throw new ClassCastException(AlbumDetailFragment.class.getName() + " must implement OnAlbumDetailListener");

    }

    @Override
    public void onDetach() {
        // The listener, the slot list and the adapter are all dropped, so no callback reaches a
        // detached host and the slots are rebuilt on the next use.
        mOnAlbumDetailListener = null;
        if (null != mListHuecos) {
            mListHuecos.clear();
            mListHuecos = null;
        }
        mAdapter = null;
        super.onDetach();
    }

    @Override
    public void refreshDataChildren() {
        // Only a lite item is reloaded, by turning its link into a JSON request through Utils.
        if (cmsItem != null && cmsItem.isLiteVersion())
            launchCMSItemTask(Utils.htmlToJsonNoticia(getContext(), cmsItem.getLink()));
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    /**
     * Turns configured slot positions into adapter positions. A -1 slot goes after the title line,
     * two at most, except a slot with id "roba". That slot is kept for the end; if several
     * qualify, only the last one is placed and the rest keep -1. A -1 slot past the first two also
     * stays -1. A positioned slot beyond numeroMultimediaImagenes plus the slots placed so far
     * becomes -1, which drops it.
     */
    @Override
    protected Integer[] getHuecosPositions() {
        Integer[] posicionesHuecos = AdHelper.getInstance().getAdsPositionsByModel(AD_UNIT, AD_MODEL_ALBUM);
        if (posicionesHuecos != null) {
            Integer lastSlotPosition = null;
            int slotsAfterTitle = 0;
            int placedSlots = 0;
            int robaIndex = -1;
            int length = posicionesHuecos.length;
            // Example: numeroMultimediaImagenes=5, getCountBeforeElements()=2,
            // getCountBeforeTitleLine()=1, positions [-1, 3, 4], and the first slot is not "roba".
            // Slot 0 goes to 1 (placedSlots=1). Slot 1 goes to 3+2=5 (placedSlots=2). Slot 2 would be 6, but that is
            // right after 5, so it moves to 7. The result is [1, 5, 7].
            for (int i = 0; i < length; i++) {
                //Los huecos sin posición van tras el título (máximo dos); el roba se coloca al final
                if(posicionesHuecos[i] == -1 && slotsAfterTitle < 2){
                    // mListHuecos must already be loaded and line up index by index with the
                    // positions from AdHelper.
                    if(TextUtils.equals(mListHuecos.get(i).getId(),"roba")) {
                        robaIndex = i;
                    }else {
                        lastSlotPosition = getCountBeforeTitleLine();
                        posicionesHuecos[i] = lastSlotPosition;
                        slotsAfterTitle++;
                        placedSlots++;
                    }
                }else if (posicionesHuecos[i] != -1) {
                    // The limit grows with each placed slot. With 5 images and 2 placed, a
                    // position of 7 is kept and 8 is dropped.
                    if (posicionesHuecos[i] > numeroMultimediaImagenes + placedSlots) {
                        posicionesHuecos[i] = -1;
                    } else {
                        int position = posicionesHuecos[i] + getCountBeforeElements();

                        //Si el hueco anterior queda justo antes, se desplaza uno para no juntarlos
                        if (lastSlotPosition != null && lastSlotPosition == position - 1) {
                            position++;
                        }

                        lastSlotPosition = position;
                        posicionesHuecos[i] = lastSlotPosition;
                        placedSlots++;
                    }
                }
            }
            // The roba slot goes after all images and placed slots. With 5 images, 3 placed slots
            // and 2 elements before, it lands at 10.
            if (robaIndex != -1) {
                posicionesHuecos[robaIndex] = numeroMultimediaImagenes + placedSlots + getCountBeforeElements();
            }
        }
        return posicionesHuecos;
    }

    @Override
    protected List<UEAdItem> getHuecosList() {
        // Built once while attached: each ad item gets the same targeting bundle, with the album
        // model under "t", its tag ids under "tag" and its IAB taxonomies. cmsItem and the album
        // must be loaded by then.
        if (mListHuecos == null) {
            mListHuecos = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), AD_UNIT, AD_MODEL_ALBUM, cmsItem.getLink());
            Bundle bundle = new Bundle();
            bundle.putString(AD_TEMA_KEY, getAlbumItem().getModel());
            bundle.putString(AD_TAGS_KEY, getDfpTags());
            bundle.putString("iab_taxonomy", Utils.getIabTaxonomies(getAlbumItem().getIabTaxonomies()));
            for (UEAdItem item : mListHuecos) {
                item.addParams(bundle);
            }
        }
        return mListHuecos;
    }


    /**
     * Joins the album's tag ids with commas and trims the trailing comma. Ids 12 and 34 give
     * "12,34", and no tags give "".
     */
    protected String getDfpTags() {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; getAlbumItem().getTags() != null && i < getAlbumItem().getTags().size(); i++) {
            tags.append(getAlbumItem().getTags().get(i).getIdTag());
            tags.append(",");
        }
        if (!TextUtils.isEmpty(tags.toString()) && tags.toString().endsWith(",")) {
            tags = new StringBuilder(tags.substring(0, tags.length() - 1));
        }
        return tags.toString();
    }

    @Override
    protected View getHuecoView(int position, UEAdItem item, ViewGroup viewGroupHueco) {
        // No view is returned once the fragment has no activity; otherwise the roba layout is
        // inflated without a parent and sized by AdHelper for this item.
        if (getActivity() == null) {
            return null;
        }
        View view = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);
        AdHelper.getInstance().setMaxSize(item, view);
        return view;

    }

    @Override
    protected void startLoadHueco(View viewGroupHueco, UEAdItem item) {
        // Loading is left to AdHelper with the current adapter; the loaded and failed callbacks do
        // nothing here.
        AdHelper.getInstance().startLoadDefaultHuecoList(viewGroupHueco, item, mAdapter, false, new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {

            }

            @Override
            public void onBannerViewAdFailedToLoad(int errorCode) {

            }

        });
    }

    @Override
    protected void pauseHueco(View viewHuecoItem) {
        // Slot views without a bannerview are skipped by both pause and resume.
        UEBannerView bannerView = viewHuecoItem.findViewById(R.id.bannerview);
        if (bannerView != null)
            bannerView.pause();
    }

    @Override
    protected void resumeHueco(View viewHuecoItem) {
        UEBannerView bannerView = viewHuecoItem.findViewById(R.id.bannerview);
        if (bannerView != null)
            bannerView.resume();
    }

    public Action getAction() {
        if (getAlbumItem() == null || TextUtils.isEmpty(getAlbumItem().getLink()))
            return null;


        String title = getAlbumItem().getTitulo() != null ? getAlbumItem().getTitulo() : "";
        String url = "android-app://com.telnoto.marca/http/" + (getAlbumItem().getLink() != null ? getAlbumItem().getLink() : "").replace("http://", "").replace("https://", "");

        return Actions.newView(title, url);
    }

    @Override
    protected void googleSearchApiStart() {
        Action action = getAction();
        if (getContext() == null || action == null)
            return;

        FirebaseUserActions.getInstance(requireContext()).start(action);
        // The started flag is set only after the action was actually started, and cleared only
        // after it was ended in googleSearchApiStop.
        googleSearchApiStarted = true;
    }

    @Override
    protected void googleSearchApiStop() {
        Action action = getAction();
        if (getContext() == null || action == null)
            return;

        FirebaseUserActions.getInstance(requireContext()).end(action);
        googleSearchApiStarted = false;
    }


    @Override
    protected int getInitialFontSize() {
        // Reads the stored font size from default shared preferences, giving 0 when none has been
        // saved.
        return PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("shared_font_size", 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        // The holder type depends on the item type, and onBindViewHolderTitle relies on this app's
        // TituloViewHolder being created here.
        return TituloViewHolder.Companion.onCreateViewHolderTitle(parent, cmsItem.getType());
    }

    @Override
    protected void onBindViewHolderTitle(com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder titleHolder, int newPosition, CMSCell item, boolean showSwipe) {
        if (getActivity() == null || getAlbumItem() == null)
            return;

        // This cast holds because onCreateViewHolderTitle creates this app's holder class.
        TituloViewHolder  viewHolder = (TituloViewHolder) titleHolder;
        viewHolder.onBindViewHolderTitle(newPosition ,item, getAlbumItem().getAntetitulo(),getAlbumItem().getCintillo(),getAlbumItem().isSpecial(),false, Utils.isSignWallType(getContext(), cmsItem.getAccessType()));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        return super.onCreateViewHolderItem(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderAlbumImagenCell(ViewGroup parent, int viewType) {
        // Album image cells use this app's holder while binding stays with the base class.
        return AlbumImagenViewHolder.onCreateViewHolderAlbumImagen(parent);
    }

    @Override
    protected void onBindViewHolderAlbumImagenCell(com.ue.projects.framework.uecoreeditorial.holders.albumes.AlbumImagenViewHolder albumImageHolder, CMSCell item) {
       super.onBindViewHolderAlbumImagenCell(albumImageHolder, item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        return FirmasViewHolder.onCreateViewHolderFirmas(parent);
    }

    @Override
    protected void onBindViewHolderFirmas(com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder firmasHolder, int newPosition, CMSCell item) {
        if (getActivity() == null || getAlbumItem() == null)
            return;
        // The cast holds because onCreateViewHolderFirmas creates this app's holder. The date goes
        // in as dd/MM/yyyy and the time with a bullet prefix, such as "• 18:30", with this
        // fragment passed as the comments listener.
        FirmasViewHolder  viewHolder = (FirmasViewHolder) firmasHolder;
        viewHolder.onBindViewHolderFirmas(item,getAlbumItem().getId(), "",getAlbumItem().getFormatPublishedAt("dd/MM/yyyy"),String.format("• %s",getAlbumItem().getFormatPublishedAt("HH:mm")),Utils.isSignWallType(getContext(), cmsItem.getAccessType()),getAlbumItem().getLink(),getAlbumItem().getType(),false, "",cmsItem != null && cmsItem.isNativeOrBranded(),this);
    }

    @Override
    public void sendAnalytics() {
        super.sendAnalytics();
        if (getActivity() == null)
            return;
        String[] sections = getAnaliticaSections();
        // The origin is mapped only when mFrom is non-empty; otherwise null is sent.
        sendAnalitica(sections, getAnaliticaFirmas(), getAnaliticaTags(), !TextUtils.isEmpty(mFrom)? getAnaliticaFrom(mFrom): null);

        //TRACKER WELREDOR
        WelredorTracker.Companion.getInstance().trackWelredorPageView(getContext(),getAlbumItem(),sections,cmsItem.getIabTaxonomies());
    }

    /**
     * Sends one page view. The pager direction picks the transition: left gives "sw-left"/"swipe",
     * right gives "sw-right"/"swipe", and no direction gives "origen" with a null direction. Any
     * other value leaves both null.
     */
    protected void sendAnalitica(String[] sections, String firmas, String tags, String from) {
        if (getContext() == null)
            return;

        String direction = null;
        String transic = null;

        if (mPagerDirection == DETAIL_PAGER_DIRECTION_LEFT) {
            direction = "sw-left";
            transic = "swipe";
        } else if (mPagerDirection == DETAIL_PAGER_DIRECTION_RIGHT) {
            direction = "sw-right";
            transic = "swipe";
        } else if (mPagerDirection == DETAIL_PAGER_NO_DIRECTION) {
            transic = "origen";
        }


        HashMap<String, String> propertiesSegura = new HashMap<>();
        // Indica si la página se muestra con o sin publicidad según el consentimiento
        propertiesSegura.put("be_page_publi", DidomiUtils.Companion.haveConsentDisabled(getContext()) ? "sin publi - consent denied" : "con publi");

        Analitica.sendAnalyticPageView(getContext(),
                sections,
                getAlbumItem().getId(),
                Utils.cleanText(getAlbumItem().getTitulo()),
                tags,
                "imagenes",
                cmsItem.getContentType("album"),
                getAlbumItem().getModel(),
                transic,
                direction,
                from,
                Utils.cleanText(firmas),
                cmsItem.getIabTaxonomies() != null? TextUtils.join(",", cmsItem.getIabTaxonomies()): null, false, Analitica.getGalrerelUrlToTrack(cmsItem), propertiesSegura);
    }

    /**
     * Maps the opening origin to an analytics code. "notificaciones/123" gives "not-123" and
     * "notificaciones" gives "not". Anything containing "taboola" gives "BOOREC", and the rest
     * gives "ext". The notifications check runs first.
     */
    private String getAnaliticaFrom(String noticiaFrom){
        String from = "ext";
        if(noticiaFrom.contains("notificaciones")){
            String[] splited = noticiaFrom.split("/");
            String param = "";
            if(splited.length > 1){
                param = "-" + splited[1];
            }
            from = "not" + (!TextUtils.isEmpty(param)? param: "");
        }else if(noticiaFrom.contains("taboola")){
            from = "BOOREC";
        }
        return from;
    }

    /**
     * Same comma join as getDfpTags, used for analytics rather than ad targeting.
     */
    protected String getAnaliticaTags() {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; getAlbumItem().getTags() != null && i < getAlbumItem().getTags().size(); i++) {
            tags.append(getAlbumItem().getTags().get(i).getIdTag());
            tags.append(",");
        }

        if (!TextUtils.isEmpty(tags.toString()) && tags.toString().endsWith(",")) {
            tags = new StringBuilder(tags.substring(0, tags.length() - 1));
        }

        return tags.toString();
    }

    /**
     * Joins the author names with commas. Each name adds a trailing comma, so the last character
     * is dropped whenever the result is non-empty.
     */
    protected String getAnaliticaFirmas() {
        StringBuilder firmas = new StringBuilder();
        for (int i = 0; cmsItem.getFirmas() != null && i < cmsItem.getFirmas().size(); i++) {
            firmas.append(cmsItem.getFirmas().get(i).getName());
            firmas.append(",");
        }

        if (!TextUtils.isEmpty(firmas.toString())) {
            firmas = new StringBuilder(firmas.substring(0, firmas.length() - 1));
        }

        return firmas.toString();
    }

    /**
     * Always returns seven entries from the section id split on "/". "a/b" gives "a", "b" and five
     * nulls, and segments past the seventh are ignored.
     */
    protected String[] getAnaliticaSections() {
        String[] mSections = new String[7];

        String sectionsId = cmsItem.getSectionId();
        if (!TextUtils.isEmpty(sectionsId)) {
            String[] tmpSections = sectionsId.split("/");
            for (int i = 0; i < tmpSections.length; i++) {
                if (i < 7) {
                    mSections[i] = tmpSections[i];
                }
            }
        }
        return mSections;
    }

    /**
     * Implemented by the hosting parent fragment or activity, which opens images, saves favourites
     * and shows the favourites snackbar for this fragment.
     */
    public interface OnAlbumDetailListener {
        void onAlbumImageClick(View imageView, MultimediaImage multimediaImage);

        void onAlbumFavClick(CMSItem item, String idSection);

        void onAlbumShowFavSnackBar(View view2show);
    }

    @Override
    public void onAlbumImageShareClick(View shareView, ImageView imagenACompartir, MultimediaImage multimediaImage) {
        // Nothing is shown while a share dialog is already open or the image has no drawable. The
        // drawable must be a BitmapDrawable for the cast below.
        if (getChildFragmentManager().findFragmentByTag(TAG_SHARE_FRAGMENT) != null || imagenACompartir.getDrawable() == null)
            return;

        ShareAlbumFragmentDialog.newInstance(((BitmapDrawable) imagenACompartir.getDrawable()).getBitmap(), cmsItem)
                .show(getChildFragmentManager(), TAG_SHARE_FRAGMENT);
    }

    @Override
    public void onAlbumImageClick(View imageView, MultimediaImage multimediaImage) {
        if (mOnAlbumDetailListener != null)
            mOnAlbumDetailListener.onAlbumImageClick(imageView, multimediaImage);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // References are kept so updateMenuIcons can adjust them later; while the fragment is
        // inactive, fragmentIsVisibleToUser applies the icons instead.
        menuFavItem = menu.findItem(R.id.action_fav);
        menuShareActionItem = menu.findItem(R.id.action_share);

        if (fragmentActive)
            updateMenuIcons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fav action is handled here, yet the item is still passed to the base class, whose
        // result is returned.
        if (item.getItemId() == R.id.action_fav) {
            addToFavorite();
        }
        return super.onOptionsItemSelected(item);
    }

    private void addToFavorite() {
        if (getContext() == null || !isAdded())
            return;

        // Logged-in users hand the album to the host with a null section. Others get a dialog
        // whose accept button tracks the login event and opens the login screen.
        if (UERegistroManager.getInstance().isUsuarioLogado(getContext())) {
            if (getContext() != null && getAlbumItem() != null && getAlbumItem().getLink() != null && mOnAlbumDetailListener != null)
                mOnAlbumDetailListener.onAlbumFavClick(getAlbumItem(), null);
        } else {
            Utils.showDialog(getContext(),
                    getContext().getString(R.string.alert_unregister_pinned, getContext().getString(R.string.content)),
                    null,
                    ContextCompat.getString(getContext(),R.string.my_section_btn_start_unregister_user),
                    view -> {
                        StatsTracker.trackEventShowLoginWithOrigen("pin-guardar noticias");
                        Utils.goToLogin(getActivity(), null);

                    }, ContextCompat.getString(getContext(),R.string.cancel), null,true);
        }

    }


    @Override
    protected void showErrorView() {
        super.showErrorView();

    }

    @Override
    public void onCommentsItemClickListener(String link) {
        // Links from the byline's comments entry open in a Chrome Custom Tab.
        Utils.openOnChromeCustomTab(getActivity(), link);
    }

    @Override
    public String getNumComments() {
        return numComments;
    }

    @Override
    public void updateNumComments(String num) {
        numComments = num;
    }

    @Override
    public void onPause() {
        // The Welredor tracker is closed before the base pause runs, and sendAnalytics tracks the
        // page again on the next view.
        WelredorTracker.Companion.getInstance().closeTracker();
        super.onPause();
    }

    @Override
    protected void openOnChromeCustomTab() {
        // After the base handling, the redirect link opens in a custom tab and the current screen
        // is closed.
        super.openOnChromeCustomTab();
        //CLOSE CURRENT SCREEN
        Utils.openOnChromeCustomTabAndCloseCurrentView(getActivity(),cmsItem.getLinkRedireccion());
    }

    @Override
    protected boolean reloadAdsWhenVisibilityChanges() {
        // Ads are not reloaded on visibility changes.
        return false;
    }
}
