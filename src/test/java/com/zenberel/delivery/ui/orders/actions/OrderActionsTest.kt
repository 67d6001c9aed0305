package com.zenberel.delivery.ui.orders.actions

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import androidx.appcompat.app.AlertDialog
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.camera.SelectImageUtils
import com.zenberel.delivery.ui.order_bottom_button.AddressAction
import com.zenberel.delivery.ui.order_checkin.CheckInParameters
import com.zenberel.delivery.ui.orders.OrderActionHandler
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.base.di.Injector
import ru.mibetec.model.analytics.events.OrderEvents
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.order.local.Order
import ru.mibetec.ui.camera.CameraActivity
import stubserver.opt
import support.ServerTest
import support.clickDialog
import support.dialogText
import support.idle
import support.openOrder
import support.text

/** The order actions, each started on the order screen of the seeded order 1002 against the stub server. */
@RunWith(RobolectricTestRunner::class)
class OrderActionsTest : ServerTest() {
    private lateinit var a: OrderDetailsActivity
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private val handler get() = Injector.get(OrderActionHandler::class.java)

    private fun open(status: String = "active") {
        server.order("1002").addProperty("status", status)
        a = openOrder(OrderDetailsActivity.createListIntent(ctx, "1002"))
    }

    private fun point(id: String) = server.point(server.order("1002"), id)
    private fun at(lat: Double, lon: Double) = Location("test").apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() }
    private fun action(id: String) = AddressAction.of("1002", a.order.getPoint(id)!!)
    private fun dialogShows(id: Int) = dialogText().contains(ctx.getString(id))

    /** Gives the activity the result of the screen it started last; photo screens leave a photo in the image file. */
    private fun result(requestCode: Int, data: Intent = Intent(), photo: Boolean = false) {
        if (photo) SelectImageUtils.getImageFile(ctx).outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(requestCode, started.requestCode)
        shadowOf(a).receiveResult(started.intent, RESULT_OK, data)
        idle()
    }

    @Test
    fun takingAnAvailableOrderAssignsItAndShowsItActive() {
        open("available")
        var loaded: Order? = null
        handler.requestAcceptOrder(a, a.order, OrderEvents.Source.LIST) { loaded = it }
        clickDialog(android.R.id.button1)
        assertEquals("active", server.order("1002").get("status").asString)
        assertTrue(dialogShows(R.string.order_accepted))
        assertEquals(Order.Type.ACTIVE, a.order.type)
        assertNotNull(loaded)
    }

    @Test
    fun aRefusedTakeShowsItsMessage() {
        open("available")
        server.order("1002").addProperty("status", "active")
        handler.requestAcceptOrder(a, a.order, OrderEvents.Source.LIST) { }
        clickDialog(android.R.id.button1)
        assertTrue(a.window.decorView.text().contains(ctx.getString(R.string.take_order_not_available)))
    }

    @Test
    fun startingThePointReachesTheServerAndConfirmsTheDeparture() {
        open()
        handler.startPointExecution(a, "2003", "1002")
        idle()
        assertTrue(point("2003").get("is_execution_started").asBoolean)
        assertTrue(dialogShows(R.string.departure_confirmed))
    }

    @Test
    fun arrivingEarlyRecordsTheArrivalAndSaysSo() {
        open()
        server.now = { Instant.parse("2026-12-16T11:00:00Z").toEpochMilli() }
        handler.arriveAtPoint(a, action("2003"), at(52.51, 13.39), false)
        idle()
        assertNotNull(point("2003").opt("arrival_datetime"))
        assertTrue(dialogShows(R.string.arrival_early_title))
    }

    @Test
    fun photoCheckInAtTheLastPointCompletesTheOrderAndAsksForTheSurvey() {
        point("2003").addProperty("finished", true)
        open()
        handler.startPhotoCheckIn(a, "1002", "2004", "The door", at(52.5, 13.38), null)
        val camera = shadowOf(a).peekNextStartedActivityForResult().intent
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        result(101, Intent().putExtra("returnable_data", camera.getParcelableExtra<Intent>("returnable_data")), photo = true)
        assertEquals("completed", server.order("1002").get("status").asString)
        assertNotNull(a.supportFragmentManager.findFragmentByTag("nps"))
    }

    @Test
    fun codeCheckInSendsTheCodeThenConfirmsTheEnteredOne() {
        open()
        handler.startCheckInWithCode(a, CheckInParameters("1002", "2003", null, action("2003"), null), null)
        idle()
        assertNotNull(server.section("checkin_codes").get("checkin:2003"))
        result(124)
        assertTrue(dialogShows(R.string.check_in_code_confirmed))
    }

    @Test
    fun theArrivalCodeLeadsToTheArrivalAtThePoint() {
        Injector.add(object : LocationTrackingProvider(ctx) { override fun getLastLocation() = at(52.51, 13.39) })
        open()
        val params = CheckInParameters("1002", "2003", null, action("2003"), null)
        handler.startArrivalCheckInWithCode(a, params, null)
        idle()
        assertNotNull(server.section("checkin_codes").get("precheckin:2003"))
        result(125, Intent().putExtra("checkinParameters", params))
        assertNotNull(point("2003").opt("arrival_datetime"))
    }

    @Test
    fun abandoningAfterTheConfirmationGivesTheOrderBack() {
        open()
        handler.confirmAbandonOrder(a, "1002")
        clickDialog(android.R.id.button1)
        assertEquals("available", server.order("1002").get("status").asString)
        assertTrue(dialogShows(R.string.abandon_order_success))
    }

    @Test
    fun codPhotoFromTheCameraIsUploaded() {
        open()
        handler.requestCodPhoto(a)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        result(121, photo = true)
        assertNotNull(server.order("1002").opt("cod_payment_photo_datetime"))
        assertTrue(dialogShows(R.string.cod_photo_sent))
    }

    @Test
    fun routeAndArrivalErrorsShowTheirDialogs() {
        open()
        handler.startPointExecution(a, "2004", "1002")
        idle()
        assertTrue(dialogShows(R.string.invalid_route_sequence))
        handler.arriveAtPoint(a, action("2003"), at(52.0, 13.0), false)
        idle()
        assertTrue(dialogShows(R.string.far_from_point_title))
        point("2003").addProperty("finished", true)
        handler.arriveAtPoint(a, action("2003"), at(52.51, 13.39), false)
        idle()
        assertTrue(dialogShows(R.string.already_arrived_title))
    }

    @Test
    fun checkInAndCodeErrorsShowTheirDialogs() {
        point("2003").addProperty("finished", true)
        open()
        handler.checkIn(a, a.order, a.order.getPoint("2003"), null, null)
        idle()
        assertTrue(dialogShows(R.string.check_in_failed))
        val params = CheckInParameters("1002", "2004", null, action("2004"), null)
        handler.startCheckInWithCode(a, params, null)
        handler.startCheckInWithCode(a, params, null)
        idle()
        assertTrue(dialogShows(R.string.check_in_code_too_often_title))
    }
}
