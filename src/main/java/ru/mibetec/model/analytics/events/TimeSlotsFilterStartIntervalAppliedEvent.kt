/*
 * Analytics event for applying a start interval time-slot filter, with applyReason reported under
 * the key source.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class TimeSlotsFilterStartIntervalAppliedEvent(
    @field:AnalyticsParam("source")
    val applyReason: TimeslotEvents.FilterApplyReason
) : Event(
    name = "time_slots_filter_start_interval_applied"
)
