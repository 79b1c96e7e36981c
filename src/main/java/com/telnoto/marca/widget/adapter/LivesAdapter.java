/*
 * Adapts a flat list of live events to a list with section headers. isTheSameSection compares
 * competition ids, so that neighbouring events of one competition can share a header. Header rows
 * and event rows both come out as one TextView through text(), which reuses a recycled TextView or
 * inflates the given platform layout.
 */
package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.model.lives.list.LivesListObject;
import com.ue.projects.framework.uecollections.adapters.SectionableArrayAdapter;

import java.util.List;

/**
 * List of live events grouped by competition: a header with the competition's name starts each
 * group, and each row shows the event.
 */
public class LivesAdapter extends SectionableArrayAdapter<LivesListObject> {

    public LivesAdapter(Context context, List<LivesListObject> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public boolean isTheSameSection(LivesListObject previous, LivesListObject current) {
        // A null previous (the first event) always opens a new section. TextUtils.equals treats
        // two null ids as equal, so events with no competition id are grouped together.
        return previous != null && TextUtils.equals(previous.getmCompetitionId(), current.getmCompetitionId());
    }

    @Override
    public View getSectionView(int position, LivesListObject section, View convertView, ViewGroup parent) {
        // The header shows the competition name of the event that opens the section.
        return text(android.R.layout.preference_category, section.getmCompetitionName(), convertView, parent);
    }

    @Override
    public View getItemView(int position, int typeItemSection, LivesListObject item, View convertView, ViewGroup parent) {
        // The row shows only the event's result text.
        return text(android.R.layout.simple_list_item_1, item.getmResult(), convertView, parent);
    }

    private View text(int layout, String text, View convertView, ViewGroup parent) {
        // A recycled TextView is reused as it is. Otherwise the layout is inflated with
        // attachToRoot false, because the list adds the view itself.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
        view.setText(text);
        return view;
    }
}
