/*
 * Payment kinds with a lenient name lookup.
 */
package ru.mibetec.model.order.local

/** How the recipient may pay cash-on-delivery at a point: in cash, or online by the payment the server gives. */
enum class CodPaymentType {
    CASH, CARD, LINK, OY_APP;

    companion object {
        /**
         * Matches case-insensitively; a null or unknown name gives null, and "card" gives CARD.
         */
        fun fromName(name: String?): CodPaymentType? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
