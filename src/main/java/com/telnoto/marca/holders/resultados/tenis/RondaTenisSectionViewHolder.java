package com.telnoto.marca.holders.resultados.tenis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;

/**
 * Header row of the tennis rounds list; the layout holds its fixed text.
 */
public class RondaTenisSectionViewHolder extends RecyclerView.ViewHolder {

    private RondaTenisSectionViewHolder(View itemView) {
        super(itemView);
    }

    public static RondaTenisSectionViewHolder onCreate(ViewGroup parent) {
        return new RondaTenisSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ronda_tenis_item_header, parent, false));
    }
}
