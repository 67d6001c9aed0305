package ru.mibetec.model.order.local

import java.io.Serializable
import java.math.BigDecimal

/** One package handed over at a point. */
data class Package(
    val wareCode: String?,
    val description: String?,
    val itemsCount: Int,
    val itemPaymentAmount: BigDecimal?,
) : Serializable
