/*
 * Turns a payout status into display text through the given string resolver, folding the seven
 * listed statuses into four labels.
 */
package com.zenberel.delivery.ui.profile.wallet.payout_history.viewmodel

import app.res2.ResourceIds
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.courier.local.PayoutTransaction

fun PayoutTransaction.Status.statusLabel(strings: StringResolver): String = when (this) {
    // Created payouts show the same frozen label as frozen ones.
    PayoutTransaction.Status.CREATED,
    PayoutTransaction.Status.FROZEN -> strings.getString(ResourceIds.courier_wallet_transaction_status_frozen)

    // Approved and pending payouts both read as in progress.
    PayoutTransaction.Status.APPROVED,
    PayoutTransaction.Status.PENDING -> strings.getString(ResourceIds.courier_wallet_transaction_status_in_progress)

    // A failure is shown with the canceled label.
    PayoutTransaction.Status.CANCELED,
    PayoutTransaction.Status.FAILED -> strings.getString(ResourceIds.courier_wallet_transaction_status_canceled)

    PayoutTransaction.Status.COMPLETED -> strings.getString(ResourceIds.courier_wallet_transaction_status_completed)
}
