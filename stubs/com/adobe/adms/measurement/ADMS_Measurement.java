// Stand-in for Adobe ADMS measurement (com.adobe.adms.measurement.ADMS_Measurement, old API, not served): keeps the
// variables it is given; track calls send nothing (there is no Omniture service).
package com.adobe.adms.measurement;

import android.content.Context;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ADMS_Measurement {
    private static final ADMS_Measurement INSTANCE = new ADMS_Measurement();
    private final Map<Integer, String> props = new HashMap<>();
    private String channel;

    public static ADMS_Measurement sharedInstance() { return INSTANCE; }
    public static ADMS_Measurement sharedInstance(Context context) { return INSTANCE; }

    public void setReportSuiteIDs(String ids) { }
    public void setTrackingServer(String server) { }
    public void setSSL(boolean ssl) { }
    public void setChannel(String channel) { this.channel = channel; }
    public String getChannel() { return channel; }
    public void setProp(int index, String value) { props.put(index, value); }
    public String getProp(int index) { return props.get(index); }
    /**
     * This stub drops eVar and hierarchy values, unlike Adobe's library, which holds them for the
     * next track call.
     */
    public void setEvar(int index, String value) { }
    public void setHier(int index, String value) { }
    public void setEvents(String events) { }
    public void setAppState(String state) { }
    public void track() { }
    public void trackLink(String url, String type, String name, Hashtable<String, Object> contextData, Hashtable<String, Object> variables) { }
    public void trackEvents(String events) { }
    public void trackEvents(String events, Hashtable<String, Object> contextData) { }
    public void trackAppState(String state, Hashtable<String, Object> contextData) { }
    public void clearVars() { props.clear(); channel = null; }
    public void stopActivity() { }
}
