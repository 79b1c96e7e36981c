package com.telnoto.marca.widgets.home;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Divider between the rows of the scoreboard, of the given colour resource and size in pixels.
 */
public class MarcadorSectionDividerDecoration extends MCDividerItemDecoration {

    public MarcadorSectionDividerDecoration(Context context, int colorDivider, int sizeDivider) {
        super(context, LinearLayoutManager.VERTICAL, colorDivider, sizeDivider);
    }
}
