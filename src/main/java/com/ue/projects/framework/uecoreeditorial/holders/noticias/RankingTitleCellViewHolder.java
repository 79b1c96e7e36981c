/*
 * Binds a title-only ranking cell, showing and optionally scaling the HTML title from an
 * ElementRankingTitle, or hiding the view when the title is empty. It inflates the same
 * ue_cell_ranking layout as RankingCellViewHolder. Its base size lives in a static field that
 * RankingCellViewHolder also writes.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class RankingTitleCellViewHolder extends UEViewHolder {
    /**
     * Public and static so RankingCellViewHolder can read and write it. Every construction of
     * either holder that finds the title view replaces the value.
     */
    public static float initialRankingTitleFontSize;
    public final TextView mRankingTitle;

    public RankingTitleCellViewHolder(View itemView) {
        super(itemView);
        this.mRankingTitle = (TextView) itemView.findViewById(R.id.noticia_detail_ranking_cell_title);
        if (mRankingTitle != null) {
            initialRankingTitleFontSize = mRankingTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(ViewGroup parent) {
        return new RankingTitleCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_ranking, parent, false));
    }

    public void recycleHolder() {
        if (this.mRankingTitle != null) {
            this.mRankingTitle.clearComposingText();
            // An empty title on the next bind only hides the view, so clearing here is what
            // removes the old text.
            this.mRankingTitle.setText(null);
        }
    }

    public void onBindViewHolderRankingTitleCell(CMSCell cellItem) {
        // The cast fails with ClassCastException for any cell that is not an ElementRankingTitle.
        ElementRankingTitle rankingTitleItem = (ElementRankingTitle) cellItem;

        if (mRankingTitle != null) {
            if (!TextUtils.isEmpty(rankingTitleItem.getTitle())) {
                // Html.fromHtml turns the title markup into styled text.
                mRankingTitle.setText(Html.fromHtml(rankingTitleItem.getTitle()));

                if (hasToResizeTextSize()) {
                    // The sp modifier is added to the construction-time base, so repeated binds do
                    // not grow the text.
                    mRankingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialRankingTitleFontSize + Utils.spToPx(mRankingTitle.getContext(), getTextSizeMod()));
                }

                mRankingTitle.setVisibility(View.VISIBLE);

            } else {
                mRankingTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
