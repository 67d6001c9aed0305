package ru.mibetec.model.vehicle.local

/** A transport type a courier may work with. */
data class CourierTransportType(val code: String, val name: String)
