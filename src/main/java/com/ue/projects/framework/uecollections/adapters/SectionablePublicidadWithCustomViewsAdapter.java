/*
 * Merges items and custom views into the rows. buildItemRows lets the subclass place custom views
 * among a copy of the items, then adds a section row wherever isTheSameSectionCustomView reports a
 * new section; the huecos are inserted afterwards as in the base adapter. Custom views are
 * recognised through customViewClass and get their own view type, holder creation and bind hook,
 * tested before section rows.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * SectionablePublicidadRecyclerAdapter whose rows also hold custom views of type C, placed among
 * the items by fillListWithCustomViews. Sections are then decided over items and custom views
 * with isTheSameSectionCustomView.
 */
public abstract class SectionablePublicidadWithCustomViewsAdapter<T, H, C> extends SectionablePublicidadRecyclerAdapter<T, H> {

    /**
     * getItemViewType checks for this type before the section and hueco types.
     */
    public static final int VIEW_TYPE_CUSTOM = -102;

    protected List<C> customViews = new ArrayList<>();
    protected Class<C> customViewClass;

    public SectionablePublicidadWithCustomViewsAdapter(Context context, List<? extends T> objects, List<? extends H> huecos, List<? extends C> customViews,
                                                       Class<T> itemClass, Class<H> huecoClass, Class<C> customViewClass,
                                                       Integer... positions) {
        // The superclass constructor already built the rows before this class's fields were
        // initialized. init therefore sets the custom views and builds the rows again.
        super(context, objects, huecos, itemClass, huecoClass, positions);
        init(context, objects, huecos, customViews, itemClass, huecoClass, customViewClass, positions);
    }

    public void init(Context context, List<? extends T> objects, List<? extends H> huecos, List<? extends C> customViews, Class<T> itemClass,
                     Class<H> huecoClass, Class<C> customViewClass, Integer... positions) {
        this.customViews = customViews != null ? new ArrayList<>(customViews) : new ArrayList<>();
        this.customViewClass = customViewClass;
        // The base init copies the lists again and calls buildRows, which now reaches this class's
        // buildItemRows with the custom views set.
        init(context, objects, huecos, itemClass, huecoClass, positions);
    }

    @Override
    protected List<Object> buildItemRows() {
        // The items are copied into a List<Object> so the subclass can insert custom views into
        // it; the list it returns is the one that gets sectioned.
        List<Object> merged = fillListWithCustomViews(new ArrayList<>(objects), customViews);
        List<Object> result = new ArrayList<>();
        Object previous = null;
        for (Object row : merged) {
            // previous starts as null and also covers custom views, so a custom view can open a
            // section, with the section row wrapping the custom view itself.
            if (!isTheSameSectionCustomView(previous, row)) result.add(new SectionRow(row));
            result.add(row);
            previous = row;
        }
        return result;
    }

    public boolean isCustomView(int position) {
        // An out-of-range position gives null, which isInstance rejects. The raw row is tested, so
        // a SectionRow is checked as itself rather than as the custom view it wraps.
        Object row = rows.size() > position && position >= 0 ? rows.get(position) : null;
        return customViewClass != null && customViewClass.isInstance(row);
    }

    @Override
    public int getItemViewType(int position) {
        return isCustomView(position) ? VIEW_TYPE_CUSTOM : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_CUSTOM ? onCreateViewHolderCustomView(parent) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolderRow(RecyclerView.ViewHolder holder, int position, Object row) {
        // row is the custom view itself, since custom views sit in rows unwrapped.
        if (isCustomView(position)) onBindViewHolderCustomView(holder, position, (C) row);
        else super.onBindViewHolderRow(holder, position, row);
    }

    /**
     * Receives a fresh copy of the items and may return that list filled in or a different list.
     */
    public abstract List<Object> fillListWithCustomViews(List<Object> result, List<C> customViews);

    public abstract boolean isTheSameSectionCustomView(Object previous, Object current);

    public abstract RecyclerView.ViewHolder onCreateViewHolderCustomView(ViewGroup parent);

    public abstract void onBindViewHolderCustomView(RecyclerView.ViewHolder holder, int position, C item);
}
