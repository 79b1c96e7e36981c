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

/**
 * Starts the server (and so its certificate and trust store) before the first test: the app fetches over
 * HTTPS as soon as it starts, and the JVM reads its trust store once, at the first HTTPS call.
 */
class TestServerListener : org.junit.runner.notification.RunListener() {
    override fun testRunStarted(description: org.junit.runner.Description?) = TestServer.ensureStarted()
}
