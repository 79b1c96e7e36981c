package com.telnoto.marca.widget.lives;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of sectioned rows (see {@link SectionedBaseAdapter}); the section headers scroll with the
 * rows.
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
