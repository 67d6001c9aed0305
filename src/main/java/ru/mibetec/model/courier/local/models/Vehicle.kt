package ru.mibetec.model.courier.local.models

import java.io.Serializable

/** The courier's current vehicle. */
class Vehicle(val name: String? = null, val typeCode: String? = null) : Serializable
