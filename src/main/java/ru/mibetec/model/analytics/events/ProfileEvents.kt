/*
 * Holds the courier's online or offline working status for analytics.
 */
package ru.mibetec.model.analytics.events

object ProfileEvents {
    enum class WorkingStatus { ONLINE, OFFLINE }
}
