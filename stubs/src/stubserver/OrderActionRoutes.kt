// Stands in for the courier API server: the courier's arrival at a point.
package stubserver

import java.time.Instant
import kotlin.math.cos
import kotlin.math.sqrt

/** How far (metres) from a point an arrival is accepted. */
const val ARRIVAL_RADIUS_METERS = 500.0

fun orderActionRoutes(s: StubServer) {
    // An arrival is refused far from the point, at a finished point, or a second time; it is early before the point's
    // courier start and late after its courier finish.
    s.post("points/arrive") { c ->
        val (order, point) = s.orderAndPoint(c)
        val dLat = (c.need("latitude").toDouble() - point.get("latitude").asDouble) * 111_320.0
        val dLon = (c.need("longitude").toDouble() - point.get("longitude").asDouble) * 111_320.0 * cos(Math.toRadians(point.get("latitude").asDouble))
        when {
            point.flag("finished") -> throw ApiError("POINT_MUST_NOT_BE_FINISHED")
            point.opt("arrival_datetime") != null -> throw ApiError("COURIER_ALREADY_SET_POINT_ARRIVAL")
            sqrt(dLat * dLat + dLon * dLon) > ARRIVAL_RADIUS_METERS -> throw ApiError("FAR_AWAY_FROM_POINT")
        }
        val now = s.now()
        fun at(key: String) = point.opt(key)?.asString?.let { Instant.parse(it).toEpochMilli() }
        val status = when {
            at("courier_start_datetime")?.let { now < it } == true -> "early"
            at("courier_finish_datetime")?.let { now > it } == true -> "late"
            else -> "on_time"
        }
        point.addProperty("arrival_datetime", s.nowIso())
        mapOf("order" to order, "arrival_status" to status)
    }
}
