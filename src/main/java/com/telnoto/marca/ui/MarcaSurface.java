package com.telnoto.marca.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

//clase custom simplemente para hacer el resize del surface con el aspect ratio correcto
public class MarcaSurface extends SurfaceView {
    public MarcaSurface(Context context) {
        super(context);
    }

    public MarcaSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarcaSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fits a 16:9 box inside the offered size, ignoring the measure modes. For example, 1080x1920
     * gives 1080x608 (ceil of 607.5), and 1920x1000 gives 1778x1000. A zero height makes the ratio
     * infinite or NaN, which takes the else branch and yields width 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        float initialRatio = width/height;
        float targetRatio = 16f/9f;

        if(targetRatio > initialRatio){
            //en este caso el ancho esta bien pero hay que ajustar el alto a 9/16 con respecto al ancho
            height = (int) Math.ceil(( width * 9f) / 16);
        }else{
            //en este caso el alto esta bien pero hay que ajustar el ancho a 16/9 con respecto al alto
            width = (int) Math.ceil((height * 16f) / 9);
        }

        setMeasuredDimension((int)width, (int)height);
    }
}
