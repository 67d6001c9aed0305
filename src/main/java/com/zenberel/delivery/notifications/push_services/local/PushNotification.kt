package com.zenberel.delivery.notifications.push_services.local

/** A push as the app reads it. */
data class PushNotification(
    val type: NotificationType?,
    val message: String? = null,
    val orderId: String? = null,
    val token: String? = null,
)
