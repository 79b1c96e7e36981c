/*
 * Single getter that returns the refresh time for ads as an int.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface UEAdsInterface {
    int getAdsRefreshTime();
}
