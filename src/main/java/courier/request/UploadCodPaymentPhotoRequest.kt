package courier.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Not a data class, so equals compares references and copy is absent.
 */
class UploadCodPaymentPhotoRequest(
    @field:c_2("order_id")
    private val id: String,
    @field:c_2("lat")
    private val lat: Double?,
    @field:c_2("lon")
    private val lon: Double?,
    @field:c_2("checkin_datetime")
    private val checkInDateTime: String,
    @field:c_2("cod_payment_photo_base64")
    private val photo: String
)
