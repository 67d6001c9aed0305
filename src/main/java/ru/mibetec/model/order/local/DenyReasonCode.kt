/*
 * Deny reason codes parsed leniently from the server's name.
 */
package ru.mibetec.model.order.local

/** Why the server does not let the courier take an order. */
enum class DenyReasonCode {
    COD_ORDERS_NOT_ALLOWED_FOR_COURIERS_WITH_COD_DEBT,
    COD_ORDERS_NOT_ALLOWED_FOR_COURIERS_WITH_COD_ORDER,
    OTHER;

    companion object {
        /**
         * A null name stays null; an unmatched name becomes OTHER rather than null.
         */
        fun fromName(name: String?): DenyReasonCode? = name?.let { n -> values().firstOrNull { it.name.equals(n, ignoreCase = true) } ?: OTHER }
    }
}
