/*
 * Holds the statuses a wallet payout can be in.
 */
package ru.mibetec.model.courier.local

/** A payout from the courier's wallet. */
class PayoutTransaction {
    enum class Status { CREATED, FROZEN, APPROVED, PENDING, CANCELED, FAILED, COMPLETED }
}
