/*
 * Reports an order's first accept and where it came from, e.g. DEEP_LINK is sent as deep_link.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderFirstAcceptEvent(
    @field:AnalyticsParam("source")
    val source: OrderEvents.Source,
    @field:AnalyticsParam("order_id")
    val orderId: String
) : Event(name = "order_first_accept")
