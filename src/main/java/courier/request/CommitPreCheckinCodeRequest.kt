package courier.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same check-in fields as the signature request, but a required pre-check-in code replaces the
 * image, so it carries no base64 payload.
 */
data class CommitPreCheckinCodeRequest(
    @field:c_2("order_id")
    private val orderId: String,
    @field:c_2("point_id")
    private val pointId: String,
    @field:c_2("checkin_datetime")
    private val checkInDateTime: String,
    @field:c_2("latitude")
    private val lat: Double?,
    @field:c_2("longitude")
    private val lon: Double?,
    @field:c_2("recipient_position")
    private val recipientPosition: String?,
    @field:c_2("recipient_full_name")
    private val recipientFullName: String?,
    @field:c_2("paid_wait_compensation_minutes")
    private val paidWaitCompensationMinutes: Int?,
    @field:c_2("precheckin_code")
    private val code: String
)
