package ru.mibetec.model.order.local

import java.io.Serializable

/** The courier's login for the order's tap-to-go card payment. */
class TapToGoSpec(val login: String) : Serializable
