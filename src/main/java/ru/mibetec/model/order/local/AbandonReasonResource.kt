/*
 * Fetches from OrderApi the abandon reasons of the order id it was built for.
 */
package ru.mibetec.model.order.local

import io.reactivex.Single
import orderapi.OrderApi
import time.Clock

/** The abandon reasons of one order. */
class AbandonReasonResource(private val orderApi: OrderApi, val orderId: String, val clock: Clock) {
    fun reasons(): Single<List<AbandonReason>> = orderApi.abandonReasons(orderId)
}
