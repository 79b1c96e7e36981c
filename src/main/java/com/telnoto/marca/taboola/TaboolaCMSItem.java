/*
 * Data cell that carries the settings for one embedded TaboolaWidget, placed in a CMSCell list so
 * it travels with the other content cells. TaboolaCMSItemViewHolder casts the cell back to this
 * type and reads it when binding. Mode and placement each come in two parallel variants, one plain
 * and one for subscribers, and the holder picks one pair per bind. All fields stay null until set,
 * and nothing here checks them.
 */
package com.telnoto.marca.taboola;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

public class TaboolaCMSItem extends CMSCell {

    /**
     * Empty cell to be filled through the setters.
     */
    public TaboolaCMSItem () {
        super();
    }


    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean mUsa_taboola;

    public Boolean getmUsa_taboola() {
        return mUsa_taboola;
    }
    public void setmUsa_taboola(Boolean mUsa_taboola) {
        this.mUsa_taboola = mUsa_taboola;
    }

    /**
     * The view holder only shows the widget when this is non-null; otherwise the row is hidden.
     */
    private String mPublisher;

    public String getmPublisher() {
        return mPublisher;
    }
    public void setmPublisher(String mPublisher) {
        this.mPublisher = mPublisher;
    }
    private String mPageType;

    public String getmPageType() {
        return mPageType;
    }
    public void setmPageType(String mPageType) {
        this.mPageType = mPageType;
    }
    private String mMode;

    public String getmMode() {
        return mMode;
    }
    public void setmMode(String mMode) {
        this.mMode = mMode;
    }
    /**
     * Used instead of mMode when the holder is bound for a subscriber; mPlacement_suscriptor
     * replaces mPlacement the same way.
     */
    private String mMode_suscriptor;

    public String getmMode_suscriptor() {
        return mMode_suscriptor;
    }
    public void setmMode_suscriptor(String mMode_suscriptor) {
        this.mMode_suscriptor = mMode_suscriptor;
    }
    private String mPlacement;

    public String getmPlacement() {
        return mPlacement;
    }
    public void setmPlacement(String mPlacement) {
        this.mPlacement = mPlacement;
    }
    private String mPlacement_suscriptor;

    public String getmPlacement_suscriptor() { return mPlacement_suscriptor; }
    public void setmPlacement_suscriptor(String mPlacement_suscriptor) { this.mPlacement_suscriptor = mPlacement_suscriptor; }
    private String mPageUrl;

    public String getmPageUrl() {
        return mPageUrl;
    }
    public void setmPageUrl(String mPageUrl) {
        this.mPageUrl = mPageUrl;
    }



    /**
     * Fills every field at once; the CMSCell no-argument constructor still runs implicitly before
     * these assignments.
     */
    public TaboolaCMSItem(Boolean musa_taboola, String mPublisher, String mPageType, String mMode, String mMode_suscriptor, String mPlacement, String mPlacement_suscriptor, String mPageUrl) {
        this.mUsa_taboola = musa_taboola;
        this.mPublisher = mPublisher;
        this.mPageType = mPageType;
        this.mMode = mMode;
        this.mMode_suscriptor = mMode_suscriptor;
        this.mPlacement = mPlacement;
        this.mPlacement_suscriptor = mPlacement_suscriptor;
        this.mPageUrl = mPageUrl;
    }
}
