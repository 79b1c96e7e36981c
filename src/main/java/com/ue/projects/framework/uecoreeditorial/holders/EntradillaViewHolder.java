/*
 * Binds the entradilla cell's HTML into its text view. When hasToResizeTextSize is true, it sets
 * the size to the layout's original size plus Utils.spToPx of getTextSizeMod. The original size is
 * a static shared by all instances and is taken in each constructor, so repeated binds add the
 * offset to a fixed base instead of compounding it.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;

import com.ue.projects.framework.uecoreeditorial.R;

/**
 * Entradilla (lead) cell of a detail; subclasses bind it.
 */
public class EntradillaViewHolder extends UEViewHolder {
    protected static float initialEntradillaFontSize;
    protected final TextView entradilla;

    public EntradillaViewHolder(View itemView) {
        super(itemView);
        entradilla = itemView.findViewById(R.id.noticia_detail_entradilla_cell_text);
        if (entradilla != null) initialEntradillaFontSize = entradilla.getTextSize();
    }

    public void onBindViewHolderEntradilla(int position, CMSCell cmsCell) {
        // Any other cell type, or a null entradilla, leaves the view as it was, including its old
        // text.
        if (entradilla != null && cmsCell instanceof ElementEntradilla && ((ElementEntradilla) cmsCell).getEntradilla() != null) {
            entradilla.setText(Html.fromHtml(((ElementEntradilla) cmsCell).getEntradilla()));
            if (hasToResizeTextSize())
                entradilla.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialEntradillaFontSize
                        + com.ue.projects.framework.uecoreeditorial.utils.Utils.spToPx(entradilla.getContext(), getTextSizeMod()));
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
