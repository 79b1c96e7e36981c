/*
 * Binds one CMSItem into an inflated album list row: onCreate inflates the layout, the constructor
 * looks up each child view, and onBind then fills those views. Every child view is optional, so
 * each step checks its field for null before using it, and a layout may leave any of them out. The
 * thumbnail is loaded through the image loader from UECoreManager. Its callbacks change the image
 * and badge visibility after the load finishes, so what onBind sets can still change later.
 * Favourite taps go to onFavIconClicked, which does nothing here and can be overridden.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class AlbumViewHolder extends UEPortadillaViewHolder {

    /**
     * Passed to Utils.getUrlImage to choose the image URL; nothing in this class assigns it, so it
     * stays false unless a subclass sets it.
     */
    protected boolean mHeader;
    protected TextView title;
    protected ImageView image;
    protected TextView section;
    protected TextView author;
    protected ImageView imageIcon;
    protected ImageView favIcon;

    /**
     * findViewById returns null when the inflated layout lacks an id, and onBind relies on that
     * null to skip the view.
     */
    public AlbumViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.ue_cms_list_item_title);
        image = view.findViewById(R.id.ue_cms_list_item_image);
        section = view.findViewById(R.id.ue_cms_list_item_section);
        author = view.findViewById(R.id.ue_cms_list_item_author);
        imageIcon = view.findViewById(R.id.ue_cms_list_item_image_icon);
        favIcon = view.findViewById(R.id.ue_cms_list_item_image_fav);
    }

    public static AlbumViewHolder onCreate(final ViewGroup list) {
        // attachToRoot is false so the list attaches the row itself later, while the parent still
        // supplies the layout params.
        return new AlbumViewHolder(LayoutInflater.from(list.getContext()).inflate(R.layout.ue_cms_list_album_item, list, false));
    }

    /**
     * The click listener is only replaced when listener is non-null, so a recycled row bound
     * without one keeps the listener from an earlier bind. A null item leaves every view as it
     * was.
     */
    public void onBind(final int position, final CMSItem item, final ViewOutlineProvider mOutlineProvider, UECMSListInteractionListener listener) {
        if (listener != null) {
            itemView.setOnClickListener((view) -> {
                Utils.preventMultiClick(view);
                listener.onNewsClick(position, item, itemView);
            });
        }
        if (item != null) {

                /* set Image Icon
                 * by default ALBUM
                 */
            if (imageIcon != null) {
                // The badge gets the album drawable here but stays hidden; only a successful image
                // load shows it, so a row whose picture fails never shows a badge.
                imageIcon.setImageResource(getAlbumIconResource());
                imageIcon.setVisibility(View.GONE);
            }
            if (title != null) {
                // A null or empty title becomes an empty string, so a recycled row never keeps the
                // previous item's text.
                title.setText(!TextUtils.isEmpty(item.getTitulo()) ? item.getTitulo() : "");
            }
            //section/cintillo
            if (section != null) {
                // Only a null value hides the section; an empty string still leaves the view
                // visible with no text.
                if (item.getCintillo() != null) {
                    section.setText(item.getCintillo());
                    section.setVisibility(View.VISIBLE);
                } else {
                    section.setVisibility(View.GONE);
                }
            }
            //author
            if (author != null) {
                // Only the first signature is shown. Its name is parsed as HTML, so an entity such
                // as &amp; is shown as & rather than printed literally.
                if (item.getFirmas() != null && item.getFirmas().size() > 0) {
                    if (!TextUtils.isEmpty(((FirmaItem) item.getFirmas().get(0)).getName())) {
                        author.setVisibility(View.VISIBLE);
                        author.setText(Html.fromHtml(((FirmaItem) item.getFirmas().get(0)).getName()));
                    } else {
                        author.setVisibility(View.GONE);
                    }
                } else {
                    author.setVisibility(View.GONE);
                }
            }
            //image
            if (image != null) {
                if (item.getThumbnail() != null && item.getThumbnail() instanceof MultimediaImage) {
                    image.setVisibility(View.VISIBLE);
                    //outlineProvider
                    if (mOutlineProvider != null) {
                        image.setOutlineProvider(mOutlineProvider);
                        image.setClipToOutline(true);
                    }
                    // The URL depends on the item's aspect ratio, mHeader and the device_is_tablet
                    // boolean resource, so the same item can ask for a different image on a
                    // tablet.
                    String srcURL = Utils.getUrlImage((MultimediaImage) item.getThumbnail(), item.getThumbARatio(), mHeader, getContext().getResources().getBoolean(R.bool.device_is_tablet));
                    //AsyncLoad interface
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), srcURL, image, 300, new AsyncLoadInterface() {
                        @Override
                        public void onSuccess() {
                            if (imageIcon != null) {
                                imageIcon.setVisibility(View.VISIBLE);
                            }
                            image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            image.setVisibility(View.GONE);
                        }
                    });

                } else {
                    image.setVisibility(View.GONE);
                }
            }
            // The favourite icon is shown for every album row. The lambda captures the item of
            // this bind, so a recycled row acts on its current item.
            if (favIcon != null) {
                favIcon.setVisibility(View.VISIBLE);
                favIcon.setOnClickListener(view -> {
                    onFavIconClicked(item);
                });
            }
        }

    }

    /**
     * Empty hook that receives the bound item when the favourite icon is tapped.
     */
    protected void onFavIconClicked(CMSItem item) {
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    /**
     * No cleanup; the next onBind with a non-null item overwrites the row's state.
     */
    @Override
    public void recycleHolder() {
    }
}
