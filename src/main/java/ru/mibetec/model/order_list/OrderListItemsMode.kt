package ru.mibetec.model.order_list

/** Which orders the list shows; MIXED is all the courier's and the available ones. */
enum class OrderListItemsMode { MIXED }
