/*
 * Contract for a sticky banner ad: bind it to views with init, choose the ad slot, load it, then
 * query or change its visibility.
 */
package com.telnoto.marca.utils;

import android.view.View;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.util.List;

public interface IStickyManager {
    void loadSticky();

    boolean isStickyInitialized();

    boolean isStickyLoaded();

    boolean isStickyVisible();

    void setStickyVisibility(int visibility);

    boolean isAdUnitSticky(UEAdItem item);

    void setHuecoSticky(UEAdItem item);

    void init(View rootView);

    void setFixedPosition(List<UEAdItem> huellas);
}
