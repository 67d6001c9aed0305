/*
 * Runs Rx streams on the app's io scheduler and delivers their results on its main-thread
 * scheduler; RxUtils repeats the extensions as plain methods for Java callers.
 */
package ru.mibetec.base.utils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import rx.AppSchedulers

/**
 * observeOn acts only downstream, so any operators chained after this call run on the main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> = subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
fun <T> Observable<T>.applyObservableSchedulers(): Observable<T> = applySchedulers()
fun <T> Single<T>.applySingleSchedulers(): Single<T> = subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
fun Completable.applyCompletableSchedulers(): Completable = subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())

object RxUtils {
    fun <T> applyObservableSchedulers(o: Observable<T>) = o.applySchedulers()
    fun <T> applySingleSchedulers(s: Single<T>) = s.applySingleSchedulers()
    fun applyCompletableSchedulers(c: Completable) = c.applyCompletableSchedulers()
    /** The subscription runs to its end on its own; nobody disposes it. */
    fun fireAndForget(d: Disposable) = Unit
}
