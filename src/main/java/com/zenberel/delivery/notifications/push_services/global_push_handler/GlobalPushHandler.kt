/*
 * Keeps the screens' push callbacks and asks all of them about each push. The list is a
 * CopyOnWriteArrayList, so adding or removing a callback during handle does not change a pass that
 * is already running.
 */
package com.zenberel.delivery.notifications.push_services.global_push_handler

import com.zenberel.delivery.notifications.push_services.local.PushNotification
import java.util.concurrent.CopyOnWriteArrayList

class GlobalPushHandler : GlobalPushHandlerContract {
    private val callbacks = CopyOnWriteArrayList<GlobalPushHandlerContract.Callback>()

    /**
     * Adding the same callback twice keeps one entry, so that callback is asked once per push.
     */
    override fun addCallback(callback: GlobalPushHandlerContract.Callback) { callbacks.addIfAbsent(callback) }

    override fun removeCallback(callback: GlobalPushHandlerContract.Callback) { callbacks.remove(callback) }

    /** Gives the push to every callback; true when one of them asks to throw it away (no notification shown). */
    fun handle(push: PushNotification): Boolean =
        callbacks.map { it.onPushNotificationReceived(push) }.contains(GlobalPushHandlerContract.Action.THROW_AWAY)
}
