/*
 * Reports a support click with the order id and the is_fbe flag.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class SupportClickEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("is_fbe") val isFbe: Boolean,
) : Event("support_click")
