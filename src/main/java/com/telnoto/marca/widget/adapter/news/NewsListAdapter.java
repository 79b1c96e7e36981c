/*
 * Turns a mixed list of news objects and ad slots into RecyclerView rows, with ad handling
 * inherited from SectionablePublicidadRecyclerAdapter. getItemViewTypeCustomization picks a view
 * code from 0 to 4 using the front-page and video-list flags, the item type and its original
 * position. createHolder inflates the matching layout, and onBindViewHolderItem fills titles,
 * descriptions, the live-card styling and the image. When an Item has a live feed but no cached
 * status, LiveStatusAsyncTask fetches the status, stores it on the Item and calls
 * notifyItemChanged, so the row is bound again with the new value. Ad slots are built in
 * getHuecoView as either native or banner views, and a failed load calls hideHueco.
 */
package com.telnoto.marca.widget.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.model.scoreboard.ScoreboardItem;
import com.telnoto.marca.ui.OnListClickListener;
import com.telnoto.marca.ui.scoreboard.ball.LivesRSSHandler;
import com.telnoto.marca.utils.AsyncTask;
import com.telnoto.marca.utils.MarcaTypeFaces;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.NetworkedCacheableImageView;
import com.telnoto.marca.widget.adapter.BlogsNewsAdapter;
import com.telnoto.marca.widget.adapter.VideosNewsAdapter;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * View codes used throughout the adapter: 0 is a default row or column, 1 is the first news row, 2
 * is a secondary news row, 3 is a horizontal video strip and 4 is a horizontal blog strip.
 */
public class NewsListAdapter extends SectionablePublicidadRecyclerAdapter<MarcaBaseObject,UEAdItem> {
    private OnListClickListener mOnNewsListClickListener;
    /**
     * Holds the same list that was passed to the base class, and getNewsList returns it as is.
     */
    private ArrayList<? extends MarcaBaseObject> mNewsList;
    /**
     * Front-page mode changes which layouts are inflated, which title, cintillo and image fields
     * are read, and it is the only mode in which view code 3 is assigned.
     */
    private boolean mIsFrontPage;
    /**
     * When true, the whole image-loading block in onBindViewHolderItem is skipped, so no URL is
     * chosen or requested.
     */
    private boolean mIsOffline;
    private Context mContext;
    /**
     * Compared with Item.getHasIcon() after an image loads, to choose the play or gallery overlay.
     */
    public static String HASICON_VIDEO = "video";
    public static String HASICON_ALBUM = "album";

    /**
     * In a video list every row gets view code 0, the title comes from getTitulo, the text from
     * getDescription and the image from getMediaThumbnail.
     */
    private boolean isVideoList = false;
    /**
     * These two listeners are handed to the nested video and blog adapters; they stay null when
     * the shorter constructor is used.
     */
    private OnListClickListener mOnVideoNewsListClickListener;
    private OnListClickListener mOnBlogsNewsListClickListener;
    /**
     * Replaced by each LiveStatusAsyncTask on its background thread, and only used within that
     * task's call.
     */
    private LivesRSSHandler mXmlLiveHandler;


    /**
     * The list, the ad gaps and the positions go to the base class unchanged; this constructor
     * leaves the nested-strip listeners null.
     */
    public NewsListAdapter(Context context,
                           boolean isFrontPage,
                           ArrayList<MarcaBaseObject> newsList,
                           boolean isVideoList,
                           boolean isOffline,
                           OnListClickListener onNewsListClickListener,
                           List<UEAdItem> gaps,
                           Integer... positions) {
        super(context,newsList,gaps,MarcaBaseObject.class,UEAdItem.class, positions);
        this.isVideoList = isVideoList;
        mIsOffline = isOffline;
        mOnNewsListClickListener = onNewsListClickListener;
        mIsFrontPage = isFrontPage;
        mNewsList = newsList;
        this.mContext = context;
    }

    /**
     * Delegates to the first constructor and then adds the listeners used by the horizontal video
     * and blog strips.
     */
    public NewsListAdapter(Context context,
                           boolean isFrontPage,
                           ArrayList<MarcaBaseObject> newsList,
                           boolean isVideoList,
                           boolean isOffline,
                           OnListClickListener onNewsListClickListener,
                           OnListClickListener onVideoNewsListClickListener,
                           OnListClickListener onBlogsNewsListClickListener,
                           List<UEAdItem> gaps,
                           Integer... positions) {
        this(context, isFrontPage, newsList, isVideoList, isOffline, onNewsListClickListener, gaps, positions);
        mIsOffline = isOffline;
        mOnVideoNewsListClickListener = onVideoNewsListClickListener;
        mOnBlogsNewsListClickListener = onBlogsNewsListClickListener;
    }


    /**
     * Whether an ad slot is preloaded is decided only by the ad item's own preload flag.
     */
    @Override
    public boolean hasToPreload(UEAdItem hueco) {
        return hueco.isPreload();
    }

    /**
     * Every pair of items counts as the same section, which fits the section-header methods below,
     * which return null or do nothing.
     */
    @Override
    public boolean isTheSameSection(MarcaBaseObject previus, MarcaBaseObject current) {
        return true;
    }

    /**
     * The view type is passed to createHolder as the layout code, so it must be one of the codes
     * from getItemViewTypeCustomization.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup viewGroup) {
        //Este RecyclerAdapter no tiene section headers
        return null;
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int position, MarcaBaseObject object) {

        // Strip rows only appear in front-page mode; every other holder is assumed to be a
        // NewsViewHolder, and the cast below fails for anything else.
        if (mIsFrontPage && viewHolder instanceof VideosViewHolder) {
            // Si viene de portada, mostramos un recyclerview horizontal con videos o blogs.
            VideosViewHolder holder = (VideosViewHolder) viewHolder;
            if (holder.recyclerView != null) {
                // Only a non-null empty collection shows the no-data text; a null collection takes
                // the else branch and leaves the strip visible.
                if (((MarcaBaseCollection) getItem(position)).getCollection() != null && ((MarcaBaseCollection) getItem(position)).getCollection().size() == 0) {
                    holder.recyclerView.setVisibility(View.GONE);
                    holder.recyclerNoDataText.setVisibility(View.VISIBLE);
                }else{
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.recyclerNoDataText.setVisibility(View.GONE);
                }
                // A new nested adapter is created on every bind, so a recycled strip always shows
                // the collection of its current position.
                if (getItem(position) != null && holder.getItemViewType() == 3) {
                    VideosNewsAdapter videosNewsAdapter = new VideosNewsAdapter((ArrayList) ((MarcaBaseCollection) getItem(position)).getCollection(), mOnVideoNewsListClickListener);
                    holder.recyclerView.setAdapter(videosNewsAdapter);
                }else if (getItem(position) != null && holder.getItemViewType() == 4) {
                    BlogsNewsAdapter videosNewsAdapter = new BlogsNewsAdapter((ArrayList) ((MarcaBaseCollection) getItem(position)).getCollection(), mOnBlogsNewsListClickListener);
                    holder.recyclerView.setAdapter(videosNewsAdapter);
                }
            }
        } else {
            NewsViewHolder holder = (NewsViewHolder) viewHolder;

            // Objects that are not Item instances are skipped, and their recycled holder keeps
            // whatever it showed before.
            if (getItem(position) != null && getItem(position) instanceof Item) {
                // Poblamos normal el item.
                final Item item = (Item) getItem(position);
                if (holder.title != null) {
                    // On section pages the portadilla title wins unless this is a video list; on
                    // the front page the portada title wins. Both fall back to getTitulo when the
                    // chosen title is empty.
                    if (!mIsFrontPage) {
                        if (!isVideoList && !TextUtils.isEmpty(item.getPortadillaTitle())) {
                            holder.title.setText(item.getPortadillaTitle());
                        } else {
                            holder.title.setText(item.getTitulo());
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getPortadaTitle())) {
                            holder.title.setText(item.getPortadaTitle());
                        } else {
                            holder.title.setText(item.getTitulo());
                        }
                    }
                }

                if (holder.description != null) {
                    if (!isVideoList) {
                        // The front page reads the portada cintillo and section pages read the
                        // portadilla cintillo, with no fallback when it is empty.
                        holder.description.setText(mIsFrontPage ? item.getPortadaCintillo() : item.getPortadillaCintillo());
                    } else {
                        holder.description.setText(item.getDescription());
                    }
                }

                // With no live URL the card is plain. A live URL on a non-supercronica item is
                // always shown as live. A supercronica is styled from its cached live status, or
                // the status is fetched first.
                if (holder.cardContainer != null) {
                    if (!TextUtils.isEmpty(item.getLive())) {
                        if (item.isSuperCronica() == 1) {
                            if (item.getLiveStatus() != null) {
                                // The default label shares case 0, so any status other than 1 (for
                                // example 2) gets the plain, not-live styling.
                                switch (item.getLiveStatus()) {
                                    default:
                                    case 0:
                                        // Only secondary rows (code 2) on section pages use a
                                        // black card; every other plain card is white.
                                        if (holder.type == 2 && !mIsFrontPage) {
                                            holder.cardContainer.setCardBackgroundColor(Color.BLACK);
                                        } else {
                                            holder.cardContainer.setCardBackgroundColor(Color.WHITE);
                                        }
                                        holder.cardContainer.setContentPadding(0, 0, 0, 0);
                                        if (holder.liveIndicator != null) {
                                            holder.liveIndicator.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 1:
                                        // The red background with 4-pixel content padding shows as
                                        // a red frame around the row content.
                                        holder.cardContainer.setCardBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.red_logo));
                                        holder.cardContainer.setContentPadding(4, 4, 4, 4);
                                        if (holder.liveIndicator != null) {
                                            holder.liveIndicator.setVisibility(View.VISIBLE);
                                            // Index 2 of getCompoundDrawables is the right-hand
                                            // drawable, and it must be an AnimationDrawable for
                                            // this cast and start() to work.
                                            final AnimationDrawable frameAnimation = (AnimationDrawable) ((TextView) holder.liveIndicator).getCompoundDrawables()[2];
                                            frameAnimation.start();
                                        }
                                        break;
                                }
                            } else {
                                // The card is left as it is for now; the task stores the status on
                                // the Item and calls notifyItemChanged, which runs this bind again
                                // with a non-null status.
                                new LiveStatusAsyncTask(item.getLive(), position).execute();
                            }
                        } else {
                            holder.cardContainer.setCardBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.red_logo));
                            holder.cardContainer.setContentPadding(4, 4, 4, 4);
                            if (holder.liveIndicator != null) {
                                holder.liveIndicator.setVisibility(View.VISIBLE);
                                final AnimationDrawable frameAnimation = (AnimationDrawable) ((TextView) holder.liveIndicator).getCompoundDrawables()[2];
                                frameAnimation.start();
                            }
                        }
                    } else {
                        if (holder.type == 2 && !mIsFrontPage) {
                            holder.cardContainer.setCardBackgroundColor(Color.BLACK);
                        } else {
                            holder.cardContainer.setCardBackgroundColor(Color.WHITE);
                        }
                        holder.cardContainer.setContentPadding(0, 0, 0, 0);
                        if (holder.liveIndicator != null) {
                            holder.liveIndicator.setVisibility(View.GONE);
                        }
                    }
                }
                if (holder.image != null) {
                    if (!mIsOffline) {
                        String imageUrl;
                        // Falls back to phone behaviour when the item view has no context.
                        boolean device_is_tablet = (holder.itemView.getContext() != null) ? holder.itemView.getContext().getResources().getBoolean(R.bool.device_is_tablet) : false;
                        if (!isVideoList) {
                            // Codes 0 and 2 use the portada or portadilla thumbnail and fall back
                            // to the generic thumbnail. Other codes, such as 1, use content images
                            // on phones, and on tablets the hi-res image with the generic content
                            // image as fallback.
                            if (getItemViewType(position) == 0) {
                                if (mIsFrontPage) {
                                    imageUrl = item.getMediaPortadaThumbnail();
                                } else {
                                    imageUrl = item.getMediaPortadillaThumbnail();
                                }
                                if (TextUtils.isEmpty(imageUrl)) {
                                    imageUrl = item.getMediaThumbnail();
                                }
                            } else if (getItemViewType(position) == 2) {
                                if (mIsFrontPage) {
                                    imageUrl = item.getMediaPortadaThumbnail();
                                } else {
                                    imageUrl = item.getMediaPortadillaThumbnail();
                                }
                                if (TextUtils.isEmpty(imageUrl)) {
                                    imageUrl = item.getMediaThumbnail();
                                }
                            } else {
                                if (!device_is_tablet) {
                                    if (mIsFrontPage) {
                                        imageUrl = item.getMediaPortadaContent();
                                    } else {
                                        imageUrl = item.getMediaPortadillaContent();
                                    }
                                    if (TextUtils.isEmpty(imageUrl)) {
                                        imageUrl = item.getMediaContent();
                                    }
                                } else {
                                    String imageHD = item.getMediaHiRes();
                                    if (imageHD != null && !TextUtils.isEmpty(imageHD)) {
                                        imageUrl = imageHD;
                                    } else {
                                        imageUrl = item.getMediaContent();
                                    }
                                }
                            }
                        } else {
                            imageUrl = item.getMediaThumbnail();
                        }

                        // With no URL, codes 1 and 2 hide the whole image container when one
                        // exists; other rows hide the image and overlay only when both views
                        // exist.
                        if (TextUtils.isEmpty(imageUrl)) {
                            if ((getItemViewType(position) == 1 || getItemViewType(position) == 2) && holder.imageContainer != null) {
                                holder.imageContainer.setVisibility(View.GONE);
                            } else if (holder.image != null && holder.imagePlay != null) {
                                holder.image.setImageDrawable(null);
                                holder.image.setVisibility(View.GONE);
                                holder.imagePlay.setVisibility(View.GONE);
                            }
                        } else {
                            if (holder.imageContainer != null) {
                                holder.imageContainer.setVisibility(View.VISIBLE);
                            }
                            holder.image.setVisibility(View.VISIBLE);
                            // The overlay icon is only chosen in this callback, after the load
                            // result is known; the callback captures this holder and item.
                            Connections.loadDrawableFromUrlConnection(imageUrl, holder.image, CacheManager.CacheType.VOLATILE, 800, new Connections.AsyncLoadListener() {
                                @Override
                                public void onLoadFinished(String url, ImageView imageView, LoadResult loadResult) {
                                    // A failed download hides both the image and its overlay, so
                                    // no broken image is shown.
                                    if (loadResult == LoadResult.RESULT_FAIL) {
                                        holder.image.setVisibility(View.GONE);
                                        holder.imagePlay.setVisibility(View.GONE);
                                    } else {
                                        // Photo-gallery detection takes priority over the hasIcon
                                        // field; only non-gallery items are checked for the video
                                        // or album icon.
                                        if (Utils.isFotogaleriaCMSItem(item.getUrl()) || Utils.isFotogaleriaItem(item)) {
                                            holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fotogaleria01));
                                            holder.imagePlay.setVisibility(View.VISIBLE);
                                        } else {
                                            if (TextUtils.equals(item.getHasIcon(), HASICON_VIDEO)) {
                                                holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_play));
                                                holder.imagePlay.setVisibility(View.VISIBLE);
                                            } else if (TextUtils.equals(item.getHasIcon(), HASICON_ALBUM)) {
                                                holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fotogaleria01));
                                                holder.imagePlay.setVisibility(View.VISIBLE);
                                            } else {
                                                holder.imagePlay.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public View getHuecoView(int position, final UEAdItem hueco, final ViewGroup parent) {
        View result;
        // Only these three ids produce native ad views; every other id gets a banner.
        if(hueco.getId().equals("native_content") || hueco.getId().equals("native_appinstall") || hueco.getId().equals("native")) {
           result = getNativeHuecoView(position,hueco,parent);
        }else{
            result = getDefaultHuecoView(position,hueco,parent);
        }
        return result;
    }

    /**
     * Returns an empty CardView container at once and fills it later from the ad callbacks, using
     * either a Facebook or a Google native layout. The root of native_content_container must be a
     * CardView for the cast below.
     */
    public View getNativeHuecoView(final int position, final UEAdItem hueco, final ViewGroup parent){
        View native_content = View.inflate(mContext, R.layout.native_content_container, null);
        final CardView nativeFrame = (CardView) native_content;
        AdHelper.getInstance().showNativeAds(mContext, hueco, new UEDFPHelper.OnFacebookNativeDFPViewListener() {
            @Override
            public void onFacebookNativeViewContentAdLoaded(com.facebook.ads.NativeAd facebookAds, UEAdItem hueco) {
                if (mContext != null) {
                    // The container is cleared before each fill, so a second callback replaces the
                    // earlier ad view instead of stacking a new one on top.
                    nativeFrame.removeAllViews();
                    ViewGroup adView = (ViewGroup) View.inflate(mContext, R.layout.facebook_native_install, null);
                    nativeFrame.addView(adView);
                    AdHelper.getInstance().fillFacebookNativeView(mContext, facebookAds, adView);
                }
            }

            @Override
            public void onNativeViewContentAdLoaded(NativeAd nativeContentAd, UEAdItem hueco) {
                if (mContext != null) {
                    nativeFrame.removeAllViews();
                    NativeAdView nativeAd = (NativeAdView) View.inflate(mContext, R.layout.news_native_item, null).findViewById(R.id.native_container);
                    nativeFrame.addView(nativeAd);
                    AdHelper.getInstance().fillNativeAdView(nativeContentAd, nativeAd);
                }
                // This log runs even when mContext is null, so it reads the ad's call-to-action
                // whenever the callback fires.
                Log.d("UE", String.valueOf(nativeContentAd.getCallToAction()));
            }

            @Override
            public void onNativeViewAdFailed(UEAdItem hueco, int errorCode) {
                // On failure the slot is removed through the inherited hideHueco, using the parent
                // passed in when the view was built.
                Log.d("UE", "native Ad fail " + errorCode);
                hideHueco(hueco, parent);
            }
        });

        return native_content;
    }

    /**
     * The banner starts GONE and becomes visible only when an ad loads. Its id
     * news_detail_roba_view is what pauseHueco and resumeHueco look up.
     */
    public View getDefaultHuecoView(int position, final UEAdItem hueco, final ViewGroup parent){
        final UEBannerView bannerView = new UEBannerView(getInflater().getContext());
        bannerView.setId(R.id.news_detail_roba_view);
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerView.setVisibility(View.GONE);
        AdHelper.getInstance().showAds(bannerView, hueco,false, new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerViewAdFailedToLoad(int errorCode) {
                bannerView.setVisibility(View.GONE);
                hideHueco(hueco, parent);
            }
        });
        return bannerView;
    }

    @Override
    public void onBindViewHolderSection(RecyclerView.ViewHolder viewHolder, int position, MarcaBaseObject object) {
        //Este RecyclerAdapter no tiene section headers
    }

    public ArrayList<? extends MarcaBaseObject> getNewsList() {
        return mNewsList;
    }


    /**
     * Returns null for any code and flag combination not matched below, such as code 3 outside
     * front-page mode or any code above 4.
     */
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int layout) {
        View itemLayoutView = null;
        RecyclerView.ViewHolder viewholder = null;
        // La primera fila para una noticia normal.
        if (!isVideoList && layout == 1) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_layout_firstrow, parent, false);
            viewholder = new NewsViewHolder(itemLayoutView, layout, mOnNewsListClickListener);
        }
        // Fila por defecto en portada o portadilla, también en listas de videos.
        else if (layout == 0) {
            if (!mIsFrontPage) {
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_layout_row, parent, false);
            } else {
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_layout_column, parent, false);
            }
            viewholder = new NewsViewHolder(itemLayoutView, layout, mOnNewsListClickListener);
        }
        // Fila secundaria para una noticia normal.
        else if (!isVideoList && layout == 2) {
            if (!mIsFrontPage) {
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_layout_secondaryrow, parent, false);
            } else {
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_layout_row, parent, false);
            }
            viewholder = new NewsViewHolder(itemLayoutView, layout, mOnNewsListClickListener);
        }
        // Lista horizontal de videos o blogs.
        else if ((mIsFrontPage && layout == 3) || layout == 4) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_layout_list, parent, false);
            viewholder = new VideosViewHolder(itemLayoutView, layout);
        }
        return viewholder;
    }


    /**
     * A row that hosts a horizontal strip. Its background and title are fixed once from the layout
     * code: red for videos (3) and black for blogs (4).
     */
    class VideosViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        View recyclerContainer;
        TextView recyclerTitleText;
        View recyclerNoDataText;

        public VideosViewHolder(View itemView, int layout) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_list);
            recyclerContainer = itemView.findViewById(R.id.recycler_list_front_page_container);
            recyclerTitleText = (TextView) itemView.findViewById(R.id.recycler_list_title_text);
            // Any code other than 3 or 4 leaves the container background and title text as
            // inflated.
            switch (layout) {
                case 3:
                    recyclerContainer.setBackgroundResource(R.color.red_logo);
                    recyclerTitleText.setText(itemView.getContext().getString(R.string.front_page_videos_list_title));
                    break;
                case 4:
                    recyclerContainer.setBackgroundResource(R.color.black);
                    recyclerTitleText.setText(itemView.getContext().getString(R.string.front_page_blogs_list_title));
                    break;
            }
            // Declares that the strip's size does not depend on its adapter's contents, which
            // suits swapping adapters on every bind.
            recyclerView.setHasFixedSize(true);

            recyclerNoDataText = itemView.findViewById(R.id.recycler_list_nodata_text);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
    }


    /**
     * Holds the views of a news row. Every view except title and description may be absent from a
     * layout, which is why the bind code checks them for null.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView description;
        ImageView imagePlay;
        View imageContainer;
        NetworkedCacheableImageView image;
        CardView cardContainer;
        TextView liveIndicator;
        OnListClickListener mNewsClick;
        int type;

        public NewsViewHolder(View itemView, int layout, OnListClickListener onNewsListClickListener) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.page_item_title);
            // The title and description are styled here without null checks, so every news layout
            // must contain both views.
            title.setTypeface(MarcaTypeFaces.getLatoBlack(itemView.getContext()));

            description = (TextView) itemView.findViewById(R.id.page_item_description);

            // First and secondary rows use Lato Light for the description; the others use Kreon
            // Light.
            if (layout == 1 || layout == 2) {
                description.setTypeface(MarcaTypeFaces.getLatoLight(itemView.getContext()));
            } else {
                description.setTypeface(MarcaTypeFaces.getKreonLight(itemView.getContext()));
            }

            image = (NetworkedCacheableImageView) itemView.findViewById(R.id.page_item_image);
            imagePlay = (ImageView) itemView.findViewById(R.id.page_item_image_play);
            imageContainer = itemView.findViewById(R.id.page_item_image_container);
            cardContainer = (CardView) itemView.findViewById(R.id.card_view);
            liveIndicator = (TextView) itemView.findViewById(R.id.live_text_indicator);

            mNewsClick = onNewsListClickListener;
            // Keeps the layout code so that binding can give code-2 rows a black card on section
            // pages.
            type = layout;
            itemView.setOnClickListener(this);
        }

        /**
         * Only the clicked view is passed on; the listener has to work out the position or item
         * from that view.
         */
        @Override
        public void onClick(View v) {

            if (mNewsClick != null) {
                mNewsClick.onClick(v);
            }
        }
    }

    /**
     * Loads the live feed at urlLive in the background and copies its status and coding state into
     * the Item at the position captured during binding.
     */
    final class LiveStatusAsyncTask extends AsyncTask<String, Integer, String> {
        private String urlLive;
        private int position;

        public LiveStatusAsyncTask(String urlLive, int position) {
            this.urlLive = urlLive;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays the empty string when parsing or lookup throws, and onPostExecute still calls
            // notifyItemChanged in that case.
            String type = "";
            try {
                mXmlLiveHandler = new LivesRSSHandler(urlLive);
                ScoreboardItem item = mXmlLiveHandler.getItem();
                // Looks the Item up by the position captured at bind time, not by a reference to
                // the Item itself.
                Item newsItem = (Item) getItem(position);
                newsItem.setLiveStatus(item.getPreviaCronicaInt());
                newsItem.setTipoCodificacionEstado(item.getTipoCodificacionEstado());
                type = item.getStatusStr();
            } catch (Exception e) {
                Log.e("UE", "Error al leer el xml de directo ");
            }
            return type;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("UE", "Tipo de directo " + result);
            // Rebinding this row lets onBindViewHolderItem read the live status that was just
            // stored.
            notifyItemChanged(position);
        }
    }


    /**
     * Only banner slots contain a view with this id, so native slots are neither paused nor
     * resumed.
     */
    @Override
    public void pauseHueco(View view) {
        UEBannerView brannerView = (UEBannerView) view.findViewById(R.id.news_detail_roba_view);
        if (brannerView != null) {
            brannerView.pause();
        }
    }

    @Override
    public void resumeHueco(View view) {
        UEBannerView brannerView = (UEBannerView) view.findViewById(R.id.news_detail_roba_view);
        if (brannerView != null) {
            brannerView.resume();
        }
    }

    /**
     * Ad loading already starts when getHuecoView builds the slot, so this hook does nothing.
     */
    @Override
    public void startLoadHueco(View view,UEAdItem hueco) {

    }


    /**
     * Section pages map original position 0 to 1, positions 3 and 9 to 2, and all others to 0. On
     * the front page, news items at original position 0 map to 1, position 1 maps to 2, others to
     * 0; video lists map to 3 and blog lists to 4. Video lists and null items always get 0.
     */
    @Override
    public int getItemViewTypeCustomization(int position) {
        if (!isVideoList && getItem(position) != null) {
            if (!mIsFrontPage) {
                switch (getOriginalItemPosition(position)) {
                    case 0:
                        return 1;
                    case 3:
                    case 9:
                        return 2;
                    default:
                        return 0;
                }
            } else {
                switch (((MarcaBaseObject) getItem(position)).getItemType()) {
                    case NEWSITEM:
                        switch (getOriginalItemPosition(position)) {
                            case 0:
                                return 1;
                            case 1:
                                return 2;
                            default:
                                return 0;
                        }
                    case VIDEOLIST:
                        return 3;
                    case BLOGLIST:
                        return 4;
                    default:
                        return 0;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Five types, matching view codes 0 through 4.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    //Devuelve el hueco publicitario de la posición, o null si no lo es
    public UEAdItem getNativeItem(int position) {
        UEAdItem item = null;
        if (items.size() > position && position >= 0) {
            Object obj = items.get(itemPositions.get(position));

            if (obj != null && obj instanceof UEAdItem) {
                item = (UEAdItem) obj;
            }
        }
        return item;
    }
}
