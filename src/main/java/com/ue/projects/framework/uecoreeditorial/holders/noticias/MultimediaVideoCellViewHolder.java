/*
 * Shows a video cell as a thumbnail with a play icon, plus an optional title and author. A tap on
 * the thumbnail is handed to the detail listener together with the embed container. Binding needs
 * the video interactor from UEMaster: without it, only an error is logged, the thumbnail part is
 * skipped, and the title and author still bind. A video id carrying "entry_id=" is cut down to the
 * part after it before the thumbnail URL is built.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class MultimediaVideoCellViewHolder extends UEViewHolder {

    protected ImageView image;
    protected ImageView play;
    /**
     * Passed with the thumbnail to onMultimediaVideoClick when the thumbnail is tapped.
     */
    protected FrameLayout embeddedLayout;
    private final View bottomView;
    protected TextView tituloText;
    protected TextView authorText;

    public MultimediaVideoCellViewHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.ue_cms_item_detail_multimedia_video);
        play = itemView.findViewById(R.id.ue_cms_item_detail_multimedia_video_play);
        bottomView = itemView.findViewById(R.id.ue_noticias_detail_imagen_text_container);
        tituloText = itemView.findViewById(R.id.ue_noticias_detail_imagen_title);
        authorText = itemView.findViewById(R.id.ue_noticias_detail_imagen_autor);
        embeddedLayout = itemView.findViewById(R.id.ue_cms_item_detail_multimedia_video_embedded);
    }

    @Override
    public void recycleHolder() {
        // Clears the old thumbnail so a reused cell does not show it while the next image loads.
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    /* Render functions */
    public static RecyclerView.ViewHolder onCreateViewHolderMultimediaVideoCell(@NonNull ViewGroup parent, int viewType) {
        return new MultimediaVideoCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_multimedia_video, parent, false));
    }

    public void onBindViewHolderMultimediaVideoCell(final Context context, final MultimediaVideo item, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        if (UEMaster.getUeVideosInteractor() == null){
            Log.e("UECore", "ERROR UeVideos no implementado");
        }
        if (image != null && UEMaster.getUeVideosInteractor() != null){

            // An empty or null id hides the whole item view instead of showing a blank thumbnail.
            if (item.getId() != null && !TextUtils.isEmpty(item.getId())) {
                itemView.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                // Mutates the item itself. For example, an id of "x?entry_id=1_abc" becomes
                // "1_abc", so a later bind finds no marker.
                if (item.getId().contains("entry_id=")) {
                    item.setId(item.getId().split("entry_id=")[1]);
                }
                String imageURL = getThumbnailUrl(context, item);

                if (!TextUtils.isEmpty(imageURL)) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imageURL, image, 800);
                }

                if (play != null) {
                    play.setVisibility(View.VISIBLE);
                    play.setImageResource(getVideoIconResource());
                }

                image.setOnClickListener(v -> {
                    // preventMultiClick runs before the listener so repeated taps do not trigger
                    // it again.
                    Utils.preventMultiClick(v);
                    if (mListener != null) {
                        mListener.onMultimediaVideoClick(item, embeddedLayout, image);
                    }
                });
            } else{
                // Hides the whole cell for an empty id. A later bind with a valid id makes the
                // cell visible again.
                itemView.setVisibility(View.GONE);
            }
        }
        // Everything is hidden first, then the container is shown again if either the title or the
        // author is present.
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
            tituloText.setVisibility(View.GONE);
            authorText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getTitle())) {
                bottomView.setVisibility(View.VISIBLE);
                tituloText.setVisibility(View.VISIBLE);
                tituloText.setText(item.getTitle());
            }

            if (!TextUtils.isEmpty(item.getAuthor())) {
                bottomView.setVisibility(View.VISIBLE);
                authorText.setVisibility(View.VISIBLE);
                authorText.setText(item.getAuthor());
            }
        }
    }

    /**
     * Returns "" when the id or the edition's publisher URL is empty, or when the context is null.
     * Otherwise the interactor builds the landscape thumbnail URL from the id and the publish
     * timestamp, passed as text.
     */
    protected String getThumbnailUrl(Context context, MultimediaVideo item) {
        return (TextUtils.isEmpty(item.getId())
                || TextUtils.isEmpty(UEMaster.getMaster(getContext()).getEdition().getUrlPublisher())
                || context == null
                )?
                ""
                :
                UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(context, item.getId(), String.valueOf(item.getPublishedAtTimestamp()))
                ;
    }

    public static int getVideoIconResource() {
        return R.drawable.ic_video;
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getPlay() {
        return play;
    }
}
