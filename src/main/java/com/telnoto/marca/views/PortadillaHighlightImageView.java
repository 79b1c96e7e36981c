/*
 * Image view for a highlighted cover item. After the normal measure, it keeps the measured width
 * and replaces the height so it follows the drawable's aspect ratio, capped at 9/16 of the width.
 * A custom scale mode, set from the first styleable attribute or setOtherScaleType, maps 1 to a
 * matrix scale anchored top-left and 2 to CENTER_CROP. With mode 1, setFrame recomputes the matrix
 * from the measured size on every layout, so it relies on onMeasure having run first.
 */
package com.telnoto.marca.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telnoto.marca.R;

public class PortadillaHighlightImageView extends AppCompatImageView implements PortadillaImageView {

    /**
     * 0 keeps whatever scale type the layout set; 1 and 2 are mapped in init and
     * setOtherScaleType, and other values change nothing.
     */
    private int scaleCustomType = 0;

    /**
     * Height-to-width limit: any drawable taller than this ratio is shown in a 16:9 box.
     */
    public static final float MAX_RATIO = 0.5625f; // 9/16

    public static final int CROP_TOP = 1;
    public static final int CROP_CENTER = 2;

    public PortadillaHighlightImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PortadillaHighlightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PortadillaHighlightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public PortadillaHighlightImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PortadillaHighlightView,
                defStyle, 0);
        if (a == null) {
            return;
        }

        // Forzamos un scale type a mostrar sobre la norma general.
        scaleCustomType = a.getInt(0, 0);
        // Only 1 and 2 change the scale type. A default of 0 leaves the XML scaleType in effect.
        if (scaleCustomType == CROP_TOP) {
            setScaleType(ScaleType.MATRIX);
        } else if (scaleCustomType == CROP_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }

        a.recycle();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        // The matrix is replaced before super.setFrame applies the new frame. The sizes come from
        // the measured dimensions, not from l, t, r, b.
        if (scaleCustomType == CROP_TOP && getDrawable() != null) {
            Matrix matrix = getImageMatrix();

            int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int drawableWidth = getDrawable().getIntrinsicWidth();
            int drawableHeight = getDrawable().getIntrinsicHeight();
            float scaleFactor;

            // Compares aspect ratios by cross-multiplying, then picks the larger scale so the
            // image covers the whole box. For example, a 300x600 drawable in a 200x200 box gives
            // 60000 against 120000, so the scale is 200/300, the image becomes 200x400, and the
            // bottom is cut.
            if (drawableWidth * availableHeight > drawableHeight * availableWidth) {
                // The drawable is too wide, we need use the height as base for the scale
                scaleFactor = (float) availableHeight / (float) drawableHeight;
            } else {
                // The drawable is too high, we need use the width as base for the scale
                scaleFactor = (float) availableWidth / (float) drawableWidth;
            }

            // setScale leaves no translation, so the image stays anchored at the top-left and any
            // overflow is cropped at the right or bottom.
            matrix.setScale(scaleFactor, scaleFactor);
            setImageMatrix(matrix);

        }
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        if (d != null) {
            int dWidth = d.getIntrinsicWidth();
            int dHeight = d.getIntrinsicHeight();

            // Drawables without an intrinsic size report non-positive values and keep the default
            // measurement.
            if (dWidth > 0 && dHeight > 0) {
                // For example, a 1000x1000 drawable at width 360 has a ratio of 1, which is above
                // the limit, so the height is ceil(202.5)=203. A 1600x600 drawable has a ratio of
                // 0.375, so the height is ceil(600*360/1600)=135.
                boolean isAllImage = ((float) dHeight / (float) dWidth) > MAX_RATIO;
                int width;
                int height;
                if (isAllImage) {
                    width = getMeasuredWidth();
                    height = (int) Math.ceil(((double) width * 9) / 16);
                } else {
                    width = getMeasuredWidth();
                    height = (int) Math.ceil(((double) dHeight * width) / dWidth);
                }
                setMeasuredDimension(width, height);
            }
        }

    }

    //region Getters & Setters

    @Override
    public void setOtherScaleType(int scaleType) {
        // Uses the same mapping as init. Other values leave the current scale type, and a new
        // matrix is applied only at the next setFrame.
        this.scaleCustomType = scaleType;
        if (scaleCustomType == CROP_TOP) {
            setScaleType(ScaleType.MATRIX);
        } else if (scaleCustomType == CROP_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    //endregion

}
