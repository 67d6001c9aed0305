// Stands in for the courier API server: orders, points, the courier and the app config.
package stubserver

fun orderRoutes(s: StubServer) {
    s.get("orders/{order_id}") { s.order(it.need("order_id")) }
    s.get("orders") { c -> mapOf("orders" to s.orders().filter { c.query["status"] in listOf(null, it.opt("status")?.asString) }) }
    // Taking an order assigns it to the courier; only an available order can be taken.
    s.post("orders/take") { c ->
        s.order(c.need("order_id")).also(s::take)
    }
    // Abandoning gives an active order back to the pool.
    s.post("orders/abandon") { c ->
        val order = s.order(c.need("order_id"))
        s.requireStatus(order, "active")
        order.addProperty("status", "available")
        order.remove("courier_id")
        mapOf("is_abandoned" to true)
    }
    s.get("orders/{order_id}/abandon-reasons") { c -> s.order(c.need("order_id")); s.state.get("abandon_reasons") }
    s.post("orders/{order_id}/viewed") { c -> s.order(c.need("order_id")).addProperty("is_viewed", true); null }
    s.post("orders/{order_id}/accept-changes") { c ->
        s.order(c.need("order_id")).apply { addProperty("changes_accepted_datetime", s.nowIso()) }
    }
    // Points are executed in their sequence: a later point cannot start before the earlier ones are finished.
    s.post("points/start-execution") { c ->
        val (order, point) = s.findPoint(c.need("point_id"))
        val seq = point.opt("sequence")?.asInt ?: 0
        if (s.points(order).any { (it.opt("sequence")?.asInt ?: 0) < seq && !it.flag("finished") }) {
            throw ApiError("INVALID_ROUTE_SEQUENCE")
        }
        point.addProperty("is_execution_started", true)
        order
    }
    s.get("courier") { s.section("courier") }
    s.get("config") { s.section("config") }
    s.get("contract") { mapOf("contract" to s.state.get("contract"), "is_changes_auto_accepted" to s.state.get("is_changes_auto_accepted"), "update" to s.state.get("contract_update")) }
}
