package ru.mibetec.model.order.local

/** What asked for an order list update. */
enum class OrdersUpdateContext { AUTO_BY_UI }
