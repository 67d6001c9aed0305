/*
 * Exercises the available-orders path of the main screen. The map renderer in this test setup
 * exposes its state as text lines such as "camera on ...", "order ...", "heatmap ..." and "cluster
 * of ...", so assertions read the screen text. take() finds an order or batch card by its leading
 * text and clicks the view right after it. Tests change server orders between open() and take() to
 * force refusals and reload failures. Some recreate the activity to see which state the view gets
 * back.
 */
package com.zenberel.delivery.ui.orders.available.map

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonPrimitive
import com.zenberel.delivery.ui.main.MainActivity
import support.mainFragment
import com.zenberel.delivery.ui.main.view.MainTextFragment
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import maprenderer.MapRendererView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import support.ServerTest
import support.all
import support.clickDialog
import support.clickText
import support.dialogText
import support.idle
import support.launchMain
import support.openOrder
import support.shownInMain
import support.text

@RunWith(RobolectricTestRunner::class)
class AvailableOrdersMapTest : ServerTest() {
    private lateinit var main: ActivityController<MainActivity>

    /** The main screen at its available orders path, started as MainActivity.navigate starts it (no main-screen control for it yet). */
    private fun open() {
        val ctx = RuntimeEnvironment.getApplication()
        main = launchMain(Intent(ctx, MainActivity::class.java))
        main.mainFragment().requireView().clickText("Available orders")
    }

    /**
     * !! fails if the main container shows no fragment.
     */
    private fun screen() = main.shownInMain()!!.requireView()

    private fun text() = screen().text()

    private fun click(label: String) = screen().clickText(label)

    /**
     * The first TextView whose text starts with the label; it throws if there is none.
     */
    private fun view(label: String) = screen().all().first { it is android.widget.TextView && it.text.startsWith(label) }

    /** Clicks the Take button of the card starting with [label]. */
    private fun take(label: String) {
        val card = view(label)
        (card.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(card) + 1) }.performClick()
        idle()
    }

    /**
     * Consumes the next started activity and returns its "order_id" and "source" extras as a pair.
     */
    private fun startedOrder() = shadowOf(main.get()).nextStartedActivity.let { it.getStringExtra("order_id") to it.getStringExtra("source") }

    @Test
    fun theMapFromTheMainScreenClustersOrdersShowsTheHeatmapSelectsAnOrderAndTakesABatch() {
        open()
        // The first camera bounds span the shown orders.
        assertTrue(text().contains("camera on (52.45, 13.3) - (52.6, 13.5)"))
        click("heatmap z1: 2 orders (52.53, 13.41)")
        assertTrue(view("2 orders start here").isShown)
        click("Hexagons")
        // "Hexagons" toggles the heatmap; turning it off also hides the selected hexagon's label,
        // and a second click brings the heatmap back.
        assertFalse(text().contains("heatmap z1"))
        assertFalse(view("2 orders start here").isShown)
        click("Hexagons")
        assertTrue(text().contains("heatmap z1"))

        click("order 1002 3 Market Square")
        assertTrue(view("Details").isShown)
        // Selecting an order moves the camera onto it at zoom 12.
        assertTrue(text().contains("camera (52.51, 13.39) x12.0"))
        click("Details")
        assertEquals("1002" to "MAP", startedOrder())
        screen().all().first { it is MapRendererView }.performClick()
        // A tap on the map itself clears the selection.
        assertFalse(view("Details").isShown)

        take("Batch 601 · 11 Dock Street, 12 Dock Street")
        assertTrue(dialogText().contains("All 2 orders of the batch will be yours."))
        clickDialog(android.R.id.button1)
        assertEquals(listOf("active", "active"), listOf("1103", "1104").map { server.order(it).get("status").asString })
        assertTrue(dialogText().contains("2 orders are yours now."))
        clickDialog(android.R.id.button1)
        // Peeked before startedOrder() consumes it, so the same intent can be opened again below.
        val batchOrder = shadowOf(main.get()).peekNextStartedActivity()
        assertEquals("1103" to "BATCH", startedOrder())
        // The active orders loaded at start cached the batch's orders as available; the taken batch is reloaded first.
        FirebaseAnalytics.logged.clear()
        openOrder(batchOrder)
        assertEquals("active" to "batch", FirebaseAnalytics.logged.first { it.key == "order_details_opened" }.value.let { it.getString("type") to it.getString("source") })
        assertFalse(text().contains("Batch 601"))

        click("Clusters")
        assertTrue(text().contains("cluster of 2 orders (52.54, 13.42)"))
        assertFalse(text().contains("order 1101"))
        click("cluster of 2 orders")
        assertTrue(text().contains("Order 1101 · 7 Mill Road · CASH"))
        assertTrue(text().contains("Order 1102 · 9 Mill Road · CASH"))
        assertFalse(text().contains("Order 1002 ·"))

        // A courier of a country that requires self-employment (the app takes the loaded courier's country at start).
        server.section("courier").addProperty("country", "tr")
        open()
        take("Order 1101")
        // For this country the take leads to the self-employment text screen instead, and the
        // order stays available.
        assertTrue(main.shownInMain() is MainTextFragment)
        assertTrue(text().startsWith("Self-employment"))
        assertEquals("available", server.order("1101").get("status").asString)
    }

    @Test
    fun aBatchWithAnOrderTakenMeanwhileIsRefusedWholeAndStaysOffered() {
        open()
        // One order of the batch is taken on the server meanwhile, so the whole batch is refused
        // and its other order stays available.
        server.order("1104").addProperty("status", "active")
        take("Batch 601")
        clickDialog(android.R.id.button1)
        assertTrue(dialogText().contains("Could not take the batch (ORDER_NOT_AVAILABLE)"))
        assertEquals("available", server.order("1103").get("status").asString)
        // No dialog with the "Taking the orders" progress text is still showing after the refusal.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.text().contains("Taking the orders") })
        assertTrue(text().contains("Batch 601"))
    }

    @Test
    fun aNonCashOrderIsTakenAfterItsWarningAndTheListIsReloaded() {
        open()
        take("Order 1002")
        assertTrue(dialogText().contains("The client pays without cash"))
        clickDialog(android.R.id.button1)
        assertTrue(dialogText().contains("Take this order?"))
        clickDialog(android.R.id.button1)
        assertEquals("active", server.order("1002").get("status").asString)
        assertFalse(text().contains("Order 1002"))
        assertTrue(text().contains("2 orders available"))
    }

    @Test
    fun aFailedReloadClearsTheOrdersAndTheMapAndShowsItsError() {
        open()
        // Replaces "available_map" with a number, which makes the reload after the take fail. The
        // take itself still succeeds, as the status check shows.
        server.state.add("available_map", JsonPrimitive(0))
        take("Order 1101")
        clickDialog(android.R.id.button1)
        assertEquals("active", server.order("1101").get("status").asString)
        assertFalse(text().contains("Order 1002"))
        assertFalse(text().contains("order 1002"))
        assertFalse(text().contains("hexagon h1"))
        assertTrue(text().contains("Could not update the orders (UNKNOWN_ERROR)"))
        // After recreating, the cleared map stays cleared.
        main.recreate()
        idle()
        assertFalse(text().contains("order 1002"))
    }

    @Test
    fun anUnreachableServerShowsTheNoInternetMessage() {
        server.stop()
        open()
        assertTrue(dialogText().contains("No internet connection."))
    }

    @Test
    fun aRecreatedViewGetsTheKeptCommandsButNotTheOneShotOnes() {
        open()
        click("Hexagons")
        take("Order 1002")
        // The dialog count before the recreate. The same count after it shows no one-shot dialog
        // was shown again.
        val dialogs = ShadowDialog.getShownDialogs().size
        main.recreate()
        idle()
        assertTrue(text().contains("Order 1002 · 3 Market Square"))
        // The heatmap legend is kept across the recreate, while the selected hexagon's label is
        // not.
        assertTrue(text().contains("1-2 orders\n3+ orders"))
        assertFalse(text().contains("hexagon h1"))
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }
}
