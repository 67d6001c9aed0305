/*
 * Loads order 1001 from a TestServer through OrderProviderContract. It checks that the points
 * arrive in order with their ids, address, direct phone number, check-in methods and a not-started
 * state.
 */
package ru.mibetec.model.order

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mibetec.base.di.Injector
import ru.mibetec.base.model.phone.PhoneNumber
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Point
import support.TestServer
import support.await

@RunWith(RobolectricTestRunner::class)
class OrderProviderTest {
    /**
     * The server starts while the test instance is built, so each test gets a fresh server, which
     * stop then shuts down.
     */
    private val server = TestServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun loadOrderMapsPointsFromTheServer() {
        val order = Injector.get(OrderProviderContract::class.java).loadOrder("1001").await()

        assertEquals(Order.Type.ACTIVE, order.type)
        assertEquals(listOf("2001", "2002"), order.points.map { it.id })
        val point = order.getPoint("2001")!!
        assertEquals("1 Pickup Street", point.address)
        assertEquals(PhoneNumber.Direct("+10000000001"), point.phone)
        assertEquals(listOf(Point.CheckInMethod.PHOTO, Point.CheckInMethod.CODE), point.checkInMethods)
        assertEquals(Point.State.NOT_STARTED, point.pointState)
    }
}
