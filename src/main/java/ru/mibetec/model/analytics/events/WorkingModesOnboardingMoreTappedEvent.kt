/*
 * Analytics event for a more tap in working modes onboarding, carrying screen type, action and
 * card number, sent to FIREBASE and POSTHOG.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * card is an Int, while screenType and action are Strings.
 */
class WorkingModesOnboardingMoreTappedEvent(
    @field:AnalyticsParam("screen_type")
    val screenType: String,
    @field:AnalyticsParam("action")
    val action: String,
    @field:AnalyticsParam("card")
    val card: Int,
) : Event(
    name = "workingModesOnboarding_more_tapped",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_workingModesOnboarding_more_tapped",
    ),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG,
    )
)
