/*
 * Analytics event recording a successful arrival at an order point, identified by order ID, point
 * ID and index.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderPointArrivalSucceedEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("point_id") val pointId: String,
    @AnalyticsParam("index") val index: Int,
) : Event("order_point_arrival_succeed")
