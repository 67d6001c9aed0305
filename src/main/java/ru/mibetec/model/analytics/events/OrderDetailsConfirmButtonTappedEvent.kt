/*
 * Analytics event for the confirm button tap on order details, carrying source and order id, sent
 * to POSTHOG, FIREBASE and FACEBOOK.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * Same parameters as OrderDetailsAcceptButtonTappedEvent, minus courierId.
 */
class OrderDetailsConfirmButtonTappedEvent(
    @field:AnalyticsParam("source")
    val source: OrderEvents.Source,
    @field:AnalyticsParam("order_id")
    val orderId: String,
) : Event(
    name = "orderDetails_confirmButton_tapped",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_orderDetails_confirmButton_tapped",
    ),
    systems = listOf(
        AnalyticsSystemType.POSTHOG,
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.FACEBOOK
    )
)
