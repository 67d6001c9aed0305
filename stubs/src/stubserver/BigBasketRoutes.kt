// Stands in for the courier API server: big basket bin location confirmation.
package stubserver

fun bigBasketRoutes(s: StubServer) {
    // The scanned bin location must be the point's own; a confirmed point is marked so.
    s.post("big-basket/bin-location/confirm") { c ->
        val (_, point) = s.findPoint(c.need("point_id"))
        if (point.opt("bin_location")?.asString != c.need("bin_location")) throw invalid("bin_location")
        point.addProperty("bin_location_confirmed", true)
        null
    }
}
