/*
 * Checks how Analytics.track routes an event to the analytics systems. Each system gets the event
 * under its own name with its own params, some systems get nothing, and a one-time event goes out
 * only once. Each test reads the recordings kept by FirebaseAnalytics, AppEventsLogger, PostHog
 * and Adjust after its track calls. ErrorDisplayedEvent's error type is also checked before any
 * tracking.
 */
package ru.mibetec.model.analytics

import android.app.Application
import apierror.ApiErrorResponse
import com.adjust.sdk.Adjust
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.posthog.PostHog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.model.analytics.events.ErrorDisplayedEvent
import ru.mibetec.model.analytics.events.FirstOrderCompletedEvent
import ru.mibetec.model.analytics.events.OrderAcceptedEvent
import ru.mibetec.model.analytics.events.OrderEvents
import ru.mibetec.model.analytics.events.OrderPointArrivalSucceedEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTest {
    @Before
    fun clear() {
        // The recordings are shared between tests, so without clearing them the single() and size
        // checks would also see earlier tests' events.
        FirebaseAnalytics.logged.clear(); AppEventsLogger.logged.clear(); PostHog.captured.clear(); Adjust.tracked.clear()
    }

    @Test
    fun eventReachesEachOfItsSystemsUnderItsNameThereWithItsParams() {
        Analytics.track(OrderAcceptedEvent(OrderEvents.Source.MAP, "42"))

        assertEquals("courier_order_accepted", PostHog.captured.single().key)
        assertEquals(mapOf("source" to "map", "order_id" to "42"), PostHog.captured.single().value)
        val (name, bundle) = FirebaseAnalytics.logged.single()
        assertEquals("order_accepted" to "42", name to bundle.getString("order_id"))
        assertEquals("order_accepted", AppEventsLogger.logged.single().key)
        // OrderAcceptedEvent is not routed to Adjust, so nothing may reach it.
        assertEquals(0, Adjust.tracked.size)
    }

    @Test
    fun bareAnnotatedParamsGoToTheDefaultSystem() {
        Analytics.track(OrderPointArrivalSucceedEvent("42", "7", 2))

        val (name, bundle) = FirebaseAnalytics.logged.single()
        assertEquals("order_point_arrival_succeed", name)
        // The index passed as the Int 2 is read back as the Long 2L, so the bundle must store it
        // as a long.
        assertEquals(listOf("42", "7", 2L), listOf(bundle.getString("order_id"), bundle.getString("point_id"), bundle.getLong("index")))
        assertEquals(0, PostHog.captured.size + AppEventsLogger.logged.size)
    }

    @Test
    fun singleEventIsSentOnce() {
        Analytics.track(FirstOrderCompletedEvent("1"))
        // The second track, for order 2, must be dropped everywhere, so Adjust's only call still
        // carries order 1.
        Analytics.track(FirstOrderCompletedEvent("2"))

        assertEquals(listOf("first_order_completed"), FirebaseAnalytics.logged.map { it.key })
        assertEquals(1, AppEventsLogger.logged.size)
        assertEquals("1", Adjust.tracked.single().callbackParameters["order_id"])
    }

    @Test
    fun errorDisplayedTypeComesFromParamNamesOrErrorCodes() {
        val invalid = Gson().fromJson("""{"code":"INVALID_PARAMETERS","parameter_errors":{"phone":["bad"],"name":["bad"]}}""", ApiErrorResponse::class.java)
        val coded = ApiErrorResponse(ApiErrorCode.FAR_AWAY_FROM_POINT, listOf(ApiErrorCode.TOO_MANY_SEND_CHECKIN_CODE, ApiErrorCode.FAR_AWAY_FROM_POINT))

        // The parameter names phone and name come back sorted and comma-joined: name,phone.
        assertEquals("name,phone", ErrorDisplayedEvent(invalid, false).errorType)
        // Codes are lowercased and sorted, and FAR_AWAY_FROM_POINT, which is both the code and in
        // the list, appears only once.
        assertEquals("far_away_from_point,too_many_send_checkin_code", ErrorDisplayedEvent(coded, false).errorType)
        // The list form sorts the names it is given, and true is sent as is_vpn_used.
        Analytics.track(ErrorDisplayedEvent(listOf("phone", "name"), true))
        assertEquals("courier_registrationFormError_shown", PostHog.captured.single().key)
        assertEquals(mapOf("error_type" to "name,phone", "is_vpn_used" to true), PostHog.captured.single().value)
        assertEquals("registration_error_displayed", FirebaseAnalytics.logged.single().key)
    }
}
