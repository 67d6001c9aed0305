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
    // The map: the available orders, each hexagon with the number of its orders still available, and the legend.
    s.get("orders/available/map") {
        val map = s.section("available_map")
        val available = s.orders().filter { it.opt("status")?.asString == "available" }
        val ids = available.map { it.get("order_id").asString }
        val hexagons = map.list("hexagons").map { it.asJsonObject }
            .map { h -> mapOf("id" to h.get("id"), "orders_count" to h.list("order_ids").count { it.asString in ids }) }
        mapOf("orders" to available, "hexagons" to hexagons, "legend" to map.opt("legend"))
    }
}
