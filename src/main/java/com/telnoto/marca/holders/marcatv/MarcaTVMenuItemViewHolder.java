/*
 * Builds channel rows for the MARCA TV menu. onCreate takes the menu fragment's click listener and
 * stores it in the holder, so the listener is fixed when the holder is created, not on each bind.
 * onBind sets the channel name and a click handler that hands the bound MarcaTVCanal back.
 */
package com.telnoto.marca.holders.marcatv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.marcatv.MarcaTVCanal;
import com.telnoto.marca.fragments.menus.MarcaTVMenuFragment;
import com.telnoto.marca.utils.Utils;

/**
 * Row of a MARCA TV channel in the channels menu; a tap hands the channel to the listener.
 */
public class MarcaTVMenuItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView mName;
    private final MarcaTVMenuFragment.OnMarcaTVMenuItemClickListener mListener;

    private MarcaTVMenuItemViewHolder(View itemView, MarcaTVMenuFragment.OnMarcaTVMenuItemClickListener listener) {
        super(itemView);
        mName = itemView.findViewById(R.id.menu_item_text);
        mListener = listener;
    }

    public static MarcaTVMenuItemViewHolder onCreate(ViewGroup parent, MarcaTVMenuFragment.OnMarcaTVMenuItemClickListener listener) {
        return new MarcaTVMenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_nivel2_item, parent, false), listener);
    }

    public void onBind(final MarcaTVCanal item) {
        // The text view and the listener are both null-checked. A layout without the text id, or a
        // null listener, skips that step instead of failing.
        if (mName != null) mName.setText(item.getName());
        itemView.setOnClickListener(v -> {
            Utils.preventMultiClick(v);
            if (mListener != null) mListener.onMarcaTVClick(item);
        });
    }
}
