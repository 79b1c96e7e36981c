/*
 * Callback contract through which the registration flow reports login, account-creation,
 * cancellation and newsletter changes to the host application.
 */
package com.ue.projects.framework.ueregistro.listener;

import android.app.Activity;

import java.util.List;

public interface OnRegistroEventListener {
    /** Registro **/
    void onEventRegistered(String text, String text1);
    void onEventLoged(String text);
    void onEvent(String tipoLogin);
    void onEventLoginOpened();
    void onEventCreateAccountOpened();
    void onEventCreateAccountClicked();
    void onEventCreateAccountBackToLoginClicked();
    void onEventLoginNextClicked();
    void onEventLoginCreateAccountClicked();
    void onCancel();
    void onEventLoginPasswordInitSessionClicked();
    void onEventLoginPasswordOpened();
    void onNewsletterActiveChanged(List<String> newsletterList);
    /**
     * The implementer opens the link, and receives the activity to launch it from.
     */
    void openLink(Activity activity, String link);
}
