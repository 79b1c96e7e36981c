/*
 * Robolectric test of the container's show and dismiss cycle. Each show either displays the
 * container or, when it refuses, runs the end callback at once. A dismissal runs the callback a
 * single time even when repeated. After reset, a show is refused until the container is configured
 * again.
 */
package com.fentario.OBSDK.SFWebView.ExploreMore

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.melsadex.sdk.internal.j0
import tv.melsadex.sdk.internal.p
import tv.melsadex.sdk.internal.t0
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class ExploreMoreContainerTest {
    @Test
    fun showsWhileImpressionsRemainAndEveryRefusedShowEndsInTheCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val delegate = object : j0 { override fun onOrganicClick(url: String) {} }
        val container = ExploreMoreContainer(WeakReference(activity))
        // Counts how many times the end callback has run.
        var ended = 0
        // Idles the main looper after each show so posted display work runs before the checks.
        fun show() { container.show(activity) { ended++ }; shadowOf(Looper.getMainLooper()).idle() }
        container.configure(p(1, 0), t0(), delegate)
        show()
        assertTrue(container.isShowing())
        container.dismiss()
        // The second dismiss must not run the callback again.
        container.dismiss()
        assertEquals(1, ended)
        show() // the one impression is spent
        assertEquals(2, ended)
        container.reset() // app went to background: counts start again, the widget must be built anew
        show()
        assertEquals(3, ended)
        // Configuring again after reset lets the next show display without running the callback.
        container.configure(p(1, 0), t0(), delegate)
        show()
        assertTrue(container.isShowing())
        assertEquals(3, ended)
    }
}
