/*
 * Receives the order once it has been loaded, in a single call.
 */
package com.zenberel.delivery.ui.orders;

import ru.mibetec.model.order.local.Order;

public interface OrderAcceptCallback {
    void onOrderLoaded(Order order);
}
