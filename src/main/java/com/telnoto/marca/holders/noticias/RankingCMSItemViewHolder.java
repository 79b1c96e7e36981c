/*
 * Pairs the framework's RankingCellViewHolder with the app's ue_cell_ranking layout. The single
 * factory inflates it against the parent without attaching it and wraps it in this subclass, which
 * has no fields or bind code of its own.
 */
package com.telnoto.marca.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RankingCellViewHolder;

/**
 * Ranking cell of a news detail or a live narration.
 */
public class RankingCMSItemViewHolder extends RankingCellViewHolder {

    private RankingCMSItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup parent) {
        return new RankingCMSItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_ranking, parent, false));
    }
}
