/*
 * An edit text for numeric codes that reports every text change to one listener, with a flag that
 * is set once the code is complete.
 */
package com.zenberel.delivery.ui.authorization.verify

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

class VerifyCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    interface Listener {
        fun onCodeChanged(code: String, isComplete: Boolean)
    }

    private var listener: Listener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        doAfterTextChanged {
            val code = it?.toString().orEmpty()
            // With CODE_LENGTH of 4, "123" reports false and "1234" reports true. A fifth
            // character still reports true, because the test is length at least 4.
            listener?.onCodeChanged(code, code.length >= CODE_LENGTH)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setCode(code: String) {
        // Skipping equal text avoids a change callback that would send the listener the code it
        // has just set.
        if (text?.toString() != code) setText(code)
    }

    companion object {
        private const val CODE_LENGTH = 4
    }
}
