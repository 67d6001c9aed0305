/*
 * Formats Joda dates, intervals and durations into the app's fixed patterns. The clock is read
 * only to decide whether a date is today. Intervals within one calendar day show as "09:00–11:30",
 * and longer ones show both ends as "dd.MM HH:mm".
 */
package ru.mibetec.base.formatter.datetime

import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.Interval
import org.joda.time.LocalDate
import time.Clock

enum class DateTimeFormat(val pattern: String) { DATE_SHORT("dd.MM HH:mm"), DATE_MEDIUM("d MMM, HH:mm"), DATE_SMART("HH:mm") }

enum class IntervalFormat { SHORT }

enum class DurationFormat { SHORT }

/** Dates, times, intervals and durations as the app shows them. */
class DateTimeFormatter(private val clock: Clock) {
    /** DATE_SMART shows only the time for today, the medium form otherwise. */
    fun format(format: DateTimeFormat, date: DateTime): String {
        // Today is taken in the date's own zone. For example, today at 14:05 gives "14:05", and
        // another day gives "3 Mar, 14:05" with the default locale's month names.
        val f = if (format == DateTimeFormat.DATE_SMART && date.toLocalDate() != LocalDate(clock.now(), date.zone)) DateTimeFormat.DATE_MEDIUM else format
        return date.toString(f.pattern)
    }

    /** SHORT: "H:mm–H:mm" within a day, with dates otherwise. */
    fun format(format: IntervalFormat, interval: Interval): String =
        if (interval.start.toLocalDate() == interval.end.toLocalDate()) "${interval.start.toString("HH:mm")}–${interval.end.toString("HH:mm")}"
        else "${format(DateTimeFormat.DATE_SHORT, interval.start)} – ${format(DateTimeFormat.DATE_SHORT, interval.end)}"

    /** SHORT: "m:ss" (a negative duration counts as zero). */
    fun format(format: DurationFormat, duration: Duration): String {
        // Minutes are not wrapped into hours: 125 s gives "2:05" and 3725 s gives "62:05".
        val s = maxOf(duration.standardSeconds, 0)
        return "%d:%02d".format(s / 60, s % 60)
    }
}
