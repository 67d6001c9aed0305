/*
 * Analytics event order_information_tab_tap, whose type property is reported under the key status,
 * with no systems passed to Event.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderInformationTabTapEvent(
    @field:AnalyticsParam("order_id")
    val orderId: String,
    @field:AnalyticsParam("status")
    val type: OrderEvents.OrderType
) : Event(
    name = "order_information_tab_tap"
)
