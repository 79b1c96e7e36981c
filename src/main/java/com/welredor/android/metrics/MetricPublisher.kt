/*
 * Publishes stored metrics. Batches of up to 100, oldest first, are sent one after another, and
 * each batch's rows are deleted once the server accepts it. A batch that fails is not deleted, and
 * its error is logged and then swallowed, so those rows remain stored. Unlike the other
 * publishers, this path has no retry wrapper.
 */
package com.welredor.android.metrics

import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.PlatformProvider
import com.welredor.android.logging.Logger
import com.welredor.android.metrics.api.MetricApi
import com.welredor.android.metrics.api.MetricBody
import com.welredor.android.metrics.db.MetricDao
import com.welredor.android.network.NetworkErrorHandler
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named

/** Sends stored metrics in batches and deletes each batch once it is sent. */
internal class MetricPublisher @Inject constructor(
    private val api: MetricApi,
    private val dao: MetricDao,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger,
    private val configProvider: ConfigProvider,
    @Named("enableMetricDateTime") private val publishTime: Boolean,
    private val platformProvider: PlatformProvider
) {
    /**
     * concatMapCompletable waits for one batch to finish before it handles the next emission. Each
     * metric's labels get a lowercase platform label, which overrides any existing platform label.
     * For example, {a=1} becomes {a=1, platform=android}. time, in epoch ms, is added only when
     * publishTime is set.
     */
    fun publishMetrics(): Completable = dao.unpublishedMetrics(BATCH_SIZE)
        .filter { it.isNotEmpty() }
        .concatMapCompletable { metrics ->
            val body = MetricBody(
                metrics.map { metric ->
                    mapOf(
                        "name" to metric.name,
                        "value" to metric.value,
                        "labels" to metric.labels + ("platform" to platformProvider.platform.name.lowercase())
                    ) + if (publishTime) mapOf("time" to metric.time.time) else emptyMap()
                }
            )
            // A failed call skips doOnComplete, so the batch stays stored.
            api.trackMetrics(body)
                .compose(networkErrorHandler.logErrorCompletable { "Error publishing metrics" })
                .doOnComplete {
                    // Rows are deleted by id, and only the ids in the batch that was sent.
                    dao.deleteMetrics(metrics.map { it.id })
                    logger.d { "Published ${metrics.size} metrics" }
                }
                .onErrorComplete()
        }
        .subscribeOn(Schedulers.io())

    private companion object {
        // Each batch holds at most 100 metrics.
        const val BATCH_SIZE = 100
    }
}
