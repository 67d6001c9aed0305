/*
 * Groups the enums that order events send, each lower-cased as a parameter value.
 */
package ru.mibetec.model.analytics.events

object OrderEvents {
    /** Where an order screen was opened from; intents carry it by name. */
    enum class Source { LIST, MAP, BATCH, POPUP, LATENESS, ROUTE, TRANSACTIONS, NOTIFICATION, DEEP_LINK, UNDEFINED }

    enum class OrderType { AVAILABLE, ACTIVE, COMPLETED }
}
