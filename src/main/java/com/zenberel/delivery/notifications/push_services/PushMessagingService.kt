/*
 * Turns Firebase data messages into in-app handling and system notifications. onMessageReceived
 * only parses the data and posts the work to the injected Handler. handle first tells the open
 * screens about a cancelled order, then asks GlobalPushHandler; only when no callback throws the
 * push away does it store a NotificationsList entry and show it. Each notification's random id
 * serves as its notification id and its PendingIntent request code, and MainActivity receives that
 * id.
 */
package com.zenberel.delivery.notifications.push_services

import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenberel.delivery.R
import com.zenberel.delivery.model.cancellation.local.CancellationMessage
import com.zenberel.delivery.model.messages.notifications.NotificationsList
import com.zenberel.delivery.notifications.push_services.global_push_handler.GlobalPushHandler
import com.zenberel.delivery.notifications.push_services.local.NotificationType
import com.zenberel.delivery.notifications.push_services.local.PushNotification
import com.zenberel.delivery.ui.main.MainActivity
import ru.mibetec.base.di.Injector
import ru.mibetec.base.ui.base.BaseActivity
import java.util.UUID

/**
 * Receives the pushes: each message's data becomes a [PushNotification] handed, on the main thread, to the app's
 * [GlobalPushHandler]. Unless a screen throws it away, it joins the courier's notifications and is shown as a system
 * notification that opens the main screen on it. An order-cancelled push also tells the open screens.
 */
class PushMessagingService : FirebaseMessagingService() {
    private val pushHandler by lazy { Injector.get(GlobalPushHandler::class.java) }
    private val notifications by lazy { Injector.get(NotificationsList::class.java) }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Matched case-insensitively against the NotificationType names, so order_cancelled gives
        // ORDER_CANCELLED; a missing or unknown type gives null.
        val type = NotificationType.values().firstOrNull { it.name.equals(data["type"], ignoreCase = true) }
        val push = PushNotification(type, data["message"], data["order_id"], data["token"])
        // onMessageReceived runs on a Firebase worker thread, so the handling is posted to the
        // Handler's thread, where the callbacks, the list and the screens are touched.
        Injector.get(Handler::class.java).post { handle(push) }
    }

    private fun handle(push: PushNotification) {
        // Sent before the callbacks are asked, so open screens learn of the cancellation even when
        // the push is thrown away.
        if (push.type == NotificationType.ORDER_CANCELLED) BaseActivity.postCancellation(CancellationMessage.CancelledOrderMessage(push.orderId))
        if (pushHandler.handle(push)) return
        // A random id for each push, so repeated texts still make separate entries; a missing
        // message shows as empty text.
        val notification = NotificationsList.Notification(UUID.randomUUID().toString(), push.message.orEmpty())
        notifications.add(notification)
        show(notification)
    }

    private fun show(notification: NotificationsList.Notification) {
        val manager = NotificationManagerCompat.from(this)
        // Repeated on every push: an existing channel with this id is kept and only its name is
        // updated, and below Android 8 the call does nothing.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.push_channel_name)).build()
        )
        // Each notification gets its own PendingIntent extras and does not replace earlier ones,
        // because FLAG_UPDATE_CURRENT overwrites extras only when the request code matches.
        val code = notification.id.hashCode()
        val intent = Intent(this, MainActivity::class.java).putExtra(MainActivity.EXTRA_NOTIFICATION, notification.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val built = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentText(notification.text)
            .setContentIntent(PendingIntent.getActivity(this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        manager.notify(code, built)
    }

    companion object {
        private const val CHANNEL = "pushes"
    }
}
