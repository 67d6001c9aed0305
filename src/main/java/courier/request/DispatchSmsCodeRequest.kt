/*
 * Names an order and a point by id, both required, as a JSON body.
 */
package courier.request

import com.google.gson.annotations.SerializedName

data class DispatchSmsCodeRequest(
    @field:SerializedName("order_id")
    private val orderId: String,
    @field:SerializedName("point_id")
    private val pointId: String
)
