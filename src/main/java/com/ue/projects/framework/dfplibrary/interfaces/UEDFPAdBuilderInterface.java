package com.ue.projects.framework.dfplibrary.interfaces;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/**
 * Lets the app add its own targeting to every banner and interstitial request before it is built.
 */
public interface UEDFPAdBuilderInterface {
    void appManagementBuilder(AdManagerAdRequest.Builder builder, boolean isTestMode);

    void appManagementInterstitialBuilder(AdManagerAdRequest.Builder builder, boolean isTestMode);
}
