/*
 * Fills the order name format string with the order id, and opens this app's page in the system
 * settings.
 */
package com.zenberel.delivery.ui.orders.details

import com.zenberel.delivery.R
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.order.local.Order

/** The order's name as the title and the clipboard show it. */
object OrderNameFormatter {
    @JvmStatic
    fun format(order: Order, strings: StringResolver): String =
        String.format(strings.getString(R.string.order_name_format), order.id)
}

/** Opens the system settings of this app, where the payment app can be set. */
object PaymentSettingsLauncher {
    fun open(context: android.content.Context) = context.startActivity(
        android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            android.net.Uri.fromParts("package", context.packageName, null))
    )
}
