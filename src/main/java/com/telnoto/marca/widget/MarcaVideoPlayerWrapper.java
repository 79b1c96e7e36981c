package com.telnoto.marca.widget;

import android.os.Handler;
import android.os.Looper;

import com.ue.projects.framework.ueconnectivity.Connections;

import java.io.IOException;

/**
 * Finds the address a video URL finally points to (following its redirects) off the main thread,
 * and hands it to the listener on the main thread.
 */
public class MarcaVideoPlayerWrapper {

    public interface OnMarcaVideoPlayerListener {
        void onVideoPlay(String url, String title);
    }

    private static final int MAX_REDIRECTS = 5;

    public static void launchVideoPlay(final OnMarcaVideoPlayerListener listener, final String url, final String title) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resolved = url;
                try {
                    resolved = Connections.getCompleteUrl(url, MAX_REDIRECTS);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String playUrl = resolved;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoPlay(playUrl, title);
                    }
                });
            }
        }).start();
    }
}
