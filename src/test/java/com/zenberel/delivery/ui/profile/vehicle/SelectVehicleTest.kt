/*
 * Walks the vehicle selection screen against its own stub server, started for each test and
 * stopped after it. open() refreshes the app config first because the flow depends on it: with
 * type selection on, the first list holds vehicle types, and with it off, the first list holds
 * models. The extension helpers read whichever fragment sits in the container, pick a row by its
 * text, wait for the confirm form and confirm into the details page. The tests compare that page's
 * text line by line.
 */
package com.zenberel.delivery.ui.profile.vehicle

import android.app.Activity
import android.view.View
import com.google.gson.JsonPrimitive
import com.zenberel.delivery.R
import com.zenberel.delivery.databinding.SelectVehicleConfirmFragmentBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.mibetec.base.di.Injector
import ru.mibetec.model.appconfig.AppConfigProvider
import support.TestServer
import support.await
import support.clickText
import support.text
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class SelectVehicleTest {
    /**
     * Started at construction, so each test instance gets a fresh server state.
     */
    private val server = TestServer.start()

    @After
    fun stop() = server.stop()

    /** Loads the config (as the main screen does) and opens the screen by its start method. */
    private fun open(): SelectVehicleActivity {
        Injector.get(AppConfigProvider::class.java).refresh().await()
        // A bare activity acts as the caller, so the intent start() fires can be captured and used
        // to build the real screen.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SelectVehicleActivity.start(caller)
        return Robolectric.buildActivity(SelectVehicleActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    /**
     * The fragment now in the container; the non-null assertion fails the test if none is there.
     */
    private fun SelectVehicleActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    private fun SelectVehicleActivity.shownText(): String = shown().requireView().text()
    private fun SelectVehicleActivity.pick(line: String) = shown().requireView().clickText(line)
    private fun SelectVehicleActivity.form(): SelectVehicleConfirmFragmentBinding {
        waitUntil { shown() is SelectVehicleConfirmFragment }
        // Binds to the existing view of the confirm fragment to read and drive its widgets.
        return SelectVehicleConfirmFragmentBinding.bind(shown().requireView())
    }
    private fun SelectVehicleActivity.confirmShowsDetails(details: String) {
        form().confirmButton.performClick()
        waitUntil { shown() is VehicleDetailsFragment }
        assertEquals(details, shownText())
    }

    @Test
    fun listsLeadToTheConfirmFormAndTheDetails() {
        val types = open()
        waitUntil { types.shownText() == "Car\nMotorbike\nOn foot" }
        types.pick("Car")
        // Picking Car shows its models plus Another vehicle.
        waitUntil { types.shownText() == "Hatchback, 1.2 m³\nVan, 8 m³\nAnother vehicle" }
        types.pick("Van")
        assertEquals("Van", types.form().vehicleItem.title.text.toString())
        assertEquals("Volume 8 m³, load up to 1.5 t", types.form().vehicleItem.description.text.toString())
        assertNotNull(types.form().vehicleItem.image.drawable)
        types.confirmShowsDetails("Van\n8 m³\n1.5 t")

        // Back from the details returns to the form, whose back button then returns to the model
        // list.
        @Suppress("DEPRECATION") types.onBackPressed()
        types.form().backButton.performClick()
        waitUntil { types.shownText().endsWith("Another vehicle") }
        types.pick("Another vehicle")
        val form = types.form()
        assertEquals(View.VISIBLE, form.customVehicleForm.visibility)
        assertEquals("Another vehicle", form.vehicleItem.title.text.toString())
        form.confirmButton.performClick()
        // All three custom fields are required, so confirming them empty sets the same error on
        // each.
        assertEquals(listOf("Fill in this field", "Fill in this field", "Fill in this field"),
            listOf(form.modelNameInputLayout.error, form.tonnageInputLayout.error, form.sizeInputLayout.error))
        form.modelNameInput.setText("Truck")
        form.confirmButton.performClick()
        // Filling one field clears only its own error on the next confirm.
        assertNull(form.modelNameInputLayout.error)
        assertEquals("Fill in this field", form.sizeInputLayout.error)
        form.tonnageInput.setText("3")
        form.sizeInput.setText("450")
        // The details show the entered values with units: 3 in t and 450 in cm.
        types.confirmShowsDetails("Truck\n3 t\n450 cm")

        // With type selection off, the next open goes straight to the full model list, including
        // Scooter, which the Car list did not show.
        server.section("config").addProperty("is_vehicle_type_selection_enabled", false)
        val models = open()
        waitUntil { models.shownText() == "Hatchback, 1.2 m³\nVan, 8 m³\nScooter, 0.1 m³\nAnother vehicle" }
        models.pick("Scooter")
        assertEquals(View.VISIBLE, models.form().vehicleAnotherTypeDesc.visibility)
        models.confirmShowsDetails("Scooter\n0.1 m³\n0.02 t")
    }

    @Test
    fun typeListLoadsAgainWhenReopenedAfterAFailure() {
        // The list is swapped for a plain number so the load fails; the saved value is put back
        // before reopening.
        val types = server.state.remove("transport_types")
        server.state.add("transport_types", JsonPrimitive(0))
        val failed = open()
        waitUntil { failed.shownText() == "Could not load the list" }
        server.state.add("transport_types", types)
        // A new screen loads the list again rather than keeping the failure.
        val reopened = open()
        waitUntil { reopened.shownText() == "Car\nMotorbike\nOn foot" }
    }
}
