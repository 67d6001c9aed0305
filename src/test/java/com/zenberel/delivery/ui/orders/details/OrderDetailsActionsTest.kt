/*
 * Checks actions of the order screen using the base class's open(), server and ctx: abandoning
 * with and without a reason, conditions shown before the reasons, accepting server-side changes,
 * the tap-to-go onboarding, and a client-code check-in result. click() presses a button on the
 * latest dialog, whether it is an AlertDialog or a plain dialog with its own layout. pending()
 * sets up the accept-changes tests: the server changes a point's address after the screen loaded,
 * and info_button brings the change in.
 */
package com.zenberel.delivery.ui.orders.details

import android.app.Dialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import chat.ChatProvider
import androidx.appcompat.app.AlertDialog
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.checkin.clientcode.ClientCodeCheckInActivity
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.base.di.Injector
import support.clickText
import support.idle
import support.pickDialogItem

@RunWith(RobolectricTestRunner::class)
class OrderDetailsActionsTest : OrderDetailsTestBase() {
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun click(which: Int) {
        when (val d = dialog()) {
            is AlertDialog -> d.getButton(which).performClick()
            else -> d.findViewById<Button>(if (which == DialogInterface.BUTTON_POSITIVE) android.R.id.button1 else android.R.id.button2).performClick()
        }
        idle()
    }

    private fun abandon(a: OrderDetailsActivity) {
        // The "Abandon" control is looked up inside the view pager, then the dialog is confirmed
        // with no reason picked.
        a.findViewById<android.view.View>(R.id.view_pager).clickText("Abandon")
        click(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun abandoningWithoutAReasonIsRefused() {
        val a = open("1001")
        abandon(a)
        assertTrue(dialogText().contains(ctx.getString(R.string.abandon_reason_required)))
        // The refusal happens before any server change, so the order stays active.
        assertEquals("active", server.order("1001").get("status").asString)
    }

    @Test
    fun conditionsAreShownBeforeTheReasonsAndAServerRefusalShowsTheError() {
        server.order("1001").add("abandon_conditions", com.google.gson.JsonParser.parseString("""[{"text":"No penalty"}]"""))
        val a = open("1001")
        a.findViewById<android.view.View>(R.id.view_pager).clickText("Abandon")
        assertNotNull(a.supportFragmentManager.findFragmentByTag("AbandonConfirmationDialogFragment"))
        assertTrue(dialogText().contains("No penalty"))
        click(DialogInterface.BUTTON_POSITIVE)
        (dialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        // The server sets the order to available before the confirm, so the abandon request is
        // refused and its error message shows.
        setStatus("1001", "available")
        click(DialogInterface.BUTTON_POSITIVE)
        assertTrue(dialogText().contains(ctx.getString(R.string.abandon_error_message)))
    }

    /** Order 1001 after the server changed it and the screen's refresh showed the change: "Accept changes" is pending. */
    private fun pending(): OrderDetailsActivity = open("1001").also { a ->
        server.point(server.order("1001"), "2002").addProperty("address", "9 New Street")
        // info_button reloads the order, so the changed address arrives and the screen keeps the
        // previous version for comparison.
        a.findViewById<android.view.View>(R.id.info_button).performClick()
        idle()
    }

    private fun acceptChanges(a: OrderDetailsActivity) = a.findViewById<Button>(R.id.action_button_primary).also {
        // The label is checked first, so the test fails plainly if no change is pending.
        assertEquals(ctx.getString(R.string.action_accept_changes), it.text.toString())
        it.performClick()
        idle()
    }

    @Test
    fun acceptingChangesClearsThePendingChanges() {
        val a = pending()
        // previousOrder holds the version from before the refresh; accepting clears it.
        assertNotNull(a.previousOrder)
        val button = acceptChanges(a)
        assertNull(a.previousOrder)
        assertTrue(button.text.toString() != ctx.getString(R.string.action_accept_changes))
    }

    @Test
    fun acceptChangesErrorShowsTheMessageForItsCode() {
        val a = pending()
        // Removes the first order in the server's list, so the accept request fails with the
        // invalid-order code.
        server.state.getAsJsonArray("orders").remove(0)
        acceptChanges(a)
        assertTrue(dialogText().contains(ctx.getString(R.string.order_details_accept_changes_failure_invalid_order)))
    }

    @Test
    fun tapToGoShowsItsOnboardingAndFallsBackToSupportWithoutTheApp() {
        server.order("1001").add("tap_to_go", com.google.gson.JsonParser.parseString("""{"login":"courier7"}"""))
        val a = open("1001")
        assertNotNull(a.supportFragmentManager.findFragmentByTag("onboarding"))
        a.findViewById<Button>(R.id.action_button_primary).performClick()
        // With tap_to_go set, the primary button falls back to support: exactly one message was
        // opened through ChatProvider.
        assertEquals(1, Injector.get(ChatProvider::class.java).openedMessages.size)
    }

    @Test
    fun clientCodeCheckInResultRefreshesTheOrder() {
        val point = server.point(server.order("1001"), "2001")
        // Only the client code method, and the point is started and arrived, so the primary button
        // offers check-in and the dialog shows "Client code".
        point.add("checkin_methods", com.google.gson.JsonParser.parseString("""["client_code"]"""))
        point.addProperty("is_execution_started", true)
        point.addProperty("arrival_datetime", server.nowIso())
        val a = open("1001")
        a.findViewById<Button>(R.id.action_button_primary).performClick()
        pickDialogItem("Client code")
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(ClientCodeCheckInActivity::class.java.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(ClientCodeCheckInActivity::class.java, started.intent).setup().get()
        screen.findViewById<EditText>(R.id.client_code_input).setText("42")
        screen.findViewById<Button>(R.id.client_code_confirm).performClick()
        // Changed on the server before the result is delivered, so the address can only come from
        // the refresh that the result triggers.
        server.point(server.order("1001"), "2002").addProperty("address", "9 New Street")
        shadowOf(a).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        // points[1] shows the new address, so the order was reloaded after the result.
        assertEquals("9 New Street", a.order.points[1].address)
    }
}
