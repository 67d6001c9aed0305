/*
 * Analytics event recording that the debt blocker was shown, with its action and source.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class DebtBlockerDisplayedEvent(
    @AnalyticsParam("action") val action: TopUpEvents.Action,
    @AnalyticsParam("source") val source: TopUpEvents.Source,
) : Event("debt_blocker_displayed")
