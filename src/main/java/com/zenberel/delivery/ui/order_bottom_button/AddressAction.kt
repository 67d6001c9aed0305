/*
 * Copies what a point action needs about one point into a Serializable value.
 */
package com.zenberel.delivery.ui.order_bottom_button

import android.location.Location
import ru.mibetec.model.order.local.Point
import java.io.Serializable

/** The point an action button acts on. The location travels as lat/lon, so the action is Serializable. */
class AddressAction(
    val orderId: String,
    val addressId: String,
    val sequence: Int,
    private val lat: Double,
    private val lon: Double,
    val availableCheckInMethods: List<Point.CheckInMethod>,
) : Serializable {
    /**
     * Builds a new Location on each read, so changing it never touches this action.
     */
    val addressLocation: Location
        get() = Location("point").also { it.latitude = lat; it.longitude = lon }

    companion object {
        /**
         * ArrayList copies the check-in methods, so later changes to the point's list do not reach
         * this action.
         */
        @JvmStatic
        fun of(orderId: String, point: Point) =
            AddressAction(orderId, point.id, point.sequence, point.lat, point.lon, ArrayList(point.checkInMethods))
    }
}
