/*
 * Test helpers that block a Robolectric test until Rx work ends: each await subscribes a
 * TestObserver and polls it through waitUntil, which runs queued main-looper tasks between checks
 * so that a result delivered on the main thread can arrive.
 */
package support

import android.os.Looper
import io.reactivex.Completable
import io.reactivex.Single
import org.robolectric.Shadows.shadowOf

/** Idles the main looper (posted Rx main-thread work) until [condition] holds; io work runs meanwhile. */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Without this, work posted to the main looper would never run and every wait would time
        // out.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is always checked at least once, so a zero timeout still passes when it
        // already holds.
        if (System.currentTimeMillis() > end) throw AssertionError("Condition not met within $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** Subscribes and waits for the value; an error is thrown. */
fun <T> Single<T>.await(): T {
    val observer = test()
    // A value or an error ends the wait; a Single that never emits fails with the timeout's
    // AssertionError.
    waitUntil { observer.valueCount() + observer.errorCount() > 0 }
    observer.errors().firstOrNull()?.let { throw it }
    return observer.values()[0]
}

/** Subscribes and waits for the error (fails when it succeeds). */
fun Single<*>.awaitError(): Throwable {
    val observer = test()
    waitUntil { observer.valueCount() + observer.errorCount() > 0 }
    return observer.errors().firstOrNull() ?: throw AssertionError("Expected an error, got ${observer.values()}")
}

/**
 * Completion counts as the value Unit, so the Single wait applies unchanged.
 */
fun Completable.await() { toSingleDefault(Unit).await() }

fun Completable.awaitError(): Throwable = toSingleDefault(Unit).awaitError()
