/*
 * Shows snackbars one at a time through a singleton and queues any that arrive while one is
 * visible. Each snackbar sits in a full-size layout added over the activity content. Its action
 * empties the queue, and tapping its text copies the item's params to the clipboard. On dismissal
 * the added layout is removed and the next queued item is shown with the last context passed in.
 */
package com.telnoto.marca.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.telnoto.marca.R;

import java.util.ArrayList;
import java.util.List;

public class SnackbarManager {

    private static final SnackbarManager INSTANCE = new SnackbarManager();
    /**
     * Pending items in arrival order, guarded by the instance lock.
     */
    private final List<SnackbarItem> mSnackbarList = new ArrayList<>();

    /**
     * Overwritten by every call, so a queued item is shown with whichever context was passed last,
     * not the one it arrived with.
     */
    private Context currentContext;

    private SnackbarManager() {}

    /**
     * Queues the item while another one is showing; otherwise tries to show it now.
     */
    public synchronized void showSnackbar(Context context, SnackbarItem item) {
        this.currentContext = context;

        if (mCurrentSnackbarItem != null) {
            mSnackbarList.add(item);
        } else {
            showAnalyticDebugMessage(item);
        }
    }


    private SnackbarItem mCurrentSnackbarItem; //Este objeto controla que no se pueda pintar una segunda snackbar si aún se está mostrando otra

    public static SnackbarManager getInstance() {
        return INSTANCE;
    }

    /**
     * Needs an Activity context. Any other context only queues the item, and it waits until some
     * later item shown with an Activity is dismissed.
     */
    private void showAnalyticDebugMessage(SnackbarItem item) {
        if (this.currentContext instanceof Activity) {
            mCurrentSnackbarItem = item;  //Se setea el item, para que no pueda existir ninguna otra snack al mismo tiempo, hasta que este se cierre

            ((Activity)currentContext).runOnUiThread(() -> {

                // Added as a full-size overlay with bottom gravity, then removed again in
                // onDismissed.
                View snackbarLayout =  LayoutInflater.from(currentContext).inflate(R.layout.snackbar_layout, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                params.gravity = Gravity.BOTTOM;
                ((Activity) currentContext).addContentView(snackbarLayout, params);


                final Snackbar snackbar = Snackbar.make(((Activity) currentContext).findViewById(R.id.content_layout),
                        item.getTitle(), Snackbar.LENGTH_LONG);

                TextView actionView = snackbar.getView().findViewById(R.id.snackbar_action);
                TextView snackbarTextview = snackbar.getView().findViewById(R.id.snackbar_text);
                actionView.setTextColor(Color.parseColor("#FFFFFF"));

                // The action only empties the queue. Snackbar dismisses itself after an action
                // click, so onDismissed then finds nothing left to show.
                snackbar.setAction(R.string.snackbar_limpiar, view -> {
                    synchronized (SnackbarManager.this) {
                        mSnackbarList.clear();
                    }
                });

                snackbarTextview.setOnClickListener(view -> copyText(currentContext, item.getParams()));

                snackbar.show();
                // Dismissal clears mCurrentSnackbarItem so that the next call or queued item can
                // be shown.
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                    }

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        ViewGroup parent = (ViewGroup) snackbarLayout.getParent();
                        if (parent != null) {
                            parent.removeView(snackbarLayout);
                        }
                        // Takes the item at the head of the queue and passes it to showSnackbar,
                        // which shows it at once because the current item is now null; with an
                        // empty queue the context is dropped.
                        synchronized (SnackbarManager.this) {
                            getInstance().mCurrentSnackbarItem = null;
                            if (mSnackbarList.size() > 0) {
                                SnackbarItem item = mSnackbarList.get(0);
                                mSnackbarList.remove(0);
                                showSnackbar(currentContext, item);
                            } else {
                                currentContext = null;
                            }
                        }
                    }
                });

            });
        } else {
            mSnackbarList.add(item);
        }
    }

    /**
     * Puts the text on the clipboard as plain text with an empty label.
     */
    private static void copyText(Context context, String element) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", element);
        clipboard.setPrimaryClip(clip);
    }

}
