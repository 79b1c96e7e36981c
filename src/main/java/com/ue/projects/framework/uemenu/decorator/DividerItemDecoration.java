/*
 * Draws a divider after every RecyclerView item except the last and reserves the same space below
 * each item (vertical list) or to its right (horizontal list). The divider is the theme's
 * listDivider drawable, tinted with a color resource. Its thickness is its intrinsic size plus
 * dividerSize, and both onDraw and getItemOffsets use that sum, so the painted strip and the
 * reserved gap match. Subclasses can override isDecorated to drop the offsets of chosen views.
 */
package com.ue.projects.framework.uemenu.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only these two values pass setOrientation; any other int makes the constructor throw
     * IllegalArgumentException.
     */
    public static final int VERTICAL_LIST = 1;
    public static final int HORIZONTAL_LIST = 0;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private int mOrientation;
    private int dividerSize;

    /**
     * dividerColor is a color resource id, resolved through the context's resources, not a packed
     * ARGB value.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerColor, int dividerSize) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        // The tint is applied only when the theme supplies a listDivider drawable.
        if (mDivider != null)
            mDivider.setColorFilter(context.getResources().getColor(dividerColor), PorterDuff.Mode.SRC_OVER);
        this.dividerSize = dividerSize;
        // The TypedArray is recycled after the drawable has been read, because the drawable stays
        // usable after recycling.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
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
            // The adapter's last position gets no divider; with 5 items, position 4 is skipped, so
            // dividers appear only between items.
            if (params.getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            // The divider starts below the child's bottom margin and moves with translationY, so
            // it follows animated items. Example: bottom 200, bottomMargin 8, translationY 0,
            // intrinsic height 2, dividerSize 4 gives bounds from 208 to 214.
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
            // Horizontal counterpart of the vertical case: the strip starts after the right margin
            // and follows translationX.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicWidth() + dividerSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * The four-argument getItemOffsets reaches this overload through super, passing the view's
     * layout position. The last item keeps the Rect it was given, and each other item gets a
     * bottom or right inset equal to the drawn thickness.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // We can supply forced insets for each item view here in the Rect
        if (itemPosition != parent.getAdapter().getItemCount() - 1) {
            int orientation = mOrientation;
            Drawable divider = mDivider;
            if (orientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight() + dividerSize);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth() + dividerSize, 0);
            }
        }
    }

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state
    ) {
        super.getItemOffsets(outRect, view, parent, state);

        // isDecorated is checked after super has filled outRect, so a false result clears the
        // inset that was just computed.
        if (!isDecorated(view, parent)) {
            // Views that are not decorated take up no extra space
            outRect.setEmpty();
        }
    }

    /**
     * Returning false removes a view's offsets only; onDraw still draws after every child but the
     * last.
     */
    protected boolean isDecorated(View child, RecyclerView parent) {
        return true;
    }
}
