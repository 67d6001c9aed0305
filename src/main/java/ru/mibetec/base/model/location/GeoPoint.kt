/*
 * A serializable pair of latitude and longitude.
 */
package ru.mibetec.base.model.location

import java.io.Serializable

data class GeoPoint(val latitude: Double, val longitude: Double) : Serializable
