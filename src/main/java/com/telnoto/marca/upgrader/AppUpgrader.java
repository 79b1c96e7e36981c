/*
 * Runs version-keyed upgrade steps: upgrade rebuilds the step registry, then executes in ascending
 * order each registered step whose version lies after oldVersion, up to and including newVersion.
 */
package com.telnoto.marca.upgrader;

import android.content.Context;
import android.util.SparseArray;

public class AppUpgrader {

    private final Context   mContext;
    private SparseArray<IUpgrade>   mUpgrades;

    public AppUpgrader(Context context) {
        mContext = context;
    }

    public void upgrade (int oldVersion, int newVersion)        {
        if (newVersion <= oldVersion)   {
            return;
        }

        createUpgraders();

        // Just execute needed upgraders
        for (int i = oldVersion + 1; i <= newVersion; i ++) {
            // Example: upgrading from 46 to 48 checks 47 and 48, but only 47 has a step, so only
            // it runs.
            if (mUpgrades.get(i) != null)   {
                mUpgrades.get(i).execute();
            }
        }
    }

    private void createUpgraders() {
        mUpgrades = new SparseArray<IUpgrade>();

        mUpgrades.put(47, new Upgrade47(mContext));
    }

}
