/*
 * Analytics event recording that the order list was opened, with the order type and the user's
 * working status. It passes a PostHog name, SINGLE behavior, and Firebase plus PostHog as its
 * systems.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

class OrderListOpenedEvent(
    @AnalyticsParam("type") val type: OrderEvents.OrderType,
    @AnalyticsParam("user_working_status") val workingStatus: ProfileEvents.WorkingStatus,
) : Event(
    "order_list_opened",
    mapOf(AnalyticsSystemType.POSTHOG to "courier_orderList_opened"),
    Event.Behavior.SINGLE,
    listOf(AnalyticsSystemType.FIREBASE, AnalyticsSystemType.POSTHOG),
)
