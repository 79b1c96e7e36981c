package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

/**
 * Global ad timing of the ad structure ("times"): gap between ads, delay, and the app-wide gap.
 */
public class UEAdTime {
    private int timeGap;
    private int delay;
    private int globalAppTimeGap;

    public void setTimeGap(int timeGap) {
        this.timeGap = timeGap;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getGlobalAppTimeGap() {
        return globalAppTimeGap;
    }

    public void setGlobalAppTimeGap(int globalAppTimeGap) {
        this.globalAppTimeGap = globalAppTimeGap;
    }
}
