/*
 * Tests the recipient credentials step of CameraActivity after a check-in photo. The form refuses
 * empty input, and short input when the config needs an ID, with snackbars. A valid form returns
 * the name, position and ID with RESULT_OK, along with the returnable_data it was given, and back
 * cancels the flow. Io runs on real threads, so each step waits with waitUntil.
 */
package ru.mibetec.ui.camera

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.mibetec.base.di.Injector
import ru.mibetec.model.appconfig.AppConfigProvider
import support.ServerTest
import support.all
import support.await
import support.snackbar
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class CameraCredentialsTest : ServerTest(ioInPlace = false) {
    /** The photo check-in's camera, its photo taken: the credentials screen shows. */
    private fun credentialsScreen(): Activity {
        // returnable_data is an Intent nested in the Intent, and the screen must hand it back with
        // the result.
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
            .putExtra("photo_type", PhotoType.CHECKIN).putExtra("returnable_data", Intent().putExtra("address_id", "2001"))
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        // Clicks the one Button on screen to take the photo; single() fails if there are none or
        // several.
        activity.findViewById<ViewGroup>(android.R.id.content).all().filterIsInstance<Button>().single().performClick()
        waitUntil { activity.findViewById<View>(R.id.camera_credentials_confirm) != null }
        return activity
    }

    private fun Activity.fill(name: String, position: String, id: String) {
        findViewById<EditText>(R.id.camera_credentials_full_name).setText(name)
        findViewById<EditText>(R.id.camera_credentials_position).setText(position)
        findViewById<EditText>(R.id.camera_credentials_id).setText(id)
    }

    private fun Activity.confirm(expectedSnackbar: String) {
        findViewById<Button>(R.id.camera_credentials_confirm).performClick()
        waitUntil { snackbar() == expectedSnackbar }
    }

    private fun Activity.result(): Intent {
        findViewById<Button>(R.id.camera_credentials_confirm).performClick()
        waitUntil { isFinishing }
        // The screen finishes only after the form validates, and it must finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent
    }

    @Test
    fun validFormGoesOnWithTheRecipientAfterTheEmptyFormIsRefused() {
        val activity = credentialsScreen()
        assertEquals("Full name", activity.findViewById<EditText>(R.id.camera_credentials_full_name).hint)
        // An empty form is refused even though the ID is not required here.
        activity.confirm("Fill in the name and position")

        // An empty ID passes as long as the config does not require one.
        activity.fill("Anna Receiver", "Manager", "")
        val data = activity.result()
        assertEquals("Anna Receiver", data.getStringExtra("INTENT_PARAM_RECIPIENT_FULL_NAME"))
        assertEquals("Manager", data.getStringExtra("INTENT_PARAM_RECIPIENT_POSITION"))
        // returnable_data comes back with its address_id unchanged.
        assertEquals("2001", data.getParcelableExtra<Intent>("returnable_data")!!.getStringExtra("address_id"))
    }

    @Test
    fun requiredIdMustBeFilledAndLongEnough() {
        server.section("config").addProperty("is_recipient_id_required", true)
        // Refreshing loads the changed config into the provider before the screen opens.
        Injector.get(AppConfigProvider::class.java).refresh().await()
        val activity = credentialsScreen()
        activity.fill("Anna Receiver", "Manager", "")
        activity.confirm("Fill in all fields")
        activity.fill("Anna Receiver", "Manager", "1234")
        // Four characters are too short and 11 pass below, so the minimum lies between the two.
        activity.confirm("The ID number is too short")

        activity.fill("Anna Receiver", "Manager", "12345678901")
        assertEquals("12345678901", activity.result().getStringExtra("INTENT_PARAM_RECIPIENT_ID_NUMBER"))
    }

    @Test
    fun backClosesTheFlowThroughTheCoordinator() {
        val activity = credentialsScreen() as CameraActivity
        // An enabled callback means the screen handles back itself rather than leaving it to the
        // default finish.
        assertTrue(activity.onBackPressedDispatcher.hasEnabledCallbacks())
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitUntil { activity.isFinishing }
        // Back ends with RESULT_CANCELED, not the OK that a confirmed form gives.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
