/*
 * Binds one paragraph cell. Its text goes through Utils.customSetText into a single TextView. When
 * resizing is on, the size becomes the layout's size plus the shared UEViewHolder modifier in
 * pixels.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Paragraph (ElementTexto) cell of a detail.
 */
public class TextCellViewHolder extends UEViewHolder {
    /**
     * Static, and overwritten by every constructor with the size of the freshly inflated layout,
     * before any resize. It therefore always holds the unmodified base size.
     */
    public static float initialTextFontSize;
    protected final TextView text;

    public TextCellViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.ue_noticia_text_item);
        if (text != null) initialTextFontSize = text.getTextSize();
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        return new TextCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_detail_text_cell, parent, false));
    }

    public void onBindViewHolderTextCell(int position, CMSCell item) {
        // A cell that is not an ElementTexto, or that has no text, leaves the view as it was.
        if (text != null && item instanceof ElementTexto && ((ElementTexto) item).getTexto() != null) {
            Utils.customSetText(text.getContext(), ((ElementTexto) item).getTexto(), text);
            // The size is computed from the base size each time, so rebinding after a font change
            // does not accumulate the offset.
            if (hasToResizeTextSize())
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(text.getContext(), getTextSizeMod()));
        }
    }

    /**
     * The holder keeps nothing beyond its view, so there is nothing to release.
     */
    @Override
    public void recycleHolder() {
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
