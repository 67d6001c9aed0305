package com.zenberel.delivery.model.user.requisites.structure

import androidx.annotation.StringRes
import java.io.Serializable

/** A text field of the courier's profile requisites: its [mask] uses `#` for each typed character, [digits] limits the typed ones. */
class TextRequisite(
    val key: String,
    val mask: String? = null,
    val inputType: Int,
    val digits: String? = null,
    @StringRes val hint: Int,
) : Serializable
