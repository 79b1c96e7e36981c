/*
 * Binds the ranking-title cell of an article detail using this app's layout. Inflation goes
 * through the factory method. Binding shows the title text, sized from the parent class's initial
 * font size plus the global text-size modifier, or hides the view when the title is empty.
 */
package com.telnoto.marca.holders.noticias;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RankingTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class RankingTitleCMSItemViewHolder extends RankingTitleCellViewHolder {

    /**
     * Private, so instances come only from the factory below.
     */
    private RankingTitleCMSItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.noticia_detail_ranking_title_cell, parent, false);
        return new RankingTitleCMSItemViewHolder(view);
    }

    @Override
    public void onBindViewHolderRankingTitleCell(CMSCell cell) {
        // The cast assumes the adapter passes only ranking-title cells; any other cell type throws
        // ClassCastException.
        ElementRankingTitle element = (ElementRankingTitle) cell;

        if (mRankingTitle != null) {
            if (!TextUtils.isEmpty(element.getTitle())) {
                mRankingTitle.setText(element.getTitle());
                // The size is computed from the initial size rather than the current one, so
                // repeated binds do not keep growing the text.
                if (hasToResizeTextSize()) {
                    mRankingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (initialRankingTitleFontSize + Utils.spToPx(mRankingTitle.getContext(), UEViewHolder.getTextSizeMod())));
                }
                mRankingTitle.setVisibility(View.VISIBLE);
            } else {
                // An empty or null title hides the view instead of leaving an empty gap.
                mRankingTitle.setVisibility(View.GONE);
            }
        }
    }
}
