package ru.mibetec.model.analytics.events

/** State of the started point, as analytics reports it. */
enum class OrderPointState { NONE, NOT_STARTED, DEPARTURED, ARRIVED }
