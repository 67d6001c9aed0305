/*
 * Analytics event recording that order details were opened, with the order type, source and order
 * ID.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderDetailsOpenedEvent(
    @AnalyticsParam("type") val type: OrderEvents.OrderType,
    @AnalyticsParam("source") val source: OrderEvents.Source,
    @AnalyticsParam("order_id") val orderId: String,
) : Event("order_details_opened")
