/*
 * Holds a check-in at a delivery point with a base64 photo of the place, sent as JSON that Gson
 * builds from the fields. Only the order, point, time and photo are non-null.
 */
package courier.request

import com.google.gson.annotations.SerializedName

data class CheckInWithPhotoRequest(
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
    @field:SerializedName("recipient_number")
    private val recipientNumber: String?,
    @field:SerializedName("paid_wait_compensation_minutes")
    private val paidWaitCompensationMinutes: Int?,
    @field:SerializedName("place_photo_base64")
    private val placePhotoBase64: String
)
