/*
 * Rx transformers that show progress only when a Completable or a Single runs longer than half a
 * second. Each subscription makes its own DelayedProgress inside defer, so repeated subscriptions
 * never share state. begin starts a main-thread timer on subscribe, and end, called from
 * doFinally, cancels the timer and calls onFinish only if onStart has already run. The dialog
 * variants show a non-cancelable DProgressDialog and dismiss it at the end.
 */
package ru.mibetec.base.utils

import android.content.Context
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import ru.mibetec.base.ui.alerts.DProgressDialog
import rx.AppSchedulers
import java.util.concurrent.TimeUnit

/** How long a request may run before its progress shows, so quick ones do not flash it. */
private const val PROGRESS_DELAY_MS = 500L

/** Calls [onStart] when the work has run for [PROGRESS_DELAY_MS], and then [onFinish] when it ends (both on the main thread). */
internal class DelayedProgress(private val onStart: () -> Unit, private val onFinish: () -> Unit) {
    /**
     * Guards onFinish, so a request ending within 500 ms shows and hides nothing.
     */
    private var started = false
    private var timer: Disposable? = null

    fun begin() {
        timer = Completable.timer(PROGRESS_DELAY_MS, TimeUnit.MILLISECONDS, AppSchedulers.mainThread()).subscribe { started = true; onStart() }
    }

    fun end() {
        timer?.dispose()
        if (started) onFinish()
    }
}

private fun dialogProgress(context: Context): DelayedProgress {
    var dialog: DProgressDialog? = null
    // The captured variable lets the finish action dismiss what the start action showed; it stays
    // null if the dialog never appeared.
    return DelayedProgress({ dialog = DProgressDialog.showProgress(context, null, context.getString(com.zenberel.delivery.R.string.base_loading)) }, { dialog?.dismiss() })
}

open class DelayedProgressCompletableTransformer internal constructor(private val newProgress: () -> DelayedProgress) : CompletableTransformer {
    /**
     * For callers that supply their own start and finish actions.
     */
    constructor(onStart: () -> Unit, onFinish: () -> Unit) : this({ DelayedProgress(onStart, onFinish) })

    override fun apply(upstream: Completable): Completable = Completable.defer {
        val progress = newProgress()
        // After observeOn the result and doFinally run on the main thread, and doFinally also runs
        // on dispose, so the progress ends either way.
        upstream.observeOn(AppSchedulers.mainThread()).doOnSubscribe { progress.begin() }.doFinally { progress.end() }
    }
}

class DelayedProgressCompletableDialogTransformer(context: Context) : DelayedProgressCompletableTransformer({ dialogProgress(context) })

class DelayedProgressSingleDialogTransformer<T>(private val context: Context) : SingleTransformer<T, T> {
    override fun apply(upstream: Single<T>): SingleSource<T> = Single.defer {
        val progress = dialogProgress(context)
        upstream.observeOn(AppSchedulers.mainThread()).doOnSubscribe { progress.begin() }.doFinally { progress.end() }
    }
}
