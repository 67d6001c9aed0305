/*
 * Carries what a check-in needs about one order address (the order and address ids, the courier's
 * location, the address action and the allowed check-in methods) through an Android Parcel, so it
 * can travel in fragment arguments. It is written and read field by field in one fixed order.
 */
package com.zenberel.delivery.ui.order_checkin

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.zenberel.delivery.ui.order_bottom_button.AddressAction
import ru.mibetec.model.order.local.Point

class CheckInParameters(
    val orderId: String,
    val addressId: String,
    val courierLocation: Location?,
    val addressAction: AddressAction?,
    val availableCheckInMethods: List<Point.CheckInMethod>?,
) : Parcelable {

    /**
     * Fields go out in the same order that createFromParcel reads them back, so reordering only
     * one side shifts every later value. writeValue also records null, which keeps the three
     * nullable fields readable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
        dest.writeString(addressId)
        dest.writeValue(courierLocation)
        dest.writeValue(addressAction)
        dest.writeValue(availableCheckInMethods)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckInParameters> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): CheckInParameters {
                // readValue needs this class loader to find the app's own classes, such as
                // AddressAction, when it rebuilds them.
                val loader = CheckInParameters::class.java.classLoader
                return CheckInParameters(
                    source.readString()!!,
                    source.readString()!!,
                    source.readValue(loader) as Location?,
                    source.readValue(loader) as AddressAction?,
                    source.readValue(loader) as List<Point.CheckInMethod>?,
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<CheckInParameters>(size)
        }
    }
}
