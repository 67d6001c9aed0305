/*
 * Drives the active orders list from the launcher intent, through one order's details and its
 * abandon flow, and back to the list. The list and the details screen are separate activities, so
 * the test builds the details screen itself from the intent main fired. Afterwards the intent the
 * details screen fired is fed back into main as a new intent, and the reloaded list is checked.
 */
package com.zenberel.delivery.ui.orders.list

import android.widget.Button
import android.widget.TextView
import com.zenberel.delivery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.ServerTest
import support.clickDialog
import support.clickText
import support.dialogText
import support.launchMain
import support.openOrder
import support.shownInMain
import support.text
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class ActiveOrdersTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theCourierOpensAnActiveOrderFromTheListAndNoLongerSeesItThereAfterAbandoningIt() {
        val main = launchMain(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        fun list() = main.shownInMain()!!.requireView()
        fun rows() = list().text()
        waitUntil { rows().startsWith("Order ") }
        // One line per order, in the order the server returns them.
        assertEquals("Order 1001 · 1 Pickup Street\nOrder 1003 · 5 Warehouse Lane", rows())

        list().clickText("Order 1001")
        // Main is paused and stopped as it would be while the details screen covers it.
        main.pause().stop()
        val a = openOrder(shadowOf(main.get()).nextStartedActivity)
        waitUntil { a.findViewById<TextView>(R.id.status_text).text.startsWith("Order #1001, ") }
        val secondary = a.findViewById<Button>(R.id.action_button_secondary)
        waitUntil { secondary.isShown && secondary.text == "Abandon order" }
        secondary.performClick()
        // First the confirmation, then the result dialog, each closed with its positive button.
        listOf("Do you really want to abandon this order?", "The order has been abandoned").forEach { text ->
            waitUntil { dialogText().contains(text) }
            clickDialog(android.R.id.button1)
        }

        // Delivering the details screen's next intent brings main back, and the reloaded list no
        // longer contains 1001.
        main.newIntent(shadowOf(a).nextStartedActivity).restart().resume()
        waitUntil { rows().startsWith("Order ") }
        assertEquals("Order 1003 · 5 Warehouse Lane", rows())
        assertTrue(main.shownInMain() is ActiveOrdersFragment)
    }
}
