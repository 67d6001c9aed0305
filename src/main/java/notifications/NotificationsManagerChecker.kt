/*
 * Reports whether the user has enabled the app's notifications, using NotificationManagerCompat.
 */
package notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Tells whether the courier allowed the app's notifications. */
class NotificationsManagerChecker(private val context: Context) {
    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
