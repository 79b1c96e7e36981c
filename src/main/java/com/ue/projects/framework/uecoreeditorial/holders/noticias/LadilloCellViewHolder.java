/*
 * Sets the ladillo text with Utils.customSetText and, when resizing is on, resizes it from a base
 * size; a null or empty text blanks the view. The base size is a public static overwritten by each
 * new holder, so all instances share the last value read.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Ladillo (inner heading) cell of a detail.
 */
public class LadilloCellViewHolder extends UEViewHolder {
    public static float initialTextFontSize;
    protected final TextView text;

    public LadilloCellViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.noticia_detail_ladillo_cell_text);
        if (text != null) initialTextFontSize = text.getTextSize();
    }

    public static RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        return new LadilloCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_detail_ladillo_cell, parent, false));
    }

    public void onBindViewHolderLadilloCell(int position, CMSCell item) {
        // The cast throws for any other cell type.
        String texto = ((ElementLadillo) item).getTexto();
        if (text != null && !TextUtils.isEmpty(texto)) {
            Utils.customSetText(getContext(), texto, text);
            // Each resize starts from the base, so a base of 60 px plus an offset of 4 px gives 64
            // px on every bind.
            if (hasToResizeTextSize())
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(getContext(), getTextSizeMod()));
        } else if (text != null) {
            // Clearing the view here stops a reused holder from showing the previous cell's
            // heading.
            text.setText("");
        }
    }

    @Override
    public void recycleHolder() {
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
