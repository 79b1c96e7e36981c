/*
 * Binds classification cursor rows into one layout, mapping rank, pilot, team and result columns
 * to four text views through SimpleCursorAdapter. When the country column is not null, bindView
 * prefixes the team text with it. newView stores the details view as the row tag so bindView can
 * reach it without a lookup. The from-detail flag only turns the row container white. No row is
 * enabled, so rows do not respond as clickable items.
 */
package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;

public class PilotClassificationAdapter extends SimpleCursorAdapter {
    private boolean mIsFromDetail = false;

    public PilotClassificationAdapter(Context context, Cursor cur, boolean isFromDetail) {
        // Flag 0 registers no content observer on the cursor.
        super(context, R.layout.scoreboard_wheels_classification_element, cur,
                new String[] { 
        		Tables.ScoreboardWheelsClassification.RANK.fieldName, 
        		Tables.ScoreboardWheelsClassification.PILOT.fieldName, 
        		Tables.ScoreboardWheelsClassification.TEAM.fieldName,
        		Tables.ScoreboardWheelsClassification.RESULT.fieldName
        }, 
        new int[] { R.id.scoreboard_wheels_classification_rank,
        		R.id.scoreboard_wheels_classification_item,
        		R.id.scoreboard_wheels_classification_itemdetails, 
        		R.id.scoreboard_wheels_classification_points },
                0);
        
        this.mIsFromDetail = isFromDetail;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        
        View v = super.newView(context, cursor, parent);
        // bindView reads this tag as the details TextView.
        v.setTag(v.findViewById(R.id.scoreboard_wheels_classification_itemdetails));

        v.findViewById(R.id.scoreboard_wheels_classification_itemdetails).setVisibility(View.VISIBLE);

        if(mIsFromDetail) {
        	View container = v.findViewById(R.id.scoreboard_wheels_classification_element_container);
        	if(container != null) {
        		container.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        	}
        }

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cur) {
        // The base class fills the team text first; the country is then put in front of it.
        // Country "ITA" and team "Red" give "ITA / Red".
        super.bindView(view, context, cur);
        String country = DBManager.getStringWithNull(cur, Tables.ScoreboardWheelsClassification.COUNTRY);
        if(country != null) {
            TextView details = (TextView) view.getTag();
            CharSequence team = details.getText();
            details.setText(country + " / " + team);
        }
        
    }
    
}
