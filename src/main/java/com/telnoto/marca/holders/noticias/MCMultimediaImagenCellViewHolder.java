/*
 * Binds an image cell that has an optional caption footer. The base image holder draws the image,
 * and this class then shows the item's description in a footer, or hides the footer when there is
 * none. The summary holder also creates one of these on the fly to embed an image inside a
 * summary.
 */
package com.telnoto.marca.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;

public class MCMultimediaImagenCellViewHolder extends ImagenViewHolder {

    /**
     * Caption text view, looked up once in the constructor.
     */
    private TextView title;
    /**
     * Container around the caption. Its visibility decides whether the footer is shown at all.
     */
    private View titleLay;

    private MCMultimediaImagenCellViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.ue_cms_item_detail_multimedia_title);
        titleLay = itemView.findViewById(R.id.ue_cms_item_detail_foot_container);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderImagenCell(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.marca_cell_multimedia_image, parent, false);
        return new MCMultimediaImagenCellViewHolder(itemView);
    }

    /**
     * Clears the caption when the holder is recycled, after the base has released its own state.
     */
    @Override
    public void recycleHolder() {
        super.recycleHolder();
        if (title != null) {
            // Any pending input composition is dropped before the text is reset.
            title.clearComposingText();
            title.setText(null);
        }
    }

    @Override
    public void onBindViewHolderImagenCell(CMSCell item, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        // The base draws the image first; only the caption footer is handled here.
        super.onBindViewHolderImagenCell(item, mListener);

        MultimediaImage multimediaImage = (MultimediaImage) item;
        // A null or empty description hides the whole footer instead of leaving an empty caption
        // strip.
        if (multimediaImage.getDescription() != null
                && !multimediaImage.getDescription().isEmpty()) {
            title.setText(multimediaImage.getDescription());
            titleLay.setVisibility(View.VISIBLE);
        } else {
            titleLay.setVisibility(View.GONE);
        }
    }
}
