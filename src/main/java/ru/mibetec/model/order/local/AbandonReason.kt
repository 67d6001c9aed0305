package ru.mibetec.model.order.local

import java.io.Serializable

/** A reason the courier may give for abandoning an order. */
class AbandonReason(val id: String, val title: String) : Serializable
