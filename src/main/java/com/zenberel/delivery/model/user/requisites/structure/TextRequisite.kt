/*
 * Describes the text fields of the courier's profile requisites: the key, the input type, the
 * optional mask and allowed characters, and the hint string resource.
 */
package com.zenberel.delivery.model.user.requisites.structure

import android.text.InputType
import androidx.annotation.StringRes
import com.zenberel.delivery.R
import java.io.Serializable

/** A text field of the courier's profile requisites: its [mask] uses `#` for each typed character, [digits] limits the typed ones. */
class TextRequisite(
    val key: String,
    val mask: String? = null,
    val inputType: Int,
    val digits: String? = null,
    @StringRes val hint: Int,
) : Serializable {
    companion object {
        /** The text requisites the app knows, in the order the profile shows them. */
        val ALL = listOf(
            TextRequisite("phone", "+91 ##### #####", InputType.TYPE_CLASS_PHONE, "0123456789", R.string.requisite_phone),
            TextRequisite("bank_account", null, InputType.TYPE_CLASS_NUMBER, "0123456789", R.string.requisite_bank_account),
        )
    }
}
