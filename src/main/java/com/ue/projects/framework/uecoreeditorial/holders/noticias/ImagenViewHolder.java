/*
 * Shows an article image and lets a tap swap in a larger variant before the click listener is
 * told. Binding picks a URL by clip size and device type, then loads it through the shared image
 * loader. Only after that load succeeds is a click handler attached. When the load fails, it tries
 * a locally stored copy keyed by the image id. The urlToLoad field carries state between binding
 * and later clicks, so the alternate image is fetched at most once per URL.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ImagenViewHolder extends UEViewHolder {

    protected ImageView imageView;
    /**
     * Last URL sent to the image loader; a tap compares against it to decide whether a new image
     * must be fetched first.
     */
    protected String urlToLoad;

    public static RecyclerView.ViewHolder onCreateViewHolderImagenCell(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext().getApplicationContext());
        View itemView = inflater.inflate(R.layout.ue_cell_image, parent,
                false);
        return new ImagenViewHolder(itemView);
    }

    protected ImagenViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.ue_noticia_detail_image);
    }

    @Override
    public void recycleHolder() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
        }
    }

    /**
     * Starts from the main URL and scans every clip, so a later match overrides an earlier one. A
     * size 640 clip always matches, and a size 1300 clip only when the tablet flag is set. A clip
     * with a null size switches to the phantom URL. Example on a tablet: clips [640, 1300] give
     * the 1300 URL, but [1300, 640] give the 640 URL because 640 comes last.
     */
    protected String getUrlImage(MultimediaImage multimedia) {
        String urlToLoad = multimedia.getUrl();
        if (multimedia.getClipUrls() != null) {
            for (Clip clip : multimedia.getClipUrls()) {
                if(clip.getSize() != null) {
                    if (clip.getSize() == 640)
                        urlToLoad = clip.getUrl();
                    if (clip.getSize() == 1300 && getContext().getResources().getBoolean(R.bool.device_is_tablet))
                        urlToLoad = clip.getUrl();
                }else{
                    urlToLoad = Utils.getPhantomImage(getContext(), multimedia, false);
                }
            }
        }
        return urlToLoad;
    }

    public void onBindViewHolderImagenCell(CMSCell cMSCell, UECMSItemDetailFragment.OnCMSHolderActionListener mListener){
        MultimediaImage imagen = (MultimediaImage) cMSCell;
        // An empty main URL skips all loading, so no image and no click handler are set.
        if (imageView != null && !TextUtils.isEmpty(imagen.getUrl())) {
            urlToLoad = getUrlImage(imagen);
            // The click handler is installed only in the success callback, so a failed image
            // cannot be tapped unless the local fallback succeeds.
            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView, new AsyncLoadInterface() {
                @Override
                public void onSuccess() {
                        imageView.setOnClickListener(v -> {
                            Utils.preventMultiClick(v);
                            // Pins the current height as the minimum while another image loads
                            // into the same view.
                            imageView.setMinimumHeight(imageView.getHeight());
                            // The phantom URL with true is compared with the one already shown. If
                            // it differs, it is loaded first and the listener is called whether
                            // that load succeeds or fails. If it is the same, the listener is
                            // called at once.
                            String urlToLoad = Utils.getPhantomImage(getContext(), imagen, true);
                            if (getContext() != null && !TextUtils.equals(urlToLoad, ImagenViewHolder.this.urlToLoad)) {
                                ImagenViewHolder.this.urlToLoad = urlToLoad;
                                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), ImagenViewHolder.this.urlToLoad, imageView, new AsyncLoadInterface() {
                                    @Override
                                    public void onSuccess() {
                                        if (mListener != null)
                                            mListener.onNoticiaImageClick(v, imagen);
                                    }

                                    @Override
                                    public void onError() {
                                        if (mListener != null)
                                            mListener.onNoticiaImageClick(v, imagen);
                                    }
                                });
                            }else if (mListener != null)
                                mListener.onNoticiaImageClick(v, imagen);
                        });
                }
                @Override
                public void onError() {
                    //try to load from internal storage
                    if(imagen.getId() != null && getContext() instanceof Activity) {
                        UEUtils.Companion.loadLocalImage((Activity) getContext(), imagen.getId(), imageView, new AsyncLoadInterface() {
                            @Override
                            public void onSuccess() {
                                imageView.setVisibility(View.VISIBLE);
                                // The fallback handler reports the tap directly and never fetches
                                // another image.
                                imageView.setOnClickListener(v -> {
                                    Utils.preventMultiClick(v);
                                    if (mListener != null)
                                        mListener.onNoticiaImageClick(v, imagen);
                                });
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

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
