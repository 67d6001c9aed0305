/*
 * One process-wide flow: send works from anywhere, and each running MainStore collects it.
 */
package com.zenberel.delivery.ui.main.store

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Actions sent to the running main store from outside the main screen (e.g. a new intent to MainActivity). */
object StoreCommands {
    private val commands = MutableSharedFlow<MainStore.Action>(extraBufferCapacity = 16)

    val actions: SharedFlow<MainStore.Action> = commands

    /**
     * tryEmit never suspends; with no collector the action is dropped.
     */
    fun send(action: MainStore.Action) {
        commands.tryEmit(action)
    }
}
