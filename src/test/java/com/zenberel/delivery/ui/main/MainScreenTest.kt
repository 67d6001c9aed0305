/*
 * Covers the main activity as the launcher starts it: switching between its three paths, going on
 * and off shift with location tracking, opening external links and inner screens, and the popups
 * carried by courier and config data. Helpers are extensions on ActivityController, so a test can
 * relaunch and keep using the same calls on the new instance. opened() drains Robolectric's
 * started-activity queue, so each call returns only the URLs opened since the previous call.
 * popups() reads every dialog shown during the test, including dismissed ones. The second test
 * relies on state kept across a destroy and relaunch within one test.
 */
package com.zenberel.delivery.ui.main

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.google.gson.JsonParser
import com.zenberel.delivery.ui.contract.details.RouteDetailsFragment
import com.zenberel.delivery.ui.orders.available.map.AvailableOrdersMapFragment
import com.zenberel.delivery.ui.orders.list.ActiveOrdersFragment
import com.zenberel.delivery.ui.profile.settings.views.TextRequisiteInputLayout
import com.zenberel.delivery.ui.profile.vehicle.SelectVehicleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.mibetec.base.di.Injector
import ru.mibetec.base.model.country.Country
import ru.mibetec.base.model.country.CountryProviderContract
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.ui.courier.statistics.CourierStatisticsFragment
import support.ServerTest
import support.all
import support.clickText
import support.idle
import support.launchMain
import support.mainFragment
import support.shownInMain
import support.text

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks the Injector again rather than holding one instance.
     */
    private val tracking get() = Injector.get(LocationTrackingProvider::class.java)

    /**
     * The launch intent the package manager gives for the app's own package, as a home screen
     * would start it. The !! fails if none is declared.
     */
    private fun launch() = launchMain(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun ActivityController<MainActivity>.click(label: String) = mainFragment().requireView().clickText(label)

    private fun ActivityController<MainActivity>.shownText() = shownInMain()!!.requireView().text()

    /**
     * Goes through the back dispatcher, as a hardware back press would, then idles so the popped
     * screen is gone before the next click.
     */
    private fun ActivityController<MainActivity>.back() {
        get().onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** The URLs opened since the last call, in order (Robolectric hands back the latest first). */
    private fun opened() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.dataString }.toList().reversed()

    /**
     * Text of each dialog's decor view. Dialogs shown during the first launch stay in this list,
     * which the relaunch check relies on.
     */
    private fun popups() = ShadowDialog.getShownDialogs().map { it.window!!.decorView.text() }

    @Test
    fun fromTheLauncherTheCourierSwitchesPathsGoesOnAndOffShiftOpensEachScreenAndActionAndComesBack() {
        // A var because the test destroys this instance and launches a new one halfway through.
        var main = launch()
        assertTrue(main.shownInMain() is ActiveOrdersFragment)
        main.click("Available orders")
        assertTrue(main.shownInMain() is AvailableOrdersMapFragment)
        main.click("Route")
        assertTrue(main.shownInMain() is RouteDetailsFragment)
        main.click("Active orders")
        assertTrue(main.shownInMain() is ActiveOrdersFragment)

        main.click("On shift")
        assertEquals("You are on shift", ShadowToast.getTextOfLatestToast())
        assertTrue(tracking.isTracking)
        // Full teardown of the first instance before the relaunch.
        main.pause().stop().destroy()
        tracking.stopTracking() // as in a new process: only the kept status turns tracking on again
        main = launch()
        // The single switch on the main view comes back checked from the kept shift status, and
        // tracking resumes with it.
        assertTrue(main.mainFragment().requireView().all().filterIsInstance<SwitchCompat>().single().isChecked)
        assertTrue(tracking.isTracking)
        main.click("On shift")
        assertFalse(tracking.isTracking)

        main.click("Support")
        main.click("Bonuses")
        main.click("Become a partner")
        // The order matches the click order because opened() reverses the queue. The queue is
        // drained here, so the later URL checks start from empty.
        assertEquals(listOf("https://support.example.com/courier", "https://courier.example.com/bonuses", "https://courier.example.com/partner"), opened())

        main.click("Statistics")
        assertTrue(main.shownInMain() is CourierStatisticsFragment)
        // Pops Statistics so the next click reaches the main fragment's "Requisites" control.
        main.back()
        main.click("Requisites")
        val fields = main.shownInMain()!!.requireView().all().filterIsInstance<TextRequisiteInputLayout>()
        // Each requisite field's tag and value, in layout order, as filled from the courier data.
        assertEquals(listOf("phone" to "+91 98765 43210", "bank_account" to "123456789012"), fields.map { it.tag to it.value })
        main.back()
        assertTrue(main.shownInMain() is ActiveOrdersFragment)

        main.click("Vehicle")
        // Robolectric only records the start of the vehicle screen, so the test builds it from the
        // captured intent.
        val vehicle = Robolectric.buildActivity(SelectVehicleActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        assertEquals("Blue scooter", vehicle.get().findViewById<View>(android.R.id.content).text())
    }

    @Test
    fun whatTheCourierAndConfigCarryShowsOnceAndNotOnTheNextStart() {
        val courier = server.section("courier")
        val config = server.section("config")
        // All these edits are made before the first launch, so its first load sees them.
        courier.add("announcement", JsonParser.parseString("""{"id": "a1", "text": "New bonus rules", "url": "https://courier.example.com/news"}"""))
        courier.addProperty("country", "tr")
        courier.getAsJsonObject("stats").addProperty("orders_count", 20)
        // The popup text is a template whose {day} is filled from params, so the dialog reads
        // "Roads closed on Sunday".
        config.add("info_popup", JsonParser.parseString("""{"id": "p1", "template": {"text": "Roads closed on {day}", "params": {"day": {"type": "text", "value": "Sunday"}}}}"""))
        listOf("is_onboarding_required", "is_gst_warning_required", "is_migration_popup_required").forEach { config.addProperty(it, true) }

        val first = launch()
        // The onboarding flag makes the first shown fragment the welcome text instead of the
        // active orders.
        assertTrue(first.shownText().startsWith("Welcome!"))
        assertEquals(
            setOf("New bonus rules\nOK\nOpen link", "Roads closed on Sunday\nOK", "Add your GST number in the profile to keep receiving orders\nOK",
                "Please move to the new version of the app\nOK"),
            popups().toSet()
        )
        // The migration flag opens the store page for this package as soon as the screen starts.
        assertEquals(listOf("market://details?id=${app.packageName}"), opened())
        // The country provider now returns the country from the courier data, here "tr".
        assertEquals(Country("tr"), Injector.get(CountryProviderContract::class.java).getCountry())
        ShadowDialog.getShownDialogs().first { it.window!!.decorView.text().startsWith("New bonus rules") }
            .findViewById<View>(android.R.id.button3).performClick()
        idle()
        assertEquals(listOf("https://courier.example.com/news"), opened())

        first.pause().stop().destroy()
        val next = launch()
        // On the second start onboarding is not shown again, and the active orders path is back.
        assertTrue(next.shownInMain() is ActiveOrdersFragment)
        // Still four because the list also holds the first launch's dialogs, so no new popup
        // appeared on the second start.
        assertEquals(4, popups().size)
        assertEquals(emptyList<String>(), opened())
    }
}
