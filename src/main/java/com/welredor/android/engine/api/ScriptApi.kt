package com.welredor.android.engine.api

// JSON versions of the core and the multiplatform script engine implementations.
internal const val CORE_JSON_VERSION = 0
/**
 * Kept separate from CORE_JSON_VERSION; the two values need not match.
 */
internal const val MULTIPLATFORM_JSON_VERSION = 5

/** The query definitions of the workspace, for the core engine and for the native state sync engine. */
internal interface ScriptApi {
    @retrofit2.http.GET("{workspaceId}-core-v$CORE_JSON_VERSION.json")
    fun getCoreJson(@retrofit2.http.Path("workspaceId") workspaceId: String): io.reactivex.Single<String>

    @retrofit2.http.GET("{workspaceId}-multiplatform-v$MULTIPLATFORM_JSON_VERSION.json")
    fun getNativeStateSyncJson(@retrofit2.http.Path("workspaceId") workspaceId: String): io.reactivex.Single<String>
}
