/*
 * Extends RecyclerView to report vertical scrolling and the end of a scroll to a single listener.
 * RecyclerView passes only deltas, so currentScroll keeps a running offset by adding each
 * onScrolled dy, and the listener gets the new offset as t and the old one as oldt, with the
 * horizontal arguments fixed at 0. When a touch is released or cancelled, a task polls
 * currentScroll every CHECK_TIME ms and calls onScrollEnd once two readings match. The listener
 * setter also builds that task, so it must be called before scroll-end detection can run.
 */
package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewObservable extends RecyclerView {

    /**
     * Polling interval in milliseconds between two readings of currentScroll.
     */
    private static final int CHECK_TIME = 100;

    private OnScrollRecyclerObservableEventListener mListener;
    /**
     * Controlamos la posición del scroll, para ello requerimos capturar la posición que
     * aporta la clase, ya que sino no será posible saber cual fue la posición anterior y ,
     * por tanto, el desplazamiento que ha sufrido.
     */
    private int currentScroll;
    private int lastPosition;
    private Runnable scrollEndTask;


    public RecyclerViewObservable(Context context) {
        super(context);
        init();
    }

    public RecyclerViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewObservable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.currentScroll = 0;
        init();
    }

    /**
     * Shared by every constructor: turns off the overscroll effect and both scroll bars.
     */
    private void init(){
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * The polling task compares currentScroll with lastPosition. If they are equal, the scroll has
     * stopped and onScrollEnd fires once. Otherwise it stores the new value and posts itself
     * again, so it keeps running while a fling moves the list.
     */
    public void setOnScrollRecyclerObservableEventListener(OnScrollRecyclerObservableEventListener listener) {
        this.mListener = listener;
        scrollEndTask = new Runnable() {
            public void run() {
                int newPosition = currentScroll;
                if (lastPosition == newPosition) {
                    mListener.onScrollEnd();
                } else {
                    lastPosition = currentScroll;
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };
    }

    @Override
    public void onScrolled(int dx, int dy){
        super.onScrolled(dx, dy);
        if (mListener != null) {
            // The listener is told before currentScroll is updated, so it gets the old value as
            // oldt. Example: currentScroll 40 and dy 15 give onScrollChanged(0, 55, 0, 40), and
            // currentScroll becomes 55.
            mListener.onScrollChanged(0, currentScroll + dy, 0, currentScroll);
        }
        currentScroll += dy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Polling starts only when the finger lifts or the gesture is cancelled, which covers a
        // fling that goes on after release.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mListener != null) {
                startScrollCheckerTask();
            }
        }
        return super.onTouchEvent(ev);
    }

    private void startScrollCheckerTask() {
        lastPosition = currentScroll;
        // Clears any pending check first, so repeated releases leave a single polling chain and
        // onScrollEnd fires once per stop.
        removeCallbacks(scrollEndTask);
        postDelayed(scrollEndTask, CHECK_TIME);
    }

    public int getCurrentScroll() {
        return currentScroll;
    }

    /**
     * Replaces the accumulated offset. Later onScrolled deltas are added to this value.
     */
    public void setCurrentScroll(int currentScroll) {
        this.currentScroll = currentScroll;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public interface OnScrollRecyclerObservableEventListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollEnd();
    }
}
