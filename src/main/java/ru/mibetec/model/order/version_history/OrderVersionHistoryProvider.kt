/*
 * Shares one VersionHistory, created with the provider, through a BehaviorSubject.
 */
package ru.mibetec.model.order.version_history

import history.VersionHistory
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject

/** Holds the order versions the courier accepted, so a changed order can be shown with its changes pending. */
class OrderVersionHistoryProvider {
    private val history = BehaviorSubject.createDefault(VersionHistory())

    fun getHistory(): BehaviorSubject<VersionHistory> = history

    /**
     * Calls accept on the current value when subscribed; nothing is pushed to the subject, so its
     * observers see no new emission.
     */
    fun acceptVersion(orderId: String): Completable = Completable.fromAction { history.value!!.accept(orderId) }
}
