/*
 * Completes a check-in with a pre-check-in code instead of a photo or signature. Its other keys
 * match those of the signature check-in.
 */
package courier.request

import com.google.gson.annotations.SerializedName

/**
 * The code is a required string sent under precheckin_code. Coordinates, recipient fields and paid
 * waiting minutes stay nullable.
 */
data class CommitPreCheckinCodeRequest(
    @field:SerializedName("order_id")
    private val orderId: String,
    @field:SerializedName("point_id")
    private val pointId: String,
    @field:SerializedName("checkin_datetime")
    private val checkInDateTime: String,
    @field:SerializedName("latitude")
    private val lat: Double?,
    @field:SerializedName("longitude")
    private val lon: Double?,
    @field:SerializedName("recipient_position")
    private val recipientPosition: String?,
    @field:SerializedName("recipient_full_name")
    private val recipientFullName: String?,
    @field:SerializedName("paid_wait_compensation_minutes")
    private val paidWaitCompensationMinutes: Int?,
    @field:SerializedName("precheckin_code")
    private val code: String
)
