/*
 * Creates and binds the section header rows of the channels menu. onCreate inflates the submenu
 * header cell, and onBind shows the parent of the MarcaTVCanal it receives.
 */
package com.telnoto.marca.holders.marcatv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.marcatv.MarcaTVCanal;

/**
 * Section header of the channels menu: the name of the parent the following channels share.
 */
public class MarcaTVMenuSectionItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;

    private MarcaTVMenuSectionItemViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.submenu_header_item_body);
    }

    /**
     * The declared return type is the base class, so a caller must cast to this class before
     * calling onBind.
     */
    public static RecyclerView.ViewHolder onCreate(ViewGroup parent) {
        return new MarcaTVMenuSectionItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_submenu_header_text_cell, parent, false));
    }

    public void onBind(MarcaTVCanal item) {
        if (mTitle != null) mTitle.setText(item.getParent());
    }
}
