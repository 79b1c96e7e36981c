/*
 * Reuses NoticiaViewHolder's layout and binding for opinion rows with two changes: the title step
 * also runs onBindTitleFont, and the click listener is set again after the base bind. With null
 * font names, onBindTitleFont only removes italic from a plain TextView title when the item has
 * isOmitirCursiva set.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class OpinionViewHolder extends NoticiaViewHolder {

    public OpinionViewHolder(View view) {
        super(view);
    }

    public static OpinionViewHolder onCreate(final ViewGroup list) {
        return new OpinionViewHolder(LayoutInflater.from(list.getContext()).inflate(R.layout.ue_cms_list_noticias_item, list, false));
    }


    @Override
    public void onBind(final int position, final CMSItem item, final ViewOutlineProvider mOutlineProvider, UECMSListInteractionListener listener) {
        super.onBind(position, item, mOutlineProvider, listener);
        // The base onBind returns early for items that are neither NoticiaItem nor AlbumItem, but
        // this block still runs, so those rows still get a click listener.
        if (listener != null) {
            itemView.setOnClickListener(null);
            itemView.setOnClickListener((view) -> {
                Utils.preventMultiClick(view);
                listener.onNewsClick(position, item, itemView);
            });
        }
    }

    @Override
    protected void onBindTitle(final CMSItem item) {
        super.onBindTitle(item);
        onBindTitleFont(item, null, null);
    }
}
