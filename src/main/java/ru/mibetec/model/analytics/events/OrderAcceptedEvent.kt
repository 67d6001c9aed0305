/*
 * Analytics event for an order being accepted, carrying the source enum and order id, sent to
 * POSTHOG, FIREBASE and FACEBOOK.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * source is an OrderEvents.Source value rather than a string, and POSTHOG is paired with
 * courier_order_accepted in systemsNames.
 */
class OrderAcceptedEvent(
    @field:AnalyticsParam("source")
    val source: OrderEvents.Source,
    @field:AnalyticsParam("order_id")
    val orderId: String
) : Event(
    name = "order_accepted",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_order_accepted",
    ),
    systems = listOf(
        AnalyticsSystemType.POSTHOG,
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.FACEBOOK
    )
)
