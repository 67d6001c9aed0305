/*
 * Base class for screen view models: a state flow seeded from viewState and a buffered stream of
 * one-time effects.
 */
package ru.mibetec.base.mvvm

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/** A screen's view model: a state flow of [S] and a stream of one-time effects [A] that its fragment handles. */
abstract class ViewModel<S, A> : androidx.lifecycle.ViewModel() {
    open val viewState: S get() = throw IllegalStateException("${javaClass.simpleName} has no view state")

    /**
     * Created on the first use of state, currentState or updateState, reading viewState once.
     * Without an override of viewState, this throws.
     */
    private val stateFlow by lazy { MutableStateFlow(viewState) }
    val state: StateFlow<S> get() = stateFlow
    private val effectChannel = Channel<A>(Channel.UNLIMITED)
    /**
     * The unlimited channel keeps effects sent before anyone collects them, and each effect
     * reaches only one collector.
     */
    val effects: Flow<A> = effectChannel.receiveAsFlow()
    private var initialized = false

    fun currentState(): S = stateFlow.value

    protected fun updateState(state: S) { stateFlow.value = state }

    protected fun emit(effect: A) { effectChannel.trySend(effect) }

    protected fun sendAction(action: A) = emit(action)

    /** Runs [onInit] once, when the screen first gets the view model. */
    fun init() {
        // The flag is kept per instance, so onInit runs once even when each new fragment calls
        // init again.
        if (!initialized) { initialized = true; onInit() }
    }

    protected open fun onInit() = Unit
}
