/*
 * Reports an order opened from a push; a null template code leaves template_code out.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class PushOrderOpenedEvent(
    @AnalyticsParam("order_id") val orderId: String,
    @AnalyticsParam("analytics_id") val analyticsId: String,
    @AnalyticsParam("template_code") val templateCode: String?,
) : Event("push_order_opened")
