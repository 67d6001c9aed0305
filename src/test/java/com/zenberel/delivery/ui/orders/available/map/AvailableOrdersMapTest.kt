package com.zenberel.delivery.ui.orders.available.map

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonPrimitive
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.model.order_list.local.RefreshId
import support.ServerTest
import support.clickText
import support.dialogText
import support.idle
import support.navigateHere
import support.openScreen
import support.shown
import support.text

@RunWith(RobolectricTestRunner::class)
class AvailableOrdersMapTest : ServerTest() {
    private lateinit var controller: ActivityController<AppCompatActivity>

    private fun open() { controller = openScreen(AvailableOrdersMapScreen()) }

    private fun screen() = controller.shown().requireView()

    private fun text() = screen().text()

    private fun click(label: String, view: View = screen()) = view.clickText(label)

    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun theMapListsTheAvailableOrdersAndChoosingOneOpensItsOrderScreen() {
        open()
        assertTrue(text().contains("Order 1002 · 3 Market Square · CARD"))
        assertTrue(text().contains("order 1002 3 Market Square"))
        assertTrue(text().contains("1 orders available"))
        click("Order 1002")
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("1002", intent.getStringExtra("order_id"))
        assertEquals(RefreshId(1), intent.getSerializableExtra("refresh_id"))
    }

    @Test
    fun aRecreatedViewGetsTheKeptCommandsButNotTheOneShotOnes() {
        open()
        click("Hexagons")
        click("Take")
        val dialogs = ShadowDialog.getShownDialogs().size
        controller.recreate().navigateHere()
        idle()
        assertTrue(text().contains("Order 1002 · 3 Market Square"))
        assertTrue(text().contains("1-2 orders\n3+ orders"))
        assertFalse(text().contains("h1"))
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aFailedUpdateShowsItsError() {
        server.state.add("available_map", JsonPrimitive(0))
        open()
        assertTrue(text().contains("Could not update the orders (UNKNOWN_ERROR)"))
    }

    @Test
    fun anUnreachableServerShowsTheNoInternetMessage() {
        server.stop()
        open()
        assertTrue(dialogText().contains("No internet connection."))
    }

    @Test
    fun aNonCashOrderIsTakenAfterItsWarningAndTheListIsReloaded() {
        open()
        click("Take")
        assertTrue(dialogText().contains("The client pays without cash"))
        click("Take", dialog().findViewById(android.R.id.button1))
        assertTrue(dialogText().contains("Take this order?"))
        click("Take", dialog().findViewById(android.R.id.button1))
        assertEquals("active", server.order("1002").get("status").asString)
        assertFalse(text().contains("Order 1002"))
        assertTrue(text().contains("0 orders available"))
    }
}
