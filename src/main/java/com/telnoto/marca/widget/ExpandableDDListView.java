package com.telnoto.marca.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * Expandable list whose groups and children can be reordered by drag and drop: a long press picks a
 * row up, and lifting the finger drops it on the row under it. The drop listener gets the type of
 * the row (0 group, 1 child) and the {group, child} positions it came from and went to; a child
 * position of -1 means a group row, and {-1, -1} a drop outside the rows.
 */
public class ExpandableDDListView extends ExpandableListView {

    public interface DragListener {
        void onStartDrag(View itemView);

        void onDrag(int x, int y, ExpandableListView listView);

        void onStopDrag(View itemView);
    }

    public interface DropListener {
        void onDrop(int type, int[] from, int[] to);
    }

    private boolean mDraggable;
    private DragListener mDragListener;
    private DropListener mDropListener;
    private View mDragView;
    private int mDragType;
    private int[] mFrom;

    public ExpandableDDListView(Context context) {
        super(context);
        init();
    }

    public ExpandableDDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mDraggable) return false;
                long packed = getExpandableListPosition(position);
                mDragType = getPackedPositionType(packed);
                mFrom = positions(position);
                mDragView = view;
                if (mDragListener != null) mDragListener.onStartDrag(view);
                return true;
            }
        });
    }

    private int[] positions(int flatPosition) {
        if (flatPosition == INVALID_POSITION) return new int[]{-1, -1};
        long packed = getExpandableListPosition(flatPosition);
        return new int[]{getPackedPositionGroup(packed), getPackedPositionChild(packed)};
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragView == null) return super.onTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragListener != null) mDragListener.onDrag(x, y, this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View dragged = mDragView;
                mDragView = null;
                if (mDragListener != null) mDragListener.onStopDrag(dragged);
                if (mDropListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
                    mDropListener.onDrop(mDragType, mFrom, positions(pointToPosition(x, y)));
                }
                break;
        }
        return true;
    }

    public void setDraggble(boolean draggable) {
        mDraggable = draggable;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }
}
