/*
 * Runs CheckInProvider against a TestServer. A photo check-in must send exactly the request's
 * serialized fields and finish its point. A second code request before the deadline is refused,
 * and only the code sent last checks in. Each test instance starts its own server and loads order
 * 1001 from it while it is being built.
 */
package ru.mibetec.model.checkin

import android.location.Location
import com.google.gson.annotations.SerializedName
import courier.request.CheckInWithPhotoRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mibetec.base.di.Injector
import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.base.model.network.error.ApiException
import ru.mibetec.model.order.OrderProviderContract
import support.TestServer
import support.await
import support.awaitError

@RunWith(RobolectricTestRunner::class)
class CheckInProviderTest {
    private val server = TestServer.start()
    private val checkIns = Injector.get(CheckInProvider::class.java)
    /**
     * This is declared after server so that the server is up when the order loads; swapping the
     * two fields would load from no server.
     */
    private val order = Injector.get(OrderProviderContract::class.java).loadOrder("1001").await()

    @After
    fun stop() = server.stop()

    @Test
    fun photoCheckInSendsItsRequestAndFinishesThePoint() {
        val location = Location("gps").apply { latitude = 52.52; longitude = 13.405 }
        val result = checkIns.sendPhotoCheckIn("1001", order.getPoint("2001")!!, location, "Clerk", "Anna Sender", "ID-1", 5, byteArrayOf(1, 2, 3))
            .await()

        assertTrue(result.order!!.getPoint("2001")!!.isFinished)
        val sent = server.requests.last { it.path == "checkin/photo" }.body
        val keys = CheckInWithPhotoRequest::class.java.declaredFields.mapNotNull { it.getAnnotation(SerializedName::class.java)?.value }
        // The sent JSON must hold every SerializedName key of CheckInWithPhotoRequest and nothing
        // else.
        assertEquals(keys.toSet(), sent.keySet())
        // The bytes 1, 2, 3 encode in Base64 as AQID.
        assertEquals("AQID", sent["place_photo_base64"].asString)
    }

    @Test
    fun secondCodeRequestBeforeTheDeadlineIsRefused() {
        checkIns.sendCheckInCode("1001", "2001").await()
        // The first request sets a deadline for the point, and the second request then runs into
        // it.
        assertNotNull(checkIns.getCheckInDeadline("2001"))

        val error = checkIns.sendCheckInCode("1001", "2001").awaitError()

        // The safe cast turns an error of another type into a failed comparison instead of a
        // ClassCastException.
        assertEquals(ApiErrorCode.TOO_OFTEN_SEND_CHECKIN_CODE, (error as? ApiException)?.error?.errorCodes?.firstOrNull())
    }

    @Test
    fun codeCheckInAcceptsOnlyTheCodeSentLast() {
        checkIns.sendCheckInCode("1001", "2002").await()
        val point = order.getPoint("2002")!!
        // Reads the code the server stored for point 2002, so the test can send it back.
        val sentCode = server.section("checkin_codes").getAsJsonObject("checkin:2002")["code"].asString

        // Prefixing 0000 makes a code that cannot match the one sent.
        val error = checkIns.submitCheckIn("1001", point, "0000$sentCode", null, null).awaitError()
        assertEquals(ApiErrorCode.INVALID_PARAMETERS, (error as ApiException).error.code)

        checkIns.submitCheckIn("1001", point, sentCode, null, null).await()
        assertTrue(Injector.get(OrderProviderContract::class.java).getOrder("1001").await().getPoint("2002")!!.isFinished)
    }
}
