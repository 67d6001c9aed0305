/*
 * One long Robolectric scenario over the order details tabs, run against the stub server with io
 * work on real background threads (ioInPlace = false), so every step polls with waitUntil instead
 * of asserting at once. open() stores each ActivityController by order id so a screen can later be
 * recreated. The helpers check in the start point through its dialogs, drain started intents, and
 * complete a payment screen by feeding its result back, with gets() counting order GETs to prove a
 * reload. Order 1003 goes through check-in and each payment type, then order 1001 through points,
 * maps, pages and edit, then 1003 through abandon.
 */
package com.zenberel.delivery.ui.orders.details

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.checkin.delayed.DelayedCheckInActivity
import com.zenberel.delivery.ui.checkin.oy_app.OyAppCheckInActivity
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import com.zenberel.delivery.ui.web_view.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.ui.edit_order.EditOrderActivity
import stubserver.flag
import support.ServerTest
import support.clickDialog
import support.pickDialogItem
import support.clickText
import support.dialogText
import support.all
import support.text
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class OrderDetailsTabsTest : ServerTest(ioInPlace = false) {
    /**
     * Controllers by order id; opening the same id again replaces the entry.
     */
    private val screens = mutableMapOf<String, ActivityController<OrderDetailsActivity>>()

    /**
     * Blocks until the order is loaded, since loading runs off the main thread in this test class.
     */
    private fun open(id: String): OrderDetailsActivity = Robolectric.buildActivity(OrderDetailsActivity::class.java,
        OrderDetailsActivity.createListIntent(RuntimeEnvironment.getApplication(), id)).also { screens[id] = it }.setup().get().also { a -> waitUntil { a.order != null } }

    private fun OrderDetailsActivity.tab(): View = findViewById(R.id.view_pager)

    /** The screen started last (the ones before it are dropped). */
    private fun lastStarted(a: Activity): Intent = shadowOf(a).nextStartedActivity.also { generateSequence { shadowOf(a).nextStartedActivity }.count() }

    /**
     * Counts GET requests for this order's path, used as a before-and-after mark to detect a
     * reload.
     */
    private fun gets(id: String) = server.requests.count { it.method == "GET" && it.path == "orders/$id" }

    /** "Go back to the start point?" → Go: the order's start point is checked in. */
    private fun checkInStartPoint(a: OrderDetailsActivity) {
        a.findViewById<View>(R.id.action_button_secondary).performClick()
        // Positive button of the confirmation; the list dialog that follows is where the check-in
        // item is picked.
        clickDialog(android.R.id.button1)
        pickDialogItem("Check in here")
    }

    /** The payment screen the check-in opened: Done there, its result back to the order screen, which refreshes. */
    private fun finishPayment(a: OrderDetailsActivity, screen: Class<out Activity>) {
        // Assigned inside the waitUntil predicate; intents for other screens are consumed and
        // skipped while polling.
        lateinit var started: ShadowActivity.IntentForResult
        waitUntil { shadowOf(a).nextStartedActivityForResult?.also { started = it }?.intent?.component?.className == screen.name }
        // The payment screen is expected to be started under request code 1.
        assertEquals(1, started.requestCode)
        val payment = Robolectric.buildActivity(screen, started.intent).setup().get()
        payment.findViewById<View>(R.id.checkin_done).performClick()
        // Taken after Done but before the result is delivered, so the wait below passes only on a
        // GET caused by the result.
        val before = gets(a.order.id)
        shadowOf(a).receiveResult(started.intent, shadowOf(payment).resultCode, null)
        waitUntil { gets(a.order.id) > before }
    }

    @Test
    fun fromTheTabsTheCourierReachesPointsMapsEditInfoHelpAbandonAndThePaymentCheckIns() {
        val serverPoint = server.point(server.order("1003"), "2005")
        val a = open("1003")
        // While the test holds the stub server the start point's check-in stays in flight.
        synchronized(server) {
            checkInStartPoint(a)
            waitUntil { a.tab().text().contains("Cancel check-in") }
            a.tab().clickText("Cancel check-in")
            waitUntil { !a.tab().text().contains("Cancel check-in") }
        }
        // Once the lock is released the in-flight check-in completes, so the point ends finished
        // on the server and in the loaded order despite the cancel tap.
        waitUntil { serverPoint.flag("finished") && a.order.getPoint("2005")!!.isFinished }

        // Each payment the server gives for a point taken online, then a cash voucher (its COD photo).
        for (type in listOf("card", "link", "oy_app", "cash")) {
            // Each round resets the point to unfinished with a single payment type, so the next
            // check-in takes that type's path; only the cash round requires the voucher.
            serverPoint.addProperty("finished", false)
            serverPoint.addProperty("is_cod_cash_voucher_required", type == "cash")
            serverPoint.add("cod_payment_types", JsonParser.parseString("""["$type"]"""))
            // Waits for the content to be visible again after the previous round before reloading
            // with the info button.
            waitUntil { a.findViewById<View>(R.id.content_view).visibility == View.VISIBLE }
            a.findViewById<View>(R.id.info_button).performClick()
            waitUntil { a.order.getPoint("2005")!!.codPaymentTypes.isNotEmpty() && !a.order.getPoint("2005")!!.isFinished }
            checkInStartPoint(a)
            when (type) {
                "card" -> {
                    waitUntil { a.findViewById<View>(R.id.fragment_container).text().isNotEmpty() }
                    a.findViewById<View>(R.id.fragment_container).clickText("Open the card page")
                    // The card page is opened with the point id and a zero amount written with two
                    // decimals.
                    assertEquals("https://pay.example.com/card?point=2005&amount=0.00", lastStarted(a).dataString)
                }
                "link" -> finishPayment(a, DelayedCheckInActivity::class.java)
                "oy_app" -> finishPayment(a, OyAppCheckInActivity::class.java)
                else -> waitUntil { ShadowDialog.getShownDialogs().any { (it as? AlertDialog)?.listView?.adapter?.getItem(0) == "Camera" } }
            }
            // Checked for every type, including cash, where the round stops at the camera item of
            // the chooser.
            assertTrue(serverPoint.flag("finished"))
        }

        // Set on the server before opening, so the loaded order is editable when Edit is tapped
        // below.
        server.order("1001").addProperty("is_editable", true)
        val b = open("1001")
        b.tab().clickText("1. 1 Pickup Street")
        assertTrue(dialogText(), dialogText().contains("1 Pickup Street\nContact: Anna Sender, +10000000001\nTime: "))
        // This Map is the one inside the first point's row; the Map tapped next, outside any row,
        // opens a map that also lists the second point.
        b.tab().all().filterIsInstance<LinearLayout>().first { it.text().startsWith("1. 1 Pickup") }.clickText("Map")
        assertEquals("1. 1 Pickup Street (52.52, 13.405)", ShadowDialog.getLatestDialog().findViewById<View>(R.id.show_on_map_view).text())
        b.tab().clickText("Map")
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.show_on_map_view).text().contains("2. 2 Delivery Avenue"))
        for ((label, url) in listOf("Info" to "https://courier.example.com/order-info", "Help" to "https://courier.example.com/order-help")) {
            b.tab().clickText(label)
            val page = lastStarted(b)
            // Info and Help both open the in-app web view, with the page passed in the url extra.
            assertEquals(WebViewActivity::class.java.name to url, page.component!!.className to page.getStringExtra("url"))
        }
        b.tab().clickText("Edit")
        // Edit goes through two confirmations before the edit screen starts.
        clickDialog(android.R.id.button1)
        clickDialog(android.R.id.button1)
        assertEquals(EditOrderActivity::class.java.name, lastStarted(b).component!!.className)

        // Added on the server to order 1003; screen a must fetch it for the first abandon dialog
        // to show it.
        server.order("1003").add("abandon_conditions", JsonParser.parseString("""[{"text":"No penalty"}]"""))
        a.tab().clickText("Abandon")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && dialogText().contains("No penalty") }
        clickDialog(android.R.id.button1)
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        clickDialog(android.R.id.button1)
        waitUntil { a.supportFragmentManager.findFragmentByTag("AbandonSuccessfulDialogFragment") != null }
        // Abandoning puts the order back to available on the server.
        assertEquals("available", server.order("1003").get("status").asString)
        // Turned while the success dialog shows, it still closes.
        val turned = screens.getValue("1003").recreate().get()
        waitUntil { turned.supportFragmentManager.findFragmentByTag("AbandonSuccessfulDialogFragment") != null }
        clickDialog(android.R.id.button1)
        // Closing it removes the fragment, so it does not come back.
        assertNull(turned.supportFragmentManager.findFragmentByTag("AbandonSuccessfulDialogFragment"))
    }
}
