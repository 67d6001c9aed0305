/*
 * Analytics event for submitting a preferred area in the hyperlocal funnel, carrying language and
 * area strings, sent to FIREBASE and POSTHOG.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * Both parameters are non-null Strings, and systemsNames gives POSTHOG its separate name.
 */
class HyperlocalPreferredAreaSubmittedEvent(
    @field:AnalyticsParam("language")
    val language: String,
    @field:AnalyticsParam("area")
    val area: String,
) : Event(
    name = "hyperlocal_preferred_area_submitted",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_hyperlocalFunnel_submitAreaButton_tapped",
    ),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG
    )
)
