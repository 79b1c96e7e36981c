package com.ue.projects.framework.uecollections.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with section header rows, whose current header SectionableRecyclerView pins on top.
 */
public interface SectionableRecyclerAdapter {
    boolean isSection(int position);

    /** Position of the section row at or before position, or -1. */
    int getPreviousSectionPosition(int position);

    /** A view of the section row at or before position, or null. */
    View getPreviousSectionView(int position, ViewGroup parent);
}
