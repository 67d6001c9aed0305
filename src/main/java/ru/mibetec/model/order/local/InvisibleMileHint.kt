package ru.mibetec.model.order.local

import java.io.Serializable

/** A photo hint for the last metres to a point. */
data class InvisibleMileHint(val id: Int?, val photoUrl: String?) : Serializable
