/*
 * Binds a map of stat names to one value per team into list rows. Each row shows the stat name,
 * both values and two bars sized by each team's share of the total. Row order and row count come
 * only from the local map, and the visitor map is looked up with the same keys. Each value is
 * trimmed and parsed as an int, and getPercentValues turns each pair into two layout weights that
 * add up to 1.
 */
package com.telnoto.marca.adapter.lives;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoto.marca.R;

import java.util.HashMap;

/**
 *
 * @see android.widget.BaseAdapter
 */
public class LiveStatsListAdapter extends BaseAdapter {

    /***
     * Context
     */
    private Context mContext;

    private HashMap<String, String> mLocalStats;
    private HashMap<String, String> mVisitorStats;

    /**
     * Keys of the local map, copied into an array once in the constructor. Row n shows the key at
     * mKeys[n], so rows follow the local map's iteration order.
     */
    private Object[] mKeys;

    public LiveStatsListAdapter(Context context, final HashMap<String, String> mLocalStats, final HashMap<String, String> mVisitorStats) {
        this.mLocalStats = mLocalStats;
        this.mVisitorStats = mVisitorStats;
        this.mContext = context;
        this.mKeys = this.mLocalStats.keySet().toArray();
    }

    @Override
    public int getCount() {
        // This count matches mKeys only while the local map keeps the size it had at construction.
        return mLocalStats.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View rowView = convertView;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.live_stats_item, null);

            holder = new ViewHolder();
            holder.statName = (TextView) rowView.findViewById(R.id.live_stats_item_list_name);
            holder.localResult = (TextView) rowView.findViewById(R.id.live_stats_item_list_local_result);
            holder.visitorResult = (TextView) rowView.findViewById(R.id.live_stats_item_list_visitor_result);
            holder.localValue = rowView.findViewById(R.id.live_stats_item_list_local_value);
            holder.visitorValue = rowView.findViewById(R.id.live_stats_item_list_visitor_value);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        String statNameStr = mKeys[position].toString();
        String localValueStr = mLocalStats.get(mKeys[position].toString()).trim();
        // The visitor map must hold every local key, because a missing key returns null and the
        // trim call throws. Both trimmed values must also parse as integers for the weight step
        // below.
        String visitorValueStr = mVisitorStats.get(mKeys[position].toString()).trim();

        if (holder.statName != null) {
            holder.statName.setText(statNameStr);
        }

        if (holder.localResult != null) {
            holder.localResult.setText(localValueStr);
        }

        if (holder.visitorResult != null) {
            holder.visitorResult.setText(visitorValueStr);
        }

        // Calculamos los porcentajes
        float lWeight = getPercentValues(Integer.parseInt(localValueStr), Integer.parseInt(visitorValueStr), Integer.parseInt(localValueStr));
        // Each bar gets its own team's share of the total, so the two weights add up to 1 and
        // split the row between them.
        float vWeight = getPercentValues(Integer.parseInt(localValueStr), Integer.parseInt(visitorValueStr), Integer.parseInt(visitorValueStr));

        if (holder.localValue != null) {
            // The cast means the bar views must sit inside a LinearLayout, which is where the
            // weight takes effect.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.localValue.getLayoutParams();
            layoutParams.weight = lWeight;
            holder.localValue.setLayoutParams(layoutParams);
        }

        if (holder.visitorValue != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.visitorValue.getLayoutParams();
            layoutParams.weight = vWeight;
            holder.visitorValue.setLayoutParams(layoutParams);
        }

        return rowView;
    }

    /**
     * Returns val as a fraction of local plus visitor. For example, with local 6 and visitor 4 the
     * local call gives 600 / 10 / 100 = 0.6 and the visitor call gives 0.4. When the total is 0 or
     * less, both calls return 0.5, so the bars split evenly.
     */
    private float getPercentValues(int local, int visitor, float val) {
        float ret = 0.5f;

        int total = local + visitor;
        if (total > 0) {
            ret = (val * 100) / total / 100;
        }

        return ret;
    }

    /**
     * Holds the cached child views of one row and is stored as that row's tag.
     */
    public class ViewHolder {
        TextView statName;
        TextView localResult;
        TextView visitorResult;
        View localValue;
        View visitorValue;

    }


}
