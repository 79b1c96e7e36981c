/*
 * Loads a native library that matches the running CPU and exposes its functions as static JNI
 * methods that take and return only strings. The init block runs on first access to SdkCoreClient,
 * before any external method can execute. It maps the JVM's os.arch value to an Android ABI folder
 * name and then extracts and loads the matching .so from the JAR through NativeUtils. If either
 * step fails, class initialization fails and no native call is reachable.
 */
package com.welredor.sdkcore

import cz.adamh.utils.NativeUtils

object SdkCoreClient {

    init {
        val arch = System.getProperty("os.arch")!!
        // Matching is case-insensitive, so "AMD64" becomes "amd64" and maps to "x86_64".
        val androidAbi = when (arch.lowercase()) {
            "aarch64", "arm64" -> "arm64-v8a"
            "armv7", "armv7l", "arm" -> "armeabi-v7a"
            "x86_64", "amd64" -> "x86_64"
            "x86", "i386", "i686" -> "x86"
            else -> null
        }
        
        if (androidAbi == null) {
            val error = "Unsupported architecture: $arch. Supported architectures: arm64-v8a, armeabi-v7a, x86, x86_64"
            System.err.println(error)
            // Throwing from an object's initializer makes this first access fail, and the JVM
            // reports later accesses as NoClassDefFoundError.
            throw ExceptionInInitializerError("Unsupported architecture: $arch")
        }
        
        try {
            // For example, arm64 resolves to "/lib/arm64-v8a/libjni_rust_query_runtime.so" inside
            // the JAR.
            val libraryPath = "/lib/$androidAbi/libjni_rust_query_runtime.so"
            
            NativeUtils.loadLibraryFromJar(libraryPath)
            println("Native library loaded successfully for architecture: $arch (Android ABI: $androidAbi)")
        } catch (e: Throwable) {
            System.err.println("Error during SdkCoreClient initialization for architecture: $arch (Android ABI: $androidAbi)")
            e.printStackTrace()
            // Catching Throwable also covers link errors from loading, and each one is rethrown
            // wrapped so the initialization fails.
            throw ExceptionInInitializerError(e)
        }
    }
    
    // Init
    @JvmStatic external fun initialise(queriesJson: String): String
    
    // User management
    @JvmStatic external fun getUsers(): String
    /**
     * Each external method binds to a native symbol only once the library above has loaded.
     */
    @JvmStatic external fun addUser(userId: String): String
    @JvmStatic external fun removeUser(userId: String): String
    @JvmStatic external fun restoreUser(userId: String, state: String): String
    
    // Core functions
    @JvmStatic external fun processEvent(userId: String, event: String): String
    @JvmStatic external fun getCurrentSegments(userId: String): String
    @JvmStatic external fun setThirdPartyData(userId: String, data: String): String
    
    // State management
    @JvmStatic external fun exportUserState(userId: String): String
    @JvmStatic external fun calculateDelta(userId: String, lastSent: String): String
    
    // Data enrichment
    @JvmStatic external fun enrichEvents(userId: String, eventIds: String, data: String): String
    
    // Lookalike models
    @JvmStatic external fun setLookalikeModels(data: String): String
    
    // Replay functions
    @JvmStatic external fun replayEvents(userId: String, events: String, effects: String): String
    @JvmStatic external fun getEventsRequiredForReplay(userId: String): String
    @JvmStatic external fun finishEventReplay(userId: String): String
    
    // Segmented events
    @JvmStatic external fun drainSegmentedEvents(userId: String): String
    
    // Internal state drain
    @JvmStatic external fun drainInternalStateDelta(userId: String): String
    
    // External state push
    @JvmStatic external fun pushExternalState(userId: String, externalState: String): String
    
    // Segment refresh
    @JvmStatic external fun refreshSegments(userId: String, effects: String): String
}
