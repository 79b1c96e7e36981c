// Stand-in for the recommendations SDK's internal Explore More classes (tv.melsadex.sdk.internal o, p, t0, j0),
// service side: the widget view shows nothing (there is no recommendations service).
package tv.melsadex.sdk.internal

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The Explore More widget view. */
class o(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    config: t0,
    onOrganicClick: (String) -> Unit,
) : FrameLayout(context, attrs, defStyleAttr)

/** Explore More settings: b() is the most impressions, c() the seconds before it may show again. */
class p(private val maxImpressions: Int, private val secondsBetweenShows: Int) {
    fun b(): Int = maxImpressions
    fun c(): Int = secondsBetweenShows
}

/** Explore More widget configuration. */
class t0

/** Receives the organic item the user chose. */
interface j0 {
    fun onOrganicClick(url: String)
}
