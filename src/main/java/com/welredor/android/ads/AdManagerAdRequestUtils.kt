/*
 * Adds Welredor custom targeting keys to a Google Ad Manager request builder. addWelredorTargeting
 * reads two activation lists from the SDK's currentActivations map through getReactionSegments and
 * getGamActivations, and each read is wrapped in trackApiCall. It logs the lists and writes them
 * as targeting values, then adds the current UTC time, user id, workspace id and, when present,
 * the view and session ids. buildWithWelredorTargeting does the same and then builds the request,
 * and the JvmName annotation lets Java callers reach these functions as AdManagerAdRequestUtils.
 */
@file:JvmName("AdManagerAdRequestUtils")

package com.welredor.android.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.welredor.android.WelredorSdk
import com.welredor.android.logging.ActivationType
import com.welredor.android.logging.CohortType
import com.welredor.android.logging.logAppendedSegments
import com.welredor.android.metrics.ApiFunction

/**
 * Adds Welredor keys to this builder and returns the same builder for chaining. Both segment keys
 * are always added, as empty lists when nothing is activated.
 */
fun AdManagerAdRequest.Builder.addWelredorTargeting(welredor: WelredorSdk): AdManagerAdRequest.Builder {
    val reactionSegments = getReactionSegments(welredor)
    welredor.logger()
        .logAppendedSegments(reactionSegments, CohortType.REACTION_SEGMENTS, ActivationType.GAM)
    // Only the reaction segments are passed to recordGamTargeting; the contextual cohorts below
    // are logged and added but not recorded.
    welredor.recordGamTargeting(reactionSegments)
    addCustomTargeting(WELREDOR_TARGETING_KEY, reactionSegments)

    val contextualCohorts = getGamActivations(welredor)
    welredor.logger()
        .logAppendedSegments(contextualCohorts, CohortType.CONTEXTUAL_COHORTS, ActivationType.GAM)
    addCustomTargeting(WELREDOR_TARGETING_CONTEXTUAL_KEY, contextualCohorts)

    // CurrentTimeAdapter formats the moment of this call as a UTC timestamp with milliseconds, so
    // each build carries a fresh time value.
    addCustomTargeting(
        WELREDOR_TIME_KEY,
        CurrentTimeAdapter.currentTimeAsString()
    )
    addCustomTargeting(
        WELREDOR_USER_ID_KEY, welredor.currentUserId()
    )
    addCustomTargeting(
        WELREDOR_WORKSPACE_ID, welredor.workspaceId()
    )
    // The current view id is only added when one is available
    welredor.viewId()?.let {
        addCustomTargeting(
            WELREDOR_VIEW_ID, it
        )
    }

    // The session id is only added when one is available
    welredor.sessionId()?.let {
        addCustomTargeting(
            WELREDOR_SESSION_ID, it
        )
    }

    return this
}

fun AdManagerAdRequest.Builder.buildWithWelredorTargeting(welredor: WelredorSdk): AdManagerAdRequest =
    addWelredorTargeting(welredor).build()

fun getReactionSegments(welredor: WelredorSdk): List<String> = welredor.trackApiCall(ApiFunction.ADD_REACTION_SEGMENTS) {
    // A missing entry becomes an empty list instead of null, so the targeting key can still be
    // set.
    welredor.currentActivations[ACTIVATIONS_KEY] ?: listOf()
}

fun getGamActivations(welredor: WelredorSdk): List<String> = welredor.trackApiCall(ApiFunction.ADD_CONTEXTUAL_COHORTS) {
    welredor.currentActivations[GAM_ACTIVATIONS_CONTEXTUAL_KEY] ?: listOf()
}

/**
 * These names are the targeting keys sent to Ad Manager, while the last two constants are keys for
 * lookups in currentActivations.
 */
private const val WELREDOR_TARGETING_KEY: String = "welredor"
private const val WELREDOR_TARGETING_CONTEXTUAL_KEY: String = "prmtvctx"
private const val WELREDOR_TIME_KEY: String = "ptime"
private const val WELREDOR_USER_ID_KEY: String = "puid"
private const val WELREDOR_WORKSPACE_ID: String = "prmtvwid"
private const val WELREDOR_VIEW_ID: String = "prmtvvid"
private const val WELREDOR_SESSION_ID: String = "prmtvsid"
private const val ACTIVATIONS_KEY: String = "dfp"
private const val GAM_ACTIVATIONS_CONTEXTUAL_KEY: String = "dfp_contextual"
