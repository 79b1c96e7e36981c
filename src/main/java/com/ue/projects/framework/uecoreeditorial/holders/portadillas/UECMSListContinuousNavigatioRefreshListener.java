/*
 * Single callback, run by BlankViewHolder each time it is bound.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

public interface UECMSListContinuousNavigatioRefreshListener {
    void onContinuousNavigationRefresh();
}
