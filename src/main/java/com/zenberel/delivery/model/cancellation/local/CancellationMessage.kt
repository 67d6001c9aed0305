/*
 * Sealed, so a when over it can cover every kind; the order ID may be null.
 */
package com.zenberel.delivery.model.cancellation.local

/** A message that something the courier holds was cancelled. */
sealed class CancellationMessage {
    class CancelledOrderMessage(val orderId: String?) : CancellationMessage()
}
