/*
 * Holds a check-in confirmed by a base64 signature image, sent under signature_photo_base64.
 * Unlike the photo check-in, it carries no recipient_number.
 */
package courier.request

import com.google.gson.annotations.SerializedName

/**
 * Coordinates, recipient fields and waiting minutes may be null. With Gson's default settings,
 * null fields are left out of the JSON.
 */
data class CheckInWithSignatureRequest(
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
    @field:SerializedName("signature_photo_base64")
    private val signatureBase64: String
)
