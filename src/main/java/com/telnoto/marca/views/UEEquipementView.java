/*
 * Paints a rectangle in colorCode crossed by vertical stripes in secondColorCode, then clips the
 * result to a disc before putting it on screen. Colors and stripe sizes come from XML attributes
 * in init or from the setters. onDraw paints into the offscreen mDrawBitmap, which it creates on
 * the first draw and reuses afterwards. getCroppedBitmap then masks a copy of that bitmap into a
 * circle for the view's canvas.
 */
package com.telnoto.marca.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telnoto.marca.R;

public class UEEquipementView extends View {

    public static final int SQUARES = 1;
    public static final int LINES = 2;
    public int colorCode = Color.RED;
    public int secondColorCode = Color.WHITE;
    public int shapeSize;
    public int shapeSeparationSize = 0;
    public int shapeType;
    Path path = new Path();
    Path path2 = new Path();
    /**
     * Offscreen target; it is sized from getWidth and getHeight at the first onDraw and kept at
     * that size for every later draw.
     */
    Canvas mBitmapCanvas;
    Bitmap mDrawBitmap;
    Paint drawPaintBg = new Paint();
    Paint drawPaint = new Paint();
    Paint drawPaintSecond = new Paint();

    public UEEquipementView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UEEquipementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UEEquipementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The setters only store the value and do not invalidate the view, so a change shows on the
     * next draw.
     */
    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public void setSecondColorCode(int secondColor) {
        this.secondColorCode = secondColor;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setShapeSize(int shapeSize) {
        this.shapeSize = shapeSize;
    }

    public void setShapeSeparationSize(int shapeSeparationSize) {
        this.shapeSeparationSize = shapeSeparationSize;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.UEEquipementView, defStyle, 0);
        if (a == null) return;
        // Attributes are read by position in the styleable array: 0 color, 2 second color, 4
        // shapeSize, 3 shapeSeparationSize, 1 shapeType.
        colorCode = a.getInt(0, this.colorCode);
        secondColorCode = a.getInt(2, this.secondColorCode);
        // shapeSize is the background gap before each stripe and shapeSeparationSize is the
        // stripe's own width; both default to 0 pixels.
        shapeSize = a.getDimensionPixelSize(4, 0);
        shapeSeparationSize = a.getDimensionPixelSize(3, 0);
        shapeType = a.getInt(1, SQUARES);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawBitmap == null) {
            mDrawBitmap = Bitmap.createBitmap(getWidth(),
                    getHeight(), Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mDrawBitmap);
        }
        drawPaintBg.setColor(colorCode);
        mBitmapCanvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), drawPaintBg);
        int maxShapes = 10;
        // With no shapeSize the count stays at ten. Example: width 100, shapeSize 20 and
        // separation 5 give totalSpace 80 and step 25, so 80/25 = 3, plus one, is 4 stripes. A
        // shapeSize at or above the width gives one stripe.
        if (shapeSize > 0) {
            if (shapeSize < getMeasuredWidth()) {
                int totalSpace = getMeasuredWidth() - shapeSize;
                int shapeAndSpace = shapeSize + shapeSeparationSize;
                maxShapes = totalSpace / shapeAndSpace;
                maxShapes += 1;
            } else {
                maxShapes = 1;
            }
        }
        int heightDivTwo = getHeight() / 2;
        // The first stripe begins one gap in, and each next one starts a full step further on. In
        // the example above the stripes start at x = 20, 45, 70 and 95.
        int startPoint = shapeSize;
        for (int i = 0; i < maxShapes; i++) {
            path2.moveTo(startPoint, 0);
            drawPaintSecond.setColor(secondColorCode);
            drawPaintSecond.setAntiAlias(true);
            path2.lineTo(startPoint, heightDivTwo * 2);
            path2.lineTo(startPoint + shapeSeparationSize, heightDivTwo * 2);
            path2.lineTo(startPoint + shapeSeparationSize, 0);
            path2.lineTo(startPoint, 0);
            path2.close();
            mBitmapCanvas.drawPath(path2, drawPaintSecond);
            startPoint += shapeSize + shapeSeparationSize;
        }
        Bitmap croppedBitmap = getCroppedBitmap(mDrawBitmap);
        canvas.drawBitmap(croppedBitmap, 0, 0, drawPaint);
    }

    public Bitmap getCroppedBitmap(Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());


        paint.setAntiAlias(true);
        // The output starts fully transparent, so everything outside the circle stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);

        // The radius is half the width, centred in the bitmap; if the height is smaller than the
        // width, the disc is cut off at the top and bottom.
        canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2,
                bmp.getWidth() / 2, paint);

        // SRC_IN keeps the source bitmap's pixels only where the disc was already painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);

        return output;
    }
}
