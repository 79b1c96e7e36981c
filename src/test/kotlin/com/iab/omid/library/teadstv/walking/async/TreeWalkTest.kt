/*
 * Robolectric test that the walk returns and stores a tree only when it differs from the last
 * stored one. The comparison ignores key order, but array order counts.
 */
package com.iab.omid.library.teadstv.walking.async

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TreeWalkTest {
    @Test
    fun changedTreeIsStoredAndPublishedAndAnEqualOneIsSkipped() {
        // The last stored tree, read and written through the state object.
        var last: JSONObject? = null
        val state = object : b.b_2 {
            override fun a(): JSONObject? = last
            override fun a(state: JSONObject) { last = state }
        }
        fun walk(tree: String) = f(state, hashSetOf("s"), JSONObject(tree), 1L).doInBackground()
        assertEquals("""{"v":{"x":1,"c":[1,2]}}""", walk("""{"v":{"x":1,"c":[1,2]}}"""))
        assertNull(walk("""{"v":{"c":[1,2],"x":1}}""")) // same tree, keys in another order
        // The skipped walk left the stored tree unchanged.
        assertEquals("""{"v":{"x":1,"c":[1,2]}}""", last.toString())
        assertEquals("""{"v":{"c":[2,1],"x":1}}""", walk("""{"v":{"c":[2,1],"x":1}}""")) // children reordered
        assertEquals("""{"v":{"c":[2,1]}}""", walk("""{"v":{"c":[2,1]}}""")) // a key gone
        assertEquals("""{"v":{"c":[2,1]}}""", last.toString())
    }
}
