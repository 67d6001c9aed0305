/*
 * Reports a card check-in; the point state and link name are sent as lower-case names, e.g.
 * card_terminal.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class CardCheckInEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("is_fbe") val isFbe: Boolean,
    @AnalyticsParam("point_state") val pointState: OrderPointState,
    @AnalyticsParam("event") val eventName: CardCheckInEvents.Name,
) : Event("card_check_in")
