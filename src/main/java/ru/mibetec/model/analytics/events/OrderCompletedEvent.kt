/*
 * Analytics event order_completed for a completed order, carrying the order id, sent to FIREBASE
 * and FACEBOOK.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * Unlike FirstOrderCompletedEvent, no behaviour is passed to Event.
 */
class OrderCompletedEvent(
    @field:AnalyticsParam("order_id")
    val orderId: String
) : Event(
    name = "order_completed",
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.FACEBOOK
    )
)
