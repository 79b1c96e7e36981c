package com.ue.projects.framework.uecoreeditorial.interfaces;

/**
 * Subscription texts that the app supplies (e.g. for the contact e-mail).
 */
public interface UEPurchasesInterface {
    String getAppSubscriptionText();

    String getWebSubscriptionText();
}
