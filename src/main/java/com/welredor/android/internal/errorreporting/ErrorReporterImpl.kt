/*
 * Records each reported error as an ErrorEntity in the background, so callers never wait. report
 * checks the isReporting guard, captures the timestamp, then launches on the dispatcher. There it
 * reads the script header under a timeout, builds the entity and hands it to errorRecorder,
 * logging the outcome. The guard is shared across calls, so reports arriving while one is in
 * progress are dropped.
 */
package com.welredor.android.internal.errorreporting

import com.welredor.android.context.PlatformProvider
import com.welredor.android.engine.ScriptProvider
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.identify.UserIdProvider
import com.welredor.android.internal.errorreporting.db.model.ErrorEntity
import com.welredor.android.internal.errorreporting.db.model.HostApp
import com.welredor.android.logging.Logger
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.rx2.awaitFirstOrElse
import kotlin.text.Regex
import kotlin.text.RegexOption

internal class ErrorReporterImpl @Inject constructor(
    private val errorRecorder: ErrorRecorder,
    private val userIdProvider: UserIdProvider,
    @Named("default") private val scriptProvider: ScriptProvider,
    private val platformProvider: PlatformProvider,
    @Named("packageName") private val appId: String?,
    @Named("appVersionName") private val appVersion: String?,
    @Named("manufacturer") private val manufacturer: String?,
    @Named("buildType") private val osVersion: String?,
    private val logger: Logger,
    @Named("childScope") private val coroutineScope: CoroutineScope,
    @Named("io") private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val currentTimeFunc: () -> Long
) : ErrorReporter {

    /**
     * Admits one report at a time; set in report and cleared only in its finally block.
     */
    private val isReporting: AtomicBoolean = AtomicBoolean(false)

    override fun report(message: String, throwable: Throwable?) {
        // A report made while another is still running is discarded, not queued.
        if (!isReporting.compareAndSet(false, true)) return
        // The time is taken on the caller's thread before launching, so the entity carries the
        // moment of the report rather than of background processing.
        val date = Date(currentTimeFunc.invoke())
        coroutineScope.launch(dispatcher) {
            try {
                // Falls back to the failure's class name if the script version cannot be read in time
                val jsLibVersion = try {
                    // A timeout throws here, and the catch below turns it into "Error: " plus the
                    // exception's class name.
                    withTimeout(SCRIPT_TIMEOUT_MS) {
                        scriptProvider.script.onErrorReturn { "Error: ${it::class.qualifiedName}" }.awaitFirstOrElse { "Not available" }
                            .let { script ->
                                SCRIPT_HEADER_REGEX.matchEntire(script)?.groupValues?.last() ?: script
                            }
                            .take(MAX_EXTRACTED_HEADER_SIZE)
                    }
                } catch (e: Throwable) {
                    "Error: ${e::class.qualifiedName}"
                }

                val userId = userIdProvider.userId()
                val errorEntity = ErrorEntity(
                    0L,
                    platformProvider.platform,
                    "v1.12.0",
                    null,
                    jsLibVersion,
                    date,
                    userId,
                    message.take(MAX_SIZE),
                    throwable?.stackTraceToString(),
                    null,
                    HostApp(appId, appVersion),
                    "${manufacturer ?: "Manufacturer unavailable"} (${osVersion ?: "OS version unavailable"})",
                )
                // The first lambda handles a failure result and the second a success.
                errorRecorder.recordError(errorEntity).fold(
                    {
                        when (it) {
                            is ErrorRecorder.RecordErrorFailure.ErrorQuotaReached -> logger.e(throwable) { "Could not add error, error quota reached" }
                            is ErrorRecorder.RecordErrorFailure.Other -> logger.e(throwable) { "Could not add error to table: ${it.e}" }
                        }
                    },
                    { logger.d { "Error successfully added to database" } }
                )
            } catch (t: Throwable) {
                // Logged against the caller's throwable, with the reporting failure in the
                // message.
                logger.e(throwable) { "Could not report error due to: $t" }
            } finally {
                // Clearing in finally releases the guard even when reporting throws.
                isReporting.set(false)
            }
        }
    }
}

private const val SCRIPT_TIMEOUT_MS = 5000L
private val SCRIPT_HEADER_REGEX = Regex("""/\*\! (.*?) \*/.*""", RegexOption.DOT_MATCHES_ALL)
private const val MAX_EXTRACTED_HEADER_SIZE = 100
private const val MAX_SIZE = 10240
