/*
 * Analytics event first_order_completed, keyed by order id and routed to FIREBASE, FACEBOOK and
 * ADJUST.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * Passes Behavior.SINGLE to Event, which OrderCompletedEvent does not.
 */
class FirstOrderCompletedEvent(
    @field:AnalyticsParam("order_id")
    val orderId: String
) : Event(
    name = "first_order_completed",
    behaviour = Event.Behavior.SINGLE,
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.FACEBOOK,
        AnalyticsSystemType.ADJUST
    )
)
