/*
 * Image view for a cover list item that supports a custom scale mode, set from the first styleable
 * attribute or setOtherScaleType. Mode 1 scales the drawable to cover the view through a matrix
 * anchored top-left, recomputed on every setFrame from the new frame bounds, and mode 2 uses
 * CENTER_CROP.
 */
package com.telnoto.marca.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telnoto.marca.R;

public class PortadillaItemImageView extends AppCompatImageView implements PortadillaImageView {

    /**
     * 0 keeps the XML scale type; 1 and 2 are mapped in init and setOtherScaleType.
     */
    private int scaleCustomType = 0;

    public static final int CROP_TOP = 1;
    public static final int CROP_CENTER = 2;

    public PortadillaItemImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PortadillaItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PortadillaItemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PortadillaItemView,
                defStyle, 0);
        if (a == null) {
            return;
        }

        // Forzamos un scale type a mostrar sobre la norma general.
        scaleCustomType = a.getInt(0, 0);
        // A default of 0 leaves the scaleType declared in the layout unchanged.
        if (scaleCustomType == CROP_TOP) {
            setScaleType(ScaleType.MATRIX);
        } else if (scaleCustomType == CROP_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }

        a.recycle();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        // The sizes come from the new frame bounds, so the matrix matches the size about to be
        // applied by super.setFrame.
        if (scaleCustomType == CROP_TOP && getDrawable() != null) {
            Matrix matrix = getImageMatrix();

            int availableWidth = (r - l) - getPaddingLeft() - getPaddingRight();
            int availableHeight = (b - t) - getPaddingTop() - getPaddingBottom();
            int drawableWidth = getDrawable().getIntrinsicWidth();
            int drawableHeight = getDrawable().getIntrinsicHeight();
            float scaleFactor;

            // Cross-multiplied aspect comparison that picks the larger scale so the image covers
            // the box. For example, a 400x300 drawable in a 200x200 box gives 80000 against 60000,
            // so the scale is 200/300 and about 67 pixels of width are cut on the right.
            if (drawableWidth * availableHeight > drawableHeight * availableWidth) {
                // The drawable is too wide, we need use the height as base for the scale
                scaleFactor = (float) availableHeight / (float) drawableHeight;
            } else {
                // The drawable is too high, we need use the width as base for the scale
                scaleFactor = (float) availableWidth / (float) drawableWidth;
            }

            // With no translation, the top-left corner stays fixed and the overflow is cropped at
            // the right or bottom.
            matrix.setScale(scaleFactor, scaleFactor);
            setImageMatrix(matrix);

        }
        return super.setFrame(l, t, r, b);
    }

    //region Getters & Setters

    @Override
    public void setOtherScaleType(int scaleType) {
        // Takes effect on the matrix only at the next setFrame. Values other than 1 or 2 keep the
        // current scale type.
        this.scaleCustomType = scaleType;
        if (scaleCustomType == CROP_TOP) {
            setScaleType(ScaleType.MATRIX);
        } else if (scaleCustomType == CROP_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    //endregion

}
