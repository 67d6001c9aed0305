/*
 * Analytics event hire_hyperlocal_funnel_joinus_clicked carrying only the language, sent to
 * FIREBASE and POSTHOG.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * systemsNames pairs POSTHOG with courier_hyperlocalFunnel_joinusButton_tapped, so the two systems
 * are given different names for the same tap.
 */
class HireHyperlocalFunnelJoinusClickedEvent(
    @field:AnalyticsParam("language")
    val language: String
) : Event(
    name = "hire_hyperlocal_funnel_joinus_clicked",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_hyperlocalFunnel_joinusButton_tapped",
    ),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG
    )
)
