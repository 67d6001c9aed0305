/*
 * Reports the device's last known location and keeps an isTracking flag, which only startTracking
 * and stopTracking set and clear.
 */
package ru.mibetec.model.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.reactivex.Maybe

/** Tracks the courier's location while they are working; gives the last known device location. */
open class LocationTrackingProvider(private val context: Context) {
    var isTracking = false
        private set

    fun startTracking() {
        isTracking = true
    }

    fun stopTracking() {
        isTracking = false
    }

    @SuppressLint("MissingPermission")
    open fun getLastLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns the first non-null last known fix among the enabled providers, or null when none
        // has one; location permission must already be granted.
        return manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
    }

    fun currentLocation(): Location? = getLastLocation()

    /**
     * A null location completes the Maybe empty.
     */
    fun requestLocation(): Maybe<Location> = Maybe.fromCallable { getLastLocation() }
}
