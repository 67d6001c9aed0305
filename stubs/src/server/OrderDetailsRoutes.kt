// Stands in for the courier API server: the order details screen's calls (abandon conditions, paid waitings, tap-to-go).
package stubserver

fun orderDetailsRoutes(s: StubServer) {
    // An active order can be abandoned under the conditions of its "abandon_conditions" (empty when none are set).
    s.get("orders/{order_id}/abandon-conditions") { c ->
        val order = s.order(c.need("order_id"))
        s.requireStatus(order, "active")
        mapOf("templates" to order.list("abandon_conditions"))
    }
    s.get("orders/{order_id}/paid-waitings") { c -> mapOf("paid_waitings" to s.order(c.need("order_id")).list("paid_waitings")) }
    // Tap-to-go is started only for an active order whose tap_to_go login matches.
    s.post("orders/{order_id}/tap-to-go/start") { c ->
        val order = s.order(c.need("order_id"))
        val login = order.opt("tap_to_go")?.asJsonObject?.opt("login")?.asString
        if (order.opt("status")?.asString != "active" || login != c.need("login")) throw ApiError("INVALID_PARAMETERS")
        order.addProperty("tap_to_go_started", true)
        order
    }
}

