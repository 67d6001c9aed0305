package com.zenberel.delivery.ui.profile.settings.views

import android.os.Looper
import android.os.SystemClock
import android.text.InputType
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import com.zenberel.delivery.R
import com.zenberel.delivery.model.user.requisites.structure.TextRequisite
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.mibetec.model.courier.local.models.Courier

@RunWith(RobolectricTestRunner::class)
class TextRequisiteInputLayoutTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val field = TextRequisiteInputLayout(activity).also { activity.setContentView(it) }
    private val layout get() = field.getChildAt(0) as TextInputLayout
    private val phone = TextRequisite("phone", "+7 (###) ###-##-##", InputType.TYPE_CLASS_PHONE, "0123456789", android.R.string.emptyPhoneNumber)

    private fun bind(mask: String, value: String, editable: Boolean = true) =
        field.bind(Courier(requisites = mapOf("k" to value), editableRequisites = if (editable) listOf("k") else null), TextRequisite("k", mask, InputType.TYPE_CLASS_TEXT, null, R.string.statistics_search))

    @Test
    fun boundFieldShowsHintAndValueAndTypingFollowsMaskAndDigits() {
        field.bind(Courier(requisites = mapOf("phone" to "9123"), editableRequisites = listOf("phone")), phone)
        assertEquals("phone", field.tag)
        assertEquals(activity.getString(android.R.string.emptyPhoneNumber), layout.hint.toString())
        assertEquals("+7 (912) 3", field.value)

        layout.editText!!.text!!.append("4a5 6-7")
        assertEquals("+7 (912) 345-67", field.value)
        layout.editText!!.text!!.append("8901")
        assertEquals("+7 (912) 345-67-89", field.value)
    }

    @Test
    fun readOnlyFieldShowsSnackbarOnTouchAndKeepsItsValue() {
        field.bind(Courier(requisites = mapOf("phone" to "9123")), phone)
        val now = SystemClock.uptimeMillis()
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a snackbar left by an earlier test is dismissed first
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.errorpage_readonly), snackbar.text.toString())
        assertFalse(layout.editText!!.requestFocus())
        assertEquals("+7 (912) 3", field.value)
    }

    @Test
    fun maskKeepsItsLiteralsInPlaceAndDropsExtraInput() {
        bind("##.20##", "12")
        layout.editText!!.text!!.append("34")
        assertEquals("12.2034", field.value)
        bind("##.20##", "12.2034")
        assertEquals("12.2034", field.value)
        bind("AB-####", "1234567")
        assertEquals("AB-1234", field.value)
        bind("AB-####", "AB-12")
        assertEquals("AB-12", field.value)
        bind("+7 (###) ###-##-##", "9723456789")
        assertEquals("+7 (972) 345-67-89", field.value)
    }
}
