package com.zenberel.delivery.ui.profile.vehicle

import android.view.View
import android.widget.TextView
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
import ru.mibetec.base.di.Injector
import ru.mibetec.base.ui.base.ScreenAnimation
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.vehicle.local.VehicleModel
import support.TestServer
import support.await
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class SelectVehicleTest {
    private val server = TestServer.start()

    @After
    fun stop() = server.stop()

    private fun launch() = Robolectric.buildActivity(SelectVehicleActivity::class.java).setup().get()
    private fun SelectVehicleActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    private fun SelectVehicleActivity.shownText(): String = (shown().view as TextView).text.toString()

    private fun confirm(model: VehicleModel?): Pair<SelectVehicleActivity, SelectVehicleConfirmFragmentBinding> {
        val activity = launch()
        activity.replace(SelectVehicleConfirmFragment.newInstance(model, "Car"), ScreenAnimation.NONE)
        waitUntil { activity.shown() is SelectVehicleConfirmFragment }
        return activity to SelectVehicleConfirmFragmentBinding.bind(activity.shown().requireView())
    }

    @Test
    fun startWithoutVehicleShowsTypeOrModelChoicePerConfig() {
        Injector.get(AppConfigProvider::class.java).refresh().await()
        val types = launch()
        waitUntil { types.shownText() == "Car\nMotorbike\nOn foot" }
        assertEquals(SelectVehicleTypeFragment::class.java, types.shown().javaClass)

        server.section("config").addProperty("is_vehicle_type_selection_enabled", false)
        Injector.get(AppConfigProvider::class.java).refresh().await()
        val models = launch()
        waitUntil { models.shownText() == "Hatchback, 1.2 m³\nVan, 8 m³\nScooter, 0.1 m³" }
        assertEquals(SelectVehicleModelFragment::class.java, models.shown().javaClass)
    }

    @Test
    fun customVehicleFormRefusesEachEmptyFieldThenOpensItsDetails() {
        val (activity, form) = confirm(null)
        assertEquals(View.VISIBLE, form.customVehicleForm.visibility)
        assertEquals("Another vehicle", form.vehicleItem.title.text.toString())
        form.modelNameInput.setText("Van")
        form.confirmButton.performClick()
        assertNull(form.modelNameInputLayout.error)
        assertEquals("Fill in this field", form.tonnageInputLayout.error)
        assertEquals("Fill in this field", form.sizeInputLayout.error)
        assertEquals(SelectVehicleConfirmFragment::class.java, activity.shown().javaClass)

        form.tonnageInput.setText("1.5")
        form.sizeInput.setText("300")
        form.confirmButton.performClick()
        waitUntil { activity.shown() is VehicleDetailsFragment }
        assertEquals("Van\n1.5 t\n300 cm", activity.shownText())
    }

    @Test
    fun listedModelShowsVolumeAndTonnageThenOpensItsDetails() {
        val (activity, form) = confirm(VehicleModel("Van", "car", "8 m³", 1.5))
        assertEquals(View.GONE, form.customVehicleForm.visibility)
        assertEquals("Van", form.vehicleItem.title.text.toString())
        assertEquals("Volume 8 m³, load up to 1.5 t", form.vehicleItem.description.text.toString())
        assertNotNull(form.vehicleItem.image.drawable)
        form.confirmButton.performClick()
        waitUntil { activity.shown() is VehicleDetailsFragment }
        assertEquals("Van\n8 m³\n1.5 t", activity.shownText())
    }
}
