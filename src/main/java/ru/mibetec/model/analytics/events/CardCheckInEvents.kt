package ru.mibetec.model.analytics.events

/**
 * Holds the link names that CardCheckInEvent sends under "event".
 */
object CardCheckInEvents {
    /** Which card check-in link was opened. */
    enum class Name { PAYMENT_LINK, CARD_TERMINAL }
}
