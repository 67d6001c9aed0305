/*
 * Analytics event for the hyperlocal hiring funnel being opened, carrying the language and sent to
 * FIREBASE and POSTHOG.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * systemsNames pairs POSTHOG with its own name, while FIREBASE has no entry there.
 */
class HireHyperLocalFromFunnelOpenedEvent(
    @field:AnalyticsParam("language")
    val language: String
) : Event(
    name = "hire_hyper_local_from_funnel_opened",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_hyperlocalFunnel_opened",
    ),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG
    )
)
