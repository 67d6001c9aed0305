/*
 * Reports a tap on the transactions tab; the order type is sent under "status", not "type".
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderTransactionsTabTapEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("status") val type: OrderEvents.OrderType,
) : Event("order_transactions_tab_tap")
