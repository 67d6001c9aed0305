/*
 * Analytics event push_received, like the other push events but also recording whether the push
 * may be displayed.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

class PushReceivedEvent(
    @field:AnalyticsParam("type")
    val type: String,
    @field:AnalyticsParam("analytics_id")
    val analyticsId: String,
    @field:AnalyticsParam("template_code")
    val templateCode: String,
    @field:AnalyticsParam("is_allowed_to_display")
    val isAllowedToDisplay: Boolean
) : Event(
    name = "push_received",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_push_received"
    ),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG,
    )
) {

    /**
     * Takes isAllowedToDisplay separately from the push data, and a null type or templateCode
     * becomes an empty string. For example, type null with false gives type "" and
     * isAllowedToDisplay false, while analyticsId is forwarded unchanged.
     */
    constructor(pushAnalyticsData: PushEvents.PushAnalyticsData, isAllowedToDisplay: Boolean) :
            this(
                type = pushAnalyticsData.type ?: "",
                analyticsId = pushAnalyticsData.analyticsId,
                templateCode = pushAnalyticsData.templateCode ?: "",
                isAllowedToDisplay = isAllowedToDisplay
            )
}
