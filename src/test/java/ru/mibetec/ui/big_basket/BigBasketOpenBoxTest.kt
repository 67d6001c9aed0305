/*
 * Drives BigBasketOpenBoxActivity against the stub server. The scanned code must match the point's
 * bin location. A wrong code raises an alert that repeats of the same code do not raise again for
 * two seconds, and a match confirms the box, checks in and closes the screen. Server io runs on
 * real threads, so results are awaited with waitUntil; the Injector's Clock reads now, which tests
 * move forward.
 */
package ru.mibetec.ui.big_basket

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.base.di.Injector
import ru.mibetec.model.order.OrderProvider
import stubserver.opt
import support.ServerTest
import support.alertMessage
import support.await
import support.snackbar
import support.waitUntil
import time.Clock

@RunWith(RobolectricTestRunner::class)
class BigBasketOpenBoxTest : ServerTest(ioInPlace = false) {
    private var now = DateTime(2026, 12, 16, 10, 0)

    @Before
    fun setClock() {
        // The clock is registered before launch, so every now() call made by the app reads the
        // test's now field.
        Injector.add(object : Clock() { override fun now() = this@BigBasketOpenBoxTest.now })
    }

    /**
     * Reads the JSON the server stores for the point; changes to it show in what the server serves
     * next.
     */
    private fun serverPoint() = server.point(server.order("1001"), "2001")

    /** The flow for order 1001's point 2001, whose bin location is B-12. */
    private fun launch(scanQr: Boolean?): Activity {
        serverPoint().addProperty("bin_location", "B-12")
        // When scanQr is null, the QR flag stays unset on the server.
        scanQr?.let { serverPoint().addProperty("should_scan_big_basket_qr", it) }
        val order = Injector.get(OrderProvider::class.java).loadOrder("1001").await()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        BigBasketOpenBoxActivity.start(caller, order, order.points.first { it.id == "2001" })
        // Under Robolectric, start only records the intent; here it is taken from the caller and
        // used to build the real activity.
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(BigBasketOpenBoxActivity::class.java, intent).setup().get()
        // Io runs off the main thread, so setup can return before the scan button exists.
        waitUntil { activity.findViewById<View>(R.id.big_basket_scan_button) != null }
        return activity
    }

    private fun Activity.scan(code: String) {
        findViewById<EditText>(R.id.big_basket_scan_code).setText(code)
        findViewById<Button>(R.id.big_basket_scan_button).performClick()
        // Runs the work that the click posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Counts every dialog shown so far, whether or not it was dismissed.
     */
    private fun alerts() = ShadowDialog.getShownDialogs().size
    private fun okAlert() { ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick() }

    @Test
    fun scanningTheBinLocationConfirmsItChecksInAndClosesTheFlow() {
        val activity = launch(scanQr = true)
        assertEquals("Scan bin location B-12", activity.findViewById<TextView>(R.id.big_basket_scan_title).text)
        activity.scan("B-99")
        waitUntil { alertMessage() == "Wrong code, scan the bin location" }
        okAlert()

        activity.scan("B-12")
        waitUntil { activity.isFinishing }
        assertEquals(true, serverPoint().opt("bin_location_confirmed")?.asBoolean)
        assertEquals(true, serverPoint().opt("finished")?.asBoolean)
    }

    @Test
    fun theSameWrongCodeShowsNoSecondAlertWithinTwoSeconds() {
        val activity = launch(scanQr = null)
        activity.scan("B-99")
        waitUntil { alerts() == 1 }
        okAlert()
        // The scans run at 0, 1500 and 3400 ms. Both repeats of B-99 stay silent, B-77 alerts at
        // once, and B-99 alerts again 2000 ms later.
        now = now.plusMillis(1500)
        activity.scan("B-99")
        now = now.plusMillis(1900)
        activity.scan("B-99")
        assertEquals(1, alerts())
        activity.scan("B-77")
        waitUntil { alerts() == 2 }
        okAlert()
        now = now.plusMillis(2000)
        activity.scan("B-99")
        waitUntil { alerts() == 3 }
    }

    @Test
    fun aFailedConfirmShowsTheOpenBoxAlert() {
        val activity = launch(scanQr = true)
        // The server's bin now differs from the B-12 the screen loaded, so the local match passes
        // but the confirm on the server fails.
        serverPoint().addProperty("bin_location", "B-13")
        activity.scan("B-12")
        waitUntil { alertMessage() == "Could not open the box" }
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun failedCheckInsShowTheirSnackbars() {
        val activity = launch(scanQr = null)
        serverPoint().addProperty("finished", true)
        activity.scan("B-12")
        waitUntil { activity.snackbar() == "Check-in failed" }
        // With the server gone, the next scan fails for want of a connection.
        server.stop()
        activity.scan("B-12")
        waitUntil { activity.snackbar() == "No internet connection" }
        assertEquals(false, activity.isFinishing)
    }
}
