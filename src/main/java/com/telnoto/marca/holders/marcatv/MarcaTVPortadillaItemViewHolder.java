/*
 * Builds a list row that shows up to three videos from a MarcaTVCMSItem, plus a button that opens
 * a channels URL. The static onCreate inflates the row and stores the listener and the URL.
 * onBindViewHolderBlogsItem clears the container and inflates one child view per video. A video
 * from the "graphic" or "mediapro" provider is embedded in a web view; any other video shows a
 * Kaltura thumbnail that reports the video when tapped. Every child view gets an HTML title and a
 * one-pixel separator below it.
 */
package com.telnoto.marca.holders.marcatv;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.portadilla.MarcaTVCMSItem;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.utils.PurchaseManager;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.videos.utils.UtilsKaltura;

import java.util.List;

public class MarcaTVPortadillaItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Caps how many videos one bind renders; list entries past this index are ignored.
     */
    private static final int MAX_ITEMS = 3;

    /**
     * Receives the video rows and separators; it is emptied at the start of each bind.
     */
    private LinearLayoutCompat itemPortadillaMarcaTVContainer;
    private final TextView itemPortadillaMarcaTVButton;

    private OnMarcaTVItemClickListener mListener;
    private String urlCanalesStr;

    public interface OnMarcaTVItemClickListener {
        void onMarcaTVItemClick(String url);

        void onMarcaTVVideoItemClick(MultimediaVideo video);
    }

    /**
     * Private so that holders come only from onCreate. In dark theme the channels button gets the
     * red rounded-border drawable instead of its layout background.
     */
    private MarcaTVPortadillaItemViewHolder(View itemView, final OnMarcaTVItemClickListener listener, String urlCanales) {
        super(itemView);
        itemPortadillaMarcaTVContainer = itemView.findViewById(R.id.itemPortadillaMarcaTVContainer);
        itemPortadillaMarcaTVButton = itemView.findViewById(R.id.itemPortadillaMarcaTVButton);
        if (Utils.isDarkTheme(itemView.getContext())){
            itemPortadillaMarcaTVButton.setBackground(itemView.getResources().getDrawable(R.drawable.button_red_border_rounded));
        }
        mListener = listener;

        urlCanalesStr = urlCanales;
    }


    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    public static MarcaTVPortadillaItemViewHolder onCreate(ViewGroup viewGroup, OnMarcaTVItemClickListener listener, String urlCanales) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.portadilla_marcatv_portada_item, viewGroup, false);

        return new MarcaTVPortadillaItemViewHolder(view, listener, urlCanales);
    }

    /**
     * A null vh binds nothing. vh must be this holder type and cmsItem must be a MarcaTVCMSItem,
     * or the casts throw ClassCastException. Views are read from vh, but the listener and the
     * channels URL come from this instance.
     */
    public void onBindViewHolderBlogsItem(RecyclerView.ViewHolder vh, CMSItem cmsItem) {
        com.telnoto.marca.holders.marcatv.MarcaTVPortadillaItemViewHolder holder = null;
        if (vh != null) {
            holder = (com.telnoto.marca.holders.marcatv.MarcaTVPortadillaItemViewHolder) vh;
            // The button always reports the URL stored at creation, whatever item is bound.
            holder.itemPortadillaMarcaTVButton.setOnClickListener(view -> {
                Utils.preventMultiClick(view);
                if (mListener != null) {
                    mListener.onMarcaTVItemClick(urlCanalesStr);
                }
            });
            MarcaTVCMSItem item = (MarcaTVCMSItem) cmsItem;
            List<MultimediaVideo> videosList = item.getVideosList();

            // Clearing is required because a recycled holder still holds the previous item's rows,
            // and the loop would otherwise append duplicates.
            holder.itemPortadillaMarcaTVContainer.removeAllViews();
            // A null list renders nothing. With 5 videos the loop stops at index 3; with 2 videos
            // it renders both.
            for (int i = 0; videosList != null && i < videosList.size() && i < MAX_ITEMS; i++) {
                MultimediaVideo vid = videosList.get(i);
                if (holder.itemView.getContext() == null) continue;
                View view = View.inflate(holder.itemView.getContext(), R.layout.portadilla_marca_tv_item, null);

                ImageView mVideoImageView = view.findViewById(R.id.marcatv_item_imagen);
                final TextView titleView = view.findViewById(R.id.marcatv_item_titulo);
                final View imageContainer = view.findViewById(R.id.ue_cms_list_item_imagen_container);
                WebView mediaProWebViewHolder = view.findViewById(R.id.mediapro_webview);
                // Hidden by default so that rows for other providers never show an empty web view.
                if(mediaProWebViewHolder != null) mediaProWebViewHolder.setVisibility(View.GONE);

                // The provider is compared case-insensitively. In this branch the row gets no
                // click listener and the thumbnail container is hidden, so the embedded player is
                // the only content.
                if (mediaProWebViewHolder != null && vid.getVideoProvider() != null &&
                        (vid.getVideoProvider().equalsIgnoreCase("graphic") || vid.getVideoProvider().equalsIgnoreCase("mediapro")) ) {
                    mediaProWebViewHolder.setVisibility(View.VISIBLE);
                    imageContainer.setVisibility(View.GONE);

                    mediaProWebViewHolder.getSettings().setJavaScriptEnabled(true);
                    mediaProWebViewHolder.getSettings().setDomStorageEnabled(true);
                    mediaProWebViewHolder.getSettings().setAppCacheEnabled(true);
                    mediaProWebViewHolder.getSettings().setBuiltInZoomControls(false);
                    mediaProWebViewHolder.getSettings().setSaveFormData(true);

                    // The subscription state from PurchaseManager is passed along with the
                    // MediaPro URL. This uses this instance's itemView, not the holder passed in.
                    MediaProCellViewHolder.getInstance(itemView).loadMediaProUrl(itemView.getContext(), vid.getUrlMediaPro(), mediaProWebViewHolder, PurchaseManager.get(itemView.getContext()).isSubscribed());

                    // Casting to Activity requires the row to have been inflated with an activity
                    // context.
                    mediaProWebViewHolder.setWebChromeClient(new UEWebChromeClient((Activity) itemView.getContext(), null));
                    int newWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                    // Dividing before multiplying truncates: a 1080-pixel screen gives 1080/16 =
                    // 67, times 9 = 603, not 607.5.
                    int newHeight = (newWidth / 16) * 9;

                    // The web view is resized only when its parent is a LinearLayout, and the
                    // parent itself is resized to the same height only when the grandparent is
                    // also a LinearLayout.
                    ViewParent parentView = mediaProWebViewHolder.getParent();
                    if (parentView instanceof LinearLayout) {
                        mediaProWebViewHolder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight));
                        if (parentView.getParent() instanceof LinearLayout) {
                            ((LinearLayout) parentView).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight));
                        }
                    }
                } else {
                    imageContainer.setVisibility(View.VISIBLE);
                    view.setOnClickListener(view1 -> {
                        Utils.preventMultiClick(view1);
                        if (mListener != null) {
                            mListener.onMarcaTVVideoItemClick(vid);
                        }
                    });
                    // Without a video id no thumbnail is requested, and the image view keeps its
                    // layout-defined state.
                    if (!TextUtils.isEmpty(vid.getId())) {
                        int width = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_width);
                        int height = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_height);

                        // The Kaltura image URL is built from the id, the list-image dimensions
                        // and the publish timestamp converted to a string.
                        String url = UtilsKaltura.generateImagenURLPXKaltura(vid.getId(), width, height, String.valueOf(vid.getPublishedAtTimestamp()));
                        if (!TextUtils.isEmpty(url)) {
                            // The larger of the two dimensions is passed as the size. A failed
                            // load hides the image view, and a successful one shows it again.
                            UEImageLoader.Companion.loadImage(mVideoImageView.getContext(), url, mVideoImageView, Integer.valueOf(width > height ? width : height), new ImageListener() {
                                @Override
                                public void onSuccess() {
                                    mVideoImageView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    mVideoImageView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
                if (titleView != null) {
                    String titulo = vid.getTitle();
                    if (!TextUtils.isEmpty(titulo)) {
                        // The title is parsed as HTML; an empty or null title hides the view
                        // instead.
                        titleView.setText(Html.fromHtml(titulo));
                        titleView.setVisibility(View.VISIBLE);
                    } else {
                        titleView.setVisibility(View.GONE);
                    }
                }

                ((LinearLayoutCompat) holder.itemPortadillaMarcaTVContainer).addView(view);

                // The separator is a 1-pixel-high bar with 8 dp side margins scaled by density; at
                // density 2.0 that gives 16 pixels. It is added after every video, including the
                // last.
                final float scale = holder.itemView.getContext().getResources().getDisplayMetrics().density;
                LinearLayoutCompat.LayoutParams lparams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

                lparams.setMargins((int) (8 * scale), (int) (0 * scale), (int) (8 * scale), (int) (0 * scale));
                LinearLayoutCompat lineSeparator = new LinearLayoutCompat(holder.itemView.getContext().getApplicationContext());
                lineSeparator.setLayoutParams(lparams);
                lineSeparator.setBackgroundResource(R.color.gray_3);

                ((LinearLayoutCompat) holder.itemPortadillaMarcaTVContainer).addView(lineSeparator);
            }
        }
    }
}
