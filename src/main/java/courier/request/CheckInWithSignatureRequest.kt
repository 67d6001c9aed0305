package courier.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same fields as the photo check-in minus recipient_number, with a required base64 signature in
 * place of the place photo.
 */
data class CheckInWithSignatureRequest(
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
    @field:c_2("signature_photo_base64")
    private val signatureBase64: String
)
