/*
 * Shows an interview block's title in a list cell, parsed as HTML. An empty title hides only the
 * title view, not the cell. On each bind, the font size is rebuilt from the layout size captured
 * in a static field, plus the text-size modifier when resizing is on.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class EntrevistaTitleCellViewHolder extends UEViewHolder {

    /**
     * This is static and overwritten by each constructor, so it holds the layout default. Sizing
     * from it rather than from the current size stops recycled holders from adding the modifier
     * again and again.
     */
    protected static float initialEntrevistaTitleFontSize;
    protected final TextView mEntrevistaTitle;

    public EntrevistaTitleCellViewHolder(View view) {
        super(view);
        mEntrevistaTitle = view.findViewById(R.id.noticia_detail_entrevista_cell_title);
        if (mEntrevistaTitle != null) {
            initialEntrevistaTitleFontSize = mEntrevistaTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(@NonNull ViewGroup parent) {
        return new EntrevistaTitleCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_entrevista_title, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (mEntrevistaTitle != null) {
            mEntrevistaTitle.clearComposingText();
            mEntrevistaTitle.setText(null);
        }
    }

    /**
     * The cell must be an ElementEntrevistaTitle or the cast throws. If the title view is missing,
     * nothing changes.
     */
    public void onBindViewHolderEntrevistaTitleCell(CMSCell cell) {
        ElementEntrevistaTitle item = (ElementEntrevistaTitle) cell;
        if (mEntrevistaTitle != null) {
            // Unlike the key-points title, a title of only spaces counts as non-empty here and is
            // shown.
            if (TextUtils.isEmpty(item.getTitle())) {
                mEntrevistaTitle.setVisibility(View.GONE);
            } else {
                mEntrevistaTitle.setText(Html.fromHtml(item.getTitle()));
                if (hasToResizeTextSize()) {
                    // For example, a 60px base and a modifier that Utils.spToPx converts to 9px
                    // give 69px.
                    mEntrevistaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialEntrevistaTitleFontSize + Utils.spToPx(mEntrevistaTitle.getContext(), getTextSizeMod()));
                }
                mEntrevistaTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    public TextView getEntrevistaTitle() {
        return mEntrevistaTitle;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
