/*
 * Holds why a time-slot filter was applied, for analytics parameters.
 */
package ru.mibetec.model.analytics.events

object TimeslotEvents {
    /** Whether the courier set a time-slot filter or it was restored from the last choice. */
    enum class FilterApplyReason { MANUAL, RESTORED }
}
