package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewObservable extends ScrollView{

    /**
     * Polling interval in milliseconds. Scrolling counts as ended when two checks 100 ms apart
     * read the same getScrollY.
     */
    private static final int CHECK_TIME = 100;

    private OnScrollViewObservableEventListener mListener;

    /**
     * Offset read at the previous check.
     */
    private int lastPosition;
    private Runnable scrollEndTask;

    /**
     * Constructor
     *
     * @param context
     *         Contexto de ejecución
     */
    public ScrollViewObservable(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor
     *
     * @param context
     *         Contexto de ejecución
     * @param attrs
     *         Parámetros de configuración de la vista
     */
    public ScrollViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor
     *
     * @param context
     *         Contexto de ejecución
     * @param attrs
     *         Parámetros de configuración de la vista
     * @param defStyle
     *         Estilo de la vista
     */
    public ScrollViewObservable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Constructor
     *
     * @param context
     *         Contexto de ejecución
     * @param attrs
     *         Parámetros de configuración de la vista
     * @param defStyle
     *         Estilo de la vista
     * @param defStyleRes
     *         Resource ID con el estilo de la vista
     */
    public ScrollViewObservable(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Every constructor turns off the overscroll effect and both scrollbars.
     */
    private void init(){
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Builds the end-of-scroll polling task. It reposts itself every CHECK_TIME ms until the
     * offset repeats, then notifies the listener if one is still set.
     */
    public void setOnScrollViewObservableEventListener(OnScrollViewObservableEventListener listener) {
        this.mListener = listener;
        scrollEndTask = new Runnable() {
            public void run() {
                int newPosition = getScrollY();
                if (lastPosition == newPosition) {
                    if (mListener != null){
                        mListener.onScrollEnd();
                    }
                } else {
                    lastPosition = getScrollY();
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };
    }

    /**
     * When the listener reports scrolling as disabled, calls to scrollTo on this view are dropped
     * and the position stays put. With no listener, scrollTo always goes through.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (mListener != null && !mListener.isScrollEnabled()){
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Releasing or cancelling a touch starts the polling, because a fling may continue after the
     * finger lifts. The event still reaches ScrollView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mListener != null) {
                startScrollCheckerTask();
            }
        }
        return super.onTouchEvent(ev);
    }

    private void startScrollCheckerTask() {
        lastPosition = getScrollY();
        removeCallbacks(scrollEndTask);
        postDelayed(scrollEndTask, CHECK_TIME);
    }

    /**
     * isScrollEnabled is queried on every scrollTo call, so it should return quickly.
     */
    public interface OnScrollViewObservableEventListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollEnd();

        boolean isScrollEnabled();
    }
}
