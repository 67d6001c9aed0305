/*
 * Counterpart of the start interval event for a start point, also reporting applyReason under
 * source.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class TimeSlotsFilterStartPointAppliedEvent(
    @field:AnalyticsParam("source")
    val applyReason: TimeslotEvents.FilterApplyReason
) : Event(
    name = "time_slots_filter_start_point_applied"
)
