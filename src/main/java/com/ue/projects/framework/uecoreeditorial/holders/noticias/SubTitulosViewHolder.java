/*
 * Renders a cell that holds several subtitle rows. Each bind clears the container and inflates one
 * row per SubtituloItem. It sets the row's text and makes a tap on the row report the item's link
 * to the listener. Text size follows the shared UEViewHolder size modifier, added to a font size
 * captured from the first row ever inflated.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementSubTitulos;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Subtitles (related headlines) cell of a detail; a tap opens the subtitle's link.
 */
public class SubTitulosViewHolder extends UEViewHolder {
    /**
     * Static, so all instances share it. Zero means not yet captured. It is read from a row before
     * any resize, so later binds never add the offset twice.
     */
    protected static float initialSubtituloTextFontSize;
    protected final LinearLayout mSubtitleContainer;

    public SubTitulosViewHolder(View itemView) {
        super(itemView);
        mSubtitleContainer = itemView.findViewById(R.id.noticia_detail_related_cell_container);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderSubTitle(ViewGroup parent, int viewType) {
        return new SubTitulosViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_detail_related_cell, parent, false));
    }

    public void onBindViewHolderSubTitle(int position, CMSCell item, UECMSItemDetailFragment.OnCMSHolderActionListener listener) {
        if (mSubtitleContainer == null) return;
        // Rows from an earlier bind are removed first; otherwise rebinding a recycled holder would
        // append a second copy of every subtitle.
        mSubtitleContainer.removeAllViews();
        for (SubtituloItem subtitulo : ((ElementSubTitulos) item).getSubtitulos()) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.noticia_detail_related_cell_item, mSubtitleContainer, false);
            TextView text = row.findViewById(R.id.ue_cms_item_detail_subtitle);
            if (text != null) {
                // Only the very first row in the process sets it, since the value stays non-zero
                // afterwards.
                if (initialSubtituloTextFontSize == 0) initialSubtituloTextFontSize = text.getTextSize();
                Utils.customSetText(getContext(), subtitulo.getTitle(), text);
                // The size is set in absolute pixels: the captured size plus the modifier
                // converted to pixels. For example, 42 px plus 6 px gives 48 px on every bind,
                // never 54.
                if (hasToResizeTextSize())
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialSubtituloTextFontSize + Utils.spToPx(getContext(), getTextSizeMod()));
            }
            // The listener is read when the row is tapped, and a null listener makes the tap do
            // nothing.
            row.setOnClickListener(v -> {
                if (listener != null) listener.onSubtituloClick(subtitulo.getLink());
            });
            mSubtitleContainer.addView(row);
        }
    }

    @Override
    public void recycleHolder() {
        // Clears the rows so a recycled holder carries no stale subtitles or click handlers.
        if (mSubtitleContainer != null) mSubtitleContainer.removeAllViews();
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
