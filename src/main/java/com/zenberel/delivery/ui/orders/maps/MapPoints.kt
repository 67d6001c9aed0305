/*
 * Turns an order's points, or a single point, into map markers titled "sequence. address" and
 * placed at the point's latitude and longitude, in list order.
 */
package com.zenberel.delivery.ui.orders.maps

import maprenderer.MapRendererView
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Point

/** The points a map shows, in route order. */
class MapPoints(val markers: List<MapRendererView.Marker>) {
    companion object {
        @JvmStatic
        fun fromOrder(order: Order) = MapPoints(order.points.map(::marker))

        @JvmStatic
        fun fromPoint(point: Point) = MapPoints(listOf(marker(point)))

        private fun marker(point: Point) = MapRendererView.Marker("${point.sequence}. ${point.address}", point.lat, point.lon)
    }
}
