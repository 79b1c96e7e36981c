/*
 * Adds section rows to the ad adapter. buildItemRows places a SectionRow wrapping the first item
 * of each section just before that item; huecos are then inserted as usual, and buildRows maps
 * each row back to an item index. getItem unwraps a section row to its item. isSection and
 * getPreviousSectionPosition look for SectionRow entries in rows, and section rows get their own
 * view type and holder. getPreviousSectionView builds a freshly bound section view each time it is
 * called.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * PublicidadRecyclerAdapter that puts a section row before every item that does not belong to the
 * section of the item before it (isTheSameSection, with null before the first item).
 */
public abstract class SectionablePublicidadRecyclerAdapter<T, H> extends PublicidadRecyclerAdapter<T, H>
        implements SectionableRecyclerAdapter {

    /**
     * The view type for section rows; getItemViewType checks for it before huecos and items.
     */
    public static final int VIEW_TYPE_SECTION = -101;

    /** A section row: the first item of the section. */
    protected static class SectionRow {
        /**
         * Holds the same object as the item row that follows, not a copy.
         */
        final Object item;

        SectionRow(Object item) {
            this.item = item;
        }
    }

    /** The items, as the subclasses read them while the rows are built. */
    protected List<T> items;
    /** Adapter position to index in the items (a section row maps to its first item). */
    protected SparseIntArray itemPositions;
    /** Adapter position of each section row to the first item of its section. */
    protected SparseArray<T> sectionPositions;

    public SectionablePublicidadRecyclerAdapter(Context context, Class<T> itemClass, Class<H> huecoClass) {
        // With no items or huecos, rows starts empty until updateList or addAll supplies items.
        super(context, null, null, itemClass, huecoClass);
    }

    public SectionablePublicidadRecyclerAdapter(Context context, List<? extends T> objects, Class<T> itemClass, Class<H> huecoClass) {
        super(context, objects, null, itemClass, huecoClass);
    }

    public SectionablePublicidadRecyclerAdapter(Context context, List<? extends H> huecos, Class<T> itemClass, Class<H> huecoClass,
                                                Integer... positions) {
        super(context, null, huecos, itemClass, huecoClass, positions);
    }

    public SectionablePublicidadRecyclerAdapter(Context context, List<? extends T> objects, List<? extends H> huecos, Class<T> itemClass,
                                                Class<H> huecoClass, Integer... positions) {
        super(context, objects, huecos, itemClass, huecoClass, positions);
    }

    @Override
    protected List<Object> buildItemRows() {
        // items is given no initializer, so this assignment, made during the superclass
        // constructor, is not overwritten afterwards. It aliases objects rather than copying it.
        items = objects;
        List<Object> result = new ArrayList<>();
        T previous = null;
        for (T item : objects) {
            // previous starts as null, so isTheSameSection(null, first) decides whether the list
            // opens with a section row. With sections a, a, b and false for a null previous, items
            // [a1,a2,b1] give [S(a1),a1,a2,S(b1),b1].
            if (!isTheSameSection(previous, item)) result.add(new SectionRow(item));
            result.add(item);
            previous = item;
        }
        return result;
    }

    /**
     * Also maps the rows to their items. Fields are set here, as this runs from the constructor.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void buildRows() {
        // The hueco positions count section rows, since the huecos are inserted after
        // buildItemRows returns.
        super.buildRows();
        itemPositions = new SparseIntArray();
        sectionPositions = new SparseArray<>();
        // item counts the item rows seen so far, and a section row maps to the index of the next
        // item. Rows [S,a1,H,a2] map S to 0, a1 to 0 and a2 to 1, while the hueco gets no entry.
        int item = -1;
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof SectionRow) {
                sectionPositions.put(i, (T) ((SectionRow) row).item);
                itemPositions.put(i, item + 1);
            } else if (!isHueco(i)) {
                itemPositions.put(i, ++item);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        Object row = super.getItem(position);
        // A section row answers with its item, so a section row and the item row after it return
        // the same object.
        return (T) (row instanceof SectionRow ? ((SectionRow) row).item : row);
    }

    @Override
    public boolean isSection(int position) {
        return position >= 0 && position < rows.size() && rows.get(position) instanceof SectionRow;
    }

    @Override
    public int getPreviousSectionPosition(int position) {
        // The search is clamped to the last row, so a position past the end searches from the end.
        // It returns -1 when no section row comes at or before the position.
        for (int i = Math.min(position, rows.size() - 1); i >= 0; i--) if (isSection(i)) return i;
        return -1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getPreviousSectionView(int position, ViewGroup parent) {
        int sectionPosition = getPreviousSectionPosition(position);
        if (sectionPosition < 0) return null;
        // A new holder is created on every call rather than recycled, then bound as the section at
        // sectionPosition.
        RecyclerView.ViewHolder holder = onCreateViewHolderSection(parent);
        if (holder == null) return null;
        onBindViewHolderSection(holder, sectionPosition, (T) getItem(sectionPosition));
        return holder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_SECTION ? onCreateViewHolderSection(parent) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolderRow(RecyclerView.ViewHolder holder, int position, Object row) {
        // row is already the unwrapped item, because onBindViewHolder passes getItem(position),
        // which this class overrides.
        if (isSection(position)) onBindViewHolderSection(holder, position, (T) row);
        else super.onBindViewHolderRow(holder, position, row);
    }

    /**
     * Receives null as previous for the first item.
     */
    public abstract boolean isTheSameSection(T previous, T current);

    public abstract RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent);

    public abstract void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, T item);
}
