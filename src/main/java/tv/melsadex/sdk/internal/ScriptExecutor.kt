package tv.melsadex.sdk.internal

/**
 * Runs a JavaScript snippet in the ad's web view.
 */
fun interface ScriptExecutor {
    fun execute(script: String)
}
