/*
 * Reports that an order's conditions were opened, with its order id.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderConditionsOpenedEvent(
    @AnalyticsParam("order_id") val orderId: String,
) : Event("order_conditions_opened")
