package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import java.util.Map;

/**
 * A section of the ad structure: its id and its ad units by key, in JSON order.
 */
public class UEAdSection {
    private String id;
    private Map<String, UEAdUnit> adUnits;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, UEAdUnit> getAdunits() {
        return adUnits;
    }

    public void setAdUnits(Map<String, UEAdUnit> adUnits) {
        this.adUnits = adUnits;
    }

    /**
     * The ad unit with this key, or null when there is none (or no ad units at all).
     */
    public UEAdUnit getAdUnit(String key) {
        return adUnits != null ? adUnits.get(key) : null;
    }
}
