package com.ue.projects.framework.uecollections.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * ListView adapter whose items are grouped in sections; SectionableListView pins the header of the
 * section at the top.
 */
public interface SectionableAdapter {
    /** True when the item at position starts a section. */
    boolean isSection(int position);

    /** Position of the first item of the section that holds position. */
    int getPreviousSectionPosition(int position);

    /** A header view of the section that holds position. */
    View getPreviousSectionView(int position, ViewGroup parent);
}
