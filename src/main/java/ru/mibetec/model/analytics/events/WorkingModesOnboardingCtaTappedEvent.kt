/*
 * Analytics event for a CTA tap in working modes onboarding, carrying screen type and page number,
 * sent to FIREBASE and POSTHOG.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * page is an Int, and POSTHOG is paired with a courier_-prefixed name.
 */
class WorkingModesOnboardingCtaTappedEvent(
    @field:AnalyticsParam("screen_type")
    val screenType: String,
    @field:AnalyticsParam("page")
    val page: Int,
) : Event(
    name = "workingModesOnboarding_cta_tapped",
    systemsNames = mapOf(
        AnalyticsSystemType.POSTHOG to "courier_workingModesOnboarding_cta_tapped",
    ),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG,
    )
)
