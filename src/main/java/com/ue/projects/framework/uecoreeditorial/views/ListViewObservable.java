package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Sobre el ListView original hemos añadido unas funcionalidades que nos permitiran contar con la posibidad
 * animar las vistas en base al Scroll de un List View.
 */
public class ListViewObservable extends ListView{

    /**
     * Polling interval in milliseconds. Scrolling counts as ended once two checks taken 100 ms
     * apart read the same vertical offset. The offset is computeVerticalScrollOffset(), because a
     * ListView moves its children and leaves getScrollY() at zero.
     */
    private static final int CHECK_TIME = 100;

    private OnListViewObservableEventListener mListener;

    /**
     * Vertical offset read at the previous check. The next check compares against it to decide
     * whether the list has stopped.
     */
    private int lastPosition;
    private Runnable scrollEndTask;

    /**
     * Constructor
     *
     * @param context
     *         Contexto de ejecución
     */
    public ListViewObservable(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context
     *         Contexto de ejecución
     * @param attrs
     *         Parámetros de configuración de la vista
     */
    public ListViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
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
    public ListViewObservable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
    public ListViewObservable(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * The polling task is built here together with the listener, so it exists only after a
     * listener has been set. While the offset keeps changing, the task reposts itself every
     * CHECK_TIME ms. It calls onScrollEnd once the offset holds still between two checks.
     */
    public void setOnListViewObservableEventListener(OnListViewObservableEventListener listener) {
        this.mListener = listener;
        scrollEndTask = new Runnable() {
            public void run() {
                int newPosition = computeVerticalScrollOffset();
                if (lastPosition == newPosition) {
                    mListener.onScrollEnd();
                } else {
                    lastPosition = computeVerticalScrollOffset();
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Releasing or cancelling a touch starts the polling, because a fling can keep the list moving
     * after the finger leaves. The event still goes to the superclass so normal scrolling is
     * untouched.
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

    /**
     * The offset is recorded before posting, so the first check compares against the position at
     * release.
     */
    private void startScrollCheckerTask() {
        lastPosition = computeVerticalScrollOffset();
        removeCallbacks(scrollEndTask);
        postDelayed(scrollEndTask, CHECK_TIME);
    }

    // Interface
    public interface OnListViewObservableEventListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollEnd();
    }
}
