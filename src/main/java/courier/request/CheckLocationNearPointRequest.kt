/*
 * Pairs a point id with the current coordinates, either of which may be null.
 */
package courier.request

import com.google.gson.annotations.SerializedName

data class CheckLocationNearPointRequest(
    @field:SerializedName("point_id")
    private val pointId: String,
    @field:SerializedName("latitude")
    private val lat: Double?,
    @field:SerializedName("longitude")
    private val lon: Double?
)
