/*
 * Collects SDK actions for the debug overlay. Recorders pass a factory that takes a timestamp, and
 * the provider exposes the actions as a flow of lists. QueueingDebugAction stamps each action with
 * its injected clock and keeps the list in a state flow. NoOpDebugAction ignores every action, and
 * its flow only ever holds the initial empty list.
 */
package com.welredor.android.debug

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** Something the SDK did, shown in the debug overlay. */
interface DebugAction {
    val time: Date
}

interface Event : DebugAction {
    val name: String
    val viewId: String?
    val properties: Map<String, Any>
}

interface ServerResponse {
    val statusString: String
}

data class Identification(val tag: String, val identity: String, override val time: Date) : DebugAction

data class IdentityPublished(val aliases: List<String>, val serverResponse: ServerResponse, override val time: Date) : DebugAction

interface DebugActionRecorder {
    /**
     * The action is built inside recordAction, so its time comes from the recorder's clock; the
     * no-op recorder never calls the factory.
     */
    fun recordAction(action: (Date) -> DebugAction)
}

interface DebugActionProvider {
    val debugActions: Flow<List<DebugAction>>
}

/** Keeps the actions in memory, newest first; the overlay build keeps all, others the last [MAX_ACTIONS]. */
@Singleton
class QueueingDebugAction @Inject constructor(
    @Named("isOverlayBuild") private val isOverlay: Boolean,
    private val currentTimeFunc: () -> Long
) : DebugActionRecorder, DebugActionProvider {
    private val actions = MutableStateFlow<List<DebugAction>>(emptyList())

    override val debugActions: StateFlow<List<DebugAction>> = actions

    override fun recordAction(action: (Date) -> DebugAction) {
        val newAction = action(Date(currentTimeFunc()))
        // update retries its lambda if another thread changed the list in between, so concurrent
        // records are not lost. Example: a non-overlay build holding 100 actions keeps the 99
        // newest through take(99), and the new action brings the list back to 100.
        actions.update { listOf(newAction) + if (isOverlay) it else it.take(MAX_ACTIONS - 1) }
    }

    private companion object {
        const val MAX_ACTIONS = 100
    }
}

class NoOpDebugAction @Inject constructor() : DebugActionRecorder, DebugActionProvider {
    override val debugActions: Flow<List<DebugAction>> = MutableStateFlow(emptyList())

    override fun recordAction(action: (Date) -> DebugAction) = Unit
}
