/*
 * Reports that the tap-to-go onboarding was shown for an order.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class TapToGoOnboardingShownEvent(
    @AnalyticsParam("order_id") val orderId: String,
) : Event("tap_to_go_onboarding_shown")
