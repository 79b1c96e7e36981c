/*
 * Base class for detail cells built from a title and repeated rows. Subclasses pass the ids of the
 * title, the container, the row layout and the row's title and text views, then call bind with
 * their data. bind rebuilds the container whenever it receives a text list, and recycling clears
 * the container as well.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.List;

/**
 * Detail cell made of a title and one row per text, shared by the ficha, glosario, ulist and apoyos
 * cells.
 */
abstract class ListCellViewHolder extends UEViewHolder {
    protected final TextView mTitle;
    protected final ViewGroup mContainer;
    /**
     * A row title id of 0 means rows have no title view, so subtitles are ignored.
     */
    private final int mRowLayout, mRowTitleId, mRowTextId;
    /**
     * Base text size for this holder, taken from the first row text it sees and never updated, so
     * size offsets do not compound.
     */
    private float mInitialTextSize;

    ListCellViewHolder(View itemView, int titleId, int containerId, int rowLayout, int rowTitleId, int rowTextId) {
        super(itemView);
        mTitle = itemView.findViewById(titleId);
        mContainer = itemView.findViewById(containerId);
        mRowLayout = rowLayout;
        mRowTitleId = rowTitleId;
        mRowTextId = rowTextId;
    }

    /** Shows the title (hidden when null) and adds one row per text, with its subtitle if any. */
    protected void bind(String title, List<String> subtitles, List<String> texts) {
        if (mTitle != null) {
            mTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
            Utils.customSetText(getContext(), title, mTitle);
        }
        // With no container, or with a null texts list, the old rows stay and only the title is
        // updated.
        if (mContainer == null || texts == null) return;
        mContainer.removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            View row = LayoutInflater.from(mContainer.getContext()).inflate(mRowLayout, mContainer, false);
            TextView rowTitle = mRowTitleId == 0 ? null : row.findViewById(mRowTitleId);
            // Subtitles pair with texts by index. With 3 texts and 2 subtitles, the third row
            // keeps its layout's default row title.
            if (rowTitle != null && subtitles != null && i < subtitles.size()) Utils.customSetText(getContext(), subtitles.get(i), rowTitle);
            TextView text = row.findViewById(mRowTextId);
            if (text != null) {
                if (mInitialTextSize == 0) mInitialTextSize = text.getTextSize();
                Utils.customSetText(getContext(), texts.get(i), text);
                if (hasToResizeTextSize())
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInitialTextSize + Utils.spToPx(getContext(), getTextSizeMod()));
            }
            mContainer.addView(row);
        }
    }

    @Override
    public void recycleHolder() {
        if (mContainer != null) mContainer.removeAllViews();
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
