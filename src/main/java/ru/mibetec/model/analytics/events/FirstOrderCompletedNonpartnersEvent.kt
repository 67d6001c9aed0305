/*
 * Same shape as FirstOrderCompletedEvent, but recorded as first_order_completed_nonpartners with
 * the same three systems and Behavior.SINGLE.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * No systemsNames map is given, so no per-system name is supplied.
 */
class FirstOrderCompletedNonpartnersEvent(
    @field:AnalyticsParam("order_id")
    val orderId: String
) : Event(
    name = "first_order_completed_nonpartners",
    behaviour = Event.Behavior.SINGLE,
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.FACEBOOK,
        AnalyticsSystemType.ADJUST
    )
)
