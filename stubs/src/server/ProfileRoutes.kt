// Stands in for the courier API server: vehicle models and the courier's statistics.
package stubserver

import com.google.gson.JsonArray

fun profileRoutes(s: StubServer) {
    // All models, or those of one transport type.
    s.get("vehicles/models") { c ->
        val type = c.str("transport_type")
        val models = s.state.getAsJsonArray("vehicle_models")?.filter { type == null || it.asJsonObject.opt("type_code")?.asString == type }
        mapOf("vehicle_models" to JsonArray().apply { models?.forEach { add(it) } })
    }
    // The statistics of one period length (day, week or month).
    s.get("courier/statistics") { c ->
        val items = s.section("courier_statistics").opt(c.need("period"))
            ?: throw ApiError("INVALID_PARAMETERS", parameterErrors = mapOf("period" to listOf("invalid")))
        mapOf("items" to items)
    }
}
