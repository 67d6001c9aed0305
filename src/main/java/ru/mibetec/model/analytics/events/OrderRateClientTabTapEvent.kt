/*
 * Reports a tap on the rate client tab; the order type is sent under "status", not "type".
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderRateClientTabTapEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("status") val type: OrderEvents.OrderType,
) : Event("order_rate_client_tab_tap")
