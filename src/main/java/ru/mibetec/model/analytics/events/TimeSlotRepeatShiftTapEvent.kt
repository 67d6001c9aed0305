/*
 * Analytics event time_slot_repeat_shift_tap carrying a Joda LocalDate and a type string, with
 * only a name passed to Event.
 */
package ru.mibetec.model.analytics.events

import org.joda.time.LocalDate
import ru.mibetec.model.analytics.AnalyticsParam

class TimeSlotRepeatShiftTapEvent(
    @field:AnalyticsParam("date")
    val date: LocalDate,
    @field:AnalyticsParam("type")
    val type: String
) : Event(
    name = "time_slot_repeat_shift_tap"
)
