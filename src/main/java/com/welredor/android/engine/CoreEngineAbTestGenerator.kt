/*
 * Decides whether the core engine is used, through an A/B test keyed on the SDK version. The draw
 * is stored with the version and percentage, so it is reused until either changes. A config flow
 * keeps an atomic cached answer current, and getUseCoreEngine falls back to it when the
 * configuration is slow or fails.
 */
package com.welredor.android.engine

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.config.api.model.SdkConfiguration.CoreEngineAbTest
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@Singleton
internal class CoreEngineAbTestGenerator @Inject constructor(
    private val configProvider: ConfigProvider,
    @param:Named("random1To100") private val randomNumberFrom1To100Generator: () -> Int,
    @param:Named("sdkScope") private val scope: CoroutineScope,
    @param:Named("coreEngineAbTestVersionRepository") private val versionRepository: NamedRepositoryAdapter<String>,
    @param:Named("coreEngineAbTestPercentageRepository") private val percentageRepository: NamedRepositoryAdapter<Int>,
    @param:Named("coreEngineAbTestResultRepository") private val resultRepository: NamedRepositoryAdapter<Boolean>,
    @param:Named("sdkVersion") internal val sdkVersion: String
) {
    /**
     * Starts false and stays false until a stored decision or a config emission sets it.
     */
    private val useCoreEngineCached = AtomicBoolean(false)

    init {
        val existingVersion = versionRepository.get()
        val existingAbTestPercentage = percentageRepository.get()
        // A stored decision is trusted only if a percentage was stored and it was made for this
        // SDK version.
        if (existingAbTestPercentage != null && existingAbTestPercentage >= 0 && existingVersion == sdkVersion) {
            val existingDecision = resultRepository.get() ?: false
            useCoreEngineCached.set(existingDecision)
        }

        configProvider.getConfigurationFlow()
            .map { getAbTestConfigForVersion(it, sdkVersion) }
            .distinctUntilChanged()
            .onEach {
                // A null entry means there is no test for this version, so the answer is false and
                // storage is left alone.
                useCoreEngineCached.set(it?.let { t -> shouldUseCoreEngine(t) } ?: false)
            }
            .launchIn(scope)
    }

    /**
     * Synchronized so that concurrent callers cannot each draw and store a different result, which
     * would leave the three stored entries out of step.
     */
    @Synchronized
    private fun shouldUseCoreEngine(coreEngineAbTest: CoreEngineAbTest): Boolean {
        val existingVersion = versionRepository.get()
        val existingAbTestPercentage = percentageRepository.get()
        if (existingVersion == sdkVersion && existingAbTestPercentage == coreEngineAbTest.percentage) {
            val existingDecision = resultRepository.get()
            return existingDecision ?: false
        }

        val random = randomNumberFrom1To100Generator()
        // With percentage 30, draws 1 to 30 choose the core engine and draws 31 to 100 do not.
        val result = random <= coreEngineAbTest.percentage

        versionRepository.store(sdkVersion)
        percentageRepository.store(coreEngineAbTest.percentage)
        resultRepository.store(result)

        return result
    }

    /**
     * The first V2 entry that matches the version wins, and the single legacy entry is used only
     * when no V2 entry matches.
     */
    internal fun getAbTestConfigForVersion(config: SdkConfiguration, version: String): CoreEngineAbTest? =
        config.coreEngineAbTestV2.firstOrNull { it.version == version } ?: config.coreEngineAbTest.takeIf { it.version == version }

    /**
     * Blocks the caller for up to 100 ms. It returns the cached decision on timeout or any error,
     * and it never writes that cache.
     */
    fun getUseCoreEngine(): Boolean {
        val abTestConfig = try {
            configProvider.getConfiguration().timeout(100, TimeUnit.MILLISECONDS).blockingFirst()
        } catch (e: TimeoutException) {
            return useCoreEngineCached.get()
        } catch (e: Exception) {
            return useCoreEngineCached.get()
        }

        val abTest = getAbTestConfigForVersion(abTestConfig, sdkVersion)

        return abTest?.let { shouldUseCoreEngine(it) } ?: false
    }
}
