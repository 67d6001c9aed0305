/*
 * Shows one courier requisite as a text field: a CustomTextInputLayout wrapping a
 * TextInputEditText built in code. bind copies the requisite's mask, input type, allowed digits,
 * hint and stored value into the field, and asks the courier whether it may be edited. When it may
 * not, focus is switched off and onInterceptTouchEvent swallows touches and shows a snackbar
 * instead. value reads the current text, and is empty when there is none.
 */
package com.zenberel.delivery.ui.profile.settings.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.res2.ResourceIds
import com.google.android.material.textfield.TextInputEditText
import com.zenberel.delivery.model.user.requisites.structure.TextRequisite
import ru.mibetec.base.ui.snackbar.SnackbarPlus
import ru.mibetec.base.ui.snackbar.SnackbarUtils
import ru.mibetec.base.ui.views.CustomTextInputLayout
import ru.mibetec.base.utils.DigitsKeyListeners
import ru.mibetec.base.utils.MaskTextWatcher
import ru.mibetec.base.utils.ViewUtils
import ru.mibetec.model.courier.local.models.Courier

class TextRequisiteInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val editText = TextInputEditText(context)
    private val inputLayout = CustomTextInputLayout(context)
    /**
     * Kept between binds so it can be detached, or reused when the next mask string is equal.
     */
    private var maskWatcher: MaskTextWatcher? = null
    var requisite: TextRequisite? = null
        private set
    val value: String
        get() = editText.text?.toString().orEmpty()

    /**
     * When read-only, touching the field shows an error snackbar
     */
    private var readOnly: Boolean = false
        set(value) {
            field = value

            val focusable = !value

            applyFocusable(inputLayout, focusable)
            applyFocusable(editText, focusable)
        }

    init {
        inputLayout.addView(editText)
        addView(inputLayout)
    }

    private fun applyFocusable(view: View, focusable: Boolean) {
        view.isFocusable = focusable
        view.isFocusableInTouchMode = focusable
    }

    private fun showReadOnlyError() {
        val errorText = resources.getString(ResourceIds.errorpage_readonly)

        SnackbarUtils.show(this, errorText, SnackbarPlus.Style.ERROR)
    }

    fun bind(courier: Courier, requisite: TextRequisite) {
        this.requisite = requisite
        // The setter only toggles focus, and bind applies the same focus state again at its end.
        this.readOnly = !courier.isRequisiteEditable(requisite)
        this.tag = requisite.key

        Log.v("TextRequisiteInput", "Name = '${requisite.key}', Editable = ${!readOnly}")

        // Detached first so rebinding does not stack watchers; a null or blank mask then leaves no
        // watcher attached.
        editText.removeTextChangedListener(maskWatcher)
        requisite.mask?.takeIf { it.isNotBlank() }?.let { mask ->
            val watcher = if (maskWatcher?.mask == requisite.mask) {
                maskWatcher!!
            } else {
                MaskTextWatcher(mask)
            }

            editText.addTextChangedListener(watcher)
            maskWatcher = watcher
        }
        editText.inputType = requisite.inputType
        // Set after the mask watcher is attached, so the stored value passes through the watcher
        // too.
        editText.setText(courier.getRequisiteValue(requisite))
        // Null or blank digits keep the listener installed by inputType. This must come after that
        // assignment, because setting inputType replaces the key listener.
        editText.keyListener = requisite.digits?.let {
            if (it.isBlank()) {
                editText.keyListener
            } else {
                DigitsKeyListeners.create(it)
            }
        } ?: editText.keyListener
        inputLayout.hint = resources.getString(requisite.hint)
        applyFocusable(editText, !readOnly) // setting the key listener made the edit text focusable again
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The snackbar appears only on ACTION_DOWN, so there is one per gesture, while every event
        // of a read-only gesture is intercepted and never reaches the edit text.
        if (readOnly && ev.action == MotionEvent.ACTION_DOWN) {
            showReadOnlyError()
        }

        if (readOnly) {
            return true
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        ViewUtils.afterLayout(this)
    }
}
