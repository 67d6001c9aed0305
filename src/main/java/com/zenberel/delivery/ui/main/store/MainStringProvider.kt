/*
 * Resolves the working-status text the store shows after the user changes the working switch,
 * choosing the on or off string.
 */
package com.zenberel.delivery.ui.main.store

import com.zenberel.delivery.R
import ru.mibetec.base.resource.strings.StringResolver

/** The texts the main store puts into its actions. */
class MainStringProvider(private val strings: StringResolver) {
    fun workingStatus(isWorking: Boolean): String =
        strings.getString(if (isWorking) R.string.main_working_status_on else R.string.main_working_status_off)
}
