/*
 * Analytics event for the accept button tap on order details, carrying source, order id and
 * courier id, sent to POSTHOG, FIREBASE and FACEBOOK.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * courierId is the only nullable parameter here, and POSTHOG is paired with a separately listed
 * name.
 */
class OrderDetailsAcceptButtonTappedEvent(
    @field:AnalyticsParam("source")
    val source: OrderEvents.Source,
    @field:AnalyticsParam("order_id")
    val orderId: String,
    @field:AnalyticsParam("courier_id")
    val courierId: Int?,

    ) : Event(
    name = "orderDetails_acceptButton_tapped",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_orderDetails_acceptButton_tapped",
    ),
    systems = listOf(
        AnalyticsSystemType.POSTHOG,
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.FACEBOOK
    )
)
