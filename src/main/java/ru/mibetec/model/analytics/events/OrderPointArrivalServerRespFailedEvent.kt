/*
 * Internal analytics event for a failed server response to an order point arrival. It carries the
 * order, point and index, the API error code, and the courier's location details: distance, age in
 * seconds, coordinates and accuracy.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.model.analytics.AnalyticsParam

internal class OrderPointArrivalServerRespFailedEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("point_id") val pointId: String,
    @AnalyticsParam("index") val index: Int,
    @AnalyticsParam("error") val error: ApiErrorCode,
    @AnalyticsParam("location_distance") val locationDistance: Float,
    @AnalyticsParam("location_age_seconds") val locationAgeSeconds: Long,
    @AnalyticsParam("courier_lat") val courierLat: Double,
    @AnalyticsParam("courier_lon") val courierLon: Double,
    @AnalyticsParam("location_accuracy") val locationAccuracy: Float,
) : Event("order_point_arrival_server_resp_failed")
