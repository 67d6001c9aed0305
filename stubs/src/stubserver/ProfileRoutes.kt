// Stands in for the courier API server: vehicle models and the courier's statistics.
package stubserver

fun profileRoutes(s: StubServer) {
    // All models, or those of one transport type.
    s.get("vehicles/models") { c ->
        val type = c.str("transport_type")
        mapOf("vehicle_models" to s.state.list("vehicle_models").filter { type == null || it.asJsonObject.opt("type_code")?.asString == type })
    }
    // The statistics of one period length (day, week or month).
    s.get("courier/statistics") { c ->
        mapOf("items" to (s.section("courier_statistics").opt(c.need("period")) ?: throw invalid("period")))
    }
}
