/*
 * Builds a Point from PointDto JSON and checks its mapping, its free and paid waiting times, and
 * the order in which its state is chosen. Arrival is at 10:00 and paid waiting starts at 10:15.
 * The helper at builds instants on that same day in UTC, so a test can name just a time of day.
 */
package ru.mibetec.model.order.local

import android.app.Application
import android.graphics.Color
import app.point.PointDto
import app.point.toPoint
import com.google.gson.Gson
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PointTest {
    private val point = Gson().fromJson(
        """{"point_id":7,"latitude":1.0,"longitude":2.0,"arrival_datetime":"2026-01-01T10:00:00Z",
           "start_paid_waiting_datetime":"2026-01-01T10:15:00Z","checkin_methods":["code","pre_checkin_code","teleport"],
           "editable_fields":["courier_start_datetime","courier_finish_datetime"],
           "ui_components":{"point_navigation":{"primary_text":"Gate","primary_text_background_color":"FF0000"}}}""",
        PointDto::class.java,
    ).toPoint()

    private fun at(time: String) = DateTime("2026-01-01T${time}Z")

    @Test
    fun pointArrivesFromItsDto() {
        assertEquals("7", point.uniqueId)
        // teleport maps to no method, so only code and pre_checkin_code remain, in their JSON
        // order.
        assertEquals(listOf(Point.CheckInMethod.CODE, Point.CheckInMethod.PRE_CHECKIN_CODE), point.checkInMethods)
        assertTrue(point.isTimeEditable() && !point.isNameEditable())
        // The hex FF0000 has no alpha part and still gives the opaque Color.RED.
        assertEquals(Color.RED, point.pointNavigation!!.color)
    }

    @Test
    fun freeWaitingIsCappedAtPaidStartAndStopsAtTheVisit() {
        // From the 10:00 arrival to the 10:15 paid start is 15 minutes.
        assertEquals(15, point.getFreeWaitingMinutesTotal())
        assertEquals(300, point.getFreeWaitingSecondsElapsedFromArrival(at("10:05:00")))
        // At 10:20 the count stops at 900 seconds, the 15 minutes up to the paid start.
        assertEquals(900, point.getFreeWaitingSecondsElapsedFromArrival(at("10:20:00")))
        // A visit at 10:10 stops the count at 600 seconds, even when measured at 10:20.
        assertEquals(600, point.copy(visitedDateTime = at("10:10:00")).getFreeWaitingSecondsElapsedFromArrival(at("10:20:00")))
    }

    @Test
    fun paidWaitingIsNegativeBeforeItsStartAndNullMeansNow() {
        // At 10:10 paid waiting is still 5 minutes away, so the result is -300.
        assertEquals(-300, point.getPaidWaitingSeconds(at("10:10:00")))
        // A null time measures up to the current time.
        assertTrue(point.getPaidWaitingSeconds(null) > 0)
    }

    @Test
    fun stateFollowsFinishedThenArrivalThenDeparture() {
        // The JSON sets an arrival time, so the base point is ARRIVED.
        assertEquals(Point.State.ARRIVED, point.pointState)
        // isFinished takes priority over the arrival.
        assertEquals(Point.State.FINISHED, point.copy(isFinished = true).pointState)
        assertEquals(Point.State.DEPARTURED, point.copy(arrivalDateTime = null, isExecutionStarted = true).pointState)
        assertEquals(Point.State.NOT_STARTED, point.copy(arrivalDateTime = null).pointState)
    }
}
