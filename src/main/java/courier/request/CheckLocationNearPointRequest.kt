package courier.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Keyed by point alone, with no order_id; lat and lon are nullable.
 */
data class CheckLocationNearPointRequest(
    @field:c_2("point_id")
    private val pointId: String,
    @field:c_2("latitude")
    private val lat: Double?,
    @field:c_2("longitude")
    private val lon: Double?
)
