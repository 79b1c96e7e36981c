package com.ue.projects.framework.uecoreeditorial.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.widget.TextView;

import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Downloads an image of an HTML text (params: url, placeholder LevelListDrawable), puts it in the
 * placeholder at level 1 and sets the text again so it is redrawn at the image's size.
 */
public class UELoadTextImage extends CoroutinesTask<Object, Void, Bitmap> {

    private final WeakReference<TextView> mTextView;
    private LevelListDrawable mDrawable;

    public UELoadTextImage(TextView textView) {
        super("UELoadTextImage");
        mTextView = new WeakReference<>(textView);
    }

    @Override
    public Bitmap doInBackground(Object... params) {
        mDrawable = (LevelListDrawable) params[1];
        try (InputStream is = new URL((String) params[0]).openStream()) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        TextView textView = mTextView.get();
        if (bitmap == null || textView == null || mDrawable == null) {
            return;
        }
        mDrawable.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
        mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mDrawable.setLevel(1);
        textView.setText(textView.getText());
    }
}
