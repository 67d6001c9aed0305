/*
 * Holds the actions the debt blocker offers and where it was opened from.
 */
package ru.mibetec.model.analytics.events

object TopUpEvents {
    /** What the debt blocker offers the courier. */
    enum class Action { TOP_UP, INSTRUCTIONS }

    enum class Source { ORDER_DETAILS }
}
