/*
 * Lists the SDK's stored entries as objects, each pairing a fixed preference name with the Moshi
 * type used to read and write it. repository(factory) turns a key into a typed adapter bound to
 * that name. Pair types are built with the helper at the end.
 */
package com.welredor.android.common

import com.welredor.android.core.ExportedUserState
import com.welredor.android.state.PersistedState
import com.welredor.queryengine.queries.QueryStates
import com.squareup.moshi.Types
import java.lang.reflect.Type
import com.welredor.android.engine.model.LookalikeData as LookalikeDataModel

/** The stored values of the SDK: each key names its entry and the type stored under it. */
sealed class RepositoryKey(val name: String, val type: Type) {
    /**
     * Nothing checks that T matches the key's type; a mismatch shows up only as a
     * ClassCastException where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> repository(factory: RepositoryAdapterFactory): NamedRepositoryAdapter<T> = factory.namedAdapter(name, type)

    object UserId : RepositoryKey("userId", String::class.java)
    object DeviceId : RepositoryKey("deviceId", String::class.java)
    object SessionId : RepositoryKey("sessionId", String::class.java)
    /**
     * The timestamp is kept as a string, not as a number.
     */
    object LastActivityTimestamp : RepositoryKey("lastActivityTimestamp", String::class.java)
    object StateSyncScript : RepositoryKey("stateSyncScript", String::class.java)
    object ExternalQueryStates : RepositoryKey("externalQueryStates", pair(String::class.java, String::class.java))
    object MigratedLegacyQueryStates : RepositoryKey("migratedLegacyQueryStates", pair(String::class.java, String::class.java))
    object InternalQueryStates : RepositoryKey("internalQueryStates", pair(String::class.java, QueryStates::class.java))
    object ExportedUserStateRepository : RepositoryKey("exportedUserState", pair(String::class.java, ExportedUserState::class.java))
    object LookalikeData : RepositoryKey("lookalikeData", LookalikeDataModel::class.java)
    object LastSentState : RepositoryKey("lastSentState", PersistedState::class.java)
    object UserIdToMetricChance : RepositoryKey("userIdToMetricChance", pair(String::class.java, Integer::class.java))
    object CoreEngineAbTestPercentage : RepositoryKey("coreEngineAbTestPercentage", Integer::class.java)
    object CoreEngineAbTestVersion : RepositoryKey("coreEngineAbTestVersion", String::class.java)
    /**
     * java.lang.Boolean names the boxed class, whereas Kotlin's Boolean::class.java would be the
     * primitive boolean type.
     */
    object CoreEngineAbTestResult : RepositoryKey("coreEngineAbTestResult", java.lang.Boolean::class.java)
    /**
     * A pair of a string map and a map of string lists, for example ({"k":"v"}, {"k":["a","b"]}).
     */
    object ThirdPartyData : RepositoryKey(
        "thirdPartyData",
        pair(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(List::class.java, String::class.java))
        )
    )
}

/**
 * Builds the parameterized type Pair<first, second> that Moshi looks up an adapter for.
 */
private fun pair(first: Type, second: Type): Type = Types.newParameterizedType(Pair::class.java, first, second)
