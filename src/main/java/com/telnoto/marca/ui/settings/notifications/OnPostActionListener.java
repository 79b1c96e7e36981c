/*
 * Callback that receives a variable number of string results once an action finishes.
 */
package com.telnoto.marca.ui.settings.notifications;

public interface OnPostActionListener {
    public void onPostAction(String... params);
}
