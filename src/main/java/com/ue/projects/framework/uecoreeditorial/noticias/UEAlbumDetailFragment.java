/*
 * Builds the cell list of an AlbumItem. Rather than attaching the adapter to a list, it creates
 * every holder itself and stacks their views in one container. It adds one view type for
 * ElementAlbum cells, numbered right after the base types, and sends creation and binding of those
 * cells to AlbumImagenViewHolder. Every other type is left to the base fragment. getCellsList also
 * counts the album images, and each image holder receives that total. The fragment acts as its own
 * holder listener: onNoticiaImageClick forwards to onAlbumImageClick, and the other action bodies
 * are empty for subclasses to fill.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAlbum;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.holders.albumes.AlbumImagenViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a photo album: title, entradilla and signatures, then one cell per image
 * (ElementAlbum), with the huecos among them. All cells are drawn at once into the content
 * container. The boolean argument of getBundleArgs says whether the images can be shared.
 */
public class UEAlbumDetailFragment<H> extends UECMSItemDetailFragment<H> implements UECMSItemDetailFragment.OnCMSHolderActionListener {

    /**
     * Read through super in a field initializer, so it is the base count, 4, even when a subclass
     * raises the count. The override of getViewTypeCountCustomization below then counts this type,
     * giving 5.
     */
    protected final int TYPE_ALBUM_IMAGEN = super.getViewTypeCountCustomization();

    /**
     * Number of ElementAlbum cells. It is recounted on every getCellsList call and passed to each
     * image holder as the total.
     */
    protected int numeroMultimediaImagenes = 0;
    protected int count_before_elements = 0;
    protected int count_before_title_line = 0;
    protected ViewGroup mAlbumContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Null when the layout lacks this id; fillListWith then shows the error view.
            mAlbumContentView = view.findViewById(R.id.ue_cms_item_detail_container);
        }
        return view;
    }

    protected AlbumItem getAlbumItem() {
        // Any other item type, or no item at all, yields null, and getCellsList then returns an
        // empty list.
        return cmsItem instanceof AlbumItem ? (AlbumItem) cmsItem : null;
    }

    @Override
    public View getContentView() {
        return mAlbumContentView;
    }

    @Override
    public List<CMSCell> getCellsList() {
        List<CMSCell> cells = new ArrayList<>();
        // The counters restart on every call so a rebuilt list does not add to the old totals. The
        // title-line count is only set when an album exists.
        count_before_elements = 0;
        numeroMultimediaImagenes = 0;
        AlbumItem album = getAlbumItem();
        if (album != null) {
            cells.add(new ElementTitulo(album.getTitulo(), album.getCintillo()));
            count_before_title_line = 1;
            if (!TextUtils.isEmpty(album.getEntradilla())) {
                cells.add(new ElementEntradilla(album.getEntradilla()));
            }
            cells.add(new ElementFirmas(album.getFirmas(), album.getFormatPublishedAt("dd/MM/yyyy")));
            // Counts the cells before the album's own elements: title, optional entradilla and
            // signatures. That gives 2 without an entradilla and 3 with one.
            count_before_elements = cells.size();
            // Each element is kept in order, including non-image ones; only ElementAlbum cells
            // count as images.
            for (CMSCell cell : album.getElementsArray()) {
                cells.add(cell);
                if (cell instanceof ElementAlbum) {
                    numeroMultimediaImagenes++;
                }
            }
        }
        return cells;
    }

    @Override
    public int getCountBeforeElements() {
        return count_before_elements;
    }

    @Override
    public int getCountBeforeTitleLine() {
        return count_before_title_line;
    }

    @Override
    protected void setCountBeforeElements(int countBeforeElements) {
        count_before_elements = countBeforeElements;
    }

    @Override
    protected void setCountBeforeTitleLine(int countBeforeTitleLine) {
        count_before_title_line = countBeforeTitleLine;
    }

    /**
     * Every cell is created and bound at once, in adapter order.
     */
    @Override
    protected void fillListWith(RecyclerView.Adapter adapter) {
        // A detached fragment, a missing container or a missing adapter ends in the error view
        // instead of the content.
        if (!isAdded() || mAlbumContentView == null || adapter == null) {
            showErrorView();
            return;
        }
        // Earlier views are removed first, so calling this again rebuilds the page instead of
        // duplicating it.
        mAlbumContentView.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type. Nothing is recycled, and
            // every holder is bound immediately, in adapter order.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(mAlbumContentView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            mAlbumContentView.addView(holder.itemView);
        }
        // Shows the content and, if the fragment is active, starts the huecos. Without this call
        // the content view is never made visible here.
        onPopulateCMSItemFinish();
    }

    @Override
    protected int getViewTypeCountCustomization() {
        // Adds one to the base count, for TYPE_ALBUM_IMAGEN. A subclass adding more types numbers
        // them from this result.
        return super.getViewTypeCountCustomization() + 1;
    }

    @Override
    protected int getItemViewTypeCustomization(CMSCell cell, int position) {
        if (cell instanceof ElementAlbum) {
            return TYPE_ALBUM_IMAGEN;
        }
        return super.getItemViewTypeCustomization(cell, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ALBUM_IMAGEN) {
            return onCreateViewHolderAlbumImagenCell(parent, viewType);
        }
        return super.onCreateViewHolderItem(parent, viewType);
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cmsCell) {
        // Dispatch goes by holder class, so any AlbumImagenViewHolder is bound here whatever its
        // view type.
        if (holder instanceof AlbumImagenViewHolder) {
            onBindViewHolderAlbumImagenCell((AlbumImagenViewHolder) holder, cmsCell);
        } else {
            super.onBindViewHolderItem(holder, position, cmsCell);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderAlbumImagenCell(ViewGroup parent, int viewType) {
        return AlbumImagenViewHolder.onCreateViewHolderAlbumImagen(parent, viewType);
    }

    protected void onBindViewHolderAlbumImagenCell(AlbumImagenViewHolder holder, CMSCell cmsCell) {
        if (cmsCell instanceof ElementAlbum) {
            // The image's position comes from the element itself, not from the adapter position
            // argument, and it is paired with the total counted in getCellsList.
            holder.onBindViewHolderAlbumImagen(((ElementAlbum) cmsCell).getPosition(), cmsCell,
                    numeroMultimediaImagenes, autoLoad, this, true);
        }
    }

    // OnCMSHolderActionListener: an album only has images.

    @Override
    public void onNoticiaImageClick(View view, MultimediaImage multimediaImage) {
        // Image taps reported as article images are handled the same way as album image taps.
        onAlbumImageClick(view, multimediaImage);
    }

    @Override
    public void onAlbumImageClick(View view, MultimediaImage multimediaImage) {
    }

    @Override
    public void onAlbumImageShareClick(View view, ImageView imageView, MultimediaImage multimediaImage) {
    }

    @Override
    public void onMultimediaVideoClick(MultimediaVideo video, FrameLayout videoContainer, View view) {
    }

    @Override
    public void onMultimediaMPVideoClick(ElementMediaPro elementMediaPro) {
    }

    @Override
    public void onNewNoticiaDetailClick(int position) {
    }

    @Override
    public void onOoyalaVideoClick(String videoId) {
    }

    @Override
    public void onSumarioTitleClick(String url) {
    }

    @Override
    public void onSubtituloClick(String url) {
    }

    @Override
    public void onYoutubeVideoClick(String url) {
    }

    @Override
    public void onDailymotionVideoClick(String videoId) {
    }
}
