/*
 * Shows a data-sheet block's title in a list cell, parsed as HTML. The text is sized from a layout
 * size captured in a static field, plus the text-size modifier when resizing is on.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class FichaTitleCellViewHolder extends UEViewHolder {

    /**
     * This is static and rewritten by every constructor, so it holds the layout default. Each bind
     * resizes from it, so the modifier is never added on top of an earlier resize.
     */
    protected static float initialFichaTitleFontSize;
    protected TextView mFichaTitle;

    public FichaTitleCellViewHolder(View view) {
        super(view);
        mFichaTitle = view.findViewById(R.id.noticia_detail_ficha_cell_title);
        if (mFichaTitle != null) {
            initialFichaTitleFontSize = mFichaTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderFichaTitleCell(@NonNull ViewGroup parent) {
        return new FichaTitleCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_ficha_title, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (mFichaTitle != null) {
            mFichaTitle.clearComposingText();
            mFichaTitle.setText(null);
        }
    }

    /**
     * The cell must be an ElementFichaTitle or the cast throws. If the title view is missing, the
     * bind changes nothing.
     */
    public void onBindViewHolderFichaTitleCell(CMSCell cell) {
        ElementFichaTitle item = (ElementFichaTitle) cell;
        if (mFichaTitle != null) {
            if (TextUtils.isEmpty(item.getTitle())) {
                // Only the title view is hidden, and the cell itself keeps its visibility.
                mFichaTitle.setVisibility(View.GONE);
            } else {
                mFichaTitle.setText(Html.fromHtml(item.getTitle()));
                if (hasToResizeTextSize()) {
                    mFichaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialFichaTitleFontSize + Utils.spToPx(mFichaTitle.getContext(), getTextSizeMod()));
                }
                mFichaTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    public TextView getFichaTitle() {
        return mFichaTitle;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
