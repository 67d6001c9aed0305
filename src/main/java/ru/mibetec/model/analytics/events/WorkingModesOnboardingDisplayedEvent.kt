/*
 * Analytics event for working modes onboarding being shown, carrying only the screen type, sent to
 * FIREBASE and POSTHOG.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * POSTHOG is paired with the courier_-prefixed name in systemsNames.
 */
class WorkingModesOnboardingDisplayedEvent(
    @field:AnalyticsParam("screen_type")
    val screenType: String
) : Event(
    name = "workingModesOnboarding_displayed",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_workingModesOnboarding_displayed",
    ),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG,
    )
)
