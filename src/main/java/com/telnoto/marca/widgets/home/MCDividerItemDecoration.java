package com.telnoto.marca.widgets.home;

import android.content.Context;

import com.ue.projects.framework.uecoreeditorial.holders.item_decorator.DividerItemDecoration;

/**
 * Divider of the app's lists: a line of the given colour resource and extra size in pixels.
 */
public class MCDividerItemDecoration extends DividerItemDecoration {

    public MCDividerItemDecoration(Context context, int orientation, int colorDivider, int sizeDivider) {
        super(context, orientation, colorDivider, sizeDivider);
    }
}
