/*
 * Feeds a tennis ranking to a RecyclerView, with one row per TennisRankingElement held in an array
 * copied from the given list. The rank shown comes from the adapter position plus one, not from
 * the element. Only the first row shows the title block and header separator. Every bind sets
 * their visibility explicitly, because rows are recycled.
 */
package com.telnoto.marca.ui.scoreboard.tennis.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.scoreboard.tennis.ranking.TennisRankingElement;

import java.util.ArrayList;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TennisRankingElement[] mList;

    private Context mContext;

    public RankAdapter(Context context, ArrayList<TennisRankingElement> list) {
        super();
        mContext = context;
        if (list != null) {
            // Copies the list into an array, which the binder indexes by position.
            mList = new TennisRankingElement[list.size()];
            mList = list.toArray(mList);
        }
    }

    /**
     * The elements must really be TennisRankingElement, or toArray into that array type throws
     * ArrayStoreException. A null list keeps the current array but still notifies the view.
     */
    public void setList(ArrayList<? extends MarcaBaseObject> list) {
        if (list != null) {
            mList = new TennisRankingElement[list.size()];
            mList = list.toArray(mList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scoreboard_tennis_ranking_element,
                parent, false);
        return new RankViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binds only when data exists; the holder is cast because this adapter creates only
        // RankViewHolder.
        if (mList != null && mList.length >= position) {
            RankViewHolder h = (RankViewHolder) holder;
            if (h.titleContainer != null) {
                // Both branches are needed: a recycled holder that was bound at position 0 would
                // otherwise keep its titles visible.
                if (position == 0) {
                    h.titleContainer.setVisibility(View.VISIBLE);
                } else {
                    h.titleContainer.setVisibility(View.GONE);
                }
            }
            if (h.headerSeparator != null) {
                if (position == 0) {
                    h.headerSeparator.setVisibility(View.VISIBLE);
                } else {
                    h.headerSeparator.setVisibility(View.GONE);
                }
            }

            if (h.positionTextView != null) {
                // Ranks are 1-based: position 0 shows "1", position 9 shows "10".
                h.positionTextView.setText(String.valueOf(position + 1));
            }

            if (h.nameTextView != null) {
                h.nameTextView.setText(mList[position].getNombre());
            }

            if (h.countryTextView != null) {
                h.countryTextView.setText(mList[position].getPais());
            }

            if (h.pointsTextView != null) {
                h.pointsTextView.setText(mList[position].getPuntos());
            }
        }
    }

    @Override
    public int getItemCount() {
        return (mList != null) ? mList.length : 0;
    }

    /**
     * Caches the row's views once per holder. Each may be null if the layout lacks that id, which
     * is why the binder checks every one before use.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {

        int type;
        TextView positionTextView;
        TextView nameTextView;
        TextView countryTextView;
        TextView pointsTextView;
        View titleContainer;
        View headerSeparator;

        public RankViewHolder(View view, int viewType) {
            super(view);
            positionTextView = (TextView) view.findViewById(R.id.scoreboard_tennis_ranking_element_position);
            nameTextView = (TextView) view.findViewById(R.id.scoreboard_tennis_ranking_element_name);
            countryTextView = (TextView) view.findViewById(R.id.scoreboard_tennis_ranking_element_country);
            pointsTextView = (TextView) view.findViewById(R.id.scoreboard_tennis_ranking_element_points);
            titleContainer = (View) view.findViewById(R.id.scoreboard_tennis_ranking_element_container_titles);
            headerSeparator = (View) view.findViewById(R.id.scoreboard_tennis_ranking_element_header_separator);
            type = viewType;
        }
    }
}
