/*
 * Both constructors pass straight to SwipeRefreshLayout, so this type gives its pull-to-refresh
 * behaviour under the app's own class name.
 */
package com.telnoto.marca.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the app's lists.
 */
public class MarcaCustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public MarcaCustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MarcaCustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
