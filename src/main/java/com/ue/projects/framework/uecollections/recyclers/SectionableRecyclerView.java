/*
 * Draws a pinned header for the current section over the list and reports scroll direction from
 * touch input, both only when a LinearLayoutManager is set and, for drawing, when the adapter is a
 * SectionableRecyclerAdapter. After the children are drawn, dispatchDraw snapshots a header view
 * into a drawing-cache bitmap and remembers the adapter position it belongs to, so later frames
 * can reuse it until the section changes. When the next section row reaches the pinned header, the
 * header's top is clipped so it looks pushed up. onTouchEvent compares the first visible position
 * and the first child's top with values kept from earlier events, then calls the listener.
 */
package com.ue.projects.framework.uecollections.recyclers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecollections.adapters.SectionableRecyclerAdapter;

/**
 * A RecyclerView with an optional section view on the top
 */
public class SectionableRecyclerView extends RecyclerView {

    /**
     * Used to draw the section headers
     */
    private Paint paint;

    /**
     * Used to store value of the last bitmap drawn (cached)
     */
    private Bitmap lastHeaderBitmap;

    /**
     * Used to store value of the last position painted
     */
    private int lastHeaderPaintedPosition = -1;

    /**
     * Receives the direction reports from onTouchEvent; while null, touch events go straight to
     * RecyclerView with no tracking.
     */
    private SectionableListViewListener listener;
    /**
     * Together with lastFirstElementOffset, holds the baseline from the last reported change; both
     * being -1 means no baseline has been taken yet.
     */
    private int lastFirstPosition = -1;
    private int lastFirstElementOffset = -1;
    /**
     * The finger's Y at the start of a gesture, null between gestures; it is only read once the
     * last item is visible.
     */
    private Float downY;

    public SectionableRecyclerView(Context context) {
        super(context);
        init();
    }

    public SectionableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The paint is used only for drawBitmap calls. Overscroll and scrollbars are switched off for
     * every constructor path.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The cached bitmap and its position refer to the old adapter's items, so both are dropped
        // and the next draw rebuilds the header from the new adapter.
        if (lastHeaderBitmap != null) {
            lastHeaderBitmap.recycle();
        }
        lastHeaderBitmap = null;
        lastHeaderPaintedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn first, so the header bitmap painted below always lands on top of
        // them.
        super.dispatchDraw(canvas);

        if (getLayoutManager() instanceof LinearLayoutManager) {

            int firstPosition = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();

            if (getAdapter() instanceof SectionableRecyclerAdapter) {

                SectionableRecyclerAdapter adapter = (SectionableRecyclerAdapter) getAdapter();

                // it's a section!
                if (adapter.isSection(firstPosition) && firstPosition != lastHeaderPaintedPosition) {

                    // The section row is visible as child 0, so that child itself is snapshot
                    // rather than asking the adapter for a separate view.
                    View view = getChildAt(0);

                    if (view != null) {

                        view.setDrawingCacheEnabled(true);
                        view.destroyDrawingCache();
                        view.buildDrawingCache();
                        lastHeaderBitmap = view.getDrawingCache();
                        lastHeaderPaintedPosition = firstPosition;

                        int top = getChildAt(0).getTop();
                        // Pins the header to the top edge: a row whose top is -12 is drawn at y =
                        // 0 instead of partly off screen.
                        if (top < 0) {
                            top = 0;
                        }
                        canvas.drawBitmap(lastHeaderBitmap, getPaddingLeft(), top, paint);

                    }

                } else if (firstPosition < lastHeaderPaintedPosition || lastHeaderPaintedPosition == -1 || lastHeaderBitmap == null || lastHeaderBitmap.isRecycled()) {

                    // This branch runs when the list moved above the cached section or no usable
                    // cache exists. If the row after the first is a section, its top marks where
                    // the next header begins.
                    boolean hasNextSection = adapter.isSection(firstPosition + 1) && getChildAt(1) != null;
                    int heightOffset = hasNextSection ? getChildAt(1).getTop() : 0;

                    View view = adapter.getPreviousSectionView(firstPosition, this);
                    int sectionPos = adapter.getPreviousSectionPosition(firstPosition);

                    // A negative position from the adapter leaves the previous value in place.
                    lastHeaderPaintedPosition = sectionPos >= 0 ? sectionPos : lastHeaderPaintedPosition;

                    if (view != null) {

                        // The view comes from the adapter and is not a child of this list, so it
                        // is given params and is sized to the list's inner width with unbounded
                        // height before its cache is built.
                        view.setLayoutParams(
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                )
                        );

                        view.setDrawingCacheEnabled(true);

                        // Pre-measure the view so that height and width aren't zero.
                        view.measure(
                            MeasureSpec.makeMeasureSpec(getWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        );

                        // Pre-layout the view.
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                        view.destroyDrawingCache();
                        view.buildDrawingCache();
                        lastHeaderBitmap = view.getDrawingCache();

                        // Clips the header by the overlap with the next section. Header 60 px high
                        // and next section top at 40 gives 20, so bitmap rows 20..60 are drawn
                        // into 0..40. A next-section top of 0 keeps 0, which draws the full
                        // header.
                        heightOffset = hasNextSection ? (heightOffset != 0 ? lastHeaderBitmap.getHeight() - heightOffset : heightOffset) : heightOffset;
                        // A next section lower than the header's height, say top 80 against 60 px,
                        // gives -20 and is clamped to 0, so the full header is drawn.
                        heightOffset = (heightOffset < 0 ? 0 : heightOffset);
                        canvas.drawBitmap(lastHeaderBitmap, new Rect(0, heightOffset, lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()), new Rect(getPaddingLeft(), 0, lastHeaderBitmap.getWidth() + getPaddingLeft(), lastHeaderBitmap.getHeight() - heightOffset), paint);

                    } else {
                        // With no previous section, the cache is cleared so the following frame
                        // enters this branch again.
                        lastHeaderBitmap = null;
                        lastHeaderPaintedPosition = -1;
                    }

                } else {

                    // the cached header belongs to another section: rebuild it
                    if (adapter.getPreviousSectionPosition(firstPosition) != lastHeaderPaintedPosition) {

                        View view = adapter.getPreviousSectionView(firstPosition, this);
                        int sectionPos = adapter.getPreviousSectionPosition(firstPosition);

                        // Same rule as above: a negative section position keeps the old value.
                        lastHeaderPaintedPosition = sectionPos >= 0 ? sectionPos : lastHeaderPaintedPosition;

                        if (view != null) {

                            view.setLayoutParams(
                                    new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT
                                    )
                            );

                            view.setDrawingCacheEnabled(true);

                            // Pre-measure the view so that height and width aren't zero.
                            view.measure(
                                MeasureSpec.makeMeasureSpec(getWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            );

                            // Pre-layout the view.
                            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                            view.destroyDrawingCache();
                            view.buildDrawingCache();
                            lastHeaderBitmap = view.getDrawingCache();
                        }
                    }

                    // Walks the visible children from the top. It stops at the first section row
                    // other than the pinned one, or at the first child whose bottom reaches the
                    // header's height. isFirst stays true only when child 0 ends the walk.
                    int sectionCorrectedOffset = 0;
                    boolean isFirst = true, isLast = false, nextSectionFound = false;

                    for (int i = 0; !isLast; i++) {

                        if (adapter.isSection(firstPosition + i) && firstPosition + i != lastHeaderPaintedPosition) {
                            // this is the second, or third, etc section
                            isLast = true;
                            nextSectionFound = true;
                            // The next section's top decides how far the pinned header is pushed
                            // up.
                            sectionCorrectedOffset = getChildAt(i).getTop();

                        } else if (getChildAt(i).getBottom() >= lastHeaderBitmap.getHeight()) {
                            isLast = true;

                        } else {
                            // Child 0 did not end the walk, so the header overlaps rows below it
                            // and may need clipping.
                            isFirst = false;
                        }

                    }

                    if (isFirst) {
                        sectionCorrectedOffset = sectionCorrectedOffset >= 0 ? sectionCorrectedOffset : 0;
                        // the section is the first view
                        canvas.drawBitmap(lastHeaderBitmap, getPaddingLeft(), sectionCorrectedOffset, paint);

                    } else {

                        // Header 60 px with the next section at top 45 gives 15, so rows 15..60
                        // are drawn into 0..45. If the walk stopped on a tall enough child
                        // instead, the offset stays 0 and the full header is drawn.
                        sectionCorrectedOffset = (sectionCorrectedOffset != 0 || nextSectionFound ? lastHeaderBitmap.getHeight() - sectionCorrectedOffset : sectionCorrectedOffset);
                        // A next section below the header's height would give a negative value,
                        // which means no overlap, so it is clamped to 0.
                        sectionCorrectedOffset = (sectionCorrectedOffset < 0 ? 0 : sectionCorrectedOffset);

                        canvas.drawBitmap(
                                lastHeaderBitmap,
                                new Rect(0, sectionCorrectedOffset, lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()),
                                new Rect(getPaddingLeft(), 0, lastHeaderBitmap.getWidth() + getPaddingLeft(), lastHeaderBitmap.getHeight() - sectionCorrectedOffset),
                                paint
                        );
                    }

                }

            }

        }

    }

    /**
     * Passing null stops all direction reporting.
     */
    public void setListener(SectionableListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Every path ends in super.onTouchEvent, so scrolling itself is never blocked by the
     * reporting.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (listener != null) {

            if (!(getLayoutManager() instanceof LinearLayoutManager)) {
                // Without a LinearLayoutManager the event is not reported, only passed to
                // RecyclerView.
                return super.onTouchEvent(event);
            }

            int firstPosition = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
            int lastPosition = ((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();

            View firstView = getChildAt(0);

            if (firstView == null) {
                return super.onTouchEvent(event);
            }

            // This is the top of the first visible child, used as the fine-grained scroll measure
            // within one item.
            int elementOffset = firstView.getTop();

            // The first tracked event only takes the baseline, so it reports nothing by itself.
            if (lastFirstPosition == -1 && lastFirstElementOffset == -1) {
                lastFirstPosition = firstPosition;
                lastFirstElementOffset = elementOffset;
            }

            // ACTION_DOWN records the gesture start and ACTION_UP clears it. A MOVE without a
            // recorded DOWN starts from its own Y.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {
                downY = null;
            }
            else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                if(downY == null) {
                    downY = event.getY();
                }
            }

            if (firstPosition != lastFirstPosition) {

                // A larger first position means the content moved toward the end, reported as
                // false, not up. A smaller one is reported as true.
                if (firstPosition > lastFirstPosition) {
                    listener.onScroll(false);
                }
                else {
                    listener.onScroll(true);
                }

                lastFirstElementOffset = elementOffset;
                lastFirstPosition = firstPosition;

            }
            else {

                // Within the same first item, only a change of more than 10 px is reported. The
                // baseline is updated only then, so small moves add up across events.
                if (Math.abs(elementOffset - lastFirstElementOffset) > 10) {

                    // A growing top means the content moved down, toward the start. Last offset 0
                    // and now -15 gives false.
                    boolean scrollingUp = elementOffset > lastFirstElementOffset;
                    lastFirstElementOffset = elementOffset;
                    if (scrollingUp) {
                        listener.onScroll(true);
                    } else {
                        listener.onScroll(false);
                    }

                }
                else if (lastPosition == getAdapter().getItemCount() - 1) {

                    // At the end of the list the content can no longer move, so the finger's own
                    // travel is used instead.
                    if (downY != null) {

                        // Start Y 500 and current Y 488 gives 12 > 10, reported as false. The
                        // start is then reset to 488, so each further 10 px reports again.
                        if (downY - event.getY() > 10) {
                            listener.onScroll(false);
                            downY = event.getY();
                        }
                        else if (downY - event.getY() < -10) {
                            listener.onScroll(true);
                            downY = event.getY();
                        }

                    }

                }

            }

        }

        return super.onTouchEvent(event);
    }

    /**
     * isScrollingUp is true when the list moves toward its first item and false toward its last.
     */
    public interface SectionableListViewListener {
        void onScroll(boolean isScrollingUp);
    }

}
