/*
 * Draws a divider between the items of a RecyclerView and reserves room for it, either below each
 * item (vertical) or to its right (horizontal). The theme's listDivider drawable is tinted with a
 * chosen color, and each divider is sized as the drawable's intrinsic size plus an extra pixel
 * amount. The adapter's last item gets no divider and no offset. The modern getItemOffsets
 * overload delegates to the position-based one and empties the offsets when isDecorated returns
 * false.
 */
package com.ue.projects.framework.uecoreeditorial.holders.item_decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * Theme attribute read in the constructor to obtain the platform list divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * May be null if the theme defines no list divider; only the tint step checks for that.
     */
    private Drawable mDivider;

    /**
     * Extra thickness in pixels added to the drawable's intrinsic size, both when drawing and when
     * reserving space.
     */
    private int dividerSize;

    private int mOrientation;

    /**
     * color_divider is a color resource id, resolved and applied with SRC_OVER so the color paints
     * over the drawable; the TypedArray is recycled after the drawable has been taken from it.
     */
    public DividerItemDecoration(Context context, int orientation, int color_divider, int size_divider) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);

        mDivider = a.getDrawable(0);
        if (mDivider != null)
            mDivider.setColorFilter(context.getResources().getColor(color_divider), PorterDuff.Mode.SRC_OVER);
        dividerSize = size_divider;

        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants throws, so mOrientation is
        // always one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Any orientation other than vertical is drawn as horizontal; setOrientation guarantees it
        // is exactly horizontal.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The adapter's last item is skipped, matching the zero offset getItemOffsets gives
            // it.
            if (params.getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            // Adding translationY keeps the divider attached to a child that is animating.
            // Example: bottom 200, margin 8, translation 0, intrinsic height 2, dividerSize 4
            // gives a strip from 208 to 214.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mDivider.getIntrinsicHeight() + dividerSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            if (params.getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            // Same as the vertical case on the x axis: the strip starts at the child's right edge
            // plus margin and translation.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicWidth() + dividerSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The last item reserves nothing, so there is no trailing gap after the list.
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            return;
        }

        final int orientation = mOrientation;
        final Drawable divider = mDivider;
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight() + dividerSize);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth() + dividerSize, 0);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass passes the view's layout position to the position-based overload above,
        // which fills outRect.
        super.getItemOffsets(outRect, view, parent, state);

        if (!isDecorated(view, parent)) {
            outRect.setEmpty();
        }
    }

    /**
     * Hook for subclasses to turn off the reserved space for chosen views; the default decorates
     * every view.
     */
    protected boolean isDecorated(View view, RecyclerView parent) {

        return true;
    }
}
