/*
 * Sealed and Serializable, so a payment kind can be serialized and matched exhaustively in a when.
 */
package com.zenberel.delivery.model.cod

import java.io.Serializable

/** How a cash-on-delivery payment is taken at a point. */
sealed class CodPayment : Serializable {
    class OyApp(val deepLink: String) : CodPayment()
    class Link(val url: String) : CodPayment()
    class Card(val url: String) : CodPayment()
}
