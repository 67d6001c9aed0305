/*
 * Follows orders from the order screen through taking them and then each point's start, arrival
 * and check-in, against the stub server. The base is built with ioInPlace = false, and almost
 * every step waits with waitUntil for the screen or server to reach a state rather than trusting
 * one idle(). tap() waits for the primary action button to show a label before clicking. answer()
 * waits for a dialog text and confirms it. started() plays a screen the order screen opened for a
 * result and hands its result back. Point data on the server is changed before or between taps to
 * steer the app's path, and assertions read server.requests in order and each order's server
 * status.
 */
package com.zenberel.delivery.ui.orders.actions

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.Button
import android.widget.EditText
import java.time.Instant
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.authorization.verify.VerifyCodeView
import com.zenberel.delivery.ui.checkin.clientcode.ClientCodeCheckInActivity
import com.zenberel.delivery.ui.checkin.code.CodeCheckInActivity
import com.zenberel.delivery.ui.checkin.delayed.DelayedCheckInActivity
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import com.zenberel.delivery.ui.orders.SignatureCheckInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.model.order.local.Point
import ru.mibetec.ui.camera.CameraActivity
import ru.mibetec.ui.checkin_issues.CheckInIssuesActivity
import stubserver.flag
import stubserver.opt
import support.ServerTest
import support.all
import support.clickDialog
import support.idle
import support.orderLink
import support.pickDialogItem
import support.text
import support.waitUntil

/** The bottom action view and the check-in method dialog, driven by clicks from the order screen against the stub server. */
@RunWith(RobolectricTestRunner::class)
class OrderPointActionsTest : ServerTest(ioInPlace = false) {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<OrderDetailsActivity>
    /**
     * Always the activity of the current screen, which open() replaces.
     */
    private val a get() = screen.get()

    private fun open(intent: Intent) {
        // Tears down an earlier screen first, so only one order screen is live and shadowOf(a)
        // reads the new one's started activities.
        if (::screen.isInitialized) screen.pause().stop().destroy()
        screen = Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup()
    }

    private fun open(orderId: String) = open(OrderDetailsActivity.createListIntent(ctx, orderId))

    /**
     * Looks only at the latest dialog, and only while it is showing; a dismissed dialog with the
     * text, or a null anywhere in the chain, gives false.
     */
    private fun shows(text: String) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.text()?.contains(text) == true

    /** Waits for the dialog saying [text] and presses its positive button. */
    private fun answer(text: String) {
        waitUntil { shows(text) }
        clickDialog(android.R.id.button1)
    }

    private fun tap(label: String) {
        val button = a.findViewById<Button>(R.id.action_button_primary)
        // The label changes only after the server answers, so clicking without this wait would
        // press the previous action.
        waitUntil { button.text.toString() == label }
        button.performClick()
        idle()
    }

    /** The device reports the courier at the point. */
    private fun at(pointId: String) = server.findPoint(pointId).second.let { at(it.get("latitude").asDouble, it.get("longitude").asDouble) }

    /**
     * Sends a GPS fix stamped with the current time. The point-id overload takes its coordinates
     * from the point's latitude and longitude on the server.
     */
    private fun at(lat: Double, lon: Double) = shadowOf(ctx.getSystemService(LocationManager::class.java))
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })

    /** Order 1002 is the courier's; its first point 2003 is set on the server by [set]. */
    private fun point2003(set: JsonObject.() -> Unit) = server.order("1002").let { it.addProperty("status", "active"); server.point(it, "2003").apply(set) }

    /**
     * Marks the point as started and arrived at the server's now, so a freshly opened screen
     * offers "Check in" directly.
     */
    private fun JsonObject.arrived() { addProperty("is_execution_started", true); addProperty("arrival_datetime", server.nowIso()) }

    /**
     * Takes a string resource id, so the match uses the app's own text for it.
     */
    private fun waitFor(text: Int) = waitUntil { shows(ctx.getString(text)) }

    /** Runs the screen the order screen started for a result, as the courier uses it, and hands its result back. */
    private fun started(use: Activity.() -> Unit) {
        // The for-result start happens after an asynchronous step, so it is waited for, then
        // consumed at the next line so a later started() sees the next one.
        waitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
        val next = shadowOf(a).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val other = Robolectric.buildActivity(Class.forName(next.intent.component!!.className) as Class<Activity>, next.intent).setup().get()
        other.use()
        // The result is read only once the screen has finished itself; the receiveResult call
        // below then delivers it to the order screen as an activity result.
        waitUntil { other.isFinishing }
        shadowOf(a).receiveResult(next.intent, shadowOf(other).resultCode, shadowOf(other).resultIntent)
        idle()
    }

    private fun Activity.click(label: String) = window.decorView.all().first { it is Button && it.text == label }.performClick()

    private fun Activity.enterCode(kind: String, pointId: String) {
        // Takes the code the server issued from its "checkin_codes" section under the key
        // "kind:pointId", e.g. "checkin:2001" or "precheckin:2002".
        findViewById<VerifyCodeView>(R.id.verify_code_view).setText(server.section("checkin_codes").getAsJsonObject("$kind:$pointId").get("code").asString)
        findViewById<Button>(R.id.continue_button).performClick()
    }

    private fun status(orderId: String) = server.order(orderId).get("status").asString

    @Test
    fun aCourierTakesAnOrderThenStartsArrivesAndChecksInAtEachPoint() {
        open("1002")
        tap("Take order")
        answer("Do you want to take this order?")
        answer("The order is yours")
        // 2003: plain check-in, then its finish status
        tap("Start")
        answer("Departure confirmed")
        at("2003")
        // The server clock is moved to a fixed instant, so the arrival is judged early and "You
        // are early" appears. It is set back to real time right after.
        server.now = { Instant.parse("2026-12-16T11:00:00Z").toEpochMilli() }
        tap("Arrive")
        answer("You are early")
        server.now = System::currentTimeMillis
        tap("Check in")
        pickDialogItem("Check in here")
        answer("Finished")
        // 2004: its arrival is already recorded on the server, so the courier's is refused; then a photo check-in
        tap("Start")
        answer("Departure confirmed")
        // The arrival is recorded on the server after the departure but before the courier's own
        // arrival, so "Arrive" is refused.
        server.point(server.order("1002"), "2004").addProperty("arrival_datetime", server.nowIso())
        at("2004")
        tap("Arrive")
        answer("The arrival at this point is already recorded")
        // info_button reloads the order, so the screen picks up the recorded arrival and offers
        // "Check in".
        a.findViewById<android.view.View>(R.id.info_button).performClick()
        tap("Check in")
        pickDialogItem("Photo")
        started {
            click("Take photo")
            waitUntil { findViewById<EditText>(R.id.camera_credentials_full_name) != null }
            findViewById<EditText>(R.id.camera_credentials_full_name).setText("Ben Receiver")
            findViewById<EditText>(R.id.camera_credentials_position).setText("Tenant")
            findViewById<Button>(R.id.camera_credentials_confirm).performClick()
        }
        // The last point completes the order, and the screen then shows the "nps" fragment.
        waitUntil { status("1002") == "completed" && a.supportFragmentManager.findFragmentByTag("nps") != null }

        open("1001")
        // 2001: code check-in
        tap("Start")
        answer("Departure confirmed")
        at("2001")
        tap("Arrive")
        tap("Check in")
        pickDialogItem("Code from the recipient")
        started { enterCode("checkin", "2001") }
        answer("Code confirmed")
        // 2002 hides the arrival button: the arrival code records the arrival, then a signature checks in
        tap("Start")
        answer("Departure confirmed")
        at("2002")
        tap("Check in")
        pickDialogItem("Arrival code")
        // The arrival code records the arrival, which is why the call list shows "precheckin/code"
        // before "points/arrive" for 2002.
        started { enterCode("precheckin", "2002") }
        pickDialogItem("Signature")
        started { click("Sign") }
        waitUntil { status("1001") == "completed" }

        // Keeps the take, point and check-in calls in order. The test "checkin/" in path also
        // matches "precheckin/...", so those calls appear in the list.
        val calls = server.requests.map { it.path }.filter { it == "orders/take" || it.startsWith("points/") || "checkin/" in it }
        assertEquals(listOf(
            "orders/take",
            "points/start-execution", "points/arrive", "checkin/simple",
            "points/start-execution", "points/arrive", "checkin/photo",
            "points/start-execution", "points/arrive", "checkin/code/send", "checkin/code",
            "points/start-execution", "precheckin/code/send", "precheckin/code", "points/arrive", "checkin/signature",
        ), calls)
    }

    @Test
    fun eachCheckInMethodStartsItsOwnFlowAndAnInFlightCheckInOffersTheIssuesScreen() {
        val point = server.point(server.order("1001"), "2001")
        // Adds every CheckInMethod name in lower case, so the dialog offers every method. The
        // "link" payment type goes with the payment-link item.
        point.add("checkin_methods", JsonArray().apply { Point.CheckInMethod.values().forEach { add(it.name.lowercase()) } })
        point.add("cod_payment_types", JsonArray().apply { add("link") })
        point.addProperty("is_execution_started", true)
        point.addProperty("arrival_datetime", server.nowIso())
        open("1001")
        val flows = listOf(
            "Signature" to SignatureCheckInActivity::class, "Photo" to CameraActivity::class, "Code from the recipient" to CodeCheckInActivity::class,
            "Arrival code" to CodeCheckInActivity::class, "Could not deliver" to CheckInIssuesActivity::class,
            "Payment link to the recipient" to DelayedCheckInActivity::class, "Client code" to ClientCodeCheckInActivity::class,
        )
        for ((label, flow) in flows) {
            tap("Check in")
            pickDialogItem(label)
            waitUntil { shadowOf(a).peekNextStartedActivity() != null }
            // The label is the assertion message, so a failure names the method whose flow was
            // wrong.
            assertEquals(label, flow.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        // Of all the methods, only the two code methods sent a code when picked, in the order they
        // were picked.
        assertEquals(listOf("checkin/code/send", "precheckin/code/send"), server.requests.map { it.path }.filter { "code/send" in it })

        // The block holds the server's monitor. The assertion inside and the wait after it show
        // that the check-in finishes only once the block is left, so the button shows its
        // in-flight label meanwhile.
        synchronized(server) {
            tap("Check in")
            pickDialogItem("Check in here")
            tap("Checking in… Tap to report a problem")
            assertEquals(CheckInIssuesActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            assertFalse(point.flag("finished"))
        }
        waitUntil { point.flag("finished") }
    }

    @Test
    fun aRefusedTakeShowsItsMessageAndAbandoningGivesAnOrderBack() {
        open("1002")
        // Taken on the server before the courier's tap, so the take is refused with the "no longer
        // available" text.
        server.take(server.order("1002"))
        tap("Take order")
        answer("Do you want to take this order?")
        waitUntil { a.window.decorView.text().contains("The order is no longer available") }

        open("1001")
        val secondary = a.findViewById<Button>(R.id.action_button_secondary)
        // The secondary button appears only after the order loads, so the test waits for both
        // visibility and its label.
        waitUntil { secondary.isShown && secondary.text == "Abandon order" }
        secondary.performClick()
        answer("Do you really want to abandon this order?")
        answer("The order has been abandoned")
        assertEquals("available", status("1001"))
    }

    @Test
    fun goingBackToTheStartPointOpensItsCheckIn() {
        open("1003")
        val secondary = a.findViewById<Button>(R.id.action_button_secondary)
        waitUntil { secondary.isShown }
        secondary.performClick()
        answer("Go back to the start point?")
        // The start point is unfinished before the check-in is picked, so the later wait proves
        // the pick finished it.
        assertFalse(server.point(server.order("1003"), "2005").flag("finished"))
        pickDialogItem("Check in here")
        waitUntil { server.point(server.order("1003"), "2005").flag("finished") }
    }

    @Test
    fun anOrderLinkWithANonNumericIdEndsInTheNotAvailableDialog() {
        // An order link whose id is not a number.
        open(orderLink("abc"))
        waitUntil { shows("This order is no longer available.") }
    }

    @Test
    fun aCashVoucherPointAsksForTheCodPhotoAfterItsCheckInAndTheCameraPhotoIsUploaded() {
        // The point is already arrived and needs a cash voucher, so after the check-in the app
        // asks for the COD photo.
        point2003 { arrived(); addProperty("is_cod_cash_voucher_required", true) }
        open("1002")
        tap("Check in")
        pickDialogItem("Check in here")
        answer("Finished")
        pickDialogItem("Camera")
        started { click("Take photo") }
        waitFor(R.string.cod_photo_sent)
        // The uploaded photo shows on the server as a "cod_payment_photo_datetime" on the order.
        assertNotNull(server.order("1002").opt("cod_payment_photo_datetime"))
    }

    @Test
    fun aStartOutOfTheServersRouteOrderAndAnArrivalFarFromThePointShowTheirDialogs() {
        // The first point is finished when the screen loads, so the screen offers the next point.
        // It is then reopened on the server, and the server refuses that start as out of sequence.
        val first = point2003 { addProperty("finished", true) }
        open("1002")
        first.addProperty("finished", false) // reopened on the server while the screen offers the next point
        tap("Start")
        answer(ctx.getString(R.string.invalid_route_sequence))
        a.findViewById<android.view.View>(R.id.info_button).performClick()
        // After the refresh, the screen's own copy of 2003 is unfinished again, so "Start" now
        // applies to it.
        waitUntil { a.order.getPoint("2003")?.isFinished == false }
        tap("Start")
        answer("Departure confirmed")
        at(52.0, 13.0)
        tap("Arrive")
        waitFor(R.string.far_from_point_title)
        // The arrival request was still sent from the far position; it is the last call the server
        // saw.
        assertEquals("points/arrive", server.requests.last().path)
    }

    @Test
    fun aCodeAskedAgainTooSoonAndACheckInAtAPointFinishedMeanwhileShowTheirDialogs() {
        // The point is arrived and has two methods, so the dialog offers both "Check in here" and
        // "Code from the recipient".
        val point = point2003 { arrived(); add("checkin_methods", JsonArray().apply { add("simple"); add("code") }) }
        open("1002")
        // sent is 0 and then 1, so each round waits until one more send request has reached the
        // server. The second request comes too soon after the first.
        repeat(2) { sent ->
            tap("Check in")
            pickDialogItem("Code from the recipient")
            waitUntil { server.requests.count { it.path == "checkin/code/send" } > sent }
        }
        waitFor(R.string.check_in_code_too_often_title)
        // Finished on the server before the courier's check-in, so the check-in fails.
        point.addProperty("finished", true)
        tap("Check in")
        pickDialogItem("Check in here")
        waitFor(R.string.check_in_failed)
    }
}
