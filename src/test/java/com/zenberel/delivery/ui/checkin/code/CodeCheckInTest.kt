/*
 * Robolectric tests of the code check-in screen against a stub server, each waiting for results
 * with waitUntil. launch opens CodeCheckInActivity for order 1001 and address 2001. calls counts
 * server requests by path, and sentCode reads the code the server issued so a test can type it.
 * The tests cover the send on launch, wrong and right codes, a server message dialog before
 * closing, the pre-check-in endpoints and no resend while the deadline runs. They also cover the
 * error texts for failed sends and failed submits.
 */
package com.zenberel.delivery.ui.checkin.code

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.authorization.verify.VerifyCodeView
import com.zenberel.delivery.ui.order_checkin.CheckInParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.opt
import support.ServerTest
import support.alertMessage
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class CodeCheckInTest : ServerTest(ioInPlace = false) {
    private fun launch(preCheckIn: Boolean = false): Activity {
        // Order 1001 and address 2001, with the remaining parameters null.
        val params = CheckInParameters("1001", "2001", null, null, null)
        val intent = CodeCheckInActivity.createIntent(RuntimeEnvironment.getApplication(), params, null, preCheckIn)
        return Robolectric.buildActivity(CodeCheckInActivity::class.java, intent).setup().get()
    }

    private fun calls(path: String) = server.requests.count { it.path == path }
    /**
     * The stub server keeps codes under "kind:address", so the default reads "checkin:2001" and
     * pre-check-in reads "precheckin:2001".
     */
    private fun sentCode(kind: String = "checkin") = server.section("checkin_codes").getAsJsonObject("$kind:2001").get("code").asString
    private fun Activity.text(id: Int) = findViewById<TextView>(id)

    /**
     * Typing into the code view and pressing continue is the one submit path these tests use.
     */
    private fun Activity.submit(code: String) {
        findViewById<VerifyCodeView>(R.id.verify_code_view).setText(code)
        findViewById<Button>(R.id.continue_button).performClick()
    }

    @Test
    fun codeIsRequestedOnLaunchAndTheRightCodeChecksIn() {
        val activity = launch()
        waitUntil { activity.text(R.id.warning_text_view).visibility == View.VISIBLE }
        assertEquals(1, calls("checkin/code/send"))
        // Right after the send, the warning shows the resend countdown and the secondary button
        // stays invisible.
        assertTrue(activity.text(R.id.warning_text_view).text.startsWith("A new code can be requested in"))
        assertEquals(View.INVISIBLE, activity.text(R.id.secondary_button).visibility)

        activity.submit("0000")
        waitUntil { alertMessage() == "Invalid code" }
        // A rejected code empties the input.
        assertEquals("", activity.text(R.id.verify_code_view).text.toString())

        activity.submit(sentCode())
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the same check-in parameters back under "checkinParameters".
        val result = shadowOf(activity).resultIntent.getParcelableExtra<CheckInParameters>("checkinParameters")!!
        assertEquals("2001", result.addressId)
        // The check-in is also recorded on the stub server's point.
        assertEquals(true, server.point(server.order("1001"), "2001").opt("finished")?.asBoolean)
    }

    @Test
    fun aServerMessageIsShownAndItsConfirmClosesTheScreen() {
        // Gives the point a server message, so a successful check-in shows it before closing.
        server.point(server.order("1001"), "2001").add("checkin_message",
            com.google.gson.JsonParser.parseString("""{"title": {"text": "Done"}, "text": {"text": "Hand over the parcel"}}"""))
        val activity = launch()
        waitUntil { calls("checkin/code/send") == 1 }
        activity.submit(sentCode())
        waitUntil { alertMessage() == "Hand over the parcel" }
        // With a server message, the screen waits on the dialog instead of finishing.
        assertEquals(false, activity.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun preCheckInFlagSendsThePreCheckInCalls() {
        val activity = launch(preCheckIn = true)
        waitUntil { calls("precheckin/code/send") == 1 }
        activity.submit(sentCode("precheckin"))
        waitUntil { activity.isFinishing }
        // Pre-check-in mode uses only the precheckin endpoints; neither checkin call is made.
        assertEquals(1, calls("precheckin/code"))
        assertEquals(0, calls("checkin/code/send") + calls("checkin/code"))
    }

    @Test
    fun noNewCodeIsRequestedWhileTheDeadlineRuns() {
        val first = launch()
        waitUntil { first.text(R.id.warning_text_view).visibility == View.VISIBLE }
        // Finishing and relaunching within the resend deadline must not request a second code.
        first.finish()
        val again = launch()
        waitUntil { again.text(R.id.warning_text_view).visibility == View.VISIBLE }
        assertEquals(1, calls("checkin/code/send"))
    }

    @Test
    fun sendErrorsShowTheirMessages() {
        // A stored entry whose resend_at is Long.MAX_VALUE makes the send fail with the generic
        // message, even though the screen is finished at once.
        server.section("checkin_codes").add("checkin:2001", com.google.gson.JsonObject().apply {
            addProperty("count", 1); addProperty("resend_at", Long.MAX_VALUE)
        })
        launch().finish()
        waitUntil { alertMessage() == "Something went wrong" }
        ShadowDialog.getLatestDialog().dismiss()

        // A send limit of 0 gives the too-many-requests message and shows the secondary button.
        server.section("config").addProperty("checkin_code_send_limit", 0)
        val activity = launch()
        waitUntil { alertMessage() == "Too many code requests, try later" }
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(View.VISIBLE, activity.text(R.id.secondary_button).visibility)

        // With the stub server stopped, pressing the secondary button reports no connection.
        server.stop()
        activity.findViewById<Button>(R.id.secondary_button).performClick()
        waitUntil { alertMessage() == "No internet connection" }
    }

    @Test
    fun submitErrorsShowTheirMessages() {
        val activity = launch()
        waitUntil { calls("checkin/code/send") == 1 }
        // Marking the point finished before submitting makes the correct code fail with the
        // try-again message.
        server.point(server.order("1001"), "2001").addProperty("finished", true)
        activity.submit(sentCode())
        waitUntil { alertMessage() == "Something went wrong, try again" }
        ShadowDialog.getLatestDialog().dismiss()

        // A submit with the server stopped reports no connection instead.
        server.stop()
        activity.submit(sentCode())
        waitUntil { alertMessage() == "No internet connection" }
    }
}
