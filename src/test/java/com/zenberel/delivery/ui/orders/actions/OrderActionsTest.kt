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
import stubserver.opt
import support.ServerTest
import support.dialogText
import support.idle
import support.openOrder

/** The order actions' error paths and the COD photo, each started on the order screen of the seeded order 1002 against the stub server. */
@RunWith(RobolectricTestRunner::class)
class OrderActionsTest : ServerTest() {
    private lateinit var a: OrderDetailsActivity
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private val handler get() = Injector.get(OrderActionHandler::class.java)

    private fun open() {
        server.order("1002").addProperty("status", "active")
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
