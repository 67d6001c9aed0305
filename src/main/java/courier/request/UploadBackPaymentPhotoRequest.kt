package courier.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Keys are lat and lon here, unlike the check-in bodies' latitude and longitude.
 */
data class UploadBackPaymentPhotoRequest(
    @field:c_2("order_id")
    private val id: String,
    @field:c_2("lat")
    private val lat: Double?,
    @field:c_2("lon")
    private val lon: Double?,
    @field:c_2("checkin_datetime")
    private val checkInDateTime: String,
    @field:c_2("backpayment_photo_base64")
    private val photo: String
)
