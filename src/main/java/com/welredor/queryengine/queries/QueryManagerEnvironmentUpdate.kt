/*
 * Applies an environment change to a manager's query worker for one user state. It chooses either
 * a full environment update or a refresh of the external state alone.
 */
package com.welredor.queryengine.queries

internal class QueryManagerEnvironmentUpdate<P : Any>(
    private val environment: PartialEnvironment,
    private val manager: QueryManagerImpl<P>,
    private val userState: UserState,

) : Function0<QueryWorker.Result> {
    override fun invoke(): QueryWorker.Result {
        val defaultEnvironment = PartialEnvironment()
        // A default-constructed environment carries nothing to apply, so only the external state
        // is refreshed and segment ids are not passed.
        return if (environment != defaultEnvironment) {
            // The segment ids are the ids of queries whose current result is true, computed from
            // the state before the update.
            manager
                .queryWorker
                .updateEnvironment(
                    internalQueryStates = userState.getInternalQueryStates(),
                    externalState = userState.getExternalStateMap(),
                    effects = userState.getEffects(),
                    partialEnvironment = environment,
                    segmentIds = manager.setSegmentActivationWithStateMap(userState)
                )
        } else {
            // The internal states and effects are passed unchanged along with the external state.
            manager
                .queryWorker
                .updateExternalState(
                    internalQueryStates = userState.getInternalQueryStates(),
                    externalState = userState.getExternalStateMap(),
                    effects = userState.getEffects()
                )
        }
    }
}
