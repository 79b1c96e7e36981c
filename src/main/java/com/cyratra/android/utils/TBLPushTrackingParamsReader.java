package com.cyratra.android.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * TBLPushTrackingParamsReader
 *
 * Reads push tracking params stored in the default shared preferences:
 * - utm_source, utm_medium
 */
public class TBLPushTrackingParamsReader {
    /**
     * Tag used for every log line from this reader.
     */
    private static final String TAG = "PushTrackingReader";

    public static final String KEY_UTM_SOURCE = "utm_source";
    public static final String KEY_UTM_MEDIUM = "utm_medium";
    private static final String KEY_LAST_APP_SESSION_ID = "last_app_session_id";
    private static final String KEY_UTM_STORED_TIMESTAMP = "utm_stored_timestamp";

    /**
     * Process start timestamp.
     * Set lazily on first use to mark when the current process started.
     */
    private static long sProcessStartTime = 0;

    /**
     * Get UTM source from stored push payload.
     * @return UTM source or null if not available
     */
    public static String getUtmSource(Context context) {
        if (context == null) {
            return null;
        }
        return TBLSharedPrefUtil.getStringFromDefaultSharedPref(context, KEY_UTM_SOURCE, null);
    }

    /**
     * Get UTM medium from stored push payload.
     * @return UTM medium or null if not available (null means not from push)
     */
    public static String getUtmMedium(Context context) {
        if (context == null) {
            return null;
        }
        return TBLSharedPrefUtil.getStringFromDefaultSharedPref(context, KEY_UTM_MEDIUM, null);
    }

    /**
     * Check if app was opened from a push notification.
     * This is the case when a non-empty UTM medium is stored.
     */
    public static boolean isFromPush(Context context) {
        if (context == null) {
            return false;
        }
        // An empty stored medium counts as not from push, the same as a missing one.
        return !TextUtils.isEmpty(getUtmMedium(context));
    }

    /**
     * Clear all UTM parameters, the last app session id and the stored timestamp from SharedPreferences.
     */
    public static void clearUtmParams(Context context) {
        if (context == null) {
            return;
        }
        try {
            String oldUtmSource = getUtmSource(context);
            String oldUtmMedium = getUtmMedium(context);
            // All four keys are removed in one call. The old values are read first only so the log
            // line can show them.
            TBLSharedPrefUtil.removeFromDefaultSharedPref(context, KEY_UTM_SOURCE, KEY_UTM_MEDIUM, KEY_LAST_APP_SESSION_ID, KEY_UTM_STORED_TIMESTAMP);
            TBLLogger.d(TAG, "[ATTRIBUTION] Cleared UTM params from previous session (app was killed): utm_source=" + oldUtmSource + ", utm_medium=" + oldUtmMedium);
        } catch (Exception e) {
            TBLLogger.e(TAG, "[ATTRIBUTION] ERROR clearing UTM parameters from previous session", e);
        }
    }

    /**
     * Clears UTM parameters if they were stored before the current process started.
     *
     * Uses lazy initialization of process start time to determine if stored
     * UTM params are from the current process or a previous one.
     */
    public static void clearUtmParamsIfSessionChanged(Context context) {
        if (context == null) {
            return;
        }

        try {
            // Zero means not yet set. The first call in this process fixes the reference time, so
            // params stored later in the same process count as newer and are kept.
            if (sProcessStartTime == 0) {
                sProcessStartTime = System.currentTimeMillis();
            }

            // Check if UTM params exist
            String utmMedium = getUtmMedium(context);
            if (TextUtils.isEmpty(utmMedium)) {
                // No params stored, nothing to clear
                return;
            }

            // Check if params were stored before this process started
            long storedTimestamp = TBLSharedPrefUtil.getLongFromDefaultSharedPref(context, KEY_UTM_STORED_TIMESTAMP, 0);
            // A missing timestamp reads as 0 and is never cleared here. Only params stored
            // strictly before the reference time are removed; an equal timestamp is kept.
            if (storedTimestamp > 0 && storedTimestamp < sProcessStartTime) {
                // Clear params from previous process
                clearUtmParams(context);
            }
        } catch (Exception e) {
            TBLLogger.e(TAG, "[ATTRIBUTION] ERROR checking session for UTM params clearing", e);
        }
    }
}
