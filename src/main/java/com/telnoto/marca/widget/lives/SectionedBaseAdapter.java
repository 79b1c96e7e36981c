/*
 * Flattens sections into one position space for ListView. Each section takes one header row plus
 * its items, and locate() walks the sections to turn a flat position into a section and an index
 * within it. getCount, getItem, getItemId, getItemViewType and getView all go through that
 * mapping, so subclasses only answer questions about one section. Each lookup is linear in the
 * number of sections.
 */
package com.telnoto.marca.widget.lives;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter of rows grouped in sections: each section is one header row followed by its items.
 * Subclasses give the sections, their items and the views of both.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * Two view types, so ListView recycles header views only into headers and item views only into
     * items.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    protected abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    protected abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /** {section, position in section}; the position is -1 for the header row. */
    private int[] locate(int position) {
        // E.g. with sections of 2 and 3 items, position 0 gives {0,-1}, 2 gives {0,1}, 3 gives
        // {1,-1} and 5 gives {1,1}.
        for (int section = 0; section < getSectionCount(); section++) {
            int size = getCountForSection(section) + 1;
            if (position < size) return new int[]{section, position - 1};
            position -= size;
        }
        // Reached for a position past the last row, or when there are no sections; callers then
        // treat it as a header row.
        return new int[]{-1, -1};
    }

    public boolean isSectionHeader(int position) {
        return locate(position)[1] == -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Adds one row per section for its header, so an empty section still takes one row.
        for (int section = 0; section < getSectionCount(); section++) count += getCountForSection(section) + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        // Header rows have no item, so null is returned.
        return at[1] == -1 ? null : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] at = locate(position);
        // Header rows report id -1.
        return at[1] == -1 ? -1 : getItemId(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] == -1 ? getSectionHeaderView(at[0], convertView, parent) : getItemView(at[0], at[1], convertView, parent);
    }
}
