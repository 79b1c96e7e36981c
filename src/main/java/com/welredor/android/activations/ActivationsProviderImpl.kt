/*
 * Exposes a live map from destination key to activated segment lists. Six sources feed a single
 * combine: rule cohorts from query states, model cohorts, configured reactions, model activations
 * and two contextual cohort lists. Combine emits only after every source has produced a value, and
 * again whenever any source changes. Each emission runs the segment mapper and then adds the
 * non-empty contextual lists under their own keys.
 */
package com.welredor.android.activations

import androidx.annotation.VisibleForTesting
import com.welredor.android.classificationmodels.ClassificationModelActivations
import com.welredor.android.classificationmodels.ClmActivationsProvider
import com.welredor.android.classificationmodels.ClmCohortsProvider
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.api.model.Reaction
import com.welredor.android.engine.model.cohorts
import com.welredor.android.event.ContextualInformationProvider
import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

internal class ActivationsProviderImpl constructor(
  private val configProvider: ConfigProvider,
  private val clmCohortsProvider: ClmCohortsProvider,
  private val clmActivationsProvider: ClmActivationsProvider,
  private val queryStatesObservable: Observable<QueryStates>,
  private val contextualInformationProvider: ContextualInformationProvider,
  @VisibleForTesting
  internal val activationSegmentsMapper: ActivationSegmentsMapper
) : ActivationsProvider {

  @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
  override fun activations(): Flow<Map<String, List<String>>> {
    val cohorts = queryStatesObservable.asFlow().map { it.cohorts() }
    val clmCohorts = clmCohortsProvider.classificationModelCohorts()
    val config = configProvider.configuration.asFlow().map { it.reactions }
    val activations = clmActivationsProvider.classificationModelActivations()
    val gamCohorts = contextualInformationProvider.gamCohorts()
    val appNexusCohorts = contextualInformationProvider.appNexusCohorts()

    // The vararg combine passes the latest values as an untyped array in argument order, so the
    // indices and casts below must match the order of the flows listed here.
    return combine(cohorts, clmCohorts, config, activations, gamCohorts, appNexusCohorts) { a ->
      val cohortsVal = a[0] as List<String>
      val clmCohortsVal = a[1] as List<String>
      val cActivations = a[2] as Map<String, Reaction>
      val clmActivationsVal = a[3] as ClassificationModelActivations
      val gamCohortsVal = a[4] as List<String>
      val appNexusCohortsVal = a[5] as List<String>

      val result = activationSegmentsMapper.map(
        cActivations,
        clmCohortsVal,
        clmActivationsVal,
        cohortsVal
      ).toMutableMap()

      // Empty contextual lists are left out rather than stored. A list added here replaces any
      // mapped entry under the same key.
      if (gamCohortsVal.isNotEmpty()) {
        result["dfp_contextual"] = gamCohortsVal
      }

      if (appNexusCohortsVal.isNotEmpty()) {
        result["appnexus_adserver_contextual"] = appNexusCohortsVal
      }

      result
    }
  }
}
