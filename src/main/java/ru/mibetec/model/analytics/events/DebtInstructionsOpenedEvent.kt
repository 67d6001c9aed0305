/*
 * Analytics event recording that debt instructions were opened, tagged with the source.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class DebtInstructionsOpenedEvent(
    @AnalyticsParam("source") val source: TopUpEvents.Source,
) : Event("debt_instructions_opened")
