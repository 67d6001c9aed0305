/*
 * Reports a tap-to-go click with the order id and the is_fbe flag.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class TapToGoClickEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("is_fbe") val isFbe: Boolean,
) : Event("tap_to_go_click")
