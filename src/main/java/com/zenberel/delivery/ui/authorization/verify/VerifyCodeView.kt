package com.zenberel.delivery.ui.authorization.verify

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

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
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString().orEmpty()
                listener?.onCodeChanged(code, code.length >= CODE_LENGTH)
            }
        })
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setCode(code: String) {
        if (text?.toString() != code) setText(code)
    }

    companion object {
        private const val CODE_LENGTH = 4
    }
}
