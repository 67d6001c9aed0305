package courier.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both the order and point ids are required and non-null.
 */
data class DispatchSmsCodeRequest(
    @field:c_2("order_id")
    private val orderId: String,
    @field:c_2("point_id")
    private val pointId: String
)
