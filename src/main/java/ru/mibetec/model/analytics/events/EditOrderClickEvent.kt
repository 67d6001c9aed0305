/*
 * Reports an order edit click with the order id and the lower-case order type.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class EditOrderClickEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("type") val type: OrderEvents.OrderType,
) : Event("edit_order_click")
