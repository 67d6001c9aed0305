/*
 * Runs the update loop. dispatch passes a message to the pure update function, stores the new
 * state, then hands each action to the executor, whose results come back through dispatch.
 * Everything runs in one scope on the configured dispatcher until dispose cancels it.
 */
package ru.mibetec.base.tea

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.mibetec.base.logging.Log

/**
 * The Elm-style store: each message [M] updates the state [S] and yields actions [A], which its [Executor] runs;
 * the executor reports results back as messages.
 */
abstract class Store<S : Any, M : Any, A : Any>(initialState: S, private val executor: Executor<A, M>, config: Config) {
    sealed class Config(val dispatcher: CoroutineDispatcher) {
        object Default : Config(Dispatchers.Main.immediate)
    }

    abstract class Executor<A : Any, M : Any> {
        private var sink: ((M) -> Unit)? = null

        /**
         * Set by the Store's constructor; messages dispatched before that are dropped.
         */
        internal fun attach(sink: (M) -> Unit) {
            this.sink = sink
        }

        protected fun dispatch(msg: M) {
            sink?.invoke(msg)
        }

        abstract suspend fun handleAction(action: A)
    }

    /**
     * The SupervisorJob keeps one message's failure from cancelling other messages, and the
     * handler logs uncaught errors.
     */
    protected val scope = CoroutineScope(SupervisorJob() + config.dispatcher + CoroutineExceptionHandler { _, e -> Log.error("Store", e.toString(), e) })
    private val mutableState = MutableStateFlow(initialState)
    val state: StateFlow<S> = mutableState

    init {
        executor.attach(::dispatch)
    }

    fun dispatch(msg: M) {
        scope.launch {
            val (state, actions) = update(mutableState.value, msg)
            mutableState.value = state
            // State is published before any action starts. Each action runs as a child of this
            // message's coroutine, so one failing action cancels its siblings from the same
            // message.
            actions.forEach { launch { executor.handleAction(it) } }
        }
    }

    protected abstract fun update(state: S, msg: M): Pair<S, List<A>>

    fun dispose() = scope.cancel()
}
