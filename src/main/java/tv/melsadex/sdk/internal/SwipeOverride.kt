package tv.melsadex.sdk.internal

/**
 * Platforms a widget setting turns horizontal swipe control on for.
 */
enum class SwipeOverride {
    ALL,
    ANDROID,
    IOS,
    NONE;

    companion object {
        /** The value named by the setting, any case; NONE for an unknown name. */
        fun parse(value: String): SwipeOverride =
            entries.firstOrNull { it.name.equals(value.trim(), ignoreCase = true) } ?: NONE
    }
}
