/*
 * Fetches the available orders map from the server in one request, turns the response into app
 * models, and takes a single order through the order API. The Retrofit interface is created on
 * first use. MapDto's null lists become empty lists and order DTOs become Orders. Clusters are
 * rebuilt from the order ids they list.
 */
package com.zenberel.delivery.ui.orders.available

import io.reactivex.Completable
import io.reactivex.Single
import legend.MapLegend
import orderapi.OrderProviderExt
import orderapi.TakeOrderRequest
import retrofit2.http.GET
import ru.mibetec.base.model.location.GeoPoint
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.network.OrderDto
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order_batch.OrderBatch

/** One map area and the number of available orders in it. */
data class Hexagon(val id: String, val ordersCount: Int)

/** Orders whose first points are near each other, shown on the map as one mark at [point]. */
class OrdersCluster(val point: GeoPoint, val orders: List<Order>)

/** A heatmap polygon and the number of available orders starting inside it. */
class HeatmapPolygon(val id: String, val points: List<GeoPoint>, val ordersCount: Int)

/** The courier's area: its outline, or the two corners of its bounding box. */
class MapArea(val points: List<GeoPoint>, val isBoundingBox: Boolean)

/** What the available orders map shows: the orders, the hexagons, the legend, the clusters, batches, heatmap and the courier's area. */
class AvailableOrdersMap(
    val orders: List<Order>,
    val hexagons: List<Hexagon>,
    val legend: MapLegend?,
    val clusters: List<OrdersCluster>,
    val batches: List<OrderBatch>,
    val heatmap: List<HeatmapPolygon>,
    val area: MapArea?,
)

class AvailableOrdersProvider(client: ApiClient, private val orderApi: OrderProviderExt) {
    /**
     * lazy defers the Retrofit create call until the first request.
     */
    private val api by lazy { client.create(Api::class.java) }

    fun getAvailableOrdersMap(): Single<AvailableOrdersMap> = api.getMap().map { dto ->
        val orders = dto.orders.orEmpty().map { it.toOrder() }
        // An empty or missing legend gives null, not an empty MapLegend. A cluster keeps only the
        // ids found among the converted orders, as those same Order objects: ids [a, b, x] with
        // orders a and b give a cluster of two. Batch orders are converted separately, so they are
        // different objects from the map's orders.
        AvailableOrdersMap(orders, dto.hexagons.orEmpty(), dto.legend?.takeIf { it.isNotEmpty() }?.let(::MapLegend),
            dto.clusters.orEmpty().map { c -> OrdersCluster(GeoPoint(c.latitude, c.longitude), orders.filter { it.id in c.orderIds }) },
            dto.batches.orEmpty().map { b -> OrderBatch(b.id, b.orders.map { it.toOrder() }) },
            dto.heatmap.orEmpty(), dto.area)
    }

    fun takeOrder(order: Order): Completable = orderApi.take(TakeOrderRequest(order.id, null, null, true))

    interface Api {
        @GET("orders/available/map") fun getMap(): Single<MapDto>
    }

    class MapDto(
        val orders: List<OrderDto>?,
        val hexagons: List<Hexagon>?,
        val legend: List<String>?,
        val clusters: List<ClusterDto>?,
        val batches: List<BatchDto>?,
        val heatmap: List<HeatmapPolygon>?,
        val area: MapArea?,
    )

    class ClusterDto(val latitude: Double, val longitude: Double, val orderIds: List<String>)

    class BatchDto(val id: Long, val orders: List<OrderDto>)
}
