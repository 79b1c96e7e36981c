/*
 * Binds one album image entry (image, title, description, author and a share button) into a
 * RecyclerView row, with a static factory that inflates the row layout. The bind method fills the
 * text fields, sizes the image from its height/width ratio, then loads a URL picked by getUrlImage
 * through the core image loader. If that load fails it falls back to a local image looked up by
 * id; if it succeeds it reveals the author/share container and wires tap handlers. The tap
 * handlers may first reload a full-size image and then report to the detail fragment's listener.
 * The field urlToLoad is shared between the bind and these handlers to decide whether a reload is
 * needed.
 */
package com.ue.projects.framework.uecoreeditorial.holders.albumes;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAlbum;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Row holder for a single image inside an album list; recycleHolder clears its text and image so a
 * reused row shows nothing stale before the next bind.
 */
public class AlbumImagenViewHolder extends UEViewHolder {

    /**
     * Static, so all holders share one value, and each constructor overwrites it with the freshly
     * inflated title's size in pixels; bind adds its offset to this base, so repeated binds never
     * stack size changes.
     */
    protected static float initialTitleFontSize;

    protected TextView author;
    protected ImageView imageView;
    protected TextView title;
    protected TextView descripcion;
    protected ImageView shareView;
    protected View autorAndShareContainer;

    /**
     * Set on each bind and read by the tap handlers; the share handler replaces it with the
     * full-size URL after its first reload.
     */
    protected String urlToLoad;

    public AlbumImagenViewHolder(View view) {
        super(view);
        this.author = view.findViewById(R.id.ue_album_author_item);
        imageView = view.findViewById(R.id.ue_album_image_item);
        title = view.findViewById(R.id.ue_album_title_item);
        descripcion = view.findViewById(R.id.ue_album_descripcion_item);
        shareView = view.findViewById(R.id.ue_album_share);
        autorAndShareContainer = view.findViewById(R.id.ue_album_autor_share_container);

        // LinkMovementMethod makes links in the HTML-parsed author and title text tappable.
        if (author != null)
            author.setMovementMethod(LinkMovementMethod.getInstance());
        if (title != null) {
            title.setMovementMethod(LinkMovementMethod.getInstance());
            initialTitleFontSize = title.getTextSize();
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderAlbumImagen(ViewGroup parent, int viewType) {
        return new AlbumImagenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_album, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (author != null) {
            author.clearComposingText();
            author.setText(null);
        }
        if (title != null) {
            title.clearComposingText();
            title.setText(null);
        }
        if (descripcion != null) {
            descripcion.clearComposingText();
            descripcion.setText(null);
        }

        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * position and items only feed the "position/items" prefix, shown when showPosicion is true;
     * shareQr decides whether the share button is ever shown.
     */
    public void onBindViewHolderAlbumImagen(int position, CMSCell cmsCell, final int
            items, boolean shareQr, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener, boolean showPosicion) {

        final MultimediaImage multimediaImage = ((ElementAlbum) cmsCell).getMultimediaImagen();

        if (title != null) {
            String txt = multimediaImage.getTitle();
            if (showPosicion) {
                // Example: position 3 of 10 gives "3/10"; with title "<b>Foo</b>" the result is
                // "3/10 - Foo", because concatenating the parsed HTML keeps only its plain text.
                String pos = position + "/" + items;
                txt = !TextUtils.isEmpty(txt) ? pos + " - " + Html.fromHtml(txt) : pos;
            }
            // With showPosicion the string is already plain text and is set as is; otherwise the
            // raw title is parsed as HTML, and a null title becomes empty.
            title.setText(txt == null ? "" : showPosicion ? txt : Html.fromHtml(txt));
            if (hasToResizeTextSize()) {
                // Size is absolute in pixels: the shared base plus the modifier converted from sp,
                // e.g. 48px base plus 2sp at density 3 gives 54px.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (initialTitleFontSize + Utils.spToPx(title.getContext(), getTextSizeMod())));
            }
        }
        if (descripcion != null) {
            String txt = multimediaImage.getDescription();
            // An empty description leaves the view untouched; recycleHolder has already cleared it
            // to null.
            if (!TextUtils.isEmpty(txt)) {
                Utils.customSetText(descripcion.getContext(), txt, descripcion);
            }
        }
        // Hidden up front so a recycled row shows no share controls until this image's load
        // succeeds.
        if (shareView != null)
            shareView.setVisibility(View.GONE);
        if (autorAndShareContainer != null)
            autorAndShareContainer.setVisibility(View.GONE);

        if (imageView != null) {
            // Clears the previous row's picture before the asynchronous load starts.
            imageView.setImageDrawable(null);
            // Width zero or less skips sizing, which avoids dividing by zero. Example: 800x600
            // gives ratio 0.75.
            if (multimediaImage.getWidth() > 0) {
                final float ratio = multimediaImage.getHeight() / (float) multimediaImage.getWidth();
                // Posted so the sizing runs later on the UI thread instead of during the bind
                // itself.
                imageView.post(() -> {
                    int autoSizeImagen = Utils.getAutoSizeImagen(imageView, ratio);
                    Utils.setHeightImagen(imageView, autoSizeImagen);
                });
            }
            // The screen width in pixels is passed to the loader as the target width.
            final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            urlToLoad = getUrlImage(multimediaImage);
            if (!TextUtils.isEmpty(urlToLoad)) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView, metrics.widthPixels, new AsyncLoadInterface() {
                    @Override
                    public void onError() {
                        // Without an id, or when the context is not an Activity, a failed load
                        // leaves the image empty with no fallback.
                        if (multimediaImage.getId() != null) {
                            if (getContext() instanceof Activity) {
                                UEUtils.Companion.loadLocalImage((Activity) getContext(),
                                        multimediaImage.getId(), imageView, new AsyncLoadInterface() {
                                            @Override
                                            public void onSuccess() {
                                                // A locally loaded image opens the zoom through the
                                                // listener directly, with no full-size reload.
                                                imageView.setVisibility(View.VISIBLE);
                                                // Zoom Image On Click
                                                imageView.setOnClickListener(view -> {
                                                    Utils.preventMultiClick(view);
                                                    if (mListener != null) {
                                                        mListener.onAlbumImageClick(view, multimediaImage);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {
                                                autorAndShareContainer.setVisibility(View.GONE);
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The author/share container becomes visible only after the remote image
                        // has loaded.
                        if (autorAndShareContainer != null)
                            autorAndShareContainer.setVisibility(View.VISIBLE);

                        // Zoom Image On Click
                        imageView.setOnClickListener(v -> {
                            Utils.preventMultiClick(v);
                            // Computes the full-size URL; if it differs from the URL just shown,
                            // it is loaded into the view first and the listener is notified
                            // whether that load succeeds or fails. urlToLoad is not updated here,
                            // so each tap repeats the load while the two URLs differ.
                            String msg = Utils.getPhantomImage(getContext(), multimediaImage, true);
                            if (getContext() != null && !TextUtils.equals(msg, urlToLoad)) {
                                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), msg, imageView, new AsyncLoadInterface() {
                                    @Override
                                    public void onSuccess() {
                                        if (mListener != null) {
                                            mListener.onAlbumImageClick(v, multimediaImage);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        if (mListener != null) {
                                            mListener.onAlbumImageClick(v, multimediaImage);
                                        }
                                    }
                                });
                            } else if (mListener != null) {
                                mListener.onAlbumImageClick(v, multimediaImage);
                            }
                        });
                        if (shareView != null && shareQr) {
                            shareView.setOnClickListener(v -> {
                                Utils.preventMultiClick(v);
                                // Pins the current height as the minimum so the view keeps its
                                // size while the replacement image loads.
                                imageView.setMinimumHeight(imageView.getHeight());
                                String msg = Utils.getPhantomImage(getContext(), multimediaImage, true);
                                if (getContext() != null && !TextUtils.equals(msg, urlToLoad)) {
                                    // After this, urlToLoad matches the full-size URL. Later taps
                                    // skip the reload and call the share callback directly.
                                    urlToLoad = msg;
                                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView, new AsyncLoadInterface() {
                                        @Override
                                        public void onSuccess() {
                                            if (mListener != null) {
                                                mListener.onAlbumImageShareClick(v, imageView, multimediaImage);
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            if (mListener != null) {
                                                mListener.onAlbumImageShareClick(v, imageView, multimediaImage);
                                            }
                                        }
                                    });
                                } else if (mListener != null) {
                                    mListener.onAlbumImageShareClick(v, imageView, multimediaImage);
                                }
                            });
                            // Shown only when shareQr is true and the main image loaded
                            // successfully.
                            shareView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        // A null author becomes empty text; otherwise the author is parsed as HTML.
        if (author != null)
            author.setText(multimediaImage.getAuthor() == null ? "" : Html.fromHtml(multimediaImage.getAuthor()));
    }

    /**
     * Starts from the base URL and walks every clip, so the last match wins. A 640 clip always
     * matches; a 1300 clip matches only on tablets; a clip without a size switches to the phantom
     * image URL. Example: clips [640, 1300] give the 640 URL on a phone and the 1300 URL on a
     * tablet, but [1300, 640] gives the 640 URL on both.
     */
    protected String getUrlImage(MultimediaImage multimediaImage) {
        String urlImage = multimediaImage.getUrl();
        if (multimediaImage.getClipUrls() != null) {
            for (Clip cl : multimediaImage.getClipUrls()) {
                if (cl.getSize() != null) {
                    if (cl.getSize() == 640)
                        urlImage = cl.getUrl();
                    if (cl.getSize() == 1300 && getContext().getResources().getBoolean(R.bool.device_is_tablet))
                        urlImage = cl.getUrl();
                } else {
                    urlImage = Utils.getPhantomImage(getContext(), multimediaImage, false);
                }
            }
        }
        return urlImage;
    }

    public TextView getAuthor() {
        return author;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescripcion() {
        return descripcion;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getShareView() {
        return shareView;
    }

    @Override
    public boolean hasToPreload() {
        // Album rows never ask to be preloaded.
        return false;
    }
}
