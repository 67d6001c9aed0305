package courier.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * The only check-in body with recipient_number. Coordinates and recipient details may be null, but
 * the base64 place photo may not, and toString prints it whole.
 */
data class CheckInWithPhotoRequest(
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
    @field:c_2("recipient_number")
    private val recipientNumber: String?,
    @field:c_2("paid_wait_compensation_minutes")
    private val paidWaitCompensationMinutes: Int?,
    @field:c_2("place_photo_base64")
    private val placePhotoBase64: String
)
