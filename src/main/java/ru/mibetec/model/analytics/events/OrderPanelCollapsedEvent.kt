/*
 * Reports that the order panel was collapsed, with the order id and the lower-case order type.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderPanelCollapsedEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("type") val type: OrderEvents.OrderType,
) : Event("order_panel_collapsed")
