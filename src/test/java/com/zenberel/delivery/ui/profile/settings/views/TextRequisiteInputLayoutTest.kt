/*
 * Checks TextRequisiteInputLayout both inside the requisites screen reached from main and bound on
 * its own. The first test reads the hints, types into the editable phone field to show that the
 * mask and digit filter shape value, and taps the read-only account field to get a snackbar
 * instead of focus. The second rebinds one view with different masks and values: each # takes a
 * digit, other mask characters are literals, and input past the mask is dropped.
 */
package com.zenberel.delivery.ui.profile.settings.views

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.zenberel.delivery.R
import com.zenberel.delivery.model.user.requisites.structure.TextRequisite
import com.zenberel.delivery.ui.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.mibetec.model.courier.local.models.Courier
import support.ServerTest
import support.all
import support.clickText
import support.launchMain
import support.mainFragment
import support.shownInMain

@RunWith(RobolectricTestRunner::class)
class TextRequisiteInputLayoutTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The first child is the Material text field whose hint and edit text the tests use.
     */
    private val TextRequisiteInputLayout.layout get() = getChildAt(0) as TextInputLayout

    @Test
    fun requisitesFromTheMainScreenShowHintsTheEditableOneFollowsMaskAndDigitsTheReadOnlyOneSaysSoOnTouch() {
        val main = launchMain(Intent(app, MainActivity::class.java))
        main.mainFragment().requireView().clickText("Requisites")
        val (phone, account) = main.shownInMain()!!.requireView().all().filterIsInstance<TextRequisiteInputLayout>()
        assertEquals(listOf("Phone", "Bank account"), listOf(phone, account).map { it.layout.hint.toString() })

        phone.layout.editText!!.setText("")
        // From this input the letter, spaces and dashes are dropped and the digits fill the phone
        // mask; of the eleven digits only ten fit, so the trailing 9 is lost.
        phone.layout.editText!!.text!!.append("98a765 4-3210 9")
        assertEquals("+91 98765 43210", phone.value)

        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point make a tap on the read-only field.
        account.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        account.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // One second of looper time lets the snackbar appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("This field cannot be changed", main.get().findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // The read-only field refuses focus, and its value stays as loaded.
        assertFalse(account.layout.editText!!.requestFocus())
        assertEquals("123456789012", account.value)
    }

    @Test
    fun maskKeepsItsLiteralsInPlaceAndDropsExtraInput() {
        val field = TextRequisiteInputLayout(ContextThemeWrapper(app, R.style.AppTheme))
        fun bind(mask: String, value: String) =
            field.bind(Courier(requisites = mapOf("k" to value), editableRequisites = listOf("k")), TextRequisite("k", mask, InputType.TYPE_CLASS_TEXT, null, R.string.statistics_search))
        // After typing 34 the value is 12.2034: the literals .20 sit between the first two digits
        // and the last two.
        bind("##.20##", "12")
        field.layout.editText!!.text!!.append("34")
        assertEquals("12.2034", field.value)
        // A value that already contains the literals is kept as is, not doubled.
        bind("##.20##", "12.2034")
        assertEquals("12.2034", field.value)
        // Seven digits for four slots: the AB- prefix is added and 567 is dropped.
        bind("AB-####", "1234567")
        assertEquals("AB-1234", field.value)
        // A partial value stops after its last digit, with no trailing literals.
        bind("AB-####", "AB-12")
        assertEquals("AB-12", field.value)
        bind("+7 (###) ###-##-##", "9723456789")
        assertEquals("+7 (972) 345-67-89", field.value)
    }
}
