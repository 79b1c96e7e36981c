/*
 * A RecyclerView holder that renders one configurable front-page widget into a single container,
 * picking the layout from the runtime type of the CustomView passed to onBind. Each bind first
 * empties the container and restores its padding and click listener. It then inflates local views,
 * embeds a web-view holder, asks the VideoWidgetViewHolderListener for a video holder, or starts a
 * fetch whose callback fills the inflated views. Most-read, latest-news and blog lists come from
 * shared managers and are drawn by the load*Items helpers, while flex widget JSON is cached in a
 * static map shared by every instance until clear() runs. The stories bar view is kept per holder
 * and reused for the same bar id for about 20 seconds, and attach/detach events are forwarded to
 * the video listener for the last video holder added.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uecoreeditorial.utils.UELoMasLeidoManager;
import com.ue.projects.framework.uecoreeditorial.utils.UEUltimaHoraManager;
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uemenu.datatypes.BlogsWidget;
import com.ue.projects.framework.uemenu.datatypes.BloqueMasLeidosWidget;
import com.ue.projects.framework.uemenu.datatypes.BloqueUltimaHoraWidget;
import com.ue.projects.framework.uemenu.datatypes.CustomView;
import com.ue.projects.framework.uemenu.datatypes.FlexWidget;
import com.ue.projects.framework.uemenu.datatypes.HtmlWidget;
import com.ue.projects.framework.uemenu.datatypes.ModuloPremiumWidget;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;
import com.ue.projects.framework.uemenu.datatypes.VideoWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomViewViewHolder extends UEPortadillaViewHolder {

    /**
     * Analytics event name sent by the click handlers of both the most-read list and the
     * latest-news list.
     */
    private static final String CLICK_MASLEIDAS_EVENT = "click_masleidas";

    /**
     * Read by onBind, so setIsPremium must be called before binding; when true, a
     * ModuloPremiumWidget gets no view at all.
     */
    private boolean mIsPremium = false;
    protected ViewGroup mContainer;
    /**
     * Static, so every holder instance shares it: flex widget JSON keyed by the widget position as
     * a string, written only after a successful fetch and replaced with an empty map by clear().
     */
    private static Map<String, String> dataWidget = new HashMap<>();
    /**
     * Holds the most recent video holder returned by getVideoWidgetView; the attach/detach
     * overrides forward events for it.
     */
    private RecyclerView.ViewHolder addedViewHolder;

    private VideoWidgetViewHolderListener mVideoViewListener;
    /**
     * Left, top, right, bottom padding of the container as inflated, kept so each bind can undo
     * the padding the video branch sets.
     */
    private final int[] mContainerPadding;
    /**
     * Stories bar built by the listener; together with lastIdBarLoaded and lastStoriesWidgetLoaded
     * it lets a later bind of the same bar reuse the view instead of asking the listener again.
     */
    private View avatarBarView;
    private String lastIdBarLoaded;
    private long lastStoriesWidgetLoaded = -1;

    /**
     * Host callbacks for video widgets: the host creates and binds the video holder, and this
     * holder only places it and forwards window attach/detach events.
     */
    public interface VideoWidgetViewHolderListener {
        RecyclerView.ViewHolder getVideoWidgetView(VideoWidget videoWidget, final ViewGroup parent);
        void bindVideoWidgetView(RecyclerView.ViewHolder holder, int position, CMSItem item);
        void onVideoViewAttachedToWindow(RecyclerView.ViewHolder holder);
        void onVideoViewDetachedToWindow(RecyclerView.ViewHolder holder);
    }

    public void setIsPremium(boolean isPremium) {
        this.mIsPremium = isPremium;
    }

    private CustomViewViewHolder(View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.custom_view_container);
        // Captured once from the inflated layout, before any bind can change the padding.
        mContainerPadding = new int[]{mContainer.getPaddingLeft(), mContainer.getPaddingTop(), mContainer.getPaddingRight(), mContainer.getPaddingBottom()};
    }
    
    public static CustomViewViewHolder onCreate(ViewGroup parent) {
        // Inflating with a null root means the layout_ attributes on the layout's root element are
        // not applied here.
        return new CustomViewViewHolder(View.inflate(parent.getContext(), R.layout.ue_cell_custom_view, null));
    }

    /**
     * Dispatches on the CustomView subtype. Later branches use mVideoViewListener (video),
     * listener (links, premium, blogs, stories, flex) and cmsIndexInteractionListener (most-read,
     * latest news). idAnalyticParent is the fallback section id in analytics events.
     */
    public void onBind(String idAnalyticParent, CustomView customView, final ViewOutlineProvider viewOutlineProvider, final UECMSListInteractionListener listener, UECMSListFragment.OnUECMSIndexInteractionListener cmsIndexInteractionListener, VideoWidgetViewHolderListener videoListener) {
        mVideoViewListener = videoListener;
        // Holders are reused by the RecyclerView, so views, padding and click handling left by the
        // previous bind are reset before the new widget is added.
        mContainer.removeAllViews();
        mContainer.setPadding(mContainerPadding[0], mContainerPadding[1], mContainerPadding[2], mContainerPadding[3]);
        // Only the full-image SectionLink sets a click on the whole cell; clearing it stops a
        // reused holder from keeping an old handler.
        itemView.setOnClickListener(null);
        // This check is separate from the if/else chain below. A SectionLink that is not an
        // image-full-container link adds no view here.
        if ( customView instanceof SectionLink ){
            final SectionLink sectionLink = (SectionLink) customView;
            if (sectionLink.isImageFullContainer()) {
                View sectionLinkView = View.inflate(getContext(), R.layout.ue_cell_section_link, null);
                final ImageView imageView = sectionLinkView.findViewById(R.id.ue_cms_list_item_image);

                if (listener != null) {
                    // preventMultiClick runs before dispatch to stop repeated taps from firing the
                    // link more than once.
                    itemView.setOnClickListener(v -> {
                        Utils.preventMultiClick(v);
                        listener.onSectionLinkClick(sectionLink);
                    });
                }

                if (imageView != null) {

                    // Take the image link for each mode (Light / Dark) and both width/height for that image.
                    final String imageUrl;
                    final int imageWidth;
                    final int imageHeight;
                    // Dark theme takes the dark image and its own dimensions, because the dark
                    // asset may have a different aspect ratio.
                    if (Utils.isDarkTheme(getContext())) {
                        imageUrl = sectionLink.getImageUrlDark();
                        imageWidth = sectionLink.getImageWidthDark();
                        imageHeight = sectionLink.getImageHeightDark();
                    } else {
                        imageUrl = sectionLink.getImageUrl();
                        imageWidth = sectionLink.getImageWidth();
                        imageHeight = sectionLink.getImageHeight();
                    }

                    // Both dimensions must be positive: imageWidth is the divisor in the layout
                    // callback, and a zero height would give a zero-height view.
                    if (imageUrl != null && !TextUtils.isEmpty(imageUrl) && imageHeight > 0 && imageWidth > 0) {
                        imageView.setVisibility(View.VISIBLE);
                        // The final height depends on the measured width, which is known only
                        // after layout, so sizing is deferred to the first global layout pass.
                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                // Removed first so the callback runs once; setLayoutParams below
                                // starts another layout pass that would otherwise call it again.
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // Keeps the image aspect ratio at full width, multiplying before
                                // dividing so integer math does not truncate early. Example:
                                // measured width 1000 and a 600x300 image give 1000*300/600 = 500.
                                int finalHeight = imageView.getMeasuredWidth() * imageHeight / imageWidth;
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight);
                                // 8dp converted to pixels for the top and bottom margins; the
                                // width stays MATCH_PARENT.
                                int margin = Utils.dpToPx(getContext(), 8);
                                params.setMargins(0, margin, 0, margin);
                                imageView.setLayoutParams(params);
                            }
                        });

                        // When a provider is given, the image is clipped to that provider's
                        // outline.
                        if (viewOutlineProvider != null) {
                            imageView.setOutlineProvider(viewOutlineProvider);
                            imageView.setClipToOutline(true);
                        }

                        if (!TextUtils.isEmpty(imageUrl)) {
                            // The callback hides the image if loading fails, so a broken URL
                            // leaves no empty box.
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imageUrl, imageView, new AsyncLoadInterface() {

                                @Override
                                public void onSuccess() {
                                    imageView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    imageView.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else
                        imageView.setVisibility(View.GONE);
                }
                // The inflated link layout is added even when the image view is missing from it.
                mContainer.addView(sectionLinkView);
            }
        }

        // Start of the if/else chain: only the first matching subtype below is rendered.
        if (customView instanceof FlexWidget){
            final FlexWidget flexWidget = (FlexWidget) customView;
            View flexWidgetView = View.inflate(getContext(), R.layout.ue_cell_flex_widget, null);
            mContainer.addView(flexWidgetView);
            TextView textViewFlexTitle = flexWidgetView.findViewById(R.id.flex_widget_title);
            TextView textViewFlexLink = flexWidgetView.findViewById(R.id.flex_widget_link);
            ImageView imageView = flexWidgetView.findViewById(R.id.flex_widget_icon);
            View progressView = flexWidgetView.findViewById(R.id.progress_flex_widget);
            View header = flexWidgetView.findViewById(R.id.flex_widget_header);
            final LinearLayout containerWidget = flexWidgetView.findViewById(R.id.container_flex_widget);
            // The spinner stays visible until loadFlexWidgetItems runs or the fetch fails.
            progressView.setVisibility(View.VISIBLE);

            textViewFlexTitle.setText(flexWidget.getTitle());
            // The link label shows only when the widget has link text.
            if(!TextUtils.isEmpty((flexWidget.getLink()))) {
                textViewFlexLink.setVisibility(View.VISIBLE);
                textViewFlexLink.setText(flexWidget.getLink());
            } else{
                textViewFlexLink.setVisibility(View.GONE);
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // these three colors must be valid color strings.
            header.setBackgroundColor(Color.parseColor(flexWidget.getTitleBgColor()));
            textViewFlexTitle.setTextColor(Color.parseColor(flexWidget.getTitleColor()));
            textViewFlexLink.setTextColor(Color.parseColor(flexWidget.getLinkColor()));

            if (!TextUtils.isEmpty(flexWidget.getIconUrl()) && flexWidget.getIconUrl() != null) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), flexWidget.getIconUrl(), imageView);
            }

            // Tapping the link builds a SectionLink from the widget's parent id, nav id and link
            // URL and hands it to the same section-link callback.
            textViewFlexLink.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSectionLinkClick(new SectionLink(-1, flexWidget.getIdParent(), flexWidget.getIdNav(), flexWidget.getLinkUrl()));
                }
            });

            // Cache key is the widget position, so any flex widget bound with that position reuses
            // the stored JSON until clear() runs.
            final String idWidget = String.valueOf(flexWidget.getPosition());
            // On a cache hit the items are drawn right away; otherwise the JSON is fetched and
            // drawn in the callback.
            if (dataWidget != null && dataWidget.containsKey(idWidget))
                loadFlexWidgetItems(dataWidget.get(idWidget), containerWidget, progressView, flexWidget, listener);
            else
                UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(flexWidget.getJsonUrl(), true, new ConnectionsInterface() {
                    @Override
                    public void onSuccess(String json) {
                        // Stored before rendering so later binds skip the network; failures store
                        // nothing, so the next bind fetches again.
                        dataWidget.put(idWidget, json);
                        loadFlexWidgetItems(json, containerWidget, progressView, flexWidget, listener);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // On error the spinner is hidden and a plain error TextView is appended
                        // below the header.
                        progressView.setVisibility(View.GONE);
                        TextView textViewError = new TextView(getContext());
                        textViewError.setText(getContext().getString(R.string.no_carga_info_error));
                        containerWidget.addView(textViewError);
                    }
                });
        } else if ( customView instanceof ModuloPremiumWidget && !mIsPremium ) {
            ModuloPremiumWidget premiumWidget = (ModuloPremiumWidget) customView;
            View premiumWidgetView = View.inflate(getContext(), R.layout.ue_cell_premium_widget_item, null );
            Button btnToAnual = premiumWidgetView.findViewById(R.id.btn_anual);
            TextView tvConoce = premiumWidgetView.findViewById(R.id.conoce_premium);
            TextView tvCancelar = premiumWidgetView.findViewById(R.id.cancelar_premium_widget);
            TextView tvWidgetPremDescription = premiumWidgetView.findViewById(R.id.widget_prem_description_txt);
            TextView tvWidgetPremTitulo = premiumWidgetView.findViewById(R.id.widget_prem_title_txt);
            tvWidgetPremTitulo.setText(premiumWidget.getTitle());
            // The description is parsed as HTML, and LinkMovementMethod makes its links tappable
            // inside the TextView.
            tvWidgetPremDescription.setText(Html.fromHtml(premiumWidget.getDescription()));
            tvWidgetPremDescription.setMovementMethod(LinkMovementMethod.getInstance());
            ImageView ivIcon = premiumWidgetView.findViewById(R.id.widget_prem_icon_iv);
            if (ivIcon != null && !TextUtils.isEmpty(premiumWidget.getIconUrl()) ) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), premiumWidget.getIconUrl(), ivIcon);
            }
            // All three controls report to one callback with the tapped view, so the listener can
            // tell them apart by view id.
            if( listener != null ){
                if (btnToAnual!=null) btnToAnual.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    listener.onPremiumWidgetItemClick(v);
                });
                if (tvConoce!=null) tvConoce.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    listener.onPremiumWidgetItemClick(v);
                });
                if (tvCancelar!=null) tvCancelar.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    listener.onPremiumWidgetItemClick(v);
                });
            }

            // Added full width with wrap-content height, since the layout was inflated without a
            // parent.
            ViewGroup.LayoutParams layoutParamsPremiumWidget = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mContainer.addView(premiumWidgetView, layoutParamsPremiumWidget);
        } else if ( customView instanceof HtmlWidget ) {
            HtmlWidget htmlWidget = (HtmlWidget) customView;
            String url = htmlWidget.getUrlMobile();
            String urlTablet = htmlWidget.getUrlTablet();

            // In Dark Mode, use the Html Widget's dark URLs.
            if (Utils.isDarkTheme(getContext())) {
                url = htmlWidget.getUrlMobileDark();
                urlTablet = htmlWidget.getUrlTabletDark();
            }

            // Mobile URL and height are the default; the tablet pair replaces them only on tablets
            // that have a tablet URL.
            int height = htmlWidget.getHeightMobile();
            ElementWebViewGraph webViewGraph = new ElementWebViewGraph(url, null);

            if (itemView.getResources().getBoolean(R.bool.device_is_tablet) && !TextUtils.isEmpty(urlTablet)) {
                webViewGraph.setContentUrl(urlTablet);
                height = htmlWidget.getHeightTablet();
            }
            // The web-view holder is created with mContainer as parent, then its itemView is added
            // to the container like any other child.
            WebViewCellViewHolder webViewCellViewHolder = (WebViewCellViewHolder) WebViewCellViewHolder.onCreateViewHolderWebViewCell(mContainer, htmlWidget.getIdentifierOrigen());
            // A positive configured height fixes the view height in pixels; zero or less falls
            // back to WRAP_CONTENT.
            ViewGroup.LayoutParams layoutParamsWebView = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mContainer.addView(webViewCellViewHolder.itemView, layoutParamsWebView);
            // The last argument is true only when no fixed height was configured.
            webViewCellViewHolder.onBindViewHolderWebViewCell(webViewGraph, null, listener, height > 0 ? false : true);
        } else if ( customView instanceof VideoWidget) {
            VideoWidget videoWidget = (VideoWidget) customView;
            String videoId = videoWidget.getVideoId();
            String provider = videoWidget.getVideoProvider();

            int horizontalMargin = videoWidget.getHorizontalMargin();
            int topMargin = videoWidget.getTopMargin();
            int bottomMargin = videoWidget.getBottomMargin();

            // The video id and provider are wrapped as a one-entry multimedia map under key "1"
            // with type "video", so the host can bind it as an ordinary video CMSItem.
            CMSItem cmsItem = new CMSItem();
            MultimediaVideo multimediaVideo = new MultimediaVideo();
            multimediaVideo.setProvider(provider);
            multimediaVideo.setId(videoId);
            HashMap<String, Multimedia> map = new HashMap<>();
            map.put("1", multimediaVideo);
            cmsItem.setMultimedia(map);
            cmsItem.setType("video");

            // Margins arrive in dp and are converted to pixels before they are used as padding and
            // in the width calculation.
            horizontalMargin = Utils.dpToPx(getContext(), horizontalMargin);
            topMargin = Utils.dpToPx(getContext(), topMargin);
            bottomMargin = Utils.dpToPx(getContext(), bottomMargin);

            // mVideoViewListener is called here without a null check, so a VideoWidget must be
            // bound with a non-null videoListener.
            RecyclerView.ViewHolder videoHolder = mVideoViewListener.getVideoWidgetView(videoWidget, mContainer);
            // If the host returns no holder, nothing is added and addedViewHolder keeps its
            // previous value.
            if (videoHolder != null) {
                addedViewHolder = videoHolder;

                ViewGroup.LayoutParams layoutParamsVideo;
                // Screen width needs an Activity; with any other context the video falls back to
                // MATCH_PARENT and WRAP_CONTENT.
                if (getContext() instanceof Activity) {
                    // The width fills the screen minus both side margins and the height follows
                    // 16:9. Example: 1080px screen and 48px margins give width 984 and height
                    // 984*9/16 = 553.
                    int videoWidth = (int)(UEUtils.Companion.getScreenWidth((Activity) getContext()) - 2 * horizontalMargin);
                    layoutParamsVideo = new ViewGroup.LayoutParams(videoWidth, videoWidth * 9 / 16);
                }
                else
                    layoutParamsVideo = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

                // Container padding becomes the widget margins; the next bind restores the
                // original padding from mContainerPadding.
                mContainer.setPadding(horizontalMargin, topMargin, horizontalMargin, bottomMargin);
                this.mContainer.addView(videoHolder.itemView, layoutParamsVideo);
                // The item is bound after the view is attached to the container, using the widget
                // position as the adapter position.
                mVideoViewListener.bindVideoWidgetView(videoHolder, customView.getPosition(), cmsItem);
            }
        }
        else if ( customView instanceof BloqueMasLeidosWidget) {
            BloqueMasLeidosWidget loMasLeidosWidget = (BloqueMasLeidosWidget) customView;
            final String urlWidget = loMasLeidosWidget.getUrl();

            // An empty URL adds nothing for this widget.
            if (!TextUtils.isEmpty(urlWidget)) {
                View loMasLeidos = View.inflate(getContext(), R.layout.ue_cell_lo_mas_leido_widget, null);
                mContainer.addView(loMasLeidos);
                TextView title = loMasLeidos.findViewById(R.id.lo_mas_leido_widget_title);
                title.setText(loMasLeidosWidget.getTitle());

                final View progressView = loMasLeidos.findViewById(R.id.lo_mas_leido_progress_widget);
                final View containerErr = loMasLeidos.findViewById(R.id.lo_mas_leido_widget_err);
                final LinearLayout containerWidget = loMasLeidos.findViewById(R.id.lo_mas_leido_container_widget);
                containerWidget.removeAllViews();

                progressView.setVisibility(View.VISIBLE);
                containerErr.setVisibility(View.GONE);

                // Articles already held by the UELoMasLeidoManager singleton are drawn at once;
                // only an empty or missing list triggers a load.
                List<CMSItem> loMasLeidosItems = UELoMasLeidoManager.get().getArticles();
                if ( loMasLeidosItems != null && !loMasLeidosItems.isEmpty() ){
                    loadLoMasLeidoItems(containerWidget, containerErr, progressView, cmsIndexInteractionListener, idAnalyticParent);
                }else{
                    // The success callback ignores the JSON and reads the articles back from the
                    // manager inside loadLoMasLeidoItems.
                    UELoMasLeidoManager.get().loadArticles(getContext(), urlWidget, new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String json) {
                            loadLoMasLeidoItems(containerWidget, containerErr, progressView, cmsIndexInteractionListener, idAnalyticParent);
                        }
                        @Override
                        public void onError(String errorMessage) {
                            // On failure the error view replaces the spinner and no rows are
                            // added.
                            containerErr.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else if ( customView instanceof BloqueUltimaHoraWidget ) {
            BloqueUltimaHoraWidget ultimaHoraWidget = (BloqueUltimaHoraWidget) customView;
            // Same flow as the most-read block, but the load also passes the widget's element
            // count to the manager.
            final String urlWidget = ultimaHoraWidget.getUrl();
            if (!TextUtils.isEmpty(urlWidget)) {
                View ultimaHora = View.inflate(getContext(), R.layout.ue_cell_ultima_hora_widget, null);
                mContainer.addView(ultimaHora);
                final TextView title = ultimaHora.findViewById(R.id.ultima_hora_widget_title);
                title.setText(ultimaHoraWidget.getTitle());
                final View progressView = ultimaHora.findViewById(R.id.ultima_hora_progress_widget);
                final View containerErr = ultimaHora.findViewById(R.id.ultima_hora_widget_err);
                final LinearLayout containerWidget = ultimaHora.findViewById(R.id.ultima_hora_container_widget);
                final RelativeLayout ultimaHoraWidgetView = ultimaHora.findViewById(R.id.ultima_hora_widget);
                containerWidget.removeAllViews();

                progressView.setVisibility(View.VISIBLE);
                containerErr.setVisibility(View.GONE);

                List<CMSItem> ultimaHoraItems = UEUltimaHoraManager.get().getArticles();
                if ( ultimaHoraItems != null && !ultimaHoraItems.isEmpty() ) {
                    // Here the title and the outer widget view are passed, so the helper can hide
                    // the whole block when no articles exist.
                    loadUltimaHoraItems(containerWidget, title, progressView, ultimaHoraWidgetView, cmsIndexInteractionListener, idAnalyticParent);
                } else {
                    UEUltimaHoraManager.get().loadArticles(getContext(), urlWidget, ultimaHoraWidget.getNumElements(), new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String json) {
                            loadUltimaHoraItems(containerWidget, title, progressView, ultimaHoraWidgetView, cmsIndexInteractionListener, idAnalyticParent);
                        }
                        @Override
                        public void onError(String errorMessage) {
                            containerErr.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else if ( customView instanceof BlogsWidget ) {
            // The blogs block appears only when the master config has a blogs_url extra param;
            // otherwise nothing is added.
            if (UEMaster.getMaster(getContext()).getConfigExtraParam("blogs_url") != null) {
                View blogItem = View.inflate(getContext(), R.layout.ue_cell_blogs_widget, null);
                mContainer.addView(blogItem);
                TextView title = blogItem.findViewById(R.id.blogs_widget_title);
                title.setText(R.string.blogs_title);
                final View progressView = blogItem.findViewById(R.id.progress_blogs_widget);
                final View containerErr = blogItem.findViewById(R.id.blogs_widget_err);
                final LinearLayout containerWidget = blogItem.findViewById(R.id.container_blogs_widget);
                containerWidget.removeAllViews();
                progressView.setVisibility(View.VISIBLE);
                containerErr.setVisibility(View.GONE);

                // A non-null blog map means blogs were already loaded; otherwise UEMaster loads
                // them and the callback renders from the stored map.
                Map<String, BlogItem> blogs = UEMaster.getBlogs(getContext());
                if (blogs != null){
                    loadBlogItems(containerWidget, containerErr, progressView, listener);
                } else {
                    UEMaster.loadBlogs(getContext(), new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String s) {
                            loadBlogItems(containerWidget, containerErr, progressView, listener);
                        }
                        @Override
                        public void onError(String s) {
                            containerErr.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else if ( customView instanceof StoriesWidget ) {
            // The age test uses whole seconds by integer division and counts from when the bar was
            // created, since reuse does not refresh lastStoriesWidgetLoaded. Example: 19999 ms
            // gives 19 and reuses the bar, while 20999 ms gives 20 and builds a new one.
            final long currentStoriesWidgetTimeLoaded = Calendar.getInstance().getTimeInMillis();
            // Reuse the same stories bar if it was loaded less than 20 seconds ago
            if ( avatarBarView != null &&
                    TextUtils.equals(lastIdBarLoaded, ((StoriesWidget)customView).getIdBar()) &&
                    (lastStoriesWidgetLoaded == -1 || (((currentStoriesWidgetTimeLoaded - lastStoriesWidgetLoaded) / 1000) < 20)) ) {
                // A view can have only one parent and addView throws IllegalStateException
                // otherwise, so the cached bar is detached by emptying whatever container still
                // holds it.
                if (avatarBarView.getParent() instanceof ViewGroup)
                    ((ViewGroup)avatarBarView.getParent()).removeAllViews();
                mContainer.addView(avatarBarView);
            } else {
                // Id and time are recorded before asking the listener, so they are updated even if
                // no bar view comes back.
                lastIdBarLoaded = ((StoriesWidget)customView).getIdBar();
                lastStoriesWidgetLoaded = Calendar.getInstance().getTimeInMillis();
                // Without a listener no bar is built and avatarBarView keeps any earlier view.
                if (listener!=null) {
                    avatarBarView = listener.onCreateViewStoriesWidget((StoriesWidget)customView);
                    if (avatarBarView!=null)
                        mContainer.addView(avatarBarView);
                }
            }
        }
    }

    /**
     * Renders each blog with showInModule set as a clickable row and hides the spinner at the end;
     * a missing map shows the error view instead.
     */
    private void loadBlogItems( final LinearLayout containerWidget, View containerErr, final View progressView, UECMSListInteractionListener listener){
        // A null context returns before the spinner is hidden, so it stays visible.
        if (getContext() == null)
            return;
        Map<String, BlogItem> blogs = UEMaster.getBlogs(getContext());
        if (blogs != null) {
            // Rows follow the iteration order of the map returned by UEMaster.getBlogs.
            for (final BlogItem item : blogs.values()) {
                if (item != null){
                    // A row view is inflated for every non-null blog, but only blogs with
                    // showInModule set are filled and added.
                    View blogItemView = View.inflate(getContext(), R.layout.ue_cell_blog_widget_item, null);
                    ImageView imageBlogItem = blogItemView.findViewById(R.id.blog_widget_item_image);
                    TextView textViewTitleItem = blogItemView.findViewById(R.id.blog_widget_item_title);
                    TextView textViewSubtitleItem = blogItemView.findViewById(R.id.blog_widget_item_subtitle);
                    TextView textViewSection = blogItemView.findViewById(R.id.blog_widget_item_section);
                    if (item.getShowInModule()) {
                        if (item.getImage()!=null && !TextUtils.isEmpty(item.getImage()))
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), item.getImage(), imageBlogItem);
                        textViewTitleItem.setText(item.getName());
                        textViewSubtitleItem.setText(item.getAuthor());
                        textViewSection.setText(item.getSection());
                        containerWidget.addView(blogItemView);
                        blogItemView.setOnClickListener( v -> listener.onBlogWidgetItemClick(item));
                    }
                }
            }
        }
        else
            containerErr.setVisibility(View.VISIBLE);
        // Reached on both branches, so the spinner is hidden whether rows or the error view are
        // shown.
        progressView.setVisibility(View.GONE);
    }

    /**
     * Builds a numbered row per valid article and a CMSList of exactly those articles, so a tapped
     * row opens the index at its own position.
     */
    private void loadLoMasLeidoItems(final LinearLayout containerWidget, View containerErr, final View progressView, final UECMSListFragment.OnUECMSIndexInteractionListener cmsIndexInteractionListener, final String idAnalyticParent) {
        if (getContext() == null)
            return;
        List<CMSItem> loMasLeidosItems = UELoMasLeidoManager.get().getArticles();
        // index advances only for accepted articles, so numbering and list positions stay
        // consecutive when entries are skipped.
        int index = 0;
        if (loMasLeidosItems != null && !loMasLeidosItems.isEmpty()) {
            final CMSList loMasLeidosCMSList = new CMSList();
            ArrayList<CMSItem> list = new ArrayList<>();
            for (final CMSItem item : loMasLeidosItems) {
                // Articles without a title or link are skipped and get no row or list slot.
                if (item != null && !TextUtils.isEmpty(item.getTitulo()) && !TextUtils.isEmpty(item.getLink())) {
                    final int currentIndexLoMasLeido = index + 1;
                    View loMasLeidosView = View.inflate(getContext(), R.layout.ue_cell_lo_mas_leido_widget_item, null);
                    TextView textViewItem = loMasLeidosView.findViewById(R.id.ue_lo_mas_leido_widget_item_text);
                    TextView textViewItemPos = loMasLeidosView.findViewById(R.id.ue_lo_mas_leido_widget_item_pos);
                    View lineSeparatorItem = loMasLeidosView.findViewById(R.id.ue_lo_mas_leido_separator_item);
                    textViewItem.setText(item.getTitulo());
                    // Rows are labelled 1., 2., and so on, formatted with the device's default
                    // locale.
                    textViewItemPos.setText(String.format(Locale.getDefault(), "%d.", currentIndexLoMasLeido));
                    containerWidget.addView(loMasLeidosView);
                    list.add(item);

                    // The separator is hidden on the row whose number equals the size of the
                    // source list, including skipped entries.
                    if (lineSeparatorItem!=null && currentIndexLoMasLeido == loMasLeidosItems.size())
                        lineSeparatorItem.setVisibility(View.GONE);

                    // Each tap sends an analytics event and then opens the CMS index on this row's
                    // article.
                    loMasLeidosView.setOnClickListener(v -> {
                        Map<String, String> params = new HashMap<>();
                        // The article's own section id is used when present; otherwise the parent
                        // analytics id passed to onBind.
                        String idSection = !TextUtils.isEmpty(item.getSectionId()) ? item.getSectionId() : idAnalyticParent;
                        String beModulesType = "noticia:lo mas leido " + idSection;
                        params.put("be_modules_type", beModulesType);
                        String titulo = item.getTitulo() != null ? UEUtils.Companion.cleanText(item.getTitulo(), true) : "";
                        // Position and cleaned title joined by a colon. Example: the third row
                        // titled Budget gives "3:Budget".
                        String posModule = String.format("%s:%s",String.valueOf(currentIndexLoMasLeido),titulo);
                        params.put("be_modules_position",posModule);
                        UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
                        if (analyticInterface != null)
                            analyticInterface.trackEvent(CLICK_MASLEIDAS_EVENT, params);
                        // The displayed numbers start at 1, so one is subtracted to get the
                        // zero-based index into the CMSList.
                        cmsIndexInteractionListener.onCMSIndexClicked(loMasLeidosCMSList, currentIndexLoMasLeido - 1, itemView);
                    });

                    index = currentIndexLoMasLeido;
                }
            }
            // The list is attached after the loop; the click handlers hold the same CMSList, so by
            // the time a row is tapped it contains every accepted article.
            loMasLeidosCMSList.setCMSListItems(list);
        } else {
            // An empty or missing article list shows the error view and adds no rows.
            containerErr.setVisibility(View.VISIBLE);
        }
        progressView.setVisibility(View.GONE);
    }

    /**
     * Same row building as the most-read helper, showing each article's publication time instead
     * of a number; with no articles the whole widget is hidden.
     */
    private void loadUltimaHoraItems(final LinearLayout containerWidget, TextView textViewTitle, final View progressView,
                                     RelativeLayout ultimaHoraWidget, final UECMSListFragment.OnUECMSIndexInteractionListener cmsIndexInteractionListener,
                                     final String idAnalyticParent) {
        if (getContext() == null)
            return;
        List<CMSItem> ultimaHoraItems = UEUltimaHoraManager.get().getArticles();
        if (ultimaHoraItems != null && !ultimaHoraItems.isEmpty()) {
            // Made visible again here, because an earlier bind with no articles may have hidden
            // it.
            ultimaHoraWidget.setVisibility(View.VISIBLE);
            final CMSList ultimaHoraCMSList = new CMSList();
            ArrayList<CMSItem> list = new ArrayList<>();
            int index = 0;
            for (final CMSItem item : ultimaHoraItems) {
                if (item !=null && !TextUtils.isEmpty(item.getTitulo()) && !TextUtils.isEmpty(item.getLink())) {
                    final int currentIndexUltimaHora = index + 1;
                    View ultimaHoraView = View.inflate(getContext(), R.layout.ue_cell_ultima_hora_widget_item, null);
                    TextView textViewItem = ultimaHoraView.findViewById(R.id.ue_ultima_hora_widget_item_text);
                    TextView textViewItemTime = ultimaHoraView.findViewById(R.id.ue_ultima_hora_widget_item_time);
                    View lineSeparatorItem = ultimaHoraView.findViewById(R.id.ue_ultima_hora_separator_item);
                    textViewItem.setText(item.getTitulo());
                    // The time label comes from Utils.getHoraUltimaHora applied to the article's
                    // publication timestamp.
                    textViewItemTime.setText(Utils.getHoraUltimaHora(item.getPublishedAt(), false));
                    containerWidget.addView(ultimaHoraView);
                    list.add(item);

                    if (lineSeparatorItem != null && currentIndexUltimaHora == ultimaHoraItems.size())
                        lineSeparatorItem.setVisibility(View.GONE);

                    ultimaHoraView.setOnClickListener(v -> {
                        Map<String, String> params = new HashMap<>();
                        String idSection = !TextUtils.isEmpty(item.getSectionId()) ? item.getSectionId() : idAnalyticParent;
                        String beModulesType = "noticia:ultima hora " + idSection;
                        params.put("be_modules_type", beModulesType);
                        String titulo = item.getTitulo() != null ? UEUtils.Companion.cleanText(item.getTitulo(), true) : "";
                        String posModule = String.format("%s:%s",String.valueOf(currentIndexUltimaHora),titulo);
                        params.put("be_modules_position",posModule);
                        // These clicks are reported with the same event constant as the most-read
                        // rows; only be_modules_type differs.
                        UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
                        if (analyticInterface != null)
                            analyticInterface.trackEvent(CLICK_MASLEIDAS_EVENT, params);
                        cmsIndexInteractionListener.onCMSIndexClicked(ultimaHoraCMSList, currentIndexUltimaHora - 1, itemView);
                    });
                    index = currentIndexUltimaHora;
                }
            }
            ultimaHoraCMSList.setCMSListItems(list);
        } else {
            // With no articles the whole block is hidden; the error view is left as onBind set it.
            ultimaHoraWidget.setVisibility(View.GONE);
        }
        progressView.setVisibility(View.GONE);
    }

    /**
     * Parses the JSON array into rows, maps fields through the widget's params and stacks rows
     * into vertical groups of getRows() rows each.
     */
    private void loadFlexWidgetItems(String json, final LinearLayout containerWidget, final View progressView, final FlexWidget flexWidget, final UECMSListInteractionListener listener ){
        // The container is cleared and the spinner hidden before any check, so every exit path
        // below leaves the spinner hidden.
        containerWidget.removeAllViews();
        progressView.setVisibility(View.GONE);
        LinearLayout entryLayout = new LinearLayout(getContext());
        entryLayout.setOrientation(LinearLayout.VERTICAL);
        int cellNumber = flexWidget.getRows();

        String cellDesign = flexWidget.getCellDesign();
        String texCellColor = flexWidget.getTextCellColor();
        String bgCellColor = flexWidget.getBgCellColor();

        // An empty response shows the error text and stops before parsing.
        if (TextUtils.isEmpty(json)) {
            TextView textViewError = new TextView(getContext());
            textViewError.setText(getContext().getString(R.string.no_carga_info_error));
            containerWidget.addView(textViewError);
            return;
        }

        try {
            // Input that is not a JSON array throws JSONException, handled by the catch below.
            JSONArray jsonArray = new JSONArray(json);

            // params maps the keys texto1, texto2, imagen and url to field names in each JSON
            // object; without it no row can be read.
            if(flexWidget.getParams() == null){
                TextView textViewError = new TextView(getContext());
                textViewError.setText(getContext().getString(R.string.no_carga_info_error));
                containerWidget.addView(textViewError);
                return;
            }

            for (int i=0; i<jsonArray.length(); i++) {
                // optJSONObject returns null for elements that are not objects, and those elements
                // are skipped.
                JSONObject itemJson = jsonArray.optJSONObject(i);
                if ( itemJson != null ) {
                    // isNull is true for a missing field or JSON null, so both become an empty
                    // string instead of the text "null" that optString would give for JSON null.
                    final String text1 = itemJson.isNull((flexWidget.getParams().get("texto1"))) ? "" : itemJson.optString((flexWidget.getParams().get("texto1")), "");
                    final String text2 = itemJson.isNull((flexWidget.getParams().get("texto2"))) ? "" : itemJson.optString((flexWidget.getParams().get("texto2")), "");
                    final String image = itemJson.isNull((flexWidget.getParams().get("imagen"))) ? "" : itemJson.optString((flexWidget.getParams().get("imagen")), "");
                    final String url = itemJson.isNull((flexWidget.getParams().get("url"))) ? "" : itemJson.optString((flexWidget.getParams().get("url")), "");

                    // Entries without a primary text produce no row.
                    if ( !TextUtils.isEmpty(text1) ) {
                        View flexWidgetItem;
                        // equals is called on cellDesign, so it must not be null; any value other
                        // than "vertical" uses the default item layout.
                        if(cellDesign.equals("vertical")) {
                            flexWidgetItem = View.inflate(getContext(), R.layout.ue_cell_flex_widget_item_vertical, null);
                        } else {
                            flexWidgetItem = View.inflate(getContext(), R.layout.ue_cell_flex_widget_item, null);
                        }
                        if (flexWidgetItem != null){
                            TextView textViewTitle = flexWidgetItem.findViewById(R.id.flex_widget_item_title);
                            LinearLayout itemBg = flexWidgetItem.findViewById(R.id.widget_item_layout);
                            if(textViewTitle != null){
                                textViewTitle.setText(text1);
                                // Text color is optional; when it is empty the layout's own color
                                // is kept.
                                if (texCellColor != null && !texCellColor.isEmpty()){
                                    textViewTitle.setTextColor(Color.parseColor(texCellColor));
                                }
                            }
                            TextView textViewSubtitle = flexWidgetItem.findViewById(R.id.flex_widget_item_subtitle);
                            if(textViewSubtitle != null) {
                                textViewSubtitle.setText(text2);
                                if (texCellColor != null && !texCellColor.isEmpty()){
                                    textViewSubtitle.setTextColor(Color.parseColor(texCellColor));
                                }
                            }
                            if(itemBg != null){
                                // An empty background color falls back to #f3f3f3, and because the
                                // variable is overwritten the default applies to the remaining
                                // rows as well.
                                if (bgCellColor == null || bgCellColor.isEmpty()){
                                    bgCellColor = "#f3f3f3";
                                }
                                itemBg.setBackgroundColor(Color.parseColor(bgCellColor));
                            }
                            ImageView imageView = flexWidgetItem.findViewById(R.id.flex_widget_item_image);
                            if (!TextUtils.isEmpty(image)) {
                                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), image, imageView);
                            }
                            // Only rows with a URL get a click handler, and it reports that URL to
                            // the listener.
                            if(!TextUtils.isEmpty(url)){
                                String itemUrl = url;
                                flexWidgetItem.setOnClickListener(v -> {
                                    if (listener != null) {
                                        listener.onFlexWidgetItemClick(itemUrl, null);
                                    }
                                });
                            }
                            entryLayout.addView(flexWidgetItem);
                            // Groups are closed when they reach cellNumber rows. Example: 7 rows
                            // with getRows() = 3 give groups of 3, 3 and 1. With 0 or less no
                            // group ever matches, so all rows end up in one group added after the
                            // loop.
                            if (entryLayout.getChildCount() == cellNumber) {
                                containerWidget.addView(entryLayout);
                                entryLayout = new LinearLayout(getContext());
                                entryLayout.setOrientation(LinearLayout.VERTICAL);
                            }
                        }
                    }
                }
            }
            // The last partial group is added here; an empty group is dropped.
            if( entryLayout.getChildCount() > 0 ){
                containerWidget.addView(entryLayout);
            }
        } catch (JSONException e) {
            // A parse failure only logs the stack trace, leaving the container empty with the
            // spinner already hidden.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shared flex JSON cache, so the next bind of any flex widget fetches its data
     * again.
     */
    public static void clear(){
        dataWidget = new HashMap<>();
    }

    /**
     * No per-holder state is released here; onBind empties the container at the start of each bind
     * instead.
     */
    @Override
    public void recycleHolder() {
    }

    @Override
    public void onViewAttachedToWindow() {
        // Only forwarded when a video holder was added and a video listener is set, so the host
        // can start or resume that video's view.
        if (addedViewHolder != null && mVideoViewListener != null)
            mVideoViewListener.onVideoViewAttachedToWindow(addedViewHolder);
    }

    @Override
    public void onViewDetachedFromWindow() {
        // Same guard as attach; lets the host pause or release the video view when the cell leaves
        // the window.
        if (addedViewHolder != null && mVideoViewListener != null)
            mVideoViewListener.onVideoViewDetachedToWindow(addedViewHolder);
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * Fills the container with views built elsewhere instead of a CustomView, applying the same
     * reset of views, padding and click listener as onBind.
     */
    public void bindContainer(List<View> viewList){
        mContainer.removeAllViews();
        mContainer.setPadding(mContainerPadding[0], mContainerPadding[1], mContainerPadding[2], mContainerPadding[3]);
        itemView.setOnClickListener(null);
        for (View view : viewList) {
            // Each view is first removed from its current parent, because a view with a parent
            // cannot be added to another ViewGroup.
            if (view.getParent()!= null && view.getParent() instanceof ViewGroup)
                (((ViewGroup)view.getParent())).removeView(view);
            mContainer.addView(view);
        }
    }

    /**
     * Always true, so this holder type asks for preloading whatever widget it shows.
     */
    @Override
    public boolean hasToPreload() {
        return true;
    }
}
