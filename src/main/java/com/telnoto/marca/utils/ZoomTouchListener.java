/*
 * Turns touches on an ImageView into moves and scales of its image matrix: one finger drags the
 * image and two fingers pinch-zoom it. Each gesture first copies the current matrix into
 * mSavedMatrix. Each move then rebuilds the matrix from that copy plus the change since the
 * gesture began, and writes it back to the view. mMode carries the active gesture from one event
 * to the next.
 */
package com.telnoto.marca.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-to-zoom and drag for an ImageView (the view is switched to a matrix scale type).
 */
public class ZoomTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix mMatrix = new Matrix();
    private final Matrix mSavedMatrix = new Matrix();
    private final PointF mStart = new PointF();
    private final PointF mMid = new PointF();
    private int mMode = NONE;
    private float mOldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // On the first touch, the matrix the view was already drawing with is copied, so switching
        // to MATRIX scale type does not make the image jump.
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            mMatrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mMatrix);
                mStart.set(event.getX(), event.getY());
                mMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mOldDist = spacing(event);
                if (mOldDist > 10f) {
                    mSavedMatrix.set(mMatrix);
                    mMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Saving on lift lets the next gesture resume from the current transform. With
                // mode NONE, a finger left down does not drag until a new ACTION_DOWN.
                mSavedMatrix.set(mMatrix);
                mMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Restoring the copy keeps the transform relative to the gesture start, so a
                // finger 5 px then 10 px from its start translates 10 px in total, not 15.
                mMatrix.set(mSavedMatrix);
                if (mMode == DRAG) {
                    mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                } else if (mMode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        // If the fingers started 100 px apart and are now 150 px apart, the scale
                        // is 1.5 about the midpoint saved at pointer-down.
                        float scale = newDist / mOldDist;
                        mMatrix.postScale(scale, scale, mMid.x, mMid.y);
                    }
                }
                break;
        }
        view.setImageMatrix(mMatrix);
        // Returning true consumes every event, so this listener keeps receiving the move and up
        // events.
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold at least two
     * pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
