package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.List;

/**
 * ArrayAdapter whose items are grouped in sections (isTheSameSection, with null before the first
 * item). The first item of each section is drawn below its section header.
 */
public abstract class SectionableArrayAdapter<T> extends ArrayAdapter<T> implements SectionableAdapter {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SECTION_START = 1;
    /** Tag of the rows that join a header and an item; they are never handed back for reuse. */
    private static final Object SECTION_ROW = new Object();

    public SectionableArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public boolean isSection(int position) {
        if (position < 0 || position >= getCount()) return false;
        return !isTheSameSection(position > 0 ? getItem(position - 1) : null, getItem(position));
    }

    @Override
    public int getPreviousSectionPosition(int position) {
        for (int i = Math.min(position, getCount() - 1); i >= 0; i--) if (isSection(i)) return i;
        return -1;
    }

    @Override
    public View getPreviousSectionView(int position, ViewGroup parent) {
        int section = getPreviousSectionPosition(position);
        return section < 0 ? null : getSectionView(section, getItem(section), null, parent);
    }

    public int getItemViewTypeCustomization(int position) {
        return 0;
    }

    public int getViewTypeCountCustomization() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeCustomization(position);
    }

    @Override
    public int getViewTypeCount() {
        return getViewTypeCountCustomization();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        if (convertView != null && convertView.getTag() == SECTION_ROW) convertView = null;
        if (!isSection(position)) return getItemView(position, TYPE_ITEM, item, convertView, parent);
        // A section start is its header above the item, rebuilt on every bind.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setTag(SECTION_ROW);
        View header = getSectionView(position, item, null, row);
        if (header != null) row.addView(header);
        View itemView = getItemView(position, TYPE_SECTION_START, item, null, row);
        if (itemView != null) row.addView(itemView);
        return row;
    }

    public abstract boolean isTheSameSection(T previous, T current);

    public abstract View getSectionView(int position, T section, View convertView, ViewGroup parent);

    public abstract View getItemView(int position, int typeItemSection, T item, View convertView, ViewGroup parent);
}
