/*
 * Produces one stable UUID for this install and caches it both in a static field and in a private
 * preferences file, so later calls and later launches return the same value. getDeviceUuid
 * delegates to generateUUID, which uses double-checked locking on the class. A stored id is parsed
 * back; otherwise a name-based UUID is hashed from the Wi-Fi MAC address and the Android ID,
 * falling back on the build serial. If no source yields text, nothing is stored and the result
 * stays null, so the next call tries again.
 */
package com.telnoto.marca.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUniqueIdFactory
{
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Volatile so the unlocked null checks see a value that another thread published inside the
     * lock.
     */
    private static volatile UUID uuid;

    public static UUID getDeviceUuid(Context context)
    {
        if (uuid == null)
            generateUUID(context);
        return uuid;
    }

    public static void generateUUID(Context context) {
        if (uuid == null) {
            synchronized (DeviceUniqueIdFactory.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);
                    // Null when no id has been stored yet; otherwise it holds the text written by
                    // uuid.toString() below.
                    final String id = prefs.getString(PREFS_DEVICE_ID, null );
                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id);
                    } else {
                        try {
                            final WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInf = wifiMan.getConnectionInfo();
                            String macAddr =   wifiInf.getMacAddress();
                            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID );
                            // Use the MAC address and the Android ID if either is available,
                            // otherwise fall back on the device serial number
                            if ((!TextUtils.isEmpty(macAddr))||(!TextUtils.isEmpty(androidId))) {
                                // Runs when at least one source has text. A null part is
                                // concatenated as the word null, so the same inputs give the same
                                // UUID every time.
                                uuid = UUID.nameUUIDFromBytes((macAddr + "_" + androidId).getBytes("utf8"));
                            } else {
                                if (Build.VERSION.SDK_INT >= 9) {
                                    final String deviceId = Build.SERIAL;
                                    if (!TextUtils.isEmpty(deviceId))
                                        uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                                }
                            }
                        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
                        // Write the value out to the prefs file
                        if (uuid != null)
                            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
    }

}
