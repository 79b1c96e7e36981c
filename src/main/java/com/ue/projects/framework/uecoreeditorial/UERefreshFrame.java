package com.ue.projects.framework.uecoreeditorial;

import android.os.Bundle;

/**
 * Screens that reload their data, and their children's, on request.
 */
public interface UERefreshFrame {
    default void refreshData() {
        refreshData(null);
    }

    default void refreshDataChildren() {
        refreshDataChildren(null);
    }

    void refreshData(Bundle arguments);

    default void refreshDataChildren(Bundle arguments) {
    }
}
