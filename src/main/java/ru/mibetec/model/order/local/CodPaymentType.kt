package ru.mibetec.model.order.local

/** How the recipient may pay cash-on-delivery at a point. */
enum class CodPaymentType {
    CASH, CARD;

    companion object {
        fun fromName(name: String?): CodPaymentType? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
