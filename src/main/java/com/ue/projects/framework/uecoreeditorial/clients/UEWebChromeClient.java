/*
 * When the page asks for a custom view, the client adds it at full size over the activity's decor
 * view and keeps it together with its callback. Hiding removes the view, reports it to the page
 * through the callback and clears both fields. The listener may be null; when it is set, it gets
 * true on show and false on hide.
 */
package com.ue.projects.framework.uecoreeditorial.clients;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;

/**
 * Shows a web video full screen over the activity and tells the listener when it enters or leaves.
 */
public class UEWebChromeClient extends WebChromeClient {

    private final Activity mActivity;
    private final UEVideoFullscreenListener mListener;
    private View mCustomView;
    private CustomViewCallback mCallback;

    public UEWebChromeClient(Activity activity, UEVideoFullscreenListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is already shown only hides the first one; the new view is
        // never added.
        if (mCustomView != null) {
            onHideCustomView();
            return;
        }
        mCustomView = view;
        mCallback = callback;
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) mListener.setVideoFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) return;
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mCustomView);
        mCustomView = null;
        if (mCallback != null) mCallback.onCustomViewHidden();
        mCallback = null;
        if (mListener != null) mListener.setVideoFullscreen(false);
    }
}
