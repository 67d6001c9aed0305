package com.zenberel.delivery.ui.orders.available

import io.reactivex.Completable
import io.reactivex.Single
import legend.MapLegend
import orderapi.OrderProviderExt
import orderapi.TakeOrderRequest
import retrofit2.http.GET
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.network.OrderDto
import ru.mibetec.model.order.local.Order

/** One map area and the number of available orders in it. */
data class Hexagon(val id: String, val ordersCount: Int)

/** What the available orders map shows: the orders, the hexagons and the legend. */
class AvailableOrdersMap(val orders: List<Order>, val hexagons: List<Hexagon>, val legend: MapLegend?)

class AvailableOrdersProvider(client: ApiClient, private val orderApi: OrderProviderExt) {
    private val api by lazy { client.create(Api::class.java) }

    fun getAvailableOrdersMap(): Single<AvailableOrdersMap> = api.getMap().map { dto ->
        AvailableOrdersMap(dto.orders.orEmpty().map { it.toOrder() }, dto.hexagons.orEmpty(), dto.legend?.takeIf { it.isNotEmpty() }?.let(::MapLegend))
    }

    fun takeOrder(order: Order): Completable = orderApi.take(TakeOrderRequest(order.id, null, null, true))

    interface Api {
        @GET("orders/available/map") fun getMap(): Single<MapDto>
    }

    class MapDto(val orders: List<OrderDto>?, val hexagons: List<Hexagon>?, val legend: List<String>?)
}
