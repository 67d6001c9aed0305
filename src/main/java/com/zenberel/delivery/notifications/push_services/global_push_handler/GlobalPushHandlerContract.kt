/*
 * Screens use this contract to hear about pushes: a callback answers each push with NO_ACTION to
 * let it be shown, or THROW_AWAY to suppress the system notification.
 */
package com.zenberel.delivery.notifications.push_services.global_push_handler

import com.zenberel.delivery.notifications.push_services.local.PushNotification

/** Hands incoming pushes to the screens listening; members are added by the screens that call them. */
interface GlobalPushHandlerContract {
    fun addCallback(callback: Callback)

    fun removeCallback(callback: Callback)

    fun interface Callback {
        fun onPushNotificationReceived(pushNotification: PushNotification): Action
    }

    enum class Action { NO_ACTION, THROW_AWAY }
}
