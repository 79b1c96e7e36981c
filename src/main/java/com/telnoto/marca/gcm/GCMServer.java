package com.telnoto.marca.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.utils.SharedHelper;

/**
 * Registration data stored for the push service.
 */
public final class GCMServer {

    private static final String PROPERTY_REG_ID = "registration_id";

    private GCMServer() {
    }

    /**
     * @return the stored registration ID, or "" when there is none.
     */
    public static String getRegistrationId(Context context) {
        final SharedHelper sh = MarcaApplication.getSharedPreferences();
        String registrationId = sh.getValueForKey(PROPERTY_REG_ID, "");
        return TextUtils.isEmpty(registrationId) ? "" : registrationId;
    }

    /**
     * @return the application's version code from the PackageManager.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
