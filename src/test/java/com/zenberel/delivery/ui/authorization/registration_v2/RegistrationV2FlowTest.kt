/*
 * Robolectric tests of the second registration flow, started from the launcher intent against a
 * stub server. register enters a phone number, chooses a transport type and steps forward to the
 * documents step. It then goes back to check the transport list and steps forward twice to submit.
 * The first test checks the courier record the server saved and that a later launch opens the
 * active orders list directly. The second checks that a taken phone number shows the server's
 * message, leaves the documents step on screen and signs nobody in.
 */
package com.zenberel.delivery.ui.authorization.registration_v2

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.zenberel.delivery.R
import com.zenberel.delivery.model.AuthorizationProvider
import com.zenberel.delivery.ui.main.MainActivity
import com.zenberel.delivery.ui.orders.list.ActiveOrdersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import ru.mibetec.base.di.Injector
import support.ServerTest
import support.all
import support.clickText
import support.dialogText
import support.idle
import support.shownInMain

@RunWith(RobolectricTestRunner::class)
class RegistrationV2FlowTest : ServerTest() {
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var app: ActivityController<MainActivity>
    /**
     * Resolved on every use, so it follows whichever activity start built last.
     */
    private val root: View get() = app.get().window.decorView

    private fun start() {
        // Uses the package's launch intent, so the app starts as it would from the launcher.
        app = Robolectric.buildActivity(MainActivity::class.java, ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)).setup()
        idle()
    }

    private fun click(id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    /** From the launcher with no signed-in courier: enters the phone, chooses the transport type and goes through the steps. */
    private fun register(phone: String, transport: String) {
        start()
        root.findViewById<EditText>(R.id.registration_phone).setText(phone)
        click(R.id.registration_continue)
        // After continuing, the progress view must be gone before the transport type is chosen.
        assertEquals(View.GONE, root.findViewById<View>(R.id.progress).visibility)
        root.clickText(transport)
        click(R.id.registration_v2_step_next)
        assertEquals("Your documents", root.findViewById<TextView>(R.id.registration_v2_step_title).text)
        click(R.id.registration_v2_step_back)
        // Back on the transport step, each type is listed once and the chosen one alone is checked.
        val types = root.all().filterIsInstance<RadioButton>()
        assertEquals(listOf("Car", "Motorbike", "On foot"), types.map { it.text })
        assertEquals(listOf(transport), types.filter { it.isChecked }.map { it.text })
        // The first next returns to the documents step and the second submits from there. In the
        // taken-phone test, the title still reads "Your documents" afterwards.
        click(R.id.registration_v2_step_next)
        click(R.id.registration_v2_step_next)
    }

    @Test
    fun aNewCourierRegistersFromTheLauncherReachesTheMainScreenAndStartsThereNextTime() {
        register("+10000000123", "Motorbike")
        // single also asserts that exactly one courier was created.
        val courier = server.state.getAsJsonArray("couriers").single().asJsonObject
        assertEquals("+10000000123", courier.get("phone").asString)
        // The chosen label "Motorbike" is stored as vehicle type "bike".
        assertEquals("bike", courier.get("vehicle_type_id").asString)
        // The device model sent with the registration must match the running build's model.
        assertEquals(Build.MODEL, courier.getAsJsonObject("device_info").get("model").asString)
        assertEquals("b", courier.getAsJsonObject("ab_groups").get("registration_form").asString)
        assertTrue(app.shownInMain() is ActiveOrdersFragment)

        // A second launch must skip registration, since the courier is now signed in.
        start()
        assertTrue(app.shownInMain() is ActiveOrdersFragment)
    }

    @Test
    fun aTakenPhoneIsRefusedWithTheServersMessageAndTheFormStays() {
        register("+10000000007", "Car")
        assertTrue(dialogText().contains("This phone number is already registered"))
        assertEquals("Your documents", root.findViewById<TextView>(R.id.registration_v2_step_title).text)
        // The refused registration leaves nobody signed in.
        assertFalse(Injector.get(AuthorizationProvider::class.java).isSignedIn())
    }
}
