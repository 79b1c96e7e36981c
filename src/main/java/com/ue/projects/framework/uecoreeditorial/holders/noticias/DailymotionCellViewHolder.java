/*
 * Shows a Dailymotion video in a list cell as a thumbnail with a play icon. Binding accepts either
 * a MultimediaVideo or an ElementDailymotion and builds a thumbnail URL from a string resource and
 * the video id. It hands that URL to the image loader from UECoreManager. The click listener and
 * play icon are set only when the image loads; on error both views are hidden. recycleHolder()
 * drops the drawable so a reused holder doesn't show the previous thumbnail.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class DailymotionCellViewHolder extends UEViewHolder {

    protected ImageView play;
    protected ImageView image;

    public DailymotionCellViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.ue_cms_item_detail_dailymotion);
        play = view.findViewById(R.id.ue_cms_item_detail_dailymotion_play);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderDailymotionCell(@NonNull ViewGroup parent) {
        return new DailymotionCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_dailymotion, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

    /**
     * A MultimediaVideo is wrapped in a new ElementDailymotion that carries only its id. Any other
     * cell type returns at once and leaves the views as a previous bind set them.
     */
    public void onBindViewHolderDailymotionCell(CMSCell multimedia,
                                                UECMSItemDetailFragment.OnDailyMotionClickListener l) {
        ElementDailymotion item;
        if (multimedia instanceof MultimediaVideo) {
            item = new ElementDailymotion();
            item.setVideoId(((MultimediaVideo) multimedia).getId());
        } else if (multimedia instanceof ElementDailymotion) {
            item = (ElementDailymotion) multimedia;
        } else {
            return;
        }
        if (play != null) {
            // The play icon stays hidden until the thumbnail has loaded successfully.
            play.setVisibility(View.GONE);
        }
        if (image != null) {
            if (!TextUtils.isEmpty(item.getVideoId())) {
                image.setVisibility(View.VISIBLE);
                // The resource string is a format pattern, and the video id fills its placeholder.
                String thumbImg = String.format(getContext()
                        .getString(R.string.dailymotion_thumb_url), item.getVideoId());
                if (!TextUtils.isEmpty(thumbImg)) {
                    // A final copy is needed because item is assigned in several branches, so the
                    // anonymous callback can't capture it directly.
                    ElementDailymotion finalItem = item;
                    UECoreManager.Companion.getInstance().getImageLoaderInterface()
                            .loadImage(getContext(), thumbImg, image, 500, new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {
                                    // The tap handler exists only after a successful load. With a
                                    // null listener, a tap does nothing beyond the Utils call.
                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Utils.preventMultiClick(v);
                                            if (l != null) {
                                                l.onDailymotionVideoClick(finalItem.getVideoId());
                                            }
                                        }
                                    });
                                    if (play != null) {
                                        play.setVisibility(View.VISIBLE);
                                        play.setImageResource(getVideoIconResource());
                                    }
                                }

                                @Override
                                public void onError() {
                                    // Both views are hidden so a cell whose thumbnail failed shows
                                    // neither an empty image nor a play icon.
                                    if (image != null) {
                                        image.setVisibility(View.GONE);
                                    }
                                    if (play != null) {
                                        play.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subclasses may override this to change the icon drawn over the thumbnail after a successful
     * load.
     */
    public int getVideoIconResource() {
        return R.drawable.ic_video;
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getPlay() {
        return play;
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
