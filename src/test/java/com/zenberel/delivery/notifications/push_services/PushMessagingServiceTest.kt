/*
 * Robolectric tests of push handling against a stub server. push wraps the given fields in a
 * RemoteMessage and hands it to a freshly built messaging service. The first test covers a plain
 * push opening the main screen and an order-cancelled push closing only that order's screen. The
 * second covers the no-orders push on the route screen, whose retry makes the server mark the
 * order active. The third shows the paid-waiting-stopped push dropped while an order screen is in
 * front and notified once it is stopped.
 */
package com.zenberel.delivery.notifications.push_services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.zenberel.delivery.notifications.push_services.local.NotificationType
import com.zenberel.delivery.ui.main.MainActivity
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.ServerTest
import support.clickDialog
import support.clickText
import support.dialogText
import support.idle
import support.launchMain
import support.mainFragment
import support.openOrder
import support.shownInMain

@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest : ServerTest() {
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications

    /** Delivers a push as the host does: its data, in a message to the app's messaging service. */
    private fun push(type: NotificationType, message: String, orderId: String? = null, token: String? = null) {
        // Absent order_id and token are still put, as null strings.
        val data = Bundle().apply { putString("type", type.name); putString("message", message); putString("order_id", orderId); putString("token", token) }
        // Each push goes to a newly created service instance.
        Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        idle()
    }

    @Test
    fun aPushIsNotifiedOpensTheMainScreenOnItsTextAndACancelledOrderClosesOnlyItsScreen() {
        push(NotificationType.TIME_SLOT_CONTRACT_LONG_IDLE_CANCELATION_AVAILABLE, "Your route can be cancelled")
        // Launches the main screen with the intent the notification would fire, as a tap would.
        val main = launchMain(shadowOf(notifications.single().contentIntent).savedIntent)
        assertEquals("Your route can be cancelled", (main.shownInMain()!!.view as TextView).text)

        val cancelled = openOrder(OrderDetailsActivity.createListIntent(ctx, "1001"))
        val other = openOrder(OrderDetailsActivity.createListIntent(ctx, "1002"))
        // Two order screens are open, and the push names order 1001, so only that screen must
        // finish.
        push(NotificationType.ORDER_CANCELLED, "Order 1001 was cancelled", "1001")
        assertTrue(cancelled.isFinishing)
        assertFalse(other.isFinishing)
    }

    @Test
    fun theNoOrdersPushOnTheRouteScreenOffersARetryThatAcquiresTheStoreOrder() {
        launchMain(Intent(ctx, MainActivity::class.java)).mainFragment().requireView().clickText("Route")
        push(NotificationType.COURIER_QR_CODE_ORDER_ASSIGNMENT_NO_AVAILABLE_ORDERS, "No orders yet", "1002", "QR-31")
        assertTrue(dialogText().contains("No orders yet"))
        // button1 is the dialog's positive button. Pressing it retries with the pushed order 1002
        // and token, and the server then reports that order as active.
        clickDialog(android.R.id.button1)
        assertEquals("active", server.order("1002").get("status").asString)
    }

    @Test
    fun paidWaitingStoppedIsThrownAwayWhileTheOrderScreenShowsAndNotifiedOtherwise() {
        val order = Robolectric.buildActivity(OrderDetailsActivity::class.java, OrderDetailsActivity.createListIntent(ctx, "1001")).setup()
        idle()
        push(NotificationType.PAID_WAITING_STOPPED, "Paid waiting stopped")
        // While the order screen is resumed, the push produces no notification.
        assertTrue(notifications.isEmpty())
        order.pause().stop()
        // With the order screen paused and stopped, the same push yields exactly one notification.
        push(NotificationType.PAID_WAITING_STOPPED, "Paid waiting stopped")
        assertEquals(1, notifications.size)
    }
}
