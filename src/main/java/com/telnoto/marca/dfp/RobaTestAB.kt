package com.telnoto.marca.dfp

import android.content.Context
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData

/**
 * The ads A/B test of the master config (dfpTestAB): the device takes part while the test is
 * active and it is in the test group ("test_ab", the flag the stats read).
 */
class RobaTestAB {

    companion object {
        private const val KEY_TEST_AB = "test_ab"

        fun checkIsInside(context: Context): Boolean =
            UEMaster.getMaster(context).getmConfig()?.dfpTestAB?.activate == true && PersistentData.getBool(context, KEY_TEST_AB)

        /** The ads structure url of the test group: the given one marked with the test parameter. */
        fun getUrlTestAB(url: String?): String? =
            url?.let { it + (if (it.contains("?")) "&" else "?") + "testab=1" }
    }
}
