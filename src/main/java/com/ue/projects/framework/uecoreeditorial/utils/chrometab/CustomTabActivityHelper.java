package com.ue.projects.framework.uecoreeditorial.utils.chrometab;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

import java.util.Collections;

/**
 * Opens a URL in a Custom Tab, or hands it to the fallback when no browser offers the fallback's
 * Custom Tabs service.
 */
public class CustomTabActivityHelper {

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);

        default String getCustomAction() {
            return null;
        }
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, Collections.emptyList());
        if (packageName == null && fallback != null) {
            fallback.openUri(activity, uri);
        } else {
            customTabsIntent.launchUrl(activity, uri);
        }
    }
}
