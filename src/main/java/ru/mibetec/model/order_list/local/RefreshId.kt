package ru.mibetec.model.order_list.local

import java.io.Serializable

/** Names the list load an order was chosen from, so the order screen refreshes that item. */
data class RefreshId(val value: Long) : Serializable
