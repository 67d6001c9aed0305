// Stands in for the courier API server: the courier's route (contract), its store arrival and the available orders map.
package stubserver

import com.google.gson.JsonObject

fun routeMapRoutes(s: StubServer) {
    fun contract(): JsonObject? = s.state.opt("contract")?.asJsonObject
    fun store(): JsonObject = contract()?.opt("in_store_assignment")?.asJsonObject?.getAsJsonObject("store")
        ?: throw ApiError("API_METHOD_NOT_ALLOWED")
    fun invalid(key: String) = ApiError("INVALID_PARAMETERS", parameterErrors = mapOf(key to listOf("invalid")))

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
            contract.opt("is_blocked")?.asBoolean == true -> "blocked"
            contract.opt("arrived_at_start_point")?.asBoolean == true -> "declined"
            else -> "success".also { contract.addProperty("arrived_at_start_point", true) }
        }
        mapOf("result" to result)
    }
    // Arriving needs the contract's own store and a courier inside its zone.
    s.post("in-store/arrive") { c ->
        val store = store()
        if (store.opt("id")?.asString != c.need("store_id")) throw invalid("store_id")
        if (store.opt("is_courier_out_of_zone")?.asBoolean == true) throw ApiError("COURIER_LOCATION_OUT_OF_ZONE")
        store.addProperty("is_arrived", true)
        null
    }
    // A store order is acquired with the store's token while it is still available.
    s.post("in-store/acquire-order") { c ->
        if (store().opt("token")?.asString != c.need("token")) throw invalid("token")
        val order = s.order(c.need("order_id"))
        if (order.opt("status")?.asString != "available") throw ApiError("ORDER_NOT_AVAILABLE")
        order.addProperty("status", "active")
        order.add("courier_id", s.section("courier").get("courier_id"))
        null
    }
    // The map: available orders with the map's hexagons and legend.
    s.get("orders/available/map") {
        mapOf("orders" to s.orders().filter { it.opt("status")?.asString == "available" }) + s.section("available_map").entrySet().associate { it.key to it.value }
    }
}
