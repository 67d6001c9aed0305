/*
 * Holds a base64 back-payment photo for an order, with a check-in time. Coordinates go under lat
 * and lon rather than latitude and longitude.
 */
package courier.request

import com.google.gson.annotations.SerializedName

data class UploadBackPaymentPhotoRequest(
    @field:SerializedName("order_id")
    private val id: String,
    @field:SerializedName("lat")
    private val lat: Double?,
    @field:SerializedName("lon")
    private val lon: Double?,
    @field:SerializedName("checkin_datetime")
    private val checkInDateTime: String,
    @field:SerializedName("backpayment_photo_base64")
    private val photo: String
)
