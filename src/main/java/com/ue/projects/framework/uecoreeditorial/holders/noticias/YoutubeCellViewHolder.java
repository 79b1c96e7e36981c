/*
 * Shows a YouTube video in a list cell as a thumbnail with a play icon. Binding hides the icon,
 * then loadImage builds the thumbnail URL from the video id, fills in a watch URL when the element
 * has none, and asks the core image loader to fill the ImageView. Only a successful load makes the
 * image clickable and shows the icon; a failed load hides both. The fullscreen and release members
 * return fixed values or do nothing here so callers can use any holder alike. onBindTitleCintillo
 * separately fills the title and cintillo texts.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class YoutubeCellViewHolder extends UEViewHolder {

    protected ImageView image;
    protected ImageView play;
    protected TextView txtTitle;
    protected TextView txtCintillo;
    protected View divider;

    public static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/%s/hqdefault.jpg";
    public static final String YOUTUBE_VIDEO_URL = "https://www.youtube.com/watch?v=%s";

    @Override
    public boolean hasToPreload() {
        return false;
    }

    public YoutubeCellViewHolder(@NonNull View item) {
        super(item);
        image = item.findViewById(R.id.ue_cms_item_detail_youtube);
        play = item.findViewById(R.id.ue_cms_item_detail_youtube_play);
        txtTitle = item.findViewById(R.id.uc_cms_item_detail_webview_title);
        txtCintillo = item.findViewById(R.id.uc_cms_item_detail_webview_cintillo);
        divider = item.findViewById(R.id.channel_divider_item);
    }

    /**
     * Always false in this class; exitYouTubePlayerFullscreen and release are likewise empty and
     * can be overridden.
     */
    public boolean isYouTubePlayerFullscreen() {
        return false;
    }

    public void exitYouTubePlayerFullscreen() {}

    public static RecyclerView.ViewHolder onCreateViewHolderYoutubeCell(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_youtube, parent, false);
        return new YoutubeCellViewHolder(v);
    }

    public void release(Fragment f) {}

    public ImageView getImage() {
        return image;
    }

    public ImageView getPlay() {
        return play;
    }

    @Override
    public void recycleHolder() {
        // Clearing the drawable keeps a recycled cell from briefly showing the previous video's
        // thumbnail.
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

    public void onBindViewHolderYoutubeCell(ElementYoutube youtubeCell,
                                            UECMSItemDetailFragment.OnVideoYoutubeClickListener listener) {
        // The icon stays hidden until the thumbnail has loaded.
        if (play != null)
            play.setVisibility(View.GONE);
        loadImage(youtubeCell, image, listener);
    }

    protected void loadImage(ElementYoutube elementYoutube, ImageView image,
                             UECMSItemDetailFragment.OnVideoYoutubeClickListener listener) {

        if(image == null) return;
        // A recycled view keeps no click from an earlier bind, so a tap before the new load
        // succeeds does nothing.
        image.setOnClickListener(null);
        // Without a video id the image is hidden and nothing is loaded.
        if(!TextUtils.isEmpty(elementYoutube.getVideoId()))
            image.setVisibility(View.VISIBLE);
        else {
            image.setVisibility(View.GONE);
            return;
        }

        String thumbnail_url = String.format(YOUTUBE_THUMBNAIL_URL,elementYoutube.getVideoId());

        // Writes the derived watch URL back into the element, so later clicks and other readers
        // see it.
        if(TextUtils.isEmpty(elementYoutube.getUrl()))
            elementYoutube.setUrl(String.format(YOUTUBE_VIDEO_URL,elementYoutube.getVideoId()));

        if(!TextUtils.isEmpty(thumbnail_url))
            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), thumbnail_url, image, 700, new AsyncLoadInterface() {
                @Override
                public void onSuccess() {
                    // The click listener is attached only after a successful load and sends the
                    // element's URL to the listener, guarded against repeated taps.
                    image.setOnClickListener(view -> {
                        Utils.preventMultiClick(view);
                        if(listener != null)
                            listener.onYoutubeVideoClick(elementYoutube.getUrl());
                    });
                    if (play != null) {
                        play.setVisibility(View.VISIBLE);
                        // The icon comes from an overridable method so subclasses can swap it.
                        play.setImageResource(getVideoIconResource());
                    }
                }

                @Override
                public void onError() {
                    if(image != null)
                        image.setVisibility(View.GONE);
                    if(play != null)
                        play.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Icon shown over a loaded thumbnail.
     */
    public int getVideoIconResource() {
        return R.drawable.ic_youtube_icon_full_color;
    }

    protected void onBindTitleCintillo(UECMSListInteractionListener listener, CMSItem cell, String titulo, String cintillo, int position) {
        manageTextviewVisibility(txtCintillo, cintillo);
        manageTextviewVisibility(txtTitle, titulo);

        if (txtTitle != null) {
            // The divider is shown only when the title is non-empty, and only when the title view
            // exists.
            if(divider != null) {
                if (!TextUtils.isEmpty(titulo))
                    divider.setVisibility(View.VISIBLE);
                else
                    divider.setVisibility(View.GONE);
            }
            // Tapping the title forwards the position, cell and view to the list listener, guarded
            // against repeated taps.
            txtTitle.setOnClickListener(view -> {
                Utils.preventMultiClick(view);
                if (listener != null)
                    listener.onNewsClick(position, cell,view);
            });
        }
    }

}
