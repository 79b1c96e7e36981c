/*
 * Shows one blog post as a RecyclerView of cells built on a generic news-detail base fragment:
 * title, optional lead, optional related-links block, bylines, optional vertical main image, then
 * the body elements. getCellsList stores two counts through the base setters, and
 * getHuecosPositions uses those counts to turn paragraph-based ad slots from the "post_blog" ad
 * model into list positions. Ad units that the sticky manager reports as sticky are hidden in the
 * list instead of being loaded there. While started, the fragment registers a view action for app
 * indexing and sends a page view with section levels, bylines as keywords and a media-type label.
 * Favourite and image clicks go to an OnNoticiaDetailListener, taken from the parent fragment or
 * else the host activity.
 */
package com.telnoto.marca.fragments.blogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.CMSSingleDetailActivity;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.datatypes.blogs.PostItem;
import com.telnoto.marca.datatypes.noticias.AdemasCMSItem;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.holders.noticias.AdemasItemViewHolder;
import com.telnoto.marca.holders.noticias.EntradillaItemViewHolder;
import com.telnoto.marca.holders.noticias.FirmasViewHolder;
import com.telnoto.marca.holders.noticias.LadilloViewHolder;
import com.telnoto.marca.holders.noticias.MCMultimediaVideoViewHolder;
import com.telnoto.marca.holders.noticias.TextItemViewHolder;
import com.telnoto.marca.holders.noticias.TituloViewHolder;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TiktokViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TwitterTweetViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UENoticiaDetailFragment;
import com.ue.projects.framework.ueregistro.UERegistroManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds two custom view types (related-links block and video) to the base fragment's types, and
 * receives clicks from related links and the comments byline.
 */
public class PostDetailFragment extends UENoticiaDetailFragment<UEAdItem> implements AdemasCMSItem.OnAditionalItemListener, FirmasViewHolder.OnCommentsItemListener {

    /**
     * Ad model key passed to AdHelper for slot positions, the slot list and full-screen ad
     * requests, so all three read the same configuration.
     */
    private static final String ADMODEL_POST = "post_blog";

    /**
     * Key for the blog title in saved instance state; BLOG_TITLE_ARG below is the key used in the
     * fragment arguments.
     */
    public static final String KEY_BLOG_TITLE = "key_blog_title";
    private static final String BLOG_TITLE_ARG = "arg_blog_title";
    /**
     * View type ids sit just after the base fragment's own ids, so they never clash with its
     * types; they are assigned in the constructor.
     */
    protected int TYPE_ADDITIONAL_CMS_ITEM_CELL;
    protected int TYPE_OUTBRAIN_CMS_ITEM_CELL;
    protected final int TYPE_ELEMENT_VIDEO;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnNoticiaDetailListener mOnNoticiaDetailListener;
    /**
     * Starts empty and changes only through updateNumComments; FirmasViewHolder reads it through
     * getNumComments.
     */
    private String numComments = "";

    //Ads
    private List<UEAdItem> mListHuecos;

    /**
     * Used as the header strap when the post has no cintillo of its own.
     */
    protected String blogTitle;

    /**
     * Created lazily by getStickyManager from the fragment's root view.
     */
    protected IStickyManager mStickyManager;

    public PostDetailFragment() {
        super();
        // Calls the super version on purpose, because this class's override adds 2. Example: if
        // the base returns 20, the ids are 20 (related links), 21 (Outbrain) and 22 (video).
        TYPE_ADDITIONAL_CMS_ITEM_CELL = super.getViewTypeCountCustomization();
        TYPE_OUTBRAIN_CMS_ITEM_CELL = TYPE_ADDITIONAL_CMS_ITEM_CELL + 1;
        TYPE_ELEMENT_VIDEO = TYPE_ADDITIONAL_CMS_ITEM_CELL + 2;
    }

    /**
     * Factory methods
     */

    public static PostDetailFragment newInstance(PostItem noticiaItem, String noticiaUrl, String nextTitle, String previousTitle, boolean autoLoad, String idSection, String from) {
        PostDetailFragment fragment = new PostDetailFragment();

        // The base builds the common argument bundle; only the blog title is added here, and only
        // when a post is given.
        Bundle args = getBundleArgs(noticiaItem, noticiaUrl, nextTitle, previousTitle, autoLoad, idSection, from);

        if (noticiaItem != null)
            args.putString(BLOG_TITLE_ARG, noticiaItem.getBlogTitle());

        fragment.setArguments(args);
        return fragment;
    }

    public static PostDetailFragment newInstance(PostItem noticiaItem, String nextTitle, String previousTitle, boolean autoLoad, String idSection, String from) {
        return newInstance(noticiaItem, null, nextTitle, previousTitle, autoLoad, idSection, from);
    }

    public static PostDetailFragment newInstance(PostItem noticiaItem, String nextTitle, String previousTitle, String idSection) {
        return newInstance(noticiaItem, null, nextTitle, previousTitle, true, idSection, null);
    }

    public static PostDetailFragment newInstance(PostItem noticiaItem, String idSection) {
        return newInstance(noticiaItem, null, null, null, true, idSection, null);
    }

    /**
     * noticiaItem must not be null here, because its section id is read before the main factory
     * runs.
     */
    public static PostDetailFragment newInstance(PostItem noticiaItem) {
        return newInstance(noticiaItem, null, null, null, true, noticiaItem.getSectionId(), null);
    }

    /**
     * URL-only entry point; no blog title is stored, so the header strap can only come from the
     * loaded item's cintillo.
     */
    public static PostDetailFragment newInstance(String url) {
        return newInstance(null, url, null, null, true, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.blogTitle = getArguments().getString(BLOG_TITLE_ARG);
        }
        // Saved state overrides the argument. Because onSaveInstanceState skips empty titles and
        // Bundle.getString returns null for a missing key, a restore can reset a title that came
        // from the arguments to null.
        if (savedInstanceState != null) {
            this.blogTitle = savedInstanceState.getString(KEY_BLOG_TITLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty or null titles are not written, so nothing is stored for them.
        if (!TextUtils.isEmpty(blogTitle)) {
            outState.putString(PostDetailFragment.KEY_BLOG_TITLE, blogTitle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed so onOptionsItemSelected is called for the favourite action.
        setHasOptionsMenu(true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment that implements the listener takes priority over the activity; if
        // neither implements it, attaching fails with ClassCastException.
        if (getParentFragment() != null && getParentFragment() instanceof OnNoticiaDetailListener) {
            mOnNoticiaDetailListener = (OnNoticiaDetailListener) getParentFragment();
        } else if (context instanceof OnNoticiaDetailListener) {
            mOnNoticiaDetailListener = (OnNoticiaDetailListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnNoticiaDetailListener");
        }
    }

    @Override
    public void onDetach() {
        // Also clears the base fragment's listener so neither keeps a reference to the detached
        // host.
        mListener = null;
        mOnNoticiaDetailListener = null;
        super.onDetach();
    }

    /*
     * ADS
     */

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    /**
     * Maps each ad slot to a list position. A value of -1 means the slot has no paragraph. The
     * first two such non-"roba" slots go at the count before the title line, "roba" slots go after
     * the last element, and later -1 slots stay -1. Other values are paragraph numbers, mapped to
     * cell positions and shifted by one for each ad already placed, since every inserted ad moves
     * the cells below it.
     */
    @Override
    protected Integer[] getHuecosPositions() {

        int ad_in_title = -1, values_title;
        Integer last_ad_position = null;

        Integer[] positionsInCellList = AdHelper.getInstance().getAdsPositionsByModel(mSeccion, ADMODEL_POST);
        // Index i in this list is read as the same slot as index i in positionsInCellList, so both
        // must come from the same model and section in the same order.
        List<UEAdItem> lstHuecos = getHuecosList();

        if (positionsInCellList != null) {
            int numHuecos = positionsInCellList.length;
            int countUniqueAds = 0;
            int countParagraphAds = 0;

            // Requires a loaded item; the number of element cells decides where a "roba" slot
            // goes.
            int numParrafos = this.getNoticiaItem().getElementsArray().size();

            for (int i = 0; i < numHuecos; i++) {
                if (positionsInCellList[i].intValue() == -1 && countUniqueAds < 2) {
                    // Only the last "roba" slot with -1 is placed at the end; an earlier one keeps
                    // -1. It also does not count toward the two-slot limit.
                    if (TextUtils.equals(lstHuecos.get(i).getId(), "roba")) {
                        ad_in_title = i;
                    } else {
                        positionsInCellList[i] = getCountBeforeTitleLine();
                        countUniqueAds++;
                        countParagraphAds++;
                        last_ad_position = positionsInCellList[i];
                    }

                } else if (positionsInCellList[i].intValue() != -1) {
                    int cellToPosition = getNoticiaItem().getParagraphBeginning(positionsInCellList[i]);
                    if (cellToPosition != -1) {

                        // Example: title, lead, related links and bylines give 4 cells before
                        // elements. After one ad at 4, a slot whose paragraph starts at element 0
                        // maps to 0 + 4 + 1 = 5.
                        positionsInCellList[i] = cellToPosition + this.getCountBeforeElements() + countParagraphAds;
                        if (last_ad_position != null && last_ad_position.intValue() == positionsInCellList[i] - 1) { // Si el hueco queda en la posición siguiente a otro hueco
                            // Keeps two ads from sitting next to each other: in the example above,
                            // 5 follows the ad at 4, so the slot moves to 6.
                            positionsInCellList[i] = positionsInCellList[i] + 1;
                        }
                        countParagraphAds++;
                        last_ad_position = positionsInCellList[i];

                    } else
                        positionsInCellList[i] = -1;
                }
            }
            if (ad_in_title != -1) {
                // Puts the "roba" slot after every element cell and every ad already inserted into
                // the paragraphs.
                values_title = this.getCountBeforeElements() + numParrafos + countParagraphAds;
                positionsInCellList[ad_in_title] = values_title;
            }
        }

        return positionsInCellList;

    }

    @Override
    protected List<UEAdItem> getHuecosList() {
        if (mListHuecos == null) {
            // Built once; the first call needs cmsItem to be non-null because its link is part of
            // the request.
            mListHuecos = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), mSeccion, ADMODEL_POST, cmsItem.getLink());
        }

        // The sticky manager gets the list on every call, including when the cached list is
        // reused.
        if (getStickyManager() != null)
            getStickyManager().setFixedPosition(mListHuecos);

        return mListHuecos;
    }

    @Override
    protected View getHuecoView(int position, UEAdItem hueco, ViewGroup viewPlaceHolder) {

        // Returns null once the fragment has no activity, because the layout cannot be inflated
        // against a missing context.
        if (getActivity() != null) {

            View view = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);

            // Sticky units are hidden in the list and not sized, so they take no space between
            // cells.
            if (!getStickyManager().isAdUnitSticky(hueco)) {
                AdHelper.getInstance().setMaxSize(hueco, view);
            } else {
                view.setVisibility(View.GONE);
            }

            return view;
        } else // El fragment ya no está asociado a una actividad
            return null;
    }

    @Override
    protected void loadHueco(View convertView, UEAdItem hueco) {
        startLoadDefaultHueco(convertView, hueco);
    }

    private void startLoadDefaultHueco(View convertView, UEAdItem hueco) {
        // Uses the same sticky check as getHuecoView, so a sticky unit is never loaded inside the
        // list.
        if (!getStickyManager().isAdUnitSticky(hueco)) {
            AdHelper.getInstance().startLoadDefaultHuecoList(convertView, hueco, mAdapter, false);
        } else {
            convertView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void pauseHueco(View convertView) {
        // Pause and resume only affect views whose layout contains a banner view; other views are
        // ignored.
        UEBannerView bannerPub = convertView.findViewById(R.id.bannerview);
        if (bannerPub != null) {
            bannerPub.pause();
        }
    }

    @Override
    protected void resumeHueco(View convertView) {
        UEBannerView bannerPub = convertView.findViewById(R.id.bannerview);
        if (bannerPub != null) {
            bannerPub.resume();
        }
    }

    /*
     * Google Search App Indexing (SEO)
     */

    public Action getAction() {
        // Returns null when there is no item or link, and the callers then skip indexing.
        if (getNoticiaItem() != null && !TextUtils.isEmpty(getNoticiaItem().getLink())) {
            String title = getNoticiaItem().getTitulo();
            String url = "android-app://com.telnoto.marca/http/" + getNoticiaItem().getLink().replace("http://", "").replace("https://", "");

            Actions.newView(title, url);
            return Actions.newView(title, url);
        }
        return null;
    }

    @Override
    protected void googleSearchApiStart() {
        Action mAction = getAction();
        // The started flag changes only when an action was actually sent. Stop rebuilds an equal
        // action from the same item, so start and end refer to the same view.
        if (getContext() != null && mAction != null) {
            FirebaseUserActions.getInstance(requireContext()).start(mAction);
            googleSearchApiStarted = true;
        }
    }

    @Override
    protected void googleSearchApiStop() {
        Action mAction = getAction();
        if (getContext() != null && mAction != null) {
            FirebaseUserActions.getInstance(requireContext()).end(mAction);
            googleSearchApiStarted = false;
        }
    }

    /*
     *  Refresh
     */

    @Override
    public void refreshDataChildren(Bundle savedInstanceState) {
        // Recheck noticia/multimedia
        if (cmsItem.isLiteVersion()) {
            // Only a lite item is reloaded: its HTML link is turned into the JSON feed URL and the
            // full item is fetched again.
            String jsonUrl = Utils.htmlToJsonNoticia(getContext(), cmsItem.getLink());
            launchCMSItemTask(jsonUrl);
        }
    }

    /*
	 * GETTERS AND SETTERS
	 */

    @Override
    protected int getInitialFontSize() {
        // Defaults to 0 when no font size has been saved.
        return PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("shared_font_size", 0);
    }

    /*
     * RecyclerView Holders
     */
    @Override
    protected int getViewTypeCountCustomization() {
        // Counts the related-links and Outbrain types added to the base count.
        return super.getViewTypeCountCustomization() + 2; // My number of items
    }

    @Override
    protected int getItemViewTypeCustomization(CMSCell item, int position) {
        // Related-links cells and video cells get this class's ids; every other cell keeps the
        // base type.
        if (item instanceof AdemasCMSItem)
            return TYPE_ADDITIONAL_CMS_ITEM_CELL;
        else if (item instanceof MultimediaVideo)
            return TYPE_ELEMENT_VIDEO;
        else
            return super.getItemViewTypeCustomization(item, position);
    }

    @Override
    public ArrayList<CMSCell> getCellsList() {
        // Each call builds a fresh list and stores both counts again. Example: title and bylines
        // only give 2 before the title line; adding lead, related links and a main image gives 4
        // before the title line and 5 before the elements.
        ArrayList<CMSCell> datas = new ArrayList<>();

        // 1.- TITULO
        datas.add(new ElementTitulo(cmsItem.getTitulo(), getCintilloPost()));
        int count = 1;

        // 2.- ENTRADILLA
        if (!TextUtils.isEmpty(cmsItem.getEntradilla())) {
            datas.add(new ElementEntradilla(cmsItem.getEntradilla()));
            count++;
        }

        // 3.- ADEMAS
        List<AdemasItem> mListAdemas = this.getNoticiaItem().getAdemas();
        if (mListAdemas != null && !mListAdemas.isEmpty()) {
            datas.add(new AdemasCMSItem(mListAdemas));
            count++;
        }

        // 4.- FIRMAS
        datas.add(new ElementFirmas(this.getNoticiaItem().getFirmas(), cmsItem.getFormatPublishedAt("dd/MM/yyyy")));
        count++;

        super.setCountBeforeTitleLine(count);

        // 5.- PRINCIPAL
        Multimedia imagePrincipal = getImagePrincipalVertical();
        // Only an image is added here; a main video is not a cell, and getMultimediaTypes counts
        // it separately.
        if (imagePrincipal instanceof MultimediaImage) {
            datas.add(imagePrincipal);
            count++;
        }

        super.setCountBeforeElements(count);

        // 6.- ELEMENTS
        datas.addAll(getNoticiaItem().getElementsArray());

        return datas;
    }

    private String getCintilloPost() {
        // Falls back to the blog title from the arguments or saved state, which may be null.
        if (!TextUtils.isEmpty(cmsItem.getCintillo()))
            return cmsItem.getCintillo();
        else
            return blogTitle;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any other id, including the Outbrain id, is handled by the base.
        if (viewType == TYPE_ADDITIONAL_CMS_ITEM_CELL) {
            viewHolder = onCreateViewHolderAditionalCMSItem(parent);
        } else if (viewType == TYPE_ELEMENT_VIDEO) {
            viewHolder = onCreateViewHolderVideoCell(parent);
        } else {
            viewHolder = super.onCreateViewHolderItem(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell item) {
        // Dispatches on holder class rather than view type, so these holders are bound here and
        // never by the base.
        if (holder instanceof AdemasItemViewHolder) {
            this.onBindViewHolderAditionalCMSItems((AdemasItemViewHolder) holder, item);
        } else if (holder instanceof MCMultimediaVideoViewHolder) {
            onBindViewHolderVideoCell(holder, item);
        } else {
            super.onBindViewHolderItem(holder, position, item);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        // Passes "" as the type when the item or its type is null.
        return TituloViewHolder.Companion.onCreateViewHolderTitle(parent, getCmsItemType());
    }

    private String getCmsItemType() {
        return cmsItem != null && cmsItem.getType() != null ? cmsItem.getType() : "";
    }

    @Override
    protected void onBindViewHolderTitle(com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder holder, int position, CMSCell item, boolean isMediaPro) {
        // Skipped when detached or not yet loaded. The flags passed are special item, opinion type
        // and sign-wall access.
        if (getActivity() != null && getNoticiaItem() != null) {
            ((TituloViewHolder) holder).onBindViewHolderTitle(position, item, this.getNoticiaItem().getAntetitulo(), this.getNoticiaItem().getCintillo(), this.getNoticiaItem().isSpecial(), "opinion".equals(getNoticiaItem().getType()), (Utils.isSignWallType(getContext(), this.cmsItem.getAccessType())));
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        return EntradillaItemViewHolder.onCreateViewHolderEntradillaCell(parent, getCmsItemType());
    }

    /*
     * ADEMAS CMS Item
     */
    protected RecyclerView.ViewHolder onCreateViewHolderAditionalCMSItem(ViewGroup parent) {
        return AdemasItemViewHolder.onCreateViewHolderOtherCMSItem(parent);
    }

    /**
     * Passes this fragment as the click listener, so related-link taps arrive in
     * onAditionalItemClickListener.
     */
    protected void onBindViewHolderAditionalCMSItems(AdemasItemViewHolder holder, CMSCell item) {
        ((AdemasItemViewHolder) holder).onBindViewHolderOtherCMSItems(item, this);
    }

    @Override
    public void onAditionalItemClickListener(View view, String titulo, String url) {

        // Opens the linked item in its own detail screen, with a scale-up animation from the
        // tapped view and "ademas_marca" as the origin.
        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), CMSSingleDetailActivity.class);
            i.putExtra("arg_url_cms_item", url);
            i.putExtra("arg_from", "ademas_marca");
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            ActivityCompat.startActivity(getActivity(), i, options.toBundle());
        }

    }

    /*
     * FIRMAS
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        return FirmasViewHolder.onCreateViewHolderFirmas(parent);
    }

    @Override
    protected void onBindViewHolderFirmas(com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder holder, int position, CMSCell element) {
        // The item must be a PostItem, because its guid is read through a cast. The publish time
        // is shown as HH:mm after a bullet and a space, and this fragment handles comment clicks
        // and the comment count.
        if (this.getNoticiaItem() != null) {
            ((FirmasViewHolder) holder).onBindViewHolderFirmas(element, this.getNoticiaItem().getId(), this.getNoticiaItem().getCodeComments(), this.getNoticiaItem().getFirstPublishedAt("dd.MM.yyyy"), String.format("\u2022 %s", this.getNoticiaItem().getFormatPublishedAt("HH:mm")), Utils.isSignWallType(getContext(), this.cmsItem.getAccessType()), getNoticiaItem().getLink(), "", true, ((PostItem) getNoticiaItem()).getGuid(), (cmsItem != null && cmsItem.isNativeOrBranded()), this);
        }
    }

    /*
     *  LADILLOS
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        return LadilloViewHolder.onCreateViewHolderLadilloCell(parent);
    }

    /*
     * TEXTO
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        return TextItemViewHolder.onCreateViewHolderTextCell(parent);
    }

    /*
     *  TWITTER
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTwitterTweetCell(ViewGroup parent, int viewType) {
        return TwitterTweetViewHolder.Companion.onCreateViewHolderTwitterTweetCell(parent);
    }

    /*
     *  TIKTOK
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTiktokCell(ViewGroup parent, int viewType) {
        return TiktokViewHolder.onCreateViewHolderTiktokCell(parent);
    }


    /*
     *  VIDEO
     */
    protected RecyclerView.ViewHolder onCreateViewHolderVideoCell(ViewGroup parent) {
        return MCMultimediaVideoViewHolder.onCreateViewHolderMultimediaVideoCell(parent);
    }

    @Override
    protected void onBindViewHolderVideoCell(RecyclerView.ViewHolder holderVideo, CMSCell item) {

        // The cast comes before the holder check, so this must only receive video cells;
        // getItemViewTypeCustomization gives video holders only to MultimediaVideo items.
        MultimediaVideo multimedia = (MultimediaVideo) item;

        if (holderVideo instanceof MCMultimediaVideoViewHolder)
            ((MCMultimediaVideoViewHolder) holderVideo).onBindViewHolderMultimediaVideoCell(getContext(), multimedia, this);

    }

    /********************************************************************************************
     *                                      STICKY ADS
     ********************************************************************************************/

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();

        if (getActivity() != null) {
            // Requested every time the fragment becomes visible, using the post ad model for the
            // current section.
            AdHelper.getInstance().requestFullScreenAds(getActivity(), mSeccion, ADMODEL_POST);
        }
    }

    @Override
    public void startLoadHuecos() {
        super.startLoadHuecos();

        // The sticky ad is loaded only after the slot list and the adapter exist.
        if (mListHuecos != null && mAdapter != null)
            getStickyManager().loadSticky();
    }

    /********************************************************************************************
     *                                      TRACK VISITA
     ********************************************************************************************/

    @Override
    protected void initCMSItem() {
        super.initCMSItem();
    }

    @Override
    protected void populateCMSItem() {
        super.populateCMSItem();
    }

	/*
		ANALITICA
	 */

    protected void analiticaStart() {
        if (getActivity() != null) {

            UEAnalyticInterface uonDigitalAnalytics = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (uonDigitalAnalytics != null && cmsItem != null)
                uonDigitalAnalytics.trackGfkImpression(cmsItem.getSectionId());

            // Seven section levels at most; extra levels are dropped. Example:
            // "futbol/primera/equipo" fills three slots and leaves the rest null.
            String[] section = new String[6 + 1];
            String sectionId = cmsItem.getSectionId();
            if (!TextUtils.isEmpty(sectionId)) {
                String[] splits = sectionId.split("/");
                for (int i = 0; i < splits.length; i++) {
                    if (i < section.length)// Como máximo 7 niveles; el resto se ignora
                        section[i] = splits[i];
                }
            }

            String keywords = "";
            // Joins byline names with commas and removes the trailing one. Example: two bylines
            // "A" and "B" give "A,B"; no bylines give null.
            for (int i = 0; (cmsItem.getFirmas() != null && i < cmsItem.getFirmas().size()); i++) {
                keywords += ((FirmaItem) cmsItem.getFirmas().get(i)).getName() + ",";
            }
            // Quitamos el ultimo caracter (la coma)
            if (!TextUtils.isEmpty(keywords))
                keywords = keywords.substring(0, keywords.length() - 1);
            else
                keywords = null;

            String content_type = getMultimediaTypes();

            String galrerelLink = Analitica.getGalrerelUrlToTrack(cmsItem);

            HashMap<String, String> customOmniture = new HashMap<>();
            // Reports whether ads are shown, based on the user's consent state.
            customOmniture.put("be_page_publi", (DidomiUtils.Companion.haveConsentDisabled(getContext()) ? "sin publi - consent denied" : "con publi"));

            Analitica.sendAnalyticPageView(getActivity(),
                section,
                getNoticiaItem().getId(),
                Utils.cleanText(getNoticiaItem().getTitulo()),
                null,
                content_type,
                "noticia",
                null,
                null,
                null,
                null,
                Utils.cleanText(keywords),
                getNoticiaItem().getIabTaxonomies() != null ? TextUtils.join(",",getNoticiaItem().getIabTaxonomies()) : null,
                false,
                galrerelLink,customOmniture);
        }
    }

    @Override
    public void onPause() {
        // Stops tracking before the base pause runs.
        UEAnalitica.stopTracking();
        super.onPause();
    }

    /**
     * Returns "imagenes", "videos", "imagenes|videos", or null when there is neither. Videos
     * include YouTube and MediaPro elements, and summaries count the media they reference.
     * Example: one image cell and a main video give "imagenes|videos".
     */
    private String getMultimediaTypes() { // Pueden ser imagenes, videos o imagenes|videos
        int numImages = 0, numVideos = 0;

        // getCellsList builds a new list on each call and stores both counts again.
        for (int i = 0; i < getCellsList().size(); i++) {
            CMSCell celda = getCellsList().get(i);

            if (celda instanceof MultimediaImage)
                numImages++;
            if (celda instanceof MultimediaVideo || celda instanceof ElementYoutube || celda instanceof ElementMediaPro)
                numVideos++;

            if (celda instanceof Sumario) { // Puede haber sumarios tipo imagen o video
                Sumario sumario = (Sumario) celda;
                Multimedia multimedia = null;

                if (!TextUtils.isEmpty(sumario.getIdMultimedia()))
                    multimedia = (Multimedia) getNoticiaItem().getMultimedia().get(sumario.getIdMultimedia());

                if (multimedia != null) {
                    if (multimedia instanceof MultimediaImage)
                        numImages++;
                    else if (multimedia instanceof MultimediaVideo)
                        numVideos++;
                }
            }
        }

        // Comprobamos la multimedia principal manualmente
        Multimedia mulitmedia;
        // The main video is never a cell, so it is only counted here; the main image may be
        // counted both as a cell and here, which does not change the label.
        mulitmedia = getNoticiaItem().getFirstVideoPrincipal();
        if (mulitmedia != null)
            numVideos++;

        mulitmedia = getNoticiaItem().getFirstImagePrincipal();
        if (mulitmedia != null)
            numImages++;

        // Generamos el string final
        String type = null;
        if (numImages > 0 && numVideos > 0)
            type = "imagenes|videos";
        else if (numImages > 0 && numVideos == 0)
            type = "imagenes";
        else if (numImages == 0 && numVideos > 0)
            type = "videos";

        return type;
    }

    @Override
    protected void onNoticiaVideoClick(String seccion, MultimediaVideo multimediaVideo, FrameLayout parentLayout, View iconVideoPlay) {

        FragmentActivity activity = getActivity();
        // Only news items start the player. Example: section id "futbol/primera/liga" gives
        // section "futbol" and section2 "primera".
        if (activity != null && cmsItem instanceof NoticiaItem) {
            String section = null;
            String section2 = null;

            // Miramos en el sectionID para poder poner el section y el section2 por separado
            if (!TextUtils.isEmpty(getNoticiaItem().getSectionId())) {
                String sections[] = getNoticiaItem().getSectionId().split("/");
                if (sections.length > 0)
                    section = sections[0];
                if (sections.length > 1)
                    section2 = sections[1];
            }

            Utils.launchVideoActivity(activity, multimediaVideo, cmsItem.getTitulo(), section, section2, cmsItem.getLink());
        }
    }

    @Override
    public void onNoticiaImageClick(View imageView, MultimediaImage multimedia) {
        // Assumes the fragment is attached, because the listener is null after onDetach.
        mOnNoticiaDetailListener.onNoticiaImageClick(imageView, multimedia);
    }

    /*
     *  Interfaces
     */

    @Override
    public void onCommentsItemClickListener(String urlComments) {
        // Opens the comments URL that the bylines holder supplies.
        Utils.openOnChromeCustomTab(getActivity(), urlComments);
    }

    @Override
    public String getNumComments() {
        return this.numComments;
    }

    @Override
    public void updateNumComments(String numComments) {
        this.numComments = numComments;
    }

    /* **********************************************************************************************
     * 											FAV
     ************************************************************************************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favourite is handled here, and the item still goes to the base handler.
        if (item.getItemId() == R.id.action_fav) {
            this.addToFavorite();
        }
        return super.onOptionsItemSelected(item);
    }

    private void addToFavorite() {
        // Logged-in users send the favourite to the listener when the item has a link. Other users
        // get a dialog whose confirm button records the login origin and opens login.
        if (getContext() != null && isAdded()) {

            if (UERegistroManager.getInstance().isUsuarioLogado(getContext())) {
                if (getContext() != null && getNoticiaItem() != null && getNoticiaItem().getLink() != null) {
                    if (mOnNoticiaDetailListener != null) {
                        // Usuario logado: se notifica el favorito al listener
                        mOnNoticiaDetailListener.onNoticiaFavClick(getNoticiaItem(), null);
                    }
                }
            } else {
                Utils.showDialog(getContext(), getContext().getString(R.string.alert_unregister_pinned, getContext().getString(R.string.content)), null, ContextCompat.getString(getContext(), R.string.my_section_btn_start_unregister_user), v -> {
                    StatsTracker.trackEventShowLoginWithOrigen("pin-guardar noticias");
                    Utils.goToLogin(getActivity(), null);
                }, ContextCompat.getString(getContext(), R.string.cancel), null, true);

            }
        }
    }

/*
	INNERS
 */

    @Override
    protected void openOnChromeCustomTab() {
        super.openOnChromeCustomTab();
        // After the base behaviour, opens the item's redirect link through the custom-tab helper.
        Utils.openOnChromeCustomTabAndCloseCurrentView(getActivity(), cmsItem.getLinkRedireccion());
    }


    /**
     * The instance is cached, so the first call must come after the view exists; a call made
     * earlier would keep a manager created from a null view.
     */
    protected IStickyManager getStickyManager() {
        if (mStickyManager == null)
            mStickyManager = StickyManager.newInstance(getView());
        return mStickyManager;
    }

    /*
     *  INTERFAZ
     */

    public interface OnNoticiaDetailListener {
        /**
         * Called from addToFavorite with a null upvote key.
         */
        void onNoticiaFavClick(CMSItem noticiaItem, String upvoteKey);

        /**
         * Receives image taps so the host can show the image.
         */
        void onNoticiaImageClick(View imageView, MultimediaImage multimedia);
    }
}
