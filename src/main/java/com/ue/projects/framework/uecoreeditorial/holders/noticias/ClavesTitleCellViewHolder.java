/*
 * Shows the title and optional subtitle of a key-points block in a list cell. Binding handles the
 * title first, then the subtitle. An empty or space-only title hides the whole cell, while an
 * empty subtitle hides only its own view. Font sizes come from static fields captured at
 * construction, plus the text-size modifier when resizing is on.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ClavesTitleCellViewHolder extends UEViewHolder {

    /**
     * This is static, so each new holder overwrites it with its layout's default size. Every bind
     * resizes from this base rather than from the current size, so repeated binds on a recycled
     * holder don't keep growing the text.
     */
    private static float initialClavesTitleFontSize;
    private static float initialClavesSubTitleFontSize;
    private final TextView mClavesTitle;
    private final TextView mClavesSubTitle;

    public ClavesTitleCellViewHolder(View view) {
        super(view);
        mClavesTitle = view.findViewById(R.id.noticia_detail_claves_cell_title);
        mClavesSubTitle = view.findViewById(R.id.noticia_detail_claves_cell_subtitle);
        if (mClavesTitle != null) {
            initialClavesTitleFontSize = mClavesTitle.getTextSize();
        }
        if (mClavesSubTitle != null) {
            initialClavesSubTitleFontSize = mClavesSubTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderClavesTitleCell(@NonNull ViewGroup parent) {
        return new ClavesTitleCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_claves_title, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (mClavesTitle != null) {
            mClavesTitle.clearComposingText();
            mClavesTitle.setText(null);
        }
    }

    /**
     * The cell must be an ElementClavesTitle or the cast throws. The subtitle is still bound even
     * when the title has already hidden the whole cell.
     */
    public void onBindViewHolder(CMSCell cell) {
        ElementClavesTitle item = (ElementClavesTitle) cell;
        onBindViewHolderTitle(item);
        onBindViewHolderSubtitle(item);
    }

    public void onBindViewHolderTitle(ElementClavesTitle item) {
        if (mClavesTitle != null) {
            // Null is tested first because replace would throw on it. Plain spaces are then
            // stripped before the empty check, so a title like "   " hides the cell, but tabs or
            // newlines are not stripped.
            if (item.getTitle() == null || TextUtils.isEmpty(item.getTitle().replace(" ", ""))) {
                mClavesTitle.setVisibility(View.GONE);
                itemView.setVisibility(View.GONE);
            } else {
                mClavesTitle.setText(Html.fromHtml(item.getTitle()));
                if (hasToResizeTextSize()) {
                    mClavesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialClavesTitleFontSize + Utils.spToPx(mClavesTitle.getContext(), getTextSizeMod()));
                }
                mClavesTitle.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onBindViewHolderSubtitle(ElementClavesTitle item) {
        if (mClavesSubTitle != null) {
            // Unlike the title, a subtitle made only of spaces counts as present here and is
            // shown.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                mClavesSubTitle.setVisibility(View.GONE);
            } else {
                mClavesSubTitle.setText(Html.fromHtml(item.getSubtitle()));
                if (hasToResizeTextSize()) {
                    mClavesSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialClavesSubTitleFontSize + Utils.spToPx(mClavesSubTitle.getContext(), getTextSizeMod()));
                }
                mClavesSubTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
