/*
 * Fetches an order's paid waitings once and narrows them to one point when asked; the resulting
 * Observable gives a single list and then completes.
 */
package com.zenberel.delivery.model.order.waiting

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import ru.mibetec.model.network.ApiClient

/** The paid waitings of an order, as the server lists them. */
class PaidWaitingProvider(client: ApiClient) {
    private val api = client.create(Api::class.java)

    /** The order's paid waitings (of [pointId] only, when given); errors give an empty list. */
    fun observePaidWaitings(orderId: String, pointId: String?): Observable<List<PaidWaiting>> =
        api.paidWaitings(orderId).map { r -> r.paidWaitings.filter { pointId == null || it.pointId == pointId } }
            .onErrorReturnItem(emptyList()).toObservable()

    class PaidWaiting(val pointId: String?, val amount: String?)

    private class Response(val paidWaitings: List<PaidWaiting> = emptyList())

    private interface Api {
        @GET("orders/{order_id}/paid-waitings")
        fun paidWaitings(@Path("order_id") orderId: String): Single<Response>
    }
}
