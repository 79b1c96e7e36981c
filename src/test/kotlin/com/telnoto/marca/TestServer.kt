package com.telnoto.marca

import server.ContentServer
import java.net.BindException
import java.nio.file.Paths

/** Starts the local stand-in for the publisher's servers (stubs/server) once per test JVM. */
object TestServer {
    private var started = false

    @Synchronized
    fun ensureStarted() {
        if (started) return
        try {
            ContentServer.start(Paths.get("stubs/server/content"), 80, 443, Paths.get("target/stub-server"), Paths.get("stubs/server/hosts"))
        } catch (e: BindException) {
            // already serving (started by another sandbox of this JVM or by the start command)
        }
        started = true
    }
}
