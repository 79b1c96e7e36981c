package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

/**
 * Video ad settings of the Dailymotion player ("video_dailymotion"): the dynamic ad unit, other params and key
 * values.
 */
public class UEAdVideoDailymotion {
    private final String dynamiciu;
    private final String otherparams;
    private final String keyvalues;

    public UEAdVideoDailymotion(String dynamiciu, String otherparams, String keyvalues) {
        this.dynamiciu = dynamiciu;
        this.otherparams = otherparams;
        this.keyvalues = keyvalues;
    }

    public String getDynamiciu() {
        return dynamiciu;
    }

    public String getOtherparams() {
        return otherparams;
    }

    public String getKeyvalues() {
        return keyvalues;
    }
}
