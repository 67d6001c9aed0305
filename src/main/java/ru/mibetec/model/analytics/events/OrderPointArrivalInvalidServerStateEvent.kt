/*
 * Internal analytics event for arriving at an order point while the server state was invalid,
 * identified by order, point and index.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

internal class OrderPointArrivalInvalidServerStateEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("point_id") val pointId: String,
    @AnalyticsParam("index") val index: Int,
) : Event("order_point_arrival_invalid_server_state")
