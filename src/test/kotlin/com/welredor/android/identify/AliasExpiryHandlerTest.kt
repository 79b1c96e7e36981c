/*
 * Runs AliasExpiryHandler over an in-memory Room database holding three aliases, and watches the
 * table while it runs. The alias already past its expiry must disappear at once. The one expiring
 * 1.5 seconds later must go after that time, and the one with no expiry must remain. The handler
 * reads the clock through the function passed to it, and the subscription is disposed once both
 * checks have run.
 */
package com.welredor.android.identify

import androidx.room.Room
import com.welredor.android.common.room.WelredorDb
import com.welredor.android.di.ConfigurationProviderModule
import com.welredor.android.identify.db.model.AliasEntity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AliasExpiryHandlerTest {

    @Test
    fun expiredAliasesGoAtOnceLaterOnesAtTheirExpiryAndThoseWithoutExpiryStay() {
        // allowMainThreadQueries lets the test query the DAO directly from its own thread.
        val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WelredorDb::class.java).allowMainThreadQueries().build().aliasDao()
        val now = System.currentTimeMillis()
        dao.insertAlias(AliasEntity("old", "a", null, Date(now - 5000)))
        dao.insertAlias(AliasEntity("soon", "b", null, Date(now + 1500)))
        dao.insertAlias(AliasEntity("kept", "c", null, null))
        // System::currentTimeMillis is passed as the clock, so expiry dates compare against the
        // same time base as now.
        val run = AliasExpiryHandler(dao, ConfigurationProviderModule.provideLogger(), System::currentTimeMillis).run().subscribe()
        // The first state to wait for is the expired alias gone while the other two remain.
        assertTrue(waitFor { dao.allAliases().map { it.tag }.toSet() == setOf("soon", "kept") })
        assertTrue(waitFor { dao.allAliases().map { it.tag } == listOf("kept") })
        run.dispose()
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds. It returns false instead of
     * throwing, so the caller's assertTrue reports the failure.
     */
    private fun waitFor(cond: () -> Boolean): Boolean {
        repeat(100) { if (cond()) return true; Thread.sleep(50) }
        return false
    }
}
