/*
 * Clips the canvas before MCDividerItemDecoration draws, so dividers stop mPadding pixels inside
 * the list's own left and right padding.
 */
package com.telnoto.marca.widgets.home;

import android.content.Context;
import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider that leaves the given padding, in pixels, free at both sides of the list.
 */
public class DividerItemDecorationWithPadding extends MCDividerItemDecoration {

    private final int mPadding;

    public DividerItemDecorationWithPadding(Context context, int orientation, int colorDivider, int sizeDivider, int padding) {
        super(context, orientation, colorDivider, sizeDivider);
        mPadding = padding;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // save and restore bracket the clip, so later drawing on the canvas is not clipped. E.g.
        // with width 1080, list paddings 0 and mPadding 32, dividers span x 32 to 1048.
        c.save();
        c.clipRect(parent.getPaddingLeft() + mPadding, 0,
                parent.getWidth() - parent.getPaddingRight() - mPadding, parent.getHeight());
        super.onDraw(c, parent);
        c.restore();
    }
}
