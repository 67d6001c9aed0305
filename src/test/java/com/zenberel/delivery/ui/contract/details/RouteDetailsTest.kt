/*
 * Drives the route details screen under Robolectric against the stub server that ServerTest
 * provides. Each test opens the main screen, taps its "Route" control, and then reads or clicks
 * whatever fragment the main container shows. Tests edit server.state (the "contract" object,
 * "contract_update", the courier section) either before open(), so the first load sees the edit,
 * or after it, so only a "Refresh" click or an action picks it up. Assertions check the visible
 * text of the shown view and of the latest dialog, plus the server state that the app's calls
 * leave behind.
 */
package com.zenberel.delivery.ui.contract.details

import android.content.Intent
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonPrimitive
import com.zenberel.delivery.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import support.ServerTest
import support.clickDialog
import support.clickText
import support.dialogText
import support.launchMain
import support.mainFragment
import support.shownInMain
import support.text

@RunWith(RobolectricTestRunner::class)
class RouteDetailsTest : ServerTest() {
    /**
     * A lambda rather than a stored fragment, so each call looks up the fragment shown at that
     * moment: after "Support" opens RouteInfoFragment, text() and click() act on it. open() must
     * run first, or reading it throws.
     */
    private lateinit var shown: () -> Fragment

    /** The route from the launcher's main screen, by its "Route" control. */
    private fun open() {
        val main = launchMain(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.mainFragment().requireView().clickText("Route")
        // The !! fails the test at once if the main container shows no fragment.
        shown = { main.shownInMain()!! }
    }

    private fun text() = shown().requireView().text()

    private fun click(label: String) = shown().requireView().clickText(label)

    /**
     * A getter, so each access reads the current "contract" object out of the server state, and
     * edits change what the server answers next.
     */
    private val contract get() = server.state.getAsJsonObject("contract")

    @Test
    fun routeDetailsOpenedFromTheMainScreenShowTheContractAndEachActionOpensItsScreen() {
        open()
        assertTrue(text().contains("Morning route"))
        assertTrue(text().contains("Central store\n5 Market Square"))
        click("Support")
        assertTrue(shown() is RouteInfoFragment)
        assertEquals("Support", text())
    }

    @Test
    fun aChangedContractShowsAfterAnUpdate() {
        open()
        // Edited after the first load, so the old name stays on screen until the "Refresh" click
        // reloads the contract.
        contract.addProperty("name", "Evening route")
        click("Refresh")
        assertTrue(text().contains("Evening route"))
    }

    @Test
    fun aServerUpdateOfTheContractIsShownOnceAndMarkedShown() {
        open()
        server.state.add("contract_update", com.google.gson.JsonParser.parseString("""{"id": 5, "details": "Start moved to 9:00"}"""))
        click("Refresh")
        assertTrue(dialogText().contains("Start moved to 9:00"))
        clickDialog(android.R.id.button1)
        // After the dialog's positive button the server holds JSON null for "contract_update",
        // which shows the app reported the update as seen and will not show it again.
        assertTrue(server.state.get("contract_update").isJsonNull)
    }

    @Test
    fun aFailedLoadShowsTheRetryMessageAndRetryReloads() {
        // Takes the port from the end of the server URL, e.g. a URL ending ":8080/" gives 8080
        // once the slash is trimmed. The restarted server then answers at the address the app
        // already uses.
        val port = server.url.substringAfterLast(':').trim('/').toInt()
        server.stop()
        open()
        assertTrue(dialogText().contains("No internet connection."))
        // Restarted from the seed file, so the contract is back to "Morning route" and the retry
        // can load it.
        server = StubServer(StubServer.load(java.io.File("stubs/seed.json"))).start(port)
        clickDialog(android.R.id.button1)
        assertTrue(text().contains("Morning route"))
    }

    @Test
    fun cancellingTheContractTellsTheCourierAndAWrongOneShowsTheErrorDialog() {
        open()
        // With id 777 the cancel ends in the error dialog. With 501 it succeeds, and the server
        // then holds null for "contract".
        contract.add("id", JsonPrimitive(777))
        click("Cancel route")
        clickDialog(android.R.id.button1)
        assertTrue(dialogText().contains("Something went wrong"))
        contract.add("id", JsonPrimitive(501))
        click("Cancel route")
        clickDialog(android.R.id.button1)
        assertTrue(dialogText().contains("Route cancelled"))
        assertTrue(server.state.get("contract").isJsonNull)
    }

    @Test
    fun arrivalAtTheStartPointIsConfirmedOnceThenDeclined() {
        open()
        click("I am at the start point")
        assertTrue(dialogText().contains("Arrival confirmed"))
        // The second press on the same contract is refused as "already marked", so the server
        // keeps the arrival between calls.
        click("I am at the start point")
        assertTrue(dialogText().contains("already marked"))
    }

    @Test
    fun arrivingAtTheStoreOutOfItsZoneWarnsThatTheCourierIsTooFar() {
        // Set before open(), so the first load already carries the out-of-zone flag on the store.
        contract.getAsJsonObject("in_store_assignment").getAsJsonObject("store").addProperty("is_courier_out_of_zone", true)
        open()
        click("I am at the store")
        assertTrue(dialogText().contains("Too far from the store"))
    }

    @Test
    fun aRouteNeedingAPassportBlocksStoreActionsForACourierWithout() {
        // Both flags are set before open(). The requirement sits on the contract and the missing
        // passport sits in the "courier" section, and together they block the store action.
        contract.addProperty("is_passport_required", true)
        server.section("courier").addProperty("has_passport", false)
        open()
        click("Show QR code")
        assertTrue(dialogText().contains("Add your passport"))
    }
}
