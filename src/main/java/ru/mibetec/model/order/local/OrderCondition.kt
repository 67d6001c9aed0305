package ru.mibetec.model.order.local

import java.io.Serializable

/** A condition the courier took the order under (the abandon flow is opened for it). */
class OrderCondition : Serializable
