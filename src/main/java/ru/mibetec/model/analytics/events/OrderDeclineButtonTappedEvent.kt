/*
 * Internal analytics event for a tap on the order details decline button, carrying the source and
 * order ID. It supplies a PostHog-specific name and lists PostHog, Firebase and Facebook as its
 * systems.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

internal class OrderDeclineButtonTappedEvent(
    @AnalyticsParam("source") val source: OrderEvents.Source,
    @AnalyticsParam("order_id") val orderId: String,
) : Event(
    "orderDetails_declineButton_tapped",
    mapOf(AnalyticsSystemType.POSTHOG to "courier_orderDetails_declineButton_tapped"),
    systems = listOf(AnalyticsSystemType.POSTHOG, AnalyticsSystemType.FIREBASE, AnalyticsSystemType.FACEBOOK),
)
