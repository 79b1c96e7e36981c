/*
 * Binds one video entry of a list either to an embedded web player or to a thumbnail that opens a
 * video screen when tapped. onCreate picks the header or regular layout from the view type, and
 * the constructor looks up the views; the web view and title are checked for null before use.
 * onBind picks the mode from the video provider, loads the player page or a thumbnail with a
 * fallback, and then sets the title in both modes. Each bind resets the container visibility and
 * the click listener, so a recycled holder does not carry them over from its previous item.
 */
package com.telnoto.marca.holders.marcatv;

import android.app.Activity;
import android.content.Context;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.secciones.MarcaTVFragment;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.purchases.PurchaseManager;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.videos.utils.UtilsKaltura;

public class MarcaTVItemViewHolder extends RecyclerView.ViewHolder {


    private final TextView mTituloTextView;
    private final ImageView mVideoImageView;
    /**
     * Null when the inflated layout has no mediapro_webview; onBind then always takes the
     * thumbnail branch.
     */
    private final WebView mWebViewMediaPro;
    private final View mImageContainer;

    private MarcaTVItemViewHolder(View itemView) {
        super(itemView);
        mVideoImageView = (ImageView) itemView.findViewById(R.id.marcatv_item_imagen);
        mTituloTextView = (TextView) itemView.findViewById(R.id.marcatv_item_titulo);
        mImageContainer = itemView.findViewById(R.id.ue_cms_list_item_imagen_container);
        mWebViewMediaPro = (WebView) itemView.findViewById(R.id.mediapro_webview);
    }

    /**
     * Any view type other than the header constant gets the regular item layout; both layouts are
     * wrapped by the same holder class.
     */
    public static RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == MarcaTVFragment.TYPE_HEADER_MARCA_TV) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.marca_tv_header_item, parent, false);
            return new MarcaTVItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.marca_tv_item, parent, false);
            return new MarcaTVItemViewHolder(itemView);
        }
    }

    public void onBind(final MultimediaVideo marcaTvItem, final String section, final String adunitIdSection) {
        // Hidden first so that a holder recycled from a web-player item stops showing the player
        // when this item takes the thumbnail path.
        if (mWebViewMediaPro != null) {
            mWebViewMediaPro.setVisibility(View.GONE);
        }
        // Web-player mode is chosen only when the layout has the web view and the provider matches
        // one of three names, ignoring case; a null provider falls through to thumbnail mode.
        if (mWebViewMediaPro != null && marcaTvItem.getVideoProvider() != null && (marcaTvItem.getVideoProvider().equalsIgnoreCase("graphic") || marcaTvItem.getVideoProvider().equalsIgnoreCase("mediapro") || marcaTvItem.getVideoProvider().equalsIgnoreCase("sportian"))) {
            mWebViewMediaPro.setVisibility(View.VISIBLE);
            mImageContainer.setVisibility(View.GONE);
            // Clearing the listener stops a tap on a recycled holder from launching the video of
            // the thumbnail item it showed before.
            itemView.setOnClickListener(null);
            mWebViewMediaPro.getSettings().setJavaScriptEnabled(true);
            mWebViewMediaPro.getSettings().setDomStorageEnabled(true);

            mWebViewMediaPro.getSettings().setBuiltInZoomControls(false);
            mWebViewMediaPro.getSettings().setSaveFormData(true);

            Utils.removeExtraSessionData(mWebViewMediaPro);
            // The cast requires the views to be inflated with an Activity context; any other
            // context throws ClassCastException here.
            UEWebChromeClient UEWebChromeClient = new UEWebChromeClient((Activity) itemView.getContext(), null);
            mWebViewMediaPro.setWebChromeClient(UEWebChromeClient);
            // The subscription state is read at bind time and passed with the item's player URL.
            MediaProCellViewHolder.getInstance(itemView).loadMediaProUrl(itemView.getContext(),marcaTvItem.getUrlMediaPro(), mWebViewMediaPro, PurchaseManager.get(itemView.getContext()).isSubscribedMarcaPro());

            // 16:9 height for the full screen width
            int height = itemView.getContext().getResources().getDisplayMetrics().widthPixels / 16 * 9;
            // The height above divides before multiplying, so a 1080-pixel-wide screen gives 1080
            // / 16 = 67, times 9 = 603 pixels rather than 607.
            ViewParent container = mWebViewMediaPro.getParent();
            if (container!=null && container instanceof LinearLayout){
                mWebViewMediaPro.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                // The container gets the same height only when its own parent is a LinearLayout,
                // because LinearLayout.LayoutParams apply to children of a LinearLayout.
                if (container.getParent() instanceof LinearLayout){
                    ((LinearLayout) container).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
            }
        } else {
            mImageContainer.setVisibility(View.VISIBLE);
            // The listener captures this bind's item and section, so this branch replaces it on
            // every bind.
            itemView.setOnClickListener(v -> {
                Utils.preventMultiClick(v);
                // The tags array is read at index 0 and 1 as section and subsection, so it needs
                // at least two entries.
                String[] customDimensions = Utils.getAnaliticaTags(section);
                launchVideo(v.getContext(), marcaTvItem, marcaTvItem.getTitle(), customDimensions[0], customDimensions[1], marcaTvItem.getUrl());
            });
            if (!TextUtils.isEmpty(marcaTvItem.getId())) {
                int anchuraImagen = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_width);
                int alturaImagen = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_height);

                String legacyCacheImageId = null;
                String externalImg = marcaTvItem.getExternalImg();
                // The cache id is the text after the first "cache_st/", so "img/cache_st/abc.jpg"
                // gives "abc.jpg". For "img/cache_st/" the trailing empty piece is dropped, the
                // length is 1, and no id is taken.
                if (externalImg != null && externalImg.contains("cache_st")) {
                    String[] split = externalImg.split("cache_st/");
                    if (split.length > 1) {
                        legacyCacheImageId = split[1];
                    }
                }

                String vId;

                // Kaltura videos, and any video without an external image, get a thumbnail URL
                // generated from the id and the list image size, plus the cache id when one was
                // found. Other providers use their external image as is.
                if ("kaltura".equalsIgnoreCase(marcaTvItem.getVideoProvider()) || TextUtils.isEmpty(marcaTvItem.getExternalImg())) {
                    vId = legacyCacheImageId != null ?
                            UtilsKaltura.generateImagenURLPXKaltura(marcaTvItem.getId(), anchuraImagen, alturaImagen, legacyCacheImageId)
                            : UtilsKaltura.generateImagenURLPXKaltura(marcaTvItem.getId(), anchuraImagen, alturaImagen);
                } else {
                    vId = marcaTvItem.getExternalImg();
                }
                if (!TextUtils.isEmpty(vId)) {
                    // The larger of the two list image dimensions is passed, so a 300 by 200 pair
                    // gives 300.
                    UEImageLoader.Companion.loadImage(itemView.getContext(), vId, mVideoImageView,
                            Math.max(anchuraImagen, alturaImagen), 0, R.drawable.placeholder_imageview,
                            new ImageListener() {
                                @Override
                                public void onSuccess() {
                                    mVideoImageView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    // On failure a Dailymotion item gets a second try with the
                                    // dailymotion_thumb_url string formatted with its id. Other
                                    // providers get no retry, and a second failure is ignored.
                                    if ("dailymotion".equalsIgnoreCase(marcaTvItem.getVideoProvider()) && !TextUtils.isEmpty(marcaTvItem.getId())) {
                                        String vIdThumb = String.format(itemView.getContext().getString(R.string.dailymotion_thumb_url), marcaTvItem.getId());
                                        UEImageLoader.Companion.loadImage(itemView.getContext(), vIdThumb,
                                                mVideoImageView, Math.max(anchuraImagen, alturaImagen), 0,
                                                R.drawable.placeholder_imageview,
                                                new ImageListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        mVideoImageView.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onError() {

                                                    }
                                                });
                                    }
                                }
                            });
                }
            }
        }
        // Runs after either branch, so the title is set in both modes; an empty or null title
        // hides the view instead of leaving the previous item's text.
        if (mTituloTextView != null) {
            String title = marcaTvItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // The title may hold HTML markup or entities, which Html.fromHtml renders as
                // styled text.
                mTituloTextView.setText(Html.fromHtml(title));
                mTituloTextView.setVisibility(View.VISIBLE);
            } else {
                mTituloTextView.setVisibility(View.GONE);
            }
        }
    }

    private void launchVideo(Context context, MultimediaVideo selectedVideo, String titulo, String section, String subsection, String baseURL) {
        Utils.launchVideoActivity(context, selectedVideo, titulo, section, subsection, baseURL);
    }

}
