// Stands in for the courier API server: the courier's route (contract), its store arrival and the available orders map.
package stubserver

import com.google.gson.JsonObject

fun routeMapRoutes(s: StubServer) {
    fun contract(): JsonObject? = s.state.opt("contract")?.asJsonObject
    fun store(): JsonObject = contract()?.opt("in_store_assignment")?.asJsonObject?.getAsJsonObject("store")
        ?: throw ApiError("API_METHOD_NOT_ALLOWED")

    // Only the current contract can be cancelled; the courier is then left without one.
    s.post("contract/cancel") { c ->
        if (contract()?.opt("id")?.asString != c.need("contract_id")) throw invalid("contract_id")
        s.state.add("contract", null)
        null
    }
    s.post("contract/update/shown") { c ->
        val update = s.state.opt("contract_update")?.asJsonObject
        if (update?.opt("id")?.asString == c.need("update_id")) s.state.add("contract_update", null)
        null
    }
    // Arrival at the start point is taken once, and not for a blocked or missing contract.
    s.post("contract/arrived") {
        val contract = contract()
        val result = when {
            contract == null -> "unavailable"
            contract.flag("is_blocked") -> "blocked"
            contract.flag("arrived_at_start_point") -> "declined"
            else -> "success".also { contract.addProperty("arrived_at_start_point", true) }
        }
        mapOf("result" to result)
    }
    // Arriving needs the contract's own store and a courier inside its zone.
    s.post("in-store/arrive") { c ->
        val store = store()
        if (store.opt("id")?.asString != c.need("store_id")) throw invalid("store_id")
        if (store.flag("is_courier_out_of_zone")) throw ApiError("COURIER_LOCATION_OUT_OF_ZONE")
        store.addProperty("is_arrived", true)
        null
    }
    // A store order is acquired with the store's token while it is still available.
    s.post("in-store/acquire-order") { c ->
        if (store().opt("token")?.asString != c.need("token")) throw invalid("token")
        s.take(s.order(c.need("order_id")))
        null
    }
    // The map: the available orders outside the batches, each hexagon with the number of its orders still available,
    // the clusters of those orders whose first points are near each other, the batches whose orders are all available,
    // each heatmap polygon with the number of available orders starting inside it, the courier's area (two points are a
    // bounding box) and the legend.
    s.get("orders/available/map") {
        val map = s.section("available_map")
        val available = s.orders().filter { it.opt("status")?.asString == "available" }
        val ids = available.map { it.get("order_id").asString }
        val hexagons = map.list("hexagons").map { it.asJsonObject }
            .map { h -> mapOf("id" to h.get("id"), "orders_count" to h.list("order_ids").count { it.asString in ids }) }
        val batches = map.list("batches").map { it.asJsonObject }.filter { b -> b.list("order_ids").all { it.asString in ids } }
        val batched = batches.flatMap { b -> b.list("order_ids").map { it.asString } }
        val single = available.filter { it.get("order_id").asString !in batched }
        fun start(order: JsonObject) = s.points(order).minBy { it.opt("sequence")?.asInt ?: 0 }.let { it.get("latitude").asDouble to it.get("longitude").asDouble }
        val clusters = mutableListOf<Map<String, Any>>()
        val left = single.toMutableList()
        while (left.isNotEmpty()) {
            val (lat, lon) = start(left[0])
            val near = left.filter { o -> start(o).let { Math.hypot(it.first - lat, it.second - lon) <= CLUSTER_DEGREES } }
            left -= near
            if (near.size > 1) clusters += mapOf("latitude" to lat, "longitude" to lon, "order_ids" to near.map { it.get("order_id") })
        }
        val heatmap = map.list("heatmap").map { it.asJsonObject }.map { h ->
            val ring = h.list("points").map { it.asJsonObject.let { p -> p.get("latitude").asDouble to p.get("longitude").asDouble } }
            mapOf("id" to h.get("id"), "points" to h.get("points"), "orders_count" to available.count { inside(start(it), ring) })
        }
        val area = s.section("courier").opt("area")?.asJsonArray
        mapOf("orders" to single, "hexagons" to hexagons, "legend" to map.opt("legend"), "clusters" to clusters,
            "batches" to batches.map { b -> mapOf("id" to b.get("id"), "orders" to b.list("order_ids").map { s.order(it.asString) }) },
            "heatmap" to heatmap, "area" to area?.let { mapOf("points" to it, "is_bounding_box" to (it.size() == 2)) })
    }
    // A batch is taken whole: every one of its orders is assigned to the courier, or none when one is no longer available.
    s.post("orders/batches/take") { c ->
        val batch = s.section("available_map").list("batches").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == c.need("batch_id") } ?: throw invalid("batch_id")
        val orders = batch.list("order_ids").map { s.order(it.asString) }
        orders.forEach { s.requireStatus(it, "available") }
        orders.forEach(s::take)
        null
    }
}

/** Orders whose first points are this close (in degrees) form a cluster. */
private const val CLUSTER_DEGREES = 0.01

/** Whether the point lies inside the polygon [ring] (ray casting). */
private fun inside(point: Pair<Double, Double>, ring: List<Pair<Double, Double>>): Boolean = ring.indices.count { i ->
    val (a, b) = ring[i] to ring[(i + 1) % ring.size]
    (a.second > point.second) != (b.second > point.second) &&
        point.first < (b.first - a.first) * (point.second - a.second) / (b.second - a.second) + a.first
} % 2 == 1
