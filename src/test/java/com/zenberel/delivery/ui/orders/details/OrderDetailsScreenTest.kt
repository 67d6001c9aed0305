/*
 * Robolectric tests of the order details screen against the stub server from OrderDetailsTestBase,
 * where open() returns the screen once the order is loaded. Each test then checks the title, the
 * tab list, the error dialogs, the clipboard, a refresh or a recreation. Tests that change the
 * order do it on the server side, with setStatus or server.point(...).addProperty. They then
 * trigger a reload with the info button or by advancing the main looper's clock, so each check
 * reads what the screen fetched rather than what was set.
 */
package com.zenberel.delivery.ui.orders.details

import android.content.ClipboardManager
import android.content.Context
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import com.zenberel.delivery.ui.orders.details.OrderDetailsTab.Key.INFORMATION
import com.zenberel.delivery.ui.orders.details.OrderDetailsTab.Key.INSTRUCTIONS
import com.zenberel.delivery.ui.orders.details.OrderDetailsTab.Key.RATE_CLIENT
import com.zenberel.delivery.ui.orders.details.OrderDetailsTab.Key.TRANSACTIONS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mibetec.model.order_list.local.RefreshId
import android.view.View
import support.idle
import support.orderLink
import support.text

@RunWith(RobolectricTestRunner::class)
class OrderDetailsScreenTest : OrderDetailsTestBase() {
    @Test
    fun everyEntryOpensTheOrderWithItsTitleAndTabs() {
        val id = "1001"
        // Every public entry intent, with and without its optional arguments, plus the deep link
        // from orderLink; each must land on the same title and the same three tabs for order 1001,
        // so a new entry point belongs in this list.
        val intents = listOf(
            OrderDetailsActivity.createListIntent(ctx, id, RefreshId(1001)), OrderDetailsActivity.createListIntent(ctx, id),
            OrderDetailsActivity.createMapIntent(ctx, id, RefreshId(1001)), OrderDetailsActivity.createBatchIntent(ctx, id),
            OrderDetailsActivity.createPopupIntent(ctx, id, true), OrderDetailsActivity.createLatenessIntent(ctx, id, true),
            OrderDetailsActivity.createRouteIntent(ctx, id), OrderDetailsActivity.createTransactionsIntent(ctx, id),
            OrderDetailsActivity.createNotificationIntent(ctx, id), OrderDetailsActivity.createNotificationIntent(ctx, id, "name"),
            orderLink("1001"),
        )
        // The link must resolve to the details activity itself, otherwise opening it below would
        // exercise some other screen.
        assertEquals(OrderDetailsActivity::class.java.name, orderLink("1001").component?.className)
        for (intent in intents) {
            val a = open(intent)
            // The status line starts with the order name and carries more after the comma; the
            // message argument prints the actual text on failure.
            assertTrue(status(a), status(a).startsWith("Order #1001, "))
            assertEquals(listOf(INFORMATION, INSTRUCTIONS, TRANSACTIONS), tabs(a))
        }
    }

    @Test
    fun tabsFollowTheOrderState() {
        // The tab set depends on the loaded order: 1002 gets only INFORMATION, and 1001 set to
        // completed before opening puts RATE_CLIENT first and drops INSTRUCTIONS.
        assertEquals(listOf(INFORMATION), tabs(open("1002")))
        setStatus("1001", "completed")
        assertEquals(listOf(RATE_CLIENT, INFORMATION, TRANSACTIONS), tabs(open("1001")))
    }

    @Test
    fun unknownOrderShowsTheErrorDialogThatClosesTheScreen() {
        val a = open("9999")
        assertTrue(dialogText().contains(ctx.getString(R.string.invalid_order)))
        // Dismissing the dialog and then draining the looper is what lets the screen finish.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun networkErrorBeforeLoadShowsDialogAfterLoadKeepsTheScreen() {
        val a = open("1001")
        // With the server stopped the refresh fails, but the order is already loaded, so no dialog
        // shows and the screen stays; opening 1002 afterwards has nothing loaded and gets the
        // dialog.
        server.stop()
        a.findViewById<View>(R.id.info_button).performClick()
        idle()
        assertFalse(dialogText().contains(ctx.getString(R.string.network_error_no_order)))
        assertFalse(a.isFinishing)
        open("1002")
        assertTrue(dialogText().contains(ctx.getString(R.string.network_error_no_order)))
    }

    @Test
    fun tappingTheStatusCopiesTheOrderName() {
        val a = open("1001")
        a.findViewById<android.view.View>(R.id.status_text).performClick()
        val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text is only the order name, without the part after the comma shown in the
        // status line.
        assertEquals("Order #1001", clip.getItemAt(0).text.toString())
    }

    @Test
    fun aChangeOnTheServerShowsAfterARefresh() {
        val a = open("1001")
        // Point 2002 is the order's second point, read back below as points[1].
        server.point(server.order("1001"), "2002").addProperty("address", "9 New Street")
        a.findViewById<android.view.View>(R.id.info_button).performClick()
        idle()
        assertTrue(a.findViewById<View>(R.id.view_pager).text().contains("9 New Street"))
        assertEquals("9 New Street", a.order.points[1].address)
    }

    @Test
    fun theOpenScreenRefreshesOnItsOwn() {
        val a = open("1001")
        server.point(server.order("1001"), "2002").addProperty("address", "9 New Street")
        // 61 seconds of looper time with no user action must be enough for the screen's own
        // periodic reload to pick up the changed address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        idle()
        assertEquals("9 New Street", a.order.points[1].address)
    }

    @Test
    fun recreationKeepsTheOrderAndTab() {
        // Built directly rather than through open() because the controller is needed to recreate
        // the activity.
        val controller = org.robolectric.Robolectric.buildActivity(OrderDetailsActivity::class.java, OrderDetailsActivity.createListIntent(ctx, "1001")).setup()
        idle()
        // Index 2 is the third page; recreation must restore both it and the order id.
        controller.get().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 2
        controller.recreate()
        idle()
        val a = controller.get()
        assertEquals("1001", a.order.id)
        assertEquals(2, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem)
    }
}
