package ru.mibetec.model.order.local

/** How the courier's arrival at a point fits the point's courier start/finish window. */
enum class ArrivalStatus { ON_TIME, LATE, EARLY }
