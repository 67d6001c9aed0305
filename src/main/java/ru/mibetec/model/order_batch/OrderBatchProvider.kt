/*
 * Takes a batch on the server, then fetches its orders one after another with fetchOrder, in the
 * batch's list order. If taking fails, nothing is fetched; if a fetch fails, the remaining fetches
 * are skipped and the Completable fails. An empty batch completes right after taking.
 */
package ru.mibetec.model.order_batch

import com.zenberel.delivery.model.order.fetchOrder
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.order.OrderProviderContract
import ru.mibetec.model.order.local.Order

/** Orders offered together: taking the batch takes them all. */
class OrderBatch(val id: Long, val orders: List<Order>)

/** Batches of orders taken together. */
class OrderBatchProvider(client: ApiClient, private val orderProvider: OrderProviderContract) {
    private val api by lazy { client.create(Api::class.java) }

    /** Takes the batch; it completes once the taken orders are reloaded into the order cache. */
    fun takeBatch(batch: OrderBatch): Completable = api.take(TakeBatchRequest(batch.id))
        .andThen(Completable.concat(batch.orders.map { fetchOrder(orderProvider, it.id) }))

    interface Api {
        @POST("orders/batches/take") fun take(@Body request: TakeBatchRequest): Completable
    }

    /**
     * Sent as batch_id.
     */
    class TakeBatchRequest(val batchId: Long)
}
