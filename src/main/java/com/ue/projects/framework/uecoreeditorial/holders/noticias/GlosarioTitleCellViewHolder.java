/*
 * Binds a glossary title cell: the factory inflates the layout and the constructor records the
 * title's starting text size. Binding renders the title as HTML, hides the view when the title is
 * empty, and can enlarge the text from that recorded base. Recycling clears the text before the
 * holder is reused.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosarioTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class GlosarioTitleCellViewHolder extends UEViewHolder {

    /**
     * Shared by every instance, so each new holder overwrites it with its own inflated view's size
     * in pixels; binding grows the text from this value, not the current size, so repeated binds
     * do not stack the increase.
     */
    protected static float initialGlosarioTitleFontSize;

    protected TextView mGlosarioTitle;

    public static RecyclerView.ViewHolder onCreateViewHolderGlosarioTitleCell(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.ue_cell_glosario_title, parent,
                false);
        return new GlosarioTitleCellViewHolder(itemView);
    }

    public GlosarioTitleCellViewHolder(View itemView) {
        super(itemView);

        mGlosarioTitle = itemView.findViewById(R.id.noticia_detail_glosario_cell_title);
        // Read right after inflation, before any bind has resized the text, so it holds the
        // layout's own size.
        if(mGlosarioTitle != null)
            initialGlosarioTitleFontSize = mGlosarioTitle.getTextSize();
    }

    @Override
    public void recycleHolder() {
        if(mGlosarioTitle != null) {
            mGlosarioTitle.clearComposingText();
            mGlosarioTitle.setText(null);
        }
    }

    public void onBindViewHolderGlosarioTitleCell(CMSCell cmsCell){
        // Any other cell type fails here with a ClassCastException.
        ElementGlosarioTitle cell = (ElementGlosarioTitle) cmsCell;
        if(mGlosarioTitle != null) {
            if (!TextUtils.isEmpty(cell.getTitle())) {
                mGlosarioTitle.setText(Html.fromHtml(cell.getTitle()));
                if (hasToResizeTextSize()) {
                    // The pixel unit matches getTextSize, which returns pixels; the sp modifier is
                    // converted to pixels and added to the saved base, so binding the same holder
                    // twice gives the same size.
                    mGlosarioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialGlosarioTitleFontSize + Utils.spToPx(mGlosarioTitle.getContext(), getTextSizeMod()));
                }
                mGlosarioTitle.setVisibility(View.VISIBLE);
            }else {
                // A null or empty title hides the row instead of leaving an empty gap.
                mGlosarioTitle.setVisibility(View.GONE);
            }
        }
    }

    public TextView getGlosarioTitle() {
        return mGlosarioTitle;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
