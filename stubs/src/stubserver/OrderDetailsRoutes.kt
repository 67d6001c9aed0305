// Stands in for the courier API server: the order details screen's calls (abandon conditions, paid waitings, tap-to-go,
// cash-on-delivery payments).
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
    // A point's cash-on-delivery payment taken online: by the first of its cod_payment_types that is not cash, for its
    // taking amount; a point paid only in cash has none.
    s.get("orders/{order_id}/points/{point_id}/cod-payment") { c ->
        val (_, point) = s.orderAndPoint(c)
        val query = "point=${point.get("point_id").asString}&amount=${point.opt("taking_amount")?.asString ?: "0"}"
        when (point.list("cod_payment_types").map { it.asString }.firstOrNull { it != "cash" }) {
            "oy_app" -> mapOf("type" to "oy_app", "deep_link" to "oyapp://pay?$query")
            "link" -> mapOf("type" to "link", "url" to "https://pay.example.com/link?$query")
            "card" -> mapOf("type" to "card", "url" to "https://pay.example.com/card?$query")
            else -> throw invalid("point_id", "no_online_payment")
        }
    }
}
