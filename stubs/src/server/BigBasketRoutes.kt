// Stands in for the courier API server: big basket bin location confirmation.
package stubserver

fun bigBasketRoutes(s: StubServer) {
    // The scanned bin location must be the point's own; a confirmed point is marked so.
    s.post("big-basket/bin-location/confirm") { c ->
        val point = s.orderOfPoint(c.need("point_id")).let { s.point(it, c.need("point_id")) }
        if (point.opt("bin_location")?.asString != c.need("bin_location")) {
            throw ApiError("INVALID_PARAMETERS", parameterErrors = mapOf("bin_location" to listOf("invalid")))
        }
        point.addProperty("bin_location_confirmed", true)
        null
    }
}
