package com.zenberel.delivery.model.order

import io.reactivex.Completable
import ru.mibetec.model.order.OrderProviderContract

/** Loads the order from the server again, so its observers see the server's version. */
fun fetchOrder(provider: OrderProviderContract, orderId: String): Completable = provider.loadOrder(orderId).ignoreElement()
