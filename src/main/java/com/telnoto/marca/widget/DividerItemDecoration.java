package com.telnoto.marca.widget;

import android.content.Context;

/**
 * Divider between the rows of a list, in the given orientation (0 horizontal, 1 vertical).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
