/*
 * Has the same fields and keys as the back-payment request, except that the photo goes under
 * cod_payment_photo_base64.
 */
package courier.request

import com.google.gson.annotations.SerializedName

/**
 * Declared as a plain class, so it gets no generated equals, hashCode, toString or copy.
 */
class UploadCodPaymentPhotoRequest(
    @field:SerializedName("order_id")
    private val id: String,
    @field:SerializedName("lat")
    private val lat: Double?,
    @field:SerializedName("lon")
    private val lon: Double?,
    @field:SerializedName("checkin_datetime")
    private val checkInDateTime: String,
    @field:SerializedName("cod_payment_photo_base64")
    private val photo: String
)
