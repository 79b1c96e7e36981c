/*
 * Binds an interview title cell. The factory inflates the interview title layout. Binding shows
 * the element's title, resized by the user's text-size modifier, or hides the view when the title
 * is null or empty.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.EntrevistaTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class EntrevistaTitleCMSItemViewHolder extends EntrevistaTitleCellViewHolder {
    private EntrevistaTitleCMSItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(
            ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the holder's view itself.
        return new EntrevistaTitleCMSItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.noticia_detail_entrevista_title_cell, parent, false));
    }

    @Override
    public void onBindViewHolderEntrevistaTitleCell(CMSCell item) {

        ElementEntrevistaTitle elementEntrevistaTitle = (ElementEntrevistaTitle) item;
        if(mEntrevistaTitle!=null){
            // Visibility is set in both branches, so a recycled holder that showed a title before
            // is hidden again for an item without one.
            if(!TextUtils.isEmpty(elementEntrevistaTitle.getTitle())){
                mEntrevistaTitle.setText(elementEntrevistaTitle.getTitle());
                if (hasToResizeTextSize()) {
                    // The new size is the initial px size plus the modifier in sp converted to px.
                    // For example, 60px + 4sp at density 1.5 gives 66px.
                    mEntrevistaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialEntrevistaTitleFontSize + Utils.spToPx(mEntrevistaTitle.getContext(), UEViewHolder.getTextSizeMod()));
                }
                mEntrevistaTitle.setVisibility(View.VISIBLE);
            }else{
                mEntrevistaTitle.setVisibility(View.GONE);
            }
        }
    }
}
