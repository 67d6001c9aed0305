/*
 * Analytics event push_clicked for FIREBASE and POSTHOG, built either from three strings or from a
 * PushEvents.PushAnalyticsData.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

class PushClickedEvent(
    @field:AnalyticsParam("type")
    val type: String,
    @field:AnalyticsParam("analytics_id")
    val analyticsId: String,
    @field:AnalyticsParam("template_code")
    val templateCode: String
) : Event(
    name = "push_clicked",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_push_clicked"
    ),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG,
    )
) {

    /**
     * Replaces a null type or templateCode with an empty string to satisfy the non-null primary
     * parameters, so data with type null and templateCode "A1" yields type "" and templateCode
     * "A1". analyticsId is passed through unchanged.
     */
    constructor(pushAnalyticsData: PushEvents.PushAnalyticsData) :
            this(
                type = pushAnalyticsData.type ?: "",
                analyticsId = pushAnalyticsData.analyticsId,
                templateCode = pushAnalyticsData.templateCode ?: ""
            )
}
