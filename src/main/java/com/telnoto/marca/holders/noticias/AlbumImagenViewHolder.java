/*
 * Binds one album image cell in a RecyclerView, on top of the framework's album image holder. The
 * static factory inflates the album cell layout and wraps it. Binding runs the base bind first,
 * then writes the image's title and description over the result. Both texts can be enlarged by the
 * user's text-size modifier.
 */
package com.telnoto.marca.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAlbum;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class AlbumImagenViewHolder extends
        com.ue.projects.framework.uecoreeditorial.holders.albumes.AlbumImagenViewHolder {

    /**
     * Runs after the base constructor, which is where the description view reference is filled in.
     */
    private AlbumImagenViewHolder(View itemView) {
        super(itemView);
        if (descripcion != null) {
            // Makes links inside the description clickable. This is skipped when the layout has no
            // description view.
            descripcion.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the returned holder's
     * view itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderAlbumImagen(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.album_detail_album_cell, parent, false);
        return new AlbumImagenViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderAlbumImagen(int position, CMSCell item,
            int numeroMultimediaImagenes, final boolean hasShare,
            final UECMSItemDetailFragment.OnCMSHolderActionListener mListener,
            boolean showPaginaton) {

        // The base bind runs first so that the title and description set below replace whatever it
        // wrote.
        super.onBindViewHolderAlbumImagen(position, item, numeroMultimediaImagenes, hasShare, mListener, showPaginaton);

        ElementAlbum elementAlbum = (ElementAlbum) item;
        //Titulo
        if (this.title != null) {
            String title = elementAlbum.getMultimediaImagen().getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Html.fromHtml parses the markup, and String.valueOf then keeps only the plain
                // characters, so styling spans are dropped from the title.
                title = String.valueOf(Html.fromHtml(title));
                if (hasToResizeTextSize()) {
                    // The size is the initial size in px plus the modifier converted from sp. For
                    // example, a base of 48px with a modifier of 2sp on a density-3 screen gives
                    // 48 + 6 = 54px.
                    this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialTitleFontSize + Utils.spToPx(this.title.getContext(), UEViewHolder.getTextSizeMod()));
                }
            }
            // Called even for an empty title, so a recycled holder never shows the previous item's
            // title.
            this.title.setText(title);

        }
        //Descripcion
        String descr = elementAlbum.getMultimediaImagen().getDescription();
        if (!TextUtils.isEmpty(descr) && descripcion != null) {
            // Description text is only set when it is non-empty and the view exists. Otherwise the
            // view keeps whatever the base bind left.
            Utils.customSetText(getContext(), descr, descripcion);
            if (hasToResizeTextSize()) {
                descripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        initialTitleFontSize + Utils.spToPx(this.title.getContext(), UEViewHolder.getTextSizeMod()));
            }
        }
    }
}
