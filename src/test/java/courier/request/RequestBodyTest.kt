/*
 * Checks that request bodies serialize with Gson under their snake_case JSON keys; the null
 * argument is left out, since Gson skips nulls by default.
 */
package courier.request

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class RequestBodyTest {
    @Test
    fun bodySerializesUnderItsJsonKeys() {
        val json = Gson().toJson(UploadBackPaymentPhotoRequest("1001", 1.5, null, "2026-01-01T10:00:00Z", "AAA"))

        assertEquals("""{"order_id":"1001","lat":1.5,"checkin_datetime":"2026-01-01T10:00:00Z","backpayment_photo_base64":"AAA"}""", json)
        assertEquals("""{"order_id":"1","point_id":"2"}""", Gson().toJson(DispatchSmsCodeRequest("1", "2")))
    }
}
