/*
 * Only a holder for Origin; the private constructor allows no instances.
 */
package ru.mibetec.model.shared.order_list

/** A change of the order list; [Origin] tells whether it came from the app itself or from the server. */
class OrderListItemChange private constructor() {
    enum class Origin { LOCAL, REMOTE }
}
