/*
 * Shows a photo album article as a list of CMS cells. It extends the base album fragment with ad
 * slots, a block of Outbrain recommendations appended after the base cells, and custom title,
 * byline and intro holders. When the fragment becomes active, it schedules ad slot loading and,
 * unless a request was already made, asks Outbrain for recommendations. Results are merged into
 * the single mOutbrainCMSItem and rebound on the UI thread through the last bound Outbrain holder.
 * Image clicks go to the OnAlbumListener found in onAttach, while link and recommendation clicks
 * start activities directly.
 */
package com.telnoto.marca.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnoto.marca.R;
import com.telnoto.marca.adapter.outbrain.OutbrainCMSItem;
import com.telnoto.marca.adapter.outbrain.OutbrainCMSItemViewHolder;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.ui.holder.EntradillaCMSItemViewHolder;
import com.telnoto.marca.ui.holder.FirmasCMSItemViewHolder;
import com.telnoto.marca.ui.holder.TituloCMSItemViewHolder;
import com.telnoto.marca.ui.news.NewsDetailActivity;
import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener;
import com.fentario.OBSDK.Outbrain;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.noticias.UEAlbumDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends UEAlbumDetailFragment<UEAdItem> implements OutbrainCMSItem.OnOutbrainItemClickListener, RecommendationsListener {

    private static final String TAG_SHARE_FRAGMENT = "tag_share";
    /**
     * The explicit super call takes the base class's view type count as this cell's id, and
     * getViewTypeCountCustomization reports one more. If the base reports 5, Outbrain cells use
     * type 5 and the count becomes 6.
     */
    protected int TYPE_OUTBRAIN_CMS_ITEM_CELL = super.getViewTypeCountCustomization();

    private OnAlbumListener mOnAlbumListener;

    String uriBase = "android-app://newsapp.example/http/";
    /**
     * Set before each recommendation request and reset only on failure, so fragmentBecomeActive
     * requests again only after a failed attempt.
     */
    public boolean outbreinReady = false;
    /**
     * Single cell that collects every recommendation response; getCellsList appends it to the
     * list.
     */
    private OutbrainCMSItem mOutbrainCMSItem = new OutbrainCMSItem();
    /**
     * Remembered from the last bind so that recommendation results arriving later can be rebound
     * into the same holder.
     */
    private OutbrainCMSItemViewHolder mOutbrainCMSItemViewHolder;


    public static AlbumFragment newInstance(final AlbumItem albumItem,
                                              final String albumUrl,
                                              final String nextTitle,
                                              final String previousTitle,
                                              final boolean autoLoad,
                                              final String idSection, String from) {
        AlbumFragment fragment = new AlbumFragment();
        // Arguments go into the fragment's Bundle, so they are restored when the system recreates
        // the fragment.
        Bundle bundle = getBundleArgs(albumItem, albumUrl, nextTitle, previousTitle, autoLoad, idSection, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AlbumFragment newInstance(final AlbumItem albumItem,
                                            final String nextTitle,
                                            final String previousTitle,
                                            final boolean autoLoad,
                                            final String idSection, String from) {
        // Overload for callers without an album URL; it passes null in that place.
        return newInstance(albumItem, null, nextTitle, previousTitle, autoLoad, idSection, from);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // errorView comes from the base class. Its link, when present, opens the loaded item's
        // link through onClickOpenLink.
        if(errorView!= null){
            final View errorlink = errorView.findViewById(R.id.ue_cms_item_link_error);
            if(errorlink!=null){
                errorlink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onClickOpenLink(view);
                    }
                });
            }
        }
        return v;
    }

    public void onClickOpenLink(final View view) {
        if (cmsItem != null) {
            openLink(getActivity(), view, cmsItem.getLink());
        }
    }

    /**
     * Returns true only when an activity was started. With an empty or null URL it shows an error
     * toast instead, and with no activity it does nothing. The launch scales up from the full
     * bounds of the tapped view.
     */
    public static boolean openLink(final Activity activity, final View view, final String url) {
        boolean ok = false;
        if (activity != null && !TextUtils.isEmpty(url)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Bundle option = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
            ActivityCompat.startActivity(activity, i, option);
            ok = true;
        } else if (activity != null) Toast.makeText(activity, R.string.error_open_link, Toast.LENGTH_SHORT).show();
        return ok;
    }

    protected int getErrorDrawableResource() {
        return R.drawable.ic_cerrar;
    }

    private void fetchOutbrainInfo(String value) {
        outbreinReady = true;
        if (getActivity() != null && isAdded()) {
            // Uses the loaded item's link when available and falls back to cmsItemURL before the
            // item has loaded. value is the widget id read from resources.
            String s = (cmsItem != null) ? cmsItem.getLink() : cmsItemURL;
            OBRequest request = new OBRequest(s, value);
            Outbrain.fetchRecommendations(request, this);
        }
    }

    @Override
    public List<CMSCell> getCellsList() {
        List<CMSCell> cells = super.getCellsList();
        // The recommendations cell is added after every base cell.
        if(mOutbrainCMSItem != null) cells.add(mOutbrainCMSItem);
        return cells;
    }

    @Override
    protected int getViewTypeCountCustomization() {
        return super.getViewTypeCountCustomization() + 1;
    }

    @Override
    protected int getItemViewTypeCustomization(CMSCell cmsCell, int position) {
        // instanceof is already false for null, so the null check never changes the outcome.
        return cmsCell instanceof OutbrainCMSItem && cmsCell != null ?
                TYPE_OUTBRAIN_CMS_ITEM_CELL : super.getItemViewTypeCustomization(cmsCell, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_OUTBRAIN_CMS_ITEM_CELL) {
            holder = onCreateViewHolderOutbrainCMSItem(viewGroup);
            // Elevation is set only on API 21 and above, where View.setElevation exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if(getActivity() != null && holder != null)
                    holder.itemView.setElevation(getResources().getDimension(R.dimen.cardview_default_elevation));
            }
        } else {
            holder = super.onCreateViewHolderItem(viewGroup, viewType);
        }
        return holder;
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell item) {
        if (holder instanceof OutbrainCMSItemViewHolder) {
            // Kept so that onOutbrainRecommendationsSuccess can rebind when results arrive after
            // the cell was first shown.
            mOutbrainCMSItemViewHolder = (OutbrainCMSItemViewHolder) holder;
            onBindViewHolderOutbrainCMSItems((OutbrainCMSItemViewHolder) holder, item);
        } else {
            super.onBindViewHolderItem(holder, position, item);
        }
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    @Override
    protected View getHuecoView(final int positionInList, final UEAdItem huecoItem, ViewGroup parent) {
        View v = null;
        final Activity activity = getActivity();
        if(activity != null){
            v = LayoutInflater.from(activity).inflate(R.layout.dfp_roba_list_item, null);
            // From API 21, ad slot views use their bounds as outline and do not clip to it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                v.setClipToOutline(false);
                v.setOutlineProvider(ViewOutlineProvider.BOUNDS);
            }
        }
        return v;
    }

    @Override
    protected void startLoadHueco(final View viewHueco, final UEAdItem huecoItem) {

        final UEBannerView bannerView = (UEBannerView) viewHueco.findViewById(R.id.bannerview);
        AdHelper.getInstance().showAds(bannerView, huecoItem, false, new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
                // When the ad loads, the banner is shown and the whole adapter is refreshed so the
                // list redraws with the filled slot.
                bannerView.setVisibility(View.VISIBLE);
                if(getAdapter() != null)
                    getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onBannerViewAdFailedToLoad(int i) {
                // On failure the banner is hidden and the slot is passed to the adapter's
                // hideHueco together with the content view.
                bannerView.setVisibility(View.GONE);
                if (getAdapter() != null)
                    getAdapter().hideHueco(huecoItem, (ViewGroup) getContentView());
            }
        });

    }

    @Override
    public void fragmentBecomeActive(final String idSeccion, final String title) {
        super.fragmentBecomeActive(idSeccion, title);
        final View contentView = getContentView();

      if (contentView != null) {
            // Ad slots start loading 300 ms after activation, and only while a content view
            // exists.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoadHuecos();
                }
            }, 300);
        }

        if(getActivity() != null && mSeccion != null){
            final String sectionString = mSeccion;
        }

        // Requests recommendations only while outbreinReady is false, which means either the first
        // activation or a retry after a failure.
        if (!outbreinReady) {
            String value = getString(R.string.outbrain_id);
            fetchOutbrainInfo(value);
        }
    }

    @Override
    protected Integer[] getHuecosPositions() {
        // Each configured position is shifted by getCountBeforeElements(). With positions {3, 8}
        // and two leading cells, the slots land at 5 and 10.
        Integer[] adsTypeFotogaletiaPositions = AdHelper.getInstance().getAdsTypeFotogaletiaPositions(mSeccion);
        int before_title = getCountBeforeElements();
        int n = adsTypeFotogaletiaPositions.length;
        for(int i=0; i<n;i++){
            adsTypeFotogaletiaPositions[i] += before_title;
        }
        return adsTypeFotogaletiaPositions;
    }

    @Override
    protected void pauseHueco(final View huecoView) {
        final UEBannerView bannerView = (UEBannerView) huecoView.findViewById(R.id.bannerview);
        // Pausing and resuming are forwarded to the banner only when the slot view contains one.
        if (bannerView != null) bannerView.pause();
    }

    @Override
    protected void resumeHueco(final View huecoView) {
        final UEBannerView bannerView = (UEBannerView) huecoView.findViewById(R.id.bannerview);
        if (bannerView != null) bannerView.resume();
    }

    @Override
    protected List<UEAdItem> getHuecosList() {
        // The ad list depends on both the section and the album URL.
        return AdHelper.getInstance().getAdsListTypeFotogaleria(mSeccion, cmsItemURL);
    }

    protected void onBindViewHolderOutbrainCMSItems(OutbrainCMSItemViewHolder holder, CMSCell item) {
        if (holder != null) {
            holder.onBindViewHolderOutbrainCMSItems(item, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderOutbrainCMSItem(ViewGroup viewGroup) {
        return OutbrainCMSItemViewHolder.onCreateViewHolderOutbrainCMSItem(viewGroup);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup viewGroup, int viewType) {
        return TituloCMSItemViewHolder.onCreateViewHolderTitle(viewGroup, viewType, mOnAlbumListener);
    }

    protected void onBindViewHolderTitle(RecyclerView.ViewHolder holder, int position, CMSCell item) {
        TituloCMSItemViewHolder.onBindViewHolderTitle(holder, position, item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup viewGroup, int viewType) {
        return FirmasCMSItemViewHolder.onCreateViewHolderFirmas(viewGroup, viewType);
    }

    /**
     * The byline cell gets a label string followed by the published date as dd.MM.yyyy, and the
     * time separately as HH:mm, both taken from the album item.
     */
    protected void onBindViewHolderFirmas(RecyclerView.ViewHolder holder, int position, CMSCell item) {
        FirmasCMSItemViewHolder.onBindViewHolderFirmas(holder, position, item);
        ((FirmasCMSItemViewHolder) holder).setDateString(
                getActivity().getString(R.string.fotogalerias_firmas_cell_date_updated_text) +
                " " +
                getAlbumItem().getFormatPublishedAt("dd.MM.yyyy"));

        ((FirmasCMSItemViewHolder)holder).setHourString(getAlbumItem().getFormatPublishedAt("HH:mm"));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup viewGroup, int viewType) {
        return EntradillaCMSItemViewHolder.onCreateViewHolderEntradilla(viewGroup, viewType);
    }

    protected void onBindViewHolderEntradilla(RecyclerView.ViewHolder holder, int position, CMSCell item) {
        EntradillaCMSItemViewHolder.onBindViewHolderEntradilla(holder, position, item);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A parent fragment implementing OnAlbumListener takes precedence over the activity. If
        // neither implements it, attaching fails with ClassCastException.
        if(getParentFragment() != null && getParentFragment() instanceof OnAlbumListener){
            mOnAlbumListener = (OnAlbumListener) getParentFragment();
        } else if(activity instanceof OnAlbumListener){
            mOnAlbumListener = (OnAlbumListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement OnAlbumDetailListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that clicks after detaching do not reach the old host; onAlbumImageClick
        // checks for null.
        this.mOnAlbumListener = null;
        super.onDetach();
    }

    @Override
    public void onAlbumImageClick(final View image, final MultimediaImage multimediaImagen) {
        if(this.mOnAlbumListener != null){
            mOnAlbumListener.onAlbumImageClick(image, multimediaImagen);
        }
    }

    @Override
    public void onAlbumImageShareClick(final View botonDeCompartir, final ImageView imagenACompartir, final MultimediaImage multimediaImagen) {
        // The shared image is taken from the ImageView's current drawable, which must be a
        // BitmapDrawable for the cast to succeed. The share dialog is shown in the child fragment
        // manager together with cmsItem.
        ShareAlbumFragmentDialog
                .newInstance(((BitmapDrawable) imagenACompartir.getDrawable()).getBitmap(), this.cmsItem)
                .show(getChildFragmentManager(), TAG_SHARE_FRAGMENT);
    }

    @Override
    public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse obRecommendationsResponse) {
        if (obRecommendationsResponse != null) {
            // Position 0 means responses from any other widget are inserted before the existing
            // recommendations. With 4 items present, a sponsored response goes in at index 4, and
            // a normal one at index 0.
            int position = 0;
            String widgetId = obRecommendationsResponse.getRequest().getWidgetJsId();
            String normalWidgetId = getString(R.string.outbrain_id);
            String sponsoredWidgetId = getString(R.string.outbrain_sponsored_id);
            // Sponsored recommendations are appended after the ones already present
            if (widgetId.equals(sponsoredWidgetId)) {
                position = mOutbrainCMSItem.getCmsItems().size();
            }
            ArrayList<OBRecommendation> all = obRecommendationsResponse.getAll();
            mOutbrainCMSItem.addCmsItems(position, all);
        }

        // Rebinding is posted to the content view so it runs on the UI thread, and only while the
        // fragment is added. A null holder is skipped in onBindViewHolderOutbrainCMSItems.
        if(isAdded() && contentView != null){
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    AlbumFragment.this.onBindViewHolderOutbrainCMSItems(mOutbrainCMSItemViewHolder, mOutbrainCMSItem);

                }
            });
        }
    }

    @Override
    public void onOutbrainRecommendationsFailure(Exception e) {
        e.printStackTrace();
        // Clearing the flag lets the next fragmentBecomeActive send the request again.
        outbreinReady = false;

    }

    @Override
    public void onOutbrainItemClickListener(View view, String titulo, String url) {
        if(getActivity() != null && isAdded()){
            Bundle option = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
            Intent i;
            // URLs on the news site open in NewsDetailActivity as an Item whose URL gets
            // "?uedit=true" appended, together with the current section id. Any other URL goes to
            // an ACTION_VIEW intent.
            if(url.contains("newsportal.example")){
                Item item = new Item();
                item.setUrl(url +"?uedit=true");
                item.setTitle(titulo);
                i = new Intent(getActivity(), NewsDetailActivity.class);
                i.putExtra("section_id", this.mSeccion);
                i.putExtra("item", item);
            } else {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            ActivityCompat.startActivity(getActivity(), i, option);
        }
    }

    @Override
    public void onOutbrainTitleClickListener(View view, String urlLogo) {
        Activity activity = getActivity();
        if(activity != null && isAdded()){
            Bundle option = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
            // The title click opens the logo URL through an ACTION_VIEW intent with the same
            // scale-up animation.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLogo));
            ActivityCompat.startActivity(activity, i, option);
        }
    }

    /**
     * Interface de comunicación con el padre para notificar acciones sobre el álbum
     */
    public interface OnAlbumListener {

        /**
         * Receives the tapped image view and its image; AlbumFragment forwards album picture
         * clicks here.
         */
        void onAlbumImageClick(final View image, final MultimediaImagen multimediaImagen);

        void onShareAlbum(final int position);
    }
}
