/*
 * Shows live driver entries (rank, name, country, score) in the classification row layout.
 * getCount and getItem read only the list given to setData; the list passed to the constructor
 * goes only to the base ArrayAdapter. getView inflates a row once and caches its four TextViews in
 * a ViewHolder tag for reuse. Each field is written only when the layout has the matching view.
 */
package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.loader.scoreboard.WheelsLiveUrlLoader;

import java.util.List;

public class PilotClassificationLiveUrlAdapter extends ArrayAdapter<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlDriverItem> {
    private final Context mContext;
    /**
     * Stays null until setData is called; null counts as an empty list.
     */
    private List<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlDriverItem> mData;

    public PilotClassificationLiveUrlAdapter(final Context context, final List<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlDriverItem> data) {
        super(context, R.layout.scoreboard_wheels_classification_element, data);
        mContext = context;
    }
    
    public void setData(List<WheelsLiveUrlLoader.LiveUrlItem.LiveUrlDriverItem> data) {
        mData = data;
        // Makes the attached list query the count and views again.
        notifyDataSetChanged();
    }


    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public WheelsLiveUrlLoader.LiveUrlItem.LiveUrlDriverItem getItem(int position) {
        // Positions at or past the end give null.
        return (mData != null && mData.size() > position) ? mData.get(position)
                : null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder vh;

        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(
                            R.layout.scoreboard_wheels_classification_element,
                    null);

            /* Creo el holder con las referencias a los componentes */
            vh = new ViewHolder();
            vh.item = (TextView) view.findViewById(R.id.scoreboard_wheels_classification_item);
            vh.rank = (TextView) view.findViewById(R.id.scoreboard_wheels_classification_rank);
            vh.itemDetails = (TextView) view.findViewById(R.id.scoreboard_wheels_classification_itemdetails);
            vh.points = (TextView) view.findViewById(R.id.scoreboard_wheels_classification_points);

            // Recycled views reuse these references instead of calling findViewById again.
            view.setTag(vh);
        } else {

            /* Recojo el holder con las referencias */
            vh = (ViewHolder) view.getTag();
        }

        // Not null for positions below getCount, which is the range the list asks for.
        WheelsLiveUrlLoader.LiveUrlItem.LiveUrlDriverItem m = getItem(position);

        /* Rellenar el UI */
        if (vh.item != null) {
            vh.item.setText(m.name);
        }
        
        if (vh.itemDetails != null) {
            vh.itemDetails.setText(m.country);
        }
        
        if (vh.rank != null) {
            // String.valueOf turns rank into text whatever its type, so setText receives a
            // CharSequence.
            vh.rank.setText(String.valueOf(m.rank));
        }
        
        if (vh.points != null) {
            vh.points.setText(m.score);
        }
        return view;
    }


    /**
     * Clase que almacena los componentes gráficos del layout como vistas.
     */
    private static class ViewHolder {
        /**
         * Null when the layout lacks the id; getView checks each field before writing it.
         */
        public TextView item;
        public TextView itemDetails;
        public TextView rank;
        public TextView points;
    }
}
